package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.await;
import static hk.pelmerio.defender.StatisticsLogs.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import localserver.MIDLocalGameServer;

/**
 * The statistics queue (SQLite): each stored event is sent once, kept while the statistics server
 * can't be reached, sent when it is back, and deleted once accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsQueueTest {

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
    public void eventsKeptWhileTheServerIsDownAreSentOnceWhenItIsBack() throws Exception {
        // The burst of SDK logs at init and login: each stored row is sent once, however many
        // sends run at the same time.
        run.settle(1000);
        Set<String> seen = new HashSet<>();
        for (JSONObject log : run.server.statistics()) {
            String uuid = log.getJSONObject("val").optString("loguuid");
            assertTrue("sent twice: " + log, uuid.isEmpty() || seen.add(uuid));
        }
        assertTrue(seen.size() > 10);

        run.server.stop();
        run.call("analytics", "20004", "offline", "{\"n\":1}");

        MIDLocalGameServer back = MIDLocalGameServer.start(GameRun.PORT);
        try {
            run.call("analytics", "20005", "online", "{\"n\":2}");
            await(run, "kept and new event", () -> logs(back, "20004").size() == 1 && logs(back, "20005").size() == 1);
            assertEquals("1", logs(back, "20004").get(0).getJSONObject("val").getString("n"));

            // Accepted rows are deleted: the next send carries only the new event.
            run.call("analytics", "20006", "later", "{}");
            await(run, "later event", () -> logs(back, "20006").size() == 1);
            assertEquals(1, logs(back, "20004").size());
            assertEquals(1, logs(back, "20005").size());
        } finally {
            back.stop();
        }
    }
}
