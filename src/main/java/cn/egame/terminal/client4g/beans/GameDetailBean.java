/*
 * Builds the full detail of one game from three JSON objects: the entry info supplies the core
 * fields and screenshots, the optional activity info supplies the activity address and summary,
 * and the vote object supplies the vote counts. When a Context is given, it then looks the package
 * up in the download provider to set downloadState, falling back to an installed-package check.
 * Parsing has to come before that lookup because the query keys on packageName.
 */
package cn.egame.terminal.client4g.beans;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.FileSizeUtils;
import cn.egame.terminal.client4g.utils.DownUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDetailBean {
	public int gameId;
	public String iconUrl;
	public String gameName;
	public String version;
	public int versionCode;
	public long sizeBytes;
	public String sizeText;
	public int rating;
	public int downloadCount;
	public String downloadUrl;
	public String gameLabelRaw;
	public String[] labels;
	public String feeName;
	public String packageName;
	public int packageId;
	public int networkType;
	public String cpName;
	public int isCharged;
	public String gameCode;

	public int price;
	public String moreUrl;
	public String introduction;
	public String extraInfo = "";
	public String extraNote = "";
	public String likeUrl;
	public int isGameAdaptation;
	public int voteUpCount;
	public int voteDownCount;
	public int commentCount;
	public String activeUrl;
	// 活动概述
	public String activeIntroduction;
	public List viewImages = new ArrayList();
	public boolean isFavorite = false;
	// 下载状态
	public int downloadState = DownUtils.DEFAULT_STATUS;
	// 付费状态: 1 once DownloadHandler has the paid notice
	public int pauseState;

	public String subtitle;
	public String title;

	public String deployTime;

	public GameDetailBean(Context context, JSONObject entryInfo,
			JSONObject activeInfo, JSONObject voteObject) {
		// Missing keys get explicit fallbacks here: gameId becomes -1, packageName "-1", version
		// "1.1" and versionCode 100.
		gameId = entryInfo.optInt("game_id", -1);
		networkType = entryInfo.optInt("network_type");
		gameName = entryInfo.optString("game_name", "");
		sizeBytes = entryInfo.optLong("game_size", 0);
		sizeText = FileSizeUtils.formatSize(context, sizeBytes);
		downloadCount = entryInfo.optInt("game_download_count", 0);
		downloadUrl = entryInfo.optString("game_download_url", "");
		deployTime=entryInfo.optString("deployee_time");
		packageId = entryInfo.optInt("pkg_id", 0);
		feeName = entryInfo.optString("fee_name", "免费");
		packageName = entryInfo.optString("package_name", "-1");
		version = entryInfo.optString("version", "1.1");
		versionCode = entryInfo.optInt("version_code", 100);
		cpName = entryInfo.optString("cp_name");
		isGameAdaptation = entryInfo.optInt("is_game_adaptation");
		isCharged = entryInfo.optInt("is_charged");
		gameCode = entryInfo.optString("game_code");
		price = entryInfo.optInt("price");
		gameLabelRaw = entryInfo.optString("game_lable", "");
		// The raw label string is split on commas, e.g. "a,b" gives {"a","b"}; an empty value or
		// the literal text "null" leaves labels null, so readers must check for null.
		if (TextUtils.isEmpty(gameLabelRaw) || "null".equals(gameLabelRaw)) {
			labels = null;
		} else {
			labels = gameLabelRaw.split(",");
		}
		introduction = entryInfo.optString("game_introduction", "");
		iconUrl = entryInfo.optString("game_icon", "");
		likeUrl = entryInfo.optString("game_like_url", "");
		moreUrl = entryInfo.optString("game_more_url", "");
		// Without activity info, activeUrl and activeIntroduction stay null.
		if (activeInfo != null) {
			activeUrl = activeInfo.optString("active_url");
			activeIntroduction = activeInfo.optString("active_introduction");
		}
		JSONArray pictureArray = entryInfo.optJSONArray("game_view_images");
		// Each screenshot element is stored as its string form; an element that fails to read is
		// logged and skipped.
		for (int i = 0; i < pictureArray.length(); i++) {
			try {
				viewImages.add(pictureArray.get(i).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// voteObject is dereferenced without a check, so callers must pass a non-null object.
		voteDownCount = voteObject.optInt("vote_dn_count");
		voteUpCount = voteObject.optInt("vote_up_count");

		// With a null Context the lookup is skipped and downloadState keeps
		// DownUtils.DEFAULT_STATUS.
		if (context != null) {

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(DownUtils.CONTENT_URI,
						null, "k_name=?", new String[] { packageName }, null);

				// A download row for this package wins and its state column becomes downloadState;
				// only when no row exists does an installed package set INSTALLED.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					downloadState = cursor.getInt(cursor.getColumnIndex("state"));

				} else {
					if (ActivityNavigator.isInstalled(context, packageName))
						downloadState = DownUtils.INSTALLED;

				}
			} catch (Exception e) {
				// Any failure in the query is logged and leaves downloadState at its previous
				// value.
				e.printStackTrace();
			} finally {
				// The cursor is closed in finally so it is released whether or not the query or
				// read failed.
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
