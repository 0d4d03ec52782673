/*
 * Click listener that opens the URL from Urls.getPolicyUrl in the given activity through
 * ActivityNavigator.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.view.View;

import cn.egame.terminal.common.ActivityNavigator;

public class PolicyLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public PolicyLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openUrl(activity, Urls.getPolicyUrl());
    }
}
