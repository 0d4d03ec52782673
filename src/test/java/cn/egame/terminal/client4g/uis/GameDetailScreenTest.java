/*
 * Opens the detail screen for catalog game 1003, passing its GameListBean through buildArguments.
 * It then waits until the developer section holds two games, which marks the server data as
 * loaded. The tests check the shown fields, and that tapping a screenshot, a label or a developer
 * game starts the matching activity with the right extras.
 */
package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.common.FileSizeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Catalog;

@RunWith(RobolectricTestRunner.class)
public class GameDetailScreenTest {

    @Rule
    public final AppStart start = new AppStart();

    private Application app;
    private Egame4GGameInfoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameListBean game = new GameListBean(app, Catalog.game(1003, start.server.base()));
        activity = AppStart.show(Egame4GGameInfoDetailActivity.class, new Intent(app, Egame4GGameInfoDetailActivity.class)
                .putExtras(Egame4GGameInfoDetailActivity.buildArguments(game)));
        // Two children in ll_develop is the loaded state; blocking on it means no test reads a
        // half-filled screen.
        AppStart.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_develop)).getChildCount() == 2);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheGame() {
        assertEquals("暗影刺客", text(R.id.tv_title));
        // The size is compared with the app's own formatting of 9474219 bytes, so the expected
        // text follows whatever units FileSizeUtils picks.
        assertEquals(FileSizeUtils.formatSize(app, 9474219), text(R.id.tv_size));
        assertEquals(activity.getString(R.string.egame_game_version, "1.3.0"), text(R.id.tv_version));
        assertEquals("6元", text(R.id.tv_money));
        assertEquals("211", text(R.id.tv_up));
        ViewGroup labels = activity.findViewById(R.id.ll_labels);
        // Game 1003 must show two labels, the first "动作", and three screenshots.
        assertEquals(2, labels.getChildCount());
        assertEquals("动作", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_shot)).getChildCount());
    }

    @Test
    public void aScreenshotOpensTheEnlargedPagerAtIt() {
        ((ViewGroup) activity.findViewById(R.id.ll_shot)).getChildAt(1).findViewById(R.id.ivEnlargePic).performClick();
        // The second screenshot was tapped, so the pager must open with three images and current
        // item 1.
        EnlargeImageActivity pager = AppStart.next(activity, EnlargeImageActivity.class);
        ViewPager images = pager.findViewById(R.id.pager);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
        // With "sml/" removed, the second URL handed to the pager must equal the server's
        // img/shot_3_2.png.
        assertEquals(start.server.base() + "img/shot_3_2.png", pager.getIntent().getStringArrayListExtra("urls").get(1)
                .replace("sml/", ""));
    }

    @Test
    public void aLabelSearchesForIt() {
        ViewGroup labels = activity.findViewById(R.id.ll_labels);
        // Tapping the second label must start the search activity with that label, "格斗", as
        // searchKey.
        labels.getChildAt(1).findViewById(R.id.tv_label).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Egame4GSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("格斗", search.getStringExtra("searchKey"));
    }

    @Test
    public void aDeveloperGameOpensItsDetails() {
        ((ViewGroup) activity.findViewById(R.id.ll_develop)).getChildAt(1).performClick();
        // The second developer game must be catalog game 1006, passed on as the "gameBean"
        // parcelable.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Egame4GGameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006, ((GameListBean) detail.getParcelableExtra("gameBean")).gameId);
    }
}
