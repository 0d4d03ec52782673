/*
 * Checks HttpUtils.getString through a TubeTaskListener built as the phone lookup builds it. A
 * good reply reaches the callback with code 0 and the phone number as the first value. A refused
 * connection reaches it with code -1. Both arrive on the main thread. lookUpPhone records the
 * callback's arguments in an Outcome and waits until one arrives.
 */
package cn.egame.terminal.client4g.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import cn.egame.terminal.client4g.uis.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Rule
    public final AppStart start = new AppStart();

    /** What the ResultCallback got, and whether it ran on the main thread. */
    static class Outcome {
        int code;
        Object[] values;
        boolean onMain;
    }

    /** The phone lookup request as UserUtils makes it, to this URL. */
    private static Outcome lookUpPhone(String url) {
        // A one-slot array lets the lambda hand its outcome back to this method.
        final Outcome[] got = new Outcome[1];
        Context ctx = RuntimeEnvironment.getApplication();
        HttpUtils.getString(ctx, url, new TubeTaskListener(ctx, (ArrayList items, int code, Object... values) -> {
            Outcome o = new Outcome();
            o.code = code;
            o.values = values;
            // Compares loopers to record whether the callback ran on the main thread.
            o.onMain = Looper.myLooper() == Looper.getMainLooper();
            got[0] = o;
        }, 13, 0, ""));
        AppStart.waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void getStringDeliversParsedReplyOnMainThread() throws Exception {
        Outcome o = lookUpPhone(Urls.getPhoneByImsi(RuntimeEnvironment.getApplication(), AppStart.IMSI));
        assertEquals(0, o.code);
        assertEquals("13300000001", o.values[0]);
        assertTrue(o.onMain);
    }

    @Test
    public void refusedConnectionEndsInMinusOne() throws Exception {
        int port;
        // Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
        // so the request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Outcome o = lookUpPhone("http://127.0.0.1:" + port + "/phone");
        assertEquals(-1, o.code);
        assertTrue(o.onMain);
    }
}
