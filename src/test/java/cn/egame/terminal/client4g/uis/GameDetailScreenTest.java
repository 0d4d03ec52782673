package cn.egame.terminal.client4g.uis;

import static cn.egame.terminal.client4g.uis.SearchScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.BigItemAdapter;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.common.FileSizeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import standin.Catalog;
import standin.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class GameDetailScreenTest {

    private MarketServer server;
    private Application app;
    private Egame4GGameInfoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MarketServer.start();
        app = RuntimeEnvironment.getApplication();
        GameListBean game = new GameListBean(app, Catalog.game(1003, server.base()));
        activity = Robolectric.buildActivity(Egame4GGameInfoDetailActivity.class,
                new Intent(app, Egame4GGameInfoDetailActivity.class)
                        .putExtras(Egame4GGameInfoDetailActivity.buildArguments(game))).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_develop)).getChildCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheGame() {
        assertEquals("暗影刺客", text(R.id.tv_title));
        assertEquals(FileSizeUtils.formatSize(app, 9474219), text(R.id.tv_size));
        assertEquals(activity.getString(R.string.egame_game_version, "1.3.0"), text(R.id.tv_version));
        assertEquals("6元", text(R.id.tv_money));
        assertEquals("211", text(R.id.tv_up));
        ViewGroup labels = activity.findViewById(R.id.ll_labels);
        assertEquals(2, labels.getChildCount());
        assertEquals("动作", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_shot)).getChildCount());
    }

    @Test
    public void aScreenshotOpensTheEnlargedPagerAtIt() {
        ((ViewGroup) activity.findViewById(R.id.ll_shot)).getChildAt(1).findViewById(R.id.ivEnlargePic).performClick();
        Intent enlarge = shadowOf(activity).getNextStartedActivity();
        EnlargeImageActivity pager = Robolectric.buildActivity(EnlargeImageActivity.class, enlarge).setup().get();
        ViewPager images = pager.findViewById(R.id.pager);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
        assertEquals(server.base() + "img/shot_3_2.png", enlarge.getStringArrayListExtra("urls").get(1)
                .replace("sml/", ""));
    }

    @Test
    public void aLabelSearchesForIt() {
        ViewGroup labels = activity.findViewById(R.id.ll_labels);
        labels.getChildAt(1).findViewById(R.id.tv_label).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Egame4GSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("格斗", search.getStringExtra("searchKey"));
    }

    @Test
    public void aDeveloperGameOpensItsDetails() {
        ((ViewGroup) activity.findViewById(R.id.ll_develop)).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Egame4GGameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006, ((GameListBean) detail.getParcelableExtra("gameBean")).gameId);
    }

    @Test
    public void aCardsTrailerButtonPlaysItAndThePlayerClosesAtItsEnd() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("freeUrl", server.base().substring(0, server.base().length() - 1)).commit();
        ActivityController<Egame4GMainActivity> home = Robolectric.buildActivity(Egame4GMainActivity.class).setup()
                .windowFocusChanged(true);
        BigItemAdapter cards = home.get().contentAdapter;
        waitFor(() -> home.get().layoutInitialized && cards.getCount() > 2);
        // the third card, 暗影刺客 (1003), has a trailer
        cards.getView(2, null, home.get().contentListView).findViewById(R.id.iv_movie).performClick();
        Intent play = shadowOf(home.get()).getNextStartedActivity();
        Egame4GVideoActivity player = Robolectric.buildActivity(Egame4GVideoActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.videoview);
        assertEquals(Catalog.game(1003, server.base()).optString("video_url"), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        home.pause().stop().destroy();
    }
}
