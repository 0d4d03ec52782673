package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import app.stats.report.StatsReporter;

import cn.egame.terminal.client4g.utils.PreferenceUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.MarketServer;

/**
 * Starts the app as a user does: the server stand-in, a China Telecom SIM, the app's server settings
 * (freeUrl, the phone lookup, the stats upload) at the stand-in, then the launcher activity of the manifest.
 */
final class AppStart {

    static final String IMSI = "460030123456789";

    private static final List<ActivityController<?>> shown = new ArrayList<>();

    private AppStart() {
    }

    static MarketServer serverAndDevice() throws IOException {
        MarketServer server = MarketServer.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("freeUrl", server.base().substring(0, server.base().length() - 1)).commit();
        PreferenceUtil.setReverseImsiUrl(app, server.base() + "api/v1/user/reverse/imsi/phone.json");
        StatsReporter.reportUrl = server.base() + "statisGether/androidGzipGether.html";
        return server;
    }

    /** The launcher activity, created, resumed, visible and focused. */
    static Egame4GFlashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(Egame4GFlashActivity.class.getName().equals(intent.getComponent().getClassName()));
        return show(Egame4GFlashActivity.class, intent);
    }

    /** Waits until the activity starts the next one, and shows that. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        return show(type, intent);
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone used by touch
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        shown.add(controller);
        return controller.get();
    }

    /** Ends the activities shown and the stand-in, so no handler or state outlives the test. */
    static void close(MarketServer server) {
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
        shown.clear();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        server.stop();
    }

    /** Home screen shown with its list: laid out and filled from the server. */
    static void waitForList(Egame4GMainActivity main) {
        waitFor(() -> main.layoutInitialized && main.contentAdapter.getCount() > 0
                && main.contentListView.getChildCount() > 1);
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads get real time. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
