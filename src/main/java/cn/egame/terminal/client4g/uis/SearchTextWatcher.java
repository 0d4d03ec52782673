/*
 * Watches the search box and sends a suggestion request after each edit; only afterTextChanged
 * acts.
 */
package cn.egame.terminal.client4g.uis;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.TubeTaskListener;
import cn.egame.terminal.client4g.utils.Urls;

import java.net.URLEncoder;

/**
 * Typing keeps searchKey and asks for suggestions; text put in by a hot key or a suggestion
 * (fromHotKey) asks for none, and an empty box shows the hot panel again.
 */
class SearchTextWatcher implements TextWatcher {

    final Egame4GSearchActivity activity;

    SearchTextWatcher(Egame4GSearchActivity aty) {
        this.activity = aty;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        // The flag is cleared on first use, so it skips exactly one change: the one caused by
        // setting the box text from a hot key or a suggestion.
        if (activity.fromHotKey) {
            activity.fromHotKey = false;
            return;
        }
        // The text is trimmed, so a box of only spaces also counts as empty and brings back panel
        // 0.
        if (TextUtils.isEmpty(key)) {
            activity.setPanelState(0, true);
            return;
        }
        activity.searchKey = key;
        activity.setPanelState(1, false);
        // Spaces and percent signs are stripped before URL encoding, e.g. "a b%" is sent as "ab",
        // while the listener still gets key with its inner spaces.
        String url = Urls.getSearchResultUrl(activity.getApplicationContext(),
                URLEncoder.encode(key.replaceAll(" ", "").replaceAll("%", "")), 0, 0,
                CommonUtils.getImsi(activity));
        HttpUtils.getString(activity, url, new TubeTaskListener(activity,
                new SearchResultCallback(activity, true), 6, -1, key));
    }
}
