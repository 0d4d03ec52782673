/*
 * Caches the title and icon views of one LeftNavAdapter row.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    final LeftNavAdapter owner;

    ItemViewHolder(LeftNavAdapter owner) {

        this.owner = owner;
    }

    TextView title;
    ImageView icon;
}
