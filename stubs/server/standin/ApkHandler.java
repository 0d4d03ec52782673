/*
 * Stand-in for the market's game package downloads (/apk/...): every name gets the small APK that the
 * build makes from stubs/apk/AndroidManifest.xml, with HEAD (Content-Length) and ranged GET (206, 416
 * past the end) as the download engine asks.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ApkHandler implements HttpHandler {

    /**
     * Set by a test after the stand-in starts: a ranged GET of more than 2 bytes sends half, releases
     * halfSent, awaits hold.
     */
    public static volatile CountDownLatch hold;
    public static final Semaphore halfSent = new Semaphore(0);

    public ApkHandler() {
        hold = null;
        halfSent.drainPermits();
    }

    public static byte[] apk() throws IOException {
        try (InputStream in = ApkHandler.class.getResourceAsStream("/standin/game.apk")) {
            return in.readAllBytes();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] apk = apk();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            MarketServer.send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String[] r = range.substring("bytes=".length()).split("-");
        int from = Integer.parseInt(r[0]);
        int to = r.length > 1 ? (int) Math.min(Long.parseLong(r[1]), apk.length - 1) : apk.length - 1;
        if (from >= apk.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        int n = to - from + 1;
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        ex.sendResponseHeaders(206, n);
        try (OutputStream out = ex.getResponseBody()) {
            CountDownLatch h = hold;
            int half = h != null && n > 2 ? n / 2 : n;
            out.write(apk, from, half);
            if (half < n) {
                out.flush();
                halfSent.release();
                h.await(20, TimeUnit.SECONDS);
            }
            out.write(apk, from + half, n - half);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
