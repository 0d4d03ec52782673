/*
 * Decides how a game download starts from the free-traffic membership status it receives. Statuses
 * 1, -999 and 2 start the download at once with a matching tip toast. Any other status either
 * offers the membership order dialog or starts the download with a different tip. The fields hold
 * the details forwarded to DownUtils.startDownDirectly.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.client4g.callback.StatusListener;

class FreeVipDownloadCallback implements StatusListener {

    private final String versionName;
    private final long fileSize;
    private final String iconUrl;
    private final String packageName;
    private final String downloadUrl;
    private final String gameId;
    private final String gameName;
    private final Context context;

    FreeVipDownloadCallback(Context context, String gameId, final String gameName, final String iconUrl, final String downloadUrl, final long fileSize, String packageName, String versionName) {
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
    public void onStatus(int status) {
        // -999 is the code FreeVipCheckCallback reports when the check fails, so a failed check
        // does not block the download.
        if (status == 1
                || status == -999) {
            DownUtils.startDownDirectly(context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
            DownUtils.showDownToast(context, PreferenceUtil.getDownTips1(context));
        } else if (status == 2) {
            DownUtils.showDownToast(context, PreferenceUtil.getDownTips3(context));
            DownUtils.startDownDirectly(context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName);
        } else {
            // The order dialog is shown only while PreferenceUtil marks this as the first
            // download. VipOrderDownloadListener records the first download when the dialog
            // reports back, so later downloads take the else branch. This path casts context to
            // Activity, so it must be one.
            if (PreferenceUtil.isFirstDown(context)) {
                VipOrderUtil.getInstance().showOrderFreeVipDialog(0, (Activity) context, new VipOrderDownloadListener(this, context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, versionName));
            } else {
                DownUtils.showDownToast(context, PreferenceUtil.getDownTips2(context));
                DownUtils.startDownDirectly(context, gameId, gameName, iconUrl, downloadUrl, fileSize, packageName, FreeVipDownloadCallback.this.versionName);
            }
        }
    }
}
