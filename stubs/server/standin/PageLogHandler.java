/*
 * Stand-in for the page-trail log server (Urls.recordLog, .../api/v2/egame/log.json): keeps the headers
 * `req_log` and `param` of each GET for tests to read and answers 200.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PageLogHandler implements HttpHandler {

    /** The `req_log` headers received, oldest first. */
    public final BlockingQueue<String> reqLogs = new LinkedBlockingQueue<>();
    /** The `param` headers received, oldest first. */
    public final BlockingQueue<String> params = new LinkedBlockingQueue<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String param = ex.getRequestHeaders().getFirst("param");
        String reqLog = ex.getRequestHeaders().getFirst("req_log");
        MarketServer.send(ex, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        params.add(param == null ? "" : param);
        reqLogs.add(reqLog == null ? "" : reqLog);
    }
}
