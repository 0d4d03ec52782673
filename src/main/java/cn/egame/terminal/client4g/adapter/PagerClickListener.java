/*
 * Closes the hosting activity when any image page is tapped.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
    final ImagePagerAdapter imagePagerAdapter;

    PagerClickListener(ImagePagerAdapter adapter) {
        this.imagePagerAdapter = adapter;

    }

    @Override
    public void onClick(View view) {
        this.imagePagerAdapter.activity.finish();
    }
}
