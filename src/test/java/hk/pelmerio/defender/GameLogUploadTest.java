/*
 * Checks that sendLogWithFile uploads the named file to the log receiver as a zip with the log
 * text, and deletes it once the upload is accepted. A path with no file behind it is tried first.
 * The upload count then shows that the missing file sent nothing.
 */
package hk.pelmerio.defender;

import static hk.pelmerio.defender.StatisticsLogs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** sendLogWithFile(errorType, log) from the program's start: the file goes to the log receiver. */
@RunWith(RobolectricTestRunner.class)
public class GameLogUploadTest {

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
    public void theNamedFileIsUploadedZippedWithTheLogAndThenDeleted() throws Exception {
        // errorType is the path of the file to send; a path with no file sends nothing.
        File missing = new File(run.main.getFilesDir(), "no_such_file.txt");
        // Nothing is awaited here; the size check after the real upload shows that this call
        // produced no upload.
        run.call("sendLogWithFile", missing.getAbsolutePath(), "never sent");

        File file = new File(run.main.getFilesDir(), "game_error.txt");
        Files.writeString(file.toPath(), "gate 3 refused the role");
        run.call("sendLogWithFile", file.getAbsolutePath(), "gate refused");
        // The upload runs off the main thread, so the test waits for it and then settles for any
        // follow-up work such as deletion.
        await(run, "upload", () -> !run.server.uploads().isEmpty());
        run.settle(500);

        // Exactly one upload: the real file's, not one for the missing path.
        assertEquals(1, run.server.uploads().size());
        JSONObject upload = run.server.uploads().get(0);
        assertEquals("/logreceiver/gameservercrash", upload.getString("path"));
        // The file is sent zipped, under its own name with .zip added.
        assertTrue(upload.getString("fileName").endsWith("game_error.txt.zip"));
        JSONObject log = new JSONObject(upload.getString("jsonStr")).getJSONArray("logs").getJSONObject(0);
        assertEquals("11005", log.getString("id"));
        assertEquals("gate refused", log.getJSONObject("val").getString("message"));
        // The log's detail carries the file's absolute path, and its message carries the log text.
        assertEquals(file.getAbsolutePath(), log.getJSONObject("val").getString("detail"));
        // Accepted (HTTP 200): the file is deleted.
        assertFalse(file.exists());
    }
}
