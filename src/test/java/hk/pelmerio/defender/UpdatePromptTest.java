/*
 * Checks the update prompt by setting the local server's upgradeCode before the app starts, so
 * that init asks for an update. The test then plays the prompt page's part through callAsPage: it
 * reads the update info, checks that login is held back, and presses download. The run is built as
 * a field but launched inside the test, because the server flag must be in place before launch;
 * @After closes it.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.callAsPage;
import static hk.pelmerio.defender.AccountTest.message;
import static hk.pelmerio.defender.AccountTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An init reply that asks for an update opens the prompt page, and its download starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    /**
     * The constructor already provides run.server, which is set at 351, but the app itself starts
     * only at launch().
     */
    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void forcedUpdateOpensThePromptAndDownloads() throws Exception {
        // This must come before launch and init, because the update request arrives in the init
        // reply.
        run.server.upgradeCode = "1";
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        // Init still answers the game with code 1, while the prompt page opens on top of it.
        assertEquals(1, message(run, "init").getInt("code"));

        BridgeWebView web = page(run);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/sdkpage/login/login_prompt"));
        // The page asks for its prompt data with an empty argument and gets a JSON string;
        // gameUpdateInfo in it carries the type and URL read below.
        JSONObject update = new JSONObject(callAsPage(run, web, "invokeSdkGetPromptInfo", "")).getJSONObject("gameUpdateInfo");
        assertEquals(1, update.getInt("updateType"));
        String url = update.getString("updateUrl");
        // The update URL points to the /upgrade path of this run's local server.
        assertEquals(run.server.baseUrl() + "/upgrade", url);

        // Login waits behind the prompt.
        run.call("login");
        // lastMessage gives null because no login message has reached the game while the prompt is
        // open.
        assertNull(run.lastMessage("login"));

        // The page's download button: on this Android version the download goes to the browser.
        PackageInfo downloads = new PackageInfo();
        // A package with the download provider's name is registered in Robolectric's package
        // manager before the button is pressed.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(run.main.getPackageManager()).installPackage(downloads);
        assertEquals("true", callAsPage(run, web, "invokeSdkDownloadGame",
                new JSONObject().put("url", url).put("fileSize", "0").toString()));
        // getNextStartedActivity takes the next intent started by MainActivity off the recorded
        // queue.
        Intent view = shadowOf(run.main).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
