/*
 * Drives the content list's touch snapping on the main screen. While the finger is down, it passes
 * events to gestureDetector and marks the gesture as moved once it leaves touchSlop. On release
 * after a move, it lets the detector try a fling (MainGestureListener). If no fling was handled,
 * it picks a snap target with the past-halfway test, using computeOffset for the current offset,
 * and sends what 1 to scrollHelper. touchMoved, flingHandled, snapIndex and location are fields
 * shared with the other listeners.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MainTouchListener implements OnTouchListener {

    final Egame4GMainActivity activity;

    MainTouchListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View motionView = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.touchStartY = event.getRawY();
                this.activity.touchMoved = false;
                this.activity.gestureDetector.onTouchEvent(event);
                // falls through: the down event is handled as a move too
            case MotionEvent.ACTION_MOVE:
                if (!this.activity.touchMoved) {
                    // The start point is replaced with the coordinates the content adapter
                    // recorded, so the touchStartY set on ACTION_DOWN is overwritten here.
                    this.activity.touchStartX = this.activity.contentAdapter.touchRawX;
                    this.activity.touchStartY = this.activity.contentAdapter.touchRawY;
                    int x = (int) (event.getRawX() - activity.touchStartX);
                    int y = (int) (event.getRawY() - activity.touchStartY);
                    // The distance is compared squared, so no square root is needed. With
                    // touchSlop 8 the limit is 64: a move of (5, 6) gives 61 and does not count,
                    // while (6, 6) gives 72 and does.
                    if (x * x + y * y >= (this.activity.touchSlop * this.activity.touchSlop)) {
                        this.activity.touchMoved = true;
                    }
                }
                this.activity.gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.activity.contentListView.getChildCount() > 0
                    && this.activity.touchMoved) {
                    // Reset before the up event reaches the detector, so flingHandled afterwards
                    // shows whether onFling ran for this gesture.
                    this.activity.flingHandled = false;
                    this.activity.gestureDetector.onTouchEvent(event);
                    if (!this.activity.flingHandled) {
                        motionView = this.activity.contentListView.getChildAt(0);
                        motionView.getLocationOnScreen(this.activity.location);
                        // With a single child, the test is skipped and child 0 stays the target.
                        if (this.activity.visibleBottom
                            - this.activity.location[1] > this.activity.contentItemHeight
                                                    
            - this.activity.computeOffset(event.getRawY())
                            && this.activity.contentListView.getChildCount() > 1) {
                            this.activity.snapIndex = 1;
                            motionView = this.activity.contentListView
                                                .getChildAt(this.activity.snapIndex);
                            motionView
                                                .getLocationOnScreen(this.activity.location);
                        } else {
                            this.activity.snapIndex = 0;
                        }
                        this.activity.message = Message.obtain();
                        this.activity.message.what = 1;
                        this.activity.message.arg1 = this.activity.location[1]
                                                   - this.activity.visibleBottom
                                                   + (motionView.getHeight() / 2);
                        this.activity.scrollHelper.sendMessage(this.activity.message);
                    }
                    // scrolling is cleared here so that MainScrollListener's idle handling, which
                    // returns early while it is true, can run again. Returning true consumes the
                    // up event.
                    this.activity.contentListView.scrolling = false;
                    return true;
                }
                break;
        }

        return false;
    }

}
