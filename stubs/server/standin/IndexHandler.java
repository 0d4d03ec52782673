/*
 * Stand-in for the market's home index (/api/v2/mobile/channel/show_advs.json): one entry per catalog
 * game, each an adv_layout with a detail_list of adverts: the game's advert (url_type "6" with
 * game_detail), its other cover images, and its trailer (url_type "11", link_url) when it has one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class IndexHandler implements HttpHandler {

    private final MarketServer server;

    public IndexHandler(MarketServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            JSONArray ext = new JSONArray();
            for (JSONObject game : Catalog.games(server.base())) {
                JSONArray details = new JSONArray();
                JSONArray covers = game.getJSONArray("cover_images");
                for (int i = 0; i < covers.length(); i++) {
                    JSONObject ad = advert(game, i, i == 0 ? "6" : "0", covers.getString(i));
                    if (i == 0) {
                        ad.put("game_detail", game);
                    }
                    details.put(ad);
                }
                if (game.has("video_url")) {
                    details.put(advert(game, covers.length(), "11", "").put("link_url", game.getString("video_url")));
                }
                ext.put(new JSONObject().put("adv_layout", "1").put("detail_list", details));
            }
            MarketServer.sendExt(ex, ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject advert(JSONObject game, int n, String urlType, String img) throws JSONException {
        return new JSONObject().put("img_url", img).put("advert_id", game.getInt("game_id") + "_" + n)
                .put("url_type", urlType).put("link_url", "").put("channel_page_type", 0)
                .put("description", game.getString("game_recommend_word"));
    }
}
