/*
 * Finishes a login once the user-info reply arrives: it stores the status, phone, user id and
 * nickname, then reports success. Each failure event becomes OAuthListener.onFailed with the code
 * kept by the token request.
 */
package cn.egame.terminal.account.oauth;

import cn.egame.terminal.account.UserInfo;
import cn.egame.terminal.account.UserInfoApi;
import cn.egame.terminal.platform.account.error.ApiError;
import cn.egame.terminal.platform.account.http.HttpCallback;
import cn.egame.terminal.platform.account.util.AccessTokenUtils;

class UserInfoCallback implements HttpCallback {
	final TokenRequestCallback tokenRequest;
	private final OAuthListener listener;

	UserInfoCallback(TokenRequestCallback tokenRequest, OAuthListener listener) {
		this.tokenRequest = tokenRequest;
		this.listener = listener;
	}

	@Override
	public void onTokenInvalid() {
		this.listener.onFailed(new ApiError("onTokenInvalid"),
				this.tokenRequest.errorCode);
	}

	@Override
	public void onError(ApiError error) {
		this.listener.onFailed(error, this.tokenRequest.errorCode);
	}

	@Override
	public void onMessage(String message) {
		this.listener.onFailed(new ApiError(message), this.tokenRequest.errorCode);
	}

	@Override
	public void onUserInfo(String response) {
		// parseUserInfo does not throw on bad JSON, so a malformed reply saves the defaults (id
		// and status -1, empty strings) and still ends in onSuccess.
		UserInfo info = UserInfoApi.parseUserInfo(response);
		AccessTokenUtils.saveStatus(this.tokenRequest.client.context, info.status);
		AccessTokenUtils.savePhone(this.tokenRequest.client.context, info.phone);
		AccessTokenUtils.saveUserId(this.tokenRequest.client.context, "" + info.id);
		AccessTokenUtils.saveNickname(this.tokenRequest.client.context, info.nickname);
		this.listener.onSuccess();
	}
}
