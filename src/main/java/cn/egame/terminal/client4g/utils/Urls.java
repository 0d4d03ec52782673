/*
 * Builds request URLs by plain string concatenation. Each URL starts with a host or base address
 * read from PreferenceUtil and carries client_id set to Const.APP_KEY, and several also carry
 * app_key. Parameter values are inserted exactly as passed, with no URL encoding, so callers must
 * pass values that are already safe for a query string. Most builders log the finished URL before
 * returning it.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;

import cn.egame.terminal.client4g.Egame4gApplication;

import java.net.URI;

public class Urls {
	
	public static String URL = "http://open.4g.gamestore.example";
	public static String PAY_URL = "http://open.4g.gamestore.example";


	public static String getIndexUrl(Context context, String terminal_id, String imsi) {
		// vc comes from SourceUtils.version, so it is 0 until SourceUtils.initLogParams has run.
		String url = PreferenceUtil.get4GHost(context)  + "/api/v2/mobile/channel/show_advs.json?channel_id=1489&terminal_id=" + terminal_id + "&vc=" + SourceUtils.version + "&imsi=" + imsi + "&app_key=" +  Const.APP_KEY + "&client_id=" +  Const.APP_KEY;
		L.d("URL", "首页："+url);
		return url;
	}
	
	public static String getPackageList(Context context, String terminal_id, String imsi) {
		// Always asks for page 0 with 5 rows.
		String url = PreferenceUtil.get4GHost(context)  + "/api/v2/mobile/channel/content.json?channel_id=1010&terminal_id=" + terminal_id + "&current_page=0" + "&rows_of_page=5" + "&imsi=" + imsi + "&app_key=" +  Const.APP_KEY + "&client_id=" +  Const.APP_KEY;
		L.d("URL", "获取流量包："+url);
		return url;
	}

	public static String getGameDetail(Context context, int game_id, String terminal_id) {
		return PreferenceUtil.get4GHost(context) + "/api/v2/mobile/game_detail.json?terminal_id=" + terminal_id + "&game_id=" + game_id + "&client_id=" + Const.APP_KEY;
	}
	
	public static String getSearchResultUrl(Context context, String keyword, int pageNum, int orderId, String imsi) {
		// terminal_id comes from the application's channel, not from a parameter. The keyword goes
		// in unencoded, and each page has 20 rows.
		return PreferenceUtil.get4GHost(context) + "/api/v2/mobile/search/result.json?terminal_id=" + Egame4gApplication.getInstance().getChannel() + "&keyword=" + keyword + "&current_page=" + pageNum + "&rows_of_page=" + 20 + "&order_id=" + orderId + "&imsi=" + imsi + "&app_key=" + Const.APP_KEY + "&client_id=" + Const.APP_KEY;
	}
	
	public static String getPolicyUrl() {
		return "http://gamestore.example/support/4g/rules";
	}
	
	public static String getHotKeys(Context context) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v2/mobile/search/list_hot_word.json" + "?app_key=" + Const.APP_KEY + "&client_id=" + Const.APP_KEY;
		L.d("URL", "搜索热词:"+url);
		return url;
	}
	
	public static String recordLog(Context context) {
		// The whole log address is read from preferences; no parameters are added here.
		String url = PreferenceUtil.getLogUrl(context);
		L.d("URL", "日志记录:"+url);
		return url;
	}
	
	public static String getPhoneByImsi(Context context,String imsi) {
		// The base address comes from preferences, and only the query string is added here.
		String url = PreferenceUtil.getReverseImsiUrl(context) + "?imsi=" + imsi + "&client_id=" + Const.APP_KEY;
		L.d("URL", "反查手机号："+url);
		return url;
	}
	
	/**
	 * 查询点播结果
	 * @param context
	 * @param imsi
	 * @return
	 */
	public static String getGameOrderStatusUrl(Context context, String game_code, String imsi) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v2/mobile/get_user_order.json?imsi=" + imsi + "&game_code=" + game_code + "&client_id=" + Const.APP_KEY;
		L.d("URL", "查询点播结果:"+url);
		return url;
	}
	
	public static void processUrl() {
		// URI.create throws IllegalArgumentException if the policy URL is malformed; the host
		// found is only printed to standard output.
		URI uri = URI.create(Urls.getPolicyUrl());
		String host = uri.getHost();
		System.out.println("host:" + host);
	}
	
	/**
	 * 获取免流量包信息
	 * @param context
	 * @return
	 */
	public static String getPakcageInfoUrl(Context context) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v1/eoi/4ggame/query_gd_pkg_info.json?" + "client_id=" + Const.APP_KEY;
		L.d("URL", "获取免流量包:"+url);
		return url;
	}
	
	/**
	 * 查询游戏包包月状态
	 * @param context
	 * @param imsi
	 * @return
	 */
	public static String queryPackageState(Context context,String imsi,int package_id) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v1/charge/package/queryByImsi?imsi=" + imsi + "&" + "package_id=" + package_id+"&app_key="+Const.APP_KEY+"&client_id="+Const.APP_KEY;
		L.d("URL", "查询游戏包状态："+url);
		return url;
	}
	
	/**
	 * 检查升级和机型信息
	 * @param context
	 * @return
	 */
	public static String CheckUAAndUpdate(Context context,String model,String screen_px,long memory,int version,int api_level,String imsi) {
		// Memory, version and API level are written as decimal numbers. The os value is always
		// "Android".
		String url = PreferenceUtil.get4GHost(context) + "/api/v2/mobile/hall/check_version.json?" +
				"model=" + model + "&screen_px=" + screen_px + "&os=Android&memory=" + memory+
				"&version_code=" + version + "&api_level=" + api_level +
				"&imsi=" + imsi + "&app_key=" +  Const.APP_KEY + "&client_id=" +  Const.APP_KEY;
		L.d("URL", "检查升级和机型信息："+url);
		return url;
	}

	/**
	 * 查询点播游戏包是否生效
	 * @param context
	 * @param imsi
	 * @param package_id
	 * @return
	 */
	public static String queryPakageOrderStatus(Context context,String imsi,int package_id) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v1/eoi/4ggame/query_package_order_relation.json?" + "imsi=" + imsi + "&package_id=" + package_id+"&client_id="+Const.APP_KEY;
		L.d("URL", "查询免流量包订购状态:"+url);
		return url;
	}
	
	/**
	 * 获取tips提示的参数
	 * @param context
	 * @param imsi
	 * @return
	 */
	public static String getTipsParam(Context context, String imsi) {
		String url = PreferenceUtil.get4GHost(context) + "/api/v1/eoi/4ggame/query_param.json?" + "imsi=" + imsi + "&client_id="+Const.APP_KEY;
		L.d("URL", "获取toast提示："+url);
		return url;
	}
	
}
