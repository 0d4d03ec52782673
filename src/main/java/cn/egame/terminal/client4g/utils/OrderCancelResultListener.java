/*
 * Reports the unsubscribe result to the user as a toast. Status 1 is shown as a failure, and every
 * other status is shown as a success. The second argument of onResult is unused.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;

import cn.egame.terminal.common.ToastUtil;

class OrderCancelResultListener implements VipOrderUtil.VipOrderResultListener {

    final OrderCancelClickListener clickListener;

    private final Activity activity;

    OrderCancelResultListener(OrderCancelClickListener clickListener, Activity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void onResult(int status, VipOrderUtil.VipOrderResultListener resultCallback) {
        L.d("vip", "退订结果:" + status);
        if (status == 1) {
            ToastUtil.show(activity, "退订失败");
        } else {
            ToastUtil.show(activity, "退订成功");
        }
    }
}
