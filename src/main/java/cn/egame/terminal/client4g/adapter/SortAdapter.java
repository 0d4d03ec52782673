/*
 * Builds the sort-option list for search from a string array resource. Each option is a map
 * holding its display text ("rank"), a numeric type code ("type") and a selected flag ("select").
 * The constructor marks exactly one option as selected when the given code matches, and getView
 * paints that row with the pressed background and all other rows with the normal selector.
 */
package cn.egame.terminal.client4g.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter {

    private Context context;

    private List items;
    /**
     * Five slots; index 0 keeps the value 0. The resource array must have at most five entries, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] sortTypes = new int[5];

    public SortAdapter(Context context, int selectedType) {

        this.context = context;
        this.items = new ArrayList();

        sortTypes[1] = 1105;
        sortTypes[2] = 1101;
        sortTypes[3] = 1102;
        sortTypes[4] = 1103;

        String[] sorts = context.getResources().getStringArray(
                R.array.egame_search_sort_options);

        for (int i = 0; i < sorts.length; i++) {

            Map map = new HashMap();
            map.put("rank", sorts[i]);
            map.put("type", sortTypes[i]);
            map.put("select", false);
            items.add(map);
        }

        // Maps the given code to its row: 0 to row 0, 1105 to 1, 1101 to 2, 1102 to 3, 1103 to 4.
        // Any other code leaves every row unselected.
        switch (selectedType) {

            case 0:
                ((Map) items.get(0)).put("select", true);
                break;
            case 1105:
                ((Map) items.get(1)).put("select", true);
                break;
            case 1103:
                ((Map) items.get(4)).put("select", true);
                break;
            case 1102:
                ((Map) items.get(3)).put("select", true);
                break;
            case 1101:
                ((Map) items.get(2)).put("select", true);
                break;
        }
    }

    public ArrayList getItems() {

        return (ArrayList) items;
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

        SortViewHolder holder;
        // The flag is read before the view is bound, and it sets the background on every bind, so
        // recycled rows never keep another row's highlight.
        boolean selected = (Boolean) ((Map) items.get(position)).get("select");

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.egame4g_search_sort_item, parent, false);
            holder = new SortViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (SortViewHolder) convertView.getTag();
        }

        holder.nameView.setText((String) ((Map) items.get(position)).get("rank"));

        if (selected) {
            convertView.setBackgroundResource(R.drawable.egame4g_search_list_line_pressed);
        } else {
            convertView.setBackgroundResource(R.drawable.egame4g_search_line_item_selector);
        }

        return convertView;
    }
}
