/*
 * Stand-in for the sign-in SDK's login error type (cn.egame.terminal.usersdk); the SDK itself is
 * not part of this project. A plain error with a message.
 */
package cn.egame.terminal.usersdk.login.model;

public class LoginError extends Exception {

    public LoginError(String message) {
        super(message);
    }
}
