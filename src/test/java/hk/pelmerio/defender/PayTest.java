package hk.pelmerio.defender;

import static hk.pelmerio.defender.AccountTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velnedor.android.channels.GooglePayLibrary.MIDBase_GooglePay_GetSkuDetails;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * pay from the program's start through Google Play billing, against the server stand-in. The SDK
 * inits once per process, so the cases run in one launch: the refusals before an order, the
 * unpaid purchase, a server refusal, a paid purchase and a purchase re-reported on the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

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

    /** Calls pay (role level 15, VIP 4) and returns the pay callback it gave. */
    static JSONObject pay(GameRun run, String productId) throws Exception {
        int before = count(run, "pay");
        run.call("pay", productId, "Gems", "0.99", "1", "", "1", "USD", "http://127.0.0.1/deliver", "15", "4", "ext-1");
        await(run, "pay", before + 1);
        return message(run, "pay");
    }

    static int count(GameRun run, String method) {
        int n = 0;
        for (String line : run.unityMessages()) {
            if (line.contains("\"method\":\"" + method + "\"")) n++;
        }
        return n;
    }

    /** Waits up to 15 s until the game has had n callbacks of the method. */
    static void await(GameRun run, String method, int n) {
        for (int i = 0; i < 150 && count(run, method) < n; i++) {
            run.settle(100);
        }
        assertEquals("callbacks of " + method, n, count(run, method));
    }

    @Test
    public void payComesBackWithTheOrderTheServerIssued() throws Exception {
        run.call("init", "GameRoot", "OnSdk", "1.0.0");
        // Not logged in, then no role sent: refused before any order.
        assertEquals(0, pay(run, "gems_60").getInt("code"));
        run.call("login");
        await(run, "login", 1);
        assertEquals(0, pay(run, "gems_60").getInt("code"));
        assertTrue(run.server.orders().isEmpty());
        run.call("loginRole", "Hero", "r1001", "12", "3", "s1", "Server 1", "Guild");
        // The goods list fetched when billing connected tells in-app products from subscriptions.
        assertEquals("subs", MIDBase_GooglePay_GetSkuDetails.getInstance().getSkuType("hk.pelmerio.defender.monthcard"));
        assertEquals("inapp", MIDBase_GooglePay_GetSkuDetails.getInstance().getSkuType("hk.pelmerio.defender.gems60"));

        // The store stand-in leaves the purchase unfinished (cancelled): code 0 with the order.
        JSONObject pay = pay(run, "gems_60");
        assertEquals(0, pay.getInt("code"));
        JSONObject order = run.server.orders().get(0);
        assertEquals(order.getString("orderId"), pay.getJSONObject("data").getString("sdkOrderId"));
        assertEquals("gems_60", pay.getJSONObject("data").getString("payType"));
        assertEquals("15", order.getString("roleLevel"));
        assertEquals("4", order.getString("roleVipLevel"));
        assertEquals("r1001", order.getString("roleId"));
        assertEquals("created", order.getString("state"));

        // The server refuses an unknown product: no order, code 0 without an order id.
        pay = pay(run, "gems_999");
        assertEquals(0, pay.getInt("code"));
        assertEquals("", pay.getJSONObject("data").getString("sdkOrderId"));
        assertEquals(1, run.server.orders().size());

        // Paid: consumed, reported to order/callback, matched and delivered, code 1.
        BillingClient.testPaid = true;
        pay = pay(run, "gems_330");
        BillingClient.testPaid = false;
        assertEquals(1, pay.getInt("code"));
        order = run.server.orders().get(1);
        assertEquals(order.getString("orderId"), pay.getJSONObject("data").getString("sdkOrderId"));
        assertEquals("delivered", order.getString("state"));
        assertEquals("googlePlayPay", order.getString("payChannel"));
        assertTrue(order.getString("purchaseOrderId").startsWith("GPA."));
        assertTrue(owned(run).isEmpty());

        // The player pays the first order, but the game never sees the purchase (it stopped).
        // The next login consumes and reports it, with no pay callback.
        JSONObject user = run.server.users().get(0);
        buyInStore(run, "hk.pelmerio.defender.gems60", user.getString("userId"), run.server.orders().get(0).getString("orderId"));
        assertEquals(1, owned(run).size());
        run.call("logout");
        int pays = count(run, "pay");
        int logins = count(run, "login");
        run.call("login");
        // The login page logs the user in, as its script would.
        MIDAccountLoginWebview.getInstance(run.main).mWebView.callFromPage("invokeSdkLoginFinished", user.toString(), "page_login");
        await(run, "login", logins + 1);
        assertEquals(1, message(run, "login").getInt("code"));
        for (int i = 0; i < 100 && !"delivered".equals(run.server.orders().get(0).getString("state")); i++) {
            run.settle(100);
        }
        assertEquals("delivered", run.server.orders().get(0).getString("state"));
        assertTrue(owned(run).isEmpty());
        assertEquals(pays, count(run, "pay"));
    }

    private static BillingClient store(GameRun run) {
        BillingClient store = BillingClient.newBuilder(run.main).setListener((result, purchases) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) { }

            @Override
            public void onBillingServiceDisconnected() { }
        });
        return store;
    }

    /** Buys a product in the Play store stand-in from outside the app. */
    static void buyInStore(GameRun run, String productId, String userId, String orderId) {
        BillingClient store = store(run);
        List<ProductDetails> details = new ArrayList<>();
        store.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build())).build(),
                (result, list) -> details.addAll(list.getProductDetailsList()));
        run.settle(100);
        BillingClient.testPaid = true;
        store.launchBillingFlow(run.main, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build()))
                .setObfuscatedAccountId(userId).setObfuscatedProfileId(orderId).build());
        BillingClient.testPaid = false;
        run.settle(100);
    }

    /** In-app purchases the store stand-in holds, not consumed. */
    static List<Purchase> owned(GameRun run) {
        List<Purchase> owned = new ArrayList<>();
        store(run).queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (result, list) -> owned.addAll(list));
        run.settle(100);
        return owned;
    }
}
