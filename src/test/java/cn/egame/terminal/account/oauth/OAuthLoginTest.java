package cn.egame.terminal.account.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.platform.account.error.ApiError;
import cn.egame.terminal.platform.account.util.AccessTokenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MarketServer;
import standin.SignInHandler;

/**
 * Sign-in against the sign-in stand-in, with the token and user-info URLs pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

    private MarketServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = MarketServer.start();
        server.handle("/oauth/", new SignInHandler());
        server.handle("/api/v1/user/", new SignInHandler());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Signs in and waits for the listener: "ok", or "failed:" and the error message. */
    private String login(String username, String password) throws InterruptedException {
        final String[] got = new String[1];
        OAuthLogin login = new OAuthLogin(ctx, "client-1", "client-secret-1", username, password, "test");
        login.setAuthUrl(server.base() + "oauth/access_token?");
        login.setUserInfoUrl(server.base() + "api/v1/user/info.json?");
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
        long end = System.currentTimeMillis() + 15000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", got[0]);
        return got[0];
    }

    @Test
    public void loginSavesAccountAndTokenGoesIntoMarketRequests() throws Exception {
        assertEquals("ok", login(SignInHandler.USERNAME, SignInHandler.PASSWORD));
        assertEquals(SignInHandler.TOKEN, AccessTokenUtils.getAccessToken(ctx));
        assertEquals(String.valueOf(SignInHandler.USER_ID), AccessTokenUtils.getUserId(ctx));
        assertEquals(SignInHandler.NICKNAME, AccessTokenUtils.getNickname(ctx));
        assertEquals(SignInHandler.PHONE, AccessTokenUtils.getPhone(ctx));
        assertTrue(AccessTokenUtils.isLoggedIn(ctx));
        String param = (String) HttpUtils.getHeaderParamsMap(ctx).get("param");
        assertTrue(param, param.startsWith("access_token=" + SignInHandler.TOKEN + "&"));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        assertTrue(login(SignInHandler.USERNAME, "wrong").startsWith("failed:"));
        assertNull(AccessTokenUtils.getAccessToken(ctx));
    }
}
