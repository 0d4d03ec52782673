/*
 * Builds one advert entry from a JSON object, storing the image address in the inherited url field
 * and reading every value with optString or optInt, so a missing key gives an empty string or 0
 * instead of an exception.
 */
package cn.egame.terminal.client4g.beans;

import android.content.Context;

import org.json.JSONObject;

public class Advert extends ImageBean {
	public String advertId;
	public String urlType;
	public String linkUrl;
	public int channelPageType; // 频道页类型
	public String description;
	public GameListBean gameDetail;

	public Advert(Context context, JSONObject json) {
		url = json.optString("img_url");
		advertId = json.optString("advert_id");
		urlType = json.optString("url_type");
		linkUrl = json.optString("link_url");
		channelPageType = json.optInt("channel_page_type"); // 频道页类型
		description = json.optString("description");

		// The nested game is parsed only when game_detail exists and is an object; otherwise
		// gameDetail stays null.
		if (json.has("game_detail")) {
			JSONObject detail = json.optJSONObject("game_detail");
			if (detail != null) {
				gameDetail = new GameListBean(context, detail);
			}
		}
	}
}
