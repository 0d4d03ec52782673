package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.callback.ResultCallback;

import java.util.ArrayList;

/**
 * Tips answer at start-up; TubeTaskListener has already saved the tips, so nothing is left to do.
 */
class FlashEmptyResultListener implements ResultCallback {

    final Egame4GFlashActivity activity;

    FlashEmptyResultListener(Egame4GFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList items, int code, Object... values) {
    }

}
