/*
 * Click handler that runs the search screen's doSearch with false.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener implements OnClickListener {

    final Egame4GSearchActivity activity;

    SearchClickListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onClick(View v) {
        this.activity.doSearch(false);
    }

}
