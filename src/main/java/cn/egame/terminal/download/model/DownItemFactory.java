package cn.egame.terminal.download.model;

import android.database.Cursor;
import android.text.TextUtils;

public class DownItemFactory {

	/**
	 * Every column must exist; a missing one throws IllegalArgumentException, which is rethrown
	 * unchanged.
	 */
	public static DownItem fromCursor(Cursor c) {
		DownItem mini = new DownItem();
		try {
			mini.id = c.getLong(c
					.getColumnIndexOrThrow("_id"));
			mini.name = c
					.getString(c
							.getColumnIndexOrThrow("s_name"));
			mini.keyName = c
					.getString(c
							.getColumnIndexOrThrow("k_name"));
			mini.suffix = c
					.getString(c
							.getColumnIndexOrThrow("suffix"));
			mini.sort = c
					.getString(c
							.getColumnIndexOrThrow("sort"));
			mini.mimeType = c
					.getString(c
							.getColumnIndexOrThrow("mime_type"));
			mini.iconPath = c
					.getString(c
							.getColumnIndexOrThrow("icon_path"));
			mini.downUrl = c
					.getString(c
							.getColumnIndexOrThrow("down_url"));
			mini.lcCode = c
					.getInt(c
							.getColumnIndexOrThrow("lc_code"));
			mini.storePath = c
					.getString(c
							.getColumnIndexOrThrow("store_path"));
			mini.source = c
					.getString(c
							.getColumnIndexOrThrow("source"));
			mini.sizeDone = c
					.getLong(c
							.getColumnIndexOrThrow("size_d"));
			mini.sizeTotal = c
					.getLong(c
							.getColumnIndexOrThrow("size_t"));
			mini.md5 = c.getString(c
					.getColumnIndexOrThrow("md5"));
			mini.state = c.getInt(c
					.getColumnIndexOrThrow("state"));
			mini.method = c
					.getInt(c
							.getColumnIndexOrThrow("method"));
			mini.errorCode = c
					.getInt(c
							.getColumnIndexOrThrow("error_code"));
			mini.backup = c
					.getString(c
							.getColumnIndexOrThrow("bak"));

			return mini;
		} catch (IllegalArgumentException e) {
			throw e;
		}

	}

	/**
	 * New tasks start in state 102; empty or null keys are rejected.
	 */
	public static DownItem createWithKey(String keyName) {
		if (TextUtils.isEmpty(keyName)) {
			throw new IllegalArgumentException(
					"The keyName is empty or null!");
		}

		DownItem mItem = new DownItem();
		mItem.keyName = keyName;
		mItem.state = 102;
		return mItem;
	}

	public static DownItem createWithKeyAndUrl(String keyName, String url) {
		if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException(
					"The keyName or downUrl is empty or null!");
		}

		DownItem mItem = new DownItem();
		mItem.keyName = keyName;
		mItem.downUrl = url;
		mItem.state = 102;
		return mItem;
	}

	/**
	 * Key and URL are validated by createWithKeyAndUrl, so either being empty throws before other
	 * fields are set.
	 */
	public static DownItem createFull(String keyName, String downUrl,
			String name, String iconUrl, String storePath, String md5,
			long sizeTot, String suffix, String sort, String mimeType) {

		DownItem mItem = DownItemFactory.createWithKeyAndUrl(keyName, downUrl);
		mItem.suffix = suffix;
		mItem.sort = sort;
		mItem.mimeType = mimeType;
		mItem.name = name;
		mItem.iconPath = iconUrl;
		mItem.storePath = storePath;
		mItem.md5 = md5;
		mItem.sizeTotal = sizeTot;
		// A non-empty store path switches lcCode from its default 1 to 2.
		if (!TextUtils.isEmpty(storePath)) {
			mItem.lcCode = 2;
		}
		return mItem;
	}

	/**
	 * Leaves state at 0 and lcCode at 1, unlike the validated factories; no key check is done.
	 */
	public static DownItem createKeyOnly(String key) {
		DownItem item = new DownItem();
		item.keyName = key;
		return item;
	}

	public static DownItem createPlaceholder(String key) {
		DownItem item = new DownItem();
		item.keyName = key;
		return item;
	}

}
