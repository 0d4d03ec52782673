/*
 * Records page visits. It keeps the login time and the last page in PreferenceUtil and hands each
 * visit to a LogRecordTask on a new thread, so the caller is not blocked.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用户行为记录Util
 */
public class RecordLogUtil {
    public static void LoginInHallTimeReco(Context c) {
        PreferenceUtil.setLoginInTime(c, System.currentTimeMillis());
    }

    public static void recordLog(Context c, String lastPage, String currPage,
            String key, String err_code) {
        // A visit with an empty or null current page is dropped without starting a thread.
        if (!TextUtils.isEmpty(currPage)) {
            long intime = PreferenceUtil.getLoginInTime(c);
            new Thread(new LogRecordTask(intime, lastPage, currPage, key,
                    err_code, c)).start();
        }
    }

    public static void recordPageTrait(Context c, String currPage) {
        String lastInPage = PreferenceUtil.getLastInPage(c);
        String lastPage = "";
        // Revisiting the same page, e.g. "Home" then "Home", sends an empty last page. The new
        // page is saved only after logging, so the comparison sees the previous value.
        if (!lastInPage.equals(currPage)) {
            lastPage = lastInPage;
        }
        recordLog(c, lastPage, currPage, "", "");
        PreferenceUtil.setLastInPage(c, currPage);
    }
}
