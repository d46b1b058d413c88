package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Translation through the translate module: the game gets the text, the target language and the
 * translation on its success callback, and an empty text fails with the service's reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MTranslateTest {

    @Test
    public void translationReachesTheGameAndAnEmptyTextFails() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);translateText(Hello,fr)");
            assertEquals(run.callbacks.toString(), "MTranslateCallback.onTranslateSuccess(Hello, fr, Hello)",
                    run.lastCallback("onTranslateSuccess"));
            run.steps("translateText(,fr)");
            String fail = run.lastCallback("onTranslateFail");
            assertTrue(run.callbacks.toString(), fail != null && fail.contains("text to translate is empty"));
        } finally {
            run.close();
        }
    }
}
