package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.ui.login.OMLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the server's real-name verification and anti-addiction on, a new player verifies after
 * logging in: ID numbers of a wrong length or form are refused on the device, and a minor is
 * told of the limits before the game gets the login. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MRealNameTest {

    private static final String INVALID_ID = "Please enter a valid 15- or 18-digit ID number.";

    @Test
    public void minorVerifiesAfterLoginAndIsWarned() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.server.setAntiAddiction(true);
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin;tap(cb_protocol_login);tap(visitor_login_button)");
            // logged in on the server, but the game hears nothing until the player is verified
            assertTrue(run.front() instanceof OMLoginActivity);
            assertTrue(run.callbacks.isEmpty());
            run.find("verified_submit_button");

            run.steps("type(verify_name_edittext,Li Xiaoming);type(verify_card_number_edittext,1101012015030712);"
                    + "tap(verified_submit_button)");
            assertEquals(INVALID_ID, MGameRun.toastText());
            run.steps("type(verify_card_number_edittext,11010120150307ABCX);tap(verified_submit_button)");
            assertEquals(INVALID_ID, MGameRun.toastText());
            assertEquals(0, run.server.users().get(0).getInt("authentication_status"));

            // born in 2015: verified, and warned as a minor
            run.steps("type(verify_card_number_edittext,11010120150307123X);tap(verified_submit_button)");
            assertTrue(run.describe(), run.describe().contains("You are under 18."));
            assertTrue(run.callbacks.isEmpty());
            run.tap("ace_btn_positive");
            assertTrue(run.describe(), run.front() instanceof MGameActivity);
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess").startsWith("OMLoginCallback.onSuccess("));
            OMUser user = (OMUser) run.call("getCurrentUser");
            assertEquals(1, user.getAuthenticationStatus());
            assertFalse(user.isAdult());
            assertEquals(1, run.server.users().get(0).getInt("authentication_status"));
        } finally {
            run.close();
        }
    }
}
