package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a second start, login uses the access token that the first login stored. */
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
    }
}
