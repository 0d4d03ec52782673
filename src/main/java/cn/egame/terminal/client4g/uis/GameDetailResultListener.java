/*
 * Result callback of the detail request; success needs code 0 and a non-empty list, whose first
 * item is the detail.
 */
package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.beans.GameDetailBean;
import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.common.ToastUtil;

import java.util.ArrayList;

/**
 * Keeps the arrived GameDetailBean, binds it, then asks for the developer's games.
 */
class GameDetailResultListener implements ResultCallback {

    final Egame4GGameInfoDetailActivity activity;

    GameDetailResultListener(Egame4GGameInfoDetailActivity aty) {
        this.activity = aty;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onResult(ArrayList list, int code, Object... values) {
        // Any failure shows a toast and stops, so neither binding nor the developer-games request
        // happens.
        if (code != 0 || list == null || list.isEmpty()) {
            ToastUtil.show(activity, "获取游戏详情失败");
            return;
        }
        activity.gameDetail = (GameDetailBean) list.get(0);
        activity.bindGameDetail();
        // Developer games are asked for only after the detail is stored and bound.
        activity.requestGameData(0);
    }
}
