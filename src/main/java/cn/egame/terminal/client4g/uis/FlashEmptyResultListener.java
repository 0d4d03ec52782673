package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.callback.ResultCallback;

import java.util.ArrayList;

/**
 * Hot-word and tips answers at start-up; TubeTaskListener has already saved them in the
 * preferences, so nothing is left to do.
 */
class FlashEmptyResultListener implements ResultCallback {

    FlashEmptyResultListener(Egame4GFlashActivity activity) {
    }

    /**
     * Every answer, failure codes included, is dropped; the activity is not kept.
     */
    @Override
    public void onResult(ArrayList items, int code, Object... values) {
    }

}
