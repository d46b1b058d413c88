package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeView;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login notice: init turns it on (the server has one), login shows it first and goes on when
 * it closes, and openGameNotice shows it again; its page hears pageInit and pageBack.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private GameRun run;

    @Before
    public void start() throws Exception {
        run = new GameRun();
        run.server.addNotice(new JSONObject().put("noticeId", "2").put("noticeType", "login").put("serverId", "")
                .put("title", "Maintenance").put("content", "Servers restart at 02:00."));
        run.launch();
    }

    @After
    public void stop() {
        run.close();
    }

    private MIDBaseNativeNoticeView notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MIDBaseNativeNoticeView && shown.isShowing()) {
                d = shown;
            }
        }
        assertTrue("no notice is showing", d instanceof MIDBaseNativeNoticeView && d.isShowing());
        return (MIDBaseNativeNoticeView) d;
    }

    private BridgeWebView page(Dialog notice) {
        return notice.findViewById(run.main.getResources().getIdentifier(
                "midbase_nativenotice_webview", "id", run.main.getPackageName()));
    }

    @Test
    public void loginShowsTheLoginNoticeFirstAndOpenGameNoticeShowsItAgain() throws Exception {
        String noticeUrl = run.server.baseUrl() + "/notice/login?serverId=";
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        // Login waits for the notice.
        MIDBaseNativeNoticeView first = notice();
        assertEquals(noticeUrl, shadowOf(page(first)).getLastLoadedUrl());
        assertNotNull(shadowOf(page(first)).getLastAdditionalHttpHeaders().get("sessionId"));
        assertNull(run.lastMessage("login"));

        first.findViewById(run.main.getResources().getIdentifier("midbase_tip_close_btn", "id",
                run.main.getPackageName())).performClick();
        run.settle(1500);
        assertFalse(first.isShowing());
        assertEquals(1, AccountTest.message(run, "login").getInt("code"));

        run.call("openGameNotice");
        MIDBaseNativeNoticeView again = notice();
        BridgeWebView web = page(again);
        assertEquals(noticeUrl, shadowOf(web).getLastLoadedUrl());

        // The page finishes loading: the SDK sends it pageInit with its data and handler list.
        shadowOf(web).getWebViewClient().onPageFinished(web, noticeUrl);
        String init = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(init, init.contains("MIDBridgeOnCall(\"pageInit\""));
        assertTrue(init, init.contains("invokeSdkActionLog"));

        // Each handler of the notice page answers it by name (not the two that end the game or the page).
        java.util.Set<String> handlers = BridgeTest.registered(web);
        assertEquals(16, handlers.size());
        for (String name : handlers) {
            if (!name.equals("invokeSdkQuitApp") && !name.equals("invokeSdkCloseWebiew")) {
                String data = name.equals("invokeSdkHttpRequest")
                        ? new JSONObject().put("url", run.server.baseUrl() + "/api/v2/sdk/order/goods/list")
                                .put("method", "POST").put("data", "{\"pcode\":\"202400011001101\"}").toString()
                        : name.equals("invokeSdkOpenWebview")
                        ? "{\"url\":\"http%3A%2F%2F127.0.0.1%3A18090%2Fpage\",\"closeCurrentWebview\":\"0\",\"navbarView\":\"1\"}"
                        : "{}";
                BridgeTest.ask(web, name, data);
            }
        }

        // A page of another host that the notice navigates to gets no pageInit, and neither the
        // SDK's headers nor a request through the app.
        String answered = shadowOf(web).getLastEvaluatedJavascript();
        String elsewhere = "https://elsewhere.example/page";
        shadowOf(web).getWebViewClient().onPageStarted(web, elsewhere, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, elsewhere);
        web.callFromPage("invokeSdkGetHttpRequestHeader", "{}", "cb_elsewhere");
        web.callFromPage("invokeSdkHttpRequest", new JSONObject().put("url", run.server.baseUrl()
                + "/api/v2/sdk/order/goods/list").put("method", "POST").toString(), "cb_elsewhere");
        run.settle(500);
        assertEquals(answered, shadowOf(web).getLastEvaluatedJavascript());

        // Back asks the page (pageBack); the page answering "false" closes the notice.
        again.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        String back = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(back, back.contains("MIDBridgeOnCall(\"pageBack\""));
        String callbackId = back.substring(back.lastIndexOf(",\"") + 2, back.lastIndexOf("\")"));
        web.responseFromPage(callbackId, "false");
        run.settle(300);
        assertFalse(again.isShowing());
    }
}
