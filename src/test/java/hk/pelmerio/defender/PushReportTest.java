package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push reports to the game server: the device's messaging token at login, and labels. */
@RunWith(RobolectricTestRunner.class)
public class PushReportTest {

    private GameRun run;

    @Before
    public void start() {
        run = new GameRun().launch();
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void loginReportsTheMessagingTokenAndSetPushLabelReportsTheLabel() throws Exception {
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        String uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");
        // Exactly one device record after one login, so a repeated report would fail here.
        assertEquals(1, run.server.devices().size());
        JSONObject device = run.server.devices().get(0);
        // The expected token is read from FirebaseMessaging rather than written out, so the test
        // holds whatever token it returns.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.getString("deviceToken"));
        assertEquals("firebase", device.getString("channel"));
        assertEquals(uid, device.getString("userId"));

        // The three arguments land in labelCode, labelName and labelValue in that order, as the
        // assertions below check.
        run.call("setPushLabel", "guild", "Guild", "Iron Wolves");
        assertEquals(1, run.server.labels().size());
        JSONObject label = run.server.labels().get(0);
        assertEquals("guild", label.getString("labelCode"));
        assertEquals("Guild", label.getString("labelName"));
        assertEquals("Iron Wolves", label.getString("labelValue"));
        assertEquals(uid, label.getString("userId"));
    }
}
