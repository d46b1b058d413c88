/*
 * Drives the menu calls a game makes after login through MainActivity by name, and checks their
 * effects. It covers info getters and switches, the log switch, the resource version in the
 * request header and the saved language. It also covers the user centre page, the floating bar's
 * account and logout buttons, and both exit dialog buttons. GameRun is built with the instance, so
 * its server starts before the test; launch is called inside the test.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.back;
import static hk.pelmerio.defender.AccountTest.count;
import static hk.pelmerio.defender.AccountTest.message;
import static hk.pelmerio.defender.AccountTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.view.MIDExit;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The game's menu calls after login: user centre, the floating bar and its buttons, the exit
 * dialog, the settings and the info getters.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    /**
     * Built per test instance, so the local server is up before launch; stop closes it after each
     * test.
     */
    private final GameRun run = new GameRun();

    @After
    public void stop() {
        run.close();
    }

    /**
     * Reaches the floating bar's root view through the singleton's private mView field. It fails
     * if the bar is not shown, then resolves the button's id from its resource name and requires
     * it to be visible.
     */
    private View floatButton(String name) throws Exception {
        java.lang.reflect.Field f = MIDBaseFloatView.class.getDeclaredField("mView");
        f.setAccessible(true);
        View bar = (View) f.get(MIDBaseFloatView.getInstance(run.main));
        assertNotNull("the floating bar is not shown", bar);
        View button = bar.findViewById(MIDRhelperUtil.getIdResIDByName(run.main, name));
        assertEquals(name, View.VISIBLE, button.getVisibility());
        return button;
    }

    private MIDExit exitDialog() {
        // The most recent dialog must be the exit dialog and still showing; anything else fails
        // with that dialog in the message.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no exit dialog: " + d, d instanceof MIDExit);
        assertTrue(d.isShowing());
        return (MIDExit) d;
    }

    @Test
    public void menuCallsAfterLogin() throws Exception {
        run.launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        assertEquals(1, message(run, "login").getInt("code"));

        // Info and switches, from the settings file and the init reply.
        assertEquals("20240001", run.call("getServiceId"));
        assertEquals("1", run.call("getDeviceGroupId"));
        assertEquals("20240001", run.call("GetLocaleId"));
        assertEquals("127.0.0.1", run.call("getClientIP"));
        assertEquals(true, run.call("isLogoutEnable"));
        assertEquals(true, run.call("isSwitchAccountEnable"));
        assertEquals(true, run.call("isUserCenterEnable"));
        assertEquals(true, run.call("isFeedbackEnable"));

        run.call("setLogs", "true");
        assertTrue(Logs.isShowLog);
        run.call("setGameResVersion", "2.0.1");
        // The version header ends with "|2.0.1", so the game resource version set just before is
        // appended to it.
        assertTrue(MIDBaseDataCollector.getInstance().getNetHeader(null).get("version").endsWith("|2.0.1"));

        // The language is applied to the activity and saved.
        run.call("swithchLanguage", "3");
        // Argument "3" yields the Korean locale on the activity, and ko_KR is what the SDK stores
        // as the user's locale.
        assertEquals(Locale.KOREA, run.main.getResources().getConfiguration().getLocales().get(0));
        assertEquals("ko_KR", MIDLocaleUtils.getUserLocaleString(run.main));

        // User centre: its web page opens.
        run.call("showUserCenter");
        assertTrue(page(run).getUrl(), page(run).getUrl().endsWith("/sdkpage/ucenter/menu"));
        // Closes the user centre page so the floating bar steps below start from the game screen.
        back(run);

        // Entering server selection shows the floating bar; its account button opens the user
        // centre, its logout button logs out.
        run.call("sendGameProcessInSelectServer");
        floatButton("midbase_mAccountView").performClick();
        // The click opens the page asynchronously, so the test settles before reading its URL.
        run.settle(1000);
        assertTrue(page(run).getUrl().endsWith("/sdkpage/ucenter/menu"));
        back(run);
        floatButton("midbase_mLogoutView").performClick();
        run.settle(1500);
        assertEquals(1, message(run, "logout").getInt("code"));
        // Leaves server selection after the floating bar checks are done.
        run.call("sendGameProcessExitSelectServer");

        // Exit: cancel closes the dialog, confirm tells the game to exit.
        run.call("exitGame");
        exitDialog().findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_tip_cancel_btn")).performClick();
        run.settle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel sends no exitGame message to the game.
        assertEquals(0, count(run, "exitGame"));
        run.call("exitGame");
        exitDialog().findViewById(MIDRhelperUtil.getIdResIDByName(run.main, "midbase_tip_confirm_btn")).performClick();
        run.settle(500);
        // Confirm sends exitGame with code 1.
        assertEquals(1, message(run, "exitGame").getInt("code"));
    }
}
