/*
 * Binds each cursor row of downloads to a list item showing name, icon, downloaded/total size, a
 * percentage and a width-scaled progress bar. It also wires two click targets. bindView captures
 * the row's package and state into StateClickListener, which calls back into handleAction to
 * continue, install, pause or launch. It also captures them into ItemClickListener, which hands
 * the row's icon and package to the PopupCallback. newView builds the DownloadingViewHolder that
 * bindView reads back from the view tag, so rows must come from newView before they are bound.
 */
package cn.egame.terminal.client4g.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.FileSizeUtils;
import cn.egame.terminal.common.NetworkUtils;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.L;

public class DownloadingAdapter extends CursorAdapter {
    /**
     * Receives item clicks through ItemClickListener, which reads this field directly.
     */
    PopupCallback popupCallback;
    protected Context context;
    private ImageLoader imageLoader;
    /**
     * Left and right state-button paddings and the full progress-bar width, in pixels, read once
     * from dimension resources so bindView does no resource lookups.
     */
    private int paddingLarge;
    private int paddingSmall;
    private int totalWidth;

    public DownloadingAdapter(Context context, Cursor cursor, PopupCallback popupCallback) {
        super(context, cursor);
        this.context = context;
        this.popupCallback = popupCallback;
        imageLoader = ImageLoader.getInstance();
        paddingLarge = ((int) context.getResources().getDimension(R.dimen.dp_20));
        paddingSmall = ((int) context.getResources().getDimension(R.dimen.dp_12));
        totalWidth = ((int) context.getResources().getDimension(R.dimen.dp_360));
    }

    // Reacts to the state button according to the current download state
    final void handleAction(int state, String pkg) {
        // The state is the row's value captured when the row was bound. Any value not
        // listed does nothing.
        switch (state) {
            case 103:
            case 104:
                // The continue branch checks connectivity first; without a connection only a toast
                // is shown and nothing is called.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, R.string.egame_download_check_network);
                    return;
                }
                DownUtils.continueDownload(context, pkg);
                break;
            case 100:
                // Installing and pausing pass the package concatenated with an empty string, so a
                // null package reaches them as the text "null".
                DownUtils.installGames(pkg + "", context);
                break;
            case 101:
                DownUtils.pauseDownload(context, pkg + "");
                break;
            case DownUtils.INSTALLED:
                ActivityNavigator.launchApp(context, pkg, null);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the holder set in newView; a view from any other source would fail this cast.
        DownloadingViewHolder downloadingViewHolder = (DownloadingViewHolder) view.getTag();
        downloadingViewHolder.name.setText(cursor.getString(cursor.getColumnIndex("s_name")));
        String pkg = cursor.getString(cursor.getColumnIndex("k_name"));
        int state = cursor.getInt(cursor.getColumnIndex("state"));
        DownUtils.setResByState(context, state, downloadingViewHolder.state, paddingLarge, paddingSmall);
        // Both sizes are stored as text columns. A non-numeric or null value makes Long.parseLong
        // throw, which aborts the bind.
        long sizeD = Long.parseLong(cursor.getString(cursor.getColumnIndex("size_d")));
        long sizeT = Long.parseLong(cursor.getString(cursor.getColumnIndex("size_t")));
        // Example: sizeD 1048576 and sizeT 4194304 show both values formatted and joined by a
        // slash.
        downloadingViewHolder.size.setText(FileSizeUtils.formatSize(mContext, sizeD) + "/" + FileSizeUtils.formatSize(mContext, sizeT));
        float percent = 0.0F;
        // When the total size is zero or negative, no division happens and percent stays 0.
        if (sizeT > 0L) {
            // whole-number percentage
            percent = sizeD * 100L / sizeT;
        }
        // State 100 forces the text to 100% whatever the sizes say. The bar below still uses the
        // computed percent.
        if (state == 100) {
            downloadingViewHolder.progressText.setText("100%");
        }
        else
            downloadingViewHolder.progressText.setText((int) percent + "%");
        // the progress bar never gets narrower than 26% of the full width
        percent = percent < 26.0F ? 26.0F : percent;
        L.d("down", "totalWidth=" + totalWidth + "|||percent="
                + percent + "%");
        // Example: sizeD 30, sizeT 200 gives 3000/200 = 15, so the text reads 15% and the bar is
        // raised to 26 percent of totalWidth. With totalWidth 720 that is 187 px after truncation.
        // The layout params are changed in place, so the new width applies at the next layout
        // pass.
        downloadingViewHolder.progress.getLayoutParams().width = ((int) (percent * totalWidth / 100.0F));
        this.imageLoader.displayImage(cursor.getString(cursor.getColumnIndex("icon_path")), downloadingViewHolder.icon);

        // New listeners are created on every bind because recycled views must act on the package
        // and state of the row now shown.
        downloadingViewHolder.layout.setOnClickListener(new ItemClickListener(this, pkg, downloadingViewHolder));
        downloadingViewHolder.state.setOnClickListener(new StateClickListener(this, state, pkg));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        DownloadingViewHolder downloadingViewHolder = new DownloadingViewHolder(this);
        View view = LayoutInflater.from(context).inflate(R.layout.egame4g_manage_item, viewGroup, false);
        downloadingViewHolder.layout = ((RelativeLayout) view.findViewById(R.id.manage_layout));
        downloadingViewHolder.name = ((TextView) view.findViewById(R.id.name));
        downloadingViewHolder.icon = ((ImageView) view.findViewById(R.id.icon));
        downloadingViewHolder.progress = ((ImageView) view.findViewById(R.id.progress));
        // Download rows always show the progress bar, whereas InstalledAdapter hides the same view
        // in the shared layout.
        downloadingViewHolder.progress.setVisibility(View.VISIBLE);
        downloadingViewHolder.size = ((TextView) view.findViewById(R.id.size));
        downloadingViewHolder.progressText = ((TextView) view.findViewById(R.id.progress_text));
        downloadingViewHolder.state = ((TextView) view.findViewById(R.id.state));
        view.setTag(downloadingViewHolder);
        return view;
    }
}
