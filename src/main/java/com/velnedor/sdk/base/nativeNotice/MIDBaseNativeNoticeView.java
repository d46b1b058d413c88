/*
 * Shows a full-screen dialog that loads a notice page into a JavaScript-bridge web view and gives
 * that page a set of named native handlers. show() stores the start type and listener, records the
 * notice host and loads the URL with the SDK's network headers. The inner web view client updates
 * the page host as each page starts, and it watches URLs for close and open-url events. When a
 * page from the notice host finishes loading, the client pushes a pageInit payload of SDK, user,
 * game and device data. closeDialog() destroys the web view, dismisses the dialog and reports the
 * start type and an optional URL to the listener.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.ui.MIDAccountWebview;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.net.MIDWebPageNet;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * Dialog builds its views in onCreate, which runs on the first show, and every invokeSdk* method
 * dereferences mBridgeWebView. For this reason show(int, String, SDKNoticeListener) calls
 * super.show() before it touches the web view.
 */
public class MIDBaseNativeNoticeView extends Dialog{
    /**
     * Set only by closeDialog. Once it is set, onPageFinished stops before sending pageInit or
     * handling close events.
     */
    private boolean isClose = false;
    /**
     * The type passed to show(). It is handed back to NoticeClose. In onReceivedError, a value of
     * 1 shows a local error page for most errors, and every other value closes the dialog.
     */
    private int startType;
    /**
     * Holds the most recent secondary web view opened by an openurl event of type "2". Each such
     * event replaces it with a new instance.
     */
    private MIDSpecifyingWebView mMIDSpecifyingWebView;
    /**
     * May be null. closeDialog checks it before reporting the close.
     */
    private SDKNoticeListener mSDKNoticeListener;
    private Context mContext;
    private ImageView mCloseImgBut;
    private BridgeWebView mBridgeWebView;
    private LinearLayout mLinearLayout;
    // The host of the notice that show() opened, and of the page now in the view: only the
    // notice's own pages get the SDK's data and requests.
    private String mNoticeHost;
    private String mPageHost;

    /**
     * The default theme is looked up by resource name at runtime, so the host app's resources must
     * define that style.
     */
    public MIDBaseNativeNoticeView(Context context) {
        super(context, MIDRhelperUtil.getStyleResIDByName(context, "midbase_dialog_style_nativenotice_notitle"));
        this.mContext = context;
    }

    public MIDBaseNativeNoticeView(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(this.getWindow());
        this.setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_nativenotice_layout"));
        // All three views are found by resource name. The layout must define these ids, because
        // the following lines call methods on each result.
        mLinearLayout = (LinearLayout)findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_nativenotice_bg_layout"));
        mCloseImgBut = (ImageView)findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_tip_close_btn"));
        mBridgeWebView = (BridgeWebView)findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_nativenotice_webview"));

        // Both the close button and the background layout close the dialog with a null URL, so
        // tapping the backdrop dismisses the notice.
        mCloseImgBut.setOnClickListener(this.mOnClickListener);
        mLinearLayout.setOnClickListener(this.mOnClickListener);

        // Has to run after mBridgeWebView is assigned above, because every handler registration
        // inside it calls a method on the web view.
        initWebview();
    }

    /**
     * Configures settings, caching and clients on the web view, then registers every bridge
     * handler the page may call by name.
     */
    private void initWebview(){
        mBridgeWebView.setBackgroundColor(0x7A); // set webview background-color
        mBridgeWebView.setVisibility(View.VISIBLE);
        mBridgeWebView.requestFocus(View.FOCUS_DOWN);
        // WebView timers are shared by every web view in the process. Resuming them here undoes
        // any pause made elsewhere.
        mBridgeWebView.resumeTimers();
        // A fixed text zoom of 100 keeps page text from following the system font-size setting.
        mBridgeWebView.getSettings().setTextZoom(100);

        // Every override only delegates to the default behaviour. Alerts, confirms, prompts and
        // progress are therefore handled exactly as a plain WebChromeClient handles them.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        mBridgeWebView.setWebChromeClient(wvcc);
        mBridgeWebView.setWebViewClient(new MIDBridgeWebViewClient());
        mBridgeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mBridgeWebView.getSettings().setSupportZoom(false);
        mBridgeWebView.getSettings().setBuiltInZoomControls(false);
        mBridgeWebView.getSettings().setLoadsImagesAutomatically(true);
        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        mBridgeWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        mBridgeWebView.setHorizontalScrollBarEnabled(false); // 水平不显示
        mBridgeWebView.getSettings().setAppCacheEnabled(true);
        // The same cacheDir/webviewCache path is rebuilt and deleted by clearWebviewCacheFile when
        // the page asks to clear the cache.
        String databasePath = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File webviewCacheDir = new File(databasePath);
        if(!webviewCacheDir.exists()){
            webviewCacheDir.mkdirs();
        }

        mBridgeWebView.getSettings().setAppCachePath(databasePath);//设置 Application Caches 缓存目录
        mBridgeWebView.getSettings().setDatabasePath(databasePath);
        // The cast to long happens before the multiplication, giving 1024 * 1024 * 5 = 5,242,880
        // bytes.
        mBridgeWebView.getSettings().setAppCacheMaxSize((long) 1024 * 1024 * 5);
        mBridgeWebView.getSettings().setDatabaseEnabled(true);
        mBridgeWebView.getSettings().setDomStorageEnabled(true);//启用或禁用DOM缓存
        mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an https page load some http subresources rather than blocking
        // all of them.
        mBridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Software rendering is used while the page loads. onPageFinished switches the view to a
        // hardware layer.
        mBridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mBridgeWebView.getSettings().setSavePassword(false);

        // The handler names registered here match the functionData list sent in callJS_pageInit. A
        // new handler needs an entry in both places so the page can discover it.
        invokeSdkEncryptData();
        invokeSdkDecodeData();
        invokeSdkNativeToast();
        invokeSdkCloseWebiew();
        invokeSdkQuitApp();
        invokeSdkGetCurrentUser();
        invokeSdkGetActivateInfo();
        invokeSdkCloseKeyboard();
        invokeSdkClipboardCopy();
        invokeSdkOPenKeyboard();
        invokeSdkClearAppcache();
        invokeSdkOpenWebview();

        invokeSdkActionLog();
        invokeSdkHttpRequest();
        invokeSdkReportEvent();
        invokeSdkGetHttpRequestHeader();
    }

    /**
     * Both clickable views lead to the same close with no URL. Any other view that uses this
     * listener does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCloseImgBut == v) {
                closeDialog(null);
            }else if(mLinearLayout == v){
                closeDialog(null);
            }
        }
    };

    /**
     * Destroys the web view, dismisses the dialog and tells the listener the start type and the
     * URL. The URL is non-null only when an openurl event of type "4" passes one. The client is
     * detached before destroy so no more page callbacks reach this dialog. Setting the field to
     * null makes the null checks in the client and in callJS_pageInit stop early.
     */
    protected void closeDialog(String url){
        Logs.i("MIDBaseSDKLog"," invokeSdkCloseWebiewinvokeSdkCloseWebiew ");
        isClose = true;
        MIDLoading.stop_Loading();
        if(mBridgeWebView != null){
            mBridgeWebView.setWebViewClient(null);
            mBridgeWebView.onPause();
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        // Dismissing happens before NoticeClose, so the listener runs with the dialog already
        // gone.
        dismiss();
        Logs.fi("MIDBaseSDKLog"," invokeSdkCloseWebiewinvokeSdkCloseWebiew startType = " + startType);
        if(mSDKNoticeListener != null){
            mSDKNoticeListener.NoticeClose(startType,url);
        }
    }

    /**
     * Opens the dialog and starts loading the URL. The first call to super.show() runs onCreate,
     * which creates the web view that loadUrl uses below. The user locale is applied before the
     * loading indicator reads its localized string, and it is applied again afterwards.
     */
    public void show(int type, String url, SDKNoticeListener listener) {
        super.show();
        if(MIDBaseDataCollector.getInstance().getmUserLocale()!= null){
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"),false);
        if(MIDBaseDataCollector.getInstance().getmUserLocale()!= null){
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }
        startType = type;
        mSDKNoticeListener = listener;
        // A transparent window background with -1 in both dimensions (MATCH_PARENT) makes the
        // dialog cover the whole screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setLayout(-1, -1);
        Logs.i("MIDBaseSDKLog"," MIDBaseNativeNoticeView show_webview URL = " + url);

        Logs.i("MIDBaseSDKLog","openNotice loginNoticePageUrl 语言 = " + MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"));
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_notice_open","打开公告","公告","公告","type:" + type + " url:" + url);

        try {
            mNoticeHost = mPageHost = Uri.parse(url).getHost();
            mBridgeWebView.loadUrl(url,MIDBaseDataCollector.getInstance().getNetHeader(null));
        } catch (ConcurrentModificationException e) {
            mBridgeWebView.loadUrl(url,null);
        } catch (Exception e) {

        }
    }

    /**
     * Only the field is cleared here; the web view is not destroyed. Later callbacks that check
     * mBridgeWebView for null then treat the view as gone.
     */
    @Override
    protected void onStop() {
        System.gc();
        super.onStop();
        if(mBridgeWebView != null){
            mBridgeWebView = null;
        }
    }

    /**
     * Steers navigation for the notice page: it updates mPageHost, handles URL-encoded events and
     * non-http schemes, and sends pageInit after a notice page finishes loading.
     */
    private class MIDBridgeWebViewClient extends WebViewClient {

        /**
         * Reset to false on every page start and set to true after pageInit is sent. This limits
         * pageInit to once per page load, even if onPageFinished fires more than once.
         */
        private boolean isPageStart = false;

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()) {//海外检查https证书
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
                MIDLoading.stop_Loading();
                closeDialog(null);
            }else{
                sslErrorHandler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (mBridgeWebView == null || view == null) {
                return true;
            }
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (url.startsWith("intent://")) {
                Intent intent = null;
                try {
                    // 转换
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // 执行
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Clearing the component and selector makes the Intent resolve by its action,
                    // data and categories, not by an explicit target written in the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);

                    MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                return true;
            }

            Logs.i("MIDBaseSDKLog","需要打开deeplink 连接");

            try {
                //DeepLink协议加载逻辑
                Uri uri = Uri.parse(url);
                // Any other scheme is sent as ACTION_VIEW. If no activity resolves it, the Intent
                // is aimed at a browser class by name. Any exception, such as no matching
                // activity, is caught and printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                //判断是否有系统应用响应此跳转意图
                if(intent.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
                    Logs.i("MIDBaseSDKLog","尝试打开deeplink 连接");
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                } else {
                    //兜底处理逻辑，交给系统浏览器打开
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mBridgeWebView == null || view == null) {
                return;
            }
            Logs.i("MIDBaseSDKLog","MIDBaseNativeNoticeView BridgeWebViewClient onPageStarted, url == " + url);
            isPageStart = false;
            mPageHost = Uri.parse(url).getHost();
            MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"),false);
            if (url.indexOf("event=close") != -1) {
                closeDialog(null);
            } else if (url.indexOf("event=openurl") != -1) {
                openUrlAnalysis(url);
            }else if(url.indexOf("exit://") != -1){
                closeDialog(null);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logs.i("MIDBaseSDKLog","MIDBaseNativeNoticeView start BridgeWebViewClient onPageFinished, url == " + url);
            if(mBridgeWebView != null){
                // 读取页面 oppage-usetype meta 并回调给 MIDBase_Meta
                mBridgeWebView.loadUrl("javascript:(" +
                        " function () { " +
                        "var resultSrc = ''; " +
                        "try {" +
                        "resultSrc = document.querySelector('meta[name=\"oppage-usetype\"]').getAttribute('content');" +
                        "}catch(e){ " +
                        "resultSrc = ''; " +
                        "} " +
                        "window.MIDBase_Meta.MetaCallback(resultSrc); " +
                        "})()");
            }

            // Switches from the software layer set in initWebview to hardware rendering now that
            // loading is done.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 开启硬件加速
            super.onPageFinished(view, url);
            if(isClose){
                return;
            }
            if(!isPageStart && isNoticePage()){
                callJS_pageInit();
                isPageStart = true;
            }
            Logs.i("MIDBaseSDKLog","MIDBaseNativeNoticeView  BridgeWebViewClient onPageFinished, url == " + url);

            // File URLs such as the local error page can ask to close by carrying "event=close".
            // onPageStarted also closes on that text for any URL, so this is a second check at the
            // end of the load.
            if (url.startsWith("file://") && url.indexOf("event=close") != -1) {
                //web页面要求关闭
                closeDialog(null);
            }
            // The delay is in milliseconds, on the Handler of the thread running this callback.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    MIDLoading.stop_Loading();
                }
            }, 2);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logs.i("MIDBaseSDKLog","BridgeWebViewClient onReceivedError, errorCode =  " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            if(startType == 1){

                if(errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME){
                    closeDialog(null);
                }else{
                    // Loading the error page fires onPageStarted again, which replaces mPageHost
                    // with the error page's host.
                    webView.loadUrl("file:///android_asset/wpmidbase_html/midsdk_error.html?localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
                }

            }else{
                closeDialog(null);
            }
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail","登录公告异常","公告","公告","公告展示异常 onReceivedError errorCode:"+errorCode+",description:"+description+",failingUrl:"+failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logs.i("MIDBaseSDKLog","BridgeWebViewClient onReceivedHttpError, errorCode = " + request.getMethod() + " he = " + request.getRequestHeaders() + " description = " + errorResponse.getReasonPhrase() + " ,getEncoding = " + errorResponse.getEncoding() + " getMimeType = " + errorResponse.getMimeType() + " ,code =" + errorResponse.getStatusCode() + " failingUrl = " + view.getUrl());
        }

    }

    /**
     * Builds a JSON object with sdkData, userData, gameData, deviceData, initData, cpuInfo,
     * deviceAndroidId, loginResultData and functionData. It sends that object, encoded with
     * WebViewDataEnCode, to the page's "pageInit" handler. An exception stops filling partway, and
     * whatever was built so far is still sent. A failed package lookup comes first, so in that
     * case the page receives "{}".
     */
    protected void callJS_pageInit(){
        Logs.i("MIDBaseSDKLog","  MIDJsWebviewBase  callJS_pageInit ");
        // Most sdkData, userData and deviceData values come from this header map. With org.json,
        // putting a null value removes the key, so a header that is absent from the map is simply
        // left out of the payload.
        HashMap<String, String> headerNet = MIDBaseDataCollector.getInstance().getNetHeader(null);
        JSONObject infoJson = new JSONObject();

        JSONObject sdkdataJson = new JSONObject();
        JSONObject userdataJson = new JSONObject();
        JSONObject gamedataJson = new JSONObject();
        JSONObject devicedataJson = new JSONObject();
        JSONObject loginresultdataJson = new JSONObject();
        JSONArray functiondataJson = new JSONArray();

        String gameName = "";
        try {
            Context mcActivity = MIDBaseDataCollector.getInstance().getmActivity();
            PackageManager packageManager = mcActivity.getPackageManager();
            // The game name is the application label of the SDK's activity package.
            PackageInfo packageInfo = packageManager.getPackageInfo(mcActivity.getPackageName(), 0);
            CharSequence labelCharSequence = packageInfo.applicationInfo.loadLabel(mcActivity.getPackageManager());
            gameName = labelCharSequence.toString();

            sdkdataJson.put("devicePlatformId","0");
            sdkdataJson.put("opid", headerNet.get("opid"));
            sdkdataJson.put("advertising",headerNet.get("advertising_id"));
            sdkdataJson.put("oService",headerNet.get("oService"));
            sdkdataJson.put("deviceGroupId",headerNet.get("deviceGroupId"));
            sdkdataJson.put("localeId", headerNet.get("localeId"));
            sdkdataJson.put("oChannel", headerNet.get("oChannel"));
            sdkdataJson.put("version",headerNet.get("version"));
            sdkdataJson.put("gameType",headerNet.get("gameType"));
            sdkdataJson.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
            sdkdataJson.put("ucenterCoreUrl",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
            sdkdataJson.put("bcenterUrl",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
            sdkdataJson.put("statisUrl",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
            sdkdataJson.put("sdkLogSwitch",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));
            // These constants are fixed for this call: devicePlatformId is "0" and actionId is
            // "01".
            sdkdataJson.put("actionId","01");
            sdkdataJson.put("nativeLanguage", getCurrentLocale());
            // Orientation is sent as the string "landscape" or "portrait".
            sdkdataJson.put("screenOrientation",MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())?"landscape":"portrait");
            sdkdataJson.put("pushServerUrl",MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
            sdkdataJson.put("identityAuthUrl",MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
            sdkdataJson.put("debug",Logs.isShowLog);
            sdkdataJson.put("forceBindUIShowSwitch",MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
            sdkdataJson.put("sandBoxSwitch",MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
            sdkdataJson.put("forceIdentityAuthBindSwitch",String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth()));
            sdkdataJson.put("promptNotistyle",String.valueOf(MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle()));
            sdkdataJson.put("loginWayList",MIDBaseDataCollector.getInstance().getNetInitData().getLoginWayList());

            infoJson.put("sdkData",sdkdataJson);

            userdataJson.put("sessionId",headerNet.get("sessionId"));
            userdataJson.put("oUser",headerNet.get("oUser"));
            userdataJson.put("userName",headerNet.get("userName"));
            userdataJson.put("palmId",headerNet.get("palmId"));
            userdataJson.put("userPhone",headerNet.get("userPhone"));
            userdataJson.put("userEmail",headerNet.get("userEmail"));
            infoJson.put("userData",userdataJson);

            gamedataJson.put("gameName",gameName);
            gamedataJson.put("oServer",headerNet.get("oServer"));
            gamedataJson.put("oRole",headerNet.get("oRole"));
            gamedataJson.put("oRoleName",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            infoJson.put("gameData",gamedataJson);

            // The device field is the MAC value with "|0|0" appended. idfa and device_IDFV below
            // are always sent as "0".
            devicedataJson.put("device",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")) + "|0|0");
            devicedataJson.put("deviceIM",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
            devicedataJson.put("workNetType",MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));
            devicedataJson.put("networkSubType",MIDSDKUtils.getNetWorkSubType(mContext));
            devicedataJson.put("oUa",MIDBaseDataCollector.getInstance().getOriginalOuaID());
            devicedataJson.put("mac",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            devicedataJson.put("idfa","0");
            devicedataJson.put("device_IDFV","0");
            devicedataJson.put("deviceUniqueId",headerNet.get("deviceUniqueID"));
            devicedataJson.put("ISEmulator",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().isEmulator()));
            devicedataJson.put("sdkheaderversion","2.0");
            devicedataJson.put("excode",headerNet.get("excode"));
            infoJson.put("deviceData",devicedataJson);

            infoJson.put("initData",MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());

            infoJson.put("cpuInfo",MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_cpuinfo"));
            infoJson.put("deviceAndroidId",MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_androidid")));

            // The login result section always carries the same fixed values: empty error fields
            // and status "1".
            loginresultdataJson.put("errorCode","");
            loginresultdataJson.put("errorDesc","");
            loginresultdataJson.put("status","1");
            infoJson.put("loginResultData",loginresultdataJson);

            // Lists the handler names registered in initWebview, in the same order, so the page
            // can tell which native calls exist.
            functiondataJson.put("invokeSdkEncryptData");
            functiondataJson.put("invokeSdkDecodeData");
            functiondataJson.put("invokeSdkNativeToast");
            functiondataJson.put("invokeSdkCloseWebiew");
            functiondataJson.put("invokeSdkQuitApp");
            functiondataJson.put("invokeSdkGetCurrentUser");
            functiondataJson.put("invokeSdkGetActivateInfo");
            functiondataJson.put("invokeSdkCloseKeyboard");
            functiondataJson.put("invokeSdkClipboardCopy");
            functiondataJson.put("invokeSdkOPenKeyboard");
            functiondataJson.put("invokeSdkClearAppcache");
            functiondataJson.put("invokeSdkOpenWebview");
            functiondataJson.put("invokeSdkActionLog");
            functiondataJson.put("invokeSdkHttpRequest");
            functiondataJson.put("invokeSdkReportEvent");
            functiondataJson.put("invokeSdkGetHttpRequestHeader");

            infoJson.put("functionData",functiondataJson);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog","MIDJsWebviewBase callJS == " + e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog","MIDJsWebviewBase callJS == " + e.toString());
        }

        Logs.i("MIDBaseSDKLog"," Init length = " + infoJson.toString().length());
        if(mBridgeWebView != null){
            // The page's reply is only logged. Nothing here depends on what pageInit returns.
            mBridgeWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(infoJson.toString()), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                    Logs.i("MIDBaseSDKLog","pageInit CallBackFunction  == " + s);
                }
            });
        }
    }

    protected void invokeSdkEncryptData() {
        // Decodes the argument. An empty result is answered with a plain empty string. Any other
        // result is encrypted with EncryptToDESFromKey and encoded for the page. The empty reply
        // is not passed through WebViewDataEnCode, unlike the decode handler below.
        mBridgeWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {

                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);

                if(MIDSDKUtils.isEmpty(arg)){
                    String mCallback = "";
                    callBackFunction.onCallBack(mCallback);
                    return;
                }else{
                    arg = MIDSDKUtils.WebViewDataEnCode(MIDSDKUtils.EncryptToDESFromKey(arg));
                    callBackFunction.onCallBack(arg);
                    return;
                }
            }

        });
    }

    protected void invokeSdkDecodeData() {
        // Mirror of the encrypt handler. Empty input becomes "", other input is decrypted with
        // DecryptByDESFromKey, and both cases are encoded before the reply.
        mBridgeWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);
                if(!MIDSDKUtils.isEmpty(arg)){
                    arg = MIDSDKUtils.DecryptByDESFromKey(arg);
                }else{
                    arg = "";
                }
                arg = MIDSDKUtils.WebViewDataEnCode(arg);

                callBackFunction.onCallBack(arg);
            }

        });
    }

    protected void invokeSdkNativeToast() {
        // Shows the decoded text as a short toast on the SDK's activity and always replies with
        // encoded "true".
        mBridgeWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),arg,Toast.LENGTH_SHORT);
                arg = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg);
            }
        });
    }

    protected void invokeSdkCloseWebiew() {
        // Closes with a null URL and never calls the callback, so the page gets no reply.
        mBridgeWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                closeDialog(null);
            }
        });
    }

    protected void invokeSdkQuitApp() {
        // Hands off to the data collector's exitGame and sends no reply to the page.
        mBridgeWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                MIDBaseDataCollector.getInstance().exitGame();
            }
        });
    }

    protected void invokeSdkClipboardCopy() {
        // Copies the decoded text to the clipboard under the label "text". It replies "true" after
        // copying, or "false" without touching the clipboard when the text is empty.
        mBridgeWebView.registerHandler("invokeSdkClipboardCopy", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);
                if(!MIDSDKUtils.isEmpty(arg)){
                    ClipboardManager cmb = (ClipboardManager) MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", arg));
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                }else{
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    protected void invokeSdkActionLog() {
        // Expects decoded JSON such as {"logId":"L1","paras":{"lv":5}}. getString turns each value
        // into a string, so params becomes {lv:"5"}. A missing logId or bad JSON throws, so
        // nothing is logged, but the reply is "true" in every case.
        mBridgeWebView.registerHandler("invokeSdkActionLog", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {

                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);

                HashMap<String, Object> params = new HashMap<String, Object>();

                if(!MIDSDKUtils.isEmpty(arg)){
                    try {
                        JSONObject argData = new JSONObject(arg);
                        String arg_logId = argData.getString("logId");
                        if(argData.has("paras")) {
                            JSONObject arg_params = argData.getJSONObject("paras");
                            for (Iterator iterator = arg_params.keys(); iterator.hasNext(); ) {
                                String arg_key = (String) iterator.next();
                                String arg_value = arg_params.getString(arg_key);
                                params.put(arg_key, arg_value);
                            }
                        }

                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog(arg_logId, "", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    private void invokeSdkHttpRequest(){

        // Only works for a notice-host page; for any other page it returns without replying. The
        // raw argument is parsed as JSON without WebViewDataDeCode. "url" and "method" are
        // required, while "data" and "headers" are optional.
        mBridgeWebView.registerHandler("invokeSdkHttpRequest", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog"," invokeSdkHttpRequest  start arg0 ："+arg0);
                if (!isNoticePage()) {
                    return;
                }

                try {
                    JSONObject argData = new JSONObject(arg0);
                    String arg_url = argData.getString("url");
                    String arg_method = argData.getString("method");
                    String arg_data = null;
                    JSONObject arg_headers = null;
                    if(argData.has("data")) {
                        arg_data = argData.getString("data");
                    }
                    if(argData.has("headers")) {
                        arg_headers = argData.getJSONObject("headers");
                    }

                    MIDWebPageNet mMIDWebPageNet = new MIDWebPageNet(MIDBaseDataCollector.getInstance().getmActivity(), new MIDWebPageNet.WebPageNet_Net_callback() {

                        @Override
                        public void Response(final String jsondata) {
                            // The reply carries status "1" with the body, or status "0" when the
                            // body is null. Because putting null removes the key, a null body
                            // leaves ResponseData out of the reply.
                            JSONObject callBackJson = new JSONObject();
                            try {
                                if(jsondata != null){
                                    callBackJson.put("status","1");
                                    callBackJson.put("ResponseData",jsondata);
                                }else{
                                    callBackJson.put("status","0");
                                    callBackJson.put("ResponseData",jsondata);
                                }
                                Logs.i("MIDBaseSDKLog"," invokeSdkHttpRequest  callBackFunction  callBackJson ："+callBackJson.toString());
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(callBackJson.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mMIDWebPageNet.startTask(arg_url, arg_method, arg_data, arg_headers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void invokeSdkReportEvent(){

        // Parses the raw argument as JSON with a required "event" string and a required "data"
        // object. "eventKey" is optional and defaults to the literal "eventKey". Parse failures
        // are only printed, and the reply is "true" either way.
        mBridgeWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog"," invokeSdkReportEvent  start arg0 ："+arg0);

                try {
                    JSONObject argData = new JSONObject(arg0);

                    String eventKey = "eventKey";

                    if(argData.has("eventKey")) {
                        eventKey = argData.getString("eventKey");
                    }

                    String event = argData.getString("event");
                    JSONObject data = argData.getJSONObject("data");

                    HashMap<String, Object> params = MIDSDKUtils.JsonObjectToHashMap(data);

                    MIDStatisticsEntry.getInstance().sendGameInfoLog(event,eventKey,params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * @Description 把SDK网络请求头返回给web页
     */
    private void invokeSdkGetHttpRequestHeader(){

        // Only works for a notice-host page. It copies every SDK header entry into one JSON object
        // and sends it encoded. A JSONException stops the copy, and the entries added so far are
        // still sent.
        mBridgeWebView.registerHandler("invokeSdkGetHttpRequestHeader", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog"," invokeSdkGetHttpRequestHeader  start arg0 ："+arg0);
                if (!isNoticePage()) {
                    return;
                }

                JSONObject result = new JSONObject();
                    try {
                        HashMap<String, String> Header = MIDBaseDataCollector.getInstance().getNetHeader(null);

                        Iterator<Map.Entry<String, String>> hit = Header.entrySet().iterator();
                        while (hit.hasNext()) {
                            Map.Entry<String, String> entry = hit.next();
                            result.put(entry.getKey(), entry.getValue());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(result.toString()));

            }
        });
    }

    /**
     * True only when the page's host equals the notice host exactly. For example, with notice host
     * "a.b", navigating to "c.d" gives false, and a null notice host always gives false.
     */
    private boolean isNoticePage() {
        return mNoticeHost != null && mNoticeHost.equals(mPageHost);
    }

    protected void invokeSdkGetCurrentUser() {
        // Only works for a notice-host page. It sends the current user info, converted by
        // MIDAccountWebview.JSpraseToBaseInfo, as encoded JSON.
        mBridgeWebView.registerHandler("invokeSdkGetCurrentUser", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (!isNoticePage()) {
                    return;
                }
                JSONObject baseInfo = MIDAccountWebview.JSpraseToBaseInfo(MIDBaseDataCollector.getInstance().getUserInfo());
                String jsdata = baseInfo.toString();
                String arg = MIDSDKUtils.WebViewDataEnCode(jsdata);
                Logs.i("MIDBaseSDKLog","invokeSdkGetCurrentUser  userinfo = " + jsdata);
                callBackFunction.onCallBack(arg);
            }
        });
    }

    protected void invokeSdkGetActivateInfo() {
        // Only works for a notice-host page. It replies with the activation code and token id from
        // the init data. A JSON error still sends whatever was put before it.
        mBridgeWebView.registerHandler("invokeSdkGetActivateInfo", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (!isNoticePage()) {
                    return;
                }
                JSONObject mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("activateCode",MIDBaseDataCollector.getInstance().getNetInitData().getActivateCode());
                    mJSONObject.put("activateTokenId",MIDBaseDataCollector.getInstance().getNetInitData().getActivateTokenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(mJSONObject.toString()));
            }
        });
    }

    protected void invokeSdkCloseKeyboard() {
        // Hides the soft keyboard through the web view's application window token, but only when
        // the input method manager reports itself active. The reply is "true" either way.
        mBridgeWebView.registerHandler("invokeSdkCloseKeyboard", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Context pContext = mBridgeWebView.getContext();
                InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(mBridgeWebView.getApplicationWindowToken(), 0);
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkOPenKeyboard() {
        // Forces the soft keyboard onto the web view only when the input method manager is not
        // active. The reply is "true" either way.
        mBridgeWebView.registerHandler("invokeSdkOPenKeyboard", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Context pContext = mBridgeWebView.getContext();
                InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(!imm.isActive()){
                    imm.showSoftInput(mBridgeWebView,InputMethodManager.SHOW_FORCED);
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkClearAppcache() {
        // Clears the web view's state and the related files on disk, then replies "true".
        mBridgeWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                clearWebViewCache();
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkOpenWebview() {
        // Expects decoded JSON with "url", "closeCurrentWebview" and "navbarView", all three
        // required. A missing key or bad JSON replies "false". If closeCurrentWebview is "1", this
        // dialog closes before the new web view opens. A navbarView of "0" hides the tab bar, and
        // any other value shows it.
        mBridgeWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog"," MIDJsWebviewBase invokeSdkOpenWebview arg0 = " + arg);

                try {
                    JSONObject obj = new JSONObject(arg);
                    // The URL arrives URL-encoded inside the JSON. The one-argument decode uses
                    // the platform default charset.
                    String url = URLDecoder.decode(obj.getString("url"));
                    String closeCurrentWebviewstr = obj.getString("closeCurrentWebview");
                    String navbarViewStr = obj.getString("navbarView");

                    if(closeCurrentWebviewstr.equals("1")){
                        closeDialog(null);
                    }

                    boolean tabflag = true;
                    if(navbarViewStr.equals("0")){
                        tabflag = false;
                    }

                    Logs.i("MIDBaseSDKLog"," MIDJsWebviewBase invokeSdkOpenWebview webUrl = " + url + ", tabflag=" + tabflag);

                    MIDWebViewEntry.getInstance().OpenSpecificWebView(url,tabflag);
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog","MIDJsWebviewBase  e="+e);
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    /**
     * Clears the web view's own cache, history, form data, focus, find matches and SSL choices,
     * then deletes the cache files, cookies and databases.
     */
    private void clearWebViewCache() {
        //清理Webview缓存数据
        mBridgeWebView.clearCache(true);
        mBridgeWebView.clearHistory();
        mBridgeWebView.clearFormData();
        mBridgeWebView.clearDisappearingChildren();
        mBridgeWebView.clearFocus();
        mBridgeWebView.clearMatches();
        mBridgeWebView.clearSslPreferences();
        clearWebviewCacheFile();
    }

    private void clearWebviewCacheFile() {
        // Recursively deletes the whole cache directory, which includes the webviewCache
        // subdirectory. When this succeeds, the later delete of webviewCache only logs that it was
        // not found.
        deleteFile(mContext.getCacheDir());
        // Both cookie removals run with a null callback, so their results are ignored.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);

        try {
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        }catch (Exception e){
            e.printStackTrace();
        }

        File webviewCacheDir = new File(mContext.getCacheDir().getAbsolutePath()+"/webviewCache");
        deleteFile(webviewCacheDir);

        // getDir creates the directory if it does not exist, so this call always returns a path
        // that deleteFile can then remove.
        File webviewDir = mContext.getApplicationContext().getDir("webview", Context.MODE_PRIVATE);
        deleteFile(webviewDir);
    }

    /**
     * Deletes recursively, children first, because File.delete cannot remove a directory that
     * still has entries. A path that does not exist is only logged.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    Logs.i("MIDBaseSDKLog","BridgeWebViewClient webviewCacheDir deleteFiledeleteFile i  == "+i+" path = " + files[i].getAbsolutePath());
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }else{
            Logs.i("MIDBaseSDKLog","BridgeWebViewClient webviewCacheDir deleteFile exists ");
        }
    }

    /**
     * Reads an asset from the SDK's activity into a buffer sized by available(), then returns it
     * Base64-encoded as a UTF-8 string. Any failure returns "". The stream is closed in every case
     * it was opened.
     */
    public String getFile_Assets_Base64(String path) {
        String temp = "";
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(path);
            int lenght = is.available();
            buffer = new byte[lenght];
            is.read(buffer);
            temp = new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * web页点击返回时的处理
     */
    protected boolean pageBack(){

        Logs.i("MIDBaseSDKLog","pageBack  start");
        // Lets the page decide what the back key does. The page's reply is decoded, and only the
        // exact string "false" closes the dialog; any other reply leaves it open.
        mBridgeWebView.callHandler("pageBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                s = MIDSDKUtils.WebViewDataDeCode(s);
                Logs.i("MIDBaseSDKLog","pageInit CallBackFunction  == " + s);
                if(s.equals("false")) {
                    closeDialog(null);
                }
            }
        });

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog"," webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        if(event.getAction() == KeyEvent.ACTION_UP){
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                pageBack();
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                Logs.i("MIDBaseSDKLog","dispatchKeyEvent  按下了");
                return true;
            }
        }else if(event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE){
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
                return true;
            }
        }else{
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                return true;
            }
        }


        return super.dispatchKeyEvent(event);
    }

    /**
     * @Description 设置控件自适应
     * @param targetView 目标View
     * @param targetWidth 目标宽度 targetWidth 大于0会按照该值计算高度
     * @param sizeWidth 尺寸宽度（比如图片的宽度）
     * @param sizeHeight 尺寸高度（比如图片的高度）
     */
    public static void setWidthHeightWithRatio(View targetView,int targetWidth,int sizeWidth,float sizeHeight){

        // Sizes the view so that its height follows the given aspect ratio. For example,
        // targetWidth 0 with a view 600 wide and a size of 300x150 gives (600 * 150) / 300 = 300.
        // When targetWidth is 0 or less and the view has not been laid out, getWidth returns 0 and
        // the height becomes 0.
        int screenWidth = targetWidth;

        if(targetWidth <= 0){
            screenWidth = targetView.getWidth();//第一步获取控件宽度
        }

        float screenHeight = (screenWidth * sizeHeight) / sizeWidth;//第二步设置宽高比

        ViewGroup.LayoutParams layoutParams= targetView.getLayoutParams();//第三步获取控件布局参数

        Logs.i("MIDBaseSDKLog"," setWidthHeightWithRatio width = " + screenWidth + " height = " + screenHeight + " layoutParams = " + layoutParams);
        // Without layout params there is nothing to resize, so only the computed values are
        // logged.
        if(layoutParams != null){
            layoutParams.height = (int)screenHeight;
            layoutParams.width = screenWidth;
            targetView.setLayoutParams(layoutParams);//第四步设置宽高
        }
    }

    private void openUrlAnalysis(String callback){
        Logs.i("MIDBaseSDKLog"," openUrlAnalysis  url == " + callback);

        // Splits on the literal "event=openurl|" (the pipe is escaped for the regex) and takes the
        // text after it. A URL that contains "event=openurl" without the pipe gives one piece and
        // returns here.
        String[] imgdata = callback.split("event=openurl\\|");
        if (imgdata.length < 2) {
            return;
        }


        try {
            // The payload is URL-encoded JSON such as {"url":"...","type":"2"}. Type "2" opens the
            // URL in an in-app web view, "3" in the external browser, and "4" closes this dialog
            // and passes the URL to the listener. Any other type does nothing, and a missing key
            // is only printed.
            String deCode_Opendetail = URLDecoder.decode(imgdata[1],"UTF-8");
            Logs.i("MIDBaseSDKLog"," openUrlAnalysis Opendetail = " + deCode_Opendetail);

            JSONObject gameDesData = new JSONObject(deCode_Opendetail);

            String gameDesUrl = gameDesData.getString("url");
            String gameDesstyle = gameDesData.getString("type");
            Logs.i("MIDBaseSDKLog"," analysisUrlData gameDesUrl = " + gameDesUrl);

            if(gameDesstyle.equals("2")){//2表示将url在应用内web容器方式打开
                showSpecifyWebview(gameDesUrl);
            }else if(gameDesstyle.equals("3")){//3表示将url引导用户使用外部浏览器方式打开
                MIDSDKUtils.openBrower(gameDesUrl);
            }else if(gameDesstyle.equals("4")){//4表示关闭当前公告页面，并把url交给关闭回调
                closeDialog(gameDesUrl);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void showSpecifyWebview(String gameDesUrl) {
        // Creates a new secondary web view on the SDK's activity each time, with a close callback
        // that only logs.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true, mClose_callback);
        mMIDSpecifyingWebView.show_webview(gameDesUrl,null);
    }

    /**
     * The secondary web view reports its close here. Only a log line is written; this dialog's
     * state does not change.
     */
    private MIDJsWebviewBase.MID_Webview_Base_Close_callback mClose_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {

        @Override
        public void Close_Webview() {

            Logs.i("MIDBaseSDKLog","MIDBaseNativeNoticeDetiles MID_Webview_Base_Close_callback Close_Webview ");

        }
    };

    /**
     * 系统获取当前语言为运行sdk语言
     */
    private String getCurrentLocale() {
        // Uses the header user locale when it is set, otherwise the SDK's default locale. The
        // result is sent to the page as nativeLanguage.
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale())) {
            return MIDSDKUtils.getLocale();
        }
        return MIDBaseDataCollector.getInstance().getHeaderUserLocale();
    }

    /**
     * Called from closeDialog with the start type given to show and a URL, which is non-null only
     * for an openurl event of type "4".
     */
    public interface SDKNoticeListener{

        void NoticeClose(int type,String url);
    }

}
