/*
 * Loads a game list off the main thread and hands it to a ResultCallback. With a network, it
 * downloads from the URL or, in mode 2, reads the cached JSON. Without one, it falls back to the
 * cache. A response with code 0 fills the result with entries and replaces the cache. Any failure
 * yields code -1.
 */
package cn.egame.terminal.client4g.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.egame.terminal.common.NetworkUtils;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.HttpConnect;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.PreferenceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDataTask extends AsyncTask {

	private Context context;
	private ResultCallback resultCallback;
	private String url;
	private int gameId;
	/**
	 * 2 means read the cache even when online; any other value fetches from the URL.
	 */
	private int mode;

	public GameDataTask(Context context, ResultCallback callback, int id,
			String url, int mode) {
		this.context = context;
		this.resultCallback = callback;
		this.gameId = id;
		this.url = url;
		this.mode = mode;
	}

	/**
	 * 加载游戏列表数据，无网络时读取缓存
	 */
	protected TaskResult loadData(String... params) {
		// The result starts with an empty item list, so failures deliver an empty list with their
		// code.
		TaskResult result = new TaskResult(this);
		String json = null;
		String cache = PreferenceUtil.getGameCache(context,
				String.valueOf(gameId));
		try {
			boolean hasNet = NetworkUtils.isConnected(context);
			if (hasNet) {
				// 2 为缓存模式
				if (mode == 2) {
					json = cache;
					L.d("AsyncDataTask", "有网络，缓存模式");
				} else {
					L.d("AsyncDataTask", "有网络，正常读取模式");
					List paramsData = HttpUtils
							.getHeaderParams(
									context,
									"imsi=" + CommonUtils.getImsi(context));
					json = HttpConnect.getHttpString(url, paramsData);
				}
			} else {
				if (!TextUtils.isEmpty(cache)) {
					json = cache;
					L.d("AsyncDataTask", "网络异常   有缓存");
				} else {
					L.d("AsyncDataTask", "网络异常   无缓存");
					// Thrown on purpose so the catch reports code -1 when neither network nor
					// cache is available.
					throw new Exception();
				}
			}
			JSONObject object = new JSONObject(json);
			result.code = object.optInt("code");
			// Only code 0 fills items; entries whose gameEntry is null are skipped.
			if (result.code == 0) {
				JSONArray array = object.optJSONArray("ext");
				// A code-0 response without an "ext" array makes array null and throws here,
				// giving code -1.
				for (int i = 0; i < array.length(); i++) {
					AppInfoBean bean = new AppInfoBean(context, array.optJSONObject(i));
					if (bean.gameEntry != null) {
						result.items.add(bean);
					}
				}
				// 保存结果到本地缓存: only a good list replaces the cached one
				PreferenceUtil.setGameCache(context, String.valueOf(gameId), json);
			}
		} catch (Exception e) {
			result.code = -1;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs on the main thread; exceptions from the callback, including InterruptedException, are
	 * printed and swallowed.
	 */
	protected void deliverResult(TaskResult result) {
		if (resultCallback != null) {
			try {
				resultCallback.onResult(result.items, result.code, result.values);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadData();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TaskResult) result);
	}

}
