/*
 * Stand-in for the market's version check (/api/v2/mobile/hall/check_version.json): its other_info
 * points the app's 4G host (with the trailing "/" the app strips), log URL and sign-in URL at the
 * stand-in itself; when a test sets newerClient, it also offers that client version with its download.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class VersionHandler implements HttpHandler {

    /** Set by a test after the stand-in starts: a newer client's version code that the answer offers (with its APK), or 0. */
    public static volatile int newerClient;

    private final MarketServer server;

    public VersionHandler(MarketServer server) {
        this.server = server;
        newerClient = 0;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = server.base();
        try {
            JSONObject other = new JSONObject().put("host_url_4g", base)
                    .put("log_url", base + "api/v2/egame/log.json")
                    .put("uc_url", new JSONObject().put("oauth_url", base));
            JSONObject ext = new JSONObject().put("other_info", other);
            if (newerClient > 0) {
                ext.put("version_code", newerClient).put("download_url", base + "apk/client.apk")
                        .put("file_size", ApkHandler.apk().length);
            }
            MarketServer.sendExt(ex, ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
