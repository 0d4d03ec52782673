/*
 * Holds an OAuth token and its absolute expiry time in epoch milliseconds, built by parse from the
 * ext object of a reply. isValid compares that expiry with the current clock.
 */
package cn.egame.terminal.account.oauth;

import android.text.TextUtils;

import cn.egame.terminal.error.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {
	private String uid = "";
	private String accessToken = "";
	private String refreshToken = "";
	private long expiresAt = 0L;

	private Token() {
	}

	public Token(String accessToken, long expiresIn, String uid) {
		this.accessToken = accessToken;
		this.expiresAt = expiresIn;
		this.uid = uid;
	}

	public static Token parse(String response) throws RequestError {
		// An empty response, bad JSON, or an ext lacking access_token, expires_in or refresh_token
		// each end in a RequestError whose message is the raw response and whose code is -1; only
		// uid may be absent.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject mainJson = new JSONObject(response);
				JSONObject ext = mainJson.getJSONObject("ext");
				Token token = new Token();
				token.setUid(ext.optString("uid"));
				token.setAccessToken(ext.getString("access_token"));
				token.setExpiresIn(ext.getString("expires_in"));
				token.setRefreshToken(ext.getString("refresh_token"));
				return token;
			} catch (JSONException e) {
			}
		}
		throw new RequestError(response);
	}

	public boolean isValid() {
		// Valid needs a non-empty token, a set expiry, and the current time still before that
		// expiry.
		return (!TextUtils.isEmpty(this.accessToken) && this.expiresAt != 0L && System
				.currentTimeMillis() < this.expiresAt);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @param accessToken
	 *            the accessToken to set
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	/**
	 * @param refreshToken
	 *            the refreshToken to set
	 */
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setExpiresIn(String expiresIn) {
		// Turns a lifetime in seconds into an absolute time: "3600" read at time T gives T +
		// 3,600,000 ms. An empty value or "0" leaves the expiry unchanged, which is 0 after parse,
		// so isValid is false. A non-numeric value throws NumberFormatException, which parse does
		// not catch.
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			setExpiresAt(System.currentTimeMillis() + 1000
					* Long.parseLong(expiresIn));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid: ").append(this.uid).append(", access_token: ")
				.append(this.accessToken).append(", refresh_token: ")
				.append(this.refreshToken).append(", expires_in: ")
				.append(Long.toString(this.expiresAt));
		return sb.toString();
	}
}
