/*
 * Records the raw screen coordinates of each touch-down into the adapter's touchX and touchY.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.MotionEvent;
import android.view.View;

class OnePicTouchRecordListener implements View.OnTouchListener {
    final OnePicAdapter owner;

    OnePicTouchRecordListener(OnePicAdapter onePicAdapter) {
        owner = onePicAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.touchX = ((int) motionEvent.getRawX());
                owner.touchY = ((int) motionEvent.getRawY());
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it, including
        // clicks.
        return false;
    }
}
