/*
 * Reacts to app install and uninstall broadcasts by turning them into download-status messages and
 * package-change notifications. On install, a download that is still running for that package is
 * cancelled by broadcast. The handlers are then told the package is installed, and the download
 * animation is rechecked. On removal, the handlers receive code 105, which DownloadHandler turns
 * back into the default state.
 */
package cn.egame.terminal.client4g.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.egame.terminal.common.AppLogger;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;

/**
 * 包安装卸载监听
 */
public class EgamePackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String dataString = intent.getDataString();
				L.d("PackageReceiver",
						Intent.ACTION_PACKAGE_ADDED + ": " + dataString);
				String packageName;
				try {
					// Package broadcasts carry data such as package:com.example.app; stripping the
					// scheme leaves the bare name.
					packageName = dataString.replace("package:", "");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// A download still listed for a package that is now installed is cancelled
					// through the download service's cancel broadcast, using a placeholder item
					// keyed by the package name.
					if (DownUtils.isDownloading(context, packageName)) {
						DownItem placeholder = DownItemFactory
								.createPlaceholder(packageName + "");
						Intent cancelIntent = new Intent("cn.egame.terminal.download.Cancel");
						cancelIntent.putExtra(
								"extra_params",
								placeholder);
						// Only the client's own package sets the feedback flag to true.
						if(packageName.equals("cn.egame.terminal.client4g")){
							cancelIntent.putExtra("extra_is_feedback", true);
						}else{
							cancelIntent.putExtra("extra_is_feedback", false);
						}
						// The source tag matches the filter DownloadStatusReceiver applies to
						// incoming broadcasts.
						cancelIntent.putExtra("extra_source",DownloadConfig.getSource());
						context.sendBroadcast(cancelIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Message msg = new Message();
					// INSTALLED tells DownloadHandler to store that state for the package; 999 goes
					// to the package-change handlers.
					msg.what = DownUtils.INSTALLED;
					msg.obj = packageName;
					HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS, msg);
					HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_PACKAGE_CHANGE, 999);
					CommonUtils.checkGameDownloading(context, HandlerManager.HANDLER_DOWN_ANIM);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String dataString = intent.getDataString();
				AppLogger.log("PackageReceiver", Intent.ACTION_PACKAGE_REMOVED
						+ ": " + dataString);
				// This branch has no inner try, so a null data string ends it through the outer
				// catch before any message is sent.
				Message msg = new Message();
				msg.what = 105;
				String packageName = dataString.replace("package:", "");
				QasWrapper.onEvent(QasWrapper.KEY_QAS_INSTALL, "程序卸载", packageName);
				msg.obj = packageName;
				HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS, msg);
				HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_PACKAGE_CHANGE, 999);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
