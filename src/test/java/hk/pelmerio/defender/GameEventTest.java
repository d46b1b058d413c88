package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.await;
import static hk.pelmerio.defender.StatisticsLogs.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * analytics(EventId, EventName, strMap) from the program's start: a game event goes through the
 * SDK's statistics queue to the statistics URL of the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEventTest {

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
    public void gameEventIsSentWithItsValuesAsTextAndMalformedOnesAreDropped() throws Exception {
        String uid = AccountTest.message(run, "login").getJSONObject("data").getString("uid");

        run.call("analytics", "20001", "Level up", "{\"lv\":5,\"vip\":true}");
        await(run, "game event", () -> logs(run.server, "20001").size() == 1);
        JSONObject log = logs(run.server, "20001").get(0);
        assertEquals("Level up", log.getString("key"));
        JSONObject val = log.getJSONObject("val");
        assertEquals("5", val.get("lv"));
        assertEquals("true", val.get("vip"));
        assertEquals(uid, val.getString("uid"));

        // A malformed strMap and a text EventId send nothing; the queue goes on with the next event.
        run.call("analytics", "20002", "broken", "{\"lv\":5,");
        run.call("analytics", "level_up", "Level up again", "{\"lv\":6}");
        run.call("analytics", "20003", "next", "");
        await(run, "the next event", () -> logs(run.server, "20003").size() == 1);
        assertTrue(logs(run.server, "20002").isEmpty());
        for (JSONObject sent : run.server.statistics()) {
            assertFalse(sent.toString(), "Level up again".equals(sent.optString("key")));
        }
        assertEquals(1, logs(run.server, "20001").size());
    }
}
