/*
 * Stand-in for the market's game pages: a game's details (game_detail.json?game_id=: ext.game_detail with
 * game_view_images, ref_vote_info, ref_comment_count) and a developer's games (cp_game_list.json?cp_id=,
 * the catalog's games whose game_more_url names that developer, as a channel page).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GameDetailsHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
        try {
            if (ex.getRequestURI().getPath().endsWith("cp_game_list.json")) {
                JSONArray list = new JSONArray();
                for (JSONObject g : Catalog.games(base)) {
                    if (g.optString("game_more_url").endsWith("?cp_id=" + MarketServer.query(ex, "cp_id"))) {
                        list.put(g);
                    }
                }
                JSONObject main = new JSONObject().put("total", String.valueOf(list.length()))
                        .put("content", new JSONObject().put("game_list", list));
                MarketServer.sendExt(ex, new JSONObject().put("channel_page_type", 9).put("main", main));
                return;
            }
            JSONObject game = Catalog.game(Integer.parseInt(MarketServer.query(ex, "game_id")), base);
            if (game == null) {
                MarketServer.send(ex, 404, "text/plain", "no such game".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject votes = new JSONObject().put("vote_up_count", game.optInt("vote_up_count"))
                    .put("vote_dn_count", game.optInt("vote_dn_count"));
            MarketServer.sendExt(ex, new JSONObject().put("game_detail", game).put("ref_vote_info", votes)
                    .put("ref_comment_count", game.optInt("comment_count")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
