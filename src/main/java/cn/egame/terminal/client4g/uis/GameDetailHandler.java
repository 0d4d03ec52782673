package cn.egame.terminal.client4g.uis;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.client4g.beans.MessageBean;

/**
 * Detail-screen handler (HandlerManager id 4): what 1 flies the started game's icon to the bar
 * while the screen is shown.
 */
class GameDetailHandler extends Handler {

    final Egame4GGameInfoDetailActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread.
     */
    GameDetailHandler(Egame4GGameInfoDetailActivity aty) {
        this.activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving while the screen is not resumed are dropped, not queued.
        if (msg.what == 1 && activity.resumed && msg.obj instanceof MessageBean) {
            activity.flyIconToBar(((MessageBean) msg.obj).label);
        }
    }
}
