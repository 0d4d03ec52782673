/*
 * Applies a search response to the search screen. keywordSearch chooses between suggestion
 * results, which fill the autocomplete list, and full results, which fill the paged result list. A
 * suggestion response is used only when response[0] still equals searchKey, so answers to an
 * outdated key are dropped. Paging state (pageNum, totalCount, loadingMore and the footer) is
 * shared with SearchLoadMoreListener and doSearch.
 */
package cn.egame.terminal.client4g.uis;

import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.callback.ResultCallback;

import java.util.ArrayList;

class SearchResultCallback implements ResultCallback {

    private final boolean keywordSearch;

    final Egame4GSearchActivity activity;

    SearchResultCallback(Egame4GSearchActivity aty, boolean keywordSearch) {
        this.activity = aty;
        this.keywordSearch = keywordSearch;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onResult(ArrayList list, int resultType, Object... response) {
        // resultType 0 with a non-null list counts as success. Anything else falls to the last
        // branch, and only a full search reports it.
        if (resultType == 0 && list != null) {
            if (list.isEmpty()) {
                // When there are no suggestions, the hot view comes back only if no result list is
                // already showing.
                if (this.keywordSearch
                    && this.activity.searchKey.equals((String) response[0])) {
                    this.activity.autoCompleteList.setVisibility(View.GONE);
                    if (this.activity.resultList.getVisibility() != View.VISIBLE) {
                        this.activity.hotView.setVisibility(View.VISIBLE);
                    }
                } else if (!this.keywordSearch) {
                    this.activity.resultList.setVisibility(View.GONE);
                    this.activity.resultList
                                        .removeFooterView(this.activity.footerView);

                    // The count shown comes from the empty list's size, so it reads as zero
                    // results.
                    this.activity.findViewById(R.id.tv_num)
                                        .setVisibility(View.VISIBLE);
                    ((TextView) this.activity.findViewById(R.id.tv_num))
                                        .setText(this.activity.getResources()
                    .getString(R.string.egame_search_result_num,
                    String.valueOf(list.size())));
                }
            } else {
                if (this.keywordSearch
                    && this.activity.searchKey.equals((String) response[0])) {
                    this.activity.autoAdapter.replaceItems(list);
                    this.activity.autoAdapter.notifyDataSetChanged();
                    this.activity.hotView.setVisibility(View.GONE);

                } else if (!this.keywordSearch) {
                    // The item list is changed while holding the adapter's lock. Page 0 replaces
                    // the old items, and later pages append to them.
                    synchronized (this.activity.resultAdapter) {
                        if (this.activity.pageNum == 0) {
                            this.activity.resultAdapter.getItems().clear();
                        }
                        this.activity.resultAdapter.getItems().addAll(list);
                    }
                    this.activity.resultAdapter.notifyDataSetChanged();
                    if (this.activity.pageNum == 0) {
                        // The total comes from response[1] as a numeric string, read only on the
                        // first page, and drives the result count shown.
                        this.activity.totalCount = Integer
                                            .parseInt((String) response[1]);

                        this.activity.findViewById(R.id.tv_num)
                                            .setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.tv_num))
                                            .setText(this.activity.getResources()
                    .getString(
                    R.string.egame_search_result_num,
                    String.valueOf(this.activity.totalCount)));
                    }

                    // Paging stops once the items reach the total or a page comes back with fewer
                    // than 20 items. For example, with a total of 45, pages of 20, 20 and 5 end on
                    // the third page. loadingMore then blocks SearchLoadMoreListener.
                    if ((this.activity.resultAdapter.getItems().size() >= this.activity.totalCount)
                        || (list.size() < 20)) {
                        this.activity.loadingMore = true;

                        this.activity.resultList
                                            .removeFooterView(this.activity.footerView);
                    }
                }
            }
        } else if (!this.keywordSearch) {
            // Suggestion failures are dropped without notice. A full search shows a network toast
            // and switches the footer to retry.
            ToastUtil.show(this.activity,
                    R.string.egame_net_error);
            this.activity.footerView.showRetry();
        }

    }

}
