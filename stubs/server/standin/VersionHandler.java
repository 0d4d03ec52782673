/*
 * Stand-in for the market's version check (/api/v2/mobile/hall/check_version.json): its other_info
 * points the app's 4G host (with the trailing "/" the app strips), log URL and sign-in URL at the
 * stand-in itself.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class VersionHandler implements HttpHandler {

    private final MarketServer server;

    public VersionHandler(MarketServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = server.base();
        try {
            JSONObject other = new JSONObject().put("host_url_4g", base)
                    .put("log_url", base + "api/v2/egame/log.json")
                    .put("uc_url", new JSONObject().put("oauth_url", base));
            MarketServer.sendExt(ex, new JSONObject().put("other_info", other));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
