package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Rewarded videos through the IronSource module: a video watched to its end rewards the player,
 * one closed early does not, and none can be shown while one plays. One test: the SDK keeps its
 * state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MAdsTest {

    @Test
    public void watchedToItsEndRewardsClosedEarlyDoesNot() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);registerAdCallback()");
            assertTrue((Boolean) run.call("isRewardedVideoAvailable"));

            run.step("showRewardVideo", "daily_chest");
            assertEquals("MAdCallback.onRewardedVideoShow(daily_chest, daily_chest)", run.lastCallback("onRewardedVideoShow"));
            // while it plays there is no other video to show
            assertFalse((Boolean) run.call("isRewardedVideoAvailable"));
            run.step("showRewardVideo", "other");
            assertEquals("MAdCallback.onRewardedVideoFail(rewarded video is not available)", run.lastCallback("onRewardedVideoFail"));
            run.step("watch");
            assertEquals("MAdCallback.onRewardedVideoEarnedReward(daily_chest, 1, rewarded, daily_chest)",
                    run.lastCallback("onRewardedVideoEarnedReward"));
            assertTrue(String.join("\n", MGameRun.analytics()),
                    MGameRun.analytics().contains("firebase event=sdk_ads params=Bundle[{action=reward, status=success}]"));

            // the next video is loaded; closed before its end it gives nothing
            assertTrue((Boolean) run.call("isRewardedVideoAvailable"));
            int before = run.callbacks.size();
            run.steps("showRewardVideo(extra_life);tap(Close ad);watch");
            List<String> after = run.callbacks.subList(before, run.callbacks.size());
            assertEquals("[MAdCallback.onRewardedVideoShow(extra_life, extra_life)]", after.toString());
            assertTrue((Boolean) run.call("isRewardedVideoAvailable"));
        } finally {
            run.close();
        }
    }
}
