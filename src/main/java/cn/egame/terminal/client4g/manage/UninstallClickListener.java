/*
 * Handles a tap on the installed-app popup: it hides the popup if it is still showing, then asks
 * ActivityNavigator to uninstall the package captured when the popup was shown.
 */
package cn.egame.terminal.client4g.manage;

import android.view.View;

import cn.egame.terminal.common.ActivityNavigator;

class UninstallClickListener implements android.view.View.OnClickListener {

	final InstalledFragment fragment;
	private final String packageName;

	UninstallClickListener(final InstalledFragment f, final String packageName) {
		fragment = f;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {

		// 卸载
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
		}
		ActivityNavigator.uninstallApp(fragment.getActivity(), packageName);
	}

}
