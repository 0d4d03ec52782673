/*
 * Drives downloads of catalog game 1001 through DownUtils calls, as the card buttons make them.
 * Engine looks up the download row by package name: state 100 means finished, and 103 means paused
 * with a partial path ending in .apk.ct. pauseHalfway prepares a paused download by holding the
 * served file halfway with a latch, pausing, waiting for the pool to stop and then releasing the
 * latch. Both resume tests start from it. The last test puts the app's process in the background,
 * so the finished download opens no installer until the button is pressed again.
 */
package cn.egame.terminal.client4g.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.download.Engine;
import cn.egame.terminal.download.server.task.DownThreadPool;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApkHandler;
import standin.Catalog;

/** The download buttons' paths: DownUtils broadcasts, DownloadReceiver, DownloadService, the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownUtilsTest {

    /**
     * Package of game 1001; the download row and the saved file name are keyed by it.
     */
    private static final String PKG = "com.example.game.thunder";

    @Rule
    public final AppStart start = new AppStart();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The card's download button, as DownloadClickListener presses it. */
    private void pressDownload() {
        GameListBean game = new GameListBean(app, Catalog.game(1001, start.server.base()));
        DownUtils.processDownloadBean(app, game, DownloadFromer.INDEX_4G);
    }

    @Test
    public void downloadFinishesIntoTheSavePathAndOpensTheInstaller() throws Exception {
        pressDownload();

        // Waits for the row to reach state 100, finished, and returns its values.
        ContentValues row = Engine.waitForState(PKG, 100);
        File apk = new File(row.getAsString("store_path"));
        assertEquals(PKG + ".apk", apk.getName());
        // The saved file must be as long as the served APK, and size_d must record that same
        // length.
        assertEquals(ApkHandler.apk().length, apk.length());
        assertEquals(apk.length(), (long) row.getAsLong("size_d"));
        Engine.waitForBroadcast(PKG, 100);
        // A finished download opens the installer with a file URI for the saved path.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());
    }

    /** Starts the download and pauses it while the stand-in has sent half the file. */
    private void pauseHalfway() {
        // This latch keeps the served file halfway until it is counted down.
        ApkHandler.hold = new CountDownLatch(1);
        pressDownload();
        // Waits until the half point is reached, taking the permit with tryAcquire.
        Engine.waitFor(ApkHandler.halfSent::tryAcquire);

        DownUtils.pauseDownload(app, PKG);
        // The task must have stopped before the latch is released, so the rest of the file is
        // never read by it.
        Engine.waitFor(() -> !DownThreadPool.getInstance().isRunning(PKG));
        ApkHandler.hold.countDown();
        // A paused row keeps its partial file under the .ct suffix.
        assertTrue(Engine.waitForState(PKG, 103).getAsString("store_path").endsWith(".apk.ct"));
    }

    @Test
    public void pauseStopsAt103AndContinueFinishes() throws Exception {
        pauseHalfway();
        DownUtils.continueDownload(app, PKG);
        assertEquals(ApkHandler.apk().length, (long) Engine.waitForState(PKG, 100).getAsLong("size_d"));
    }

    @Test
    public void startAllResumesPausedRows() throws Exception {
        pauseHalfway();
        DownUtils.startAll(app); // as the home screen does when it opens
        assertEquals(ApkHandler.apk().length, (long) Engine.waitForState(PKG, 100).getAsLong("size_d"));
    }

    @Test
    public void cancelRemovesRowAndFile() {
        pressDownload();
        // The download runs to the end first, so a whole file exists for cancel to remove.
        File apk = new File(Engine.waitForState(PKG, 100).getAsString("store_path"));

        DownUtils.cancelDownload(app, PKG);
        // The row goes away first, and the file must be gone as well.
        Engine.waitFor(() -> Engine.row(PKG) == null);
        assertFalse(apk.exists());
    }

    @Test
    public void installButtonOpensTheInstallerWhenTheAppWasNotOnTop() {
        // The app's own process is given background importance, the case in which a finished
        // download starts no installer.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        pressDownload();
        String path = Engine.waitForState(PKG, 100).getAsString("store_path");
        Engine.waitForBroadcast(PKG, 100);
        assertNull(shadowOf(app).getNextStartedActivity());

        GameListBean game = new GameListBean(app, Catalog.game(1001, start.server.base()));
        // A bean built after the download reads state 100, so pressing the same button now opens
        // the installer.
        assertEquals(100, game.downloadState);
        DownUtils.processDownloadBean(app, game, DownloadFromer.INDEX_4G);
        assertEquals("file://" + path, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
