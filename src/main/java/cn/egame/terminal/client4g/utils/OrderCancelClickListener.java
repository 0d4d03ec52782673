/*
 * Click handler for the unsubscribe button. It starts a FreeVipOrderTask with first argument 2 for
 * the package held in VipOrderUtil.vipBean and reports the outcome through
 * OrderCancelResultListener. It dismisses the dialog right away, without waiting for the result.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.egame.terminal.client4g.task.FreeVipOrderTask;

class OrderCancelClickListener implements View.OnClickListener {

    final VipOrderUtil vipOrderUtil;

    private final Dialog dialog;
    private final Activity activity;

    OrderCancelClickListener(VipOrderUtil vipOrderUtil, Activity activity, Dialog dialog) {
        this.vipOrderUtil = vipOrderUtil;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new FreeVipOrderTask(2, vipOrderUtil.vipBean.packageId, activity, new OrderCancelResultListener(this, activity)).execute();
        dialog.dismiss();
    }
}
