/*
 * Stand-in for the sign-in SDK's login callback type (cn.egame.terminal.usersdk); the SDK itself is
 * not part of this project. Only the shape the app implements.
 */
package cn.egame.terminal.usersdk.login.callback;

import cn.egame.terminal.usersdk.login.model.LoginError;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFailed(LoginError error, int errorCode);
}
