package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.meltatec.sdk.R;
import com.meltatec.sdk.ui.person.OMMyQuestionInfoActivity;
import com.meltatec.sdk.ui.person.OMQuestionListActivity;
import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;
import com.meltatec.sdk.ui.person.OMWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules feedback rests on: each question type opens its own FAQ list and an answer opens in
 * the web view; a question needs a valid email and a text, a reply a text; a question without a
 * photo goes without one. One test: the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MFeedbackRulesTest {

    @Test
    public void faqTypesAndRefusals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin;tap(cb_protocol_login);tap(visitor_login_button);startFeedback");
            String token = run.server.users().get(0).getString("user_token");

            // each type opens the server's FAQ of that type under its own title
            String[][] types = {{"feedback_game_layout", "1", app.getString(R.string.m_feedback_game_question)},
                    {"feedback_pay_layout", "2", app.getString(R.string.m_feedback_pay_question)},
                    {"feedback_account_layout", "3", app.getString(R.string.m_feedback_account_question)}};
            for (String[] type : types) {
                run.tap(type[0]);
                JSONArray faq = run.post("support/faq_list", token,
                        new JSONObject().put("type_id", Integer.parseInt(type[1]))).getJSONArray("data");
                assertTrue(run.front() instanceof OMQuestionListActivity);
                assertEquals(type[2], text(run, "title_text"));
                assertEquals(faq.getJSONObject(0).getString("title"), text(run, "faq_title_text"));
                // the answer page opens in the web view under the fixed title
                run.tap("faq_item_layout");
                assertTrue(run.front() instanceof OMWebViewActivity);
                assertTrue(run.describe(), run.describe().endsWith("web " + faq.getJSONObject(0).getString("url")));
                assertEquals(app.getString(R.string.m_feedback_question_detail), text(run, "title_text"));
                run.back();
                run.back();
            }

            // no email, a bad email (cleared), no text (the email stays): nothing is sent
            run.tap("submit_question_layout");
            run.tap("submit_button");
            assertEquals(app.getString(R.string.m_feedback_submit_question_tip2), MGameRun.toastText());
            run.steps("type(email_edittext,player@example);type(message_edittext,Help);tap(submit_button)");
            assertEquals(app.getString(R.string.m_feedback_submit_question_tip2), MGameRun.toastText());
            assertEquals("", text(run, "email_edittext"));
            run.steps("type(email_edittext,player@example.com);type(message_edittext, );tap(submit_button)");
            assertEquals(app.getString(R.string.m_feedback_submit_question_tip1), MGameRun.toastText());
            assertEquals("player@example.com", text(run, "email_edittext"));
            assertTrue(run.front() instanceof OMSubmitQuestionActivity);
            assertEquals(0, run.server.questions().size());

            // a question without a photo (the first type by default); an empty reply is refused
            run.steps("type(message_edittext,Help);tap(submit_button)");
            assertTrue(run.front() instanceof OMMyQuestionInfoActivity);
            JSONObject question = run.server.questions().get(0);
            assertEquals(1, question.getInt("type"));
            assertEquals(0, question.getJSONArray("messages").getJSONObject(0).getJSONArray("pics").length());
            run.tap("send_message_layout");
            assertEquals(app.getString(R.string.m_feedback_submit_question_tip3), MGameRun.toastText());
            assertEquals(1, run.server.questions().get(0).getJSONArray("messages").length());
        } finally {
            run.close();
        }
    }

    private static String text(MGameRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }
}
