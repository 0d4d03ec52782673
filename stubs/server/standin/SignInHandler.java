/*
 * Stand-in for the sign-in server: the OAuth token URL (credentials in a POSTed form body) and the
 * user-info URL, for the one account below. Other user names or passwords are refused; user info is
 * given only for this account's token.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SignInHandler implements HttpHandler {

    public static final String USERNAME = "player1";
    public static final String PASSWORD = "secret-1";
    public static final String TOKEN = "standin-token-1";
    public static final int USER_ID = 10001;
    public static final String NICKNAME = "玩家一号";
    public static final String PHONE = "18900000002";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/oauth/access_token")) {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (USERNAME.equals(MarketServer.param(form, "username")) && PASSWORD.equals(MarketServer.param(form, "password"))) {
                MarketServer.sendExt(ex, "{\"uid\":\"" + USER_ID + "\",\"access_token\":\"" + TOKEN
                        + "\",\"expires_in\":\"7200\",\"refresh_token\":\"standin-refresh-1\"}");
            } else {
                sendJson(ex, "{\"code\":-201,\"msg\":\"用户名或密码错误\"}");
            }
        } else if (path.endsWith("/api/v1/user/info.json")) {
            if (TOKEN.equals(MarketServer.query(ex, "access_token"))) {
                MarketServer.sendExt(ex, "[{\"id\":" + USER_ID + ",\"nickname\":\"" + NICKNAME
                        + "\",\"status\":1,\"phone\":\"" + PHONE + "\"}]");
            } else {
                sendJson(ex, "{\"code\":-260,\"msg\":\"invalid token\"}");
            }
        } else {
            MarketServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        MarketServer.send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
