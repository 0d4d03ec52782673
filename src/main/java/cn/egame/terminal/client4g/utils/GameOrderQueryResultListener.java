/*
 * Acts on the final outcome of a game order query started after payment. On success it closes the
 * progress dialog, broadcasts the paid package, confirms with a toast and starts the download. On
 * failure it closes the dialog, offers the reorder dialog and shows a failure toast. It holds the
 * same download details as EgamePayCallback so either branch can continue without looking them up
 * again.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import cn.egame.terminal.common.ToastUtil;

class GameOrderQueryResultListener implements DownUtils.QueryGameOrderListener {

    final EgamePayCallback payCallback;

    private final ProgressDialog progressDialog;
    private final String orderNo;
    private final Activity activity;
    private final String downloadUrl;
    private final int payType;
    private final long fileSize;
    private final String gameId;
    private final String gameName;
    private final String iconUrl;
    private final String packageName;
    private final String versionName;

    GameOrderQueryResultListener(EgamePayCallback payCallback, ProgressDialog progressDialog, String gameId, Activity activity, String gameName, String iconUrl, String downloadUrl, long fileSize, String packageName, String versionName, int payType, String orderNo) {
        this.payCallback = payCallback;
        this.progressDialog = progressDialog;
        this.gameId = gameId;
        this.activity = activity;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.packageName = packageName;
        this.versionName = versionName;
        this.payType = payType;
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess() {
        DialogUtil.dismissDialog(progressDialog);
        // Message 1 carries the package name to HandlerManager listeners so they can update the
        // paid state.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = packageName;
        HandlerManager.notifyMessage(1, msg);
        ToastUtil.show(activity, "游戏付费成功");
        // The download starts only after the query has confirmed the order, not on the payment
        // SDK's own success callback.
        DownUtils.startDownDirectly(activity, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
    }

    @Override
    public void onFail() {
        // The progress dialog is closed first so it does not stay over the reorder dialog.
        DialogUtil.dismissDialog(progressDialog);
        DownUtils.showGameReorderDialog(activity, payType, orderNo, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
        ToastUtil.show(activity, "游戏付费失败:");
    }
}
