package cn.egame.terminal.client4g.utils;

import android.content.Context;

import cn.egame.terminal.platform.account.util.AccessTokenUtils;

/**
 * The user-centre host, the phone number lookup by IMSI and the signed-in user's log line.
 */
public class UserUtils {

    /** Default user-centre host; the preferences `oauth_url` and `reverse_imsi` override it. */
    public static String USER_URL = "http://user.gamestore.example";

    /** Starts the reverse-IMSI lookup; the number is saved by PhoneNumberLookupCallback. */
    public static void getPhoneNum(Context context) {
        String imsi = CommonUtils.getImsi(context);
        // Without a SIM, the permission or an IMSI, including the text "null", no request is sent
        // and the saved number stays.
        if (CommonUtils.isEmptyOptString(imsi)) {
            return;
        }
        HttpUtils.getString(context, Urls.getPhoneByImsi(context, imsi),
                new TubeTaskListener(context, new PhoneNumberLookupCallback(context), 13, 0, ""));
    }

    public static void printLoginInfo(Context context) {
        // Reads the user id, nickname and login state from the token store and only logs them.
        L.d("user", "userId=" + AccessTokenUtils.getUserId(context) + ", nickname="
                + AccessTokenUtils.getNickname(context) + ", loggedIn=" + AccessTokenUtils.isLoggedIn(context));
    }
}
