package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MarketServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.serverAndDevice();
        PreferenceUtil.setShowDialog(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    private Egame4GMainActivity home() {
        Egame4GMainActivity main = AppStart.next(AppStart.launch(), Egame4GMainActivity.class);
        AppStart.waitForList(main);
        return main;
    }

    @Test
    public void listComesFromTheServer() {
        Egame4GMainActivity main = home();

        assertEquals(8, main.contentAdapter.getCount());
        assertEquals(8, main.navAdapter.getCount());
        AppInfoBean first = (AppInfoBean) main.contentAdapter.getItem(0);
        assertEquals("雷霆战机4G", first.gameEntry.gameName);
        assertEquals(first.gameEntry.iconUrl, ((GameListBean) main.navAdapter.getItem(0)).iconUrl);
        TextView name = main.contentListView.getChildAt(1).findViewById(R.id.last_show);
        assertEquals("雷霆战机4G", name.getText().toString());
    }

    @Test
    public void loadErrorDialogWhenTheServerIsDown() {
        server.stop();
        Egame4GMainActivity main = AppStart.show(Egame4GMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Egame4GMainActivity.class));
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != main.loadingDialog);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_loading_error_message),
                shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.waitFor(main::isFinishing);
    }

    @Test
    public void theTwoListsKeepInStep() {
        Egame4GMainActivity main = home();

        shadowOf(main.leftListView).performItemClick(4); // the fourth category (after the spacer row)
        AppStart.waitFor(() -> main.navAdapter.getSelectedPosition() == 3
                && main.contentAdapter.getSelectedPosition() == 3);

        main.contentListView.smoothScrollBy(2 * main.contentItemHeight, 300); // the cards flung on by two
        AppStart.waitFor(() -> main.contentAdapter.getSelectedPosition() == 5
                && main.navAdapter.getSelectedPosition() == 5);
    }
}
