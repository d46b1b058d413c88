package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import com.meltatec.sdk.ui.person.OMWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pages and contacts outside the game: a page in the SDK's web view asks for the player's data,
 * keeps the back key and closes itself; with the player logged out it gets nothing. Then the
 * customer-service contacts that the settings name, offered to a suspended account. One test: the
 * SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MBrowserTest {

    private static final String GET_TOKEN = "{\"action\":\"getToken\",\"callback\":\"onToken\"}";

    @Test
    public void pageGetsPlayerDataThenContacts() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin;tap(cb_protocol_login);tap(visitor_login_button);"
                    + "enterGame(S1,P100,12,3,Knight,99,10,U1)");
            String userId = run.server.users().get(0).getString("user_id");
            String url = run.server.baseUrl() + "/page/agreement";

            run.call("startBrowser", url, "Survey", "true");
            assertTrue(run.front() instanceof OMWebViewActivity);
            assertTrue(run.describe(), run.describe().endsWith("web " + url));
            assertEquals("Survey", ((TextView) run.find("title_text")).getText().toString());
            assertEquals(View.VISIBLE, run.find("layout_action_bar").getVisibility());

            // the page asks for the player: user and role come back to its callback
            String js = run.page("androidobj.doAppAction", GET_TOKEN);
            assertTrue(js, js.startsWith("onToken({") && js.endsWith("})"));
            JSONObject data = new JSONObject(js.substring("onToken(".length(), js.length() - 1));
            assertEquals(userId, data.getString("sdk_open_id"));
            assertEquals("P100", data.getString("uid"));
            assertEquals("Knight", data.getString("player_name"));
            assertEquals("S1", data.getString("server_id"));
            assertEquals("3", data.getString("user_vip_lv"));
            assertEquals("12", data.getString("current_level"));
            assertEquals("99", data.getString("all_spent"));
            assertEquals("10", data.getString("30_day_spent"));
            assertEquals("Android", data.getString("platform"));

            // the page keeps the back key: back runs its callback and the page stays
            run.page("androidobj.doAppAction", "{\"action\":\"handleBackPressed\",\"callback\":\"onBack\"}");
            run.back();
            assertTrue(run.front() instanceof OMWebViewActivity);
            assertEquals("onBack()", org.robolectric.Shadows.shadowOf((android.webkit.WebView)
                    webView(run.front().getWindow().getDecorView())).getLastEvaluatedJavascript());
            // and closes itself
            run.page("androidobj.doAppAction", "{\"action\":\"exitWebView\"}");
            assertTrue(run.front() instanceof MGameActivity);

            // without the action bar; logged out, the page gets no data
            run.steps("startLogout");
            run.call("startBrowser", url, "Survey", "false");
            assertEquals(View.GONE, run.find("layout_action_bar").getVisibility());
            assertNull(run.page("androidobj.doAppAction", GET_TOKEN));
            run.back();

            // a game that logs in by device id and names a Facebook page: once the device's account
            // is suspended, the player is offered the email and the page
            AppConfig.saveSdkConfig("appLoginType", "device_id");
            AppConfig.saveSdkConfig("facebookCustomerService", "https://www.facebook.com/pelmerio");
            run.call("startLogin");
            assertEquals(2, run.server.users().size());
            run.server.suspendAccount(run.server.users().get(1).getString("user_id"));
            run.steps("startLogout;startLogin");
            assertTrue(run.describe(), run.front() instanceof OMAutoDeviceLoginActivity);
            assertTrue(run.describe(), run.dialog() instanceof AceGameDialog);
            run.tap("ace_btn_positive");
            Intent mail = run.outside.get(run.outside.size() - 1);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@example.com", mail.getDataString());
            run.tap("ace_btn_negative");
            Intent page = run.outside.get(run.outside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://www.facebook.com/pelmerio", page.getDataString());
        } finally {
            run.close();
        }
    }

    private static View webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
