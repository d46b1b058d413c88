package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.ui.pay.OMToutiaoPayAcvity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Toutiao channel through its screens: login with the game's url, the order the game then
 * pays in Toutiao, and its verification, which is tried once more when the first answer is
 * "not paid" (here Toutiao's notice reaches the server in between). One test: the SDK keeps its
 * state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MChannelTest {

    @Test
    public void toutiaoLoginOrderAndVerifyRetry() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);registerToutiaoLoginCallback;registerToutiaoPayCallback;"
                    + "startToutiaoLogin(https://toutiao.example/login?code=abc)");
            MPayTest.until(run, () -> run.lastCallback("onSuccess") != null);
            JSONObject user = run.server.users().get(0);
            assertEquals("https://toutiao.example/login?code=abc", user.getJSONObject("ways").getString("tou_tiao"));
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess").startsWith(
                    "MToutiaoLoginCallback.onSuccess({\"userId\":\"" + user.getString("user_id") + "\""));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // the order the game pays in Toutiao, with the open id and the notice address
            run.call("startTouTiaoPay", MPayTest.ORDER);
            MPayTest.until(run, () -> run.lastCallback("onOrderCreated") != null);
            JSONObject order = run.server.orders().get(0);
            String number = order.getString("pay_order_number");
            assertEquals("tou_tiao", order.getString("pay_way"));
            assertTrue(run.lastCallback("onOrderCreated"), run.lastCallback("onOrderCreated")
                    .startsWith("OMToutiaoPayCallback.onOrderCreated({\"omOrderBean\":{\"serverId\":\"s1\""));
            assertTrue(run.lastCallback("onOrderCreated"), run.lastCallback("onOrderCreated").contains("\"sdkOrderId\":\"" + number + "\""));
            assertTrue(run.lastCallback("onOrderCreated"), run.lastCallback("onOrderCreated").contains("/pay/channel/notify\""));

            // first verification: not paid yet; Toutiao's notice comes; the second one delivers
            MToutiaoOrderBean bean = new Gson().fromJson("{\"omOrderBean\":" + MPayTest.ORDER + ",\"sdkOrderId\":\"" + number
                    + "\",\"toutiaoAppId\":\"tt_app\",\"toutiaoOrderId\":\"TT1\"}", MToutiaoOrderBean.class);
            MeltatecSdKApi.startTouTiaoPayVerify(bean);
            MPayTest.until(run, () -> run.front() instanceof OMToutiaoPayAcvity && ((OMToutiaoPayAcvity) run.front()).retried);
            assertEquals(0, order.getInt("pay_game_status"));
            run.server.channelPaid(number, "TT1");
            MPayTest.until(run, () -> run.lastCallback("onSuccess").startsWith("OMToutiaoPayCallback"));
            assertEquals(4, run.server.order(number).getInt("pay_game_status"));
            assertEquals("OMToutiaoPayCallback.onSuccess({\"payOrderNumber\":\"" + number + "\",\"orderNumber\":\"TT1\",\"userId\":\""
                    + user.getString("user_id") + "\",\"payType\":\"tou_tiao\",\"extend\":\"ext1\"})", run.lastCallback("onSuccess"));
        } finally {
            run.close();
        }
    }
}
