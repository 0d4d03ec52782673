package cn.egame.terminal.net.request;

import java.util.Map;

public class RequestBuilder {

    private String clientId;
    private Map<String, String> headers;

    public RequestBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Request build() {
        return new Request(clientId, headers);
    }
}
