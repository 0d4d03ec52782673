/*
 * Click handler for a big row's play icon. It logs the link, and then either shows a network-error
 * toast when there is no connection or opens the video activity with the movie's linkUrl as its
 * argument bundle. It is attached only when linkUrl is non-empty, so the link it passes is never
 * empty.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.uis.Egame4GVideoActivity;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.NetworkUtils;
import cn.egame.terminal.common.ToastUtil;

// 视频图标点击
class MovieClickListener implements View.OnClickListener {

    private final AppInfoBean movie;
    final BigItemAdapter owner;

    MovieClickListener(BigItemAdapter owner, AppInfoBean movie) {

        this.owner = owner;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {

        L.d("video", "movie is click :" + movie.linkUrl);
        // The connectivity check runs before navigation, so the video screen is opened only while
        // a network is available.
        if (!NetworkUtils.isConnected(owner.context)) {

            ToastUtil.show(owner.context, R.string.network_error);
        } else {

            ActivityNavigator.start(owner.context, Egame4GVideoActivity.class,
                    Egame4GVideoActivity.buildArgs(movie.linkUrl));
        }
    }
}
