/*
 * Checks the start-up self-update path. When a newer client is offered, the app downloads its own
 * package and ends with an update notification, whose text depends on whether the downloaded
 * archive's signature matches the installed one. setUp puts the device on mobile LTE, turns the
 * dialog preference off and gives the installed package the signature "0a0b". downloadedSignedWith
 * registers an archive signature at the download path, and startAppAndWaitForUpdateText launches
 * the app and waits for the notification text. The last test launches without setting newerClient
 * itself and expects no download row and no Start broadcast.
 */
package cn.egame.terminal.client4g.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.content.pm.Signature;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.uis.Egame4GFlashActivity;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.download.Engine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.VersionHandler;

/** The start-up version check offering a newer client, its download and the update notification. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @Rule
    public final AppStart start = new AppStart();

    private Application app;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        Engine.onNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE");
        PreferenceUtil.setShowDialog(app, false);
        // The installed client's signature, which is compared against the downloaded archive's
        // signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = sign("0a0b");
    }

    private static Signature[] sign(String hex) {
        return new Signature[]{new Signature(hex)};
    }

    /** The downloaded client, as the package parser would read its signature. */
    private String downloadedSignedWith(String hex) {
        // The expected download path is the files dir's parent, then ".store/", the package name
        // and ".apk". Registering archive info at that path makes the package manager report the
        // given signature for that file.
        String path = app.getFilesDir().getParent() + "/.store/" + pkg + ".apk";
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = sign(hex);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
        return path;
    }

    private Notification startAppAndWaitForUpdateText(String text) {
        // Set before launch so that the start-up version check sees a newer client.
        VersionHandler.newerClient = 99;
        AppStart.launch();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification text is the app name followed by the status text, for example the app
        // name plus "更新完成,点击安装".
        String expected = app.getString(R.string.app_name) + text;
        Engine.waitFor(() -> shadowOf(nm).getNotification(ClientUpdateService.updateNotificationId) != null
                && expected.equals(shadowOf(nm).getNotification(ClientUpdateService.updateNotificationId)
                        .extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        // In both endings, the client's own download row must hold state 100.
        assertEquals(100, (int) Engine.row(pkg).getAsInteger("state"));
        return shadowOf(nm).getNotification(ClientUpdateService.updateNotificationId);
    }

    @Test
    public void newerClientDownloadsAndEndsInTheInstallPrompt() {
        // Same signature as the installed client, so the update is expected to succeed.
        String path = downloadedSignedWith("0a0b");

        Notification done = startAppAndWaitForUpdateText("更新完成,点击安装");
        assertEquals("file://" + path, shadowOf(done.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void newerClientSignedByAnotherKeyEndsInTheErrorText() {
        // A signature different from the installed "0a0b", so the error text is expected.
        downloadedSignedWith("0c0d");

        startAppAndWaitForUpdateText("更新出错,请重新更新");
    }

    @Test
    public void noNewerClientStartsNoDownload() {
        Egame4GFlashActivity flash = AppStart.launch();
        // Waits until the flash screen starts its next activity, then checks that no download row
        // or Start broadcast exists for the client.
        Engine.waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);

        assertNull(Engine.row(pkg));
        assertFalse(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.egame.terminal.download.Start".equals(i.getAction())));
    }
}
