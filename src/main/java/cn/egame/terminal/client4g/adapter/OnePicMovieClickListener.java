/*
 * Opens the video activity for the bound item's link URL when clicked, or shows a network error
 * toast if there is no connection.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.NetworkUtils;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.uis.Egame4GVideoActivity;
import cn.egame.terminal.client4g.utils.L;

class OnePicMovieClickListener implements View.OnClickListener {
    final OnePicAdapter owner;
    private final AppInfoBean movie;

    OnePicMovieClickListener(OnePicAdapter onePicAdapter, AppInfoBean appInfoBean) {
        owner = onePicAdapter;
        movie = appInfoBean;
    }

    @Override
    public void onClick(View view) {
        L.d("video", "movie is click :" + movie.linkUrl);
        // Without a connection the click ends after the toast, and no activity is started.
        if (!NetworkUtils.isConnected(owner.context)) {
            ToastUtil.show(owner.context, R.string.network_error);
            return;
        }
        // The link URL is packed by the video activity's own buildArgs and passed to
        // ActivityNavigator with the activity class.
        ActivityNavigator.start(owner.context,
                Egame4GVideoActivity.class,
                Egame4GVideoActivity.buildArgs(movie.linkUrl));
    }
}
