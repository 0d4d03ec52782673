package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.stats.report.StatsReporter;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.VipOrderUtil;
import cn.egame.terminal.download.server.task.DownThreadPool;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import standin.MarketServer;

/**
 * Starts the app as a user does: the server stand-in, a China Telecom SIM and a device id (MEID), the app's
 * server settings (4G host, log, phone lookup, stats upload) at the stand-in, then the launcher activity of
 * the manifest.
 * A test class holds it as a rule: before each test it starts the stand-in and sets the device up, after
 * it destroys the activities shown and stops the stand-in, so no handler or state outlives the test.
 */
public final class AppStart extends ExternalResource {

    /** A China Telecom IMSI that the stand-in's phone lookup knows. */
    public static final String IMSI = "460030000000001";

    /** The phone's device id (a MEID), which the statistics need to be on. */
    public static final String MEID = "A0000012345678";

    /**
     * This is static because show is static. It lists every controller that after() must close.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    /** The stand-in of the running test. */
    public MarketServer server;

    /** The stand-in, and the device and app settings pointed at it, as in a fresh app process. */
    @Override
    protected void before() throws IOException {
        server = MarketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets the app read the IMSI and device id set below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(IMSI);
        phone.setDeviceId(MEID);
        String base = server.base();
        PreferenceUtil.set4GHost(app, base.substring(0, base.length() - 1));
        PreferenceUtil.setLogUrl(app, base + "api/v2/egame/log.json");
        PreferenceUtil.setReverseImsiUrl(app, base + "api/v1/user/reverse/imsi/phone.json");
        StatsReporter.reportUrl = base + "statisGether/androidGzipGether.html";
        ReflectionHelpers.setStaticField(VipOrderUtil.class, "instance", null); // no member state from another test
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : shown) {
            controller.close();
        }
        shown.clear();
        // This undoes the touch mode set in start.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ImageLoader.getInstance().destroy(); // the next test's application sets it up again
        DownThreadPool.getInstance().pauseAll(); // the engine's one worker thread is free for the next test
        server.stop();
    }

    /** The launcher activity, created, resumed, visible and focused. */
    public static Egame4GFlashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be this activity, or the test would start the wrong entry
        // point.
        assertTrue(Egame4GFlashActivity.class.getName().equals(intent.getComponent().getClassName()));
        return show(Egame4GFlashActivity.class, intent);
    }

    /** Waits until the activity starts the next one, and shows that. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent off the queue means a later peek sees only newer starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        return show(type, intent);
    }

    /** Shows an activity (intent null: its plain intent), to be destroyed after the test. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** As show, giving the controller, for a test that moves the activity on through its lifecycle. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone used by touch
        // setup() runs create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Window focus is given by hand, since setup alone leaves it unset.
        controller.windowFocusChanged(true);
        shown.add(controller);
        return controller;
    }

    /** Leaves a shown activity as the Home key does: paused and stopped. */
    public static void leave(Activity activity) {
        for (ActivityController<?> controller : shown) {
            if (controller.get() == activity) {
                // Only the matching controller moves on. Its activity stays in shown and is still
                // closed in after().
                controller.pause().stop();
            }
        }
    }

    /** Home screen shown with its list: laid out and filled from the server. */
    public static void waitForList(Egame4GMainActivity main) {
        waitFor(() -> main.layoutInitialized && main.contentAdapter.getCount() > 0
                && main.contentListView.getChildCount() > 1);
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads get real time. */
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 20 s of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances the main looper's clock by 20 ms and runs what falls due. It then
            // sleeps 10 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
