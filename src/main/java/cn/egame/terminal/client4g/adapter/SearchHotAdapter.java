/*
 * Supplies the hot-keyword list for search. Rows are GameListBean objects, built either from saved
 * preference text or from a caller's collection, and getView shows only each row's gameName. The
 * limit value is stored for callers through its getter and setter, and defaults to 2.
 */
package cn.egame.terminal.client4g.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchHotAdapter extends BaseAdapter {

    private Context context;
    // "hot keyword" List
    private List items;
    private int limit = 2;

    public SearchHotAdapter(Context context) {

        this.context = context;
        this.items = new ArrayList();
    }

    public List getItems() {

        return items;
    }

    public void setLimit(int limit) {

        this.limit = limit;
    }

    /**
     * Clears the list first, so the result holds exactly the given collection.
     */
    public void replaceItems(Collection collection) {

        items.clear();
        items.addAll(collection);
    }

    /**
     * Rebuilds the list from the saved hot-label string, which is split on underscores, keeps at
     * most 10 entries, and returns how many were loaded. For example, "a_b_c" gives 3 rows; an
     * empty string gives 0.
     */
    public int loadHotLabels() {

        items.clear();
        String labels = PreferenceUtil.getHotLabel(context).trim();

        if (!TextUtils.isEmpty(labels)) {

            String[] list = labels.split("_");
            int size = list.length;
            // 热词显示10条
            if (list.length > 10) {

                // Entries beyond the tenth are dropped.
                size = 10;
            }
            for (int i = 0; i < size; i++) {

                items.add(new GameListBean(context, list[i]));
            }
        }

        return items.size();
    }

    public int getLimit() {

        return limit;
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

        SearchHotViewHolder holder;

        if (convertView == null) {

            holder = new SearchHotViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.egame4g_auto_search_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (SearchHotViewHolder) convertView.getTag();
        }

        holder.nameView.setText(((GameListBean) items.get(position)).gameName);

        return convertView;
    }
}
