/*
 * Per-uid received and sent byte counts, read straight from Android's TrafficStats.
 */
package app.stats.util;

public class TrafficStats {

	public static long getRxBytes(int uid) {
		return android.net.TrafficStats.getUidRxBytes(uid);
	}

	public static long getTxBytes(int uid) {
		return android.net.TrafficStats.getUidTxBytes(uid);
	}
}
