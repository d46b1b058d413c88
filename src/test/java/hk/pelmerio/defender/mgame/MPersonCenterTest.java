package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.meltatec.omgbase.channel.AppChannel;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.ui.login.OMAccountModifyPasswdActivity;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.meltatec.sdk.ui.person.OMPersonActivity;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * What the game reads from the SDK (the user, settings values, device values), then the user
 * centre of a guest: copy the id, bind an email, change the password, and verify the real name
 * once the server turns real-name verification on. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MPersonCenterTest {

    @Test
    public void gettersThenUserCentre() throws Exception {
        MGameRun run = new MGameRun();
        try {
            // the device has 2 GB of memory: a low-end device
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = 2048L * 1024 * 1024;
            Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            run.launch();
            run.tap("ace_btn_positive");
            assertFalse((Boolean) run.call("isLogin"));
            assertNull(run.call("getCurrentUser"));
            // before a login the user centre has no user to copy: the tap does nothing
            run.steps("startPersonCenter;tap(copy_layout)");
            assertTrue(run.front() instanceof OMPersonActivity);
            run.step("back");
            run.steps("startLogin;tap(cb_protocol_login);tap(visitor_login_button)");
            JSONObject guest = run.server.users().get(0);
            String guestId = guest.getString("user_id");

            // the game's getters
            assertTrue((Boolean) run.call("isLogin"));
            OMUser user = (OMUser) run.call("getCurrentUser");
            assertEquals(guestId, user.getUserId());
            assertEquals(guest.getString("user_token"), user.getToken());
            assertTrue(user.isVisitor());
            assertEquals("10001", run.call("getAppId"));
            assertEquals("20001", run.call("getGameId"));
            assertEquals("google", run.call("getChannelName"));
            assertEquals(0, ((org.json.JSONObject) run.call("getGameOptions")).length());
            run.call("setChanneId", "7");
            assertEquals("7", AppChannel.getChannelId());
            run.call("gameLog", "level 3 cleared");
            assertTrue(ShadowLog.getLogsForTag(OMLog.GAME_TAG).stream().anyMatch(l -> l.msg.equals("level 3 cleared")));
            // device values: the id is the one the guest account was made for
            assertEquals(guest.getJSONObject("ways").getString("yk"), run.call("getUniqueID"));
            assertEquals("2048MB", run.call("getDeviceMemory"));
            assertEquals(1, run.call("getDeviceLevel", guestId));
            assertEquals(Build.MANUFACTURER + " " + Build.MODEL, run.call("getDeviceName"));
            assertFalse(((String) run.call("getDeviceCpuName")).isEmpty());
            assertTrue((String) run.call("getMacAddress"), ((String) run.call("getMacAddress"))
                    .matches("|([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}"));
            JSONObject notch = new JSONObject((String) run.call("getDeviceNotchInfo"));
            assertEquals(Build.MODEL, notch.getString("model"));

            // the user centre: the id, copied
            assertTrue((Boolean) run.call("isSupportPersonCenter"));
            run.step("startPersonCenter");
            assertTrue(run.front() instanceof OMPersonActivity);
            assertEquals(guestId, text(run, "user_id_text"));
            assertEquals(View.GONE, run.find("modify_passwd_layout").getVisibility());
            run.tap("copy_layout");
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(guestId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied.", MGameRun.toastText());

            // bind an email: the password row appears
            run.tap("account_band_layout");
            assertTrue(run.front() instanceof OMAccountBindActivity);
            run.steps("tap(account_bind_item_layout);type(email_edittext,guest@example.com);"
                    + "type(passwd_edittext,secret12);tap(set_account_button);tap(back_layout)");
            assertTrue(run.front() instanceof OMPersonActivity);
            assertEquals(View.VISIBLE, run.find("modify_passwd_layout").getVisibility());

            // change the password: the server takes the new one
            run.tap("modify_passwd_layout");
            assertTrue(run.front() instanceof OMAccountModifyPasswdActivity);
            run.steps("type(old_passwd_edittext,secret12);type(new_passwd_edittext,secret34);"
                    + "type(new_passwd_edittext_again,secret34);tap(modify_button)");
            assertEquals("Password changed.", MGameRun.toastText());
            assertTrue(run.front() instanceof OMPersonActivity);
            run.post("account/login/email", null, new JSONObject().put("email", "guest@example.com").put("password", "secret34"));

            // real-name verification is hidden until the server turns it on; the login screen
            // (change account, closed again) reads the server's config
            assertEquals(View.GONE, run.find("verified_user_layout").getVisibility());
            run.server.setAntiAddiction(true);
            run.tap("account_change_layout");
            assertTrue(run.front() instanceof OMLoginActivity);
            run.steps("tap(close_image_layout);tap(back_layout);startPersonCenter");
            assertEquals(View.VISIBLE, run.find("verified_user_layout").getVisibility());
            assertEquals("Not verified", text(run, "verified_user_status_text"));
            run.tap("verified_user_layout");
            assertTrue(run.front() instanceof OMVerifiedUserActivity);
            // an ID number of the right form whose check character is wrong: the server's refusal is shown
            run.steps("type(name_edittext,Li Lei);type(card_number_edittext,110101199003071234);tap(submit_button)");
            assertEquals("The name or ID number is not valid.", MGameRun.toastText());
            assertTrue(run.front() instanceof OMVerifiedUserActivity);
            run.steps("type(card_number_edittext,110101199003071233);tap(submit_button)");
            assertTrue(run.describe(), run.front() instanceof OMPersonActivity);
            assertEquals("Verified", text(run, "verified_user_status_text"));
            user = (OMUser) run.call("getCurrentUser");
            assertEquals(1, user.getAuthenticationStatus());
            assertTrue(user.isAdult());
            assertEquals(1, run.server.user(guestId).getInt("authentication_status"));
        } finally {
            run.close();
        }
    }

    private static String text(MGameRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }
}
