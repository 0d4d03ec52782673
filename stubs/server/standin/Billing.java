/*
 * Stand-in for the operator's billing answers: the paid-game order check (get_user_order.json) and the
 * free-traffic member package's status (queryByImsi, query_package_order_relation.json). Everything is
 * unpaid / not ordered unless a test's own call marks it; a new handler starts from nothing marked.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class Billing implements HttpHandler {

    private static final Set<String> paidGameCodes = new HashSet<>();
    private static volatile boolean vipOrdered;

    public Billing() {
        synchronized (paidGameCodes) {
            paidGameCodes.clear();
        }
        vipOrdered = false;
    }

    /** Test only: the order check answers paid for this game code. */
    public static void markPaid(String gameCode) {
        synchronized (paidGameCodes) {
            paidGameCodes.add(gameCode);
        }
    }

    /** Test only: the member package status answers ordered (1) or not (0). */
    public static void markVipOrdered(boolean ordered) {
        vipOrdered = ordered;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("get_user_order.json")) {
            boolean paid;
            synchronized (paidGameCodes) {
                paid = paidGameCodes.contains(MarketServer.query(ex, "game_code"));
            }
            MarketServer.sendExt(ex, "{\"is_user_order_code\":" + (paid ? 1 : 0) + "}");
        } else {
            MarketServer.sendExt(ex, "{\"status\":" + (vipOrdered ? 1 : 0) + "}");
        }
    }
}
