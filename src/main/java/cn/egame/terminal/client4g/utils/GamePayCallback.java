/*
 * Holds a paid game's order and download details from construction and, on a click, hands all of
 * them to DownUtils.payGame.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm button of the price dialog: pays for the game with the arguments in the order it was
 * given them.
 */
class GamePayCallback implements DialogInterface.OnClickListener {

    /**
     * Must be an Activity, because onClick casts it.
     */
    private final Context context;
    private final int priceType;
    private final String orderCode;
    private final String gameId;
    private final String url;
    private final String name;
    private final String iconurl;
    private final long filesize;
    private final String packagename;
    private final String from;

    GamePayCallback(Context context, int priceType, String orderCode, String gameId, String url, String name,
                    String iconurl, long filesize, String packagename, String from) {
        this.context = context;
        this.priceType = priceType;
        this.orderCode = orderCode;
        this.gameId = gameId;
        this.url = url;
        this.name = name;
        this.iconurl = iconurl;
        this.filesize = filesize;
        this.packagename = packagename;
        this.from = from;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button this listener is attached to starts the payment. The
        // fields pass through in constructor order, with context cast to Activity.
        DownUtils.payGame((Activity) context, priceType, orderCode, gameId, url, name, iconurl, filesize, packagename, from);
    }
}
