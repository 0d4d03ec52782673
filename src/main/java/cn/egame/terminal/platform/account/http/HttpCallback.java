package cn.egame.terminal.platform.account.http;

import cn.egame.terminal.platform.account.error.ApiError;

/**
 * Outcome of an account API request.
 */
public interface HttpCallback {

    /**
     * Token rejection has its own callback, apart from onError.
     */
    void onTokenInvalid();

    void onError(ApiError error);

    /** A message for the user, e.g. when the server could not be reached. */
    void onMessage(String message);

    void onUserInfo(String response);
}
