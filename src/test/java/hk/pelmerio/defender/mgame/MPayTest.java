package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.meltatec.omgbase.utils.EncryptUtils;
import com.meltatec.omgbase.utils.KVUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

/**
 * Google Play pay of a logged-in guest through startPay, and the product query: the store does
 * not complete the purchase (the game hears of the failure, the server of the cancelled order);
 * a purchase the store completes (switched on here, as only a test may) is verified against its
 * order, the guest is asked to bind, and the game gets the order; purchases whose verification
 * was cut off are verified again at the next login. One test: the SDK keeps its state in
 * singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MPayTest {

    static final String ORDER = "{\"serverId\":\"s1\",\"playerId\":\"p1\",\"purchaseName\":\"60 gems\","
            + "\"purchaseId\":\"gems_60\",\"payAmount\":\"0.99\",\"payCurrency\":\"USD\",\"extend\":\"ext1\"}";

    @Test
    public void payQueryAndVerifyAgain() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(cb_protocol_login);tap(visitor_login_button)");
            until(run, () -> run.lastCallback("onSuccess") != null);
            String userId = run.server.users().get(0).getString("user_id");

            // the store does not complete it: the order was made, the server hears it was cancelled
            run.call("startPay", ORDER);
            until(run, () -> run.lastCallback("onFail") != null);
            assertEquals("OMPayCallback.onFail(Payment failed.)", run.lastCallback("onFail"));
            assertEquals(1, run.server.orders().size());
            JSONObject unpaid = run.server.orders().get(0);
            until(run, () -> unpaid.optInt("pay_status") == 8);
            assertEquals("googlepay", unpaid.getString("pay_way"));
            assertEquals("gems_60", unpaid.getString("product_id"));
            assertEquals(userId, unpaid.getString("user_id"));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // the store's details for the ids asked
            run.call("queryProduct", "gems_60|gems_300");
            until(run, () -> run.lastCallback("onQueryResult") != null);
            String products = run.lastCallback("onQueryResult");
            assertTrue(products, products.contains("\"productId\":\"gems_60\"") && products.contains("\"productId\":\"gems_300\""));

            // the store completes it: verified, delivered, the guest is asked to bind first
            BillingClient.testPaid = true;
            try {
                run.call("startPay", ORDER);
                until(run, () -> run.describe().contains("Bind now"));
            } finally {
                BillingClient.testPaid = false;
            }
            JSONObject paid = run.server.orders().get(1);
            assertEquals(5, paid.getInt("pay_status"));
            assertEquals(4, paid.getInt("pay_game_status"));
            assertTrue(run.callbacks.stream().noneMatch(c -> c.startsWith("OMPayCallback.onSuccess")));
            run.tap("ace_btn_negative");
            assertEquals("OMPayCallback.onSuccess({\"payOrderNumber\":\"" + paid.getString("pay_order_number")
                            + "\",\"orderNumber\":\"" + paid.getString("order_number") + "\",\"userId\":\"" + userId
                            + "\",\"payType\":\"googlepay\",\"extend\":\"ext1\"})", run.lastCallback("onSuccess"));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // verifications cut off (a paid purchase, and one the store never completed) are sent
            // again at the next login; the paid one is delivered, the unpaid one dropped
            String unpaidNo = unpaid.getString("pay_order_number");
            com.meltatec.sdk.helper.PendingPayVerifyHelper.save(unpaidNo, receipt(userId, 1), "gems_60", "0.99", "USD", "ext1");
            run.call("startPay", ORDER);
            until(run, () -> run.server.orders().size() == 3);
            String neverPaidNo = run.server.orders().get(2).getString("pay_order_number");
            com.meltatec.sdk.helper.PendingPayVerifyHelper.save(neverPaidNo, receipt(userId, 0), "gems_60", "0.99", "USD", "ext1");
            run.closeScreens();
            run.launch();
            run.call("startLogin");
            until(run, () -> "{}".equals(KVUtils.getInstance("PAY_VERIFY").getString("pending_orders")));
            assertEquals(4, run.server.order(unpaidNo).getInt("pay_game_status"));
            assertEquals(8, run.server.order(neverPaidNo).getInt("pay_status"));
        } finally {
            run.close();
        }
    }

    /**
     * Lets the app run in short steps until done holds (a server's answer may take a while on a
     * busy machine), at most about ten seconds of the app's time.
     */
    static void until(MGameRun run, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run.settle(1);
        }
        assertTrue(run.describe(), done.getAsBoolean());
    }

    /** A Google purchase of gems_60 by that user, as the store hands it over, in its state. */
    private static String receipt(String userId, int purchaseState) throws Exception {
        JSONObject purchase = new JSONObject().put("orderId", "GPA.test." + purchaseState).put("productId", "gems_60")
                .put("purchaseState", purchaseState).put("purchaseToken", UUID.randomUUID().toString())
                .put("obfuscatedAccountId", EncryptUtils.encryptMD5(userId));
        return new JSONObject().put("dataSignature", "sig").put("purchaseData", purchase.toString()).toString();
    }
}
