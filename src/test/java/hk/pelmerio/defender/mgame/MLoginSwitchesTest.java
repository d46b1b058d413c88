package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.sdk.ui.login.OMLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings' login switches: with visitor, phone and device login off the login screen offers
 * only email and the platforms whose module is present (Google, Facebook), whose stand-ins sign
 * nobody in; with {@code appLoginType} device_id the device login screen logs the device in by
 * itself. One test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MLoginSwitchesTest {

    @Test
    public void settingsChooseTheWaysAndTheScreen() throws Exception {
        MGameRun run = new MGameRun();
        try {
            AppConfig.saveSdkConfig("sdkLoginVisitorSwitch", "false");
            AppConfig.saveSdkConfig("sdkLoginPhoneSwitch", "false");
            AppConfig.saveSdkConfig("sdkLoginDeviceSwitch", "false");
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin()");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            for (String off : new String[]{"visitor_login_button", "phone_login_button", "device_login_button",
                    "twitter_login_button", "line_login_button", "wx_login_button", "vk_login_button", "huawei_login_button"}) {
                assertEquals(off, View.GONE, run.find(off).getVisibility());
            }
            for (String on : new String[]{"login_button", "google_login_button", "facebook_login_button"}) {
                assertEquals(on, View.VISIBLE, run.find(on).getVisibility());
            }

            // the platforms' stand-ins: authorisation fails, the player stays on the screen
            run.steps("tap(cb_protocol_login);tap(google_login_button)");
            assertEquals("Authorization failed. Please try again.", MGameRun.toastText());
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            assertTrue(run.callbacks.toString(), run.callbacks.isEmpty());

            // device login chosen: its screen logs the device in without a tap (the login screen would wait)
            run.steps("tap(to_register_layout);type(register_email_edittext,a@b.com);type(register_passwd_edittext,secret1);"
                    + "tap(cb_protocol_register);tap(register_button);startLogout");
            AppConfig.saveSdkConfig("appLoginType", "device_id");
            run.step("startLogin");
            JSONObject device = run.server.users().get(run.server.users().size() - 1);
            assertTrue(device.toString(), device.getJSONObject("ways").has("device_id"));
            String login = run.lastCallback("onSuccess");
            assertTrue(login, login.startsWith("OMLoginCallback.onSuccess({\"userId\":\"" + device.getString("user_id") + "\""));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);
        } finally {
            run.close();
        }
    }
}
