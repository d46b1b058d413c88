package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init and login from the program's start, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GameRun run;

    @Before
    public void start() {
        run = new GameRun().launch();
    }

    @After
    public void stop() {
        run.close();
    }

    static JSONObject message(GameRun run, String method) throws Exception {
        String line = run.lastMessage(method);
        assertNotNull("no " + method + " callback in " + run.unityMessages(), line);
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    @Test
    public void initThenLoginGivesTheUserThatTheServerIssued() throws Exception {
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        assertTrue(run.unityMessages().get(0).startsWith("UnitySendMessage GameRoot.OnSdk"));
        assertEquals(1, message(run, "init").getInt("code"));

        run.call("login");
        JSONObject login = message(run, "login");
        assertEquals(1, login.getInt("code"));
        String uid = login.getJSONObject("data").getString("uid");
        assertEquals(uid, run.server.users().get(0).getString("userId"));
    }
}
