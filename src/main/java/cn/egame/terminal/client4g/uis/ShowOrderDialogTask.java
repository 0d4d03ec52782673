/*
 * Runnable that shows the VIP order dialog on the main activity through the shared VipOrderUtil
 * instance, passing 1000.
 */
package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.utils.VipOrderUtil;

class ShowOrderDialogTask implements Runnable {

    final Egame4GMainActivity activity;

    ShowOrderDialogTask(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public void run() {
        VipOrderUtil.getInstance().showOrderDialog(this.activity, 1000);
    }

}
