package cn.egame.terminal.net.config;

/**
 * Settings of the RequestExecutor; built by RequestConfigBuilder.
 */
public class RequestConfig {

    final boolean enabled;

    /**
     * Package-private, so only RequestConfigBuilder creates one.
     */
    RequestConfig(boolean enabled) {
        this.enabled = enabled;
    }

    /** False turns every request into onFailed without touching the network. */
    public boolean isEnabled() {
        return enabled;
    }
}
