/*
 * Receives the result of an asynchronous app size computation and stores it, formatted, in the
 * AppInfo's size text, so the next bind shows it instead of computing again. It then asks the
 * owning adapter's handler to redraw the list.
 */
package cn.egame.terminal.client4g.adapter;

import cn.egame.terminal.common.FileSizeUtils;
import cn.egame.terminal.client4g.beans.AppInfo;
import cn.egame.terminal.client4g.utils.CommonUtils;

class AppSizeResultListener implements CommonUtils.AppSizeListener {
    final InstalledAdapter owner;

    private final AppInfo info;

    AppSizeResultListener(InstalledAdapter installedAdapter, AppInfo appInfo) {
        this.owner = installedAdapter;
        this.info = appInfo;
    }

    @Override
    public void onComputeSizeSuccess(long size) {
        this.info.sizeText = FileSizeUtils.formatSize(this.owner.context, size);

        // The message code is ignored by RefreshHandler. Posting through the handler makes
        // notifyDataSetChanged run on the handler's thread, not on the thread that reports the
        // size.
        this.owner.handler.sendEmptyMessage(0);
    }
}
