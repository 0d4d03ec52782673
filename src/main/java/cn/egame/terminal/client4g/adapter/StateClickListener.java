/*
 * Passes a click on a downloading row's state button to DownloadingAdapter.handleAction with the
 * package and state captured when the row was bound.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

class StateClickListener implements View.OnClickListener {
    final DownloadingAdapter owner;
    private final int state;
    private final String packageName;

    StateClickListener(DownloadingAdapter downloadingAdapter, int state, String packageName) {
        owner = downloadingAdapter;
        // The state is fixed when the row is bound; if the state changes before the row is bound
        // again, a click still acts on the old value.
        this.state = state;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        owner.handleAction(state, packageName);
    }
}
