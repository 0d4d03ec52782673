/*
 * Handles a choice in the search screen's sort dialog. The chosen row's map gives an Integer under
 * "type", which becomes sortIndex.
 */
package cn.egame.terminal.client4g.uis;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.SortAdapter;

import java.util.Map;

class SortItemClickListener implements OnItemClickListener {

    private final Dialog dialog;

    private final SortAdapter sortAdapter;

    final Egame4GSearchActivity activity;

    SortItemClickListener(Egame4GSearchActivity aty,
            Dialog dialog, SortAdapter sortAdapter) {
        this.activity = aty;
        this.dialog = dialog;
        this.sortAdapter = sortAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.dialog.dismiss();
        // When the type changes and more than one result is listed, the results are cleared and
        // applySortOption re-sorts. With one or no result, only sortIndex and the label change and
        // no new search runs. Choosing the current type with several results does nothing.
        if (activity.sortIndex != (Integer) ((Map) this.sortAdapter.getItems().get(position))
                        .get("type") && this.activity.resultAdapter.getItems().size() > 1) {
            this.activity.sortIndex = (Integer) ((Map) this.sortAdapter.getItems().get(position))
                            .get("type");
            this.activity.resultAdapter.getItems().clear();
            this.activity.resultAdapter.notifyDataSetChanged();
            this.activity.applySortOption(position);
        } else if (this.activity.resultAdapter.getItems().size() <= 1) {
            this.activity.sortIndex = (Integer) ((Map) this.sortAdapter.getItems().get(position))
                            .get("type");
            ((TextView) this.activity
                                .findViewById(R.id.click_sort))
                                .setText(this.activity.getResources().getStringArray(
                                                R.array.egame_search_sort_options)[position]);
        }
    }

}
