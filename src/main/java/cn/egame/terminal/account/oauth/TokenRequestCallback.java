/*
 * Handles the token reply of a login. It parses the reply into a Token, saves the token and login
 * state, then starts a user-info request whose UserInfoCallback reports the final result.
 * errorCode keeps the server's code for every onFailed report, including those that
 * UserInfoCallback makes.
 */
package cn.egame.terminal.account.oauth;

import android.text.TextUtils;

import cn.egame.terminal.callback.ResultListener;
import cn.egame.terminal.error.RequestError;
import cn.egame.terminal.account.UserInfoApi;
import cn.egame.terminal.platform.account.error.ApiError;
import cn.egame.terminal.platform.account.util.AccessTokenUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TokenRequestCallback implements ResultListener {
	private final OAuthListener listener;
	final OAuthLogin client;
	int errorCode;

	TokenRequestCallback(OAuthLogin client, OAuthListener listener) {
		this.client = client;
		this.listener = listener;
		this.errorCode = 0;
	}

	public Token parseToken(String response) throws RequestError, JSONException {
		JSONObject result = new JSONObject(response);
		// Read before Token.parse, so a failed parse still reports the server code; a non-JSON
		// reply throws here first and leaves errorCode at 0.
		this.errorCode = result.optInt("code", 0);
		return Token.parse(response);
	}

	public void handleToken(Token token) {
		// A null token stops here without calling the listener.
		if (token != null) {
			AccessTokenUtils.saveToken(this.client.context, token);
			AccessTokenUtils
					.saveUsername(this.client.context, this.client.config.username);
			// Logged-in is saved as true only when both a username and a password were given.
			if (!TextUtils.isEmpty(this.client.config.username)
					&& !TextUtils.isEmpty(this.client.config.password)) {
				AccessTokenUtils.saveLoggedIn(this.client.context, true);
			} else {
				AccessTokenUtils.saveLoggedIn(this.client.context, false);
			}
			// The API is built with the token as read back from AccessTokenUtils, and a null
			// user-info URL makes it use its default.
			UserInfoApi api = new UserInfoApi(this.client.context, AccessTokenUtils.getToken(this.client.context)); 
			api.setUserInfoUrl(this.client.getUserInfoUrl());
			api.getUserInfo(
					new UserInfoCallback(this, this.listener));
		}
	}

	@Override
	public Object doInBackground(Object response) throws RequestError,
			JSONException {
		return parseToken((String) response);
	}

	@Override
	public void onFailed(RequestError error) {
		this.listener.onFailed(new ApiError(error.getLocalizedMessage()),
				this.errorCode);
	}

	@Override
	public void onSuccess(Object result) {
		handleToken((Token) result);
	}
}
