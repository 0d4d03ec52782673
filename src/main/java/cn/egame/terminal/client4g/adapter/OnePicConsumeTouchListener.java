/*
 * Returns true for every touch event, so the view it is set on consumes all touches itself.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.MotionEvent;
import android.view.View;

class OnePicConsumeTouchListener implements View.OnTouchListener {
    final OnePicAdapter owner;

    OnePicConsumeTouchListener(OnePicAdapter onePicAdapter) {
        owner = onePicAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
