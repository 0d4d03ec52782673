/*
 * Runs on the UI thread after PackageStatePollDelayTask's pause and continues polling. It calls
 * queryPackageState on the VipOrderUtil reached through the delay task's poll callback, with the
 * retry count plus one and the same listener and dialog.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.ProgressDialog;

class PackageStatePollPostTask implements Runnable {

    final PackageStatePollDelayTask delayTask;

    private final int retryCount;
    private final int productType;
    private final Activity activity;
    private final VipOrderUtil.VipOrderResultListener listener;
    private final ProgressDialog dialog;

    PackageStatePollPostTask(PackageStatePollDelayTask delayTask, int retryCount, int productType, Activity activity, VipOrderUtil.VipOrderResultListener resultCallback, ProgressDialog progressDialog) {
        this.delayTask = delayTask;
        this.retryCount = retryCount;
        this.productType = productType;
        this.activity = activity;
        this.listener = resultCallback;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        // For example, an error reply at count 2 leads here and queries with count 3.
        delayTask.pollCallback.vipOrderUtil.queryPackageState(retryCount + 1, productType, activity, listener, dialog);
    }
}
