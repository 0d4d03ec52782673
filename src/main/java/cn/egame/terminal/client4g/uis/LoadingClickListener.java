/*
 * Dialog button handler on the main screen. It shows the loading progress dialog, starts reloading
 * through initViewData, and then dismisses the prompt.
 */
package cn.egame.terminal.client4g.uis;

import android.content.DialogInterface;

import cn.egame.terminal.client4g.utils.DialogUtil;

class LoadingClickListener implements DialogInterface.OnClickListener {

    final Egame4GMainActivity activity;

    LoadingClickListener(Egame4GMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(activity.loadingDialog);
        activity.initViewData();
        dialog.dismiss();
    }

}
