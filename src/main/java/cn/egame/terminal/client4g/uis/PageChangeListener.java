package cn.egame.terminal.client4g.uis;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the manage screen's pager, handed on by the tab indicator. Each tab loads its
 * own list, so a page change needs nothing more.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The activity is not kept, and all three callbacks are empty.
     */
    PageChangeListener(Egame4GManageActivity aty) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
