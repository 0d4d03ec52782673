/*
 * Runs OAuthLogin end to end against the test server from the AppStart rule, with the token and
 * user-info URLs pointed at its paths. The login helper blocks until the listener reports a
 * result, so each test can check the saved account afterwards. A successful sign-in must store the
 * token, user id, nickname, phone and the logged-in flag, and put the token at the start of the
 * market request's param header. A wrong password must fail and store no token.
 */
package cn.egame.terminal.account.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.platform.account.error.ApiError;
import cn.egame.terminal.platform.account.util.AccessTokenUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SignInHandler;

/**
 * Sign-in against the stand-in's sign-in part, with the token and user-info URLs pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

    @Rule
    public final AppStart start = new AppStart();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
    }

    /** Signs in and waits for the listener: "ok", or "failed:" and the error message. */
    private String login(String username, String password) {
        // A one-element array lets the anonymous listener pass its result back to the waiting test
        // thread.
        final String[] got = new String[1];
        OAuthLogin login = new OAuthLogin(ctx, "client-1", "client-secret-1", username, password, "test");
        login.setAuthUrl(start.server.base() + "oauth/access_token?");
        login.setUserInfoUrl(start.server.base() + "api/v1/user/info.json?");
        login.login(new OAuthListener() {
            @Override
            public void onFailed(ApiError error, int errorCode) {
                got[0] = "failed:" + error.getMessage();
            }

            @Override
            public void onSuccess() {
                got[0] = "ok";
            }
        });
        // Waits until one of the two callbacks has written a result.
        AppStart.waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void loginSavesAccountAndTokenGoesIntoMarketRequests() throws Exception {
        assertEquals("ok", login(SignInHandler.USERNAME, SignInHandler.PASSWORD));
        assertEquals(SignInHandler.TOKEN, AccessTokenUtils.getAccessToken(ctx));
        // The user id is saved as a string, so the numeric constant is compared through
        // String.valueOf.
        assertEquals(String.valueOf(SignInHandler.USER_ID), AccessTokenUtils.getUserId(ctx));
        assertEquals(SignInHandler.NICKNAME, AccessTokenUtils.getNickname(ctx));
        assertEquals(SignInHandler.PHONE, AccessTokenUtils.getPhone(ctx));
        assertTrue(AccessTokenUtils.isLoggedIn(ctx));
        String param = (String) HttpUtils.getHeaderParamsMap(ctx).get("param");
        // The token must open the param header and be followed by more parameters, hence the
        // trailing &.
        assertTrue(param, param.startsWith("access_token=" + SignInHandler.TOKEN + "&"));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        assertTrue(login(SignInHandler.USERNAME, "wrong").startsWith("failed:"));
        // A failed sign-in must leave no access token saved.
        assertNull(AccessTokenUtils.getAccessToken(ctx));
    }
}
