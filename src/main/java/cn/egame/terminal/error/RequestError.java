/*
 * Exception carrying an int code, which is -1 unless given; ApiResponseHandler sends codes 1 and 3
 * to onMessage and all others to onError.
 */
package cn.egame.terminal.error;

public class RequestError extends Exception {
	private int code = -1;

	public RequestError(String message) {
		this(message, -1);
	}

	public RequestError(String message, int code) {
		super(message);
		this.code = code;
	}

	public RequestError(Throwable throwable, int code) {
		super(throwable);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
