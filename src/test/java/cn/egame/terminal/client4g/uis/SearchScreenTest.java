/*
 * Drives the search screen, opened fresh before each test, through its input box and search icon,
 * and reads results from resultAdapter and the list views. The first test chains the whole flow in
 * order: a keyword search, re-sorting through the sort dialog, opening a result's details, picking
 * an auto-complete suggestion, and a search with no hits. The paging test replaces the search
 * endpoint with a handler that serves 23 generated hits in pages, then reports an idle scroll at
 * the end of the list.
 */
package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Catalog;
import standin.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Rule
    public final AppStart start = new AppStart();

    private Egame4GSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.show(Egame4GSearchActivity.class, null);
    }

    /**
     * Joins result names, each followed by a comma, so two results give "A,B," and their order is
     * checked in one comparison.
     */
    private String names() {
        StringBuilder s = new StringBuilder();
        for (Object o : activity.resultAdapter.getItems()) {
            s.append(((GameListBean) o).gameName).append(',');
        }
        return s.toString();
    }

    /**
     * Sets the text and clicks the search icon as a user would; results arrive later, so callers
     * wait for them.
     */
    private void search(String key) {
        activity.searchInput.setText(key);
        activity.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void searchListsMatchesSortsAndOpensDetails() {
        search("赛车");
        // Two catalog games match this keyword; both the count and the count label are checked.
        AppStart.waitFor(() -> activity.resultAdapter.getCount() == 2);
        assertEquals("极速狂飙,城市飞车,", names());
        assertEquals(activity.getString(R.string.egame_search_result_num, "2"),
                ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        activity.findViewById(R.id.click_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        ListView options = sort.findViewById(R.id.lv_moreRank);
        shadowOf(options).performItemClick(2); // 最热, order_id 1101: most talked about first
        AppStart.waitFor(() -> activity.resultAdapter.getCount() == 2);
        assertEquals("城市飞车,极速狂飙,", names());

        // The first row after sorting is opened, and the started details intent must carry that
        // game's bean.
        shadowOf(activity.resultList).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Egame4GGameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1008, ((GameListBean) detail.getParcelableExtra("gameBean")).gameId);

        // a typed word offers suggestions; a picked one is the only result
        activity.searchInput.setText("极速");
        AppStart.waitFor(() -> activity.autoAdapter.getCount() > 0);
        shadowOf(activity.autoCompleteList).performItemClick(0);
        // Asserted right after the click with no wait: the picked suggestion alone fills the list.
        assertEquals(1, activity.resultList.getCount());
        assertEquals("极速狂飙,", names());

        search("无此游戏");
        // The count line turns visible once the empty answer arrives; the list is then hidden and
        // the count reads 0.
        AppStart.waitFor(() -> activity.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.resultList.getVisibility());
        assertEquals(activity.getString(R.string.egame_search_result_num, "0"),
                ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 23 hits: a page of 20, then 3 more.
        start.server.handle("/api/v2/mobile/search/result.json", ex -> {
            // Pages count from 0, so page 0 yields g0 to g19 and page 1 yields g20 to g22, where
            // min(23, 40) caps the loop.
            int page = Integer.parseInt(MarketServer.query(ex, "current_page"));
            JSONArray list = new JSONArray();
            try {
                for (int i = page * 20; i < Math.min(23, page * 20 + 20); i++) {
                    // Each hit copies the first catalog game's JSON and renames it, so the hits
                    // differ only by name.
                    list.put(new JSONObject(Catalog.games(start.server.base()).get(0).toString()).put("game_name", "g" + i));
                }
                MarketServer.sendExt(ex, new JSONObject().put("main", new JSONObject().put("total", "23")
                        .put("content", new JSONObject().put("game_list", list))));
            } catch (org.json.JSONException e) {
                // The JSONException is wrapped in an unchecked exception to leave the handler.
                throw new IllegalStateException(e);
            }
        });
        search("g");
        AppStart.waitFor(() -> activity.resultAdapter.getCount() == 20);
        ListView list = activity.resultList;
        // Selecting the last row and idling the looper puts the list at its end; the idle scroll
        // state is then handed straight to the screen's listener.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppStart.waitFor(() -> activity.resultAdapter.getCount() == 23);
        // pageNum 1 is the second page, counting from 0.
        assertEquals(1, activity.pageNum);
        assertTrue(names().endsWith("g22,"));
        // No footer view is left once all 23 hits are shown.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void anEmptyBoxAsksForAKeyword() {
        // A keyword of only spaces counts as empty: the prompt toast shows and no search result
        // appears.
        search("  ");
        assertEquals(activity.getString(R.string.egame_searchNoKeyTip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.resultAdapter.getCount());
    }
}
