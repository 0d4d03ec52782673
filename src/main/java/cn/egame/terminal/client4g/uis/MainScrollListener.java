package cn.egame.terminal.client4g.uis;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Keeps the content list's highlighted row matching the scroll position and picks which child to
 * snap to once scrolling stops.
 */
class MainScrollListener implements OnScrollListener {

    final Egame4GMainActivity activity;

    MainScrollListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Any scroll puts contentScrollState at 1, and it goes back to -1 once the list comes to
        // rest.
        activity.contentScrollState = 1;
        View itemView = view.getChildAt(0);
        // When the list has no children yet, the selection and snapIndex keep their previous
        // values.
        if (itemView != null) {
            itemView.getLocationOnScreen(this.activity.location);
            // When more of the first child lies above visibleBottom than contentItemHeight minus
            // currentOffset, that row counts as scrolled past, so the next row is selected and
            // becomes the snap target.
            if (this.activity.visibleBottom
                - this.activity.location[1] > this.activity.contentItemHeight

                                         
            - this.activity.currentOffset) {
                this.activity.contentAdapter
                                    .setSelectedPosition(firstVisibleItem);
                this.activity.snapIndex = 1;
            } else {
                // Stepping back one row is kept at zero or higher, so row 0 stays selected at the
                // top.
                this.activity.contentAdapter
                                    .setSelectedPosition(
                firstVisibleItem - 1 >= 0
                                        ? firstVisibleItem - 1
                                        : firstVisibleItem);
                this.activity.snapIndex = 0;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Snapping is skipped while the touch listener still reports a drag in progress,
            // because the up event does the snapping itself.
            if (this.activity.contentListView.scrolling) {
                return;
            }
            this.activity.contentScrollState = -1;
            // snapIndex has to be an existing child before getChildAt can be used; an index that
            // is too large means no snap happens.
            if (this.activity.snapIndex >= 0
                && this.activity.snapIndex < view.getChildCount()) {
                // leftTouchState 1 combined with selectedCol 1 means the left column is being handled,
                // so the content list does not snap.
                if (Egame4GMainActivity.leftTouchState == 1
                    && this.activity.selectedCol == 1) {
                    return;
                }
                View selectedItem = view
                                    .getChildAt(this.activity.snapIndex);
                selectedItem.getLocationOnScreen(this.activity.location);
                this.activity.message = Message.obtain();
                this.activity.message.what = 1;
                // arg1 is the distance that centres the snap child on visibleBottom: its top is
                // 500, visibleBottom is 400 and its height is 120, which gives 500 - 400 + 60 =
                // 160 px.
                this.activity.message.arg1 = this.activity.location[1]
                                           - this.activity.visibleBottom
                                           + (selectedItem.getHeight() / 2);
                this.activity.scrollHelper.sendMessage(this.activity.message);
            }
        }
    }

}
