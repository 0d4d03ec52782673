package cn.egame.terminal.common;

import android.content.Context;
import android.widget.TextView;

/**
 * Puts a state icon on the left of a button's text.
 */
public class IconLoader {

    public static void load(Context context, TextView view, int drawableRes) {
        // Replaces all four compound drawables; the 0s clear top, right and bottom.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
