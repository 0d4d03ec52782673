/*
 * Runnable for the UI thread that draws the splash progress value as it stands when it runs.
 */
package cn.egame.terminal.client4g.uis;

import android.widget.RelativeLayout;

/**
 * Shows the current splash progress: the bar, and the rocket moved along it.
 */
class RocketStepTask implements Runnable {

    final Egame4GFlashActivity activity;

    RocketStepTask(Egame4GFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setProgress(activity.progress);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.rocketImage.getLayoutParams();
        // The left margin grows linearly, e.g. base 10, progress 5 and step 4 put the rocket at
        // margin 30.
        params.setMargins(activity.rocketLeftMargin + activity.progress * activity.progressStep, 0, 0, 0);
        activity.rocketImage.setLayoutParams(params);
    }

}
