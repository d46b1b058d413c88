/*
 * Drives an SDK web view dialog through its JavaScript bridge the way a page does. The page's
 * calls go in through callFromPage and callback ids, and the SDK's replies come back out as
 * evaluated JavaScript. A fresh GameRun per test is launched, initialised and logged in before the
 * dialog opens. The one test checks four things in order: the pageInit payload, an answer from
 * every registered handler outside NOT_IN_THE_ROUND, silence toward a page of another host, and
 * Back handling.
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDWebViewActivity;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import localserver.MIDLocalGameServer;

/**
 * The JavaScript bridge of an SDK web view, as the page uses it: pageInit when the page has
 * loaded, every registered handler called by name, and pageBack on the Back key.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** Handlers that end the game, the session or the page: called on their own below, or not at all. */
    private static final Set<String> NOT_IN_THE_ROUND = new TreeSet<>(List.of("invokeSdkQuitApp", "invokeSdkLogOut",
            "invokeSdkSwitchAccount", "invokeSdkCloseWebiew", "invokeSdkUploadImg", "invokeSdkLauncherLogin",
            "invokeSdkLauncherChangeProduct", "invokeSdkCallOtherLoginAuthorize"));

    /**
     * Built fresh for each test by start and closed by stop, so each test's GameRun can start its
     * own server on the same port.
     */
    private GameRun run;
    /**
     * The user id from the login reply, compared later with what the bridge reports as the current
     * user and the oUser header.
     */
    private String uid;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        // Login must have finished before this, since the uid is read from the login message
        // already sent to Unity.
        uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");
    }

    @After
    public void stop() {
        run.close();
    }

    /** The page calls a handler; returns the SDK's answer to it (the JSON string the page gets). */
    static String ask(BridgeWebView web, String handler, String data) throws Exception {
        // One callback id per handler name, so waitForResponse can find the reply that belongs to
        // this call among everything evaluated.
        String id = "cb_" + handler;
        web.callFromPage(handler, data, id);
        String js = WebPagesTest.waitForResponse(web, id);
        // Skips the id and the two characters after it (its closing quote and comma, in the form
        // this expects), keeping the reply argument up to the last parenthesis as a JSON string
        // literal.
        String quoted = js.substring(js.indexOf(id) + id.length() + 2, js.lastIndexOf(')'));
        // Wrapping the literal in brackets and reading element 0 lets JSONArray undo its escapes;
        // a reply that is not a quoted string makes this throw.
        return new JSONArray("[" + quoted + "]").getString(0);
    }

    @SuppressWarnings("unchecked")
    static Set<String> registered(BridgeWebView web) throws Exception {
        // Reads the web view's private handler map by reflection; copying its keys into a TreeSet
        // gives alphabetical order for the loop and stable failure messages.
        Field f = BridgeWebView.class.getDeclaredField("handlers");
        f.setAccessible(true);
        return new TreeSet<>(((Map<String, ?>) f.get(web)).keySet());
    }

    @Test
    public void thePageReachesEveryHandlerByNameAndHearsPageInitAndPageBack() throws Exception {
        String url = run.server.baseUrl() + MIDLocalGameServer.PAGE_PATH + "/help";
        run.call("openWebView", url);
        MIDJsWebviewBase page = WebPagesTest.webDialog();
        BridgeWebView web = page.mWebView;

        // pageInit: the SDK's data, and the list of handlers the page may call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String init = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(init, init.startsWith("window.MIDBridgeOnCall && window.MIDBridgeOnCall(\"pageInit\","));
        // The text between the first comma (after "pageInit") and the last comma is the payload as
        // a quoted JSON string; unquoting it gives the object with sdkData, userData and
        // functionData.
        JSONObject pageInit = new JSONObject(new JSONArray("[" + init.substring(init.indexOf(',') + 1,
                init.lastIndexOf(',')) + "]").getString(0));
        assertEquals(run.server.baseUrl(), pageInit.getJSONObject("sdkData").getString("bcenterUrl"));
        assertEquals(AccountTest.message(run, "login").getJSONObject("data").getString("token"),
                pageInit.getJSONObject("userData").getString("sessionId"));
        Set<String> announced = new TreeSet<>();
        JSONArray functions = pageInit.getJSONArray("functionData");
        for (int i = 0; i < functions.length(); i++) {
            announced.add(functions.getString(i));
        }
        Set<String> handlers = registered(web);
        // A lower bound, so an empty or wrong map read by reflection cannot pass the comparison
        // below trivially.
        assertTrue(handlers.size() >= 40);
        Set<String> unannounced = new TreeSet<>(handlers);
        unannounced.removeAll(announced);
        // The code's own list leaves out its console-print handler, which still answers below.
        unannounced.remove("invokeSdkPrintConsole");
        assertTrue("registered but not in functionData: " + unannounced, unannounced.isEmpty());

        // Every registered handler answers the page by name.
        List<String> silent = new ArrayList<>();
        Map<String, String> answers = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        // Handlers that need real input get it here; every other handler is sent "{}".
        data.put("invokeSdkGetConfigMessage", "{\"fileName\":\"sdkgameinfo.cfg\",\"key\":\"serviceId\"}");
        data.put("invokeSdkHttpRequest", new JSONObject().put("url", run.server.baseUrl() + "/api/v2/sdk/order/goods/list")
                .put("method", "POST").put("data", "{\"pcode\":\"202400011001101\"}").toString());
        data.put("invokeSdkGetStaticSource", "{\"name\":\"none.txt\",\"type\":\"content\"}");
        data.put("invokeSdkEncryptData", "plain text");
        data.put("invokeSdkDecodeData", "plain text");
        data.put("invokeSdkOpenWebview", new JSONObject().put("url", URLEncoder.encode(url + "?x=1", "UTF-8"))
                .put("navbarView", "1").put("closeCurrentWebview", "0").toString());
        data.put("invokeSdkReportEvent", "{\"event\":\"2991\",\"eventKey\":\"page_event\",\"data\":{\"k\":\"v\"}}");
        for (String name : handlers) {
            if (NOT_IN_THE_ROUND.contains(name)) {
                continue;
            }
            try {
                answers.put(name, ask(web, name, data.getOrDefault(name, "{}")));
            } catch (AssertionError e) {
                silent.add(name);
            }
        }
        assertTrue("handlers that gave no answer: " + silent, silent.isEmpty());
        assertEquals("20240001", answers.get("invokeSdkGetConfigMessage"));
        assertEquals("plain text", answers.get("invokeSdkDecodeData"));
        assertEquals(uid, new JSONObject(answers.get("invokeSdkGetCurrentUser")).getString("userId"));
        JSONObject http = new JSONObject(answers.get("invokeSdkHttpRequest"));
        assertEquals("1", http.getString("status"));
        assertTrue(http.getString("ResponseData").contains("gems_60"));
        String oUser = new JSONObject(answers.get("invokeSdkGetHttpRequestHeader")).getString("oUser");
        // oUser is URL-encoded Base64 of the user id, so URL-decoding and then Base64-decoding
        // must give back uid.
        assertEquals(uid, new String(java.util.Base64.getDecoder().decode(java.net.URLDecoder.decode(oUser, "UTF-8"))));
        // invokeSdkOpenWebview, given a URL-encoded target, started a MIDWebViewActivity from the
        // main activity.
        Intent opened = shadowOf(run.main).getNextStartedActivity();
        assertEquals(MIDWebViewActivity.class.getName(), opened.getComponent().getClassName());

        // A page of another host that the web view navigates to gets no pageInit, nor the user.
        String answered = shadowOf(web).getLastEvaluatedJavascript();
        String elsewhere = "https://elsewhere.example/page";
        shadowOf(web).getWebViewClient().onPageStarted(web, elsewhere, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, elsewhere);
        web.callFromPage("invokeSdkGetCurrentUser", "{}", "cb_elsewhere");
        run.settle(300);
        // The last evaluated script is unchanged, so the foreign page got neither pageInit nor an
        // answer to its call.
        assertEquals(answered, shadowOf(web).getLastEvaluatedJavascript());

        // Back asks the page; "false" from the page closes the web view.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        String back = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(back, back.contains("MIDBridgeOnCall(\"pageBack\""));
        // The pageBack callback id sits between the last ," and the last "); the page replies
        // "true" through it.
        web.responseFromPage(back.substring(back.lastIndexOf(",\"") + 2, back.lastIndexOf("\")")), "true");
        run.settle(300);
        // A "true" reply means the page handled Back itself, so the dialog stays open.
        assertTrue(page.isShowing());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        back = shadowOf(web).getLastEvaluatedJavascript();
        web.responseFromPage(back.substring(back.lastIndexOf(",\"") + 2, back.lastIndexOf("\")")), "false");
        run.settle(300);
        assertFalse(page.isShowing());
    }
}
