/*
 * Touch handler for the main screen's guide overlay. The first drag hides the overlay and calls
 * PreferenceUtil.setMainGuide. Every event is consumed, so taps go nowhere while the overlay is
 * shown.
 */
package cn.egame.terminal.client4g.uis;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.egame.terminal.client4g.utils.PreferenceUtil;

class GuideTouchListener implements OnTouchListener {

    final Egame4GMainActivity activity;

    GuideTouchListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                v.setVisibility(View.GONE);
                PreferenceUtil.setMainGuide(this.activity);
                break;
        }
        // Returning true for every action, not only ACTION_MOVE, keeps the events from reaching
        // the views under the overlay.
        return true;
    }

}
