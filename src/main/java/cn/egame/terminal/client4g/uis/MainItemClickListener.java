/*
 * Tap handler for the left list. It scrolls leftListView over 300 ms by the distance between the
 * tapped row's vertical centre and visibleBottom, so the tapped row comes to rest centred on that
 * line.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class MainItemClickListener implements OnItemClickListener {

    final Egame4GMainActivity activity;

    MainItemClickListener(Egame4GMainActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        view.getLocationOnScreen(this.activity.location);
        this.activity.leftListView.smoothScrollBy(this.activity.location[1]
            - this.activity.visibleBottom + (view.getHeight() / 2), 300);

    }

}
