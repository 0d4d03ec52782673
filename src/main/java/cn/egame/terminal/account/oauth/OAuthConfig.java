package cn.egame.terminal.account.oauth;

/**
 * The parameters of a password sign-in.
 */
class OAuthConfig {
    /**
     * Plain holder; the fields are reachable only inside this package.
     */
    String clientId;
    String clientSecret;
    String imsi;
    String username;
    String password;
    String fromer;
}
