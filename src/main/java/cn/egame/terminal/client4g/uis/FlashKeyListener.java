package cn.egame.terminal.client4g.uis;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the permission dialog leaves like "Cancel": the dialog closes and the splash finishes.
 */
class FlashKeyListener implements DialogInterface.OnKeyListener {

    final Egame4GFlashActivity activity;

    FlashKeyListener(Egame4GFlashActivity aty) {
        this.activity = aty;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting only on UP runs this once per press. Returning true for DOWN too stops the
        // dialog's own back handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }

}
