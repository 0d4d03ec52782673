/*
 * Receives the SMS sent-status broadcast and forwards it to PaySdk.handler as message 100 on
 * RESULT_OK, or 101 for any other result code.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcastReceiver extends BroadcastReceiver {

	static final String EXTRA_TOKEN = "token";

	private final String token;

	/**
	 * An instance made with this constructor has a null token and therefore ignores every
	 * broadcast.
	 */
	public SmsBroadcastReceiver() {
		this(null);
	}

	SmsBroadcastReceiver(String token) {
		this.token = token;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Handles only broadcasts carrying this instance's token, which ties the result to the
		// SmsSendTask that registered it.
		if (token == null || intent == null
				|| !token.equals(intent.getStringExtra(EXTRA_TOKEN))) {
			return;
		}
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			PaySdk.handler.sendEmptyMessage(100);
			break;
		default:
			PaySdk.handler.sendEmptyMessage(101);
		}
	}

}
