package cn.egame.terminal.client4g.uis.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.ImageBean;
import cn.egame.terminal.client4g.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's cover images stacked: the first in front, up to two more behind it, each narrower and
 * peeking out above the one in front.
 */
public class StackImageView extends FrameLayout {

    private static final int MAX_IMAGES = 3;

    public StackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** images: ImageBean items; those without a URL are left out. */
    public void setImages(List images, int position, ImageLoader loader) {
        List<String> urls = new ArrayList<String>();
        for (Object image : images) {
            String url = ((ImageBean) image).url;
            // Only the first three images with a URL are kept. The rest are skipped.
            if (!TextUtils.isEmpty(url) && urls.size() < MAX_IMAGES) {
                urls.add(url);
            }
        }
        // Old cards go even when no URL is left, so a list without URLs clears the view.
        removeAllViews();
        int step = getResources().getDimensionPixelSize(R.dimen.dp_8);
        // Added back to front, so the first image is added last and drawn on top.
        for (int i = urls.size() - 1; i >= 0; i--) {
            ImageView card = new ImageView(getContext());
            card.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Card i is inset 2*i*step at each side and (n-1-i)*step from the top. With three
            // images the front card is full width, 2 steps down. The last is at the top, 4 steps
            // narrower on each side.
            params.setMargins(2 * i * step, (urls.size() - 1 - i) * step, 2 * i * step, 0);
            addView(card, params);
            loader.displayImage(urls.get(i), card, ImageUtils.BIG_PIC_OPTION);
        }
    }
}
