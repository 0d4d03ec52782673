/*
 * Drives the app's broadcast receivers through four cases: package added, package removed, a
 * failed download on a nearly full data partition, and connectivity changes between mobile LTE and
 * Wi-Fi. A main-looper Handler, registered with HandlerManager under keys 1 and 3, records each
 * message it gets as "what:obj". The tests assert on those records, the download provider's rows,
 * the stats log records and the toasts. setUp registers the recorder and tearDown removes it, so a
 * recorder from one test is not left registered for the next.
 */
package cn.egame.terminal.client4g.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.stats.db.StatsDatabase;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.DownloadFromer;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.download.Engine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;

/** The system and download broadcasts the app's manifest receivers answer. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * The package name used both for the download row and for the data URI of the package
     * broadcasts.
     */
    private static final String PKG = "com.example.game.thunder";

    private final List<String> got = new ArrayList<>();
    /**
     * Bound to the main looper, so a message is recorded only when that looper runs; that is why
     * the tests wait or pump before checking got.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Records, for example, "3:com.example.game.thunder" for what 3 with the package as
            // obj, or "999:null" when obj is null.
            got.add(msg.what + ":" + msg.obj);
        }
    };
    @Rule
    public final AppStart start = new AppStart();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HandlerManager.registerHandler(1, recorder);
        HandlerManager.registerHandler(3, recorder);
    }

    @After
    public void tearDown() {
        HandlerManager.unRegisterHandler(1, recorder);
        HandlerManager.unRegisterHandler(3, recorder);
    }

    /**
     * Robolectric registers manifest receivers with their actions only, so a broadcast carrying the
     * package data matches none: it is handed to the manifest's receiver as the system would.
     */
    private void packageBroadcast(String action) {
        new EgamePackageReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + PKG)));
    }

    @Test
    public void packageAddedRemovesItsDownloadAndRefreshesTheLists() {
        // A download row for PKG, so the ADDED broadcast has a row to remove; Engine.row returning
        // null afterwards shows the row is gone.
        ContentValues row = new ContentValues();
        row.put("k_name", PKG);
        row.put("state", 100);
        app.getContentResolver().insert(DownUtils.CONTENT_URI, row);

        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        Engine.waitFor(() -> Engine.row(PKG) == null);
        // Both messages must have arrived: one with what 3 carrying the package name, and one with
        // what 999 and no object.
        assertTrue(got.contains("3:" + PKG));
        assertTrue(got.contains("999:null"));
    }

    @Test
    public void packageRemovedRecordsTheStatsEvent() {
        QasWrapper.prepare(app);

        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
        // Waits for a stats log record of type "0050020004" whose content is the removed package,
        // then pumps so the handler message is delivered too.
        Engine.waitFor(() -> StatsDatabase.getInstance(app).getLogRecords().stream()
                .anyMatch(l -> "0050020004".equals(l.type) && PKG.equals(l.content)));
        Engine.pump();
        assertTrue(got.contains("105:" + PKG));
    }

    @Test
    public void failedDownloadWithLittleFreeSpaceShowsTheStorageToast() throws Exception {
        // The data directory is reported as 100 blocks with 1 free and 1 available, so free space
        // looks almost exhausted when the download fails.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 1, 1);
        // Catalog game 1001 with its download URL pointed at "gone.apk" on the server, so the
        // download is expected to fail.
        JSONObject game = Catalog.game(1001, start.server.base()).put("game_download_url", start.server.base() + "gone.apk");
        DownUtils.processDownloadBean(app, new GameListBean(app, game), DownloadFromer.INDEX_4G);

        Engine.waitFor(() -> app.getString(R.string.egame_manageer_store_full)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The failed download must leave the row for PKG with state 104.
        assertEquals(104, (int) Engine.row(PKG).getAsInteger("state"));
    }

    @Test
    public void networkChangeToAndFrom4GShowsItsToast() {
        // Reports a mobile connection of subtype LTE, then sends the connectivity broadcast that
        // the manifest receiver answers.
        Engine.onNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Engine.pump();
        assertEquals("已切换至4G网络", ShadowToast.getTextOfLatestToast());

        // A switch to Wi-Fi with no subtype must produce the non-4G toast.
        Engine.onNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", "");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Engine.pump();
        assertEquals("当前为非4G网络", ShadowToast.getTextOfLatestToast());
    }
}
