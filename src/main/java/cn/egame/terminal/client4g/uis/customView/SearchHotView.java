/*
 * Splits the preference's hot words on "_" and lays out one page of at most nine as rectangles,
 * which onDraw paints and callers hit-test through getHotKeys. start, the self-posted run and
 * showNextPage move the page, and each change, like a size change, rebuilds hotKeys through
 * layoutKeys.
 */
package cn.egame.terminal.client4g.uis.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.egame.terminal.client4g.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of the hot words that the start-up request keeps in the preferences, drawn row by row.
 * start() shows the first page and turns a page every few seconds until stop().
 */
public class SearchHotView extends View implements Runnable {

    private static final int PAGE_SIZE = 9;

    private static final long PAGE_TIME = 5000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> words = new ArrayList<String>();

    private int page = 0;

    private HotKeyView[] hotKeys = new HotKeyView[0];

    public SearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        String labels = PreferenceUtil.getSearchLabel(getContext()).trim();
        words = TextUtils.isEmpty(labels) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(labels.split("_")));
        page = 0;
        layoutKeys();
        // Removing a pending post first keeps repeated start calls from running two timers.
        removeCallbacks(this);
        postDelayed(this, PAGE_TIME);
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        showNextPage();
        postDelayed(this, PAGE_TIME);
    }

    public void showNextPage() {
        // The page count is rounded up: 20 words give 3 pages, so page 2 is followed by page 0.
        // With no words the page stays 0 and nothing is laid out.
        int pages = (words.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        page = pages > 0 ? (page + 1) % pages : 0;
        layoutKeys();
    }

    public HotKeyView[] getHotKeys() {
        return hotKeys;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the view is measured, getWidth() is 0 and each row takes one word, so the layout
        // is redone with the real width.
        layoutKeys();
    }

    // Places the page's words left to right, starting a new row when one does not fit.
    private void layoutKeys() {
        int end = Math.min(words.size(), (page + 1) * PAGE_SIZE);
        List<HotKeyView> keys = new ArrayList<HotKeyView>();
        float gap = paint.getTextSize();
        float rowHeight = gap * 2.5f;
        float x = gap;
        float y = gap;
        for (int i = page * PAGE_SIZE; i < end; i++) {
            String word = words.get(i);
            // With width 300, gap 20 and words 100 wide, the rectangles span 20–140 and 160–280,
            // and the third (300+120 > 300) starts a new row.
            float width = paint.measureText(word) + gap;
            // x > gap keeps the first word of a row in place even when it is wider than the view.
            if (x + width > getWidth() && x > gap) {
                x = gap;
                y += rowHeight;
            }
            keys.add(new HotKeyView(word, new RectF(x, y, x + width, y + rowHeight)));
            x += width + gap;
        }
        hotKeys = keys.toArray(new HotKeyView[keys.size()]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HotKeyView key : hotKeys) {
            // Half a gap in from the left centres the text across its rectangle, and subtracting
            // the mean of ascent and descent centres it vertically.
            canvas.drawText(key.getKeyword(), key.bounds.left + paint.getTextSize() / 2,
                    key.bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
