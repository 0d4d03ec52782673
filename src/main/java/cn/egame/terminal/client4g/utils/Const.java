package cn.egame.terminal.client4g.utils;

/**
 * The client's key, sent as app_key and client_id.
 */
public class Const {

    /**
     * One value for both parameters, so changing it changes both.
     */
    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
}
