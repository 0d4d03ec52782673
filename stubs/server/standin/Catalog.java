/*
 * Stand-in for the market's game catalog: the games of stubs/data/catalog.json, with their paths
 * ("img/icon_1.png", "apk/1001.apk", detail, list and trailer URLs) made absolute against the stand-in's base().
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Catalog {

    /** Keys whose values (strings or arrays of strings) are paths on the stand-in. */
    private static final List<String> URL_KEYS = Arrays.asList("game_icon", "game_download_url",
            "game_detail_url", "game_like_url", "game_more_url", "game_view_images", "cover_images",
            "video_url");

    private static JSONObject data;

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = Catalog.class.getResourceAsStream("/catalog.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | org.json.JSONException e) {
                throw new IllegalStateException("catalog.json", e);
            }
        }
        return data;
    }

    /** The category names (the games' class_name values). */
    public static List<String> categories() {
        JSONArray a = data().optJSONArray("categories");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    /** Every game, as a fresh object with absolute URLs. */
    public static List<JSONObject> games(String base) {
        JSONArray a = data().optJSONArray("games");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(absolute(a.optJSONObject(i), base));
        }
        return list;
    }

    /** The game with this id, or null. */
    public static JSONObject game(int id, String base) {
        for (JSONObject g : games(base)) {
            if (g.optInt("game_id") == id) {
                return g;
            }
        }
        return null;
    }

    private static JSONObject absolute(JSONObject game, String base) {
        try {
            JSONObject g = new JSONObject(game.toString());
            for (String key : URL_KEYS) {
                Object v = g.opt(key);
                if (v instanceof String) {
                    g.put(key, base + v);
                } else if (v instanceof JSONArray) {
                    JSONArray a = (JSONArray) v;
                    JSONArray abs = new JSONArray();
                    for (int i = 0; i < a.length(); i++) {
                        abs.put(base + a.optString(i));
                    }
                    g.put(key, abs);
                }
            }
            return g;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
