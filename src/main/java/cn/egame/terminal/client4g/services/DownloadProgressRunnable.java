/*
 * Polls a content provider row for this client's own package once a second and mirrors its
 * download state into the service's status-bar notification. State 101 updates the percentage and
 * 104 posts an error. State 100 compares the downloaded archive's signatures with the installed
 * app's before offering an install intent. Each branch that ends the update, including the row
 * disappearing, sets the service's stopped flag so the loop exits, and calls stopSelf.
 */
package cn.egame.terminal.client4g.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.L;

import java.util.Arrays;

class DownloadProgressRunnable implements Runnable {

    final ClientUpdateService service;

    DownloadProgressRunnable(ClientUpdateService service) {
        this.service = service;
    }

    /**
     * True only when the archive at path parses, carries at least one signature, and its signature
     * array equals the installed package's in length, order and content. An unknown package name
     * gives false.
     */
    private boolean hasInstalledSignatures(String path) {
        PackageManager pm = service.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void run() {
        // Runs until stopped is true. An exception inside one pass is printed, and polling
        // continues on the next pass.
        while (!service.stopped) {
            try {
                // The pause comes before the first query, so the first progress update appears
                // about a second after start. An interrupt only shortens the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Cursor cursor = null;
            try {
                // Only the first row matching this package name is read.
                cursor = service.getContentResolver().query(DownUtils.CONTENT_URI, null, "k_name='cn.egame.terminal.client4g'", null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    if (state == 101) {// 下载中
                        float progress = 0;
                        long downloadedSize = cursor.getLong(cursor.getColumnIndex("size_d"));
                        // With totalSize 0 or missing, progress stays 0. Otherwise the long
                        // division truncates before the float assignment: 512 of 2048 bytes gives
                        // 51200/2048 = 25, shown as 25.0%. Sizes beyond the total are clamped to
                        // 100.
                        if (service.totalSize > 0) {
                            progress = ((downloadedSize * 100) / service.totalSize);
                            if (progress > 100) {
                                progress = 100;
                            }
                        }
                        if (service.notification != null && service.notificationManager != null) {
                            Intent notificationIntent = new Intent();
                            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            service.notification.setLatestEventInfo(service.getApplicationContext(), service.appName, service.appName + "更新中..." + progress + "%", contentIntent);
                            service.notificationManager.notify(ClientUpdateService.updateNotificationId, service.notification);
                        }
                    } else if (state == 104) {// 下载出错
                        service.notification = new Notification(R.drawable.egame4g_icon_logo, service.appName + "更新出错", System.currentTimeMillis());
                        service.notification.icon = R.drawable.egame4g_icon_logo_38;// 这个参数是表示在状态栏的图标
                        service.notification.flags = Notification.FLAG_AUTO_CANCEL;// 这个参数表示自动取消（通知栏上点击此通知后自动清除此通知）

                        Intent notificationIntent = new Intent();
                        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        service.notification.setLatestEventInfo(service, service.appName, service.appName + "更新出错,请重新更新", contentIntent);
                        service.notificationManager.notify(ClientUpdateService.updateNotificationId, service.notification);
                        service.stopped = true;
                        service.stopSelf();
                    } else if (state == 100) {// 下载完成
                        // store_path is read once and cached on the service. If it is still empty,
                        // neither branch below runs and the next pass queries again.
                        if (TextUtils.isEmpty(service.apkPath)) {
                            service.apkPath = cursor.getString(cursor.getColumnIndex("store_path"));
                        }
                        L.d("update", "安装包路径:" + service.apkPath);
                        // A non-empty path whose signatures do not match the installed app is
                        // reported as an update error instead of being offered for install.
                        if (!TextUtils.isEmpty(service.apkPath) && !hasInstalledSignatures(service.apkPath)) {
                            service.notification = new Notification(R.drawable.egame4g_icon_logo, service.appName + "更新出错", System.currentTimeMillis());
                            service.notification.icon = R.drawable.egame4g_icon_logo_38;// 这个参数是表示在状态栏的图标
                            service.notification.flags = Notification.FLAG_AUTO_CANCEL;// 这个参数表示自动取消（通知栏上点击此通知后自动清除此通知）

                            Intent notificationIntent = new Intent();
                            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            service.notification.setLatestEventInfo(service, service.appName, service.appName + "更新出错,请重新更新", contentIntent);
                            service.notificationManager.notify(ClientUpdateService.updateNotificationId, service.notification);
                            service.stopped = true;
                            service.stopSelf();
                        } else if (!TextUtils.isEmpty(service.apkPath)) {
                            // Tapping this notification opens the archive through a file URI with
                            // the package-archive MIME type, and auto-cancel clears it afterwards.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" + service.apkPath), "application/vnd.android.package-archive");
                            service.notification = new Notification(R.drawable.egame4g_icon_logo_38, service.appName + "更新完成,点击安装", System.currentTimeMillis());
                            service.notification.icon = R.drawable.egame4g_icon_logo_38;// 这个参数是表示在状态栏的图标
                            service.notification.flags = Notification.FLAG_AUTO_CANCEL;// 这个参数表示自动取消（通知栏上点击此通知后自动清除此通知）

                            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            service.notification.setLatestEventInfo(service, service.appName, service.appName + "更新完成,点击安装", contentIntent);
                            service.notificationManager.notify(ClientUpdateService.updateNotificationId, service.notification);
                            service.stopped = true;
                            service.stopSelf();
                        }
                    }
                } else {
                    // No matching row means the download record is gone, so the notification is
                    // removed instead of replaced.
                    service.stopped = true;
                    service.notificationManager.cancel(ClientUpdateService.updateNotificationId);
                    service.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every pass, including passes that threw, and a failure
                // while closing is ignored.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }
}
