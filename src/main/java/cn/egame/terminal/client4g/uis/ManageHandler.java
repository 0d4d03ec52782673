/*
 * Each count reaches updateTabTitles as the string form of msg.obj, with null given for the tab
 * that has no new value. A null message and any other what are ignored.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the manage screen's tab counts: what 0 carries the installed count, 1 the download count.
 */
class ManageHandler extends Handler {

    final Egame4GManageActivity activity;

    ManageHandler(Egame4GManageActivity aty) {
        this.activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    String installCount = msg.obj.toString();
                    this.activity.updateTabTitles(null, installCount);
                    break;
                case 1:
                    String downloadCount = msg.obj.toString();
                    this.activity.updateTabTitles(downloadCount, null);
                    break;
            }
        }
    }

}
