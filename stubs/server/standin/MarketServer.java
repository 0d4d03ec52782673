/*
 * Stand-in for the app's servers (market, logs, stats, billing, sign-in): a small HTTP server on a loopback
 * port, for tests and the README's start. Each server part is a handler registered under its path prefix.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class MarketServer {

    private final HttpServer server;
    private final Map<String, HttpHandler> routes = new TreeMap<>((a, b) -> b.compareTo(a));
    /** The stats uploads and page-trail logs received, for tests to read. */
    public final StatsUploadHandler stats = new StatsUploadHandler();
    public final PageLogHandler pageLog = new PageLogHandler();

    private MarketServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    /** Starts the stand-in on a free loopback port with every server part registered. */
    public static MarketServer start() throws IOException {
        MarketServer s = new MarketServer();
        s.handle("/apk/", new ApkHandler());
        s.handle("/api/v2/mobile/channel/show_advs.json", new IndexHandler(s));
        s.handle("/api/v2/mobile/search/list_hot_word.json", new HotWordHandler());
        s.handle("/api/v1/eoi/4ggame/query_param.json", new TipsHandler());
        s.handle("/api/v1/eoi/4ggame/query_gd_pkg_info.json", new VipPackageHandler());
        s.handle("/api/v2/mobile/hall/check_version.json", new VersionHandler(s));
        s.handle("/img/", new ImageHandler());
        s.handle("/video/", new TrailerHandler());
        s.handle("/api/v2/mobile/search/result.json", new SearchHandler());
        s.handle("/api/v2/mobile/game/game_detail.json", new GameDetailsHandler());
        s.handle("/api/v2/mobile/channel/cp_game_list.json", new GameDetailsHandler());
        Billing billing = new Billing();
        s.handle("/api/v2/mobile/get_user_order.json", billing);
        s.handle("/api/v1/charge/package/queryByImsi", billing);
        s.handle("/api/v1/eoi/4ggame/query_package_order_relation.json", billing);
        s.handle("/statisGether/", s.stats);
        s.handle("/api/v2/egame/log.json", s.pageLog);
        s.handle("/api/v1/user/reverse/imsi/phone.json", new PhoneLookupHandler());
        SignInHandler signIn = new SignInHandler();
        s.handle("/oauth/access_token", signIn);
        s.handle("/api/v1/user/info.json", signIn);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:port/" */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a handler for every path that starts with pathPrefix (the longest prefix wins). */
    public void handle(String pathPrefix, HttpHandler handler) {
        routes.put(pathPrefix, handler);
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(ex);
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Answers the app's envelope {"code":0,"ext":ext}. */
    public static void sendExt(HttpExchange ex, Object ext) throws IOException {
        String json = "{\"code\":0,\"ext\":" + ext + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The value of a query parameter, or null. */
    public static String query(HttpExchange ex, String name) {
        return param(ex.getRequestURI().getRawQuery(), name);
    }

    /** The value of a parameter in a URL-encoded query or form body, or null. */
    public static String param(String q, String name) {
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            if (key.equals(name)) {
                return i < 0 ? "" : java.net.URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
