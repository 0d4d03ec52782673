/*
 * Forwards statistics calls to StatsReporter, each gated by QAS_ENABLE and wrapped in a try/catch.
 * The catch prints and swallows any Exception, so a reporting failure does not interrupt the
 * caller; Errors are not caught and still propagate.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.content.Context;

import app.stats.report.StatsReporter;

public class QasWrapper {

	/**
	 * This is a compile-time constant. Setting it to false turns every wrapper into a no-op except
	 * the debug log in onPausePage.
	 */
	public static final boolean QAS_ENABLE = true;

	public final static String KEY_QAS_BACKRUNSERVICE = "0000020001";
	public final static String KEY_QAS_CLICK_NOTIFICATION = "0000020002";
	public final static String KEY_QAS_SEARCH = "0050020001";
	public final static String KEY_QAS_ACTIVITY = "0050020002";
	public final static String KEY_QAS_AD = "0050020003";
	public final static String KEY_QAS_INSTALL = "0050020004";

	public static void prepare(Context context) {

		if (QAS_ENABLE) {
			try {
				StatsReporter.setContext(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void init(Context context) {
		if (QAS_ENABLE) {
			try {
				StatsReporter.init(context, (short) 24, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void exit() {

		if (QAS_ENABLE) {
			try {
				StatsReporter.endSession();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void onEvent(String key, String targetId, String multi) {

		if (QAS_ENABLE) {
			try {
				StatsReporter.reportLog(key, targetId, multi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void onError(Context context) {
		if (QAS_ENABLE) {
			try {
				StatsReporter.installCrashHandler(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onPausePage(Activity activity) {
		if (QAS_ENABLE) {
			try {
				// Reports the activity's simple class name, e.g. "MainActivity", without its
				// package.
				StatsReporter.reportEvent(activity.getClass().getSimpleName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Logged whether or not reporting is enabled.
		L.d("wiwi", "QAS onPausePage = " + activity.getClass().getSimpleName());
	}

	public static void onResumePage() {
		if (QAS_ENABLE) {
			try {
				StatsReporter.markPending();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
