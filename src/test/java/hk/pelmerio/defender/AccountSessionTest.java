package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static hk.pelmerio.defender.AccountTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session the server has ended (HTTP 401): logout and init again, on a heartbeat and on login. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    private static String session() {
        return MIDBaseDataCollector.getInstance().getNetInitData().getSessionId();
    }

    @Test
    public void anEndedSessionLogsOutAndInitsAgain() throws Exception {
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        assertEquals(1, message(run, "login").getInt("code"));
        run.settle(1500);

        // The server ends the session; the next heartbeat tick gets HTTP 401.
        String first = session();
        run.server.endSessions();
        MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().run();
        run.settle(3000);
        assertEquals(1, message(run, "logout").getInt("code"));
        assertFalse(MIDBaseDataCollector.getInstance().isLogin());
        assertNotEquals(first, session());
        assertFalse(session().isEmpty());

        // Ended again before a login: the guest login gets 401, init runs again and the switch
        // page opens with the failed login.
        String second = session();
        run.server.endSessions();
        run.call("login");
        run.settle(2000);
        assertEquals(1, AccountTest.count(run, "login"));
        BridgeWebView web = page(run);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/sdkpage/login/login_switch"));
        assertNotEquals(second, session());
    }
}
