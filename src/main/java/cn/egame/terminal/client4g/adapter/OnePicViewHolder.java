/*
 * Holds the child views of one item in OnePicAdapter: cover, text fields, play icon and bottom
 * layout.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OnePicViewHolder {
    ImageView cover;
    TextView lastShowView;
    TextView classView;
    TextView tagView;
    TextView sizeView;
    TextView typeView;
    TextView stateView;
    ImageView playIcon;
    RelativeLayout bottomLayout;
    final OnePicAdapter owner;

    OnePicViewHolder(OnePicAdapter onePicAdapter) {
        owner = onePicAdapter;
    }
}
