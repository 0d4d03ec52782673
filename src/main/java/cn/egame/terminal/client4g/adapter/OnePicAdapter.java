/*
 * Binds AppInfoBean rows to the single-picture layout. The cover shows one ImageBean URL through
 * the shared loader, and the rest of the row (name, class, size, play icon and download state
 * button) is bound much as in the big-item adapter. The selectable flag also switches how the size
 * and type labels look. Each bind attaches new listeners from the OnePic family, which receive
 * this adapter.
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
import cn.egame.terminal.client4g.beans.ImageBean;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.common.IconLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-image variant of the big item adapter; items starts empty and is filled through getItems(),
 * while nothing here sets labels, context or location, so they must be assigned before use.
 */
public class OnePicAdapter extends BaseAdapter {

    /**
     * Holds AppInfoBean entries that getView casts without a check.
     */
    private List items = new ArrayList();// 数据
    private List labels;// 数据

    Context context;
    /**
     * When false and the game is free, the size is drawn plain and the type label is hidden. In
     * every other case the size is struck through and the type label is shown.
     */
    public boolean selectable;

    public int[] location;

    public int touchX;
    public int touchY;

    public List getItems() {

        return items;
    }



    int selectedPosition;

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

        OnePicViewHolder holder;

        // Only new rows are inflated and tagged. Both paths then read the holder back from the
        // tag.
        if (convertView == null) {

            holder = new OnePicViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.egame4g_home_big_item_onepic, null);

            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.cover = (ImageView) convertView.findViewById(R.id.stackImageView);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_movie);
            holder.lastShowView = (TextView) convertView.findViewById(R.id.last_show);
            holder.classView = (TextView) convertView.findViewById(R.id.home_item_class);
            holder.sizeView = (TextView) convertView.findViewById(R.id.home_item_size);
            holder.typeView = (TextView) convertView.findViewById(R.id.home_item_type);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        }

        AppInfoBean movie = (AppInfoBean) items.get(position);
        holder = (OnePicViewHolder) convertView.getTag();

        // Uses the second image, so items needs at least two entries.
        ImageLoader.getInstance().displayImage(((ImageBean) movie.items.get(1)).url, holder.cover, ImageUtils.BIG_PIC_OPTION);
        // Labels are read by position, so the list must be at least as long as items.
        holder.tagView.setText("标志位:" + labels.get(position));
        holder.lastShowView.setText(movie.gameEntry.gameName);
        holder.classView.setText(movie.gameEntry.className);
        holder.sizeView.setText(movie.gameEntry.sizeText);
        // A null or empty link hides the play icon and removes any listener left from an earlier
        // binding of this view.
        if (TextUtils.isEmpty(movie.linkUrl)) {

            holder.playIcon.setVisibility(View.GONE);
            holder.playIcon.setOnClickListener(null);
        } else {

            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setOnClickListener(new OnePicMovieClickListener(this, movie));
        }

        //初始化下载状态
        if (movie != null && movie.gameEntry != null) {

            GameListBean gameListBean = movie.gameEntry;
            int downloadState = gameListBean.downloadState;

            // For example, selectable false with price 0 gives a plain size; selectable true, or
            // any price above 0, gives a struck-through size and a visible type label.
            if (!selectable && gameListBean.price == 0) {

                holder.sizeView.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
                holder.typeView.setVisibility(View.GONE);
                holder.typeView.setText(context.getString(R.string.egame_no_traffic));
            } else {
                // Anti-aliasing is added together with strike-through, because setFlags replaces
                // every flag on the paint.
                holder.sizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(context.getString(R.string.egame_no_traffic));
            }

            // A game that is paid, not paused and not downloaded shows its price, such as "8元" for
            // price 8. Other cases go to DownUtils.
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
            // New listeners on each bind capture this row's position and movie, so recycled views
            // do not act on stale rows.
            holder.stateView.setOnClickListener(new OnePicDownloadClickListener(this, position, movie));
        }

        holder.stateView.setOnTouchListener(new OnePicTouchRecordListener(this));
        holder.bottomLayout.setOnTouchListener(new OnePicConsumeTouchListener(this));

        return convertView;
    }
}
