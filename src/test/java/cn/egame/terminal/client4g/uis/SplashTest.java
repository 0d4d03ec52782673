/*
 * Launches the splash before each test and keeps the permission dialog it shows, then checks both
 * of its buttons. The right button closes the dialog and opens the home screen. It also clears the
 * need to ask again, and leaves the log URL and VIP package name set from the server's answers.
 * The left button finishes the splash without starting anything, and the permission question stays
 * pending.
 */
package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.VipOrderUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public final AppStart start = new AppStart();

    private Egame4GFlashActivity flash;
    private Dialog permission;

    @Before
    public void setUp() throws Exception {
        PreferenceUtil.setLogUrl(RuntimeEnvironment.getApplication(), null); // the version check's answer sets it
        flash = AppStart.launch();
        // Once launch returns, the latest shown dialog is the permission dialog.
        permission = ShadowDialog.getLatestDialog();
    }

    @Test
    public void okKeepsTheChoiceSavesTheServerSettingsAndOpensHome() {
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.right).performClick();

        assertFalse(permission.isShowing());
        AppStart.next(flash, Egame4GMainActivity.class);
        assertFalse(PreferenceUtil.needShowPermission(flash));
        // The saved log URL is the test server's base followed by the log path.
        assertEquals(start.server.base() + "api/v2/egame/log.json", PreferenceUtil.getLogUrl(flash));
        assertEquals("4G游戏免流量包", VipOrderUtil.getInstance().vipBean.packageName);
    }

    @Test
    public void cancelLeaves() {
        permission.findViewById(R.id.left).performClick();

        assertFalse(permission.isShowing());
        assertTrue(flash.isFinishing());
        // Leaving starts no other activity, home screen included.
        assertNull(shadowOf(flash).getNextStartedActivity());
        assertTrue(PreferenceUtil.needShowPermission(flash));
    }
}
