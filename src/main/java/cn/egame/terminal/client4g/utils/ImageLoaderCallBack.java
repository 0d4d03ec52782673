/*
 * Image-loader listener that fades in each view whose image loaded; the start, failure and cancel
 * callbacks do nothing.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cn.egame.terminal.client4g.R;

public class ImageLoaderCallBack implements ImageLoadingListener {
    /**
     * One Animation, loaded in the constructor, is shared by every view this listener completes.
     */
    private Animation alphaAnimation = null;

    public ImageLoaderCallBack(Context context) {
        // 使用淡入的方式显示图片
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.egame_animation_alpha_on);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Setting and then starting the animation replays the fade on the view that has just
        // received its bitmap.
        view.setAnimation(alphaAnimation);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
