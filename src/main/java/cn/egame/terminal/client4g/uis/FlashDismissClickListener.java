/*
 * Click handler for a view on the flash screen. It dismisses the dialog it was built with and then
 * finishes the flash activity, in that order.
 */
package cn.egame.terminal.client4g.uis;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class FlashDismissClickListener implements OnClickListener {

    private final Dialog dialog;

    final Egame4GFlashActivity activity;
    
    FlashDismissClickListener(Egame4GFlashActivity aty, Dialog dialog) {
        this.activity = aty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }

}
