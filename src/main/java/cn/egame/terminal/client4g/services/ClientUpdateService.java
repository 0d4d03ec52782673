/*
 * Shows an ongoing update notification at 0% and starts a background thread, once per service
 * instance, that polls download progress and rewrites the notification. The total size arrives in
 * the start intent's extras under the key that createTotalSizeBundle writes. The polling thread
 * reads and replaces totalSize, appName, notification, notificationManager, stopped and apkPath
 * directly on this instance.
 */
package cn.egame.terminal.client4g.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.L;

public class ClientUpdateService extends Service {
    /**
     * Every notify and cancel in both services files uses this id, so each new notification
     * replaces the previous one instead of stacking.
     */
    public static int updateNotificationId = 100;
    public static String defaultProgressText = "0";
    private Thread downloadThread = null;

    /**
     * Builds the extras for the start intent. The key must match the one read in onStartCommand,
     * and a bundle without it leaves totalSize at 0, which keeps progress at 0%.
     */
    public static Bundle createTotalSizeBundle(long totalSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("totalSize", totalSize);
        return bundle;
    }

    String appName;
    NotificationManager notificationManager;
    Notification notification;
    long totalSize;
    boolean stopped = false;
    String apkPath = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appName = this.getResources().getString(R.string.app_name);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                totalSize = extras.getLong("totalSize");
                L.d("update", "总大小:" + totalSize);
            }
            notification = new Notification(R.drawable.egame4g_icon_logo_38, appName + "开始更新", System.currentTimeMillis());
            notification.icon = R.drawable.egame4g_icon_logo_38;// 这个参数是表示在状态栏的图标
            notification.flags = Notification.FLAG_ONGOING_EVENT;// 这个参数表示正在运行

            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this.getApplicationContext(), appName, appName + "更新中...0%", contentIntent);
            notificationManager.notify(updateNotificationId, notification);
            // Later start commands only refresh totalSize and reset the notification. The existing
            // thread keeps polling and uses the new notification object on its next pass.
            if (downloadThread == null) {
                downloadThread = new Thread(new DownloadProgressRunnable(this));
                downloadThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
