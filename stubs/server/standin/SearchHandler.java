/*
 * Stand-in for the market's game search (search/result.json): the catalog's games whose name or labels
 * hold the keyword, sorted as order_id asks, one page of rows_of_page rows from current_page, with the
 * number found in ext.main.total.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String keyword = String.valueOf(MarketServer.query(ex, "keyword"));
        int page = number(ex, "current_page", 0);
        int rows = number(ex, "rows_of_page", 20);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : Catalog.games("http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/")) {
            if (!keyword.isEmpty() && (g.optString("game_name").contains(keyword)
                    || g.optString("game_label").contains(keyword))) {
                found.add(g);
            }
        }
        Comparator<JSONObject> order = order(number(ex, "order_id", 0));
        if (order != null) {
            found.sort(order);
        }
        JSONArray list = new JSONArray();
        for (int i = page * rows; i < Math.min(found.size(), (page + 1) * rows); i++) {
            list.put(found.get(i));
        }
        try {
            JSONObject main = new JSONObject().put("total", String.valueOf(found.size()))
                    .put("content", new JSONObject().put("game_list", list));
            MarketServer.sendExt(ex, new JSONObject().put("main", main));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The sort popup's orders: 1105 newest, 1101 most talked about, 1102 best voted, 1103 most
    // downloaded; 0 keeps the catalog's order.
    private static Comparator<JSONObject> order(int orderId) {
        switch (orderId) {
            case 1105:
                return Comparator.comparing((JSONObject g) -> g.optString("deployee_time")).reversed();
            case 1101:
                return Comparator.comparingInt((JSONObject g) -> g.optInt("comment_count")).reversed();
            case 1102:
                return Comparator.comparingInt((JSONObject g) -> g.optInt("vote_up_count")).reversed();
            case 1103:
                return Comparator.comparingInt((JSONObject g) -> g.optInt("game_download_count")).reversed();
            default:
                return null;
        }
    }

    private static int number(HttpExchange ex, String name, int fallback) {
        String v = MarketServer.query(ex, name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }
}
