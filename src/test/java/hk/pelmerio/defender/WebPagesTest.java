/*
 * Opens each SDK screen that MainActivity can start, inside one app run that has done init, login
 * and loginRole, and checks the URL each screen loads. A screen may be a dialog, found through
 * ShadowDialog, or an activity, taken from MainActivity's started-intent queue and then built by
 * hand with Robolectric. For uploads, the test drives the customer service page's bridge call, the
 * MIDOpServiceActivity it starts and that activity's document picker, answered from ImageProvider.
 * Every job closes what it opened, so the next job finds only its own screen.
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDForumWebViewActivity;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeView;
import com.velnedor.sdk.base.opservice.MIDOpServiceActivity;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import localserver.MIDLocalGameServer;

/**
 * The SDK's screens that MainActivity opens: agreement, web view, store page, forum, questionnaire
 * and customer service (with its image upload), from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private GameRun run;
    /**
     * The uid is read from the login message and must appear in the oUser header and in the
     * questionnaire URL.
     */
    private String uid;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");
        // The role values r1, level 12, VIP 3 and server s1 come back later in the questionnaire
        // URL as serverId=s1&roleId=r1&level=12&vipLevel=3.
        run.call("loginRole", "Hero", "r1", "12", "3", "s1", "Server 1", "");
    }

    @After
    public void stop() {
        run.close();
    }

    /**
     * One run of the app (the SDK keeps its state in static fields for the whole process), the
     * jobs one after another.
     */
    @Test
    public void eachPageJobOpensItsScreenWithItsUrl() throws Exception {
        // Each job dismisses its page before returning, because webDialog picks the newest showing
        // page and an open older page would confuse the next check.
        openWebViewLoadsTheUrlWithTheSdkHeaders();
        openUserAgreementShowsTheAgreementItsLinkOpensThePageAndAgreeCloses();
        openGooglePlayOpensThisAppsStorePage();
        openForumOpensTheForumScreenOnTheUserCentreHost();
        openQuestionOpensTheLinkTheServerGives();
        feedbackOpensCustomerServiceAndThePageUploadsAPickedImage();
        // This job runs last: it empties the started-activity queue first, so the pickers started
        // by the upload job do not count against it.
        errorPathsOpenNothing();
    }

    /** The newest SDK web view dialog that is showing. */
    static MIDJsWebviewBase webDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The list still holds dismissed dialogs, so the loop walks from newest to oldest and
        // returns the first SDK web view that is still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MIDJsWebviewBase && shown.get(i).isShowing()) {
                return (MIDJsWebviewBase) shown.get(i);
            }
        }
        throw new AssertionError("no SDK web view is showing");
    }

    static String loadedUrl(MIDJsWebviewBase page) {
        // This is the last URL passed to loadUrl on the page's web view, as recorded by
        // Robolectric's WebView shadow.
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    private void openWebViewLoadsTheUrlWithTheSdkHeaders() throws Exception {
        String url = run.server.baseUrl() + "/page/news";
        run.call("openWebView", url);
        MIDJsWebviewBase page = webDialog();
        assertEquals(url, loadedUrl(page));
        Map<String, String> headers = shadowOf(page.mWebView).getLastAdditionalHttpHeaders();
        // oUser is URL-decoded and then Base64-decoded, and must give back the login uid.
        assertEquals(uid, new String(Base64.getDecoder().decode(URLDecoder.decode(headers.get("oUser"), "UTF-8"))));
        // This is the same value that the forum URL carries as productId.
        assertEquals("20240001", headers.get("oService"));
        page.dismiss();
    }

    private void openUserAgreementShowsTheAgreementItsLinkOpensThePageAndAgreeCloses() throws Exception {
        // The count of userAgree messages is taken before the view opens, so a second answer would
        // show as a difference.
        long answers = agreeAnswers();
        run.call("openUserAgreement");
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof MIDBase_LocalAgreementGlobal_NativeView);
        TextView text = agreement.findViewById(id("localagreement_msg"));
        // The agreement text holds two clickable spans, and the first one opens the user agreement
        // page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(text);
        // Settling runs the app for a while, so the dialog the click posted is showing before
        // webDialog looks for it.
        run.settle(300);
        MIDJsWebviewBase page = webDialog();
        assertEquals(run.server.baseUrl() + "/api/v2/sdk/user/newPrivacy/homeGetAgreement?pcode=202400011001101"
                + "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale() + "&category=user", loadedUrl(page));
        page.dismiss();

        agreement.findViewById(id("localagreement_btn")).performClick();
        run.settle(300);
        assertFalse(agreement.isShowing());
        // The game hears the agreement once a run (at init): the view it reopens gives no second answer.
        assertEquals(1, answers);
        assertEquals(answers, agreeAnswers());
    }

    private long agreeAnswers() {
        // This counts every message sent to Unity whose text carries method userAgree.
        return run.unityMessages().stream().filter(m -> m.contains("\"method\":\"userAgree\"")).count();
    }

    private int id(String name) {
        // getIdentifier resolves a view id by its resource name in the app package.
        return run.main.getResources().getIdentifier(name, "id", run.main.getPackageName());
    }

    private void openGooglePlayOpensThisAppsStorePage() throws Exception {
        run.call("openGooglePlay");
        // The store page is a VIEW intent with the market scheme and the app's package id, aimed
        // at the Play Store package.
        Intent store = shadowOf(run.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=hk.pelmerio.defender", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    private void openForumOpensTheForumScreenOnTheUserCentreHost() throws Exception {
        // The session id comes from the init data and becomes part of the expected forum URL.
        String session = MIDBaseDataCollector.getInstance().getNetInitData().getSessionId();
        // The forum URL keeps only scheme and host of the user centre: the port is dropped.
        String base = "http://127.0.0.1/api/v2/sdk/user/bbs/redirect?sessionId=" + session + "&productId=20240001&localeId=01";

        run.call("openForum");
        assertEquals(base, forumUrl());

        run.call("openForumByParas", "{\"board\":\"news\"}");
        // customparas is the Base64 of the raw JSON argument, appended after localeId.
        assertEquals(base + "&customparas=" + MIDSDKUtils.base64encode("{\"board\":\"news\"}"), forumUrl());
    }

    private String forumUrl() {
        Intent next = shadowOf(run.main).getNextStartedActivity();
        assertNotNull("no forum screen started", next);
        assertEquals(MIDForumWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so the forum screen is built here from the
        // recorded intent and set up by hand.
        MIDForumWebViewActivity forum = Robolectric.buildActivity(MIDForumWebViewActivity.class, next).setup().get();
        run.settle(300);
        // The forum page is taken from MIDWebViewEntry's mSpecifyWebView rather than from the
        // dialog list.
        MIDJsWebviewBase page = MIDWebViewEntry.getInstance().mSpecifyWebView;
        assertTrue(page.isShowing());
        assertNotNull(page.findViewById(id("midbase_ui_webview_frameLayout")));
        String url = loadedUrl(page);
        // Dismissing the page and finishing the screen leave nothing open for the next job.
        page.dismiss();
        forum.finish();
        return url;
    }

    private void openQuestionOpensTheLinkTheServerGives() throws Exception {
        run.call("openQuestion", "q7", "12", "3", "{\"from\":\"menu\"}");
        MIDJsWebviewBase page = webDialog();
        // The extra JSON {"from":"menu"} is added as from=menu after the role fields.
        assertEquals(run.server.baseUrl() + "/survey/q7?userId=" + uid + "&serverId=s1&roleId=r1&level=12&vipLevel=3&from=menu",
                loadedUrl(page));
        page.dismiss();
    }

    private void feedbackOpensCustomerServiceAndThePageUploadsAPickedImage() throws Exception {
        run.call("feedback");
        MIDJsWebviewBase page = webDialog();
        // feedback loads the question/index page under the server's page path.
        assertEquals(run.server.baseUrl() + MIDLocalGameServer.PAGE_PATH + "/question/index", loadedUrl(page));

        // This registers ImageProvider under the authority that the image URI below uses.
        Robolectric.setupContentProvider(ImageProvider.class, "hk.pelmerio.defender.test.images");
        Uri image = Uri.parse("content://hk.pelmerio.defender.test.images/shot.png");
        String ok = upload(page, run.server.baseUrl() + MIDLocalGameServer.OPSERVICE_UPLOAD_PATH, image, "up1");
        // The answer script holds the JSON as an escaped string, so the match includes
        // backslashes; status 0 goes with an accepted upload.
        assertTrue(ok, ok.contains("\\\"status\\\":\\\"0\\\""));
        assertEquals(1, run.server.uploads().size());
        assertEquals(MIDLocalGameServer.OPSERVICE_UPLOAD_PATH, run.server.uploads().get(0).getString("path"));

        // A URL the server refuses, and a picker closed without a choice: the page hears status 1.
        String refused = upload(page, run.server.baseUrl() + "/opservice/nowhere", image, "up2");
        assertTrue(refused, refused.contains("\\\"status\\\":\\\"1\\\""));
        String cancelled = upload(page, run.server.baseUrl() + MIDLocalGameServer.OPSERVICE_UPLOAD_PATH, null, "up3");
        assertTrue(cancelled, cancelled.contains("\\\"status\\\":\\\"1\\\""));
        // Neither the refused upload nor the cancelled one adds an upload record, so the count
        // stays at 1.
        assertEquals(1, run.server.uploads().size());
        page.dismiss();
    }

    /** The page asks for an upload; the picker answers with the image (null = cancelled). */
    private String upload(MIDJsWebviewBase page, String url, Uri image, String callbackId) throws Exception {
        // callFromPage plays the page's script call, and callbackId names the answer that
        // waitForResponse looks for.
        page.mWebView.callFromPage("invokeSdkUploadImg",
                new JSONObject().put("uploadurl", url).put("filesize", "200").toString(), callbackId);
        run.settle(300);
        // The SDK answers the page by starting MIDOpServiceActivity, which the test then builds
        // itself.
        Intent opService = shadowOf(run.main).getNextStartedActivity();
        assertEquals(MIDOpServiceActivity.class.getName(), opService.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MIDOpServiceActivity.class, opService).setup().get();
        // The op-service screen starts an ACTION_OPEN_DOCUMENT picker for a result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker answers with RESULT_OK and the image URI, or with RESULT_CANCELED and no data
        // when image is null.
        shadowOf(screen).receiveResult(picker, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                image == null ? null : new Intent().setData(image));
        String js = waitForResponse(page, callbackId);
        // The screen finishes once the page has had its answer.
        assertTrue(screen.isFinishing());
        return js;
    }

    /** An empty URL, a questionnaire the server refuses, and no login notice: no screen opens. */
    private void errorPathsOpenNothing() throws Exception {
        // The empty loop only drains the queue, so the check at the end sees just the screens
        // started here.
        while (shadowOf(run.main).getNextStartedActivity() != null) {
            // Drops the screens started so far (the pickers).
        }
        // Only dialogs shown after this count are checked below.
        int dialogs = ShadowDialog.getShownDialogs().size();
        run.call("openWebView", "");
        run.call("openQuestion", "", "12", "3", "");
        run.call("openGameNotice");
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            // Other dialogs may appear; only an SDK web view or a native notice counts as an
            // opened screen.
            assertFalse(d + " opened", d instanceof MIDJsWebviewBase || d instanceof MIDBaseNativeNoticeView);
        }
        // A null here means none of the three calls started an activity.
        assertEquals(null, shadowOf(run.main).getNextStartedActivity());
    }

    /** Waits until the SDK answers the page's call with the given callback id; returns that script. */
    static String waitForResponse(MIDJsWebviewBase page, String callbackId) {
        // This overload takes the page's bridge web view and hands it to the other
        // waitForResponse.
        return waitForResponse(page.mWebView, callbackId);
    }

    static String waitForResponse(com.velnedor.utils.jsbridge.BridgeWebView web, String callbackId) {
        // Up to 100 rounds of idling plus a 50 ms sleep give about five seconds before failing.
        for (int i = 0; i < 100; i++) {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // The closing quote is part of the match, so waiting for up1 does not match an answer
            // to up10.
            if (js != null && js.contains("MIDBridgeOnResponse(\"" + callbackId + "\"")) {
                return js;
            }
            // Idling runs the tasks posted to the main looper, and the sleep gives other threads
            // time to finish.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer to " + callbackId + ", last script: "
                + shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The document picker's side: one PNG image. */
    public static class ImageProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as image/png, whatever its path.
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each call writes a fresh 8x8 PNG to a new temporary file and returns it
                // read-only; an IOException becomes an IllegalStateException.
                File f = File.createTempFile("shot", ".png");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The provider serves only files: queries return no cursor, and writes change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }
}
