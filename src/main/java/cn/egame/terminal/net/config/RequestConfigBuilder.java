/*
 * Builds a RequestConfig. Requests stay enabled unless setEnabled(false) is called before build.
 */
package cn.egame.terminal.net.config;

public class RequestConfigBuilder {

    private boolean enabled = true;

    public RequestConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RequestConfig build() {
        return new RequestConfig(enabled);
    }
}
