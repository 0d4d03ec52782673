/*
 * Animation callback for the search screen. It hides animImage when an animation ends, so the
 * image does not stay on screen afterwards. Start and repeat do nothing.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SearchAnimationListener implements AnimationListener {

    final Egame4GSearchActivity activity;

    SearchAnimationListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.animImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
