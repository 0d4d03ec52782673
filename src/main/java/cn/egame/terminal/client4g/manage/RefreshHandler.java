/*
 * Reloads InstalledFragment's installed-app list on any message it receives, ignoring the
 * message's code.
 */
package cn.egame.terminal.client4g.manage;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final InstalledFragment fragment;

	RefreshHandler(final InstalledFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.reload();
	}
}
