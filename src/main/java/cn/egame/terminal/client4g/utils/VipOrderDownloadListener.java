/*
 * Handles the outcome of the membership order dialog offered on a first download. It records that
 * the first download happened. For statuses -1000 and 1 it then starts the download with a tip
 * toast; for any other status it shows the order dialog again with first argument 1. It carries
 * the same download details as FreeVipDownloadCallback.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.content.Context;

class VipOrderDownloadListener implements VipOrderUtil.VipOrderResultListener {

    final FreeVipDownloadCallback downloadCallback;

    private final String versionName;
    private final long fileSize;
    private final String iconUrl;
    private final String packageName;
    private final String downloadUrl;
    private final String gameId;
    private final String gameName;
    private final Context context;

    VipOrderDownloadListener(FreeVipDownloadCallback downloadCallback, Context context, String gameId, final String gameName, final String iconUrl, final String downloadUrl, final long fileSize, String packageName, String versionName) {
        this.downloadCallback = downloadCallback;
        this.context = context;
        this.gameId = gameId;
        this.gameName = gameName;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    @Override
    public void onResult(int status, VipOrderUtil.VipOrderResultListener resultCallback) {
        // The first download is recorded before the status is checked, so FreeVipDownloadCallback
        // offers the order dialog on a download only once, whatever the outcome.
        PreferenceUtil.setFirstDown(context);
        if (status == -1000) {
            DownUtils.showDownToast(context, PreferenceUtil.getDownTips2(context));
            DownUtils.startDownDirectly(context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
        } else if (status == 1) {
            L.d("vip", "订购成功");
            DownUtils.showDownToast(context, PreferenceUtil.getDownTips1(context));
            DownUtils.startDownDirectly(context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
        } else if (status == 2) {
            VipOrderUtil.getInstance().showOrderFreeVipDialog(1, (Activity) context, resultCallback);
        } else {
            // Status 2 and every other unmatched status take the same path.
            VipOrderUtil.getInstance().showOrderFreeVipDialog(1, (Activity) context, resultCallback);
        }
    }
}
