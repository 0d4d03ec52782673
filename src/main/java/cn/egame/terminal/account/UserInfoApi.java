/*
 * Fetches the current user's profile with a GET through BaseApi and parses the reply into a
 * UserInfo.
 */
package cn.egame.terminal.account;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.platform.account.http.HttpCallback;
import cn.egame.terminal.account.oauth.Token;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApi extends BaseApi {
	private String userInfoUrl = null;
	public UserInfoApi(Context context, Token session) {
		super(context, session);
	}

	public static UserInfo parseUserInfo(String response) {
		UserInfo info = new UserInfo();
		try {
			JSONObject mainJson = new JSONObject(response);
			JSONArray exts = mainJson.getJSONArray("ext");
			// Only the three lines above can throw, and the opt reads below fall back to defaults,
			// so any parse failure returns a UserInfo with id and status -1 and empty strings.
			JSONObject user = exts.getJSONObject(0);
			info.id = user.optInt("id", -1);
			info.nickname = user.optString("nickname", "");
			info.status = user.optInt("status", -1);
			info.phone = user.optString("phone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	private String getUserInfoUrl(){
		// A null or empty override falls back to the default HTTPS path.
		if(!TextUtils.isEmpty(this.userInfoUrl)){
			return this.userInfoUrl;
		}else{
			return getHttpsBaseUrl() + "/api/v1/user/info.json?";
		}
	}
	public void getUserInfo(HttpCallback listener) {
		request(getUserInfoUrl(), 0, listener);
	}
	
	public void setUserInfoUrl(String url){
		this.userInfoUrl = url;
	}
}
