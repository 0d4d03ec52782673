/*
 * Runs the home screen from a real launch: the flash activity first, then the main activity,
 * waiting until its card list is laid out and filled from the server. The tests check the eight
 * games in both the card list and the left navigation list, a card's download and trailer buttons,
 * and the error dialog when the server is down. They also check that the two lists keep the same
 * selection through taps, scrolls and drags. Both list views have a row before the first game, so
 * child or item 1 is game 0. drag and touch feed timed MotionEvents through the activity, with the
 * clock moved to each event's time, and assertCentred checks the selection and the card's
 * on-screen centre.
 */
package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.download.Engine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import standin.Catalog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final AppStart start = new AppStart();

    @Before
    public void setUp() throws Exception {
        // The dialog preference is off and the first-run guide is marked as seen, so nothing
        // covers the home screen.
        PreferenceUtil.setShowDialog(RuntimeEnvironment.getApplication(), false);
        PreferenceUtil.setMainGuide(RuntimeEnvironment.getApplication()); // the first-run guide seen
    }

    private Egame4GMainActivity home() {
        // Launches the flash activity, waits for it to start the main activity, shows that
        // activity, then waits for its list.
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
        // Child 1, not child 0, because a spacer row comes first in both lists.
        TextView name = main.contentListView.getChildAt(1).findViewById(R.id.last_show);
        assertEquals("雷霆战机4G", name.getText().toString());
        TextView navTitle = main.leftListView.getChildAt(1).findViewById(R.id.tv_icon);
        assertEquals("雷霆战机4G", navTitle.getText().toString());
    }

    @Test
    public void aCardsButtonsDownloadItsGameAndPlayItsTrailer() {
        Egame4GMainActivity main = home();
        TextView button = main.contentListView.getChildAt(1).findViewById(R.id.state); // the selected card's
        assertEquals(main.getString(R.string.egame_manage_download), button.getText().toString());
        button.performClick();
        // Waits until the same card's button turns from the download label to the install label,
        // which shows the download has run to its end.
        Engine.waitFor(() -> main.getString(R.string.egame_manage_install).equals(((TextView) main.contentListView
                .getChildAt(1).findViewById(R.id.state)).getText().toString()));

        // Position 2's trailer button. The player must get game 1003's video_url, start playing
        // and finish itself once playback completes.
        main.contentAdapter.getView(2, null, main.contentListView).findViewById(R.id.iv_movie).performClick();
        Egame4GVideoActivity player = AppStart.next(main, Egame4GVideoActivity.class);
        VideoView video = player.findViewById(R.id.videoview);
        assertEquals(Catalog.game(1003, start.server.base()).optString("video_url"), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void loadErrorDialogWhenTheServerIsDown() {
        // The server is stopped before the main activity is shown, so its load fails.
        start.server.stop();
        Egame4GMainActivity main = AppStart.show(Egame4GMainActivity.class, null);
        // Waits until some dialog other than the loading dialog is the latest; that is the error
        // dialog read next.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != main.loadingDialog);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_loading_error_message),
                shadowOf(error).getMessage().toString());
        // The negative button must finish the activity.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.waitFor(main::isFinishing);
    }

    @Test
    public void theTwoListsKeepInStep() {
        Egame4GMainActivity main = home();

        // Because of the spacer row, list item 4 is game 3, so both adapters must select position
        // 3.
        shadowOf(main.leftListView).performItemClick(4); // the fourth category (after the spacer row)
        AppStart.waitFor(() -> main.navAdapter.getSelectedPosition() == 3
                && main.contentAdapter.getSelectedPosition() == 3);

        // Scrolling two card heights on from game 3 must select game 5 in both lists.
        main.contentListView.smoothScrollBy(2 * main.contentItemHeight, 300); // the cards flung on by two
        AppStart.waitFor(() -> main.contentAdapter.getSelectedPosition() == 5
                && main.navAdapter.getSelectedPosition() == 5);

        // With dy -100 the drag is ten moves of -10 px, 10 ms apart, released with no pause, so
        // the fling moves on one game to 6.
        drag(main, -100, 0); // a short swipe up: the next game
        assertCentred(main, 6);
        // Two fifths of a card, held still for 300 ms, must snap back to 6; three fifths must move
        // back to 5.
        drag(main, main.contentItemHeight * 2 / 5, 300); // a slow drag down of less than half a card: back
        assertCentred(main, 6);
        drag(main, main.contentItemHeight * 3 / 5, 300); // of more than half: the previous game
        assertCentred(main, 5);
    }

    /** Drags the cards by dy px in ten moves 10 ms apart, holds still for holdMs, lifts and lets them snap. */
    private static void drag(Egame4GMainActivity main, int dy, int holdMs) {
        int[] list = new int[2];
        main.contentListView.getLocationOnScreen(list);
        float x = list[0] + main.contentListView.getWidth() / 2f;
        // Starts half of dy above the list's centre (below it when dy is negative), so the whole
        // gesture is centred on the list.
        float y = list[1] + main.contentListView.getHeight() / 2f - dy / 2f;
        long down = SystemClock.uptimeMillis();
        touch(main, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            // Move i comes at down + 10 * i ms and covers i tenths of dy. For example, dy = -100
            // gives y - 10 at 10 ms, on up to y - 100 at 100 ms.
            touch(main, down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        // A repeat of the last position at down + 100 + holdMs. With holdMs 0 it has the same time
        // as the tenth move; with 300 the finger rests, so the release carries no speed.
        touch(main, down, down + 100 + holdMs, MotionEvent.ACTION_MOVE, x, y + dy); // the finger still
        touch(main, down, down + 100 + holdMs, MotionEvent.ACTION_UP, x, y + dy);
        // Two seconds of main-looper time let the snap animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void touch(Egame4GMainActivity main, long down, long time, int action, float x, float y) {
        // The clock is set to each event's time before dispatch, so code that reads the time while
        // handling the event sees the event's own time.
        SystemClock.setCurrentTimeMillis(time);
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        // Dispatched through the activity, so the touch reaches the card list through the window,
        // as a finger's would.
        main.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool.
        event.recycle();
    }

    /** The game at this position is selected in both lists, and its card is centred in the card list. */
    private static void assertCentred(Egame4GMainActivity main, int position) {
        AppStart.waitFor(() -> main.contentAdapter.getSelectedPosition() == position
                && main.navAdapter.getSelectedPosition() == position);
        // The child index is position + 1 minus the first visible position, because of the spacer
        // row; for example, position 6 with first visible 5 is child 2.
        View card = main.contentListView.getChildAt(position + 1 - main.contentListView.getFirstVisiblePosition());
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        // Centred means the card's vertical middle on screen equals main.visibleBottom.
        assertEquals(main.visibleBottom, at[1] + card.getHeight() / 2);
    }
}
