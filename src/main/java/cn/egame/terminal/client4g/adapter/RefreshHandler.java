/*
 * Calls notifyDataSetChanged on the installed-apps adapter for every message it handles, whatever
 * the message.
 */
package cn.egame.terminal.client4g.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final InstalledAdapter owner;

    RefreshHandler(InstalledAdapter installedAdapter) {
        owner = installedAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        this.owner.notifyDataSetChanged();
    }
}
