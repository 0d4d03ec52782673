/*
 * Holds the child views of one downloading row, filled once in DownloadingAdapter.newView and read
 * back from the view tag on each bind.
 */
package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadingViewHolder {
    ImageView icon;
    RelativeLayout layout;
    TextView name;
    TextView progressText;
    TextView size;
    ImageView progress;
    TextView state;
    /**
     * Set from the constructor argument and not read by the adapter code.
     */
    final DownloadingAdapter owner;


    public DownloadingViewHolder(DownloadingAdapter downloadingAdapter) {
        owner = downloadingAdapter;
    }
}
