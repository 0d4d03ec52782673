package cn.egame.terminal.client4g.uis.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that remembers where the current touch began and whether a finger is dragging it.
 */
public class MyListview extends ListView {

    /** Set while a finger drags the list; the touch listener clears it when it snaps on release. */
    public boolean scrolling;

    private float startY;

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Raw Y of the current touch's ACTION_DOWN. */
    public float getStartY() {
        return startY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch starts as not dragging, so a plain tap never counts as a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getRawY();
            scrolling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Any move event, however small, counts as a drag.
            scrolling = true;
        }
        // State is recorded before the list and its touch listener see the event.
        return super.dispatchTouchEvent(ev);
    }
}
