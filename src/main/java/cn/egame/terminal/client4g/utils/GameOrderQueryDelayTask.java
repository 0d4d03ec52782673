/*
 * Waits one second off the UI thread before the next game order query. It then posts
 * GameOrderQueryPostTask to the activity's UI thread, so the query itself starts there.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;

class GameOrderQueryDelayTask implements Runnable {

    final GameOrderQueryCallback queryCallback;

    private final int retryCount;
    private final String gameId;
    private final DownUtils.QueryGameOrderListener listener;
    private final Activity activity;

    GameOrderQueryDelayTask(GameOrderQueryCallback queryCallback, Activity activity, String gameId, DownUtils.QueryGameOrderListener listener, int retryCount) {
        this.queryCallback = queryCallback;
        this.activity = activity;
        this.gameId = gameId;
        this.listener = listener;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // retryCount is passed on unchanged; the post task adds one.
        activity.runOnUiThread(new GameOrderQueryPostTask(this, activity, gameId, listener, retryCount));
    }
}
