package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.meltatec.sdk.bean.OMChatBean;
import com.meltatec.sdk.ui.dialog.AceImagePreviewDialog;
import com.meltatec.sdk.ui.person.OMMyQuestionInfoActivity;
import com.meltatec.sdk.ui.person.OMMyQuestionListActivity;
import com.meltatec.sdk.ui.person.OMQuestionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.List;

/**
 * Feedback from the game: a guest asks a question with a photo from the phone, finds it in the
 * list of their questions, reads support's answer and replies with text and a photo. One test:
 * the SDK keeps its state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MFeedbackTest {

    @Test
    public void questionWithPhotoThenAnswerAndReply() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin;tap(cb_protocol_login);tap(visitor_login_button);"
                    + "photo(beach);allow(READ_EXTERNAL_STORAGE);startFeedback;tap(submit_question_layout)");
            // the second type of the list is "Payment issues", type 2
            ((Spinner) run.find("question_spinner")).setSelection(1);
            run.steps("type(email_edittext,player@example.com);type(message_edittext,My gems did not arrive);"
                    + "tap(default_image_layout);tap(check_view);tap(btn_confirm);tap(submit_button)");

            // the server holds the question with the photo as the phone has it (a small photo
            // is sent as it is)
            assertEquals(1, run.server.questions().size());
            JSONObject question = run.server.questions().get(0);
            assertEquals(run.server.users().get(0).getString("user_id"), question.getString("user_id"));
            assertEquals(2, question.getInt("type"));
            assertEquals("player@example.com", question.getString("email"));
            JSONObject first = question.getJSONArray("messages").getJSONObject(0);
            assertEquals("My gems did not arrive", first.getString("message"));
            assertArrayEquals(MPhotos.jpeg("beach"), read(first.getJSONArray("pics").getString(0)));

            // the question's messages open: the text, then the photo
            assertTrue(run.describe(), run.front() instanceof OMMyQuestionInfoActivity);
            List<OMChatBean> chat = ((OMMyQuestionInfoActivity) run.front()).chatList;
            assertEquals(2, chat.size());
            assertEquals("My gems did not arrive", chat.get(0).getMessage());
            assertEquals(first.getJSONArray("pics").getString(0), chat.get(1).getPic());
            run.tap("chat_image");
            assertTrue(run.dialog() instanceof AceImagePreviewDialog);
            run.back();

            // support answers; the player finds the question in their list and reads the answer
            run.server.reply(question.getInt("id"), "Sent again, please check.");
            run.back();
            assertTrue(run.front() instanceof OMQuestionActivity);
            run.tap("my_question_layout");
            assertTrue(run.front() instanceof OMMyQuestionListActivity);
            assertEquals("My gems did not arrive", ((TextView) run.find("question_content_text")).getText().toString());
            run.tap("my_question_item_layout");
            chat = ((OMMyQuestionInfoActivity) run.front()).chatList;
            assertEquals(3, chat.size());
            assertEquals("Sent again, please check.", chat.get(2).getMessage());
            assertEquals(1, chat.get(2).getUserType());

            // the player replies with text, then with a photo
            run.steps("type(message_edittext,Got them, thanks);tap(send_message_layout);"
                    + "tap(send_image_layout);tap(check_view);tap(btn_confirm)");
            JSONArray messages = run.server.questions().get(0).getJSONArray("messages");
            assertEquals(4, messages.length());
            assertEquals("Got them, thanks", messages.getJSONObject(2).getString("message"));
            assertEquals(0, messages.getJSONObject(2).getJSONArray("pics").length());
            assertEquals("image", messages.getJSONObject(3).getString("message"));
            assertArrayEquals(MPhotos.jpeg("beach"), read(messages.getJSONObject(3).getJSONArray("pics").getString(0)));
            assertEquals(5, chat.size());

            // no support module: no red dot
            assertFalse((Boolean) run.call("checkFeedbackRedDot"));
        } finally {
            run.close();
        }
    }

    private static byte[] read(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
