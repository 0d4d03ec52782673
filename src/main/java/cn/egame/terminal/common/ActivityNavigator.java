package cn.egame.terminal.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts activities, installed apps, the uninstaller and the browser.
 */
public class ActivityNavigator {

    /** Starts cls with args as its extras; a non-Activity context starts it in a new task. */
    public static void start(Context context, Class<?> cls, Bundle args) {
        Intent intent = new Intent(context, cls);
        if (args != null) {
            intent.putExtras(args);
        }
        // Starting from a non-Activity context without NEW_TASK makes startActivity throw, as
        // there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the launcher activity of an installed package; false when it has none. */
    public static boolean launchApp(Context context, String packageName, Bundle args) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (args != null) {
            intent.putExtras(args);
        }
        // Always set, so the launched app opens in its own task whatever context is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Only NameNotFoundException means not installed; flag 0 asks for the bare package info.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallApp(Activity activity, String packageName) {
        // ACTION_DELETE takes a "package:" URI and hands it to the system uninstaller.
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static void openUrl(Activity activity, String url) {
        // If no app can view the URL, ActivityNotFoundException reaches the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
