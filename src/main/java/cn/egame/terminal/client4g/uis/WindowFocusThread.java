package cn.egame.terminal.client4g.uis;

import android.os.SystemClock;

/**
 * Waits until the content list has been laid out, then has the UI thread set up the lists
 * (uiHandler what 4), since setupLayout reads on-screen positions.
 */
class WindowFocusThread implements Runnable {

    final Egame4GMainActivity activity;

    WindowFocusThread(Egame4GMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polls every 50 ms on this worker thread. If the activity finishes, it stops waiting and
        // still sends message 4.
        while (activity.contentListView.getHeight() == 0 && !activity.isFinishing()) {
            SystemClock.sleep(50);
        }
        activity.uiHandler.sendEmptyMessage(4);
    }

}
