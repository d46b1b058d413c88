package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.utils.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * pay by the official route: the server stand-in hands out orders with another chargeType, the SDK
 * opens the official pay page, and the page (played by the test) picks Google Play or RuStore.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialPayTest {

    private GameRun run;

    @Before
    public void start() {
        run = new GameRun().launch();
    }

    @After
    public void stop() {
        BillingClient.testPaid = false;
        run.close();
    }

    /** Calls pay and checks that the official pay page opened for the new order. */
    private BridgeWebView payOnPage(String productId) throws Exception {
        int orders = run.server.orders().size();
        run.call("pay", productId, "Gems", "0.99", "1", "", "1", "USD", "", "15", "4", "");
        assertEquals(orders + 1, run.server.orders().size());
        BridgeWebView web = MIDOfficialPay.getInstance().mPayWebView.mWebView;
        assertEquals(run.server.baseUrl() + "/sdkpage/pcenter/index", shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** Calls a bridge handler as the page's script would. */
    private void page(BridgeWebView web, String handler, String data) {
        web.callFromPage(handler, data, "page_" + handler);
        run.settle(1500);
    }

    @Test
    public void officialPayPageHandsTheOrderToGooglePlayOrRuStore() throws Exception {
        run.server.chargeType = "2";
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        run.call("login");
        run.call("loginRole", "Hero", "r1001", "12", "3", "s1", "Server 1", "Guild");

        // Google Play (unpaid): code 0 with the order.
        BridgeWebView web = payOnPage("gems_60");
        String orderId = run.server.orders().get(0).getString("orderId");
        page(web, "invokeSdkGetOrderInfo", "");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(orderId));
        page(web, "invokeSdkOpenNativePay", "{\"driverid\":\"2103390000140000\",\"data\":"
                + "{\"google_product_id\":\"hk.pelmerio.defender.gems60\",\"subscribe_goods\":\"0\"}}");
        JSONObject pay = message(run, "pay");
        assertEquals(0, pay.getInt("code"));
        assertEquals(orderId, pay.getJSONObject("data").getString("sdkOrderId"));

        // RuStore: the outcome is reported as not known (code 3).
        web = payOnPage("gems_330");
        page(web, "invokeSdkOpenNativePay", "{\"driverid\":\"2114080000140000\",\"data\":"
                + "{\"productId\":\"hk.pelmerio.defender.gems330\"}}");
        pay = message(run, "pay");
        assertEquals(3, pay.getInt("code"));
        assertEquals(run.server.orders().get(1).getString("orderId"), pay.getJSONObject("data").getString("sdkOrderId"));

        // A paid purchase of another product than the order's: the server refuses the report,
        // so the game hears code 3, not 1, and the order is not delivered.
        web = payOnPage("gems_60");
        BillingClient.testPaid = true;
        page(web, "invokeSdkOpenNativePay", "{\"driverid\":\"2103390000140000\",\"data\":"
                + "{\"google_product_id\":\"hk.pelmerio.defender.gems330\"}}");
        BillingClient.testPaid = false;
        pay = message(run, "pay");
        assertEquals(3, pay.getInt("code"));
        assertEquals("created", run.server.orders().get(2).getString("state"));
    }
}
