/*
 * Base for API clients: it adds the session's access token to a query and sends it through
 * HostConfig with an ApiResponseHandler. The host is static, so setHost changes the base URLs for
 * every instance. isSuccessResponse later rejects only the token-invalid codes.
 */
package cn.egame.terminal.account;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.log.QueryBuilder;
import cn.egame.terminal.platform.account.http.HostConfig;
import cn.egame.terminal.platform.account.http.HttpCallback;
import cn.egame.terminal.account.oauth.Token;

import org.json.JSONObject;

public class BaseApi {
	private static String host = "open.play.cn";
	protected Context context = null;
	protected Token session;
	private String accessToken;

	protected BaseApi(Context context, Token session) {
		this.context = context;
		this.session = session;
		if (this.session != null) {
			this.accessToken = session.getAccessToken();
		}
	}

	public static String getHttpBaseUrl() {
		return "http://" + host;
	}

	public static String getHttpsBaseUrl() {
		return "https://" + host;
	}

	boolean isSuccessResponse(JSONObject response) {
		boolean isSuccess = false;
		// A missing code reads as 0 and counts as success; for example {"code":-261} gives false
		// and {"code":5} gives true.
		int code = response.optInt("code", 0);
		switch (code) {
		case -262: // codes reporting an invalid token
		case -261:
		case -260:
			break;
		default:
			isSuccess = true;
		}
		return isSuccess;
	}

	public static void setHost(String host) {
		if (!TextUtils.isEmpty(host)) {
			BaseApi.host = host;
		}
	}

	protected void request(String url, int requestType, HttpCallback listener) {
		sendRequest(url, new QueryBuilder(), requestType, listener);
	}

	protected void sendRequest(String url, QueryBuilder params,
			int requestType, HttpCallback listener) {
		// With a null listener nothing is sent.
		if (listener != null) {
			ApiResponseHandler apiResponseHandler = new ApiResponseHandler(
					this, listener);
			// The token goes into a copy, so the caller's builder is left unchanged; a null or
			// empty token is dropped by addParam. The query text is appended directly, so url must
			// already end in "?", as "/api/v1/user/info.json?" does.
			QueryBuilder queryParams = params.copy();
			queryParams.addParam("access_token", this.accessToken);
			if (requestType == 1) {// 1 is http post.
				HostConfig.post(url + queryParams.toString(),
						apiResponseHandler);
			} else {// the default method is http get.
				HostConfig.get(url + queryParams.toString(),
						apiResponseHandler);
			}
		}
	}
}
