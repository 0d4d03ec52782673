/*
 * Runs the stats pipeline under Robolectric through QasWrapper and checks both the rows in
 * StatsDatabase and the JSON the test server receives. Each test begins with QasWrapper.prepare
 * and init, then waits on drain so background stats work has settled before the asserts. Uploads
 * are read from the server's queue with a 20-second limit. The default uncaught-exception handler
 * is saved and put back around every test, because the crash test replaces it.
 */
package app.stats.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.stats.db.StatsDatabase;
import app.stats.model.EventRecord;
import app.stats.model.LogRecord;
import app.stats.model.TrafficRecord;
import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.uis.EnlargeImageActivity;
import cn.egame.terminal.client4g.utils.QasWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/**
 * The stats jobs through the app: the start's QasWrapper.init, a screen's onResume / onPause, the exit's
 * QasWrapper.exit and an uncaught exception.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /**
     * The AppStart rule supplies the test server whose stats upload queue these tests read.
     */
    @Rule
    public final AppStart start = new AppStart();

    private Application app;
    private StatsDatabase db;
    private Thread.UncaughtExceptionHandler oldHandler;

    @Before
    public void startSession() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Saved before the setup or a test changes the handler for the whole process, and put back
        // in stop.
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        db = StatsDatabase.getInstance(app);
        QasWrapper.prepare(app);
        QasWrapper.init(app);
        drain();
    }

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
    }

    /** Waits until every task queued on the stats pool so far has finished. */
    private static void drain() throws Exception {
        // The barrier needs three parties: the two tasks queued on the pool and this thread. It
        // opens only after both tasks have started. The 20-second limit makes a stuck pool fail
        // with a timeout instead of hanging the test.
        CyclicBarrier barrier = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            StatsReporter.exec.execute(() -> {
                try {
                    barrier.await();
                } catch (Exception ignored) {
                }
            });
        }
        barrier.await(20, TimeUnit.SECONDS);
    }

    private void leaveScreen() throws Exception {
        // Opening the screen and then pausing it is what records a page event for that activity.
        AppStart.start(EnlargeImageActivity.class, null).pause();
        drain();
    }

    private JSONObject nextStartUpload() throws Exception {
        QasWrapper.init(app);
        // poll returns null on timeout, and the assertion turns that into a clear failure.
        String body = start.server.stats.uploads.poll(20, TimeUnit.SECONDS);
        assertNotNull("no upload at start", body);
        // Draining after the upload lets work queued alongside it, such as clearing the stored
        // rows, finish before the test reads the database.
        drain();
        return new JSONObject(body);
    }

    @Test
    public void startUploadsPreviousSessionThenClearsRows() throws Exception {
        // Produces a page event, a log row and the exit's traffic row within the current session.
        leaveScreen();
        QasWrapper.onEvent(QasWrapper.KEY_QAS_INSTALL, "程序卸载", "com.example.game");
        QasWrapper.exit();
        drain();

        // This second init uploads what the earlier session stored.
        JSONObject upload = nextStartUpload();
        assertEquals("EnlargeImageActivity", upload.getJSONArray("events").getJSONObject(0).getString("name"));
        JSONArray logs = upload.getJSONArray("logs");
        // The test expects an extras log first, then the event's log, whose content is the package
        // passed to onEvent.
        assertEquals("extras", logs.getJSONObject(0).getString("type"));
        assertEquals("com.example.game", logs.getJSONObject(1).getString("content"));
        JSONArray traffic = upload.getJSONArray("traffic");
        // The exit's traffic row comes first with reportType 0, and the next row has reportType 2.
        assertEquals(0, traffic.getJSONObject(0).getInt("reportType"));
        assertEquals(2, traffic.getJSONObject(1).getInt("reportType"));
        assertEquals(AppStart.MEID, upload.getJSONObject("session").getString("deviceId"));
        assertEquals(1, upload.getJSONObject("session").getInt("appId"));
        // The start upload must leave all three tables empty.
        assertTrue(db.getEventRecords().isEmpty());
        assertTrue(db.getLogRecords().isEmpty());
        assertTrue(db.getTrafficRecords().isEmpty());
    }

    @Test
    public void leavingScreenStoresPageEvent() throws Exception {
        leaveScreen();
        List<EventRecord> events = db.getEventRecords();
        assertEquals(1, events.size());
        assertEquals("EnlargeImageActivity", events.get(0).name);
        // The stored value must not order after the record's time when compared with compareTo.
        assertTrue(events.get(0).value.compareTo(events.get(0).time) <= 0);
    }

    @Test
    public void uncaughtExceptionIsStoredThenUploadedAtNextStart() throws Exception {
        // A no-op default handler stops the crashing thread from affecting the test run. onError
        // is called after it, so the handler it sets up is the one in place when the thread
        // throws.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        QasWrapper.onError(app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join ensures the exception has been handled before the log table is read.
        crashing.join();
        List<LogRecord> logs = db.getLogRecords();
        assertEquals("crashReport", logs.get(0).type);
        assertTrue(logs.get(0).content.contains("IllegalStateException: boom"));

        // Index 1, because the start upload puts another log ahead of the crash, as the extras
        // entry in the first test shows.
        JSONObject crash = nextStartUpload().getJSONArray("logs").getJSONObject(1);
        assertEquals("crashReport", crash.getString("type"));
    }

    @Test
    public void exitEndsSessionWithTrafficRow() throws Exception {
        // Read before exit, since exit resets sessionId to the empty string, as the last assertion
        // checks.
        String sessionId = StatsReporter.sessionId;
        QasWrapper.exit();
        drain();
        TrafficRecord last = db.getLastTraffic();
        // The exit's traffic row records the session that ended as previousSessionId.
        assertEquals(sessionId, last.previousSessionId);
        assertEquals(0, last.reportType);
        assertEquals("", StatsReporter.sessionId);
    }
}
