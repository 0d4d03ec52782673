/*
 * Scroll listener that hides the soft keyboard whenever the search list's scroll state changes.
 * onScroll does nothing.
 */
package cn.egame.terminal.client4g.uis;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.egame.terminal.client4g.utils.DialogUtil;

class SearchScrollListener implements OnScrollListener {

    final Egame4GSearchActivity activity;

    SearchScrollListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DialogUtil.closeSoft(this.activity);
    }

}
