/*
 * Handles the server reply to a free-traffic membership status check. It closes the progress
 * dialog, hands a status code to the StatusListener and caches the status in
 * VipOrderUtil.orderStatus for later polls to compare against.
 */
package cn.egame.terminal.client4g.utils;

import android.app.ProgressDialog;

import java.util.ArrayList;

import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.client4g.callback.StatusListener;

class FreeVipCheckCallback implements ResultCallback {

    final VipOrderUtil vipOrderUtil;

    private final StatusListener resultCallback;
    private final ProgressDialog progressDialog;

    FreeVipCheckCallback(VipOrderUtil vipOrderUtil, ProgressDialog progressDialog, StatusListener resultCallback) {
        this.vipOrderUtil = vipOrderUtil;
        this.progressDialog = progressDialog;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(ArrayList datas, int errorCode, Object... obj) {
        // The reply is ignored when a dialog exists but is no longer showing, so a check whose
        // dialog has already closed reports nothing.
        if (progressDialog == null || progressDialog.isShowing()) {
            DialogUtil.dismissDialog(progressDialog);
            if (errorCode != 0) {
                L.d("freevip", "免流量业务未开通");
                if (resultCallback != null) {
                    // Any nonzero error code collapses to -999, which FreeVipDownloadCallback
                    // handles like status 1.
                    resultCallback.onStatus(-999);
                }
            } else {
                int status = Integer.parseInt(obj[0].toString());
                vipOrderUtil.orderStatus = status;
                resultCallback.onStatus(status);
            }
        }
    }
}
