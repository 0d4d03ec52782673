/*
 * Request callback: doInBackground converts a raw response, onSuccess takes the result, and
 * onFailed takes a RequestError.
 */
package cn.egame.terminal.callback;

import cn.egame.terminal.error.RequestError;

import org.json.JSONException;

public interface AsyncCallback {
	Object doInBackground(Object response) throws RequestError, JSONException;

	void onFailed(RequestError error);

	void onSuccess(Object result);
}
