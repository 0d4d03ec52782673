/*
 * Serves full-screen pages of image URLs to a ViewPager. Each page inflates an image layout and
 * loads its URL with the large screenshot options. A PagerImageLoadingListener hides that page's
 * progress bar once loading ends. Tapping any page finishes the hosting activity.
 */
package cn.egame.terminal.client4g.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.ImageUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Each element is cast to String as the image URL for its position, and the list size is the
     * page count.
     */
    private List images;
    private LayoutInflater inflater;
    Activity activity;
    private ImageLoader imageLoader;

    public ImagePagerAdapter(Activity activity, List images) {
        this.images = images;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((ViewPager) viewGroup).removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View itemView = this.inflater.inflate(R.layout.egame_pager_image_item, viewGroup, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        ImageLoadingListener loadingListener = new PagerImageLoadingListener(this, itemView);
        imageLoader.displayImage((String) this.images.get(position), imageView, ImageUtils.SCREENSHOT_OPTION_BIG, loadingListener);
        ((ViewPager) viewGroup).addView(itemView, 0);
        itemView.setOnClickListener(new PagerClickListener(this));
        // The returned key is the page view itself, matched by isViewFromObject.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public Parcelable saveState() {

        return null;
    }
}
