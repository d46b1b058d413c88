package hk.pelmerio.defender;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.MIDLocalGameServer;

/** What the statistics URL of the game server stand-in received, for the statistics tests. */
final class StatisticsLogs {

    private StatisticsLogs() {
    }

    /** The statistics log entries with the given id that the server received. */
    static List<JSONObject> logs(MIDLocalGameServer server, String id) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject log : server.statistics()) {
            if (id.equals(log.optString("id"))) {
                found.add(log);
            }
        }
        return found;
    }

    /** The analytics log (id 115) of the given event key, or null. */
    static JSONObject analyticsLog(MIDLocalGameServer server, String eventKey) {
        for (JSONObject log : logs(server, "115")) {
            if (eventKey.equals(log.optJSONObject("val").optString("eventKey"))) {
                return log;
            }
        }
        return null;
    }

    /** Runs the app until the condition holds, failing after about ten seconds. */
    static void await(GameRun run, String what, BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            run.settle(200);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
