/*
 * Builds each listed SDK activity by class name under Robolectric, with the game launched and its
 * server running, and checks that the activity's content view holds at least one child. Every
 * screen gets the same intent, carrying a web address on the local server and a Toutiao order, so
 * that screens reading either extra find one. Failures are gathered instead of thrown, so one run
 * reports every screen without a layout or that throws while being built. The run is closed before
 * the final assertion.
 */
package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen of the SDK that the manifest declares opens with its layout (the deep-link activity
 * only routes and has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MScreensTest {

    /**
     * Names are relative to com.meltatec.sdk.ui. A name with no class behind it makes
     * Class.forName throw outside the inner try, which ends the test instead of being gathered.
     */
    private static final String[] SCREENS = {
            "login.OMLoginActivity", "login.OMAutoDeviceLoginActivity", "login.OMPhoneLoginActivity",
            "login.OMSetAccountActivity", "login.OMAccountModifyPasswdActivity", "login.OMTouTiaoLoginActivity",
            "pay.OMChoseActivity", "pay.OMChooseWebActivity", "pay.OMGooglePlayPayActivity",
            "pay.OMToutiaoCreateOrderActivity", "pay.OMToutiaoPayAcvity", "person.OMPersonActivity",
            "person.OMAccountBindActivity", "person.OMVerifiedUserActivity", "person.OMQuestionActivity",
            "person.OMQuestionListActivity", "person.OMMyQuestionListActivity", "person.OMMyQuestionInfoActivity",
            "person.OMSubmitQuestionActivity", "person.OMWebViewActivity", "person.MTestActivity",
            "gallery.GalleryActivity", "splash.MSplashProtectionActivity", "widget.MInputDialogActivity"};

    /**
     * Builds a new order for each intent, with a filled order bean for the Toutiao order and pay
     * screens.
     */
    private static MToutiaoOrderBean toutiaoOrder() {
        MToutiaoOrderBean order = new MToutiaoOrderBean();
        order.setOmOrderBean(new OMOrderBean("s1", "p1", "60 Gems", "gems_60", "0.99", "USD", ""));
        return order;
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        MGameRun run = new MGameRun();
        List<String> failed = new ArrayList<>();
        try {
            run.launch();
            for (String screen : SCREENS) {
                Class<? extends Activity> type =
                        Class.forName("com.meltatec.sdk.ui." + screen).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                        .putExtra("web_url", "http://127.0.0.1:" + MGameRun.port() + "/page/privacy")
                        .putExtra("toutiaoOrder", toutiaoOrder());
                try {
                    // setup() takes the activity through create, start and resume. A
                    // RuntimeException at any of these steps is recorded under the screen's name,
                    // and the loop moves on to the next screen.
                    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    // A missing content view counts as a failure, and so does an empty one.
                    if (content == null || content.getChildCount() == 0) {
                        failed.add(screen + ": no layout");
                    }
                } catch (RuntimeException e) {
                    failed.add(screen + ": " + e);
                }
            }
        } finally {
            run.close();
        }
        // The message lists one failure per line, so a single failed run names every broken
        // screen.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
