/*
 * One test drives three channels in turn through MGameRun, calling the SDK entry points by name
 * and reading answers from the callbacks it records. Each call answers later, so MPayTest.until
 * polls until the expected callback appears before the test checks anything. The fake server's
 * users and orders lists are shared across the whole run and grow in call order: users 0, 1 and 2
 * are the Gsdk, FunTap and common API players, and orders 0 and 1 are the Gsdk and common API
 * orders. Each verification is called only after the test has created its order.
 */
package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channels the game drives itself, with no SDK screen: Toutiao Gsdk login, order and
 * verification; FunTap login; the common API's login (its extra comes back), order (its expand
 * stays with it) and verification, refused while the channel has not told the server it was paid.
 * Each answers through the callback the game registered. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MChannelApiTest {

    @Test
    public void gsdkFuntapAndCommonApi() throws Exception {
        // The run is created before the try so that the finally block can close it even when an
        // assertion fails partway through.
        MGameRun run = new MGameRun();
        try {
            run.launch();
            // All four callbacks are registered before any channel call, so each later
            // lastCallback check has a recorded answer to read.
            run.steps("tap(ace_btn_positive);registerToutiaoLoginCallback;registerToutiaoPayCallback;"
                    + "registerFunTapLoginCallback;registerCommonApiCallback");

            // Toutiao Gsdk: login, the order, and its verification once Toutiao has paid it
            run.call("startToutiaoGsdkLogin", "gsdk-url-1");
            MPayTest.until(run, () -> run.lastCallback("onSuccess") != null);
            JSONObject gsdkUser = run.server.users().get(0);
            assertEquals("gsdk-url-1", gsdkUser.getJSONObject("ways").getString("tou_tiao_v3"));
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess")
                    .startsWith("MToutiaoLoginCallback.onSuccess({\"userId\":\"" + gsdkUser.getString("user_id") + "\""));
            run.call("startTouTiaoGsdkPay", MPayTest.ORDER);
            MPayTest.until(run, () -> run.lastCallback("onOrderCreated") != null);
            // The first order the server holds is this Gsdk order, so index 0 gives its number.
            String gsdkNo = run.server.orders().get(0).getString("pay_order_number");
            assertEquals("tou_tiao_v3", run.server.order(gsdkNo).getString("pay_way"));
            assertTrue(run.lastCallback("onOrderCreated"), run.lastCallback("onOrderCreated")
                    .contains("\"sdkOrderId\":\"" + gsdkNo + "\",\"sdkOpenId\":\"gsdk-url-1\""));
            // channelPaid tells the server that the channel has paid this order; it comes before
            // the verification, which the common API part below shows is refused without it.
            run.server.channelPaid(gsdkNo, "TTG1");
            run.call("startTouTiaoGsdkPayVerify", "{\"omOrderBean\":" + MPayTest.ORDER + ",\"sdkOrderId\":\"" + gsdkNo
                    + "\",\"toutiaoAppId\":\"tt_app\",\"toutiaoOrderId\":\"TTG1\"}");
            // lastCallback("onSuccess") still holds the Gsdk login answer, so the wait checks for
            // the pay callback's prefix instead of waiting for a non-null value.
            MPayTest.until(run, () -> run.lastCallback("onSuccess").startsWith("OMToutiaoPayCallback"));
            assertEquals(4, run.server.order(gsdkNo).getInt("pay_game_status"));

            // FunTap
            run.call("startFuntapLogin", "funtap-token-1");
            // The same reasoning applies here: an earlier onSuccess is already recorded, so only
            // the FunTap prefix shows that the new login has arrived.
            MPayTest.until(run, () -> run.lastCallback("onSuccess").startsWith("MFunTapLoginCallback"));
            JSONObject funtapUser = run.server.users().get(1);
            assertEquals("funtap-token-1", funtapUser.getJSONObject("ways").getString("fun_tap"));
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess")
                    .startsWith("MFunTapLoginCallback.onSuccess({\"userId\":\"" + funtapUser.getString("user_id") + "\""));

            // common API: login, order, verification refused until the channel's notice, then done
            run.call("startCommonApiLogin", "{\"uid\":\"c1\",\"sign\":\"s\"}", "extra-1");
            MPayTest.until(run, () -> run.lastCallback("onLoginSuccess") != null);
            JSONObject apiUser = run.server.users().get(2);
            assertTrue(run.lastCallback("onLoginSuccess"), run.lastCallback("onLoginSuccess").startsWith(
                    "MCommonApiCallback.onLoginSuccess({\"userId\":\"" + apiUser.getString("user_id") + "\"")
                    && run.lastCallback("onLoginSuccess").endsWith(", extra-1)"));
            run.call("startCommonApiPay", MPayTest.ORDER, "expand-1");
            MPayTest.until(run, () -> run.lastCallback("onOrderCreated").startsWith("MCommonApiCallback"));
            String apiNo = run.server.orders().get(1).getString("pay_order_number");
            assertEquals("common_api", run.server.order(apiNo).getString("pay_way"));
            assertTrue(run.lastCallback("onOrderCreated"), run.lastCallback("onOrderCreated")
                    .endsWith("\"sdkOrderId\":\"" + apiNo + "\",\"expand\":\"expand-1\"})"));
            String verify = "{\"omOrderBean\":" + MPayTest.ORDER + ",\"sdkOrderId\":\"" + apiNo
                    + "\",\"expand\":\"expand-1\",\"channelOrderId\":\"CH1\"}";
            run.call("startCommonApiPayVerify", verify);
            // No channelPaid has run for this order yet, so the first verification ends in onFail
            // rather than onPaySuccess.
            MPayTest.until(run, () -> run.lastCallback("onFail") != null);
            assertEquals("MCommonApiCallback.onFail(30034, The order is not paid.)", run.lastCallback("onFail"));
            run.server.channelPaid(apiNo, "CH1");
            // The same verify string is sent again, so the only difference from the refused
            // attempt is that the server now knows the order is paid.
            run.call("startCommonApiPayVerify", verify);
            MPayTest.until(run, () -> run.lastCallback("onPaySuccess") != null);
            assertEquals("MCommonApiCallback.onPaySuccess({\"payOrderNumber\":\"" + apiNo + "\",\"orderNumber\":\"CH1\",\"userId\":\""
                    + apiUser.getString("user_id") + "\",\"payType\":\"common_api\",\"extend\":\"ext1\"})", run.lastCallback("onPaySuccess"));
        } finally {
            run.close();
        }
    }
}
