/*
 * Launches the app of an installed row by its package name, using the owning adapter's context,
 * when the row's run button is clicked.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.client4g.beans.AppInfo;

class LaunchClickListener implements View.OnClickListener {
    final InstalledAdapter owner;
    private final AppInfo info;

    LaunchClickListener(InstalledAdapter installedAdapter, AppInfo info) {
        this.owner = installedAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.launchApp(this.owner.context, this.info.packageName, null);
    }
}
