package cn.egame.terminal.client4g.utils;

import android.util.Log;

/**
 * 输出日志工具类
 * 
 */
public class L {

    /**
     * 默认日志标签
     */
    public static String DEFAULT_TAG = "DEBUG";

    /**
     * 是否用于debug版本, true:日志将被输出; false:日志屏蔽;
     */
    public static boolean DEBUG = false;
    /**
     * 是否用于info版本, true:日志将被输出; false:日志屏蔽;
     */
    public static boolean INFO = false;

    /**
     * 用于输出调试日志（Level = DEBUG）
     */
    public static void d(String log) {
        // DEBUG defaults to false, so nothing is logged unless it is set.
        if (DEBUG)
            Log.d(DEFAULT_TAG, log);
    }

    /**
     * 用于输出调试日志（Level = DEBUG）
     * 
     * @param tag 日志标签
     */
    public static void d(String tag, String log) {
        if (DEBUG)
            Log.d(tag, log);
    }

    /**
     * 用于输出信息日志（Level = VERBOSE）
     */
    public static void i(String log) {
        // Gated by INFO, not DEBUG, and written at VERBOSE level.
        if (INFO)
            Log.v(DEFAULT_TAG, log);
    }

    /**
     * 用于输出信息日志（Level = VERBOSE）
     * 
     * @param tag 日志标签
     */
    public static void i(String tag, String log) {
        if (INFO)
            Log.v(tag, log);
    }

    /**
     * 用于输出错误日志（Level = ERROR）
     */
    public static void e(String log) {
        // Error logs are also gated by DEBUG, so they are silent by default.
        if (DEBUG)
            Log.e(DEFAULT_TAG, log);
    }

    /**
     * 用于输出错误日志（Level = ERROR）
     * 
     * @param tag 日志标签
     */
    public static void e(String tag, String log) {
        if (DEBUG)
            Log.e(tag, log);
    }

}
