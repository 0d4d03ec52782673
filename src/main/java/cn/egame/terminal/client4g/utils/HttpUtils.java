/*
 * Builds the header sets this client sends to its server: a req_log entry and a param entry
 * carrying the access token, a client id and SourceUtils.version. It also issues a GET through the
 * shared RequestExecutor with those headers.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;

import cn.egame.terminal.platform.account.util.AccessTokenUtils;
import cn.egame.terminal.net.RequestExecutor;
import cn.egame.terminal.net.request.Request;
import cn.egame.terminal.net.request.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
    /**
     * Returns a raw List of NameValuePair headers. The list is created first, so an exception
     * while reading the token still returns a list, possibly holding only req_log.
     */
    public static List getHeaderParams(Context context, String logStr) {
        List<NameValuePair> headerParams = null;
        try {
            headerParams = new ArrayList<NameValuePair>();
            headerParams.add(new BasicNameValuePair("req_log", logStr));
            // 不在日志中输出令牌原文
            // Only whether the token is null is logged, never its value.
            L.d("token", "token=" + (AccessTokenUtils.getAccessToken(context) == null ? "null" : "***"));
            headerParams.add(new BasicNameValuePair("param",
                    "access_token=" + AccessTokenUtils.getAccessToken(context) + "&client_id=YOUR_CLIENT_ID" + "&vc="
                            + SourceUtils.version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerParams;
    }

    /**
     * Map form of the same param value, with req_log set to the IMSI instead of a caller string;
     * on an exception the map is returned partly filled.
     */
    public static Map getHeaderParamsMap(Context context) {
        Map<String, String> headerParamsMap = null;
        try {
            headerParamsMap = new HashMap<String, String>();
            headerParamsMap.put(
                            "param",
                            "access_token="
                                    + AccessTokenUtils.getAccessToken(context)
                                    + "&client_id=YOUR_CLIENT_ID" + "&vc="
                                    + SourceUtils.version);
            headerParamsMap.put("req_log", "imsi=" + CommonUtils.getImsi(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerParamsMap;
    }

    public static void getString(Context context, String reqUrl, TubeTaskListener taskLis) {
        Map<String, String> headerParamsMap = HttpUtils.getHeaderParamsMap(context);
        // Headers are rebuilt on each call, so a changed access token is picked up by the next
        // request; the URL is logged only when L.DEBUG is set.
        Request request = new RequestBuilder().setClientId("YOUR_CLIENT_ID").setHeaders(headerParamsMap).build();

        L.d("请求链接:" + reqUrl);
        RequestExecutor.getInstance().get(reqUrl, request, taskLis);
    }
}
