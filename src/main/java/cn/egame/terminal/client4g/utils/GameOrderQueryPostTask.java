/*
 * Runs on the UI thread after GameOrderQueryDelayTask's pause and issues the next game order query
 * through DownUtils with the retry count one higher. For example, the first retry after the
 * initial count 0 passes 1.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;

class GameOrderQueryPostTask implements Runnable {

    final GameOrderQueryDelayTask delayTask;

    private final int retryCount;
    private final String gameId;
    private final DownUtils.QueryGameOrderListener listener;
    private final Activity activity;

    GameOrderQueryPostTask(GameOrderQueryDelayTask delayTask, Activity activity, String gameId, DownUtils.QueryGameOrderListener listener, int retryCount) {
        this.delayTask = delayTask;
        this.activity = activity;
        this.gameId = gameId;
        this.listener = listener;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        DownUtils.queryGameOrderCode(activity, gameId, listener, retryCount + 1);
    }
}
