/*
 * Builds one equal-width tab per pager page from the adapter's titles, with each tab's index in
 * its tag for onClick. The indicator takes the pager's page-change listener for itself, colours
 * the selected tab and forwards every callback to the listener set here, so other code should
 * register there. setViewPager must come first, since notifyDataSetChanged reads the pager.
 */
package cn.egame.terminal.client4g.uis.customView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pager's page titles as a row of tabs above it: a tap opens that page, the current page's tab
 * is selected, and the pager's page changes are handed on to the listener set here.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;

    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // This replaces any listener already set on the pager itself.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives the tabs equal shares of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Rebuilt tabs start unselected, so the current page is marked again.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Orange for the selected tab, grey for the rest.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.rgb(0xff, 0x99, 0x00) : Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab follows both swipes and taps, since onClick only moves the pager.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
