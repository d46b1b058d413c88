package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Translation through the translate module: Amazon Translate can't be reached here, and the game
 * is told so on its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MTranslateTest {

    @Test
    public void translationFailsWithTheServicesMessage() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);translateText(Hello,fr)");
            String fail = run.lastCallback("onTranslateFail");
            assertTrue(run.callbacks.toString(),
                    fail != null && fail.startsWith("MTranslateCallback.onTranslateFail(Amazon Translate is not available here"));
        } finally {
            run.close();
        }
    }
}
