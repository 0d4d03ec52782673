/*
 * Builds the URL-encoded query strings sent with log records. initLogParams reads app and device
 * data, keeps some of it in the public static fields, and caches a fixed prefix of key=value&
 * pairs in params. getLogParams then adds page and event pairs to that prefix on each call. Until
 * initLogParams has run, the prefix is empty and version stays 0. Every pair comes from getString,
 * so empty or "null" values appear as "key=&".
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.platform.account.util.AccessTokenUtils;
import cn.egame.terminal.common.AppLogger;
import cn.egame.terminal.common.NetworkUtils;

import java.net.URLEncoder;

public class SourceUtils {
	private static final String TAG = "LogParams";
	/**
	 * Null until initLogParams runs; getParam turns that case into an empty prefix.
	 */
	private static StringBuffer params;//公共日志参数，由initLogParams生成
	public static String saparate = "-";
	public static int version = 0;
	public static String imsi;
	public static String meid;
	public static int widthPixels;
	public static int heightPixels;
	public static String model;
	public static String network;
	public static String app_key;
	public static String channel_id;
	
	/**
	 * Rebuilds the prefix from scratch on each call, so calling it again replaces the old values.
	 * The order of the appends below fixes the order of the keys in every log string.
	 */
	public static void initLogParams(Context context){
		params = new StringBuffer();
		
		//获取版本号
		try{
			// If the package lookup throws, version keeps its previous value, which is 0 on first
			// use.
			version = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0).versionCode;
		}catch (Exception e) {
			AppLogger.logError(TAG,e.getLocalizedMessage());
		}
		
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		// Concatenating with "" turns a null subscriber id into the text "null", which getString
		// then writes as an empty value.
		imsi = mTelephonyManager.getSubscriberId()+"";//读取语音卡的IMSI
		meid = mTelephonyManager.getDeviceId();///读取设备信息：MEID,IMEI
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		model = Build.MODEL;
		
		
		params.append(getString("app_key", Const.APP_KEY));
		params.append(getString("channel_id", ""));
		params.append(getString("imsi", imsi));
		
		//添加msisdn
		params.append(getString("msisdn", CommonUtils.getPhoneNum(context)));
		String uid = "";
		if(AccessTokenUtils.isLoggedIn(context)) {
			uid = AccessTokenUtils.getUserId(context);
		}
		params.append(getString("user_id", uid));
		
		params.append(getString("version",String.valueOf(version)));
		params.append(getString("network",NetworkUtils.getNetworkType(context)));
		// Unlike the other keys, meid is left out entirely when the device id is empty or null,
		// rather than written as "meid=&".
		if(!TextUtils.isEmpty(meid))
			params.append(getString("meid",meid.toUpperCase()));
		params.append(getString("model", model));
		params.append(getString("terminal_id", CommonUtils.getTerminalId(context)));
		params.append(getString("screen_px", widthPixels + "*" + heightPixels));
		params.append(getString("api_level",String.valueOf(android.os.Build.VERSION.SDK_INT)));
		params.append(getString("brand",android.os.Build.BRAND));
	}

	/**
	 * Appends five per-event pairs to the cached prefix. For example ("MN", "GD", 1500, "click",
	 * null) adds "prev_page=MN&curr_page=GD&duration=1500&event_key=click&event_value=&". The
	 * result always ends with '&'.
	 */
	public static String getLogParams(String prevPage, String currPage,
			long duration, String event_key, String event_value) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString("prev_page", prevPage));
		sb.append(getString("curr_page", currPage));
		sb.append(getString("duration", String.valueOf(duration)));
		sb.append(getString("event_key", event_key));
		sb.append(getString("event_value", event_value));
		return getParam() + sb.toString();
	}

	public static String getParam() {
		String param = "";
		if (params != null)
			param = params.toString();
		return param;
	}
	
	/**
	 * Encodes key and value with the one-argument URLEncoder.encode, which uses the platform
	 * default charset. For example ("model", "A B") gives "model=A+B&". If encoding throws, the
	 * pair is dropped and "" is returned.
	 */
	public static String getString(String key, String value) {
		String pair = "";
		try {
			if (TextUtils.isEmpty(value) || "null".equals(value))
				pair = URLEncoder.encode(key) + "=&";
			else
				pair = URLEncoder.encode(key) + "=" + URLEncoder.encode(value)
						+ "&";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pair;
	}
	
	/**
	 * Each of these getters returns a fixed two-letter page code; none reads any state.
	 */
	public static String getSearchCode() {
		return "SR";
	}

	public static String getMainCode() {
		return "MN";
	}

	public static String getManageCode() {
		return "SM";
	}

	public static String getGameDetailCode() {
		return "GD";
	}
	
	public static String getVideoCode(){
		return "VD";
	}
	
	public static String getEnlargeImageCode(){
		return "LI";
	}

}
