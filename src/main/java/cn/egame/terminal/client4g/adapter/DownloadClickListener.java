/*
 * Click handler for the state button of a big row. It stores the row position and bean when the
 * row is bound. A click starts download processing only if that row is the adapter's selected
 * position, and it first writes the button's screen location into the adapter's shared array.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.utils.DownUtils;

/**
 * 下载按钮的监听器
 */
class DownloadClickListener implements View.OnClickListener {

    private final int position;
    private final AppInfoBean movie;
    final BigItemAdapter owner;

    DownloadClickListener(BigItemAdapter owner, int position, AppInfoBean movie) {

        this.owner = owner;
        this.position = position;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {

        // Clicks on any other row are ignored; for example, with selection 0 a click on position 2
        // does nothing.
        if (position == owner.getSelectedPosition()) {

            v.getLocationOnScreen(owner.location);
            DownUtils.processDownloadBean(owner.context, movie.gameEntry, "400");
        }
    }
}
