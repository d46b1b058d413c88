/*
 * Checks that a crash log which could not be uploaded stays on disk and is sent again about a
 * minute after init. The local server is stopped before a worker thread crashes, and a new server
 * is started on the same port afterwards. The test then waits past the resend time and checks the
 * upload and the file deletion.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import localserver.MIDLocalGameServer;

/**
 * A crash log that could not be uploaded stays on disk, and MIDBaseCrashHandler sends it again a
 * minute after init.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashResendTest {

    private GameRun run;
    /**
     * The second server, on GameRun.PORT; stop shuts it down only if the test got as far as
     * creating it.
     */
    private MIDLocalGameServer back;

    @Before
    public void start() throws Exception {
        run = new GameRun().launch();
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
    }

    @After
    public void stop() {
        run.close();
        if (back != null) {
            back.stop();
        }
    }

    @Test
    public void aCrashLogKeptWhileTheServerIsDownIsSentAMinuteAfterInit() throws Exception {
        // Measured after init, so the 58-second wait below roughly counts from init.
        long init = System.currentTimeMillis();
        File dir = run.main.getExternalFilesDir("midbasecrash");
        run.server.stop();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("tower 2 lost its target");
        }, "worker");
        worker.start();
        worker.join();
        run.settle(1500);
        // With the server down the upload fails, and exactly one crash log is left on disk.
        assertEquals(1, dir.list((d, n) -> n.endsWith(".java.syrania")).length);

        // Same port as before, so the SDK's configured URLs reach this server.
        back = MIDLocalGameServer.start(GameRun.PORT);
        // Settles in one-second steps until 58 seconds have passed since init, leaving await to
        // catch the resend at about the minute.
        while (System.currentTimeMillis() - init < 58000) {
            run.settle(1000);
        }
        await(run, "resent crash", () -> !back.uploads().isEmpty());
        run.settle(500);
        JSONObject log = new JSONObject(back.uploads().get(0).getString("jsonStr")).getJSONArray("logs").getJSONObject(0);
        assertTrue(log.getJSONObject("val").getString("message").contains("tower 2 lost its target"));
        // The resend was accepted, so the crash log is removed from disk.
        assertEquals(0, dir.list((d, n) -> n.endsWith(".java.syrania")).length);
    }
}
