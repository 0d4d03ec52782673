package cn.egame.terminal.net.request;

import java.util.Map;

/**
 * What a request sends besides its URL: the client id and the request headers.
 */
public class Request {

    final String clientId;
    final Map<String, String> headers;

    Request(String clientId, Map<String, String> headers) {
        this.clientId = clientId;
        this.headers = headers;
    }

    public String getClientId() {
        return clientId;
    }

    /** The headers to send, or null for none. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
