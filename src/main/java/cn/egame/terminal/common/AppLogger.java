package cn.egame.terminal.common;

import android.util.Log;

/**
 * Log output that accepts a null message.
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        // A null msg is logged as the text "null" instead of being passed to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
