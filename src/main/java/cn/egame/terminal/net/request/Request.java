package cn.egame.terminal.net.request;

import java.util.Map;

/**
 * What a request sends besides its URL: the request headers.
 */
public class Request {

    final Map<String, String> headers;

    Request(Map<String, String> headers) {
        // The map is kept as given, not copied, so later changes to it show.
        this.headers = headers;
    }

    /** The headers to send, or null for none. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
