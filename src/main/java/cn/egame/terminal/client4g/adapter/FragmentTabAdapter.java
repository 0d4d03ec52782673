/*
 * Pager adapter over fixed arrays of fragments and titles. Both lookups wrap the position by the
 * number of fragments, so the titles array must be at least as long as the fragments array.
 */
package cn.egame.terminal.client4g.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public FragmentTabAdapter(FragmentManager fm, String[] titles,
                              Fragment[] fragments) {

        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {

        this.titles = titles;
    }

    @Override
    public int getCount() {

        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {

        // For example, with 3 fragments position 4 maps to index 1. An empty array makes the
        // modulo throw ArithmeticException.
        return fragments[position % getCount()];
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position % getCount()];
    }
}
