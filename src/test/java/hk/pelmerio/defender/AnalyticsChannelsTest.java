package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.analyticsLog;
import static hk.pelmerio.defender.StatisticsLogs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own events and sendAnalyticsInfoLog from the program's start, through
 * MIDAnalyticsChannelsManage and MIDBase_Analytics to the AppsFlyer, Firebase and Facebook
 * plug-ins on their stand-ins (as midbase_statlog.json maps them), each recorded in log 115.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsChannelsTest {

    private static final String[] STAND_INS = {"AppsFlyerStandIn", "FirebaseAnalyticsStandIn", "AppEventsStandIn"};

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

    /** The logEvent lines that a stand-in logged. */
    private static List<String> events(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("logEvent ")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void eventsReachThePlugInsUnderTheirConfiguredNames() throws Exception {
        String uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");
        // The first login registers the account: each plug-in gets it under its own event name.
        assertTrue(events("AppsFlyerStandIn").contains("logEvent af_complete_registration {userId=" + uid + "}"));
        assertTrue(events("FirebaseAnalyticsStandIn").contains("logEvent sign_up Bundle[{userId=" + uid + "}]"));
        assertTrue(events("AppEventsStandIn").contains("logEvent fb_mobile_complete_registration Bundle[{userId=" + uid + "}]"));

        // A custom-prefixed key needs no entry in the table and goes to every plug-in as it is.
        run.call("sendAnalyticsInfoLog", "gamecustom_boss_down", "e1");
        for (String tag : STAND_INS) {
            assertTrue(tag, events(tag).get(events(tag).size() - 1).startsWith("logEvent gamecustom_boss_down "));
        }
        // A key that is neither in the table nor custom-prefixed goes to no plug-in.
        int[] before = new int[STAND_INS.length];
        for (int i = 0; i < STAND_INS.length; i++) {
            before[i] = events(STAND_INS[i]).size();
        }
        run.call("sendAnalyticsInfoLog", "boss_down", "e2");
        for (int i = 0; i < STAND_INS.length; i++) {
            assertEquals(STAND_INS[i], before[i], events(STAND_INS[i]).size());
        }

        // Log 115 records which channels took each event; it goes out with the next send.
        run.call("analytics", "20020", "flush", "{}");
        await(run, "analytics logs", () -> analyticsLog(run.server, "boss_down") != null);
        assertEquals("AppsFlyer,FireBase,Facebook", advertiserTo("registration"));
        assertEquals("AppsFlyer,FireBase,Facebook", advertiserTo("gamecustom_boss_down"));
        assertEquals("", advertiserTo("boss_down"));
    }

    private String advertiserTo(String eventKey) throws Exception {
        JSONObject log = analyticsLog(run.server, eventKey);
        return log.getJSONObject("val").getString("advertiserTo");
    }
}
