/*
 * Caches the label view of one sort-option row.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.TextView;

// 排序选项
class SortViewHolder {

    final SortAdapter owner;

    SortViewHolder(SortAdapter owner) {

        this.owner = owner;
    }

    TextView nameView;
}
