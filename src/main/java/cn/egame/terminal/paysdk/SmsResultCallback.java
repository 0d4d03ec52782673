/*
 * Adapts the send result to PayCallback, passing requestId as the cpid string and reporting
 * failure as error -207.
 */
package cn.egame.terminal.paysdk;

public class SmsResultCallback {

	final PayCallback callback;
	final long requestId;

	SmsResultCallback(PayCallback callback, long requestId) {
		this.callback = callback;
		this.requestId = requestId;
	}

	public void onSuccess() {
		callback.onSuccess(requestId + "");
	}

	public void onFailure() {
		callback.onError(requestId + "", -207);
	}

}
