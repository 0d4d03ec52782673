/*
 * Stand-in for the market's free-traffic VIP package info (/api/v1/eoi/4ggame/query_gd_pkg_info.json).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class VipPackageHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            MarketServer.sendExt(ex, new JSONObject().put("package_id", 1).put("package_name", "4G游戏免流量包")
                    .put("package_desc", "每月15元，下载游戏不耗流量").put("type", 1).put("data_usage", 1024)
                    .put("price", 15));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
