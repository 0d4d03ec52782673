package cn.egame.terminal.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is missing or no network is active; callers treat
        // both as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" (with the subtype name, e.g. "mobile_LTE") or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // String.valueOf turns a null type name into "null"; the subtype name is appended as
        // given.
        return String.valueOf(info.getTypeName()).toLowerCase() + "_" + info.getSubtypeName();
    }

    /** True on Wi-Fi: the traffic is not charged, so the free-traffic membership is not needed. */
    public static boolean isVip(Context context) {
        NetworkInfo info = activeInfo(context);
        // Same test as getNetworkType returning "wifi".
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
