/*
 * Click listener that dismisses the Dialog passed to its constructor, whichever view triggered the
 * click.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
