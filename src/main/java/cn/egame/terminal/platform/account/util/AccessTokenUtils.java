/*
 * Reads and writes the signed-in account's fields in the private "account" preferences file, one
 * key per field. Each save commits synchronously, so the value can be read as soon as the call
 * returns. Before anything is saved, the getters return null, false or 0. AccountUtils writes into
 * the same file through prefs.
 */
package cn.egame.terminal.platform.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.egame.terminal.account.oauth.Token;
import cn.egame.terminal.client4g.utils.CommonUtils;

/**
 * The signed-in account: token, login state and user info, kept in the "account" preferences.
 */
public class AccessTokenUtils {

    /**
     * Package-visible so that AccountUtils uses this same preferences file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static String getImsi(Context context) {
        return CommonUtils.getImsi(context);
    }

    public static void saveToken(Context context, Token token) {
        // The three token fields are written in one commit, so they are replaced together. token
        // must not be null.
        prefs(context).edit().putString("access_token", token.getAccessToken())
                .putLong("expires_at", token.getExpiresAt()).putString("uid", token.getUid()).commit();
    }

    /** The saved token; its expiry is the absolute time saved with it. */
    public static Token getToken(Context context) {
        SharedPreferences p = prefs(context);
        // Before any save, this gives a token with a null access token, a null uid and an expiry
        // of 0.
        return new Token(p.getString("access_token", null), p.getLong("expires_at", 0L), p.getString("uid", null));
    }

    /** The saved access token, or null before a sign-in. */
    public static String getAccessToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public static void saveUsername(Context context, String username) {
        prefs(context).edit().putString("username", username).commit();
    }

    public static void saveLoggedIn(Context context, boolean loggedIn) {
        // isLoggedIn reads only this flag. It does not look at the token or its expiry.
        prefs(context).edit().putBoolean("logged_in", loggedIn).commit();
    }

    public static boolean isLoggedIn(Context context) {
        // Returns false until saveLoggedIn has stored a value.
        return prefs(context).getBoolean("logged_in", false);
    }

    public static void saveStatus(Context context, int status) {
        prefs(context).edit().putInt("status", status).commit();
    }

    public static void savePhone(Context context, String phone) {
        prefs(context).edit().putString("phone", phone).commit();
    }

    public static String getPhone(Context context) {
        return prefs(context).getString("phone", null);
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString("user_id", userId).commit();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("user_id", null);
    }

    public static void saveNickname(Context context, String nickname) {
        prefs(context).edit().putString("nickname", nickname).commit();
    }

    public static String getNickname(Context context) {
        return prefs(context).getString("nickname", null);
    }
}
