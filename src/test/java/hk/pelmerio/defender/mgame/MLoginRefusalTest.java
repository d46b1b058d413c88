package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.ui.login.OMLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server's refusals on the login screen, as the code shows them: a token the server no longer
 * knows is forgotten and the login form comes back with its tip; a wrong password and an unknown
 * account get their own tips; the right password logs in; a closed account gets the server's
 * message, and its stored token a dialog with the code. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MLoginRefusalTest {

    @Test
    public void refusalsKeepThePlayerOnTheLoginScreen() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(to_register_layout);type(register_email_edittext,a@b.com);"
                    + "type(register_passwd_edittext,secret1);tap(cb_protocol_register);tap(register_button)");
            String userId = run.server.users().get(0).getString("user_id");
            assertEquals(1, run.callbacks.size());

            // bad token: forgotten, the login form again
            run.server.revokeToken(userId);
            run.closeScreens();
            run.launch();
            run.step("startLogin");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertEquals("Your login has expired. Please log in again.", MGameRun.toastText());
            assertEquals(false, run.call("isLogin"));

            // wrong password, unknown account
            run.steps("tap(cb_protocol_login);type(login_email_edittext,a@b.com);type(login_passwd_edittext,secret2);tap(login_button)");
            assertEquals("Wrong password.", MGameRun.toastText());
            run.steps("type(login_email_edittext,nobody@b.com);type(login_passwd_edittext,secret1);tap(login_button)");
            assertEquals("This account does not exist.", MGameRun.toastText());
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertEquals(1, run.callbacks.size());

            // the right password logs in
            run.steps("type(login_email_edittext,a@b.com);type(login_passwd_edittext,secret1);tap(login_button)");
            assertTrue(run.callbacks.toString(), run.lastCallback("onSuccess")
                    .startsWith("OMLoginCallback.onSuccess({\"userId\":\"" + userId + "\""));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // closed account: its stored token gets a dialog with the code, the form the server's message
            run.server.closeAccount(userId);
            run.closeScreens();
            run.launch();
            run.step("startLogin");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertTrue(run.describe(), run.describe().contains("Login failed (error 10012)."));
            // the player restarts the game, which logs out and shows the form
            run.closeScreens();
            run.launch();
            run.steps("startLogout;startLogin;tap(cb_protocol_login);type(login_email_edittext,a@b.com);"
                    + "type(login_passwd_edittext,secret1);tap(login_button)");
            assertEquals("This account has been closed.", MGameRun.toastText());
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertEquals(run.callbacks.toString(), 2, run.callbacks.stream().filter(c -> c.startsWith("OMLoginCallback")).count());
        } finally {
            run.close();
        }
    }
}
