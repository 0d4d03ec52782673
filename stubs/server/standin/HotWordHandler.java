/*
 * Stand-in for the market's search hot words (/api/v2/mobile/search/list_hot_word.json): the catalog's
 * game names as hot words, its category names as the typed-suggestion words.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class HotWordHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            JSONArray hot = new JSONArray();
            for (JSONObject game : Catalog.games("")) {
                hot.put(game.getString("game_name"));
            }
            MarketServer.sendExt(ex, new JSONObject().put("hot_word_list", hot)
                    .put("auto_hot_word_list", new JSONArray(Catalog.categories())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
