/*
 * Login SDK callback for automatic login. On success it logs and prints the stored login info
 * through UserUtils with the given context. Failures are ignored.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;

import cn.egame.terminal.usersdk.login.callback.LoginCallback;
import cn.egame.terminal.usersdk.login.model.LoginError;

class AutoLoginCallback implements LoginCallback {

    private final Context context;

    AutoLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLoginSuccess() {
        L.d("user", "自动登录成功");
        UserUtils.printLoginInfo(context);
    }

    @Override
    public void onLoginFailed(LoginError error, int errorCode) {
    }
}
