/*
 * Stores the result of a phone number lookup. On errorCode 0 the first result object is saved as a
 * string; otherwise null is saved. In both cases the log parameters are initialized afterwards.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;

import java.util.ArrayList;

import cn.egame.terminal.client4g.callback.ResultCallback;

class PhoneNumberLookupCallback implements ResultCallback {

    private final Context context;

    PhoneNumberLookupCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(ArrayList datas, int errorCode, Object... obj) {
        if (errorCode == 0) {
            // Concatenating with an empty string turns a null first value into the text "null"
            // instead of throwing.
            String mNumber = "" + obj[0];
            L.d("phone", "反查成功，手机号码=" + mNumber);
            CommonUtils.savePhoneNum(context, mNumber);
        } else {
            L.d("phone", "反查失败resultCode=" + errorCode);
            CommonUtils.savePhoneNum(context, null);
        }
        SourceUtils.initLogParams(context);
    }
}
