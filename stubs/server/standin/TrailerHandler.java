/*
 * Stand-in for the market's trailer videos (video/<id>.mp4): every trailer is the same tiny MP4 (an ftyp
 * box and an empty mdat box, no frames), served with HEAD support.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class TrailerHandler implements HttpHandler {

    private static final byte[] MP4 = {
            0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1',
            0, 0, 0, 8, 'm', 'd', 'a', 't'};

    @Override
    public void handle(HttpExchange ex) throws IOException {
        MarketServer.send(ex, 200, "video/mp4", MP4);
    }
}
