/*
 * Maps sent-status messages onto PaySdk.sending: what 100 sets it true, 101 sets it false, and
 * other codes are ignored.
 */
package cn.egame.terminal.paysdk;

import android.os.Handler;
import android.os.Message;

public final class ResultHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 100:
			PaySdk.sending = true;
			break;
		case 101:
			PaySdk.sending = false;
			break;
		}
	}
}
