/*
 * Receives the payment SDK's outcome for a paid game and routes it. On success it starts a server
 * query of the game's order status, and that query's listener finishes the download. On error it
 * closes the progress dialog and offers the reorder dialog. onAirplaneMode closes the dialog and
 * shows a toast saying the payment was cancelled. The fields carry the game's download details so
 * each branch can pass them on unchanged.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.paysdk.PayCallback;

class EgamePayCallback implements PayCallback {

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

    EgamePayCallback(Activity activity, String gameId, ProgressDialog progressDialog, int payType, String gameName, String iconUrl, String downloadUrl, String packageName, long fileSize, String versionName, String orderNo) {
        this.activity = activity;
        this.gameId = gameId;
        this.progressDialog = progressDialog;
        this.payType = payType;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.fileSize = fileSize;
        this.versionName = versionName;
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(String respOrderId) {
        L.d("order", "EgamePay 返回成功：" + respOrderId);
        //查询游戏订购结果
        DownUtils.queryGameOrderCode(activity, gameId, new GameOrderQueryResultListener(this, progressDialog, gameName, activity, iconUrl, downloadUrl, packageName, fileSize, versionName, orderNo, payType, gameId), 0);
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        L.d("order", "EgamePay 返回失败：" + errorMsg);
        DialogUtil.dismissDialog(progressDialog);
        DownUtils.showGameReorderDialog(activity, payType, gameId, gameName, iconUrl, downloadUrl, packageName, this.fileSize, versionName, orderNo);
    }

    @Override
    public void onAirplaneMode(String desc) {
        L.d("order", "EgamePay 返回退出：" + desc);
        DialogUtil.dismissDialog(progressDialog);
        ToastUtil.show(activity, "您已取消本次游戏付费");
    }
}
