package hk.pelmerio.defender.mgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.meltatec.sdk.ui.pay.OMChooseWebActivity;
import com.meltatec.sdk.ui.pay.OMChoseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Which pay screen startPay opens, as the server's settings (read at login) say: with H5 pay
 * only, the pay choice screen offers H5 alone and sends the player to the pay page in the
 * browser, whose return link comes back through the deep link into that screen; with H5 pay
 * items, the web pay screen shows them and pays in its own browser. One test: the SDK keeps its
 * state in singletons that must start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MGameApplication.class)
public class MPayChoiceTest {

    @Test
    public void h5OnlyThenH5Items() throws Exception {
        MGameRun run = new MGameRun();
        try {
            run.server.setH5Pay(true);
            run.launch();
            run.steps("tap(ace_btn_positive);startLogin();tap(cb_protocol_login);tap(visitor_login_button)");

            MPayTest.until(run, () -> run.lastCallback("onSuccess") != null);

            // H5 alone: the order is made for h5 and its page opens outside the app
            run.call("startPay", MPayTest.ORDER);
            MPayTest.until(run, () -> run.dialog() != null);
            assertTrue(run.describe(), run.front() instanceof OMChoseActivity);
            JSONObject h5 = run.server.orders().get(0);
            assertEquals("h5", h5.getString("pay_way"));
            // the player pays on the page and its return link brings the pay screen back
            run.server.payH5(h5.getString("pay_order_number"));
            run.browse("omgsdk://sdk.pay.com/return?status=success&pay_order_number=" + h5.getString("pay_order_number"));
            MPayTest.until(run, () -> run.describe().contains("Bind now"));
            assertEquals(4, run.server.order(h5.getString("pay_order_number")).getInt("pay_game_status"));
            run.tap("ace_btn_negative");
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess").startsWith(
                    "OMPayCallback.onSuccess({\"payOrderNumber\":\"" + h5.getString("pay_order_number") + "\""));
            assertTrue(run.describe(), run.front() instanceof MGameActivity);

            // H5 pay items: the web pay screen lists them; the first is paid in its browser
            run.server.setH5Pay(false, "h5_wx", "h5_zfb");
            run.callbacks.clear();
            run.steps("startLogout;startLogin;tap(cb_protocol_login);tap(visitor_login_button)");
            MPayTest.until(run, () -> run.lastCallback("onSuccess") != null);
            run.call("startPay", MPayTest.ORDER);
            MPayTest.until(run, () -> run.front() instanceof OMChooseWebActivity);
            assertTrue(run.describe(), run.front() instanceof OMChooseWebActivity);
            // the phone has WeChat, whose H5 pay the first item is
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.applicationInfo = new ApplicationInfo();
            wechat.applicationInfo.packageName = wechat.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
            ((View) run.find("pay_channel_name_text").getParent()).performClick();
            MPayTest.until(run, () -> run.server.orders().size() == 2);
            JSONObject wx = run.server.orders().get(1);
            assertEquals("h5_wx", wx.getString("pay_way"));
            // the server keeps the order before it answers; the page opens once the app has the answer
            MPayTest.until(run, () -> run.describe().contains("/pay/h5/page?"));
            assertTrue(run.describe(), run.describe().endsWith("/pay/h5/page?pay_order_number=" + wx.getString("pay_order_number")));
            run.server.payH5(wx.getString("pay_order_number"));
            // the page, paid, goes to its return link
            WebView web = webView(run.front().getWindow().getDecorView());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sdk.pay.com/return?status=success");
            MPayTest.until(run, () -> run.describe().contains("Bind now"));
            assertEquals(4, run.server.order(wx.getString("pay_order_number")).getInt("pay_game_status"));
            run.tap("ace_btn_negative");
            assertTrue(run.lastCallback("onSuccess"), run.lastCallback("onSuccess").startsWith(
                    "OMPayCallback.onSuccess({\"payOrderNumber\":\"" + wx.getString("pay_order_number") + "\""));
        } finally {
            run.close();
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
