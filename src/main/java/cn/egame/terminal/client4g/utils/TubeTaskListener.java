/*
 * Turns the JSON body of an HTTP task into a TubeTaskListenerResult and hands it to a
 * ResultCallback. doInBackground branches on flag. Some branches only save server settings to
 * preferences, some replace resultCode with a server status, and others build lists of beans. Any
 * flag without its own branch goes to a generic channel parser, which reads the page type from the
 * response. onSuccess passes the list, code and extra array to the callback. onFailed sends a
 * result with code -1 through the same path. The Object overloads required by TaskListener cast
 * their argument and delegate to the typed methods.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.error.RequestError;
import cn.egame.terminal.callback.TaskListener;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameDetailBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.beans.VipBean;
import cn.egame.terminal.client4g.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TubeTaskListener implements TaskListener {

	/**
	 * Selects the parsing branch. The generic channel branch overwrites it with the server's
	 * channel_page_type, so after that the field no longer holds the constructor value.
	 */
	private int flag;//调用的task类型
	private Context context;
	private ResultCallback response;
	private int page;
	/**
	 * Keeps the constructor flag; nothing in the shown code changes it.
	 */
	private int cacheFlag;
	/**
	 * params[0] is echoed back in strArray for the rank-list branch and for list-type channels.
	 */
	private String params[];//任务参数
	public boolean showDialog;//是否显示进度框

	/**
	 * Values of channel_page_type matched in the generic branch. Only 1, 2, 8, 9, 10 and 11 have
	 * cases there; any other value yields an empty result.
	 */
	public static final int CHANNEL_TYPE_PACKAGE = 10;//游戏包
	public static final int CHANNEL_TYPE_CLACIFICATION = 5;//分类
	public static final int CHANNEL_TYPE_RECOMMEND = 1;//推荐
	public static final int CHANNEL_TYPE_NEW = 2;//新游
	public static final int CHANNEL_TYPE_WILLPLAY = 3;//敬请期待
	public static final int CHANNEL_TYPE_TOPIC = 4;//专题
	public static final int CHANNEL_TYPE_RANK = 6;//排行
	public static final int CHANNEL_TYPE_ONLINE = 7;
	public static final int CHANNEL_TYPE_RANK_DETAIL = 8;//排行详情
	public static final int CHANNEL_TYPE_YOULIKE = 9;//猜你喜欢
	public static final int CHANNEL_TYPE_WEB = 11;// 游戏网站
	public static final int CHANNEL_TYPE_TOPIC_DETAIL = 12;//专题详情
	public static final int CHANNEL_TYPE_EDITOR_RECO = 13;//编辑推荐

	public TubeTaskListener(Context context, ResultCallback response, int flag, int pageNum, boolean showDialog, String... params) {
		this.context = context;
		this.flag = flag;
		this.cacheFlag = flag;
		this.page = pageNum;
		this.response = response;
		this.params = params;
		this.showDialog = showDialog;
	}
	
	/**
	 * Same as the constructor above but with the progress dialog turned off.
	 */
	public TubeTaskListener(Context context, ResultCallback response, int flag, int pageNum, String... params) {
		this.context = context;
		this.flag = flag;
		this.cacheFlag = flag;
		this.page = pageNum;
		this.response = response;
		this.params = params;
		this.showDialog = false;
	}

	/**
	 * Malformed JSON throws JSONException out of this method. A missing "code" reads as 0. Any
	 * non-zero code skips all parsing and returns an empty list with that code.
	 */
	public TubeTaskListenerResult doInBackground(String json) throws JSONException {
		L.d("http结果：" + json);
		TubeTaskListenerResult tubeTaskListenerResult = new TubeTaskListenerResult(this);
			JSONObject returnResult = new JSONObject(json);
			tubeTaskListenerResult.resultCode = returnResult.optInt("code");
			if (tubeTaskListenerResult.resultCode == 0) {
				// extJson is null when "ext" is missing or is an array. The category branch reads
				// "ext" as an array for that reason.
				JSONObject extJson = returnResult.optJSONObject("ext");
				// Saves the server's toast texts, icon switch and order/cancel dialog texts to
				// preferences. The result carries only code 0 and an empty list.
				if (flag == 14) {
					// 获取toast提示
					String toast1 = extJson.optString("toast1");
					String toast2 = extJson.optString("toast2");
					String toast3 = extJson.optString("toast3");

					L.d("vip", "toast1:" + toast1);

					// 保存
					PreferenceUtil.setDownTips1(context, toast1);
					PreferenceUtil.setDownTips2(context, toast2);
					PreferenceUtil.setDownTips3(context, toast3);

					// 保存图标开关
					int is_show_icon = extJson.optInt("is_show_icon");
					PreferenceUtil.setShowIcon(context, is_show_icon);

					// 获取订购成功弹框信息
					JSONObject orderJson = extJson.optJSONObject("order_content");
					L.d("vip", "orderJson is null?" + (orderJson == null));
					if (orderJson != null) {
						PreferenceUtil.setOrderTitle(context, orderJson.optString("title"));
						PreferenceUtil.setOrderContent(context, orderJson.optString("content"));
						L.d("vip", "order_content:" + orderJson.optString("content"));
						PreferenceUtil.setOrderButton(context, orderJson.optString("button"));
						PreferenceUtil.setOrderAccessCode(context, orderJson.optString("accessCode"));
						PreferenceUtil.setOrderAccessContent(context, orderJson.optString("accessContent"));
					}

					// 获取取消成功弹框信息
					JSONObject cancelJson = extJson.optJSONObject("cancel_content");
					if (cancelJson != null) {
						PreferenceUtil.setCancelTitle(context, cancelJson.optString("title"));
						PreferenceUtil.setCancelContent(context, cancelJson.optString("content"));
						PreferenceUtil.setCancelButton(context, cancelJson.optString("button"));
						PreferenceUtil.setCancelAccessCode(context, cancelJson.optString("accessCode"));
						PreferenceUtil.setCancelAccessContent(context, cancelJson.optString("accessContent"));
					}

					// 获取imsi提示
					JSONObject imsiJson = extJson.optJSONObject("imsi_content");
					L.d("vip", "imsiJson is null?" + (imsiJson == null));
					// The IMSI popup is enabled only when imsi_content contains an order_content
					// object; both fallbacks switch it off.
					if (imsiJson != null) {
						JSONObject imsiOrderJson = imsiJson.optJSONObject("order_content");
						if (imsiOrderJson != null) {
							// 打开开关
							PreferenceUtil.setImsiPopEnable(context, true);
							// 保存信息
							PreferenceUtil.setImsiOrderTitle(context, imsiOrderJson.optString("title"));
							PreferenceUtil.setImsiOrderContent(context, imsiOrderJson.optString("content"));
							PreferenceUtil.setImsiOrderButton(context, imsiOrderJson.optString("button"));
						} else {
							PreferenceUtil.setImsiPopEnable(context, false);
						}
					} else {
						PreferenceUtil.setImsiPopEnable(context, false);
					}
				} else if (flag == 10) { // 查询点播游戏是否有权限
					// The server's order code replaces the response code, and reads as 0 when
					// absent.
					tubeTaskListenerResult.resultCode = extJson.optInt("is_user_order_code");
				} else if (flag == 3) {// 游戏详情
					JSONObject json_game_detail = extJson.optJSONObject("game_detail");//游戏详情
					JSONObject json_ref_active = extJson.optJSONObject("ref_active");//活动
					JSONObject json_ref_vote_info = extJson.optJSONObject("ref_vote_info");
					int ref_comment_count = extJson.optInt("ref_comment_count");//评论
					// Produces a one-element list holding the detail bean with its comment count
					// set.
					GameDetailBean gameBeanDetail = new GameDetailBean(context, json_game_detail, json_ref_active, json_ref_vote_info);
					gameBeanDetail.commentCount = ref_comment_count;
					tubeTaskListenerResult.resultList.add(gameBeanDetail);
				} else if (flag == 4) {//专题列表
					
					JSONObject main = extJson.optJSONObject("main");
					JSONObject content = main.optJSONObject("content");
					
					JSONArray game_list = content.optJSONArray("game_list");//游戏列表
					JSONObject game_package_detail = content.optJSONObject("game_package_detail");//游戏包信息
				} else if (flag == 2) {
					// A missing orderStatus reads as -2. Worked cases: status 1 with operator 2
					// gives 1, status 1 with any other operator gives -1, status 0 gives 0, and a
					// missing status gives -2.
					int is_user_order = extJson.optInt("orderStatus", -2);
					int operator = extJson.optInt("operator", 0);
					// 已订购时仅operator为2返回1，否则返回-1
					int res = is_user_order==1?-1:is_user_order;
					if(operator == 2 && is_user_order==1) {
						res = 1;
					}
					tubeTaskListenerResult.resultCode = res;
				} else if (flag == 5) {//获取分类
					// Here "ext" is a JSON array, and each element becomes one AppInfoBean.
					JSONArray jsonArray = returnResult.optJSONArray("ext");
					for (int j = 0; j < jsonArray.length(); j++) {
						AppInfoBean appInfoBean = new AppInfoBean(context, jsonArray.optJSONObject(j));
						tubeTaskListenerResult.resultList.add(appInfoBean);
					}
				} else if (flag == 6) {//获取榜单
					JSONObject json_main = extJson.optJSONObject("main");
					JSONObject json_content = json_main.optJSONObject("content");
					JSONArray json_game_list = json_content.optJSONArray("game_list");
					for (int j = 0; j < json_game_list.length(); j++) {
						JSONObject json_game = json_game_list.getJSONObject(j);
						GameListBean gameListBean = new GameListBean(context, json_game);
						gameListBean.displayLabel = gameListBean.labelText;
						// Web-type games show a play-count string. Other games show rankInfo,
						// falling back to recommendWord when rankInfo is empty or the text "null".
						if(gameListBean.gameType == DownUtils.GAME_TYPE_WAP){
							gameListBean.displayIcon = gameListBean.iconUrl;
							gameListBean.displayInfo = context.getResources().getString(R.string.egame_webgame_playing, gameListBean.downloadCount);
						}else{
							gameListBean.displayIcon = gameListBean.iconUrl;
							String rank = gameListBean.rankInfo;
							if(TextUtils.isEmpty(rank) || "null".equals(gameListBean.rankInfo)){
								gameListBean.displayInfo = gameListBean.recommendWord;
							}else{
								gameListBean.displayInfo = rank;
							}
						}
						tubeTaskListenerResult.resultList.add(gameListBean);
					}
					// strArray holds [params[0], total]. This needs at least one task parameter.
					// total falls back to the list length as a string when the server omits it.
					tubeTaskListenerResult.strArray = new String[2];
					tubeTaskListenerResult.strArray[0] = params[0];
					tubeTaskListenerResult.strArray[1] = json_main.optString("total", String.valueOf(json_game_list.length()));//一页的总条数
					return tubeTaskListenerResult;
				} else if (flag == 7) {//搜索热词
					JSONArray hotWordArray = extJson.optJSONArray("hot_word_list");
					JSONArray autoArray = extJson.optJSONArray("auto_hot_word_list");
					String hotSearch = "";
					String hotAuto = "";
					// Joins hot words, then auto words, with "_". For example, hot ["a","b"] and
					// auto ["c"] give "a_b_c". When there are no hot words, index 0 takes
					// autoArray[0] instead.
					for (int i = 0; i < hotWordArray.length() + autoArray.length(); i++) {
						if (i != 0) {
							if (i >= hotWordArray.length()) {
								hotSearch = hotSearch + "_" + autoArray.getString(i - hotWordArray.length());
							} else {
								hotSearch = hotSearch + "_" + hotWordArray.getString(i);
							}
						} else {
							hotSearch = hotWordArray.length() > 0 ? hotWordArray.getString(i) : autoArray.getString(i);
						}
					}
					// Keeps only auto words longer than one character. For example ["xy","z","ab"]
					// gives "xy_ab".
					for (int i = 0; i < autoArray.length(); i++) {
						String hot = autoArray.getString(i);
						if (!TextUtils.isEmpty(hot) && hot.length() > 1) {
							if (i != 0) {
								hotAuto += "_" + hot;
							} else {
								hotAuto = hot;
							}
						}
					}
					PreferenceUtil.setSearchLabel(context, hotSearch);
					PreferenceUtil.setHotLabel(context, hotAuto);
					return tubeTaskListenerResult;
				} else if (flag == 11) {// 获取游戏网站接口
					// Builds a single bean from the whole "ext" object.
					VipBean vipBean = new VipBean(extJson);
					tubeTaskListenerResult.resultList.add(vipBean);
				} else if (flag == 12) {
					// This branch stores an Integer rather than a String; status reads as 0 when
					// absent.
					tubeTaskListenerResult.strArray = new Integer[1];
					tubeTaskListenerResult.strArray[0] = extJson.optInt("status");
				} else if(flag == 13){
					// Holds the phone string, or null when the key is absent.
					tubeTaskListenerResult.strArray = new String[1];
					tubeTaskListenerResult.strArray[0] = null;
					if(extJson.has("phone"))
						tubeTaskListenerResult.strArray[0] = extJson.getString("phone");
				} else {//channel通用处理方法
					// A missing channel_page_type gives 0, which falls to the default case and
					// leaves an empty result.
					flag = extJson.optInt("channel_page_type");
					JSONObject jsonMain = extJson.optJSONObject("main");
					JSONObject jsonMainContent = jsonMain.optJSONObject("content");
					switch (flag) {
					case CHANNEL_TYPE_RECOMMEND:// 推荐
					case CHANNEL_TYPE_NEW:// 新游
					case CHANNEL_TYPE_RANK_DETAIL://排行详情
					case CHANNEL_TYPE_YOULIKE:// 猜你喜欢
					{
						JSONArray array = jsonMainContent.optJSONArray("game_list");
						// Five slots: total, description, title, channel type, and params[0]. The
						// last stays null when no parameters were given.
						tubeTaskListenerResult.strArray = new String[5];
						tubeTaskListenerResult.strArray[0] = jsonMain.optString("total");//一页的总数
						tubeTaskListenerResult.strArray[1] = jsonMainContent.optString("channel_description");//页面描述
						tubeTaskListenerResult.strArray[2] = jsonMainContent.optString("channel_title");//标题
						tubeTaskListenerResult.strArray[3] = String.valueOf(flag);//channel type
						if(params != null && params.length >= 1){
							tubeTaskListenerResult.strArray[4] = params[0];
						}
						
						for (int j = 0; j < array.length(); j++) {
							JSONObject jsonObject = array.optJSONObject(j);
							GameListBean gameListBean = new GameListBean(context, jsonObject);
							gameListBean.displayLabel = gameListBean.labelText;
							if(gameListBean.gameType == DownUtils.GAME_TYPE_WAP){
								gameListBean.displayIcon = gameListBean.iconUrl;
								gameListBean.displayInfo = context.getResources().getString(R.string.egame_webgame_playing, gameListBean.downloadCount);
							}else{
								gameListBean.displayIcon = gameListBean.iconUrl;
								if(!TextUtils.isEmpty(gameListBean.rankInfo) && !"null".equals(gameListBean.rankInfo)){
									gameListBean.displayInfo = gameListBean.rankInfo;
								}else{
									gameListBean.displayInfo = gameListBean.recommendWord;
								}
							}
							tubeTaskListenerResult.resultList.add(gameListBean);
						}
						break;
					}
					case CHANNEL_TYPE_PACKAGE: {// 游戏包
						JSONArray array = jsonMainContent.optJSONArray("sub_channel");
						break;
					}
					case CHANNEL_TYPE_WEB: { 
						
						JSONArray array = jsonMainContent.optJSONArray("game_list");
						// Four slots, without the task parameter. Every item in this channel is
						// shown with the play-count text.
						tubeTaskListenerResult.strArray = new String[4];
						tubeTaskListenerResult.strArray[0] = jsonMain.optString("total");//一页的总数
						tubeTaskListenerResult.strArray[1] = jsonMainContent.optString("channel_description");//页面描述
						tubeTaskListenerResult.strArray[2] = jsonMainContent.optString("channel_title");//标题
						tubeTaskListenerResult.strArray[3] = String.valueOf(flag);
						for (int j = 0; j < array.length(); j++) {
							JSONObject jsonObject = array.optJSONObject(j);
							GameListBean gameListBean = new GameListBean(context, jsonObject);
							gameListBean.displayLabel = gameListBean.labelText;
							gameListBean.displayIcon = gameListBean.iconUrl;
							gameListBean.displayInfo = context.getResources().getString(R.string.egame_webgame_playing, gameListBean.downloadCount);
							tubeTaskListenerResult.resultList.add(gameListBean);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		return tubeTaskListenerResult;
	}

	/**
	 * Exceptions thrown by the callback are caught and printed, so they never reach the task
	 * runner.
	 */
	public void onSuccess(TubeTaskListenerResult tubeTaskListenerResult) {
		try {
			response.onResult(tubeTaskListenerResult.resultList, tubeTaskListenerResult.resultCode, tubeTaskListenerResult.strArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(RequestError error) {
		error.printStackTrace();
		// The failure result has an empty list, code -1 and a null strArray.
		TubeTaskListenerResult tubeTaskListenerResult = new TubeTaskListenerResult(this);
		tubeTaskListenerResult.resultCode = -1;
		onSuccess(tubeTaskListenerResult);
	}

	@Override
	public void onSuccess(Object res) {
		// A result of any other type fails the cast with ClassCastException.
		onSuccess((TubeTaskListenerResult) res);
	}

	@Override
	public Object doInBackground(Object string) throws JSONException {
		return doInBackground((String) string);
	}
	
	
}
