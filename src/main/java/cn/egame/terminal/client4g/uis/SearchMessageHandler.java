/*
 * Runs UI updates on the search screen from posted messages, like the main screen's handler. what
 * 1 plays the fly animation only while resumed and on platform level 12 or higher. what 2 shows
 * the tag when arg1 is positive.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.egame.terminal.client4g.beans.MessageBean;

class SearchMessageHandler extends Handler {

    final Egame4GSearchActivity activity;

    SearchMessageHandler(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.resumed && Build.VERSION.SDK_INT >= 12) {
                    MessageBean bean = (MessageBean) msg.obj;
                    this.activity.playFlyAnimation(bean.label);
                }
                break;
            case 2:
                this.activity.tagImage.setVisibility(msg.arg1 > 0
                        ? View.VISIBLE
                        : View.GONE);
                break;
        }
    }

}
