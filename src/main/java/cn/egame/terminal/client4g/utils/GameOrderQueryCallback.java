/*
 * Handles one server reply to a game order query. errorCode 1 means the order is confirmed and
 * runs the listener's onSuccess. Any other code schedules another query through
 * GameOrderQueryDelayTask, which waits on a new thread and then queries again with the retry count
 * raised by one.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;

import java.util.ArrayList;

import cn.egame.terminal.client4g.callback.ResultCallback;

class GameOrderQueryCallback implements ResultCallback {

    private final int retryCount;
    private final String gameId;
    private final DownUtils.QueryGameOrderListener listener;
    private final Activity activity;

    GameOrderQueryCallback(DownUtils.QueryGameOrderListener listener, Activity activity, String gameId, int retryCount) {
        this.listener = listener;
        this.activity = activity;
        this.gameId = gameId;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(ArrayList datas, int errorCode, Object... obj) {
        if (errorCode == 1) {//订购成功
            listener.onSuccess();
        } else {
            new Thread(new GameOrderQueryDelayTask(this, activity, gameId, listener, retryCount)).start();
        }
    }
}
