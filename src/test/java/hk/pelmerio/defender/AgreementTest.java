/*
 * Switches on the local-agreement meta-data flag, builds the launcher, and checks that it shows
 * its logo and then the agreement dialog with nothing started. After the agree button is pressed,
 * the launcher must start MainActivity and finish. That activity is then built from the launcher's
 * intent and put into the GameRun, so init and the userAgree callback can be checked.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.velnedor.android.channels.OverseaGlobal.MIDBase_OverseaGlobal_LaunCherActivity;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreement_NativeView;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher shows its logo; with the local agreement switched on in the settings (meta-data midbase_localInit_agreement),
 * the launcher shows it first and opens the game only once the player agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void launcherOpensTheGameAfterTheLocalAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is put into the package's meta-data before the launcher is built, so it is
        // already there when the launcher starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("midbase_localInit_agreement", true);

        MIDBase_OverseaGlobal_LaunCherActivity launcher =
                Robolectric.buildActivity(MIDBase_OverseaGlobal_LaunCherActivity.class).setup().get();
        // First the launcher shows its logo image.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup content = launcher.findViewById(android.R.id.content);
        // The logo is the first child of the content view's first child.
        android.view.View logo = ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(logo instanceof android.widget.ImageView);
        assertNotNull(((android.widget.ImageView) logo).getDrawable());
        // Lets the logo time pass; only after it does the agreement dialog appear.
        run.settle(1500);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue("no agreement: " + agreement, agreement instanceof MIDBase_LocalAgreement_NativeView);
        assertTrue(agreement.isShowing());
        // While the agreement is open, the launcher must not have started any activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        agreement.findViewById(MIDRhelperUtil.getIdResIDByName(launcher, "localagreement_btn")).performClick();
        run.settle(500);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The game starts; init goes ahead and the game hears that the player agreed.
        run.controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        run.main = run.controller.get();
        run.settle(500);
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        assertEquals(1, message(run, "init").getInt("code"));
        // Once init succeeds, the game also gets a userAgree callback for the agreement accepted
        // at launch.
        assertEquals(1, message(run, "userAgree").getInt("code"));
    }
}
