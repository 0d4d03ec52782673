package cn.egame.terminal.client4g.uis;

/**
 * Splash progress, run off the UI thread: one percent per frame after a random frame delay, each
 * step shown on the UI thread. A newer task (a later focus change) ends the older one.
 */
class ProgressAnimTask implements Runnable {

    final Egame4GFlashActivity activity;

    private final int run;

    ProgressAnimTask(Egame4GFlashActivity activity) {
        this.activity = activity;
        // The number is taken at construction, so merely creating a newer task stops an older one
        // at its next loop check.
        this.run = ++activity.counter;
    }

    @Override
    public void run() {
        while (run == activity.counter && activity.progress < activity.maxProgress && !activity.isFinishing()) {
            activity.sleep(activity.frameDelays[activity.random.nextInt(activity.frameDelays.length)]);
            // progress changes off the UI thread. Each RocketStepTask reads it when it runs, so a
            // step may show a later value.
            activity.progress++;
            activity.runOnUiThread(new RocketStepTask(activity));
        }
    }

}
