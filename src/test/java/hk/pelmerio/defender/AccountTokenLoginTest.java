package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static hk.pelmerio.defender.AccountTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a second start, login uses the access token that the first login stored; a token the server
 * refuses leads to the switch login page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTokenLoginTest {

    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void secondStartLogsInWithTheStoredAccessToken() throws Exception {
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        String uid = message(run, "login").getJSONObject("data").getString("uid");

        // The player leaves; the game starts again from the launcher with the same app data.
        run.controller.pause().stop().destroy();
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        JSONObject again = message(run, "login", 2);
        assertEquals(1, again.getInt("code"));
        assertEquals(uid, again.getJSONObject("data").getString("uid"));
        assertFalse(again.getJSONObject("data").getBoolean("isFirstLoginStatus"));
        assertEquals(1, run.server.users().size());

        // A stored token the server refuses: its error shows in a tip; after it, the switch
        // login page opens, and the game gets no login.
        MIDUserInfo stored = MIDUserInfoDatabase.getUserInfoList(run.main, false, false).get(0);
        stored.setUserLoginToken("not-a-token");
        MIDUserInfoDatabase.updateUser(run.main, stored);
        run.controller.pause().stop().destroy();
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        Dialog tip = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && !(tip instanceof MIDTip); i++) {
            run.settle(200);
            tip = ShadowDialog.getLatestDialog();
        }
        assertTrue("no tip: " + tip, tip instanceof MIDTip && tip.isShowing());
        tip.findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_tip_confirm_btn")).performClick();
        BridgeWebView web = page(run);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/sdkpage/login/login_switch"));
        assertEquals(2, AccountTest.count(run, "login"));
    }
}
