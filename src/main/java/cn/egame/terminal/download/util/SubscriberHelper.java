/*
 * Caches the SIM subscriber id from TelephonyManager in a static field so later calls skip the
 * system service.
 */
package cn.egame.terminal.download.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SubscriberHelper {

	private static String cachedSubscriberId = null;

	/**
	 * get sim imsi
	 */
	public static String getSubscriberId(Context context) {
		if (TextUtils.isEmpty(cachedSubscriberId)) {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// String.valueOf turns a null id into the text "null", which is non-empty and
			// therefore stays cached.
			cachedSubscriberId = String.valueOf(telephony.getSubscriberId());
		}
		return cachedSubscriberId;
	}

}
