/*
 * One click handler shared by the detail screen's buttons, dispatching on view id; the description
 * toggle keeps its own state.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.DownUtils;

/**
 * Detail-screen clicks: the download / price button, the description and its arrow (expand or
 * collapse), and back.
 */
class GameDetailClickListener implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    final Egame4GGameInfoDetailActivity activity;

    /**
     * Starts false to match a collapsed description; tv_desc and tv_expand flip this one flag, so
     * they stay in step.
     */
    private boolean expanded = false;

    GameDetailClickListener(Egame4GGameInfoDetailActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                activity.finish();
                break;
            case R.id.down_layout:
                DownUtils.processDownloadInfo(activity, activity.gameDetail);
                break;
            case R.id.tv_desc:
            case R.id.tv_expand:
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the line limit when expanded, collapsing goes back to
                // three lines, and the arrow turns 180 degrees to match.
                activity.descView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                activity.expandView.setRotation(expanded ? 180 : 0);
                break;
        }
    }
}
