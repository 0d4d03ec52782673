/*
 * Turns the reply to an API request into HttpCallback events for the caller. doInBackground passes
 * the raw string through parseResponse unchanged, and onSuccess hands it to handleResponse.
 * handleResponse parses the JSON and asks the owning BaseApi whether the code marks an invalid
 * token. RequestError codes 1 and 3 become onMessage, and every other code becomes onError.
 */
package cn.egame.terminal.account;

import cn.egame.terminal.callback.ResultListener;
import cn.egame.terminal.error.RequestError;
import cn.egame.terminal.platform.account.error.ApiError;
import cn.egame.terminal.platform.account.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResponseHandler implements ResultListener {
	private final HttpCallback listener;
	final BaseApi api;

	ApiResponseHandler(BaseApi api, HttpCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	public String parseResponse(String response) {
		return response;
	}

	public void handleResponse(String response) {
		JSONObject reply = null;
		try {
			reply = new JSONObject(response);
		} catch (JSONException e) {
			onFailed(new RequestError(e.getLocalizedMessage(), 2));
			return;
		}
		// An invalid token yields two events: onTokenInvalid, then onError through onFailed with
		// code 2.
		if (this.api.isSuccessResponse(reply)) {
			this.listener.onUserInfo(response);
		} else {
			this.listener.onTokenInvalid();
			onFailed(new RequestError("The token is invalid.", 2));
		}
	}

	@Override
	public Object doInBackground(Object response) {
		return this.parseResponse((String) response);
	}

	@Override
	public void onFailed(RequestError error) {
		switch (error.getCode()) {
		case 1:
		case 3:
			this.listener.onMessage(error.getLocalizedMessage());
			break;
		default:
			this.listener.onError(new ApiError(error.getLocalizedMessage()));
		}
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);

	}
}
