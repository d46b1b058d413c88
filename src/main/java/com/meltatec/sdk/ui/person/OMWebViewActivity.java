/*
 * Shows a web page in a full-size container with an optional title bar, and lets the page call
 * into the app through a bridge object exposed to scripts as "androidobj". The page passes JSON to
 * doAppAction, which parses it and re-dispatches the action on the main thread. There, "getToken"
 * answers a named script callback with player and device JSON, "exitWebView" closes the screen and
 * "handleBackPressed" takes over the back key. The public fields browserHandlesKey and pendingJs
 * are the state the bridge writes and onKeyDown reads.
 */
package com.meltatec.sdk.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.AppUtils;
import com.meltatec.omgbase.utils.DeviceUtils;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.browser.OMBrowser;
import com.meltatec.sdk.open.bean.MGameUserInfoBean;
import com.meltatec.sdk.ui.base.OMBaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OMWebViewActivity extends OMBaseActivity {

    /**
     * Set once in onCreate; both onKeyDown and the bridge's "getToken" reply go through it.
     */
    public OMBrowser browser;
    /**
     * True until the page sends "handleBackPressed"; nothing in this class sets it back, so from
     * then on the browser's own back handling is skipped for the rest of the activity's life.
     */
    public boolean browserHandlesKey = true;
    /**
     * Script run on the back key once the page has claimed it; holds the "handleBackPressed"
     * callback, which is null when the JSON had no "callback" key.
     */
    public String pendingJs = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_webview);

        String url = getIntent().getStringExtra("web_url");
        String title = getIntent().getStringExtra("web_title");
        boolean showActionBar = getIntent().getBooleanExtra("use_action_bar", true);

        RelativeLayout actionBar = findViewById(R.id.layout_action_bar);
        actionBar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(title);
        ImageButton btnBack = findViewById(R.id.btn_back);
        // The title-bar button goes through onBackPressed, a separate path from the key-event
        // handling in onKeyDown.
        btnBack.setOnClickListener(this::onBackClicked);

        FrameLayout container = findViewById(R.id.container);
        // The browser fills the container; while the action bar is visible the browser hides its
        // own back button, and with the bar gone it keeps it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 交给 OMBrowser 管理
        browser = OMBrowser.builder(this)
                .container(container, lp)        // 插入到容器
                .addJavaObject("androidobj", new JsInterface(this)) // JS 桥
                .hideBackButton(showActionBar)
                .loadUrl(url);                 // 加载地址
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), height -> onSoftInputChanged(height));
    }

    /**
     * Re-applies the base activity's hideSystemBars once the soft keyboard closes; any non-zero
     * height is ignored.
     */
    private void onSoftInputChanged(int height) {
        // height 为 0 表示软键盘已收起
        if (height == 0) {
            hideSystemBars();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default mode: the browser gets the key first via onBackKey, and whatever it does not
        // consume goes to normal activity handling.
        if (browserHandlesKey) {
            if (browser.onBackKey(keyCode)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Page-controlled mode: only the back key with a non-empty pending script is intercepted;
        // other keys, or a null or empty script, fall through.
        if (keyCode != KeyEvent.KEYCODE_BACK || TextUtils.isEmpty(pendingJs)) {
            return super.onKeyDown(keyCode, event);
        }
        // The key is consumed, so the activity does not finish here; closing is left to the page,
        // for example by sending "exitWebView".
        browser.getJsInterfaceLoader().quickCallJs(pendingJs);
        return true;
    }


    /**
     * JS 桥
     */
    public static class JsInterface {
        /**
         * Held weakly so the bridge, which the WebView keeps, does not pin a finished activity;
         * actions arriving after collection are dropped.
         */
        public final WeakReference<OMWebViewActivity> activityRef;

        public JsInterface(OMWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 游览器回调 Js
         */
        @JavascriptInterface
        public void doAppAction(String json) {
            // Called on the WebView's bridge thread rather than the UI thread, hence the hand-off
            // in handleAction. JSON without an "action" key is ignored and malformed JSON is only
            // logged.
            OMLog.log("游览器回调 JSON: " + json);
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("action")) {
                    String action = obj.getString("action");
                    String callback = obj.has("callback") ? obj.getString("callback") : null;
                    handleAction(action, callback);
                }
            } catch (Exception e) {
                OMLog.error("游览器回调 JSON 解析失败", e);
            }
        }

        private void handleAction(String action, String callback) {
            // finish and the reply script touch UI objects, so dispatch is queued on the
            // executor's main-thread runner; unknown action names do nothing.
            OMAppExecutors.getInstance().mainThread().execute(() -> dispatchAction(action, callback));
        }

        private void dispatchAction(String action, String callback) {
            OMWebViewActivity activity = activityRef.get();
            if (activity == null) return;
            switch (action) {
                case "getToken":
                    OMLog.log("Browser 执行获取用户数据");
                    // When nobody is logged in, no reply is sent and the page's callback never
                    // fires.
                    if (com.meltatec.sdk.config.OMSdkState.getInstance().isLogin()) {
                        OMLog.log("Browser 获取 JSON");
                        activity.getBrowser().getJsInterfaceLoader().quickCallJs(callback, buildUserInfo(activity));
                    } else {
                        OMLog.log("用户未登录");
                    }
                    break;
                case "exitWebView":
                    OMLog.log("Browser 执行退出");
                    activity.finish();
                    break;
                case "handleBackPressed":
                    OMLog.log("Browser 执行处理返回事件");
                    activity.browserHandlesKey = false;
                    activity.pendingJs = callback;
                    break;
            }
        }

        /**
         * Builds the "getToken" reply: player keys, including install_date, appear only when a
         * game role is stored, with null or empty values sent as "". Platform, version, device,
         * language, country, brand, OS and open id are always attempted. Any exception returns ""
         * because the string is assigned only after every put succeeds.
         */
        private String buildUserInfo(Context context) {
            String gson = "";
            try {
                JSONObject result = new JSONObject();
                MGameUserInfoBean userInfo = com.meltatec.sdk.config.OMSdkState.getInstance().getGameRole();
                if (userInfo != null) {
                    result.put("uid", TextUtils.isEmpty(userInfo.getPlayerId()) ? "" : userInfo.getPlayerId());
                    result.put("player_name", TextUtils.isEmpty(userInfo.getPlayerName()) ? "" : userInfo.getPlayerName());
                    result.put("server_id", TextUtils.isEmpty(userInfo.getServerId()) ? "" : userInfo.getServerId());
                    result.put("user_vip_lv", TextUtils.isEmpty(userInfo.getPlayerVip()) ? "" : userInfo.getPlayerVip());
                    result.put("all_spent", TextUtils.isEmpty(userInfo.getAllSpend()) ? "" : userInfo.getAllSpend());
                    result.put("30_day_spent", TextUtils.isEmpty(userInfo.getLast30Spend()) ? "" : userInfo.getLast30Spend());
                    result.put("current_level", TextUtils.isEmpty(userInfo.getPlayerLevel()) ? "" : userInfo.getPlayerLevel());
                    result.put("install_date", String.valueOf(com.meltatec.sdk.config.OMSdkState.getInstance().getFirstLoginTime()));
                } else {
                    OMLog.log("玩家数据为空");
                }
                result.put("platform", "Android");
                result.put("app_version", AppUtils.getAppVersionName());
                result.put("device", DeviceUtils.getModel());
                result.put("language", String.valueOf(DeviceUtils.getLanguageId()));
                result.put("country", DeviceUtils.getCountry());
                result.put("device_brand", DeviceUtils.getManufacturer());
                result.put("os", DeviceUtils.getSystemVersionName());
                result.put("sdk_open_id", com.meltatec.sdk.config.OMSdkState.getInstance().getUser().getUser_id());
                gson = result.toString();
            } catch (Exception e) {
                OMLog.error("玩家数据构建失败", e);
                e.printStackTrace();
            }
            OMLog.json(gson);
            return gson;
        }

    }

    private OMBrowser getBrowser() {
        return browser;
    }
}
