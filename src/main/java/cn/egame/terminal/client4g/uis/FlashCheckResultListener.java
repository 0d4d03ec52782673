package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.client4g.utils.L;

import java.util.ArrayList;

/**
 * Hot-word answer at start-up; TubeTaskListener has already saved the words in the preferences.
 */
class FlashCheckResultListener implements ResultCallback {

    final Egame4GFlashActivity activity;

    FlashCheckResultListener(Egame4GFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList items, int code, Object... values) {
        L.d("flash", "hot words code=" + code);
    }

}
