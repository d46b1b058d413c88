/*
 * Each test starts from a launched game with init and initRewardAd done, calls the ad methods
 * through run.call as the game would, and reads the callbacks Unity received. Ad playback is
 * advanced by moving the main looper's clock. data gives the payload of the last callback of a
 * method, index gives the arrival position of the first one, and comparing two index results
 * checks callback order.
 */
package hk.pelmerio.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.velnedor.android.channels.MIDAds.MIDAppLovin.MIDAdsAppLovin;
import com.velnedor.sdk.base.ads.applovin.MIDAdsChannelsManage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded ads from the program's start: initRewardAd, loadAd, showAd and loadShowAd through
 * MIDAdsChannelsManage and MIDAdsAppLovin on the AppLovin MAX stand-in, then the rules they rest on.
 * Ad unit ids differ per test, because the SDK's ads and the ads plug-in outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private GameRun run;

    @Before
    public void start() throws Exception {
        // The order matters: init comes before initRewardAd, and initRewardAd chooses the ad
        // plug-in that the first test checks.
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("initRewardAd");
    }

    @After
    public void stop() {
        run.close();
    }

    /**
     * Waits up to 15 s through AccountTest.message and returns the data object of the last
     * callback with that method.
     */
    private JSONObject data(String method) throws Exception {
        return AccountTest.message(run, method).getJSONObject("data");
    }

    /**
     * Scans the callbacks in arrival order and returns the first match, or -1 if there is none.
     * For example, 2 for onAdShowStart and 3 for onRewardVerify means the start came first.
     */
    private int index(String method) {
        List<String> lines = run.unityMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).contains("\"method\":\"" + method + "\"")) {
                return i;
            }
        }
        return -1;
    }

    /** Lets a shown ad play to its end. */
    private void playToEnd() {
        // The tests treat three seconds of main-looper time as long enough for a shown ad to reach
        // its end, so that the reward and close callbacks are posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private View closeButton() {
        ArrayList<View> found = new ArrayList<>();
        // The close control is found by its content description, and exactly one must be on
        // screen.
        run.main.getWindow().getDecorView().findViewsWithText(found, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void initRewardAdLoadsThePlugInAndLoadAdReportsTheLoadedUnit() throws Exception {
        assertTrue(MIDAdsChannelsManage.getInstance().getAdsBase() instanceof MIDAdsAppLovin);
        // The stand-in initialises only with the key of the meta-data applovin.sdk.key.
        assertTrue(AppLovinSdk.getInstance(run.main).isInitialized());

        run.call("loadAd", "0a1b2c3d4e5f6071");
        JSONObject loaded = AccountTest.message(run, "onLoadAdComplete");
        assertEquals(1, loaded.getInt("code"));
        assertEquals("0a1b2c3d4e5f6071", loaded.getJSONObject("data").getString("adUnitId"));
        // loadAd on its own only loads; nothing is shown.
        assertNull(run.lastMessage("onAdShowStart"));
    }

    @Test
    public void showAdPlaysTheLoadedAdToItsEndAndRewards() throws Exception {
        run.call("loadAd", "1a1b2c3d4e5f6071");
        // Clears the log so the revenue check below sees only lines from this showing.
        ShadowLog.clear();
        run.call("showAd", "1a1b2c3d4e5f6071");
        playToEnd();

        assertEquals("1a1b2c3d4e5f6071", data("onAdShowStart").getString("adUnitId"));
        JSONObject reward = data("onRewardVerify");
        assertEquals("1a1b2c3d4e5f6071", reward.getString("adUnitId"));
        assertEquals(1, reward.getInt("rewardAmount"));
        assertEquals("reward", reward.getString("rewardName"));
        // The method name is matched with its trailing space, exactly as it appears in the
        // callback line.
        assertEquals("1a1b2c3d4e5f6071", data("onAdClose ").getString("adUnitId"));
        // Shown, then rewarded, then closed: each index must be below the next.
        assertTrue(index("onAdShowStart") < index("onRewardVerify"));
        assertTrue(index("onRewardVerify") < index("onAdClose "));

        // The revenue of the rewarded view goes on to AppsFlyer's ad revenue.
        boolean revenue = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerStandIn")) {
            revenue |= item.type == Log.INFO && item.msg.startsWith("logAdRevenue")
                    && item.msg.contains("ad_unit=1a1b2c3d4e5f6071");
        }
        assertTrue("no logAdRevenue in " + ShadowLog.getLogsForTag("AppsFlyerStandIn"), revenue);
    }

    @Test
    public void loadShowAdShowsTheAdAsSoonAsItLoads() throws Exception {
        run.call("loadShowAd", "2a1b2c3d4e5f6071", "level_end");
        playToEnd();

        // loadShowAd goes straight to showing, so no load-complete callback reaches the game.
        assertNull(run.lastMessage("onLoadAdComplete"));
        assertEquals("2a1b2c3d4e5f6071", data("onAdShowStart").getString("adUnitId"));
        assertEquals("2a1b2c3d4e5f6071", data("onRewardVerify").getString("adUnitId"));
        assertEquals("2a1b2c3d4e5f6071", data("onAdClose ").getString("adUnitId"));
    }

    @Test
    public void aClickIsReportedAndAnAdClosedBeforeItsEndGivesNoRewardAndCannotBeShownAgain() throws Exception {
        run.call("loadAd", "3a1b2c3d4e5f6071");
        // Calls the activity directly and idles only once, without moving the clock, so the ad is
        // still on screen to be clicked.
        run.main.showAd("3a1b2c3d4e5f6071");
        shadowOf(Looper.getMainLooper()).idle();
        View close = closeButton();

        ((View) close.getParent()).performClick();
        assertEquals("3a1b2c3d4e5f6071", data("onAdClicked").getString("adUnitId"));
        close.performClick();
        assertEquals("3a1b2c3d4e5f6071", data("onAdClose ").getString("adUnitId"));
        // Time passing after the close must not produce a reward.
        playToEnd();
        assertNull(run.lastMessage("onRewardVerify"));

        // The ad was used up by its showing: a new show finds nothing loaded.
        run.call("showAd", "3a1b2c3d4e5f6071");
        JSONObject failed = data("onAdDisplayFailed");
        assertEquals("3a1b2c3d4e5f6071", failed.getString("adUnitId"));
        // "loading fail" is the message for a show with nothing loaded for that unit.
        assertEquals("loading fail", failed.getString("message"));
    }

    @Test
    public void anUnknownAdUnitFailsToLoadAndNothingIsShown() throws Exception {
        run.call("loadAd", "no-such-unit");
        JSONObject error = AccountTest.message(run, "onLoadAdError");
        assertEquals(1, error.getInt("code"));
        assertEquals("no-such-unit", error.getJSONObject("data").getString("adUnitId"));
        assertEquals(204, error.getJSONObject("data").getInt("errorCode"));

        run.call("showAd", "no-such-unit");
        assertEquals("loading fail", data("onAdDisplayFailed").getString("message"));

        run.call("loadShowAd", "no-such-unit", "level_end");
        playToEnd();
        // Two load errors arrive, one from loadAd and one from loadShowAd; the failed showAd adds
        // none.
        assertEquals(2, run.unityMessages().stream().filter(l -> l.contains("\"onLoadAdError\"")).count());
        assertNull(run.lastMessage("onAdShowStart"));
    }
}
