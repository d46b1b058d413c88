package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.open.bean.OMUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Email login from the game's side: the player registers on the login screen, the game gets the
 * user the server made; the next start logs that user in with the stored token, without a screen
 * to fill in. One test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MLoginTest {

    @Test
    public void registeredUserIsLoggedInAgainWithTheStoredToken() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(to_register_layout);type(register_email_edittext,a@b.com);"
                    + "type(register_passwd_edittext,secret1);tap(cb_protocol_register);tap(register_button)");
            assertEquals(1, run.server.users().size());
            JSONObject user = run.server.users().get(0);
            assertEquals("a@b.com", user.getJSONObject("ways").getString("account"));
            String login = "OMLoginCallback.onSuccess({\"userId\":\"" + user.getString("user_id")
                    + "\",\"token\":\"" + user.getString("user_token") + "\"";
            assertTrue(run.callbacks.toString(), run.lastCallback("onSuccess").startsWith(login));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);
            assertEquals(user.getString("user_id"), ((OMUser) run.call("getCurrentUser")).getUserId());

            // the next start: the stored token logs the same user in
            run.closeScreens();
            run.launch();
            run.step("startLogin");
            assertEquals(run.callbacks.toString(), 2, run.callbacks.size());
            assertTrue(run.callbacks.toString(), run.lastCallback("onSuccess").startsWith(login));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);
            assertEquals(1, run.server.users().size());
        } finally {
            run.close();
        }
    }
}
