package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.utils.DialogUtil;

/**
 * Handles a tap on a search suggestion. It closes the suggestion panel and keyboard, clears the
 * results, and puts the suggestion's game name into the input with the cursor at the end.
 */
class SuggestItemClickListener implements OnItemClickListener {

    final Egame4GSearchActivity activity;

    SuggestItemClickListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.activity.setPanelState(3, false);
        DialogUtil.closeSoft(this.activity);
        this.activity.fromHotKey = true;
        this.activity.resultAdapter.getItems().clear();
        this.activity.resultAdapter.notifyDataSetChanged();
        this.activity.searchInput
                            .setText(((GameListBean) this.activity.autoAdapter
        .getItems().get(position)).gameName);
        this.activity.searchInput
                            .setSelection(this.activity.searchInput
        .getText().length());
        // With a limit of 2, the tapped suggestion is itself shown as the only result, the count
        // is set to 1 and the footer is removed, all without a request.
        if (this.activity.autoAdapter.getLimit() == 2) {
            this.activity.resultAdapter.getItems()
                                .add((GameListBean)
            this.activity.autoAdapter.getItems().get(position));
            this.activity.resultAdapter.notifyDataSetChanged();
            ((TextView) this.activity.findViewById(R.id.tv_num))
                                .setText(this.activity.getResources().getString(
                                        R.string.egame_search_result_num,
                                        "1"));
            this.activity.resultList
                                .removeFooterView(this.activity.footerView);
        } else {
            // Resetting pageNum to 0 makes SearchResultCallback replace the list and read the
            // total again. The key is the trimmed input text just set.
            this.activity.pageNum = 0;
            this.activity.searchKey = this.activity.searchInput
                                .getText().toString().trim();
            this.activity.doSearch(false);
        }
    }

}
