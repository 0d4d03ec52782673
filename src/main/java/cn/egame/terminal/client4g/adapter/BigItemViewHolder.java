/*
 * Caches the child views of one big home-list row, so BigItemAdapter.getView can rebind a recycled
 * row without searching the view tree again. The adapter fills every field once, when the row is
 * inflated.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.client4g.uis.customView.StackImageView;

class BigItemViewHolder {

    final BigItemAdapter owner;

    BigItemViewHolder(BigItemAdapter owner) {

        this.owner = owner;
    }

    RelativeLayout bottomLayout;
    TextView tagView;
    StackImageView cover;
    ImageView playIcon;
    TextView lastShowView;
    TextView classView;
    TextView sizeView;
    TextView typeView;
    TextView stateView;
}
