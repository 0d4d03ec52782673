package cn.egame.terminal.client4g.adapter;

import android.widget.TextView;

// 热词选项
class SearchHotViewHolder {

    final SearchHotAdapter owner;

    SearchHotViewHolder(SearchHotAdapter owner) {

        this.owner = owner;
    }

    TextView nameView;
}
