package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.login.OMPhoneLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The other ways in, one after another with a logout between: visitor; the invite-code screen that
 * startLogin(INVITECODE) opens (an unknown code refused, a seed code logs in); the phone screen,
 * with the code the server texted. Each login reports the user the server made for that way. One
 * test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MLoginWaysTest {

    @Test
    public void visitorInviteCodeAndPhoneEachLogIn() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            assertLoggedIn(run, "yk", "\"visitor\":true");

            // invite code: only the code entry; an unknown code is refused
            run.steps("startLogout;startLogin(INVITECODE)");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertTrue(run.front().findViewById(com.meltatec.sdk.R.id.login_button) == null);
            run.steps("tap(cb_protocol_invite);type(invite_code_edittext,NOSUCHCODE);tap(invite_code_submit_button)");
            assertEquals("Login failed. Please try again.", MGameRun.toastText());
            assertEquals(2, run.callbacks.size());
            run.steps("type(invite_code_edittext,OMGINVITE01);tap(invite_code_submit_button)");
            assertLoggedIn(run, "ver_code", "\"visitor\":false");

            // phone: the screen for the number and the texted code
            run.steps("startLogout;startLogin(DEFAULT);tap(phone_login_button)");
            assertTrue(run.describe(), run.front() instanceof OMPhoneLoginActivity);
            run.steps("type(phone_edittext,13800138000);tap(send_phone_code_text);typeCode(code_edittext,13800138000);"
                    + "tap(cb_protocol_login);tap(login_button)");
            assertLoggedIn(run, "phone_code", "\"visitor\":false");
            assertEquals(3, run.server.users().size());
        } finally {
            run.close();
        }
    }

    /** The game is back in front, told of the newest user, whom the server made for that way. */
    private static void assertLoggedIn(MGameRun run, String way, String kind) throws Exception {
        assertTrue(run.describe(), run.front() instanceof MGameActivity);
        JSONObject user = run.server.users().get(run.server.users().size() - 1);
        assertTrue(user.toString(), user.getJSONObject("ways").has(way));
        String login = run.callbacks.get(run.callbacks.size() - 1);
        assertTrue(login, login.startsWith("OMLoginCallback.onSuccess({\"userId\":\"" + user.getString("user_id") + "\""));
        assertTrue(login, login.contains(kind));
    }
}
