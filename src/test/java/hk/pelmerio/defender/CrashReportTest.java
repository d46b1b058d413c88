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

/**
 * MIDBaseCrashHandler from the program's start: a Java exception on a thread is written as a crash
 * log by the crash catcher and uploaded to the log receiver with its stack trace.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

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
    public void aJavaCrashOnAThreadIsUploadedAndItsLogDeleted() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("wave 7 spawn table empty");
        }, "worker");
        worker.start();
        worker.join();
        await(run, "crash upload", () -> !run.server.uploads().isEmpty());
        run.settle(500);

        JSONObject upload = run.server.uploads().get(0);
        assertEquals("/logreceiver/uploadcrash", upload.getString("path"));
        JSONObject log = new JSONObject(upload.getString("jsonStr")).getJSONArray("logs").getJSONObject(0);
        assertEquals("11002", log.getString("id"));
        JSONObject val = log.getJSONObject("val");
        assertTrue(val.getString("message").startsWith("java.lang.IllegalStateException: wave 7 spawn table empty"));
        // The upload's log id is the UUID the handler put in front of the log's name.
        String name = new File(upload.getString("fileName")).getName();
        assertTrue(name, name.startsWith(val.getString("loguuid") + "_tombstone_"));
        // Accepted (HTTP 200): the crash log is deleted, so the next start has nothing to resend.
        String[] left = run.main.getExternalFilesDir("midbasecrash").list((dir, n) -> n.endsWith(".java.syrania"));
        assertEquals(0, left.length);
    }
}
