package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A guest's account from the game's side: change account asks a guest to bind first (the settings
 * turn the visitor bind prompt on), binding an email makes the guest a full account, change account
 * then opens the login screen and reports the new user, and logout forgets the user. One test: the
 * SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MAccountTest {

    @Test
    public void guestBindsEmailThenChangesAccountAndLogsOut() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);registerChangeAccountCallback();registerBindAccountCallback();"
                    + "startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            String guestId = run.server.users().get(0).getString("user_id");

            // a guest who asks to change account is asked to bind first; "Later" leaves things as they are
            run.step("startChangeAccount");
            assertTrue(run.describe(), run.describe().contains("Bind now"));
            run.tap("ace_btn_negative");
            assertTrue(run.describe(), run.front() instanceof MGameActivity && run.dialog() == null);
            assertEquals(run.callbacks.toString(), 1, run.callbacks.size());

            // "Bind now": the bind list, then the email form
            run.steps("startChangeAccount;tap(ace_btn_positive)");
            assertTrue(run.front() instanceof OMAccountBindActivity);
            run.tap("account_bind_item_layout");
            assertTrue(run.front() instanceof OMSetAccountActivity);
            run.steps("type(email_edittext,guest@example.com);type(passwd_edittext,secret12);tap(set_account_button)");
            assertTrue(run.front() instanceof OMAccountBindActivity);
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess")
                    .startsWith("OMBindAccountCallback.onSuccess({\"userId\":\"" + guestId + "\""));
            assertTrue(run.lastCallback("onSuccess").contains("\"visitor\":false"));
            assertEquals("guest@example.com", run.server.user(guestId).getJSONObject("ways").getString("account"));
            run.tap("back_layout");

            // no longer a guest: change account opens the login screen and reports the new user
            run.step("startChangeAccount");
            assertTrue(run.front() instanceof OMLoginActivity);
            run.steps("tap(to_register_layout);type(register_email_edittext,other@example.com);"
                    + "type(register_passwd_edittext,secret34);tap(cb_protocol_register);tap(register_button)");
            JSONObject other = run.server.users().get(1);
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess")
                    .startsWith("OMChangeAccountCallback.onSuccess({\"userId\":\"" + other.getString("user_id") + "\""));
            assertEquals(other.getString("user_id"), ((OMUser) run.call("getCurrentUser")).getUserId());

            // logout
            run.step("startLogout");
            assertEquals("OMLogoutCallback.onSuccess()", run.lastCallback("onSuccess"));
            assertFalse((Boolean) run.call("isLogin"));
            assertNull(run.call("getCurrentUser"));
            // the next login asks again instead of using the stored token
            run.step("startLogin");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            run.find("visitor_login_button");
        } finally {
            run.close();
        }
    }
}
