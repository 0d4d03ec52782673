/*
 * Starts the download of the bound item's game entry when the clicked position is the adapter's
 * selected one. Clicks on other positions do nothing.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.utils.DownUtils;

class OnePicDownloadClickListener implements View.OnClickListener {
    final OnePicAdapter owner;
    private final int position;
    private final AppInfoBean movie;

    OnePicDownloadClickListener(OnePicAdapter onePicAdapter, int position, AppInfoBean appInfoBean) {
        owner = onePicAdapter;
        this.position = position;
        movie = appInfoBean;
    }

    @Override
    public void onClick(View view) {
        // Only the currently selected item starts a download
        if (position == owner.selectedPosition) {
            // The clicked view's on-screen coordinates are written into the adapter's shared
            // location array before the download starts.
            view.getLocationOnScreen(owner.location);
            // The game entry is handed over together with the fixed string 400.
            DownUtils.processDownloadBean(owner.context, movie.gameEntry, "400");
        }
    }
}
