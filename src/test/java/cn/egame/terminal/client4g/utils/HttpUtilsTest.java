package cn.egame.terminal.client4g.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;

import standin.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /** What the ResultCallback got, and whether it ran on the main thread. */
    static class Outcome {
        int code;
        Object[] values;
        boolean onMain;
    }

    private static Outcome lookUpPhone(String url) throws InterruptedException {
        final Outcome[] got = new Outcome[1];
        Context ctx = RuntimeEnvironment.getApplication();
        HttpUtils.getString(ctx, url, new TubeTaskListener(ctx, (ArrayList items, int code, Object... values) -> {
            Outcome o = new Outcome();
            o.code = code;
            o.values = values;
            o.onMain = Looper.myLooper() == Looper.getMainLooper();
            got[0] = o;
        }, 13, 0, ""));
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", got[0]);
        return got[0];
    }

    @Test
    public void getStringDeliversParsedReplyOnMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460030000000001");
        MarketServer server = MarketServer.start();
        final String[] reqLog = new String[1];
        server.handle("/phone", ex -> {
            reqLog[0] = ex.getRequestHeaders().getFirst("req_log");
            MarketServer.sendExt(ex, "{\"phone\":\"18900000001\"}");
        });
        try {
            Outcome o = lookUpPhone(server.base() + "phone");
            assertEquals(0, o.code);
            assertEquals("18900000001", o.values[0]);
            assertTrue(o.onMain);
            assertEquals("imsi=460030000000001", reqLog[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedConnectionEndsInMinusOne() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Outcome o = lookUpPhone("http://127.0.0.1:" + port + "/phone");
        assertEquals(-1, o.code);
        assertTrue(o.onMain);
    }
}
