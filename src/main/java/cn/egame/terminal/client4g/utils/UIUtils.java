package cn.egame.terminal.client4g.utils;

import android.content.Context;

/**
 * Screen metrics, and the background colour a selected view keeps.
 */
public class UIUtils {

    /**
     * Instance field, unlike the static helpers: each UIUtils object keeps its own colour.
     */
    public int backgroundColor;

    public static int getScreenWidth(Context context) {
        // In pixels, for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
