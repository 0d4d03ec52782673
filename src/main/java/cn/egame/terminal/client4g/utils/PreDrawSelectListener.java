/*
 * Pre-draw listener that marks the view selected and applies the background colour stored in
 * UIUtils before each draw. It returns true so the draw proceeds.
 */
package cn.egame.terminal.client4g.utils;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawSelectListener implements ViewTreeObserver.OnPreDrawListener {

    final UIUtils uiUtils;

    private final View view;

    PreDrawSelectListener(UIUtils uiUtils, View view) {
        this.uiUtils = uiUtils;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.setSelected(true);
        view.setBackgroundColor(uiUtils.backgroundColor);
        return true;
    }
}
