/*
 * Result callback of the developer-games request.
 */
package cn.egame.terminal.client4g.uis;

import cn.egame.terminal.client4g.callback.ResultCallback;

import java.util.ArrayList;

/**
 * Shows the developer's games that the game list request brought.
 */
class GameListResultListener implements ResultCallback {

    final Egame4GGameInfoDetailActivity activity;

    GameListResultListener(Egame4GGameInfoDetailActivity aty, int srcType) {
        this.activity = aty;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onResult(ArrayList list, int code, Object... values) {
        // A non-zero code or a null list is dropped without notice; an empty list is still passed
        // on with size 0.
        if (code == 0 && list != null) {
            activity.showDevelopGames(list, list.size());
        }
    }
}
