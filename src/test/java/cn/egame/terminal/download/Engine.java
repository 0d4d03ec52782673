package cn.egame.terminal.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.utils.DownUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets the app's services run under Robolectric, which records startService calls instead of
 * running them: each recorded start is handed to a service built for it.
 */
public final class Engine {

    private Engine() {
    }

    /** Runs the main looper a little, then every service start recorded so far. */
    public static void pump() {
        // Runs the main-looper tasks that fall due within the next 20 ms, including short delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        runServices();
    }

    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes the intent it returns, so every recorded start runs once. Starts
        // recorded while the loop runs are picked up too, because it reads until none are left.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                // The intent must name its component. An implicit intent has none, and this line
                // then throws.
                Class<? extends Service> type = Class.forName(i.getComponent().getClassName())
                        .asSubclass(Service.class);
                // Each start gets a newly built service, so nothing held in a service instance
                // carries over to the next start, unlike a running service on a device.
                Robolectric.buildService(type, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs what the service posted to the main looper before the next start is handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** AppStart.waitFor, running the services started meanwhile; the download threads run in real time. */
    public static void waitFor(BooleanSupplier condition) {
        AppStart.waitFor(() -> {
            // Services are run on every poll, so starts made by the background download threads
            // are handled while waiting.
            runServices();
            return condition.getAsBoolean();
        });
    }

    /** Puts the device on a connected network of this type (typeName "MOBILE" or "WIFI"). */
    public static void onNetwork(int type, String typeName, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type names, so the private fields are set directly for getTypeName
        // and getSubtypeName to return these.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(info);
    }

    /** The task row of a key, read through the provider, or null. */
    public static ContentValues row(String key) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DownUtils.CONTENT_URI, null, "k_name=?", new String[]{key}, null)) {
            // Only the first matching row is returned.
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues v = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, v);
            return v;
        }
    }

    /** Waits until the state broadcast for the key has been sent and handed to the receivers. */
    public static void waitForBroadcast(String key, int state) {
        // The shadow keeps every broadcast sent so far, so a matching one from earlier in the test
        // also satisfies this.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> key.equals(i.getStringExtra("extra_changed_key"))
                        && i.getIntExtra("extra_changed_status", -1) == state));
        // Delivers the broadcast to receivers on the main looper.
        pump();
    }

    /** Waits until the key's row is in this state, and returns the row. */
    public static ContentValues waitForState(String key, int state) {
        waitFor(() -> row(key) != null && row(key).getAsInteger("state") == state);
        return row(key);
    }
}
