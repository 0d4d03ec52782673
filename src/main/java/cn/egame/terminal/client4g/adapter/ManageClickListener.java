/*
 * Click handler for the management-list state button. Unlike the home list, it does not check a
 * selected position, so every click records the button's screen location into the adapter and
 * passes the bean to DownUtils with the code "401".
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.DownUtils;

// 处理状态按钮点击（管理界面）
class ManageClickListener implements View.OnClickListener {

    final ManageAdapter owner;
    private final GameListBean bean;

    ManageClickListener(ManageAdapter owner, GameListBean bean) {

        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The location is stored before download processing starts.
        v.getLocationOnScreen(owner.location);
        DownUtils.processDownloadBean(owner.context, bean, "401");
    }
}
