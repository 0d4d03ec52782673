/*
 * Supplies the items of a left navigation list, each a GameListBean shown as a loaded icon and a
 * name. One position is tracked as selected and drawn larger and yellow; all others are drawn at
 * the normal size in white. Callers fill the list from getItems and set the selection, then
 * refresh the list to see the change.
 */
package cn.egame.terminal.client4g.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftNavAdapter extends BaseAdapter {
    private Context context;
    List items;
    private ImageLoader imageLoader;
    /**
     * Starts at 0, so the first item is highlighted until a caller changes it.
     */
    private int selectedPosition = 0;

    public LeftNavAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        imageLoader = ImageLoader.getInstance();
    }


    public List getItems() {
        return items;
    }

    public void setSelectedPosition(int position) {
        // Only stored here; rows change look on their next getView, which the caller triggers.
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
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            // Inflated without a parent, so the list supplies the row's layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.egame4g_home_navig_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.iv_icon));
            holder.title = ((TextView) convertView.findViewById(R.id.tv_icon));
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Every element must be a GameListBean, or these casts throw.
        this.imageLoader.displayImage(((GameListBean) items.get(position)).iconUrl, holder.icon, ImageUtils.NORMAL_OPTION);
        holder.title.setText(((GameListBean) items.get(position)).gameName);

        // highlight the selected entry
        if ((selectedPosition != -1) && (selectedPosition == position)) {
            holder.title.setTextSize(15.0F);
            holder.title.setTextColor(Color.YELLOW);
        } else {
            holder.title.setTextSize(12.0F);
            holder.title.setTextColor(Color.WHITE);
        }
        return convertView;
    }
}
