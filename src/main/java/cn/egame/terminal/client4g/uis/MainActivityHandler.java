/*
 * Runs UI updates on the main screen from posted messages. what 1 plays the fly animation with the
 * bean's label. what 2 shows or hides tagImage depending on arg1. what 4 builds the layout. Any
 * other what is ignored.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.egame.terminal.client4g.beans.MessageBean;

class MainActivityHandler extends Handler {

    final Egame4GMainActivity activity;

    MainActivityHandler(Egame4GMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1 :
                // The animation plays only while the activity is resumed and the platform level is
                // 12 or higher. Otherwise the message is dropped and is not queued again.
                if(activity.resumed && Build.VERSION.SDK_INT >= 12){
                    MessageBean bean = (MessageBean) msg.obj;
                    activity.playFlyAnimation(bean.label);                                
                }
                break;
            case 2 :
                // Any positive arg1 shows the tag. Zero or a negative value hides it.
                activity.tagImage.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
                break;
            case 4 :
                activity.setupLayout();
                // layoutInitialized is set only after setupLayout has returned.
                activity.layoutInitialized = true;
                break;
        }
    }

}
