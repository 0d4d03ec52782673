/*
 * Stand-in for the sign-in SDK's login error type (cn.egame.terminal.usersdk); the SDK itself is
 * not part of this project. Only the type the app's LoginCallback names.
 */
package cn.egame.terminal.usersdk.login.model;

public class LoginError {
}
