package cn.egame.terminal.account.oauth;

import cn.egame.terminal.platform.account.error.ApiError;

public abstract interface OAuthListener {
	public abstract void onFailed(ApiError error, int errorCode);

	public abstract void onSuccess();
}
