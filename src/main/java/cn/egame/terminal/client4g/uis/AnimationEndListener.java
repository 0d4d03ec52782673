/*
 * Animation listener tied to the main activity: when an animation ends it hides the activity's
 * animImage, while start and repeat events are only logged under the "anim" tag.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.client4g.utils.L;

class AnimationEndListener implements Animation.AnimationListener {

	final Egame4GMainActivity activity;

	AnimationEndListener(Egame4GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		L.d("anim", "onAnimationEnd");
		// GONE also removes the image from layout once the animation has finished.
		activity.animImage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		L.d("anim", "onAnimationRepeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		L.d("anim", "onAnimationStart");
	}

}
