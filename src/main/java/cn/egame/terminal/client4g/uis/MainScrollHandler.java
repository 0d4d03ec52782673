/*
 * Runs the scrolls that other listeners request on the main screen. what 0 centres the selected
 * left-column item in leftListView. what 1 scrolls the content list by arg1 pixels and then
 * realigns the left column.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

class MainScrollHandler extends Handler {

    final Egame4GMainActivity activity;

    MainScrollHandler(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (Build.VERSION.SDK_INT >= 15) {
                    // The selected position plus one is the list position, because child 0 comes
                    // before the real rows. The offset places the row's top so that its centre
                    // sits at halfVisibleHeight. For example, 300 - 100/2 puts the top at 250.
                    this.activity.leftListView
                                        .smoothScrollToPositionFromTop(this.activity.navAdapter
                    .getSelectedPosition() + 1, this.activity.halfVisibleHeight
                            - this.activity.navItemHeight / 2);
                } else {
                    // Below platform level 15, the same placement takes two steps: jump the row to
                    // the top, then scroll back by halfVisibleHeight minus half a row over 400 ms.
                    this.activity.leftListView
                                        .setSelection(this.activity.navAdapter
                    .getSelectedPosition() + 1);
                    this.activity.leftListView
                                        .smoothScrollBy(
                    -this.activity.halfVisibleHeight
                                                + this.activity.navItemHeight
                                                / 2, 400);
                }
                break;
            case 1:
                // A positive arg1 scrolls the content up. The left column is aligned right after
                // the scroll is started, not after it ends.
                this.activity.contentListView.smoothScrollBy(msg.arg1, 500);
                this.activity.scrollLeftToSelected();
                break;
        }
    }

}
