package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.beans.VipBean;
import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.client4g.utils.VipOrderUtil;

import java.util.ArrayList;

/**
 * VIP package info: keeps the VipBean for the home screen, then lets the start go on, also when
 * the request failed (vipBean then stays null).
 */
class VipLoadResultListener implements ResultCallback {

    final Egame4GFlashActivity activity;

    VipLoadResultListener(Egame4GFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList items, int code, Object... values) {
        // Only the first item is kept. Code -1, a null list or an empty one leave vipBean as it
        // was, null on a first start.
        if (code != -1 && items != null && !items.isEmpty()) {
            VipOrderUtil.getInstance().vipBean = (VipBean) items.get(0);
        }
        // Runs for every result, so a failed VIP request never holds up the start.
        activity.startHallPackage(true);
    }

}
