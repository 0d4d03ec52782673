/*
 * Keeps the left column's selection in step with its scroll position. On each scroll, it measures
 * one visible child against visibleBottom and turns the pixel distance into a row index
 * (leftSelectedIndex), which it pushes to navAdapter. Once the list is idle and no finger is down,
 * it clears selectedCol, asks scrollHelper (what 0) to centre the selected row, and calls
 * showSelectedItem. Each branch checks navItemHeight != 0 because the distance is divided by it.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MainSnapScrollListener implements OnScrollListener {

    final Egame4GMainActivity activity;

    MainSnapScrollListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // selectedCol 1 marks the left column as the one in motion. MainScrollListener reads it
        // together with leftTouchState to skip the content snap.
        this.activity.selectedCol = 1;
        // At the top of the list, child 1 is measured because child 0 comes before the real rows.
        // A remainder above half of navItemHeight rounds the row count up. The result is kept at
        // zero or higher.
        if (firstVisibleItem == 0
            && this.activity.navItemHeight != 0 && view.getChildCount() > 1) {
            View itemView = view.getChildAt(1);
            itemView.getLocationOnScreen(this.activity.location);
            // For example, with visibleBottom 500, navItemHeight 100 and child 1 at 240, the
            // distance is 310. The remainder of 10 is not above 50, so the index becomes 310 / 100
            // - 1 = 2.
            int distance = this.activity.visibleBottom
                       + this.activity.navItemHeight / 2 - this.activity.location[1];
            this.activity.leftSelectedIndex 
                       = distance % this.activity.navItemHeight > this.activity.navItemHeight / 2 
                       ? distance / this.activity.navItemHeight 
                       : distance / this.activity.navItemHeight - 1;
            this.activity.leftSelectedIndex = this.activity.leftSelectedIndex < 0 
                       ? 0 
                       : this.activity.leftSelectedIndex;
        } else if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
                   && this.activity.navItemHeight != 0) {
            View itemView = view.getChildAt(visibleItemCount - 1);
            itemView.getLocationOnScreen(this.activity.location);
            // For example, with the last child at 700 and visibleBottom 500, the distance is 700 -
            // 500 + 50 = 250. The remainder of 50 is not above 50, so 2 rows fit below the line.
            // With 12 items, the index is 12 - 2 - 2 = 8.
            int distance = this.activity.location[1] - this.activity.visibleBottom
                       + this.activity.navItemHeight / 2;
            this.activity.leftSelectedIndex = 
                       distance % this.activity.navItemHeight > this.activity.navItemHeight / 2 
                       ? distance / this.activity.navItemHeight + 1 
                       : distance / this.activity.navItemHeight;
            this.activity.leftSelectedIndex = totalItemCount - 2 - this.activity.leftSelectedIndex;
        } else if (view.getChildCount() > 2 && this.activity.navItemHeight != 0) {
            View itemView = view.getChildAt(1);
            itemView.getLocationOnScreen(this.activity.location);
            // In the middle of the list, the index is counted from child 1 like the top case, but
            // it rounds one higher and adds firstVisibleItem - 1 to turn a visible-row count into
            // an adapter position.
            int distance = this.activity.visibleBottom + this.activity.navItemHeight / 2 - this.activity.location[1];
            this.activity.leftSelectedIndex = distance % this.activity.navItemHeight 
                         > this.activity.navItemHeight / 2 
                         ? distance / this.activity.navItemHeight + 1 
                         : distance / this.activity.navItemHeight;
            this.activity.leftSelectedIndex = this.activity.leftSelectedIndex + firstVisibleItem - 1;
        }
        // When no branch matches, for example when there are two or fewer children away from the
        // ends, the previous leftSelectedIndex is pushed again unchanged.
        this.activity.navAdapter
                            .setSelectedPosition(this.activity.leftSelectedIndex);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // No snap happens while a finger is still on the left list, that is while leftFingerDown
            // is true.
            if (this.activity.leftFingerDown) {
                return;
            }
            this.activity.selectedCol = -1;
            this.activity.message = Message.obtain();
            this.activity.message.what = 0;
            this.activity.scrollHelper.sendMessage(this.activity.message);
            this.activity.showSelectedItem();
        }
    }

}
