/*
 * Starts one SMS payment. sendPayment rejects the request if the context, subscriber ID or
 * encrypted payload is missing, if airplane mode is on, or if the last send was under a second
 * ago. Otherwise it passes a two-digit code and the message to SmsSendTask. The static sending
 * flag is shared: SmsSendTask clears and polls it, and ResultHandler sets it from the sent status.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import egame.terminal.feesmslib.jni.SmsProtocol;

/**
 * 短信支付接口
 */
public class PaySdk {

	/**
	 * Cleared by SmsSendTask before each send and set by ResultHandler when the sent status
	 * arrives.
	 */
	protected static boolean sending = false;
	protected static Handler handler = new ResultHandler();
	private static String prefix = "F0";
	protected static String smsNumber = "11807314";
	protected static String sentAction = "com.egame.smspayforegame.sent";
	/**
	 * Static, so it is shared by all callers: a payment within one second of the previous one
	 * fails with -206.
	 */
	private static long lastSendTime = 0L;


	/**
	 * 计费接口
	 *
	 * @param context  上下文
	 * @param cpid     计费方ID
	 * @param price    计费代码
	 * @param callback 回调
	 */
	public static void sendPayment(Context context, long cpid, int price,
			PayCallback callback) {
		// A missing callback throws, because no error could be reported otherwise.
		if (callback == null) {
			throw new RuntimeException(String.valueOf(-201));
		}
		
		// 取不到上下文，放弃计费
		if (context == null) {
			callback.onError(cpid + "", -100);
			return;
		}

		// 用户标识(IMSI)
		String activeNumber = "" +  ((TelephonyManager) context.getSystemService
				(Context.TELEPHONY_SERVICE)).getSubscriberId();
		
		if (TextUtils.isEmpty(activeNumber)) {
			callback.onError(cpid + "", -104);
			return;
		}
		
		// 加密算法
		long cpauthid = 0;
		String packageName = context.getPackageName();
		String cipher = SmsProtocol.encrypt(cpid, cpauthid, packageName, activeNumber);
		
		if (TextUtils.isEmpty(cipher)) {
			callback.onError(cpid + "", -204);
			return;
		}
		
		// 飞行模式
		boolean flightMode = (Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1);
		if (flightMode) {
			callback.onAirplaneMode(cpid + "");
			return;
		}
		
		long time = System.currentTimeMillis();
		// Math.abs also rejects a send if the clock now reads up to one second earlier than
		// lastSendTime.
		if (Math.abs(time - lastSendTime) < 1000) {
			callback.onError(cpid + "", -206);
			return;
		}

		// 记录上次发送短信时间
		lastSendTime = time;

		// 计费代码补足两位
		String code = price >= 10 ? String.valueOf(price) : "0" + price;
		
		// SmsSendTask appends code to smsNumber to form the destination; the body is prefix plus
		// cipher. For example, price 5 gives code 05.
		String content = prefix + cipher;
		SmsSendTask task = new SmsSendTask(context, code, content,
				new SmsResultCallback(callback, cpid));
		task.execute(new String[0]);
	}

}
