/*
 * Caches the child views of one management row, so ManageAdapter.getView can rebind a recycled row
 * without calling findViewById again.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ManageViewHolder {

    final ManageAdapter owner;

    ManageViewHolder(ManageAdapter owner) {

        this.owner = owner;
    }

    TextView nameView;
    TextView vipTipView;
    ImageView progressIcon;
    TextView sizeView;
    TextView stateView;
    TextView progressText;
    ImageView icon;
}
