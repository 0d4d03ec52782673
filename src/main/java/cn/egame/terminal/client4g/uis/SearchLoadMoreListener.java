/*
 * Pages the search results. When scrolling changes state, it hides the soft keyboard and, unless
 * loadingMore is set, asks for the next page once the last row is visible and the list holds at
 * least a full page of 20 per loaded page.
 */
package cn.egame.terminal.client4g.uis;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.egame.terminal.client4g.utils.DialogUtil;

class SearchLoadMoreListener implements OnScrollListener {

    final Egame4GSearchActivity activity;

    SearchLoadMoreListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public synchronized void onScrollStateChanged(AbsListView view,
            int scrollState) {
        DialogUtil.closeSoft(this.activity);
        boolean scrollEnd = false;
        if (!this.activity.loadingMore) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                scrollEnd = true;
            }

            if (!scrollEnd) {
                return;
            }
            // For example, with pageNum 0 and a count of 20, the test passes and page 1 is
            // requested. With pageNum 1 and a count of 25, 25 is less than 40, so nothing more is
            // loaded.
            if (view.getCount() >= ((this.activity.pageNum + 1) * 20)
                && scrollEnd) {
                this.activity.pageNum += 1;
                this.activity.doSearch(false);
            }
        }
    }

}
