package cn.egame.terminal.client4g.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one installed-app row, created in InstalledAdapter.getView and kept in
 * the view tag for reuse.
 */
public class InstalledViewHolder {
    ImageView icon;
    TextView name;
    TextView progressText;
    ImageView progress;
    TextView size;
    TextView state;
    final InstalledAdapter owner;

    public InstalledViewHolder(InstalledAdapter installedAdapter) {
        owner = installedAdapter;
    }
}
