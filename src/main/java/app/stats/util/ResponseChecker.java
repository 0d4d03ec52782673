package app.stats.util;

import org.json.JSONObject;

public class ResponseChecker {

	/** The server answers a JSON object whose "code" is 0 when it took the upload. */
	public static boolean isSuccess(String response) {
		if (response == null)
			return false;
		try {
			// A missing code defaults to -1 and fails. A code sent as the string "0" still counts.
			return new JSONObject(response).optInt("code", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
