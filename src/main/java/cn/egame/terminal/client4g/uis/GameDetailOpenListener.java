/*
 * Bound to one game of the developer list; a click opens another detail screen for it, stacked on
 * the current one, with arguments built by the detail activity.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;

import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.common.ActivityNavigator;

/**
 * Opens the details of one of the developer's games.
 */
class GameDetailOpenListener implements View.OnClickListener {

    final Egame4GGameInfoDetailActivity activity;

    /**
     * The game to open, fixed when the listener is made.
     */
    private final GameListBean game;

    GameDetailOpenListener(Egame4GGameInfoDetailActivity aty, GameListBean game) {
        this.activity = aty;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity, Egame4GGameInfoDetailActivity.class,
                Egame4GGameInfoDetailActivity.buildArguments(game));
    }
}
