/*
 * Scans installed packages off the main thread and keeps those without the system flag, except the
 * client's own package. The bracketed count goes to HandlerManager and to preferences, and the
 * list or a status code goes to the fragment's messageHandler. Any exception, including one from a
 * missing activity, and any OutOfMemoryError become code -1.
 */
package cn.egame.terminal.client4g.manage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import cn.egame.terminal.client4g.beans.AppInfo;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

class PackageScanThread extends Thread {
	final InstalledFragment fragment;

	PackageScanThread(final InstalledFragment f) {
		this.fragment = f;
	}

	public void run() {
		Message msg = new Message();
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {

			PackageManager pm = fragment.getActivity()
					.getPackageManager();
			List<PackageInfo> packageInfos = fragment.getActivity()
					.getPackageManager().getInstalledPackages(0); // 获取所有应用程序的包名
			AppInfo appInfo;

			for (int i = 0; i < packageInfos.size(); i++) {

				PackageInfo info = packageInfos.get(i);
				// Masking with FLAG_SYSTEM leaves 0 for apps without the system flag, so only
				// those pass this test.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {

					appInfo = new AppInfo();

					appInfo.name = info.applicationInfo.loadLabel(pm)
							.toString();
					appInfo.packageName = info.packageName;
					appInfo.versionName = info.versionName;
					appInfo.versionCode = info.versionCode;
					appInfo.icon = info.applicationInfo.loadIcon(pm);

					L.d("installed", "已安装信息：" + "名称"
							+ appInfo.name + "-包名:" + appInfo.packageName
							+ "-" + appInfo.versionName + "-"
							+ appInfo.versionCode);

					// The client's own package is skipped here but has still been logged above.
					if (!info.packageName.equals("cn.egame.terminal.client4g")) {
						list.add(appInfo);
					}
				}
			}
			int num = list.size();
			Message updatMsg = new Message();
			updatMsg.what = 0;
			if (num > 0) {
				// The list goes with the message; messageHandler puts it in the adapter on the UI
				// thread.
				msg.obj = list;
				msg.what = 0;

				// Five kept apps publish "(5)". With none kept, the count is an empty string and
				// the handler receives code 1.
				updatMsg.obj = "(" + num + ")";

			} else {
				msg.what = 1;
				updatMsg.obj = "";

			}
			HandlerManager.notifyMessage(HandlerManager.HANDLER_MANAGE_NUM,
					updatMsg);
			PreferenceUtil.setInstalledNum(fragment.getActivity(), updatMsg.obj
					+ "");

			fragment.messageHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			// Code -1 is sent even when the failure came after the count was already published.
			msg.what = -1;
			fragment.messageHandler.sendMessage(msg);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			msg.what = -1;
			fragment.messageHandler.sendMessage(msg);
		}
	}
}
