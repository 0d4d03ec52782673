/*
 * Logs each status code it receives and passes it on to the main activity's applyVipStatus.
 */
package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.callback.StatusListener;
import cn.egame.terminal.client4g.utils.L;

class VipIconListener implements StatusListener {

	final Egame4GMainActivity activity;

	VipIconListener(Egame4GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatus(int code) {
		L.d("initVipIcon code=" + code);
		activity.applyVipStatus(code);
	}

}
