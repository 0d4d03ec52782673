package cn.egame.terminal.client4g.uis.customView;

import android.graphics.RectF;

/**
 * One hot word of SearchHotView and the area it is drawn in, for hit tests.
 */
public class HotKeyView {

    private final String keyword;

    final RectF bounds;

    HotKeyView(String keyword, RectF bounds) {
        this.keyword = keyword;
        this.bounds = bounds;
    }

    /**
     * Hit test in SearchHotView's own coordinates, the ones layoutKeys used to build bounds.
     */
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    public String getKeyword() {
        return keyword;
    }
}
