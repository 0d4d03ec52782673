/*
 * Touch listener for big-row state buttons. On ACTION_DOWN it stores the raw screen x and y in the
 * adapter's touchRawX and touchRawY, and ignores all other actions.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.MotionEvent;
import android.view.View;

// 记录点击的位置
class TouchRecordListener implements View.OnTouchListener {

    final BigItemAdapter owner;


    TouchRecordListener(BigItemAdapter owner) {

        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen rather than the view, and are cast
                // down to whole pixels.
                owner.touchRawX = (int) event.getRawX();
                owner.touchRawY = (int) event.getRawY();
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the button's normal press and click
        // handling still runs.
        return false;
    }
}
