package cn.egame.terminal.client4g.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.uis.EnlargeImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** Page-trail logs sent when a screen is left, with the phone number found by IMSI in their parameters. */
@RunWith(RobolectricTestRunner.class)
public class PageTrailLogTest {

    @Rule
    public final AppStart start = new AppStart();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SourceUtils.initLogParams(app); // as the splash does before the home screen
    }

    private String leaveScreen() throws Exception {
        // Pausing the activity counts as leaving the screen, and that sends the log off the test
        // thread.
        AppStart.start(EnlargeImageActivity.class, null).pause();
        // poll gives null after 10 seconds with nothing received.
        String reqLog = start.server.pageLog.reqLogs.poll(10, TimeUnit.SECONDS);
        assertTrue("no page log", reqLog != null);
        return reqLog;
    }

    @Test
    public void leavingScreenSendsPageTrailLog() throws Exception {
        PreferenceUtil.setLastInPage(app, SourceUtils.getGameDetailCode()); // a details screen was left before
        String reqLog = leaveScreen();
        // prev_page must come from the page stored by setLastInPage, and curr_page from the screen
        // just left.
        assertTrue(reqLog, reqLog.contains("&prev_page=GD&curr_page=LI&duration="));
        assertTrue(reqLog, reqLog.startsWith("app_key=") && reqLog.contains("&imsi=" + AppStart.IMSI + "&"));
        // The handler queues param before req_log, so once a req_log has arrived its param is
        // already queued and poll needs no wait.
        assertTrue(start.server.pageLog.params.poll().contains("client_id="));
    }

    @Test
    public void phoneFoundByImsiIsSavedAndLogged() throws Exception {
        UserUtils.getPhoneNum(app); // as the home screen does when it opens
        // The lookup saves the number asynchronously. Leaving the screen before it is saved would
        // log no msisdn.
        AppStart.waitFor(() -> CommonUtils.getPhoneNum(app) != null);
        assertEquals("13300000001", CommonUtils.getPhoneNum(app));
        String reqLog = leaveScreen();
        // The trailing & makes sure the whole number matched, not just a prefix of a longer one.
        assertTrue(reqLog, reqLog.contains("&msisdn=13300000001&"));
    }
}
