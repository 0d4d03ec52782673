/*
 * Click handler that finishes the manage activity.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.view.View.OnClickListener;

class ManageCloseClickListener implements OnClickListener {

    final Egame4GManageActivity activity;

    ManageCloseClickListener(Egame4GManageActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
