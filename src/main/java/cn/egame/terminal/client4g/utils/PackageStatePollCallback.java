/*
 * Polls the free-traffic membership state until it differs from the cached
 * VipOrderUtil.orderStatus or the retries run out. It then closes the progress dialog and hands
 * the final status to the result listener. Error replies are retried after three seconds through
 * PackageStatePollDelayTask on a new thread. Successful but unchanged replies sleep two seconds
 * here and query again. Both paths call queryPackageState with retryCount plus one.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.ArrayList;

import cn.egame.terminal.client4g.callback.ResultCallback;

class PackageStatePollCallback implements ResultCallback {

    final VipOrderUtil vipOrderUtil;

    private final Activity activity;
    private final int retryCount;
    private final int productType;
    private final VipOrderUtil.VipOrderResultListener resultCallback;
    private final ProgressDialog progressDialog;

    PackageStatePollCallback(VipOrderUtil vipOrderUtil, ProgressDialog progressDialog, int retryCount, VipOrderUtil.VipOrderResultListener resultCallback, int productType, Activity activity) {
        this.vipOrderUtil = vipOrderUtil;
        this.progressDialog = progressDialog;
        this.retryCount = retryCount;
        this.resultCallback = resultCallback;
        this.productType = productType;
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList datas, int errorCode, Object... obj) throws InterruptedException {
        // A reply that arrives after a dialog has stopped showing ends polling silently.
        if (progressDialog == null || progressDialog.isShowing()) {
            if (errorCode != 0) {
                L.d("freevip", "免流量业务未开通");
                // Error replies are retried while the count is below 4. At 4, polling stops with
                // -999, which goes to the listener and also out as HandlerManager message 7.
                if (retryCount < 4) {
                    new Thread(new PackageStatePollDelayTask(this, activity, retryCount, productType, resultCallback, progressDialog)).start();
                } else {
                    DialogUtil.dismissDialog(progressDialog);
                    resultCallback.onResult(-999, resultCallback);
                    HandlerManager.notifyEmptyMessage(7, -999);
                }
            } else {
                int status = Integer.parseInt(obj[0].toString());
                L.d("vip", "查询免费会员订购状态(轮寻)==" + status);
                // A changed status is cached before the listener is notified, so the next poll
                // compares against the new value.
                if (status != vipOrderUtil.orderStatus) {//查到状态改变,直接返回
                    DialogUtil.dismissDialog(progressDialog);
                    vipOrderUtil.orderStatus = status;
                    HandlerManager.notifyEmptyMessage(7, status);
                    resultCallback.onResult(status, resultCallback);
                } else {
                    if (retryCount < 5) {//未查到未返回需要继续轮寻
                        // This sleep blocks the thread that delivered the reply for two seconds.
                        Thread.sleep(2000);
                        vipOrderUtil.queryPackageState(retryCount + 1, productType, activity, resultCallback, progressDialog);
                    } else {
                        DialogUtil.dismissDialog(progressDialog);
                        resultCallback.onResult(status, resultCallback);
                    }
                }
            }
        }
    }
}
