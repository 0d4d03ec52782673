/*
 * Parses one layout block into a list of Advert entries from its detail_list array and, while
 * reading them, picks out the game entry and the link address that this bean exposes directly.
 */
package cn.egame.terminal.client4g.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoBean {
	public String layoutType; // 布局类型
	public String linkUrl;
	public GameListBean gameEntry;

	public List items; // 信息列表

	public AppInfoBean(Context context, JSONObject json) {
		layoutType = json.optString("adv_layout");
		items = new ArrayList();

		Advert ad;
		JSONObject subJson;
		JSONArray subArray = json.optJSONArray("detail_list");
		// Without detail_list, items stays an empty list and gameEntry and linkUrl stay null.
		if (subArray == null)
			return;
		for (int i = 0; i < subArray.length(); i++) {
			subJson = subArray.optJSONObject(i);
			ad = new Advert(context, subJson);
			items.add(ad);

			// Entries whose url type is "6" supply gameEntry and those with "11" supply linkUrl;
			// when several match, the last one read wins.
			if ("6".equals(ad.urlType)) {
				gameEntry = ad.gameDetail;
			} else if ("11".equals(ad.urlType)) {
				linkUrl = ad.linkUrl;
			}
		}
	}

}
