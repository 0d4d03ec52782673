/*
 * Touch listener whose onTouch always returns true, so the view it is attached to claims every
 * gesture and the event goes no further.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.MotionEvent;
import android.view.View;

// 消费所有触摸事件
class ConsumeTouchListener implements View.OnTouchListener {

    final BigItemAdapter owner;

    ConsumeTouchListener(BigItemAdapter owner) {

        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        return true;
    }
}
