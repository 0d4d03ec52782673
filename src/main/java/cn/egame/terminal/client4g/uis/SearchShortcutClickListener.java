/*
 * A click on a label chip of the detail screen opens the search screen for that label's text,
 * tagged with DownloadFromer.DETAIL_4G.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.client4g.utils.DownloadFromer;
import cn.egame.terminal.common.ActivityNavigator;

/**
 * A label chip on the detail screen: searches for the label's text.
 */
class SearchShortcutClickListener implements View.OnClickListener {

    final Egame4GGameInfoDetailActivity activity;

    private final TextView label;

    SearchShortcutClickListener(Egame4GGameInfoDetailActivity aty, TextView label) {
        this.activity = aty;
        // The text is read at click time, so a later change of the label is what gets searched.
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity, Egame4GSearchActivity.class, Egame4GSearchActivity
                .buildArgs(label.getText().toString(), DownloadFromer.DETAIL_4G, null));
    }
}
