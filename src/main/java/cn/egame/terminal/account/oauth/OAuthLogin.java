/*
 * Runs a password-grant login. The constructor stores the client and user credentials plus the
 * device IMSI, login posts them to the token endpoint, and TokenRequestCallback continues with the
 * token and a user-info request. The auth and user-info URLs can be overridden before login. An
 * unset user-info URL is passed on as null, and UserInfoApi then uses its default.
 */
package cn.egame.terminal.account.oauth;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.log.QueryBuilder;
import cn.egame.terminal.account.BaseApi;
import cn.egame.terminal.platform.account.http.HostConfig;
import cn.egame.terminal.platform.account.util.AccessTokenUtils;
import cn.egame.terminal.platform.account.util.AccountUtils;

import java.nio.charset.Charset;

import org.apache.http.client.utils.URLEncodedUtils;

public class OAuthLogin {
	Context context = null;
	OAuthConfig config = null;
	private String authUrl = null;
	private String userInfoUrl = null;
	public OAuthLogin(Context context, String clientId, String clientSecret) {
		this(context, clientId, clientSecret, null, null, null);
	}
	
	public OAuthLogin(Context context, String clientId, String clientSecret,
			String username, String password, String fromer) {
		// Username, password and fromer may be null, as the three-argument constructor passes
		// them; only the context and the client pair are required.
		if (context == null || TextUtils.isEmpty(clientId)
				|| TextUtils.isEmpty(clientSecret)) {
			throw new IllegalArgumentException(
					"Context or clientId/clientSecret is null or empty.");
		}
		this.context = context;

		this.config = new OAuthConfig();
		this.config.clientId = clientId;
		this.config.clientSecret = clientSecret;

		this.config.imsi = AccessTokenUtils.getImsi(context);
		this.config.username = username;
		this.config.password = password;
		this.config.fromer = fromer;
	}
	
	private String getAuthUrl(){
		if(!TextUtils.isEmpty(this.authUrl)){
			return this.authUrl;
		}else{
			return BaseApi.getHttpsBaseUrl() + "/oauth/access_token?";
		}
	}
	final String getUserInfoUrl(){
		return this.userInfoUrl;
	}
	public void login(OAuthListener listener) {
		// With a null listener nothing is saved or sent.
		if (listener != null) {
			AccountUtils.saveFromer(this.context, this.config.fromer);
			AccountUtils.saveClientId(this.context, this.config.clientId);
			AccountUtils.saveClientSecret(this.context, this.config.clientSecret);
			// addParam skips null, empty, "null" and "-1" values, so a login without a username or
			// password sends neither. The encoded query text is then parsed back by
			// URLEncodedUtils into decoded name-value pairs for the form body.
			QueryBuilder queryParams = new QueryBuilder();
			queryParams.addParam("grant_type", "password");
			queryParams.addParam("client_id", this.config.clientId);
			queryParams.addParam("client_secret", this.config.clientSecret);
			queryParams.addParam("username", this.config.username);
			queryParams.addParam("password", this.config.password);
			queryParams.addParam("imsi", this.config.imsi);
			queryParams.addParam("fromer", this.config.fromer);
			// the secret and the password go in the form body, not in the URL
			HostConfig.post(getAuthUrl(), URLEncodedUtils.parse(queryParams.toString(), Charset.forName("UTF-8")),
					new TokenRequestCallback(this, listener));
		}
	}
	
	/**
	 * set the URL of authorization service.
	 * @param authUrl            the URL of authorization service.
	 */
	public void setAuthUrl(String authUrl){
		// A null or empty value makes getAuthUrl use the default HTTPS endpoint again.
		this.authUrl = authUrl;
	}

	/**
	 * set the URL of the user-info service; the default is BaseApi's https host.
	 * @param userInfoUrl            the URL of the user-info service, ending in "?".
	 */
	public void setUserInfoUrl(String userInfoUrl){
		this.userInfoUrl = userInfoUrl;
	}
	
	
}
