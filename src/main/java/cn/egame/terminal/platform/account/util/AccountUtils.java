/*
 * Saves the client's sign-in settings as strings into the same preferences file as the token, each
 * with its own synchronous commit. No getters are kept here.
 */
package cn.egame.terminal.platform.account.util;

import android.content.Context;

/**
 * The client's sign-in settings, kept in the "account" preferences beside the token.
 */
public class AccountUtils {

    private static void save(Context context, String key, String value) {
        // All three setters go through here, so they share one file and the same commit behaviour.
        AccessTokenUtils.prefs(context).edit().putString(key, value).commit();
    }

    public static void saveFromer(Context context, String fromer) {
        save(context, "fromer", fromer);
    }

    public static void saveClientId(Context context, String clientId) {
        save(context, "client_id", clientId);
    }

    public static void saveClientSecret(Context context, String clientSecret) {
        save(context, "client_secret", clientSecret);
    }
}
