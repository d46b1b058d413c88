package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meltatec.sdk.ui.login.OMPhoneLoginActivity;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bind screen of a logged-in guest: binding a phone (the phone screen in bind mode), what it
 * refuses (a phone or email of another player, unbinding a phone or email), unbinding a platform
 * and the server's refusal to unbind the last way to log in. Google and Facebook sign-in never
 * succeed here, so the platform bindings are made on the server as another device of the player
 * would make them. One test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MAccountBindTest {

    @Test
    public void bindPhoneUnbindAndRefusals() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);registerBindAccountCallback();"
                    + "startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            String guestId = run.server.users().get(0).getString("user_id");
            String guestToken = run.server.users().get(0).getString("user_token");
            // another player has logged in with a phone and registered an email
            run.post("account/phone/send_code", null, new JSONObject().put("phone", "13900000001"));
            run.post("account/login/phone", null, new JSONObject().put("phone_info",
                    new JSONObject().put("phone", "13900000001").put("code", run.server.phoneCode("13900000001")).toString()));
            run.post("account/register/email", null, new JSONObject().put("email", "taken@example.com").put("password", "secret12"));

            // a phone of another player is refused, the form stays
            run.steps("showAccountBind;tap(phone_item_layout)");
            assertTrue(run.describe(), run.front() instanceof OMPhoneLoginActivity);
            run.steps("type(phone_edittext,13900000001);tap(send_phone_code_text);"
                    + "typeCode(code_edittext,13900000001);tap(login_button)");
            assertEquals("This account is already bound to another player.", MGameRun.toastText());
            assertTrue(run.front() instanceof OMPhoneLoginActivity);
            run.tap("back_layout");

            // a free phone is bound: the game hears of it and the list shows the number
            run.steps("tap(phone_item_layout);type(phone_edittext,13900000002);tap(send_phone_code_text);"
                    + "typeCode(code_edittext,13900000002);tap(login_button)");
            assertTrue(run.describe(), run.front() instanceof OMAccountBindActivity);
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess")
                    .startsWith("OMBindAccountCallback.onSuccess({\"userId\":\"" + guestId + "\""));
            assertEquals("139****0002", text(run, "aliyun_phone_bind_status_text"));
            assertEquals("13900000002", run.server.user(guestId).getJSONObject("ways").getString("phone_code"));
            // a bound phone is not unbound here
            run.tap("phone_item_layout");
            assertEquals("A bound phone number cannot be unbound.", MGameRun.toastText());

            // an email of another player is refused, the form stays
            run.steps("tap(account_bind_item_layout);type(email_edittext,taken@example.com);"
                    + "type(passwd_edittext,secret12);tap(set_account_button)");
            assertEquals("This email address is already in use. Please try another one.", MGameRun.toastText());
            assertTrue(run.front() instanceof OMSetAccountActivity);
            run.tap("back_layout");
            assertFalse(run.server.user(guestId).getJSONObject("ways").has("account"));

            // Facebook bound from another device: the list shows it, and the player unbinds it
            run.post("account/bind", guestToken, new JSONObject().put("type", "fc").put("token", "fb-token-1"));
            run.steps("tap(back_layout);showAccountBind");
            assertEquals("Bound", text(run, "facebook_bind_status_text"));
            run.tap("facebook_bind_item_layout");
            assertTrue(run.describe(), run.describe().contains("Unbind this account?"));
            // the dialog's buttons are crossed: the "OK" text sits on the cancel button
            run.tap("ace_btn_negative");
            assertEquals("Unbound.", MGameRun.toastText());
            assertFalse(run.server.user(guestId).getJSONObject("ways").has("fc"));
            assertEquals("Not bound", text(run, "facebook_bind_status_text"));

            // Facebook as the only way left to log in: the server refuses and the list stays
            run.post("account/bind", guestToken, new JSONObject().put("type", "fc").put("token", "fb-token-1"));
            run.post("account/unbind", guestToken, new JSONObject().put("type", "yk"));
            run.post("account/unbind", guestToken, new JSONObject().put("type", "phone_code"));
            run.steps("tap(back_layout);showAccountBind;tap(facebook_bind_item_layout);tap(ace_btn_negative)");
            assertEquals("This is your only way to log in, so it cannot be unbound.", MGameRun.toastText());
            assertTrue(run.server.user(guestId).getJSONObject("ways").has("fc"));
            assertEquals("Bound", text(run, "facebook_bind_status_text"));
        } finally {
            run.close();
        }
    }

    private static String text(MGameRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }
}
