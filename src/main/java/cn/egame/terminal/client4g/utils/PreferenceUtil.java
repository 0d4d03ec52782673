/*
 * Stores and reads app settings as key/value pairs through Android SharedPreferences, with one
 * static setter and getter per setting. Most values live in the default preference file. Order
 * data, order-dialog text, cancel-dialog text, IMSI dialog settings and the main guide flag live
 * in separate named files. The dialog groups reuse the same key names, so only the file name keeps
 * their values apart. Every setter saves with commit(), which writes synchronously on the calling
 * thread. Every getter supplies a default when the key is absent, so callers never need to seed
 * values first.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.egame.terminal.client4g.R;

import java.util.Calendar;

/**
 * Preference配置文件操作类
 * 
 */
public class PreferenceUtil {

	/**
	 * Some names below are entry keys inside a file, and others (ORDER_PACKAGE, MAIN_GUIDE and the
	 * *_CONTENT names) are file names themselves. Changing any of these strings leaves data
	 * already saved under the old name unreachable.
	 */
	private static final String SHARE_LOG_KEY_TERMINALID = "terminalId";
	/**
	 * Used as a file name, not an entry key. That file holds the order time, the free order time
	 * and the first-download timestamp.
	 */
	private static final String ORDER_PACKAGE = "order_package";
	/**
	 * Stored as a string, so reading this key with getLong would throw ClassCastException.
	 */
	private static final String ORDER_TIME = "order_time";
	private static final String USER_OAUTH_URL = "oauth_url";
	private static final String USER_REVERSE_IMSI = "reverse_imsi";
	private static final String USER_LOG_URL = "log_url";
	private static final String NUM_DOWNLOADING = "num_downloading";
	private static final String NUM_INSTALLED = "num_installed";
	private static final String SEARCH_LABEL = "search_label";
	private static final String HOT_LABEL = "hot_label";
	private static final String LOGININTIME = "LoginInTime";
	private static final String LASTINPAGE = "lastInpage";
	private static final String EGAME_NEW_VERSION = "newVersion";
	public static final String COM_URL = "commonUrl";
	public static final String FREE_URL = "freeUrl";
	public static final String IMSI_POP_ENABLE = "imsiEnable";
	private static final String FIRST_DOWN = "first_down";
	/**
	 * Serves both as the file name and as the boolean key inside that file.
	 */
	private static final String MAIN_GUIDE = "main_guide";
	private static final String PERMISSION_DIALOG = "permission_dialog";
	public static final String KEY_PHONENUM_STRING = "phoneNum";
	/**
	 * Stored as a long in the ORDER_PACKAGE file, unlike ORDER_TIME, which is a string in the same
	 * file.
	 */
	private static final String FREE_ORDER_TIME = "free_order_time";
	/**
	 * File name for the cancel dialog values; its entries use the same key names as the order
	 * file.
	 */
	public static final String CANCEL_CONTENT = "cancel_content";
	/**
	 * ACCESS_CODE through BUTTON are entry keys reused across several named files, so what a value
	 * means depends on which file is opened.
	 */
	public static final String ACCESS_CODE = "accessCode";
	public static final String ACCESS_CONTENT = "accessContent";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String BUTTON = "button";
	public static final String TOAST1 = "toast1";
	public static final String TOAST2 = "toast2";
	public static final String TOAST3 = "toast3";
	/**
	 * File name for the order dialog texts and access values.
	 */
	public static final String ORDER_CONTENT = "order_content";
	/**
	 * File name for the IMSI dialog texts and its enable flag; it shares the TITLE, CONTENT and
	 * BUTTON key names with the order and cancel files.
	 */
	public static final String IMSI_CONTENT = "imsi_content";
	public static final String IS_SHOW_ICON = "isShowIcon";
	public static int getNewVersion(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no version code has been saved.
		return prefs.getInt(EGAME_NEW_VERSION, 0);
	}

	public static void setNewVersion(Context context, int versionCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt(EGAME_NEW_VERSION, versionCode).commit();
	}
	
	/**
	 * Stores the raw int. isShowIcon treats only 1 as off, so any other value, such as 0 or 2,
	 * reads back as true.
	 */
	public static void setShowIcon(Context c, int show) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(IS_SHOW_ICON, show).commit();
	}
	
	public static boolean isShowIcon(Context c) {
		// Inverted test: an absent key defaults to 1, so this reports false until some value other
		// than 1 is stored.
		return 1 != PreferenceManager.getDefaultSharedPreferences(c).getInt(IS_SHOW_ICON, 1);
	}

	public static void setSearchLabel(Context context, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(SEARCH_LABEL, value).commit();
	}

	public static String getSearchLabel(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(SEARCH_LABEL, "");
	}

	public static void setPhoneNum(Context context, String phoneNum) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(KEY_PHONENUM_STRING, phoneNum).commit();
	}

	public static String getPhoneNum(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Unlike most string getters here, the default is null rather than empty, so callers must
		// null-check the result.
		return prefs.getString(KEY_PHONENUM_STRING, null);
	}

	public static String getTerminalId(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to the literal "100" when no terminal id has been stored.
		return prefs.getString(SHARE_LOG_KEY_TERMINALID, "100");
	}

	public static void setTerminalId(Context context, String id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(SHARE_LOG_KEY_TERMINALID, id).commit();
	}

	public static void setGameCache(Context context, String key, String value) {
		// The caller's key lands in the same default file as this class's own settings, so a key
		// equal to one of them, e.g. "terminalId", overwrites that setting.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String getGameCache(Context context, String key) {
		// A missing key yields "" rather than null.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void setOrderTime(Context c, long orderTime) {
		// The long is stored as its decimal string, e.g. 1500 becomes "1500".
		c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(ORDER_TIME, "" + orderTime)
				.commit();
	}

	public static String getOrderTime(Context c) {
		// Returns "" before any setOrderTime call, so callers parsing a number must handle the
		// empty string.
		return c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(ORDER_TIME, "");
	}

	public static void setFreeOrderTime(Context c, long orderTime) {
		c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putLong(FREE_ORDER_TIME, orderTime)
				.commit();
	}

	public static long getFreeOrderTime(Context c) {
		// Returns 0 when no free order time has been saved.
		return c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getLong(FREE_ORDER_TIME, 0);
	}
	
	public static void setOrderAccessCode(Context c, String code) {
		c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(ACCESS_CODE, code)
				.commit();
	}

	public static String getOrderAccessCode(Context c) {
		// Falls back to a fixed literal when nothing is stored. The cancel file has its own copy
		// of this key, so the two never affect each other.
		return c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(ACCESS_CODE, "118075");
	}
	
	public static void setOrderAccessContent(Context c, String content) {
		c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(ACCESS_CONTENT, content)
				.commit();
	}

	public static String getOrderAccessContent(Context c) {
		return c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(ACCESS_CONTENT, "4gty");
	}
	
	public static void setOrderTitle(Context c, String title) {
		c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(TITLE, title)
				.commit();
	}

	public static String getOrderTitle(Context c) {
		// The resource string is looked up on every call, even when a stored title exists, because
		// Java evaluates the default argument before getString runs.
		return c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(TITLE, c.getString(R.string.egame_dialog_order_title));
	}
	
	public static void setOrderContent(Context c, String content) {
		c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(CONTENT, content)
				.commit();
	}

	public static String getOrderContent(Context c) {
		return c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(CONTENT, c.getString(R.string.egame_order_tip));
	}
	
	public static void setOrderButton(Context c, String button) {
		c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(BUTTON, button)
				.commit();
	}

	public static String getOrderButton(Context c) {
		return c.getSharedPreferences(ORDER_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(BUTTON, c.getString(R.string.egame_dialog_order_dialog_right));
	}

	public static String getOauthUrl(Context c) {
		// The default is UserUtils.USER_URL plus a fixed path. A URL saved by setOauthUrl replaces
		// the whole string, not just the base.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(USER_OAUTH_URL,
				UserUtils.USER_URL + "/oauth/access_token");
	}

	public static void setOauthUrl(Context c, String url) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(USER_OAUTH_URL, url).commit();
	}

	public static String getReverseImsiUrl(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(USER_REVERSE_IMSI, UserUtils.USER_URL + "/api/v1/user/reverse/imsi/phone.json");
	}

	public static void setReverseImsiUrl(Context c, String url) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(USER_REVERSE_IMSI, url).commit();
	}
	
	public static String getLogUrl(Context c) {
		// The default is Urls.URL plus the log path. A value saved by setLogUrl takes over
		// entirely.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(USER_LOG_URL, Urls.URL + "/api/v2/egame/log.json");
	}

	public static void setLogUrl(Context c, String url) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(USER_LOG_URL, url).commit();
	}
	
	public static void setInstalledNum(Context c, String num) {
		// Counts are kept as strings; getInstalledNum returns "" when none is stored, so callers
		// must expect a non-numeric result.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(NUM_INSTALLED, num).commit();
	}

	public static String getInstalledNum(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(NUM_INSTALLED, "");
	}
	
	public static void setDowningNum(Context c, String num) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(NUM_DOWNLOADING, num).commit();
	}

	public static String getDowningNum(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(NUM_DOWNLOADING, "");
	}
	
	public static void setHotLabel(Context c, String label) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(HOT_LABEL, label).commit();
	}

	public static String getHotLabel(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(HOT_LABEL, "");
	}
	
   /**记录登录时间*/
	public static void setLoginInTime(Context c, long time) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(LOGININTIME, time).commit();
	}

	public static long getLoginInTime(Context c) {
		// Returns 0 when no login time has been recorded. RecordLogUtil.recordLog passes this
		// value to its log task, so 0 goes through when setLoginInTime was never called.
		return PreferenceManager.getDefaultSharedPreferences(c).getLong(LOGININTIME, 0);
	}
	
	public static void setLastInPage(Context c, String lastInPage) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(LASTINPAGE, lastInPage).commit();
	}

	public static String getLastInPage(Context c) {
		// Defaults to "", which RecordLogUtil.recordPageTrait then treats as the previous page.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(LASTINPAGE, "");
	}

	public static void set4GHost(Context c, String url) {
		// Saved under FREE_URL, not COM_URL; get4GHost falls back to Urls.URL when nothing is
		// stored.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(FREE_URL, url).commit();
	}
	
	public static String get4GHost(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(FREE_URL, Urls.URL);
	}
	
	public static void setImsiPopEnable(Context c, boolean enable) {
		// Written to the IMSI_CONTENT file rather than the default file, so it must be read back
		// through isImsiPopEnable.
		c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putBoolean(IMSI_POP_ENABLE, enable).commit();
	}
	
	public static boolean isImsiPopEnable(Context c) {
		// Returns false until setImsiPopEnable(true) has run.
		return c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getBoolean(IMSI_POP_ENABLE, false);
	}

	public static void setFirstDown(Context c) {
		// Records the current time in milliseconds; isFirstDown compares its calendar day with
		// today's.
		c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putLong(FIRST_DOWN, System.currentTimeMillis()).commit();
	}
	
	/**
	 * Splits a millisecond time into year, month, day of month, hour, minute and second in the
	 * device's default time zone. Month is zero-based as in Calendar, so March is 2.
	 */
	public static int[] getTimeFields(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return new int[]{cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(
				Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND)};
	}

	public static boolean isFirstDown(Context c) {
		SharedPreferences sp = c.getSharedPreferences(ORDER_PACKAGE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		int[] cur = getTimeFields(System.currentTimeMillis());
		// With no stored value, the default 0 maps to the epoch date, so the check returns true on
		// any later day.
		int[] old = getTimeFields(sp.getLong(FIRST_DOWN, 0));
		// Only year, month and day are compared. A download recorded at 23:59 and checked at 00:01
		// the next day gives true, while two times on the same day give false.
		return (cur[0] != old[0] || cur[1] != old[1] || cur[2] != old[2]);
	}
	
	public static void setMainGuide(Context c) {
		// Only ever writes true; no method in this class clears the flag.
		c.getSharedPreferences(MAIN_GUIDE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putBoolean(MAIN_GUIDE, true).commit();
	}
	
	public static boolean getMainGuide(Context c) {
		// Returns false until setMainGuide has been called once.
		return c.getSharedPreferences(MAIN_GUIDE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getBoolean(MAIN_GUIDE, false);
	}
	
	public static void setShowDialog(Context c, boolean show) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(PERMISSION_DIALOG, show).commit();
	}
	
	public static boolean needShowPermission(Context c) {
		// Defaults to true, so the permission dialog is reported as needed until
		// setShowDialog(false) is stored.
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(PERMISSION_DIALOG, true);
	}
	
	public static void setCancelAccessCode(Context c, String code) {
		c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(ACCESS_CODE, code)
				.commit();
	}

	public static String getCancelAccessCode(Context c) {
		// Same default literal as getOrderAccessCode but read from the cancel file, so setting one
		// never changes the other.
		return c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(ACCESS_CODE, "118075");
	}
	
	public static void setCancelAccessContent(Context c, String content) {
		c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(ACCESS_CONTENT, content)
				.commit();
	}

	public static String getCancelAccessContent(Context c) {
		return c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(ACCESS_CONTENT, "qx4gty");
	}
	
	public static void setCancelTitle(Context c, String title) {
		c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(TITLE, title)
				.commit();
	}

	public static String getCancelTitle(Context c) {
		// As with the order getters, the resource default is fetched even when a stored value
		// exists.
		return c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(TITLE, c.getString(R.string.egame_dialog_disorder_title));
	}
	
	public static void setCancelContent(Context c, String content) {
		c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(CONTENT, content)
				.commit();
	}

	public static String getCancelContent(Context c) {
		return c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(CONTENT, c.getString(R.string.egame_cancel_tip));
	}
	
	public static void setCancelButton(Context c, String button) {
		c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(BUTTON, button)
				.commit();
	}

	public static String getCancelButton(Context c) {
		return c.getSharedPreferences(CANCEL_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(BUTTON, c.getString(R.string.egame_dialog_disorder_dialog_right));
	}
	
	public static void setDownTips1(Context c, String toast1) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(TOAST1, toast1).commit();
	}
	
	public static String getDownTips1(Context c) {
		// Each toast text defaults to "" when unset; the three keys are independent entries in the
		// default file.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(TOAST1, "");
	}
	
	public static void setDownTips2(Context c, String toast2) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(TOAST2, toast2).commit();
	}
	
	public static String getDownTips2(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(TOAST2, "");
	}
	
	public static void setDownTips3(Context c, String toast3) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(TOAST3, toast3).commit();
	}
	
	public static String getDownTips3(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(TOAST3, "");
	}
	
	public static void setImsiOrderTitle(Context c, String title) {
		c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(TITLE, title)
				.commit();
	}

	public static String getImsiOrderTitle(Context c) {
		// Uses the same resource defaults as the order dialog but reads the IMSI file, so values
		// stored for one dialog never show in the other.
		return c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(TITLE, c.getString(R.string.egame_dialog_order_title));
	}
	
	public static void setImsiOrderContent(Context c, String content) {
		c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(CONTENT, content)
				.commit();
	}

	public static String getImsiOrderContent(Context c) {
		return c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(CONTENT, c.getString(R.string.egame_order_tip));
	}
	
	public static void setImsiOrderButton(Context c, String button) {
		c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit().putString(BUTTON, button)
				.commit();
	}

	public static String getImsiOrderButton(Context c) {
		return c.getSharedPreferences(IMSI_CONTENT, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getString(BUTTON, c.getString(R.string.egame_dialog_order_dialog_right));
	}
}
