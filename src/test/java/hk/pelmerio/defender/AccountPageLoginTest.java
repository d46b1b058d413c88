/*
 * Drives one game run through the login page, the switch-account page and logout, in that order,
 * and each step relies on the session the step before left. The AccountTest helpers act as the
 * page script would: they call the SDK's bridge handlers and read the callbacks Unity received.
 * The GameRun is closed after the test.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.back;
import static hk.pelmerio.defender.AccountTest.callAsPage;
import static hk.pelmerio.defender.AccountTest.message;
import static hk.pelmerio.defender.AccountTest.page;
import static hk.pelmerio.defender.AccountTest.pageDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account web pages: login (cancelled, then done through the page's bridge calls), switch
 * account and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPageLoginTest {

    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void loginPageSwitchAccountAndLogout() throws Exception {
        // Switched off before launch so that login opens the login web page rather than logging a
        // guest in silently as in AccountTest.
        run.server.speedAutoLogin = false;
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");

        // Closing the login page fails the login.
        run.call("login");
        // No login callback may exist yet: the page is still open, and only closing it sends code
        // 0.
        assertNull(run.lastMessage("login"));
        back(run);
        assertEquals(0, message(run, "login").getInt("code"));

        // The login page logs in a guest through the SDK's bridge, as its script would.
        run.call("login");
        BridgeWebView web = page(run);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/sdkpage/login/login_first"));
        // The device id the SDK hands to the page is sent to the speed-login endpoint, so the
        // server issues a user for this device.
        String deviceId = new JSONObject(callAsPage(run, web, "invokeSdkGetFastLoginDeviceId", "")).getString("deviceId");
        JSONObject http = new JSONObject(callAsPage(run, web, "invokeSdkHttpRequest", new JSONObject()
                .put("url", run.server.baseUrl() + "/api/v2/sdk/user/login/speed").put("method", "POST")
                .put("data", new JSONObject().put("deviceId", deviceId).toString()).toString()));
        // The bridge wraps the HTTP reply: ResponseData holds the body as a string, and its data
        // object is the user passed to invokeSdkLoginFinished.
        JSONObject user = new JSONObject(http.getString("ResponseData")).getJSONObject("data");
        assertEquals("true", callAsPage(run, web, "invokeSdkLoginFinished", user.toString()));
        // Waits for the second login callback, because the first one was the code 0 from closing
        // the page.
        JSONObject login = message(run, "login", 2);
        assertEquals(1, login.getInt("code"));
        assertEquals(user.getString("userId"), login.getJSONObject("data").getString("uid"));
        // A finished login leaves no web page dialog on screen.
        assertNull(pageDialog(run));

        // Switch account opens the switch page; the page logs in another account.
        run.settle(1500);
        run.call("switchAccount");
        web = page(run);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/sdkpage/login/login_switch"));
        // A copy of the first user with another id and a google login type. The switch page
        // reports it as switchLogin, not login.
        JSONObject other = new JSONObject(user.toString()).put("userId", "2000000001").put("userIdV1", "2000000001")
                .put("loginType", "google").put("isSpeedyUser", "0");
        callAsPage(run, web, "invokeSdkLoginFinished", other.toString());
        JSONObject switched = message(run, "switchLogin");
        assertEquals(1, switched.getInt("code"));
        assertEquals("2000000001", switched.getJSONObject("data").getString("uid"));

        // Logout tells the server and the game.
        run.call("logout");
        assertEquals(1, message(run, "logout").getInt("code"));
        // Besides the code 1 callback, logout clears the SDK's own login state.
        assertFalse(MIDBaseDataCollector.getInstance().isLogin());
    }
}
