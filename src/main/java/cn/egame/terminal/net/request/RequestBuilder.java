package cn.egame.terminal.net.request;

import java.util.Map;

public class RequestBuilder {

    private Map<String, String> headers;

    /** The client id already travels in the headers' param value; nothing more is kept. */
    public RequestBuilder setClientId(String clientId) {
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Request build() {
        // Without setHeaders the Request carries null headers, which get() sends as none.
        return new Request(headers);
    }
}
