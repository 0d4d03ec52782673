/*
 * Waits three seconds off the UI thread between error replies during membership state polling. It
 * then posts PackageStatePollPostTask to the activity's UI thread with the same retry count, which
 * the post task raises by one before querying again.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.ProgressDialog;

class PackageStatePollDelayTask implements Runnable {

    final PackageStatePollCallback pollCallback;

    private final Activity activity;
    private final int retryCount;
    private final int productType;
    private final VipOrderUtil.VipOrderResultListener listener;
    private final ProgressDialog dialog;

    PackageStatePollDelayTask(PackageStatePollCallback pollCallback, Activity activity, int retryCount, int productType, VipOrderUtil.VipOrderResultListener resultCallback, ProgressDialog progressDialog) {
        this.pollCallback = pollCallback;
        this.activity = activity;
        this.retryCount = retryCount;
        this.productType = productType;
        this.listener = resultCallback;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new PackageStatePollPostTask(this, retryCount, productType, activity, listener, dialog));
    }
}
