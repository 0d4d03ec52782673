/*
 * Stand-in for the stats upload server (StatsReporter.reportUrl, .../statisGether/androidGzipGether.html):
 * takes the gzip POST body, keeps the unzipped text for tests to read, and answers the JSON that the
 * app's InitTask reads ("code" 0 = taken, "reportPolicy" in seconds, "flowLimit" in MB per month).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

public class StatsUploadHandler implements HttpHandler {

    /** The unzipped upload texts, oldest first. */
    public final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        uploads.add(new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
        MarketServer.send(ex, 200, "application/json; charset=utf-8",
                "{\"code\":0,\"reportPolicy\":86400,\"flowLimit\":2}".getBytes(StandardCharsets.UTF_8));
    }
}
