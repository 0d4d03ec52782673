/*
 * Restarts the main screen's animImage with a given animation set when run. Any animation already
 * on the view is cleared first, so the new set replaces it.
 */
package cn.egame.terminal.client4g.uis;

import android.view.animation.AnimationSet;

import cn.egame.terminal.client4g.utils.L;

class AnimationStartTask implements Runnable {

    final Egame4GMainActivity activity;

    private final AnimationSet animation;

    AnimationStartTask(Egame4GMainActivity activity, AnimationSet animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        L.d("anim", "postDelayed");
        activity.animImage.clearAnimation();
        activity.animImage.startAnimation(this.animation);
        L.d("anim", "startAnimation down");
    }

}
