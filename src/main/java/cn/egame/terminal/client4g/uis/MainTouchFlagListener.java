/*
 * Tracks whether a finger is on the left list. It sets leftFingerDown on down and clears it on up
 * or cancel, and it raises the static leftTouchState. Returning false leaves every event to the
 * list itself, so scrolling still works.
 */
package cn.egame.terminal.client4g.uis;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MainTouchFlagListener implements OnTouchListener {

    final Egame4GMainActivity activity;

    MainTouchFlagListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.leftFingerDown = true;
                // The static leftTouchState stays at 1 from the first touch, and the content list
                // checks it before snapping.
                Egame4GMainActivity.leftTouchState = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing this lets the next idle state in MainSnapScrollListener go on to centre
                // the selected row.
                this.activity.leftFingerDown = false;
                break;
        }
        return false;
    }

}
