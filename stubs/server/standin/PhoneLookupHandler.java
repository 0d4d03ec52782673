/*
 * Stand-in for the user centre's reverse-IMSI lookup (Urls.getPhoneByImsi, .../api/v1/user/reverse/imsi/phone.json
 * ?imsi=&client_id=): answers {"code":0,"ext":{"phone":...}} from its own small table, or code -1 for an
 * IMSI it does not know.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PhoneLookupHandler implements HttpHandler {

    /** IMSI to phone number. */
    private static final Map<String, String> PHONES = Map.of(
            "460030000000001", "13300000001",
            "460030912345678", "18900001234");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String phone = PHONES.get(MarketServer.query(ex, "imsi"));
        if (phone == null) {
            MarketServer.send(ex, 200, "application/json; charset=utf-8",
                    "{\"code\":-1,\"ext\":{}}".getBytes(StandardCharsets.UTF_8));
        } else {
            MarketServer.sendExt(ex, "{\"phone\":\"" + phone + "\"}");
        }
    }
}
