/*
 * Shows or hides the result list's loading row. what 1 sets showLoading and any other what clears
 * it. Each change refreshes the adapter, and nothing happens while the adapter is still null.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Handler;
import android.os.Message;

class SearchLoadingHandler extends Handler {

    final Egame4GSearchActivity activity;

    SearchLoadingHandler(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                if (this.activity.resultAdapter != null) {
                    this.activity.resultAdapter.showLoading = true;
                    this.activity.resultAdapter.notifyDataSetChanged();
                }
            } else {
                if (this.activity.resultAdapter != null) {
                    this.activity.resultAdapter.showLoading = false;
                    this.activity.resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
