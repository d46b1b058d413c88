/*
 * Checks, under Robolectric, that the permission activity first shows a tip dialog, that
 * confirming the tip starts the system request for the permissions in its settings file, and that
 * a granted result finishes the activity. The test acts as the player by clicking the confirm
 * button, and as the system by granting the permissions in the shadow application and passing the
 * result to the fragment tagged "MIDPermissions".
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velnedor.sdk.utils.MIDPermission.ui.MIDBasePerminnionActivity;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permission screen asks for the permissions of its settings file and closes once granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    @Test
    public void asksForTheListedPermissionsAndClosesWhenGranted() {
        MIDBasePerminnionActivity screen = Robolectric.buildActivity(MIDBasePerminnionActivity.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(MIDRhelperUtil.getIdResIDByName(screen, "midbasepermission_tip_confirm_btn")).performClick();
        // Idling the main looper runs the work the click posted, so the permission request has
        // started before it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        // The system's permission dialog is asked for the permissions of the settings file.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(asked);
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, names);
        // The screen stays open while the request is pending; only the result may end it.
        assertFalse(screen.isFinishing());

        // The player allows them.
        shadowOf(screen.getApplication()).grantPermissions(names);
        Fragment asker = screen.getFragmentManager().findFragmentByTag("MIDPermissions");
        // The result goes straight to the fragment, with the request code the request intent
        // carried, because Robolectric shows no real permission dialog to answer.
        asker.onRequestPermissionsResult(asked.requestCode, names, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling again lets the posted finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
