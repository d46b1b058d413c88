/*
 * Starts the app through GameRun with init and login before each test, then checks two things
 * about the server-selection calls: entering server selection adds exactly one window, leaving
 * removes it again, and each call reaches the local server's statistics URL. A fresh run is made
 * in @Before and closed in @After, so window counts and statistics logs start from that run alone.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.await;
import static hk.pelmerio.defender.StatisticsLogs.logs;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** sendGameProcessInSelectServer and sendGameProcessExitSelectServer from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {

    private GameRun run;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void selectServerOpensAndClosesTheFloatBar() throws Exception {
        // Robolectric's window manager shadow records every view added to the window manager, so
        // its size before the calls is the baseline that windows shown by init or login do not
        // disturb.
        ShadowWindowManagerImpl windows = Shadow.extract(run.main.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();

        // Entering adds one view to the baseline, for example 2 becomes 3, and leaving brings the
        // count back to 2.
        run.call("sendGameProcessInSelectServer");
        assertEquals(before + 1, windows.getViews().size());
        run.call("sendGameProcessExitSelectServer");
        assertEquals(before, windows.getViews().size());

        // Each call is reported to the statistics URL as a check log (114) named after the SDK call.
        await(run, "both check logs", () -> logs(run.server, "114").stream().filter(l -> l.optJSONObject("val")
                .optString("function").startsWith("MIDBase_FloatViewFunction")).count() == 2);
    }
}
