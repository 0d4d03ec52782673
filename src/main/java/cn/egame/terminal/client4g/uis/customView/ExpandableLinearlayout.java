/*
 * ViewGroup that flows children left to right and wraps them into rows. onMeasure and onLayout use
 * the same wrap rule, so the measured height matches the rows laid out. The four setters default
 * to 0 and should be set before layout.
 */
package cn.egame.terminal.client4g.uis.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Label chips in rows: each child at most mCellWidth wide and mCellHeight high, offsetX apart,
 * rows offsetY apart; a chip that does not fit starts the next row.
 */
public class ExpandableLinearlayout extends ViewGroup {

    private int mCellWidth;

    private int mCellHeight;

    private int offsetX;

    private int offsetY;

    public ExpandableLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCellWidth(int width) {
        mCellWidth = width;
    }

    public void setmCellHeight(int height) {
        mCellHeight = height;
    }

    public void setOffsetX(int x) {
        offsetX = x;
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST caps each child at mCellWidth or the full width, whichever is smaller; the
        // height is forced to mCellHeight.
        int childWidth = MeasureSpec.makeMeasureSpec(Math.min(mCellWidth, width), MeasureSpec.AT_MOST);
        int childHeight = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        int rows = getChildCount() > 0 ? 1 : 0;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, childHeight);
            // The x > 0 test keeps a too-wide first chip on the current row instead of leaving an
            // empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                rows++;
                x = 0;
            }
            x += child.getMeasuredWidth() + offsetX;
        }
        // e.g. 3 rows of 40 with offsetY 8 give 3*40 + 2*8 = 136; no children give 0.
        int height = rows == 0 ? 0 : rows * mCellHeight + (rows - 1) * offsetY;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same wrap test as in onMeasure, but against r - l, the width actually given.
            if (x > 0 && x + w > width) {
                x = 0;
                y += mCellHeight + offsetY;
            }
            child.layout(x, y, x + w, y + mCellHeight);
            x += w + offsetX;
        }
    }
}
