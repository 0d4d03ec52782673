/*
 * Click handler for the pay button of a game payment dialog. It starts DownUtils.payGame with the
 * game's download and order details and shows a retry toast if starting the payment throws. The
 * fields carry the details unchanged to payGame.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.egame.terminal.common.ToastUtil;

class PayGameClickListener implements View.OnClickListener {

    private final String orderNo;
    private final Activity activity;
    private final Dialog dialog;
    private final String downloadUrl;
    private final int payType;
    private final long fileSize;
    private final String gameId;
    private final String gameName;
    private final String iconUrl;
    private final String packageName;
    private final String versionName;

    PayGameClickListener(Dialog dialog, Activity activity, int payType, String gameId, String gameName, String iconUrl, String downloadUrl, String packageName, long fileSize, String versionName, String orderNo) {
        this.dialog = dialog;
        this.activity = activity;
        this.payType = payType;
        this.gameId = gameId;
        this.gameName = gameName;
        this.orderNo = orderNo;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.fileSize = fileSize;
        this.versionName = versionName;
    }

    @Override
    public void onClick(View v) {
        // Only exceptions thrown synchronously by payGame are caught here.
        try {
            DownUtils.payGame(activity, payType, gameId, gameName, iconUrl, downloadUrl, packageName, fileSize, versionName, orderNo);
        } catch (Exception e) {
            ToastUtil.show(activity, "游戏付费失败，请稍后重试");
            e.printStackTrace();
        } finally {
            // The finally block dismisses the dialog on both success and failure, so a failed
            // attempt does not leave it open.
            dialog.dismiss();
        }
    }
}
