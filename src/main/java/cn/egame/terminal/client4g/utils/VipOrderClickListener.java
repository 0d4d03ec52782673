package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.task.FreeVipOrderTask;

/**
 * Buttons of the member order dialog: the right one sends the order SMS (type 1) for the loaded
 * package, any other reports -1000 (declined) to the listener. Both close the dialog.
 */
class VipOrderClickListener implements View.OnClickListener {

    final VipOrderUtil vipOrderUtil;

    private final Activity activity;
    private final Dialog dialog;
    private final VipOrderUtil.VipOrderResultListener listener;

    VipOrderClickListener(VipOrderUtil vipOrderUtil, Activity activity, Dialog dialog, VipOrderUtil.VipOrderResultListener listener) {
        this.vipOrderUtil = vipOrderUtil;
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before either action, so a second tap cannot act twice.
        dialog.dismiss();
        if (v.getId() == R.id.right) {
            // Precondition: vipBean is loaded, since its packageId is ordered.
            new FreeVipOrderTask(1, vipOrderUtil.vipBean.packageId, activity, listener).execute();
        } else {
            // The listener is passed as its own resultCallback, as VipOrderResultListener
            // requires.
            listener.onResult(-1000, listener);
        }
    }
}
