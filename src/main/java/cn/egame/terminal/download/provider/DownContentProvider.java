/*
 * Exposes the task table through a ContentProvider whose authority ends with
 * DownloadConfig.getSource(). Each operation matches the Uri either to the whole task collection
 * or to one row addressed by a numeric id. It then forwards the work to the TaskDatabase singleton
 * and, for writes, notifies observers of the Uri afterwards. onCreate reports whether that
 * database initialised.
 */
package cn.egame.terminal.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.server.db.TaskDatabase;
import cn.egame.terminal.download.util.Logger;

public class DownContentProvider extends ContentProvider {

	/**
	 * The UriMatcher patterns and CONTENT_URI both use this string, so a Uri with any other
	 * authority falls to the unknown-Uri exception.
	 */
	private static final String authority = "cn.egame.terminal.download"
			+ '.' + DownloadConfig.getSource();

	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			Uri.parse("content://" + authority), "task");

	private static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private static final int CODE_ALL = 0X1;

	private static final int CODE_WITH_ID = 0X2;

	static {
		uriMatcher.addURI(authority, "task", CODE_ALL);
		// "#" matches only a numeric segment, so "task/12" maps to CODE_WITH_ID while "task/abc"
		// matches nothing.
		uriMatcher.addURI(authority, "task/#", CODE_WITH_ID);
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affected = 0;
		switch (uriMatcher.match(uri)) {
		case CODE_ALL:
			affected = TaskDatabase.getInstance(getContext()).delete(selection,
					selectionArgs);
			break;
		case CODE_WITH_ID:
			// The trailing id narrows the delete; selection and selectionArgs are passed along as
			// well.
			long id = ContentUris.parseId(uri);
			affected = TaskDatabase.getInstance(getContext())
					.deleteById(id, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
		// Runs after every matched delete, even when affected is 0.
		notifyChange(uri);
		return affected;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case CODE_ALL:
			type = "vnd.android.cursor.dir/task";
			break;
		case CODE_WITH_ID:
			type = "vnd.android.cursor.item/task";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// Only the collection Uri accepts inserts; a row Uri such as task/5 falls through to the
		// exception. The new row id is appended to the Uri, e.g. id 7 returns .../task/7.
		switch (uriMatcher.match(uri)) {
		case CODE_ALL:
			long id = TaskDatabase.getInstance(getContext()).insert(values);
			notifyChange(uri);
			return ContentUris.withAppendedId(uri, id);
		}
		throw new IllegalArgumentException("Unknow Uri:" + uri);
	}

	@Override
	public boolean onCreate() {

		// Returning the init result means a failed init reports the provider as not loaded.
		return TaskDatabase.getInstance(getContext()).init();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		switch (uriMatcher.match(uri)) {
		case CODE_ALL:
			c = TaskDatabase.getInstance(
					getContext()).query(projection, selection, selectionArgs,
					sortOrder);
			break;
		case CODE_WITH_ID:
			long id = ContentUris.parseId(uri);
			c = TaskDatabase.getInstance(
					getContext()).queryById(id, projection, selection,
					selectionArgs, sortOrder);
			break;

		default:
			Logger.error("DCP", authority);
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affected = 0;
		switch (uriMatcher.match(uri)) {
		case CODE_ALL:
			affected = TaskDatabase.getInstance(
					getContext()).update(values, selection, selectionArgs);
			break;
		case CODE_WITH_ID:
			long id = ContentUris.parseId(uri);
			affected = TaskDatabase.getInstance(
					getContext()).updateById(id, values, selection, selectionArgs);
			break;
		default:
			Logger.error("DCP", authority);
			throw new IllegalArgumentException("Unknow Uri" + uri);
		}
		notifyChange(uri);
		return affected;
	}
}
