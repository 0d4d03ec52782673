/*
 * Stand-in for the market's tips parameters (/api/v1/eoi/4ggame/query_param.json): download toasts,
 * the member icon switch (the app shows the icon for any value but 1) and the VIP order, cancel and
 * no-SIM dialog texts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class TipsHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            JSONObject ext = new JSONObject()
                    .put("toast1", "开通免流量包，下载游戏不耗流量")
                    .put("toast2", "当前使用移动网络下载，将消耗流量")
                    .put("toast3", "免流量包已生效，可放心下载")
                    .put("is_show_icon", 0)
                    .put("order_content", content("订购免流量包", "每月15元，4G下载游戏不耗流量", "立即订购")
                            .put("accessCode", "10001888").put("accessContent", "KTMLL"))
                    .put("cancel_content", content("退订免流量包", "退订后下载游戏将消耗流量", "确认退订")
                            .put("accessCode", "10001888").put("accessContent", "TDMLL"))
                    .put("imsi_content", new JSONObject().put("order_content",
                            content("免流量包", "您的手机卡可订购4G免流量包", "去看看")));
            MarketServer.sendExt(ex, ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject content(String title, String content, String button) throws JSONException {
        return new JSONObject().put("title", title).put("content", content).put("button", button);
    }
}
