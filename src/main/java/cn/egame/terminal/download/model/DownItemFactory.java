/*
 * Builds DownItem objects either from a task database row or from caller-supplied values.
 * fromCursor maps each column of the current cursor row onto the matching field. The create
 * methods validate required strings and set the initial state. createFull builds on
 * createWithKeyAndUrl, so it inherits that method's checks and its state of 102.
 */
package cn.egame.terminal.download.model;

import android.database.Cursor;
import android.text.TextUtils;

public class DownItemFactory {

	/**
	 * Reads the row the cursor currently points to, so the caller must position it first. A
	 * missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which the catch
	 * passes straight on, so no partly filled item is returned.
	 */
	public static DownItem fromCursor(Cursor c) {
		DownItem item = new DownItem();
		try {
			item.id = c.getLong(c
					.getColumnIndexOrThrow("_id"));
			item.name = c
					.getString(c
							.getColumnIndexOrThrow("s_name"));
			item.keyName = c
					.getString(c
							.getColumnIndexOrThrow("k_name"));
			item.suffix = c
					.getString(c
							.getColumnIndexOrThrow("suffix"));
			item.sort = c
					.getString(c
							.getColumnIndexOrThrow("sort"));
			item.mimeType = c
					.getString(c
							.getColumnIndexOrThrow("mime_type"));
			item.iconPath = c
					.getString(c
							.getColumnIndexOrThrow("icon_path"));
			item.downUrl = c
					.getString(c
							.getColumnIndexOrThrow("down_url"));
			item.lcCode = c
					.getInt(c
							.getColumnIndexOrThrow("lc_code"));
			item.storePath = c
					.getString(c
							.getColumnIndexOrThrow("store_path"));
			item.source = c
					.getString(c
							.getColumnIndexOrThrow("source"));
			item.sizeDone = c
					.getLong(c
							.getColumnIndexOrThrow("size_d"));
			item.sizeTotal = c
					.getLong(c
							.getColumnIndexOrThrow("size_t"));
			item.md5 = c.getString(c
					.getColumnIndexOrThrow("md5"));
			item.state = c.getInt(c
					.getColumnIndexOrThrow("state"));
			item.method = c
					.getInt(c
							.getColumnIndexOrThrow("method"));
			item.errorCode = c
					.getInt(c
							.getColumnIndexOrThrow("error_code"));
			item.backup = c
					.getString(c
							.getColumnIndexOrThrow("bak"));

			return item;
		} catch (IllegalArgumentException e) {
			throw e;
		}

	}

	public static DownItem createWithKey(String keyName) {
		// TextUtils.isEmpty treats null and "" alike, so both are rejected.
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
		// Only a non-empty storePath changes lcCode, from the default 1 to 2; e.g. a null
		// storePath keeps 1.
		if (!TextUtils.isEmpty(storePath)) {
			mItem.lcCode = 2;
		}
		return mItem;
	}

	/**
	 * Unlike the validated factories, this method and createPlaceholder accept any key, including
	 * null, and leave state at its default of 0.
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
