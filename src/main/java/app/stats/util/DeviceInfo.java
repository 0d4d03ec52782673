/*
 * Static lookups of device, SIM, app and network details, read at the moment of the call. The
 * identity getters fall back instead of failing: a missing or throwing phone id gives the Android
 * id, a missing IMSI gives an empty string. The network helpers share activeNetwork, which returns
 * null when there is no connectivity service, so both treat that like being offline.
 */
package app.stats.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.stats.report.StatsReporter;

public class DeviceInfo {

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** IMEI / MEID, or the Android id when the phone gives none. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			// Wrapped in try because the call can throw, e.g. a SecurityException without phone
			// permission; the catch leaves id null so the fallback below runs.
			id = telephony(context).getDeviceId();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	/** IMSI of the SIM; "" without one. */
	public static String getSubscriberId(Context context) {
		String imsi = null;
		try {
			imsi = telephony(context).getSubscriberId();
		} catch (Exception e) {
		}
		return imsi == null ? "" : imsi;
	}

	/** The channel the app gave to StatsReporter.init. */
	public static String getChannelId(Context context) {
		return String.valueOf(StatsReporter.channelId);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPackageVersion(Context context) {
		try {
			// versionName of this package; any lookup failure gives an empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** "wifi", "2G/3G" for mobile data, another type name, or "" when offline. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected())
			return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// Every TYPE_MOBILE connection maps to the one label 2G/3G; other connected types return
		// the platform's type name.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			return "2G/3G";
		return info.getTypeName();
	}

	public static String getWifiSsid(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Uses the application context for the Wi-Fi service; any exception, e.g. from a null
			// manager, gives an empty string.
			return wifi.getConnectionInfo().getSSID();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMobileOperator(Context context) {
		return telephony(context).getNetworkOperatorName();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}
}
