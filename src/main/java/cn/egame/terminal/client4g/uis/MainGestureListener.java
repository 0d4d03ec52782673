/*
 * Snaps the content list to a row after a fling on the main screen. It chooses child 0 or child 1
 * as the target, measures that child's screen position into the shared location array, and sends
 * what 1 to scrollHelper with the distance that brings the child's centre to visibleBottom.
 * Setting flingHandled tells MainTouchListener that the snap was already requested, so it does not
 * send a second one.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class MainGestureListener extends
                                        GestureDetector.SimpleOnGestureListener {

    final Egame4GMainActivity activity;

    MainGestureListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // This is set before the ACTION_UP check, so any fling, even one that sends no message,
        // stops MainTouchListener's own snap.
        this.activity.flingHandled = true;
        if (e2.getAction() == MotionEvent.ACTION_UP) {
            View itemView = this.activity.contentListView.getChildAt(0);
            // The location is measured for child 0 first, so in every case that keeps snapIndex 0,
            // location holds child 0's position when arg1 is computed.
            itemView.getLocationOnScreen(this.activity.location);
            // Only flings faster than 1700 pixels per second pick a target by direction. A
            // positive velocityY (finger moving down) goes back to child 0. A negative one moves
            // to child 1 when there is one.
            if (Math.abs(velocityY) > 1700) {
                if (velocityY > 0) {
                    this.activity.snapIndex = 0;
                } else {
                    if (this.activity.contentListView.getChildCount() == 1) {
                        this.activity.snapIndex = 0;
                    } else {
                        this.activity.snapIndex = 1;
                    }
                    itemView = this.activity.contentListView
                                        .getChildAt(this.activity.snapIndex);
                    itemView.getLocationOnScreen(this.activity.location);
                }
            } else {
                // Below that speed the same past-halfway test as the touch listener decides; an
                // only child stays the target.
                if (this.activity.visibleBottom
                    - this.activity.location[1] > this.activity.contentItemHeight 
                                    - this.activity.currentOffset
                    && this.activity.contentListView.getChildCount() > 1) {
                    this.activity.snapIndex = 1;
                    itemView = this.activity.contentListView
                                        .getChildAt(this.activity.snapIndex);
                    itemView.getLocationOnScreen(this.activity.location);
                } else {
                    this.activity.snapIndex = 0;
                }
            }
            this.activity.message = Message.obtain();
            this.activity.message.what = 1;
            // This is the offset from visibleBottom to the target's vertical centre. For example,
            // with location[1] 380, visibleBottom 500 and a height of 200, arg1 is 380 - 500 + 100
            // = -20, so the list scrolls back by 20 pixels.
            this.activity.message.arg1 = this.activity.location[1]
                                       - this.activity.visibleBottom
                                       + (itemView.getHeight() / 2);
            this.activity.scrollHelper.sendMessage(this.activity.message);
        }
        // Returning false leaves the fling unconsumed, so the detector's caller does not treat the
        // gesture as handled here.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

}
