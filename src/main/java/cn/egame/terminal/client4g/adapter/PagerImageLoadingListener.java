/*
 * Hides the progress bar of one pager page when its image load completes, fails or is cancelled.
 * The page view is kept in a field because the view passed to each callback can differ from the
 * page.
 */
package cn.egame.terminal.client4g.adapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;

import cn.egame.terminal.client4g.R;

class PagerImageLoadingListener implements ImageLoadingListener {
    final ImagePagerAdapter imagePagerAdapter;
    private final View view;

    PagerImageLoadingListener(ImagePagerAdapter adapter, View view) {
        this.imagePagerAdapter = adapter;
        this.view = view;

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // The bar belongs to the page view kept in the field, not to the
        // view passed to the callback.
        this.view.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.view.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.view.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Nothing changes on start; the bar keeps the visibility given by the inflated layout until a
     * load ends.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
