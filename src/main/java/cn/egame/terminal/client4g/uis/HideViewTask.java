/*
 * Runnable that ends the main screen's image animation. It clears the animation before setting the
 * view to GONE.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;

import cn.egame.terminal.client4g.utils.L;

class HideViewTask implements Runnable {

    final Egame4GMainActivity activity;

    HideViewTask(Egame4GMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        L.d("anim", "postDelayed setVisibility(View.GONE)");
        activity.animImage.clearAnimation();
        activity.animImage.setVisibility(View.GONE);
    }

}
