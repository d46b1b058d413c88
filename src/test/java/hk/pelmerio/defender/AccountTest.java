package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.velnedor.sdk.base.logo.MIDBaseLogoScreenActivity;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeWebView;

import localserver.MIDLocalGameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, init and the silent guest login with its account heartbeat, from the program's
 * start against the game server stand-in. The helpers act as the SDK's web pages would.
 * <p>
 * The SDK keeps its state in static singletons, so each account flow has a test class of its own
 * with one test (one fresh JVM each, surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GameRun run;

    @Before
    public void start() {
        run = new GameRun().launch();
    }

    @After
    public void stop() {
        run.close();
    }

    /** The last callback of that method to Unity, waiting up to 15 s for one to arrive. */
    static JSONObject message(GameRun run, String method) throws Exception {
        String line = run.lastMessage(method);
        for (int i = 0; i < 75 && line == null; i++) {
            run.settle(200);
            line = run.lastMessage(method);
        }
        assertNotNull("no " + method + " callback in " + run.unityMessages(), line);
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    /** The n-th callback of that method to Unity, waiting up to 15 s for it to arrive. */
    static JSONObject message(GameRun run, String method, int n) throws Exception {
        for (int i = 0; i < 75 && count(run, method) < n; i++) {
            run.settle(200);
        }
        assertEquals(run.unityMessages().toString(), n, count(run, method));
        return message(run, method);
    }

    static int count(GameRun run, String method) {
        int n = 0;
        for (String line : run.unityMessages()) {
            if (line.contains("\"method\":\"" + method + "\"")) n++;
        }
        return n;
    }

    /** The SDK web page on screen: the last dialog shown, with its bridge WebView. */
    static BridgeWebView page(GameRun run) {
        Dialog dialog = pageDialog(run);
        for (int i = 0; i < 75 && dialog == null; i++) {
            run.settle(200);
            dialog = pageDialog(run);
        }
        assertNotNull("no web page on screen", dialog);
        return dialog.findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_ui_webview"));
    }

    /** The web page dialog on screen (the last one shown), or null. */
    static Dialog pageDialog(GameRun run) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_ui_webview")) != null) {
                return d;
            }
        }
        return null;
    }

    /** Closes the web page on screen with the Back key, as the player would. */
    static void back(GameRun run) {
        Dialog d = pageDialog(run);
        assertNotNull("no web page on screen", d);
        BridgeWebView web = d.findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_ui_webview"));
        d.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        run.settle(500);
        // The SDK asks the page (pageBack); the page answers "false": nothing to go back to, close.
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("\"pageBack\",\"\",\"(java_\\d+)\"")
                .matcher(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), call.find());
        web.responseFromPage(call.group(1), "false");
        run.settle(1000);
        assertFalse(d.isShowing());
    }

    /** Calls a bridge handler as the page's script would, and returns the SDK's answer. */
    static String callAsPage(GameRun run, BridgeWebView web, String handler, String data) {
        String id = "page_" + handler;
        web.callFromPage(handler, data, id);
        run.settle(1500);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertNotNull("no answer from " + handler, js);
        assertTrue(handler + " answered " + js, js.contains(JSONObject.quote(id)));
        String quoted = js.substring(js.indexOf(JSONObject.quote(id)) + JSONObject.quote(id).length() + 1, js.lastIndexOf(')'));
        try {
            return new org.json.JSONArray("[" + quoted + "]").getString(0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(js, e);
        }
    }

    @Test
    public void initThenLoginGivesTheUserThatTheServerIssued() throws Exception {
        // The launcher opened MainActivity and finished.
        assertTrue(MIDBaseLogoScreenActivity.mLogoActivity.isFinishing());

        // With no server, init fails; once the server is up, init again succeeds.
        run.server.stop();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.settle(2000);
        assertTrue(run.unityMessages().get(0).startsWith("UnitySendMessage GameRoot.OnSdk"));
        assertEquals(0, message(run, "init").getInt("code"));
        MIDLocalGameServer server = MIDLocalGameServer.start(GameRun.PORT);
        try {
            run.call("init", "GameRoot", "OnSdk", "1.0.0");
            assertEquals(1, message(run, "init").getInt("code"));
            loginAndBeat(server);
        } finally {
            server.stop();
        }
    }

    private void loginAndBeat(MIDLocalGameServer server) throws Exception {
        run.call("login");
        JSONObject login = message(run, "login");
        assertEquals(1, login.getInt("code"));
        String uid = login.getJSONObject("data").getString("uid");
        assertEquals(uid, server.users().get(0).getString("userId"));
        assertEquals("speedy", login.getJSONObject("data").getString("logintype"));
        assertTrue(login.getJSONObject("data").getBoolean("isFirstLoginStatus"));

        // The account heartbeat starts one second after login, for the logged-in user.
        run.settle(1500);
        boolean beat = false;
        for (JSONObject h : server.heartbeats()) {
            beat |= uid.equals(h.optString("userId"));
        }
        assertTrue("no heartbeat for " + uid + ": " + server.heartbeats(), beat);
    }
}
