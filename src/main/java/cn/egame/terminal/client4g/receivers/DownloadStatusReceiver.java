/*
 * Listens for download state broadcasts from this app's own download source and forwards each one
 * to the registered download-status handler. It then rechecks the download animation and reacts to
 * three codes. A finished download (100) is installed if the app is in front. Code 104 starts a
 * background storage check. Code 105 for the client's own package clears the update notification.
 */
package cn.egame.terminal.client4g.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cn.egame.terminal.client4g.services.ClientUpdateService;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.download.DownloadConfig;

public class DownloadStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		L.d("down", "DownloadStatusReceiver receive message");
		try {
			// A null action throws here and is swallowed by the catch.
			if (intent.getAction().equals("cn.egame.terminal.download.statechanged")) {
				String packageName = intent
						.getStringExtra("extra_changed_key");
				int status = intent.getIntExtra(
						"extra_changed_status", -1);
				String source = intent
						.getStringExtra("extra_source");
				L.d("down", "package=" + packageName
						+ "--status=" + status);
				// Broadcasts from another source, or with no source, are ignored, as are those
				// missing a status (-1).
				if (status == -1 || !DownloadConfig.getSource().equals(source)) {
					return;
				} else {
					Message msg = new Message();
					msg.what = status;
					msg.obj = packageName;
					// The handler receives the raw status, including 105, which DownloadHandler
					// maps to its default state.
					HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS, msg);
					CommonUtils.checkGameDownloading(context, HandlerManager.HANDLER_DOWN_ANIM);
					if (status == 100) {// 下载成功
						if (CommonUtils.isEgameRuningOnTop(context)) {
							DownUtils.installGames(packageName, context);
						}
					} else if (status == 104) {
						// The empty string argument is ignored by the task, which uses its own
						// package name.
						new StorageCheckTask(this, context, packageName).execute(new String[]{""});
					} else if (status == 105) {
						if (!TextUtils.isEmpty(packageName) && packageName.equals("cn.egame.terminal.client4g")) {
							((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ClientUpdateService.updateNotificationId);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
