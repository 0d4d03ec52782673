package cn.egame.terminal.client4g.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.client4g.uis.EnlargeImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import standin.MarketServer;
import standin.PageLogHandler;

/** Page-trail logs sent when a screen is left, with the phone number found by IMSI in their parameters. */
@RunWith(RobolectricTestRunner.class)
public class PageTrailLogTest {

    private MarketServer server;
    private final PageLogHandler log = new PageLogHandler();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460030000000001");
        // Robolectric's default mobile network has no type name, which NetworkUtils.getNetworkType needs
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = MarketServer.start();
        server.handle("/api/v2/egame/log.json", log);
        PreferenceUtil.setLogUrl(app, server.base() + "api/v2/egame/log.json");
        PreferenceUtil.setReverseImsiUrl(app, server.base() + "api/v1/user/reverse/imsi/phone.json");
        SourceUtils.initLogParams(app); // as the splash does before the home screen
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String leaveScreen() throws Exception {
        Robolectric.buildActivity(EnlargeImageActivity.class).setup().pause();
        String reqLog = log.reqLogs.poll(10, TimeUnit.SECONDS);
        assertTrue("no page log", reqLog != null);
        return reqLog;
    }

    @Test
    public void leavingScreenSendsPageTrailLog() throws Exception {
        PreferenceUtil.setLastInPage(app, SourceUtils.getGameDetailCode()); // a details screen was left before
        String reqLog = leaveScreen();
        assertTrue(reqLog, reqLog.contains("&prev_page=GD&curr_page=LI&duration="));
        assertTrue(reqLog, reqLog.startsWith("app_key=") && reqLog.contains("&imsi=460030000000001&"));
        assertTrue(log.params.poll().contains("client_id="));
    }

    @Test
    public void phoneFoundByImsiIsSavedAndLogged() throws Exception {
        UserUtils.getPhoneNum(app); // as the home screen does when it opens
        long end = System.currentTimeMillis() + 10000;
        while (CommonUtils.getPhoneNum(app) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("13300000001", CommonUtils.getPhoneNum(app));
        String reqLog = leaveScreen();
        assertTrue(reqLog, reqLog.contains("&msisdn=13300000001&"));
    }
}
