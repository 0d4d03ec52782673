/*
 * Forwards a tap on a downloading row to the adapter's PopupCallback with the row's icon view, its
 * package name and type 0, after logging the package.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

import cn.egame.terminal.client4g.utils.L;

class ItemClickListener implements View.OnClickListener {
    final DownloadingAdapter owner;
    private final String packageName;
    private final DownloadingViewHolder downloadingViewHolder;

    ItemClickListener(DownloadingAdapter downloadingAdapter, String packageName, DownloadingViewHolder downloadingViewHolder) {
        owner = downloadingAdapter;
        this.packageName = packageName;
        this.downloadingViewHolder = downloadingViewHolder;
    }

    @Override
    public void onClick(View view) {
        L.d("down", "包名：" + packageName);
        // The icon view comes from the holder at click time; the package was captured when the row
        // was bound.
        owner.popupCallback.onAction(downloadingViewHolder.icon, packageName, 0);
    }
}
