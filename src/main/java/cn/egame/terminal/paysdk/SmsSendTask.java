/*
 * Sends the payment SMS off the main thread and reports the result. onPreExecute clears
 * PaySdk.sending and registers an SmsBroadcastReceiver bound to a new random token. doInBackground
 * sends the message with a sent PendingIntent carrying that token, then polls the flag.
 * onPostExecute unregisters the receiver and calls onSuccess or onFailure.
 */
package cn.egame.terminal.paysdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import java.security.SecureRandom;

public final class SmsSendTask extends AsyncTask {

	private Context context;
	private String code;
	private String content;
	private SmsResultCallback callback;
	private SmsBroadcastReceiver receiver;
	private String token;


	public SmsSendTask(Context context, String code, String content,
			SmsResultCallback callback) {
		this.context = context;
		this.code = code;
		this.content = content;
		this.callback = callback;
	}
	
	private Boolean sendSms() {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			Intent sent = new Intent(PaySdk.sentAction);
			sent.setPackage(context.getPackageName());
			sent.putExtra(SmsBroadcastReceiver.EXTRA_TOKEN, token);
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			smsManager.sendTextMessage(PaySdk.smsNumber + code, null, content,
					sentIntent, null);
		} catch (Exception e) {
			// If sending throws, the flag is returned at once; it was cleared in onPreExecute, so
			// this normally reports failure.
			return PaySdk.sending;
		}

		// 最多等待30秒的发送结果
		for (int i = 0; i < 30; i++) {
			// Checks once a second and stops as soon as the flag turns true; a failed status
			// leaves it false, so the full wait runs.
			if (!PaySdk.sending) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			} else {
				break;
			}
		}

		return PaySdk.sending;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.sendSms();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		
		// Errors from unregistering are swallowed, so the result callback is still called.
		try {
			context.unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}

		if ((Boolean) result) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		PaySdk.sending = false;
		// Each task gets its own token, so its receiver ignores sent broadcasts that carry another
		// task's token.
		token = Long.toHexString(new SecureRandom().nextLong());
		receiver = new SmsBroadcastReceiver(token);
		context.registerReceiver(receiver, new IntentFilter(PaySdk.sentAction));
	}

}
