/*
 * Reports the outcome of one payment with the cpid as a string: success, an error code, or
 * airplane mode blocking the send.
 */
package cn.egame.terminal.paysdk;

public interface PayCallback {

	void onSuccess(String cpid);
	
	void onError(String cpid, int error);

	void onAirplaneMode(String cpid);

}
