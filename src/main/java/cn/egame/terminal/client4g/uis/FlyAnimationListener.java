/*
 * Listens on the detail screen's fly animation; start and repeat need no action.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Hides the flying icon once the detail screen's animation has finished.
 */
class FlyAnimationListener implements AnimationListener {

    final Egame4GGameInfoDetailActivity activity;

    FlyAnimationListener(Egame4GGameInfoDetailActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the icon also stops taking space once it has landed.
        activity.animView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
