package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.person.OMWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's set-up from the game's Application and splash, and the privacy dialog: off in the
 * settings it is not asked; on, its link opens the agreement in the SDK's web page, Disagree closes
 * the game, Agree is kept and leads to the game's activity, which the SDK then opens its screens
 * from; exitApp closes everything. One test: the SDK keeps its state in singletons that must start
 * fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MSetupTest {

    @Test
    public void privacyDialogDecidesTheWayIntoTheGame() throws Exception {
        MGameRun run = new MGameRun();
        try {
            // the settings switch the dialog off: straight into the game, nothing agreed
            AppConfig.saveSdkConfig("sdkShowPrivacyProtection", "false");
            run.launch();
            assertTrue(run.describe(), run.front() instanceof MGameActivity && run.dialog() == null);
            assertEquals(false, run.call("isAgreedPrivacyProtection"));
            run.step("exitApp");
            assertNull(run.describe(), run.front());

            // switched on: asked at the splash; the link opens the agreement, back returns to the dialog
            AppConfig.saveSdkConfig("sdkShowPrivacyProtection", "true");
            run.launch();
            assertTrue(run.describe(), run.front() instanceof MGameSplashActivity && run.dialog() != null);
            run.tapLink("User Agreement");
            assertTrue(run.describe(), run.front() instanceof OMWebViewActivity);
            assertTrue(run.describe(), run.describe().contains("web " + run.server.baseUrl() + "/page/agreement"));
            run.back();
            assertTrue(run.describe(), run.front() instanceof MGameSplashActivity && run.dialog() != null);

            // Disagree: the game closes and asks again next time
            run.tap("ace_btn_negative");
            assertNull(run.describe(), run.front());
            assertEquals(false, run.call("isAgreedPrivacyProtection"));
            run.launch();
            assertTrue(run.describe(), run.dialog() != null);

            // Agree: kept, the game's activity opens and the SDK's screens open over it
            run.tap("ace_btn_positive");
            assertTrue(run.describe(), run.front() instanceof MGameActivity);
            assertEquals(true, run.call("isAgreedPrivacyProtection"));
            run.step("startLogin");
            assertTrue(run.describe(), run.front() instanceof OMLoginActivity);
            run.step("exitApp");
            assertNull(run.describe(), run.front());
            run.launch();
            assertTrue(run.describe(), run.front() instanceof MGameActivity && run.dialog() == null);
        } finally {
            run.close();
        }
    }
}
