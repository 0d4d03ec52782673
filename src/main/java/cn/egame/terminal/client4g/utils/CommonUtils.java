package cn.egame.terminal.client4g.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device, preference and background-work helpers shared by the screens, receivers and tasks.
 */
public class CommonUtils {

    /**
     * Cached pool: threads are made as needed and reused, so a task never waits in a queue behind
     * another.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    /** Receives the size in bytes of an installed package, on a worker thread. */
    public interface AppSizeListener {
        void onComputeSizeSuccess(long size);
    }

    /** The SIM's IMSI, or null without a SIM or without the permission. */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True for null, "" and the text "null" (what optString-style values give when absent). */
    public static boolean isEmptyOptString(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    public static String getTerminalId(Context context) {
        return PreferenceUtil.getTerminalId(context);
    }

    public static String getPhoneNum(Context context) {
        return PreferenceUtil.getPhoneNum(context);
    }

    public static void savePhoneNum(Context context, String phoneNum) {
        PreferenceUtil.setPhoneNum(context, phoneNum);
    }

    /**
     * Sends handler type `type` what 2 with arg1 = the number of running (101) and waiting (102)
     * downloads.
     */
    public static void checkGameDownloading(Context context, int type) {
        int count = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(DownUtils.CONTENT_URI, null, "state=? or state=?",
                    new String[]{"101", "102"}, null);
            if (c != null) {
                count = c.getCount();
            }
        } catch (Exception e) {
            // A failed query counts as 0 downloads.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Always sent, with count 0 when the query failed or gave no cursor.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = count;
        HandlerManager.notifyMessage(type, msg);
    }

    /** True while this app's process is the foreground one. */
    public static boolean isEgameRuningOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // No process list, or no process named like the package, means not on top.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (context.getPackageName().equals(info.processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Computes the size of the package's APK on a worker; nothing is reported if it is not installed. */
    public static void computeAppSizeAsyn(final String packageName, final AppSizeListener listener,
                                          final Context context) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throws if the package is not installed, and then the listener is never
                    // called.
                    String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                    // Only the file at sourceDir is measured, 0 when there is no path. The
                    // listener runs on the worker thread.
                    listener.onComputeSizeSuccess(apk == null ? 0 : new File(apk).length());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A download count as short text: below 10000 as is, then in units of 万 (10 000) or 亿. */
    public static String getSimilarAmount(int count) {
        // Negative counts are also returned as they are.
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            // Integer division truncates: 25 999 gives "2万", 150 000 000 gives "1亿".
            return (count / 10000) + "万";
        }
        return (count / 100000000) + "亿";
    }

    public static void startExcute(Runnable task) {
        // Both helpers run on the same shared pool.
        WORKER.execute(task);
    }

    public static void startCheckExcute(Runnable task) {
        WORKER.execute(task);
    }

    /** Stops the image loader's running and queued loads. */
    public static void shutDownLoaderService(Context context) {
        ImageLoader.getInstance().stop();
    }
}
