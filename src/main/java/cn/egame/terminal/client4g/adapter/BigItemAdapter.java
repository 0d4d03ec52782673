/*
 * Binds AppInfoBean rows to the big home-list layout, where each row has a stacked cover, a game
 * name, a class, a size, an optional play icon and a download state button. getView reuses cached
 * holders, reads items and labels by position, and attaches new listeners on every bind. Those
 * listeners share state with the adapter through its fields: the touch recorder writes touchRawX
 * and touchRawY, and the download listener writes location and checks selectedPosition. Rows are
 * filled through getItems, and labels must be filled before any row is shown.
 */
package cn.egame.terminal.client4g.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.uis.customView.StackImageView;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.common.IconLoader;

import java.util.ArrayList;
import java.util.List;

public class BigItemAdapter extends BaseAdapter {

    /**
     * Holds AppInfoBean entries. getView casts each entry without a check, and callers add rows
     * through getItems.
     */
    private List items;// 数据
    /**
     * Read by position in getView, so it must hold at least as many entries as items, or binding
     * throws IndexOutOfBoundsException.
     */
    private List labels = new ArrayList();
    Context context;
    public boolean enabled;

    /**
     * Shared two-slot buffer that DownloadClickListener fills with the clicked button's on-screen
     * x and y.
     */
    public int[] location = new int[2];

    /**
     * Raw screen coordinates of the latest ACTION_DOWN on a state button, written by
     * TouchRecordListener.
     */
    public int touchRawX;
    public int touchRawY;

    private ImageLoader imageLoader;

    public BigItemAdapter(Context context) {

        this.context = context;
        this.enabled = false;
        this.items = new ArrayList<AppInfoBean>();
        imageLoader = ImageLoader.getInstance();
    }

    public List getItems() {

        return items;
    }

    /**
     * With a null argument it appends sixty labels, "tv:0" through "tv:59", one per row index.
     * Each further call appends another sixty rather than replacing them.
     */
    public void fillLabels(List list) {

        if (list == null) {
            for (int i = 0; i < 60; i++) {
                labels.add("tv:" + i);
            }
        }
    }

    /**
     * Defaults to 0. DownloadClickListener acts only when its own row position equals this value.
     */
    int selectedPosition = 0;

    public void setSelectedPosition(int position) {

        selectedPosition = position;
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BigItemViewHolder holder;

        // A new row is inflated once and its child views are cached in a holder stored as the
        // view's tag. A recycled row reuses that holder, so findViewById runs only when a row is
        // created.
        if (convertView == null) {

            holder = new BigItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.egame4g_home_big_item, null);
            convertView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.cover = (StackImageView) convertView.findViewById(R.id.stackImageView);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_movie);
            holder.lastShowView = (TextView) convertView.findViewById(R.id.last_show);
            holder.classView = (TextView) convertView.findViewById(R.id.home_item_class);
            holder.sizeView = (TextView) convertView.findViewById(R.id.home_item_size);
            holder.typeView = (TextView) convertView.findViewById(R.id.home_item_type);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {

            holder = (BigItemViewHolder) convertView.getTag();
        }

        // movie and movie.gameEntry are dereferenced here and below before the null check further
        // down, so neither may be null.
        AppInfoBean movie = (AppInfoBean) items.get(position);

        // The stack view receives the full image list, the row position and the shared loader.
        holder.cover.setImages(movie.items, position, imageLoader);
        holder.tagView.setText("标志位:" + labels.get(position));
        holder.lastShowView.setText(movie.gameEntry.gameName);
        holder.classView.setText(movie.gameEntry.className);
        holder.sizeView.setText(movie.gameEntry.sizeText);
        // A null or empty linkUrl hides the play icon and clears its listener, so a recycled row
        // cannot keep the previous movie's click handler.
        if (TextUtils.isEmpty(movie.linkUrl)) {

            holder.playIcon.setVisibility(View.GONE);
            holder.playIcon.setOnClickListener(null);
        } else {

            holder.playIcon.setVisibility(View.VISIBLE);
            // Listeners are created on every bind, so they capture this row's movie and position
            // instead of those of the row the view was first built for.
            holder.playIcon.setOnClickListener(new MovieClickListener(this, movie));
        }

        //初始化下载状态
        if (movie != null && movie.gameEntry != null) {

            GameListBean gameListBean = movie.gameEntry;
            int downloadState = gameListBean.downloadState;

            // setFlags replaces the whole flag set, so the size label keeps only linear text, and
            // any flag left from an earlier binding is cleared.
            holder.sizeView.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
            holder.typeView.setVisibility(View.GONE);
            holder.typeView.setText(context.getString(R.string.egame_no_traffic));

            // A game that is paid, not paused and not yet downloaded (state -1) shows its price
            // with a download icon; for example, price 5 shows "5元". Every other case goes to
            // DownUtils with the same 20 dp and 12 dp paddings.
            if (gameListBean.pauseState == 0 && gameListBean.price > 0
                    && downloadState == -1) {

                holder.stateView.setBackgroundResource(R.drawable.egame4g_manage_red_selector);
                holder.stateView.setText(gameListBean.price + "元");
                IconLoader.load(context, holder.stateView, R.drawable.egame4g_icon_download);
                holder.stateView.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0, (int) context.getResources().getDimension(R.dimen.dp_12), 0);
            } else {

                DownUtils.setResByState(context, downloadState, holder.stateView,
                        (int) context.getResources().getDimension(R.dimen.dp_20),
                        (int) context.getResources().getDimension(R.dimen.dp_12));
            }
            holder.stateView.setOnClickListener(new DownloadClickListener(this, position, movie));
        }

        // The recorder returns false, so after storing the coordinates the press still reaches the
        // button's click listener.
        holder.stateView.setOnTouchListener(new TouchRecordListener(this));
        holder.bottomLayout.setOnTouchListener(new ConsumeTouchListener(this));

        return convertView;
    }
}
