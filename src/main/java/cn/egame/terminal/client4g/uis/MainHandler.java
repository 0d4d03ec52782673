/*
 * Handler on the constructing thread's looper that passes each message's what code to
 * applyVipStatus, then sets contentAdapter.enabled to true for what 1 and false for any other
 * code, refreshing the adapter when it exists.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final Egame4GMainActivity activity;

	MainHandler(Egame4GMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Null messages are ignored.
		if (msg != null) {
			if (msg.what == 1) {
				activity.applyVipStatus(msg.what);
				if (activity.contentAdapter != null) {
					activity.contentAdapter.enabled = true;
					activity.contentAdapter.notifyDataSetChanged();
				}
			} else {
				activity.applyVipStatus(msg.what);
				if (activity.contentAdapter != null) {
					activity.contentAdapter.enabled = false;
					activity.contentAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
