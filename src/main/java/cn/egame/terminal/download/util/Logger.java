/*
 * Logging wrapper: info and debug discard their input, and error writes to Log.e only when both
 * tag and content are non-null.
 */
package cn.egame.terminal.download.util;

import android.util.Log;

public class Logger {

	public static void info(String content) {
	}

	public static void debug(String tag, String content) {
	}

	public static void error(String tag, String content) {
		if ((tag != null) && (content != null)) {
			Log.e(tag, content);
		}
	}

}
