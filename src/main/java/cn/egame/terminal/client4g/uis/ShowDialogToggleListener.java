package cn.egame.terminal.client4g.uis;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import cn.egame.terminal.client4g.utils.PreferenceUtil;

/**
 * Permission dialog "OK": keeps the "don't show again" choice of the check box, closes the dialog
 * and goes on with the start-up requests.
 */
class ShowDialogToggleListener implements OnClickListener {

    private final Dialog dialog;

    final Egame4GFlashActivity activity;

    ShowDialogToggleListener(Egame4GFlashActivity aty, Dialog dialog) {
        this.activity = aty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The stored value is the negation of the check box: ticking "don't show again" stores
        // false.
        PreferenceUtil.setShowDialog(activity, !activity.dontShowAgain);
        this.dialog.dismiss();
        // Start-up resumes only after the dialog is dismissed.
        this.activity.initAndCheck();
    }

}
