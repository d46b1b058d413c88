package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Orders the server refuses with anti-addiction on: a guest who has not verified their real name
 * is shown the server's reason and sent to the verification; a verified 10-year-old over the
 * limit of one payment is shown the server's reason. Neither order is made and the game hears of
 * the failure each time. One test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MPayRefusalTest {

    @Test
    public void realNameThenMinorLimit() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            MPayTest.until(run, () -> run.lastCallback("onSuccess") != null);
            run.server.setAntiAddiction(true);

            // a guest without real name: the server's reason, then the verification screen
            run.call("startPay", MPayTest.ORDER);
            MPayTest.until(run, () -> run.dialog() != null);
            assertTrue(run.describe(), run.describe().contains("Real-name verification is needed before paying.")
                    && run.describe().contains("Verify now"));
            run.tap("ace_btn_positive");
            assertEquals("OMPayCallback.onFail(支付失败)", run.lastCallback("onFail"));
            assertTrue(run.describe(), run.front() instanceof OMVerifiedUserActivity);
            run.steps("type(name_edittext,Li Ming);type(card_number_edittext," + idCard(LocalDate.now().minusYears(10)) + ");"
                    + "tap(submit_button)");
            MPayTest.until(run, () -> run.front() instanceof MGameActivity);
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // verified, 10 years old: at most 50 at a time
            run.callbacks.clear();
            run.call("startPay", MPayTest.ORDER.replace("0.99", "60"));
            MPayTest.until(run, () -> run.dialog() != null);
            assertTrue(run.describe(), run.describe().contains("Players under 16 can pay at most 50 at a time.")
                    && run.describe().contains("I understand"));
            run.tap("ace_btn_positive");
            assertEquals("OMPayCallback.onFail(支付失败)", run.lastCallback("onFail"));
            assertEquals(0, run.server.orders().size());
        } finally {
            run.close();
        }
    }

    /** A Chinese ID number (18 characters, ISO 7064 check character) of someone born on that day. */
    static String idCard(LocalDate birth) {
        String body = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }
}
