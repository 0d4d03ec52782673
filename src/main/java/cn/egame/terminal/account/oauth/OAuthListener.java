/*
 * Receives the end result of a login: success, or an error with the server code.
 */
package cn.egame.terminal.account.oauth;

import cn.egame.terminal.platform.account.error.ApiError;

public interface OAuthListener {
	public void onFailed(ApiError error, int errorCode);

	public void onSuccess();
}
