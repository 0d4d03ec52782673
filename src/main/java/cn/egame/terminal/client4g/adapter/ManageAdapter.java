/*
 * Binds GameListBean entries to rows on the management screen, showing an icon, a name, a
 * shortened recommend word, a size and a download state button. The dp paddings and the shared
 * ImageLoader are resolved once in the constructor and reused on every bind. Each bind attaches a
 * new ManageClickListener, which writes the clicked button's screen position into location before
 * it hands the bean to DownUtils.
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
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.common.IconLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理页的游戏列表使用
 */
public class ManageAdapter extends BaseAdapter {

    Context context;
    public boolean multiSelect;
    public boolean showLoading;

    /**
     * Two-slot buffer that ManageClickListener fills with the clicked button's on-screen x and y.
     */
    public int[] location = new int[2];
    private List items;// 数据

    private ImageLoader imageLoader;

    /**
     * Pixel sizes are read once here, so getView does not look up resources on every bind.
     */
    private int dp20Padding;
    private int dp12Padding;

    public ManageAdapter(Context context) {

        this.context = context;
        this.multiSelect = false;
        this.items = new ArrayList();

        dp20Padding = (int) context.getResources().getDimension(R.dimen.dp_20);
        dp12Padding = (int) context.getResources().getDimension(R.dimen.dp_12);
        imageLoader = ImageLoader.getInstance();
    }

    public List getItems() {

        return items;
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

        ManageViewHolder holder;

        if (convertView == null) {

            holder = new ManageViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.egame4g_manage_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.vipTipView = (TextView) convertView.findViewById(R.id.vip_tip);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.progressIcon = (ImageView) convertView.findViewById(R.id.progress);
            // Hidden once when the row is inflated. Nothing in getView shows it again, so recycled
            // rows keep it hidden.
            holder.progressIcon.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {

            holder = (ManageViewHolder) convertView.getTag();
        }

        GameListBean bean = (GameListBean) items.get(position);
        int downloadState = bean.downloadState;

        // Display options come from ImageUtils, which Egame4gApplication initializes in onCreate.
        imageLoader.displayImage(bean.iconUrl, holder.icon, ImageUtils.ICON_OPTION);

        holder.nameView.setText(bean.gameName);
        String recommendWord = bean.recommendWord;

        if (!TextUtils.isEmpty(recommendWord)) {

            // Cut to the first 10 characters; for example, a 14-character word keeps only
            // characters 0 to 9. Null or empty words are passed through unchanged.
            if (recommendWord.length() > 10) {

                recommendWord = recommendWord.substring(0, 10);
            }
        }
        holder.progressText.setText(recommendWord);

        // 文件大小
        holder.sizeView.setText(bean.sizeText);
        // setFlags replaces all paint flags, so a recycled row loses any flag set on it earlier.
        holder.sizeView.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);

        // vip提示（隐藏）
        holder.vipTipView.setVisibility(View.GONE);

        // 付费且未下载时显示价格
        if (bean.pauseState == 0 && bean.price > 0 && downloadState == -1) {

            holder.stateView.setBackgroundResource(R.drawable.egame4g_manage_red_selector);
            holder.stateView.setText(bean.price + "元");
            IconLoader.load(context, holder.stateView, R.drawable.egame4g_icon_download);
            holder.stateView.setPadding(dp20Padding, 0, dp12Padding, 0);
        } else {

            // Any other state or price gets its look from DownUtils, using the same precomputed
            // paddings.
            DownUtils.setResByState(this.context, downloadState, holder.stateView, dp20Padding, dp12Padding);
        }

        // A new listener per bind keeps the click tied to the bean currently shown in this
        // recycled row.
        holder.stateView.setOnClickListener(new ManageClickListener(this, bean));

        return convertView;
    }
}
