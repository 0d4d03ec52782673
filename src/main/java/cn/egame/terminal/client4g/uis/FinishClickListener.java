/*
 * Dialog button handler that closes the dialog and then finishes the main activity.
 */
package cn.egame.terminal.client4g.uis;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

    final Egame4GMainActivity activity;

    FinishClickListener(Egame4GMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
