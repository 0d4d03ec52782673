/*
 * Opens the game detail screen for a tapped search result. A position outside the result adapter's
 * items, such as a header or footer row, is ignored. Otherwise the item's GameListBean becomes the
 * intent extras through buildArguments.
 */
package cn.egame.terminal.client4g.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.egame.terminal.client4g.beans.GameListBean;

class SearchItemClickListener implements OnItemClickListener {

    final Egame4GSearchActivity activity;

    SearchItemClickListener(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The bound is checked against the items list, not the adapter view's count, because the
        // list can hold extra rows that have no item.
        if (position >= 0
            && position < this.activity.resultAdapter.getItems().size()) {
            Bundle args = Egame4GGameInfoDetailActivity
                                .buildArguments((GameListBean) this.activity.resultAdapter
            .getItems().get(position));
            Intent intent = new Intent(this.activity,
                    Egame4GGameInfoDetailActivity.class);
            intent.putExtras(args);
            this.activity.startActivity(intent);
        }
    }

}
