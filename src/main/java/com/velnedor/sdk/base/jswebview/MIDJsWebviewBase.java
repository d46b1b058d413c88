package com.velnedor.sdk.base.jswebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDPayEntry;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountWebview;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.callback.MIDSelectServerCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.net.MIDWebPageNet;
import com.velnedor.sdk.base.opservice.MIDOpServiceActivity;
import com.velnedor.sdk.base.opservice.MIDOpServiceUpdateImageModel;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsMode;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.PhoneRomUtils;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class MIDJsWebviewBase extends Dialog {
    /**
     * Delay in milliseconds between pageInit and the watchdog message: 1000 * 60 = 60,000 ms, one
     * minute, unless a page load report or a local page cancels it first.
     */
    private static final long WebviewCleanCacheTime = 1000 * 60;
    protected Activity mActivity;
    /**
     * Chooses what a back key-up does in dispatchKeyEvent: true asks the page through pageBack,
     * false closes the dialog. MetaCallback sets it from the page's meta value after each load.
     */
    protected boolean isMIDSDK_Web = true;
    protected LinearLayout mBaseLayout;
    protected ImageView mClosebtn;
    public BridgeWebView mWebView;
    protected RelativeLayout mcloselayout;
    protected Runnable runnable;
    /**
     * Set by onReceivedError for every code except -10 and cleared again in onPageStarted; while
     * it is set, MetaCallback ignores the meta result, so the local error page never shows the
     * close bar or changes the layout.
     */
    protected boolean isError = false;
    /**
     * Callback kept from onShowCustomView; onHideCustomView calls it after removing the
     * full-screen view from mFramLayout.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCaalback;
    protected boolean isWebviewBaseOpen = false;  //是否属于打开状态，用于消息分发处理
    public FrameLayout mFramLayout; //视频播放所需要的容器
    protected View mCustomView;  //用于处理网页的ViewCallback
    protected MID_Webview_Base_Close_callback mClose_callback;
    public MIDSelectServerCallBack mmidSelectServerCallBack;
    /**
     * The url last passed to show_webview. It is only used in the text of the watchdog's debug
     * report.
     */
    private String webviewUrl;
    // The host of the url that show_webview opened, and of the page now in the view: only pages
    // of that host get the SDK's data and requests.
    private String mOpenedHost;
    /**
     * Updated from the url in onPageStarted on every navigation, while mOpenedHost changes only in
     * show_webview.
     */
    private String mPageHost;
    private Context mContext;
    /**
     * Sent to the page as loginResultData by callJS_pageInit. When null, a placeholder with empty
     * errorCode and errorDesc and status "1" is sent instead.
     */
    private JSONObject mloginResultData = null;
    /**
     * Sent as routerParams by callJS_pageInit, with the same placeholder as mloginResultData when
     * null. The value set when the page finishes loading is the one that goes out.
     */
    private JSONObject mRouterParams = null;

    /**
     * Read only in init, which runs from onCreate on the first show, so it has to be set before
     * show_webview is first called to choose the forum layout and its video frame.
     */
    public void setForumView(boolean forumView) {
        isForumView = forumView;
    }

    /**
     * Also read only in init: when true (the default) and the view is not a forum view, the window
     * gets FEATURE_NO_TITLE and is made fullscreen before the content is set.
     */
    public void setShowTitle(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    private boolean isForumView = false;

    private boolean isShowTitleBar = true;

    protected void showErrorHtml(WebView view) {
        Logs.i("MIDBaseSDKLog", "showErrorHtml 打开错误页面 ");
        view.loadUrl("file:///android_asset/wpmidbase_html/midsdk_error.html?localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
    }

    /**
     * Each constructor keeps the context, which init uses to look up the layout and views by name,
     * and which is later used for cache paths, the loading dialog and starting activities.
     */
    public MIDJsWebviewBase(Context context) {
        super(context);
        mContext = context;
    }

    public MIDJsWebviewBase(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * The close callback given here is called by closeDialog after dismiss;
     * setWebview_Base_Close_callback can replace it later.
     */
    public MIDJsWebviewBase(Context context, int themeResId, MID_Webview_Base_Close_callback close_callback) {
        super(context, themeResId);
        mContext = context;
        mClose_callback = close_callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls onCreate once, on the first show(), so init and the handler registration
        // happen there and not in the constructor.
        super.onCreate(savedInstanceState);
        this.init();
    }

    /**
     * closeDialog reads the field at close time, so the last callback set before closing is the
     * one called.
     */
    public void setWebview_Base_Close_callback(MID_Webview_Base_Close_callback close_callback) {
        mClose_callback = close_callback;
    }


    /**
     * Used by invokeSdkLauncherLogin on success, and by onReceivedError, which reports failure
     * code 23 when a url ending in /launcher/index fails to load.
     */
    public void setSelectServerCallBack(MIDSelectServerCallBack callback) {
        mmidSelectServerCallBack = callback;
    }

    /**
     * Takes effect in the next callJS_pageInit, so it has to be set before the opened page
     * finishes loading.
     */
    public void setRouterParams(JSONObject routerParams) {
        mRouterParams = routerParams;
    }

    public void init() {
        // Picks the layout, finds the views by resource name, hides the close bar and then sets up
        // the web view. The views found here are used by every later method, so this has to run
        // before show_webview loads anything.
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init start isForumView:" + isForumView);
        Logs.i("MIDBaseSDKLog", " mContext:" + mContext);
        // Only the forum layout contains the frame used for full-screen video; the standard layout
        // is used for every other view.
        if (isForumView){
            setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_forum_webview"));
        }else {
            if (isShowTitleBar){
                // Android requires window features to be requested before setContentView; calling
                // requestWindowFeature afterwards throws, so this order must stay.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                MIDSDKUtils.windowsFullscreen(getWindow());
            }
            setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_baseview_webview"));
        }

        //初始化控件
        mBaseLayout = (LinearLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_baseview_baselayout"));
        mClosebtn = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closebtn"));
        mcloselayout = (RelativeLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closelayout"));
        // The close bar stays hidden until MetaCallback reports a page without the "sdk2.0" meta
        // value.
        mcloselayout.setVisibility(View.GONE);
        mClosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBtnOnClick();
            }
        });
        // The layout must declare a BridgeWebView under this id, because every handler is
        // registered on this view.
        mWebView = (BridgeWebView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview"));
        if (isForumView){
            // Only the forum layout is searched for the frame; in other layouts mFramLayout stays
            // null, and the custom-view callbacks then do nothing beyond their super calls.
            mFramLayout = (FrameLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_frameLayout"));
        }
        // For non-forum views, when the locale id is not "05" and one of the three ROM or system
        // checks matches, the web view gets MATCH_PARENT parameters with a 3-pixel margin on every
        // side.
        if (!"05".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()) && !isForumView && ((PhoneRomUtils.isHarmonyOs() || MIDSDKSystemInfo.getInstance().isEmui() || MIDSDKSystemInfo.getInstance().isHuawei()))) {
            Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init 是华为设备。设置缩小");
            try {
                LinearLayout.LayoutParams marginParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                marginParam.setMargins(3, 3, 3, 3);
                mWebView.setLayoutParams(marginParam);
            } catch (Exception e) {
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase catch e:" + e);
            }
        }
        this.init_webview();
    }

    //初始化webview及提供给JS调用的接口
    @SuppressLint("SetJavaScriptEnabled")
    private void init_webview() {
        // Sets up the view, storage and the script bridge, then registers each named handler. The
        // watchdog in mHandler calls this again after clearWebViewCache on the same view, which
        // applies these settings and registers the handlers again.
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init_webview start ");
        // Colour 0 is fully transparent, so the dialog background shows through; MetaCallback
        // switches non-SDK pages to white.
        mWebView.setBackgroundColor(0);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // WebView timers are shared by all WebViews in the process, so this undoes any earlier
        // pauseTimers made elsewhere.
        mWebView.resumeTimers();
        // Fixes text scaling at 100 percent, so the system font-size setting does not change the
        // page layout.
        mWebView.getSettings().setTextZoom(100);
        mWebView.setWebChromeClient(wvcc);

        mWebView.setWebViewClient(new MIDSDKBridgeWebViewClient());

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false);//不支持
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false); //水平不显示

        mWebView.getSettings().setAppCacheEnabled(true);
        // Cache folder inside the app cache directory. clearWebviewCacheFile builds the same path
        // and deletes it, so both places must keep the same name.
        String webviewCacheDir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File file = new File(webviewCacheDir);
        // mkdirs also creates missing parent folders; this matters after clearWebviewCacheFile has
        // deleted the whole cache directory and the watchdog runs this method again.
        if (!file.exists()) {
            file.mkdirs();
        }
        mWebView.getSettings().setAppCachePath(webviewCacheDir);
        mWebView.getSettings().setDatabasePath(webviewCacheDir);
        // 1024 * 1024 * 5 = 5,242,880 bytes, a 5 MiB cap for the application cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // In compatibility mode the WebView decides which plain-HTTP content, such as images, an
        // HTTPS page may load, instead of blocking all of it.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebView.getSettings().setSavePassword(false);
        // Exposed to page script as window.MIDBase_Meta; the script injected in onPageFinished
        // calls its MetaCallback with the page's meta value.
        MID_Base_JavaScriptInterface mjsifile = new MID_Base_JavaScriptInterface();
        mWebView.addJavascriptInterface(mjsifile, "MIDBase_Meta");

        // Each invokeSdk* call below registers one named handler on the view. callJS_pageInit
        // sends a separate, hand-kept functionData list of names to the page, so a handler added
        // here also has to be added there if the page should see it.
        invokeSdkGameUpdateInfo();        //获取游戏的更新信息
        invokeSdkSetUpdatePrompt();        //设置更新信息弹出
        invokeSdkOpenBrowser();        //打开浏览器
        invokeSdkEncryptData();        //加密数据
        invokeSdkDecodeData();        //解密数据
        invokeSdkNativeToast();        //原生的toast
        invokeSdkCloseWebiew();        //关闭webview
        invokeSdkQuitApp();            //退出应用程序
        invokeSdkGetCurrentUser();    //获取当前账号
        invokeSdkGetActivateInfo();    //获取actID接口
        invokeSdkCloseKeyboard();    //关闭软键盘
        invokeSdkClipboardCopy();    //复制到剪贴板
        invokeSdkOPenKeyboard();        //打开软键盘
        invokeSdkUploadImg();        //上传图片
        invokeSdkClearAppcache();    //清空缓存文件
        invokeSdkIdentityAuthBindNotify();//实名认证客户端通知JS更换用户信息
        invokeSdkReloadSessionId();//获取一个新的SessionID
        invokeSdkDelUserByUserName();
        invokeSdkPageLoadNotify();//页面加载异常告知客户端方法
        invokeSdkPrintConsole();
        invokeSdkLogOut();//登出账号
        invokeSdkSwitchAccount();//切换账号
        invokeSdkGetStaticSource();//加载本地文件数据，本地图片或者编译的内容
        invokeSdkOpenWebview();//客户端打开特定的H5页面

        invokeSdkActivateNotify();//通知客户端actID 和 token
        invokeSdkUserBillingStatus();//用户知否付费
        invokeSdkUbiDnaId();//获取ubi DnaId
        invokeSdkPrivacySetNotify();//隐私协议设置通知
        invokeSdkPrivacySettingSet();//记录协议状态
        invokeSdkGetPromptInfo();//获取提示信息
        invokeSdkUbiPrivacySettingGet();//获得ubi76的隐私协议
        invokeSdkUbiPrivacySettingSet();//记录ubi76协议状态
        invokeSdkPrivacySettingGet();//获取协议版本与协议内容
        invokeSdkReportEvent();//上传事件
        // invokeSdkGetHttpRequestHeader and invokeSdkHttpRequest, like invokeSdkGetActivateInfo
        // and invokeSdkGetCurrentUser, only answer while isOpenedPage is true.
        invokeSdkGetHttpRequestHeader();
        invokeSdkGetThirdLoginSupportList();
        invokeSdkHttpRequest();//执行Http请求
        invokeSdkGetPluginIdList();
        invokeSdkCallOtherLoginAuthorize();  //调用其他登录
        invokeSdkGetConfigMessage();   //获取读取的值
        invokeSdkLauncherChangeProduct();  //launcher切换产品
        invokeSdkLauncherLogin();   //launcher登录
        invokeSdkOpenNotice();   //打开公告
        invokeSdkUserModifyNotify(); //修改用户信息
    }


    public void show_webview(String Url) {
        // Opens the url with no login result, so pageInit sends the placeholder loginResultData.
        show_webview(Url, null);
    }

    public void show_webview(String Url, JSONObject resultData) {
        Logs.i("MIDBaseSDKLog", "show_webview url 1: " + Url);
        // show() comes first: on the first call it runs onCreate and init, so mWebView exists
        // before loadUrl below. The dialog is therefore shown even when the url then turns out to
        // be empty.
        show();
        this.webviewUrl = Url;
        Logs.i("MIDBaseSDKLog", " showwebview url:" + Url);
        //记录mResultData
        mloginResultData = resultData;
        // Keeps an activity set earlier, otherwise takes the collector's; it is the activity the
        // loading dialog and the custom-view orientation changes use.
        if (mActivity == null) {
            mActivity = MIDBaseDataCollector.getInstance().getmActivity();
        }
        // An empty url leaves the dialog showing with nothing loaded, no loading dialog and no
        // host recorded.
        if (MIDSDKUtils.isEmpty(Url)) {
            return;
        }

        // Applies the user's locale to the activity before the loading text below is looked up, so
        // the text is in that language.
        if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }

        // The loading dialog is stopped 100 ms after onPageFinished, by closeDialog, or by the SSL
        // error path.
        MIDLoading.show_Loading(mActivity, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        this.setCanceledOnTouchOutside(false);
        isWebviewBaseOpen = true;
        Logs.i("MIDBaseSDKLog", " show_webview URL = " + Url);
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loadh5url", "打开H5页面", "其他", "其他", "url:" + Url);
        // Only urls ending in these two paths send the extra login-start points; both send
        // sdkclient_userlogin_start plus one event for the page type.
        if (Url.endsWith("/login/login_first")) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录", "url:" + Url);
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_firstloginpage_load", "打开首登页面", "注册登录", "注册登录", "url:" + Url);
        } else if (Url.endsWith("/login/login_switch")) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录", "url:" + Url);
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_switchloginpage_load", "打开切换登录页面", "注册登录", "注册登录", "url:" + Url);
        }

        // Both hosts start out equal, so handlers gated by isOpenedPage work on the first page;
        // onPageStarted then changes mPageHost on each navigation.
        mOpenedHost = mPageHost = Uri.parse(Url).getHost();
        // The SDK headers from getNetHeader are passed only with this first request; pages the
        // site navigates to later are loaded without them.
        mWebView.loadUrl(Url, MIDBaseDataCollector.getInstance().getNetHeader(null));
    }

    private boolean isOpenedPage() {
        // True only when both hosts are non-null and the same. After a navigation to another host,
        // or to a local page, gated handlers return without replying.
        return mOpenedHost != null && mOpenedHost.equals(mPageHost);
    }


    @Override
    protected void onStop() {
        Logs.i("MIDBaseSDKLog", " webviewbase onStop ");
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // System.gc only asks the runtime to collect; it does not wait for or force a collection.
        System.gc();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // A back key-up on an SDK page asks the page through pageBack; on any other page it
            // closes at once through closeBtnOnClick.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isMIDSDK_Web) {
                    pageBack();
                    return true;
                } else {
                    //非sdk的web页面直接关闭
                    closeBtnOnClick();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }
        } else {
            // Consuming the down and repeat events for back stops the default back handling from
            // running before the key-up reaches the branch above.
            if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) { //按下或多个
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //关闭webview
    protected void invokeSdkCloseWebiew() {
        // Runs an optional action named by the "type" field, then always closes. Example:
        // {"type":"toast","toastOptions":{"toastOptions":"Saved"}} shows "Saved" and then closes.
        // The handler never calls the page's callback.
        mWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiew data: " + data);
                // The literal text "null" is treated like no data, so the dialog simply closes.
                if (!MIDSDKUtils.isEmpty(data) && !data.equals("null")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        if (jsonObject.has("type")) {
                            String tempStr = jsonObject.getString("type");
                            if ("toast".equals(tempStr)) {
                                // The toast text sits in a nested object under a key of the same
                                // name; if either level is missing, the JSONException skips the
                                // toast but closeDialog below still runs.
                                JSONObject toastJsonObject = jsonObject.getJSONObject("toastOptions");
                                String toastOptions = toastJsonObject.getString("toastOptions");
                                if (!MIDSDKUtils.isEmpty(toastOptions)) {
                                    MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), toastOptions, Toast.LENGTH_SHORT);
                                }
                            } else if ("openPay".equals(tempStr)) {
                                //弹出支付页面
                                if (MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).getmProduct() != null) {
                                    // The payment form is reopened with the stored product only
                                    // when one is present; otherwise this type just closes.
                                    MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                                            MIDPayFormSdk(MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).getmProduct(), false);
                                }
                            } else if ("closePay".equals(tempStr)) {
                                // Reports payment failure with code 2 through the union callback
                                // before the dialog closes.
                                MIDBaseUnionCallBack.PaymentFail(2);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every path, including parse failures, so this bridge call always
                // closes the dialog.
                closeDialog();
            }
        });
    }

    protected void closeDialog() {
        // Order: the open flag is cleared and the loading dialog stopped, then dismiss leads to
        // onStop, which destroys mWebView, then the close callback runs and the shared
        // upload-image state is cleared. Code after a call to this method must not rely on
        // mWebView.
        Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew ");
        isWebviewBaseOpen = false;
        MIDLoading.stop_Loading();
        dismiss();
        if (mClose_callback != null) {
            mClose_callback.Close_Webview();
        }
        //上传截图框状态清空
        MIDOpServiceUpdateImageModel.getInstance().cleanUpdateImageModel();
    }

    //加密数据
    protected void invokeSdkEncryptData() {
        // Decodes the page's data, encrypts it with the DES helper's key and encodes the cipher
        // text for the page. Empty input returns a plain empty string with no encoding step.
        mWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                if (MIDSDKUtils.isEmpty(data)) {
                    function.onCallBack("");
                } else {
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode(MIDSDKUtils.EncryptToDESFromKey(data)));
                }
            }
        });
    }

    //解密数据
    protected void invokeSdkDecodeData() {
        // Reverse of invokeSdkEncryptData. Empty input skips decryption and returns the encoded
        // form of an empty string.
        mWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                String back = "";
                if (!MIDSDKUtils.isEmpty(data)) {
                    back = MIDSDKUtils.DecryptByDESFromKey(data);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(back));
            }
        });
    }

    protected void invokeSdkNativeToast() {
        // Shows whatever decoded text arrives as a short toast, even an empty one, and always
        // replies "true".
        mWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " invokeSdkNativeToast data:" + data);
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), data, Toast.LENGTH_SHORT);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkOpenBrowser() {
        // Starts an ACTION_VIEW intent for the decoded url from the dialog's context; "true" is
        // sent once startActivity returns.
        mWebView.registerHandler("invokeSdkOpenBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkOpenBrowser url = " + data);
                Uri uri = Uri.parse(data);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);    // 启动意图
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkQuitApp() {
        // Hands control to the collector's exitGame and sends no reply to the page.
        mWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MIDBaseDataCollector.getInstance().exitGame();
            }
        });
    }

    protected void invokeSdkClipboardCopy() {
        // Copies the decoded text as plain text labelled "text"; empty data copies nothing and
        // replies "false".
        mWebView.registerHandler("invokeSdkClipboardCopy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                if (!MIDSDKUtils.isEmpty(data)) {
                    ClipboardManager cmb = (ClipboardManager) MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", data));
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } else {
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }


    //获取SDK包里面更新信息
    @Deprecated
    protected void invokeSdkGameUpdateInfo() {
        // Replies with the stored update details and the app name as encoded JSON.
        // invokeSdkGetPromptInfo builds the same fields with a null check on the update info.
        mWebView.registerHandler("invokeSdkGameUpdateInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("updateType", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateType());
                    jsonObject.put("version", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionName());
                    jsonObject.put("versionCode", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionCode());
                    jsonObject.put("description", MIDBaseDataCollector.getInstance().getUpdateInfo().getHtmlData());
                    jsonObject.put("fileSize", MIDBaseDataCollector.getInstance().getUpdateInfo().getFileSize());
                    jsonObject.put("updateUrl", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateUrl());
                    jsonObject.put("name", MIDSDKUtils.getAppName(MIDBaseDataCollector.getInstance().getmActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    //设置更新信息弹出
    protected void invokeSdkSetUpdatePrompt() {
        // With "prompt" false, the given version is stored under mid_not_toast_version in the
        // default preferences; commit writes it before returning. Example:
        // {"version":"1.2","prompt":false} stores "1.2". The reply is "true" even when parsing
        // fails.
        mWebView.registerHandler("invokeSdkSetUpdatePrompt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkSetUpdatePrompt arg0 = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String version = jsonObject.getString("version");
                    boolean prompt = jsonObject.getBoolean("prompt");
                    Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkSetUpdatePrompt prompt = " + prompt);
                    if (!prompt) { //不再提醒
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MIDBaseDataCollector.getInstance().getmActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("mid_not_toast_version", version);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //上传图片
    protected void invokeSdkUploadImg() {
        // The op-service flag is reset each time this registration runs, that is on every
        // init_webview, so a later upload can start the activity again.
        MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(false);
        mWebView.registerHandler("invokeSdkUploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkUploadImg arg0 = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String uploadurl = jsonObject.getString("uploadurl");
                    String filesize = jsonObject.getString("filesize");
                    // Stores the upload url, size and the page's callback in the shared model;
                    // this handler never replies itself, so the reply has to come through that
                    // stored callback.
                    MIDOpServiceUpdateImageModel.getInstance().setUpdateImageInfo(uploadurl, filesize, function);
                    MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    boolean opServiceFlag = MIDOpServiceUpdateImageModel.getInstance().getOpServiceActFlag();
                                    Logs.i("MIDBaseSDKLog", "invokeSdkUploadImg checkFlag=, opServiceFlag=" + opServiceFlag);
                                    // The flag keeps a second request from starting another
                                    // MIDOpServiceActivity while it is already set; closeDialog
                                    // clears the model through cleanUpdateImageModel.
                                    if (!opServiceFlag) {
                                        Logs.i("MIDBaseSDKLog", "invokeSdkUploadImg startActivity");
                                        MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(true);
                                        Intent it = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), MIDOpServiceActivity.class);
                                        MIDBaseDataCollector.getInstance().getmActivity().startActivity(it);
                                    }
                                }
                            });
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog", "opservice updateImage e =" + e);
                }

            }
        });
    }

    //清空缓存文件夹
    protected void invokeSdkClearAppcache() {
        // Clears the view caches, cookies, databases and cache folders before replying "true", so
        // the page is answered only after the deletes have run.
        mWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                clearWebViewCache();
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //获取actID接口
    protected void invokeSdkGetActivateInfo() {
        // For a page whose host differs from the opened host, it returns without calling the
        // callback, so the page's callback never fires.
        mWebView.registerHandler("invokeSdkGetActivateInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isOpenedPage()) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("activateCode", MIDBaseDataCollector.getInstance().getNetInitData().getActivateCode());
                    jsonObject.put("activateTokenId", MIDBaseDataCollector.getInstance().getNetInitData().getActivateTokenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    /**
     * SDK初始化数据
     */
    protected void callJS_pageInit() {
        // Sends one object to the page's "pageInit" handler with sdkData, userData, gameData,
        // deviceData, initData, cpuInfo, deviceAndroidId, loginResultData, routerParams and
        // functionData, then starts the watchdog. If a JSON or package lookup error stops the
        // building early, the object built so far is still sent and the watchdog still starts.
        Logs.i("MIDBaseSDKLog", "  MIDJsWebviewBase  callJS_pageInit ");
        // Header values are read by key; a key missing from the map gives null, and org.json's put
        // with a null value removes the key, so that field is left out.
        HashMap<String, String> getHeader = MIDBaseDataCollector.getInstance().getNetHeader(null);
        JSONObject jsonTemp = new JSONObject();
        JSONObject sdkDataJson = new JSONObject();
        try {
            String packageName = MIDBaseDataCollector.getInstance().getmActivity().getPackageName();
            String gameName = "";
            PackageManager pm = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            gameName = applicationInfo.loadLabel(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()).toString();
            // devicePlatformId is always "0" and actionId always "01" here.
            sdkDataJson.put("devicePlatformId", "0");
            sdkDataJson.put("opid", getHeader.get("opid"));
            sdkDataJson.put("advertising", getHeader.get("advertising_id"));                                        //advertising_id
            sdkDataJson.put("oService", getHeader.get("oService"));
            sdkDataJson.put("deviceGroupId", getHeader.get("deviceGroupId"));
            sdkDataJson.put("localeId", getHeader.get("localeId"));
            sdkDataJson.put("oChannel", getHeader.get("oChannel"));
            sdkDataJson.put("version", getHeader.get("version"));
            sdkDataJson.put("gameType", getHeader.get("gameType"));
            sdkDataJson.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
            sdkDataJson.put("ucenterCoreUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
            sdkDataJson.put("bcenterUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
            sdkDataJson.put("statisUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
            sdkDataJson.put("sdkLogSwitch", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));
            sdkDataJson.put("actionId", "01");
            sdkDataJson.put("nativeLanguage", getCurrentLocale());
            sdkDataJson.put("olocalcode", MIDSDKUtils.getNotNull(MIDSDKUtils.getLocale()));
            // Reports "landscape" or "portrait" from the activity's current orientation at the
            // moment pageInit is built.
            sdkDataJson.put("screenOrientation", MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity()) ? "landscape" : "portrait");
            sdkDataJson.put("pushServerUrl", MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
            sdkDataJson.put("identityAuthUrl", MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
            sdkDataJson.put("debug", Logs.isShowLog);
            sdkDataJson.put("forceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
            sdkDataJson.put("sandBoxSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
            // Appending "" turns the number or boolean into a string, so the page receives text.
            sdkDataJson.put("forceIdentityAuthBindSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth() + "");
            sdkDataJson.put("promptNotistyle", MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle() + "");
            sdkDataJson.put("loginWayList", MIDBaseDataCollector.getInstance().getNetInitData().getLoginWayList());

            jsonTemp.put("sdkData", sdkDataJson);

            JSONObject userDataJson = new JSONObject();
            userDataJson.put("sessionId", getHeader.get("sessionId"));  //sessionId
            userDataJson.put("oUser", getHeader.get("oUser"));
            userDataJson.put("userName", getHeader.get("userName"));
            userDataJson.put("palmId", getHeader.get("palmId"));
            userDataJson.put("userPhone", getHeader.get("userPhone"));
            userDataJson.put("userEmail", getHeader.get("userEmail"));
            userDataJson.put("currentUserLoginType", MIDBaseDataCollector.getInstance().getCurrentUserLoginType());
            // Both user fields are only added when user info exists; without it userData has just
            // the header fields and the login type.
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
                userDataJson.put("loginForceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getUserInfo().getSpeedyLoginforceBindUIShowSwitch());
            }
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
                userDataJson.put("bindChannelIds", MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId());
            }
            jsonTemp.put("userData", userDataJson);

            JSONObject gameDataJson = new JSONObject();
            gameDataJson.put("gameName", gameName);
            gameDataJson.put("oServer", getHeader.get("oServer"));
            gameDataJson.put("oRole", getHeader.get("oRole"));
            gameDataJson.put("oRoleName", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            jsonTemp.put("gameData", gameDataJson);

            JSONObject deviceDataJson = new JSONObject();
            JSONObject properties = new JSONObject();
            properties.put("os.version", System.getProperty("os.version"));
            properties.put("android.os.Build.VERSION.INCREMENTAL", android.os.Build.VERSION.INCREMENTAL);
            properties.put("android.os.Build.VERSION.SDK_INT", android.os.Build.VERSION.SDK_INT);
            properties.put("android.os.Build.DEVICE", android.os.Build.DEVICE);
            properties.put("android.os.Build.MODEL", android.os.Build.MODEL);
            deviceDataJson.put("properties", properties);

            // The device field is the MAC value followed by "|0|0"; a MAC value m gives "m|0|0".
            deviceDataJson.put("device", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")) + "|0|0");
            deviceDataJson.put("deviceIM", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
            deviceDataJson.put("workNetType", MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));      //网络类型
            deviceDataJson.put("networkSubType", MIDSDKUtils.getNetWorkSubType(mContext));      //运营商
            deviceDataJson.put("oUa", MIDBaseDataCollector.getInstance().getOriginalOuaID());

            deviceDataJson.put("mac", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            deviceDataJson.put("idfa", "0");
            deviceDataJson.put("device_IDFV", "0");
            deviceDataJson.put("deviceUniqueId", getHeader.get("deviceUniqueID"));
            deviceDataJson.put("osVersion", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_firmwareos")));
            deviceDataJson.put("ISEmulator", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().isEmulator()));
            deviceDataJson.put("sdkheaderversion", "2.0");
            deviceDataJson.put("excode", getHeader.get("excode"));
            String bytesHumeChannelID = MIDBaseDataCollector.getInstance().getBytesHumeChannelID();
            // The literal "null" is sent as an empty string. equals is called on the value, so the
            // collector has to return a non-null string.
            deviceDataJson.put("bytesHumeChannelID", bytesHumeChannelID.equals("null") ? "" : bytesHumeChannelID);

            jsonTemp.put("deviceData", deviceDataJson);
            jsonTemp.put("initData", MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());
            jsonTemp.put("cpuInfo", MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_cpuinfo"));
            jsonTemp.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_androidid")));
            // 登录返回的数据
            if (mloginResultData == null) {
                JSONObject resultDataJson = new JSONObject();
                resultDataJson.put("errorCode", "");
                resultDataJson.put("errorDesc", "");
                resultDataJson.put("status", "1");
                jsonTemp.put("loginResultData", resultDataJson);
            } else {
                jsonTemp.put("loginResultData", mloginResultData);
            }
            if (mRouterParams == null) {
                JSONObject resultDataJson = new JSONObject();
                resultDataJson.put("errorCode", "");
                resultDataJson.put("errorDesc", "");
                resultDataJson.put("status", "1");
                jsonTemp.put("routerParams", resultDataJson);
            } else {
                jsonTemp.put("routerParams", mRouterParams);
            }
            // Names offered to the page as native functions. This list is kept by hand and is
            // separate from the registrations in init_webview.
            JSONArray nativeFunList = new JSONArray();
            nativeFunList.put("invokeSdkGameUpdateInfo");
            nativeFunList.put("invokeSdkSetUpdatePrompt");
            nativeFunList.put("invokeSdkOpenBrowser");
            nativeFunList.put("invokeSdkEncryptData");
            nativeFunList.put("invokeSdkDecodeData");
            nativeFunList.put("invokeSdkNativeToast");
            nativeFunList.put("invokeSdkCloseWebiew");
            nativeFunList.put("invokeSdkQuitApp");
            nativeFunList.put("invokeSdkGetCurrentUser");
            nativeFunList.put("invokeSdkGetActivateInfo");
            nativeFunList.put("invokeSdkCloseKeyboard");
            nativeFunList.put("invokeSdkClipboardCopy");
            nativeFunList.put("invokeSdkOPenKeyboard");
            nativeFunList.put("invokeSdkUploadImg");
            nativeFunList.put("invokeSdkClearAppcache");

            nativeFunList.put("invokeSdkIdentityAuthBindNotify");
            nativeFunList.put("invokeSdkReloadSessionId");
            nativeFunList.put("invokeSdkDelUserByUserName");
            nativeFunList.put("invokeSdkPageLoadNotify");
            nativeFunList.put("invokeSdkLogOut");
            nativeFunList.put("invokeSdkSwitchAccount");
            nativeFunList.put("invokeSdkLoginFinished");
            nativeFunList.put("invokeSdkLoginSuccess");
            nativeFunList.put("invokeSdkGetFastLoginDeviceId");
            nativeFunList.put("invokeSdkGetLoginedUsers");
            nativeFunList.put("invokeSdkDelUser");
            nativeFunList.put("invokeSdkUserModifyNickNameNotify");
            nativeFunList.put("invokeSdkUserModifyPasswordNotify");
            nativeFunList.put("invokeSdkUserBindNotify");
            nativeFunList.put("invokeSdkUserUpgradeNotify");
            nativeFunList.put("invokeSdkUserLogin");
            nativeFunList.put("invokeSdkUserUnBindNotify");
            nativeFunList.put("invokeSdkRegisterNotify");

            nativeFunList.put("invokeSdkGetOrderInfo");
            nativeFunList.put("invokeSdkOpenNativePay");
            nativeFunList.put("invokeSdkPayResult");

            nativeFunList.put("invokeSdkGetPromptInfo");
            nativeFunList.put("invokeSdkActivateNotify");
            nativeFunList.put("invokeSdkDownloadGame");
            nativeFunList.put("invokeSdkUnreadMessageStatus");

            nativeFunList.put("invokeSdkGetStaticSource");
            nativeFunList.put("invokeSdkOpenWebview");

            nativeFunList.put("invokeSdkThirdLogin");

            nativeFunList.put("invokeSdkUserBillingStatus");
            nativeFunList.put("invokeSdkUbiPrivacySettingGet");
            nativeFunList.put("invokeSdkUbiPrivacySettingSet");
            nativeFunList.put("invokeSdkUbiDnaId");
            nativeFunList.put("invokeSdkBindThirdUser");
            nativeFunList.put("invokeSdkPrivacySetNotify");
            nativeFunList.put("invokeSdkPrivacySettingSet");
            nativeFunList.put("invokeSdkPrivacySettingGet");
            nativeFunList.put("invokeSdkReportEvent");//上传统计事件
            nativeFunList.put("invokeSdkGetHttpRequestHeader");
            nativeFunList.put("invokeSdkGetThirdLoginSupportList");
            nativeFunList.put("invokeSdkHttpRequest");//执行Http请求
            nativeFunList.put("invokeSdkGetPluginIdList");
            nativeFunList.put("invokeSdkCallOtherLoginAuthorize");//调用其他登录
            nativeFunList.put("invokeSdkGetConfigMessage");//获取读取的值
            nativeFunList.put("invokeSdkLauncherChangeProduct");//launcher 切换
            nativeFunList.put("invokeSdkLauncherLogin");//launcher 登录
            nativeFunList.put("invokeSdkOpenNotice");//打开公告
            nativeFunList.put("invokeSdkUserModifyNotify");//修改用户信息
            jsonTemp.put("functionData", nativeFunList);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        }
        Logs.i("MIDBaseSDKLog", " Init = " + jsonTemp.toString());
        // After onStop mWebView is null, so nothing is sent and no watchdog is started.
        if (mWebView != null) {
            mWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(jsonTemp.toString()), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + data);
                }
            });

            // Kept in a field so invokeSdkPageLoadNotify, onPageStarted and MetaCallback can
            // remove it. Each pageInit replaces the field, so only the latest posted runnable can
            // be removed that way.
            runnable = new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    Logs.i("MIDBaseSDKLog", "pageInit 清楚缓存 ");
                }
            };
            // postDelayed returns false when the handler's looper is quitting, and the message is
            // then never delivered.
            boolean ispostDelayed = mHandler.postDelayed(runnable, WebviewCleanCacheTime);
            Logs.i("MIDBaseSDKLog", "pageInit ispostDelayed: " + ispostDelayed);
        }
    }

    /**
     * A Handler built with no looper argument uses the looper of the thread that creates the
     * dialog. Message 1 is the watchdog: it sends a debug report, clears the caches, runs
     * init_webview again and shows a tip whose confirm button reloads the current url with SDK
     * headers.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logs.i("MIDBaseSDKLog", "pageInit mHandler mHandler 清楚缓存 ");
                    MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面",
                            " 20秒没有收到 页面返回的消息 failingUrl:" + webviewUrl);
                    // The view may be gone if the dialog closed within the minute; then only the
                    // report is sent.
                    if (mWebView != null) {
                        clearWebViewCache();
                        init_webview();
                        new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"),
                                "", MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_basewebview_loadurl_error_msg"), new MIDTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {
                                if (mWebView != null) {
                                    // Reloads whatever url the view holds now, with the SDK
                                    // headers, since the headers only apply to a load that passes
                                    // them.
                                    mWebView.loadUrl(mWebView.getUrl(), MIDBaseDataCollector.getInstance().getNetHeader(null));
                                }
                            }

                            @Override
                            public void onClickCancel() {
                            }

                        }).show();
                    }
                    break;
            }
        }
    };

    protected boolean pageBack() {
        // Asks the page's "pageBack" handler what to do. Only the reply "false" closes the dialog;
        // any other reply leaves the page to handle the back step. The method always returns true.
        mWebView.callHandler("pageBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "pageBack CallBackFunction  == " + data);
                if (data.equals("false")) {
                    //关闭Webview
                    closeDialog();
                }
            }
        });
        return true;
    }

    //获取当前用户
    protected void invokeSdkGetCurrentUser() {
        // Returns nothing for pages off the opened host. Otherwise the current user is converted
        // by MIDAccountWebview.JSpraseToBaseInfo and sent as encoded text.
        mWebView.registerHandler("invokeSdkGetCurrentUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isOpenedPage()) {
                    return;
                }
                String userinfo = MIDAccountWebview.JSpraseToBaseInfo(MIDBaseDataCollector.getInstance().getUserInfo()).toString();
                Logs.i("MIDBaseSDKLog", "invokeSdkGetCurrentUser  userinfo = " + userinfo);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(userinfo));
            }
        });
    }

    //隐藏键盘
    protected void invokeSdkCloseKeyboard() {
        // Hides the keyboard only when the input method reports itself active, then replies "true"
        // in both cases.
        mWebView.registerHandler("invokeSdkCloseKeyboard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                InputMethodManager imm = (InputMethodManager) mWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mWebView.getApplicationWindowToken(), 0);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //打开键盘
    protected void invokeSdkOPenKeyboard() {
        // Forces the keyboard open only when the input method is not active; the reply is "true"
        // whether or not it was shown.
        mWebView.registerHandler("invokeSdkOPenKeyboard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                InputMethodManager imm = (InputMethodManager) mWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!imm.isActive()) {
                    imm.showSoftInput(mWebView, InputMethodManager.SHOW_FORCED);   //第二个参数控制键盘状态。SHOW_FORCED强制显示键盘   SHOW_IMPLICIT默认弹出键盘
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //实名认证客户端通知JS更换用户信息
    protected void invokeSdkIdentityAuthBindNotify() {
        // Identity fields change only when "userId" matches the current user's id; other ids leave
        // the data unchanged. The reply is "true" either way.
        mWebView.registerHandler("invokeSdkIdentityAuthBindNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("userId").equals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())) {
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentity(jsonObject.getString("identityAuthStatus"));
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentityIdNum(jsonObject.getString("identityAuthIdNum"));
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentityRealName(jsonObject.getString("identityAuthRealName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //获取一个新的SessionID
    protected void invokeSdkReloadSessionId() {
        // Each call starts a new init request. On success the page gets the new sessionId from the
        // init data; on failure no reply is sent.
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase  >>  invokeSdkReloadSessionId  ");
        mWebView.registerHandler("invokeSdkReloadSessionId", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                MIDInitNet mInit = new MIDInitNet(MIDBaseDataCollector.getInstance().getmActivity(), new InitNetCallback() {
                    @Override
                    public void InitSuccess(int requestID) {
                        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase  >>  MIDInitNet  ");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
                            function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void InitFail(int requestID) {
                    }
                });
                mInit.startInit(MIDInitNet.INIT_NET_INIT);
            }
        });
    }

    protected void invokeSdkDelUserByUserName() {
        mWebView.registerHandler("invokeSdkDelUserByUserName", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", "invokeSdkDelUserByUserName ");
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //页面加载异常告知客户端方法
    protected void invokeSdkPageLoadNotify() {
        // The page's own load report. Any report that parses, good or bad, cancels the watchdog;
        // "status" "false" also sends a debug point with the current url and errorInfo.
        mWebView.registerHandler("invokeSdkPageLoadNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", "pageInit invokeSdkPageLoadNotify ");
                data = MIDSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    String errorType = jsonObject.getString("errorType");
                    // status, errorType and errorInfo are all required; a missing key throws
                    // before removeCallbacks, so the watchdog is not cancelled and will still
                    // fire.
                    String errorInfo = jsonObject.getString("errorInfo");
                    if (mHandler != null) {
                        mHandler.removeCallbacks(runnable);
                    }
                    if (status.equals("false")) {
                        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面",
                                " 页面打开报错，打开了错误页面。 failingUrl:" + getUrl() + ",description:" + errorInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    //登出账号
    protected void invokeSdkLogOut() {
        // Logs the account out through MIDAccountEntry and then replies "true".
        mWebView.registerHandler("invokeSdkLogOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MIDAccountEntry.getInstance().MIDAccountLogout();
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //切换账号
    protected void invokeSdkSwitchAccount() {
        // Starts the account switch through MIDAccountEntry and replies "true" right away, without
        // waiting for the switch to finish.
        mWebView.registerHandler("invokeSdkSwitchAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkPrintConsole() {
        mWebView.registerHandler("invokeSdkPrintConsole", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }


    // 加载本地文件
    protected void invokeSdkGetStaticSource() {
        // Reads a bundled asset under velnedor_web_file/. Type "content" uses the text reader; any
        // other type returns the bytes as Base64. The result then goes through this class's own
        // WebViewDataEnCode, so binary assets reach the page Base64-encoded twice.
        mWebView.registerHandler("invokeSdkGetStaticSource", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetStaticSource arg0 = " + data);
                data = MIDSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String name = jsonObject.getString("name");
                    String dataType = jsonObject.getString("type");
                    String backResult;
                    if (dataType.equals("content")) {
                        backResult = MIDSDKUtils.getFile_Assets("velnedor_web_file/" + name);
                    } else {
                        backResult = getFile_Assets_Base64("velnedor_web_file/" + name);
                    }
                    // An asset that cannot be read gives an empty string, and WebViewDataEnCode
                    // turns that into "" as well.
                    function.onCallBack(WebViewDataEnCode(backResult));
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(WebViewDataEnCode(""));
                }

            }
        });
    }

    public String WebViewDataEnCode(String result) {
        // Base64 of the string's bytes in the default charset; an empty input returns "" and is
        // not encoded. Example: "hi" (bytes 0x68 0x69) gives "aGk=".
        if (!MIDSDKUtils.isEmpty(result)) {
            byte[] encodebytes = Base64.encodeBase64(result.getBytes());
            return new String(encodebytes);
        } else {
            return "";
        }
    }

    // 客户端打开特定的H5页面
    protected void invokeSdkOpenWebview() {
        // "coffeeForum" opens the SDK's forum home, "aihelp" does nothing here, and any other type
        // opens the decoded "url" through MIDWebViewEntry. "closeCurrentWebview" is read first and
        // required in every case; "1" then closes this dialog.
        mWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview arg0 = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String openType = "";
                    if (jsonObject.has("type")) {
                        openType = jsonObject.getString("type");
                    }
                    String closeCurrentWebview = jsonObject.getString("closeCurrentWebview");
                    if (!MIDSDKUtils.isEmpty(openType) && openType.equals("coffeeForum")) { //打开论坛
                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenNaverCafeHome();
                    } else if (!MIDSDKUtils.isEmpty(openType) && openType.equals("aihelp")){
                        //aihelp 类型不在此处理
                    } else{
                        String webUrl = jsonObject.getString("url");
                        // The url arrives URL-encoded inside the JSON; the one-argument decode
                        // uses the platform's default charset.
                        webUrl = URLDecoder.decode(webUrl);
                        //0代表关闭tab标签
                        String messageTabFlag = jsonObject.getString("navbarView");
                        boolean tabFlag = true;
                        // navbarView "0" gives tabFlag false; any other value, "1" for example,
                        // keeps the tab bar.
                        if (messageTabFlag.equals("0")) {
                            tabFlag = false;
                        }
                        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview webUrl = " + webUrl + ", tabflag=" + tabFlag);
                        MIDWebViewEntry.getInstance().OpenSpecificWebView(webUrl, tabFlag);
                    }
                    if (closeCurrentWebview.equals("1")) {
                        //关闭Webview
                        closeDialog();
                    }
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog", "MIDJsWebviewBase  e=" + e);
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    //激活码通知
    public void invokeSdkActivateNotify() {
        // Stores the activation code and token, sets openActivateWin to 0 and marks the user with
        // setIsActivate(false). A pending prompt flow value of 4 or 3 is then reset to 0 and
        // finished as a switching login or a plain login with the stored session.
        mWebView.registerHandler("invokeSdkActivateNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " invokeSdkActivateNotify data = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MIDBaseDataCollector.getInstance().getNetInitData().setActivateCode(MIDSDKUtils.getJsonString(jsonObject, "activateCode"));
                    MIDBaseDataCollector.getInstance().getNetInitData().setActivateTokenId(MIDSDKUtils.getJsonString(jsonObject, "activateTokenId"));
                    MIDBaseDataCollector.getInstance().getNetInitData().setOpenActivateWin(0);
                    MIDBaseDataCollector.getInstance().getUserInfo().setIsActivate(false);
                    if (MIDPromptWebview.ISPromptPostFlow == 4) {
                        MIDPromptWebview.ISPromptPostFlow = 0;
                        MIDBaseUnionCallBack.SwitchingLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), MIDBaseDataCollector.getInstance().getmRenturnLoginUserInfo());
                    } else if (MIDPromptWebview.ISPromptPostFlow == 3) {
                        MIDPromptWebview.ISPromptPostFlow = 0;
                        MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), MIDBaseDataCollector.getInstance().getmRenturnLoginUserInfo());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

            }
        });
    }

    //用户是否付费接口
    public void invokeSdkUserBillingStatus() {
        // Replies with the user's paid flag, or "0" when no user info exists.
        mWebView.registerHandler("invokeSdkUserBillingStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                JSONObject jo = new JSONObject();
                try {
                    if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
                        jo.put("status", MIDBaseDataCollector.getInstance().getUserInfo().getUserIsPayedUser());
                    } else {
                        jo.put("status", "0");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jo.toString()));
            }
        });
    }

    /**
     * invokeSdkUbiDnaId
     */
    private void invokeSdkUbiDnaId() {
        // Replies with the collector's dna id wrapped as {"dnaId":...}.
        mWebView.registerHandler("invokeSdkUbiDnaId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkUbiDnaId data = " + data);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("dnaId", MIDBaseDataCollector.getInstance().getUbiDnaId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    /**
     * invokeSdkPrivacySetNotify
     */
    private void invokeSdkPrivacySetNotify() {
        // Status "1" sends an acceptPrivacyPolicy analytics event with an empty value map.
        // "status" is read before "data", so a report without "data" still sends the event.
        mWebView.registerHandler("invokeSdkPrivacySetNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySetNotify data = " + data);
                String status = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    status = jsonObject.getString("status");
                    JSONObject datajo = jsonObject.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!MIDSDKUtils.isEmpty(status) && status.equals("1")) {

                    HashMap<String, Object> analyticsValues = new HashMap<String, Object>();
                    MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy", analyticsValues);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    private void invokeSdkPrivacySettingSet() {
        // Passes the status to the channels first, then stores the consent when the status is "1",
        // or clears the version and agreed flag otherwise. The stored data is read back by
        // invokeSdkPrivacySettingGet.
        mWebView.registerHandler("invokeSdkPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet data = " + data);
                String privacyVersion = "";
                String privacyStatus = "";
                String privacyLocale = "";
                JSONObject privacyDatajo = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    privacyVersion = jsonObject.getString("privacyVersion");
                    privacyStatus = jsonObject.getString("privacyStatus");
                    if(jsonObject.has("privacyLocale")){
                        privacyLocale = jsonObject.getString("privacyLocale");
                    }
                    if(jsonObject.has("privacyData")){
                        privacyDatajo = jsonObject.getJSONObject("privacyData");
                    }else{
                        privacyDatajo = new JSONObject();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent to every loaded channel through Channel_Extend before the local store, so
                // channels learn of refusals too.
                MIDChannelsManage.getInstance().Channel_Extend("MID_Extend_PrivacyData", privacyStatus);
                if (privacyStatus.equals("1")) {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", privacyVersion);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", privacyStatus);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", privacyDatajo.toString());
                    // Only a privacyLocale ending in "12" passes the data to callbackUbiGDPR;
                    // "0112" passes, "0012X" does not.
                    if(privacyLocale.endsWith("12")){
                        MIDBaseDataCollector.getInstance().callbackUbiGDPR(privacyDatajo);
                    }

                    MIDBaseUnionCallBack.AgreementListener(false,true,privacyDatajo);
                } else {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * 获取更新信息提示
     */

    public void invokeSdkGetPromptInfo() {
        // Replies with five sections: notice, game update, exit prompt, activation code and
        // privacy. Without update info, the update section has updateType "3" and empty strings.
        // Any exception replies with an unencoded empty string.
        mWebView.registerHandler("invokeSdkGetPromptInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPromptInfo  start ");
                try {
                    JSONObject jsonObject = new JSONObject();

                    JSONObject noticeInfoJo = new JSONObject();
                    noticeInfoJo.putOpt("switch",MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch()+ "");
                    noticeInfoJo.putOpt("content",MIDBaseDataCollector.getInstance().getNetInitData().getNoticeContent());

                    JSONObject gameUpdateInfoJo = new JSONObject();
                    if(MIDBaseDataCollector.getInstance().getUpdateInfo()!=null){
                        gameUpdateInfoJo.putOpt("updateType",MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateType() + "");
                        gameUpdateInfoJo.putOpt("version",MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionName());
                        gameUpdateInfoJo.putOpt("versionCode",MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionCode());
                        gameUpdateInfoJo.putOpt("description",MIDBaseDataCollector.getInstance().getUpdateInfo().getHtmlData());
                        gameUpdateInfoJo.putOpt("fileSize",MIDBaseDataCollector.getInstance().getUpdateInfo().getFileSize());
                        gameUpdateInfoJo.putOpt("updateUrl",MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateUrl());
                    }else{
                        gameUpdateInfoJo.putOpt("updateType","3");
                        gameUpdateInfoJo.putOpt("version","");
                        gameUpdateInfoJo.putOpt("versionCode","");
                        gameUpdateInfoJo.putOpt("description","");
                        gameUpdateInfoJo.putOpt("fileSize","");
                        gameUpdateInfoJo.putOpt("updateUrl","");
                    }


                    JSONObject promptInfoJo = new JSONObject();
                    promptInfoJo.putOpt("message",MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
                    promptInfoJo.putOpt("type","0");
                    // hasPromp is "1" or "0" from the boolean; the type field is always "0".
                    promptInfoJo.putOpt("hasPromp",MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame() ? "1" : "0");

                    JSONObject activateCodeJo = new JSONObject();
                    activateCodeJo.putOpt("switch",MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch() + "");
                    activateCodeJo.putOpt("openActivateWin",MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin() + "");

                    JSONObject privacyInfoJo = new JSONObject();
                    privacyInfoJo.putOpt("privacyStatus",MIDBaseDataCollector.getInstance().isOpenAgreement() ? "1" : "0");
                    privacyInfoJo.putOpt("privacyVersion",MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());

                    jsonObject.put("noticeInfo",noticeInfoJo);
                    jsonObject.put("gameUpdateInfo",gameUpdateInfoJo);
                    jsonObject.put("promptInfo",promptInfoJo);
                    jsonObject.put("activateCode",activateCodeJo);
                    jsonObject.put("privacyInfo",privacyInfoJo);

                    Logs.i("MIDBaseSDKLog", "  promptInfo.toString()  = " + jsonObject.toString());
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });
    }

    /**
     * 获取ubi76隐私设置
     */
    private void invokeSdkUbiPrivacySettingGet() {
        // Each value defaults to "0" when nothing has been stored by
        // invokeSdkUbiPrivacySettingSet.
        mWebView.registerHandler("invokeSdkUbiPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingGet  start ");
                try {
                    JSONObject jsonObject = new JSONObject();
                    String peraonalizedDivisions = (String)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_personalizedDiscounts_Key", "0");
                    String marketingPurposes = (String)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_marketingPurposes_Key", "0");
                    jsonObject.put("personalizedDiscounts",peraonalizedDivisions);
                    jsonObject.put("marketingPurposes",marketingPurposes);
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));


                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                    function.onCallBack("");
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                    function.onCallBack("");
                }
            }
        });
    }

    private void invokeSdkUbiPrivacySettingSet() {
        // Unlike most handlers, data is parsed as it arrives, without WebViewDataDeCode, so the
        // page has to send plain JSON here. A missing key is stored as "0".
        mWebView.registerHandler("invokeSdkUbiPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingSet  start arg0 ："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String peraonalizedDivisions = "0";
                    String marketingPurposes = "0";
                    if(jsonObject.has("personalizedDiscounts"))peraonalizedDivisions = jsonObject.getString("personalizedDiscounts");
                    if(jsonObject.has("marketingPurposes"))marketingPurposes = jsonObject.getString("marketingPurposes");
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_personalizedDiscounts_Key", peraonalizedDivisions);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_marketingPurposes_Key", marketingPurposes);
                    MIDBaseDataCollector.getInstance().callbackUbiGDPR(jsonObject);
                    MIDBaseUnionCallBack.AgreementListener(false,true,jsonObject);


                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    private void invokeSdkPrivacySettingGet() {
        // The stored privacyData text is parsed back into an object; with the empty default that
        // parse throws, so the reply has version and status but no privacyData.
        mWebView.registerHandler("invokeSdkPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String status = (String)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", "");
                    String version = (String)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
                    String privacyData = (String)MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", "");
                    jsonObject.put("privacyVersion",version);
                    jsonObject.put("privacyStatus",status);
                    jsonObject.put("privacyData",new JSONObject(privacyData));
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkPrivacySettingGet  start arg0 ："+data);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    private void invokeSdkReportEvent() {
        // data is parsed without decoding. "eventKey" is optional and defaults to the literal
        // "eventKey"; "event" and "data" are required, and the child object is turned into a map
        // for the statistics log.
        mWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkReportEvent  start arg0 ："+data);
                String eventType = "eventKey";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if(jsonObject.has("eventKey")){
                        eventType = jsonObject.getString("eventKey");
                    }
                    String eventName = jsonObject.getString("event");
                    JSONObject jsonChild = jsonObject.getJSONObject("data");
                    MIDStatisticsEntry.getInstance().sendGameInfoLog(eventName,eventType,MIDSDKUtils.JsonObjectToHashMap(jsonChild));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    private void invokeSdkGetHttpRequestHeader(){
        // For a page off the opened host it returns without replying. Otherwise every header entry
        // from getNetHeader is copied into one JSON object.
        mWebView.registerHandler("invokeSdkGetHttpRequestHeader", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetHttpRequestHeader  start arg0 ："+data);
                if (!isOpenedPage()) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    HashMap<String, String> header = MIDBaseDataCollector.getInstance().getNetHeader(null);
                    Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        jsonObject.put(entry.getKey(),entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    private void invokeSdkGetThirdLoginSupportList(){
        // Adds a fixed label for each of four channel ids found, in a fixed order; with none
        // loaded the reply is an empty array.
        mWebView.registerHandler("invokeSdkGetThirdLoginSupportList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetThirdLoginSupportList  start arg0 ："+data);
                JSONArray loginSupportList = new JSONArray();
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70000")){
                      loginSupportList.put("QQ");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70001")){
                    loginSupportList.put("Wechat");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70002")){
                    loginSupportList.put("Weibo");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("50035")){
                    loginSupportList.put("appleLogin");
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetThirdLoginSupportList  LoginSupportList: " +loginSupportList.toString());
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(loginSupportList.toString()));
            }
        });
    }

    protected void invokeSdkCallOtherLoginAuthorize(){
        // Only the one supported type string is handled. With its channel loaded, the channel's
        // listener result (first string) is sent back later; without it the reply is status "2"
        // with that type. Any other data replies "false" at once.
        mWebView.registerHandler("invokeSdkCallOtherLoginAuthorize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " invokeSdkCallOtherLoginAuthorize...data="+data);
                final CallBackFunction callBackFunction2 = callBackFunction;
                if("appleLogin".equals(data)){
                    if(MIDBaseDataCollector.getInstance().checkChannelsSDK("50035")){
                        MIDChannelsManage.getInstance().Channel_Extend("appleAuthorize", null, new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String str, String... strs) {
                                Logs.i("MIDBaseSDKLog", "" + " MIDBASESDK_OVERSEA_OTHER_AUTHORIZE_APPLE 调用谷歌登录");
                                callBackFunction2.onCallBack(MIDSDKUtils.WebViewDataEnCode(strs[0]));
                            }
                        });
                    }else{
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "2");
                            jsonObject.put("type", data);
                            jsonObject.put("", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBackFunction2.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
                    }
                }else{
                    callBackFunction2.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }

            }
        });
    }

    private void invokeSdkHttpRequest(){
        // data is parsed without decoding. "url" and "method" are required, "data" and "headers"
        // optional. A non-empty response replies status "1" with the body, an empty one status
        // "0"; a parse error replies status "0" at once.
        mWebView.registerHandler("invokeSdkHttpRequest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  start arg0 ："+data);
                if (!isOpenedPage()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    String method = jsonObject.getString("method");
                    String postDataJson = null;
                    JSONObject postParams = null;
                    if(jsonObject.has("data")){
                        postDataJson =  jsonObject.getString("data");
                    }
                    if(jsonObject.has("headers")){
                        postParams =  jsonObject.getJSONObject("headers");
                    }
                    MIDWebPageNet midWebPageNet = new MIDWebPageNet(MIDBaseDataCollector.getInstance().getmActivity(), new MIDWebPageNet.WebPageNet_Net_callback() {
                        @Override
                        public void Response(String backString) {
                            JSONObject callBackJson = new JSONObject();
                            try {
                                if (!MIDSDKUtils.isEmpty(backString)) {
                                    callBackJson.put("status", "1");
                                    callBackJson.put("ResponseData", backString);
                                } else {
                                    //返回失败
                                    callBackJson.put("status", "0");
                                    callBackJson.put("ResponseData", backString);
                                }
                                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  callBackFunction  callBackJson ："+callBackJson.toString());
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(callBackJson.toString()));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    midWebPageNet.startTask(url,method,postDataJson,postParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("{\"status\":\"0\",\"ResponseData\":\"\"}"));
                }
            }
        });
    }

    private void invokeSdkGetPluginIdList(){
        // Replies with the keys of the loaded channel map; a null map gives an empty array.
        mWebView.registerHandler("invokeSdkGetPluginIdList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPluginIdList  start arg0 ："+data);
                JSONArray loginSupportList = new JSONArray();

                if(MIDBaseDataCollector.getInstance().mLoadSdkChannels!=null){
                    for (Map.Entry<String, String> key : MIDBaseDataCollector.getInstance().mLoadSdkChannels.entrySet()) {
                        loginSupportList.put(key.getKey());
                    }
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPluginIdList  LoginSupportList: " +loginSupportList.toString());
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(loginSupportList.toString()));
            }
        });
    }

    /**
     * Shared by calls of invokeSdkGetConfigMessage and set to null at the start of each one.
     */
    String configKey =  null;
    private void invokeSdkGetConfigMessage(){
        // data is parsed without decoding. Only "sdkgameinfo.cfg" and "prop.cfg" are looked up;
        // any other file name or a parse error sends the encoding of null.
        Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage...");
        mWebView.registerHandler("invokeSdkGetConfigMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage  start arg0 ："+data);
                configKey = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String cfgFileName = jsonObject.getString("fileName");
                    String key = jsonObject.getString("key");

                    if("sdkgameinfo.cfg".equals(cfgFileName)){
                        configKey = MIDSDKUtils.getCfgValue(key);
                    }else if("prop.cfg".equals(cfgFileName)){
                        configKey = MIDSDKUtils.getCfgPropValue(key);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage  configKey: " +configKey);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(configKey));
            }
        });
    }

    /**
     * Keeps the last product id that parsed; a call whose data fails to parse replies with the
     * previous value, or "" before any success.
     */
    String productId = "";
    private void invokeSdkLauncherChangeProduct(){
        // Swaps the product id into the service id and sends a launch statistic for the new
        // product.
        Logs.i("MIDBaseSDKLog", " invokeSdkLauncherChangeProduct...");
        mWebView.registerHandler("invokeSdkLauncherChangeProduct", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkLauncherChangeProduct  start arg0 ："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    productId = jsonObject.getString("productId");
                    // The new service id is the product id followed by the old service id from
                    // index 8 on, which requires at least 8 characters. Example: "P" with
                    // "ABCDEFGH1234" gives "P1234".
                    String serviceId = productId + MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(8);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setServiceId(serviceId);

                    MIDStatisticsMode statisticsMode = new MIDStatisticsMode();
                    statisticsMode.sendSDK_LAUCH(MIDBaseDataCollector.getInstance().getmActivity());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(productId));
            }
        });
    }

    private void invokeSdkLauncherLogin(){
        // data is parsed without decoding; all four fields are required and go straight to the
        // select-server callback, so that callback has to be set before the page calls this.
        Logs.i("MIDBaseSDKLog", " invokeSdkLauncherLogin...");
        mWebView.registerHandler("invokeSdkLauncherLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkLauncherLogin  start arg0 ："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String productId = jsonObject.getString("productId");
                    String serverId = jsonObject.getString("serverId");
                    String roleId = jsonObject.getString("roleId");
                    String extendParams = jsonObject.getString("extendParams");

                    mmidSelectServerCallBack.onSelectServerSuccess(productId, serverId, roleId,extendParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    private void invokeSdkOpenNotice(){
        // Opens the native notice screen through MIDBaseNativeNoticeManage and replies "true".
        Logs.i("MIDBaseSDKLog", " invokeSdkOpenNotice...");
        mWebView.registerHandler("invokeSdkOpenNotice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkOpenNotice  start arg0 ："+data);

                MIDBaseNativeNoticeManage.getInstance().showNotice();

                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    public void invokeSdkUserModifyNotify(){
        // Updates the current user from the decoded JSON and saves the user to the local database;
        // the reply is "true" even when parsing fails.
        Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify...");
        mWebView.registerHandler("invokeSdkUserModifyNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify  start arg0 ："+data);
                data = MIDSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(jsonObject);
                    MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo());
                }catch (JSONException e){
                    Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify e:"+e.toString());
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void closeBtnOnClick() {
        // Shared by the close button and by the back key on non-SDK pages; both end in
        // closeDialog.
        closeDialog();
    }

    // 通过js调用客户端的接口
    class MID_Base_JavaScriptInterface {
        /**
         * Called from page script on a background thread of the WebView, so the view changes are
         * posted to the activity's UI thread. "sdk2.0" hides the close bar and keeps SDK mode; any
         * other value, including "" when the meta tag is missing, cancels the watchdog, shows the
         * bar, resizes the view, sets a white background and leaves SDK mode.
         */
        @JavascriptInterface
        public void MetaCallback(final String jsResult) {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback == " + jsResult + " isError : " + isError);

            //页面出错时不处理
            if (isError) {
                return;
            }
            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if ("sdk2.0".equals(jsResult)) {
                        mcloselayout.setVisibility(View.GONE);  //隐藏关闭按钮
                        isMIDSDK_Web = true;
                    } else { //跳转到外部的web页面
                        Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback ==  mHandler" + mHandler);
                        if (mHandler != null) {
                            mHandler.removeCallbacks(runnable);
                        }
                        mcloselayout.setVisibility(View.VISIBLE);
                        //改写WebView的布局参数
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
                        params.setMargins(0, 0, 0, 0);
                        mWebView.setLayoutParams(params);
                        mWebView.requestLayout();
                        isMIDSDK_Web = false;
                        if (mWebView != null) {
                            mWebView.setBackgroundColor(Color.WHITE); //设置底色为白色，不然会使用透明的底色
                        }
                    }
                }
            });
        }
    }

    private class MIDSDKBridgeWebViewClient extends WebViewClient {
        /**
         * Reset in every onPageStarted, so each started page can send pageInit once even if it
         * reports onPageFinished more than once.
         */
        private boolean isPageStart = false;   //控制 pageInit 只调用一次

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mWebView == null || view == null) {
                return true;
            }
            Logs.fi("MIDBaseSDKLog", " shouldOverrideUrlLoading  url:" + url);
            if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("exit://")) { //不是http开头 https的网页才要拦截
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);//URL
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);//必须
                    // Clearing the component and selector means the parsed intent cannot name a
                    // specific component; it is resolved as a browsable implicit intent.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // startActivityIfNeeded with request code -1 asks for no result; failures are
                    // only printed and the url is still treated as handled.
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {//deeplink 连接。
                Logs.i("MIDBaseSDKLog", "需要打开deeplink 连接");
                try {
                    Uri uri = Uri.parse(url);
                    Intent oIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // When no installed activity resolves the url, the intent is pointed at the
                    // stock browser class by name and started anyway.
                    if (oIntent.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
                        Logs.i("MIDBaseSDKLog", "尝试打开deeplink 连接");
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(oIntent, -1);
                    } else {
                        oIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(oIntent, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isError = false;
            super.onPageStarted(view, url, favicon);
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageStarted, url == " + url);
            isPageStart = false;
            mPageHost = Uri.parse(url).getHost();
            if (url.endsWith("login_prompt") || url.endsWith("ucenter/privacy")) {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }
            if (url.startsWith("file://")) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                }
            }
            if (url.indexOf("event=close") != -1) {
                closeDialog();
            }

            if (url.indexOf("exit://") != -1) {
                closeDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageFinished11, url == " + url);
            if (mWebView != null) {
                mWebView.loadUrl("javascript:( function () { var resultSrc = ''; try {resultSrc = document.querySelector('meta[name=\"oppage-usetype\"]').getAttribute('content');}catch(e){ resultSrc = ''; } window.MIDBase_Meta.MetaCallback(resultSrc); })()");
            }
            // A hardware layer is set on the view after each load.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            super.onPageFinished(view, url);
            webviewUpdateFinished(url);
            //非本地页面只调用一次 pageInit
            if (!isPageStart) {
                // Local pages, including the error page, and pages on other hosts never get
                // pageInit, so they never start the watchdog.
                if (!url.startsWith("file://") && isOpenedPage()) {
                    callJS_pageInit();
                    isPageStart = true;
                }
            }
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageFinished, url == " + url);

            if (url.startsWith("file://")) {
                if (url.indexOf("event=close") != -1) {
                    closeDialog();
                }
            }
            // A Handler created here uses the UI thread, where the client callbacks arrive; the
            // 100 ms delay lets the page draw before the loading dialog goes away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MIDLoading.stop_Loading();
                }
            }, 100);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedError, errorCode =  " + errorCode
                    + " description = " + description + " failingUrl = " + failingUrl);
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面",
                    " 页面打开报错，打开了错误页面。 errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            //错误码 -10 (不支持的 scheme) 不显示错误页面
            if (errorCode != -10) {
                isError = true;
                showErrorHtml(view);
            }
            // A failed url ending in /launcher/index also reports failure code 23 to the
            // select-server callback when one is set.
            if (!MIDSDKUtils.isEmpty(failingUrl) && failingUrl.endsWith("/launcher/index") && mmidSelectServerCallBack != null) {
                mmidSelectServerCallBack.onSelectServerFail(23);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedHttpError, errorCode = "
                    + request.getMethod() + " he = " + request.getRequestHeaders() + " description = " +
                    errorResponse.getReasonPhrase() + " ,getEncoding = " + errorResponse.getEncoding() +
                    " getMimeType = " + errorResponse.getMimeType() + " ,code =" + errorResponse.getStatusCode()
                    + " failingUrl = " + view.getUrl());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logs.i("MIDBaseSDKLog", " onReceivedSslError error: " + (error == null ? "null" : error.toString()));
            if (MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();// Android默认的处理方式
                MIDLoading.stop_Loading();
                closeDialog();    //默认关闭界面
            } else {
                handler.cancel();// 证书无效时不继续加载
            }
        }

    }

    /**
     * Empty hook called from onPageFinished with the finished url, after the meta script is
     * injected and before pageInit.
     */
    protected void webviewUpdateFinished(String url) {
    }

    //清空webview缓存
    private void clearWebViewCache() {
        // Works on mWebView, so it must only be called while the view exists; both callers run
        // while it does.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearDisappearingChildren();
        mWebView.clearFocus();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        clearWebviewCacheFile();
    }

    //清空目录下文件
    private void clearWebviewCacheFile() {
        // Deletes the whole app cache directory, not only the web view folder, then cookies, two
        // web view databases, the webviewCache path (already gone, so only logged) and the app's
        // private "webview" directory, which getDir creates first if missing. The cookie removals
        // run asynchronously because no callback is passed.
        deleteFile(mContext.getCacheDir());
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);
        try {
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String webviewCacheDir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File cacheDirFile = new File(webviewCacheDir);
        deleteFile(cacheDirFile);
        deleteFile(mContext.getApplicationContext().getDir("webview", Context.MODE_PRIVATE));
    }

    private void deleteFile(File file) {
        // Deletes depth-first: the files inside a directory go before the directory itself. Return
        // values are ignored, so a file that cannot be deleted is skipped quietly; a missing path
        // is only logged.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFiledeleteFile i  == " + i + " path = " + files[i].getAbsolutePath());
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFile exists ");
        }
    }

    /**
     * Reads a whole asset into memory and returns it as Base64 text. The buffer is sized from
     * available() and filled by one read call. Any failure returns an empty string, and
     * try-with-resources closes the stream in both cases.
     */
    public String getFile_Assets_Base64(String fileName) {
        try (InputStream is = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(fileName)) {
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Called by closeDialog right after dismiss; it is set through the three-argument constructor
     * or setWebview_Base_Close_callback.
     */
    public interface MID_Webview_Base_Close_callback {
        /**
         * Webview关闭回调
         */
        void Close_Webview();
    }


    /**
     * Set by openFilerChooser for the older single-file entry points.
     */
    private ValueCallback<Uri> mUploadCallbackForLowApi;
    /**
     * Set by onShowFileChooser and answered once by afterFileChooseGoing, which then clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackForHighApi;

    /**
     * Built as a field initializer, so it exists before init_webview installs it on the view.
     */
    protected WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logs.i("MIDBaseSDKLog", " onProgressChanged progress:" + newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Logs.i("MIDBaseSDKLog", " onShowCustomView ");
            super.onShowCustomView(view, callback);
            if (mFramLayout != null) { //mFramLayout 在视频播放界面需要
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mFramLayout.addView(mCustomView);
                mCustomViewCaalback = callback;
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置scr的横屏显示
                }
            }
        }

        @Override
        public void onHideCustomView() {
            Logs.i("MIDBaseSDKLog", " onHideCustomView ");
            if (mFramLayout != null) { //mFramLayout 在视频播放界面需要
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFramLayout.removeView(mCustomView);
                mCustomViewCaalback.onCustomViewHidden();
                mCustomView = null;
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            super.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logs.i("MIDBaseSDKLog", " onShowFileChooser onShowFileChooser ");
            MIDBaseDataCollector.getInstance().mMIDJsWebviewBase=MIDJsWebviewBase.this;
            mUploadCallbackForHighApi = filePathCallback; //prepare callback.
            Intent intent = fileChooserParams.createIntent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                // The same request code as openFilerChooser uses, started from the collector's
                // activity when no activity was set here.
                if (mActivity == null) {
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, 100000111);
                } else {

                    mActivity.startActivityForResult(intent, 100000111);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                mUploadCallbackForHighApi = null;
                return false;
            }
        }

        //Android Support 3.0-4.0
        protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // These two methods are not part of the public WebChromeClient API; both take a
            // single-Uri callback and hand it to openFilerChooser.
            Logs.i("MIDBaseSDKLog", " onShowFileChooser openFilerChooser For3.0 acceptType:" + acceptType);
            openFilerChooser(uploadMsg);
        }

        //Android Support 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logs.i("MIDBaseSDKLog", " onShowFileChooser openFileChooser For4.2 acceptType:" + acceptType);
            openFilerChooser(uploadMsg);
        }

        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) //js alert
        {
            return super.onJsAlert(view, url, message, result);
        }

        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) //js confirm
        {
            return super.onJsConfirm(view, url, message, result);
        }

        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) //js prompt
        {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    };

    /**
     * Stores the single-Uri callback and opens a system chooser titled "File Chooser" over an
     * openable ACTION_GET_CONTENT intent, using the same request code as onShowFileChooser.
     */
    private void openFilerChooser(ValueCallback<Uri> uploadMsg) {
        mUploadCallbackForLowApi = uploadMsg;
        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(Intent.createChooser(getFilerChooserIntent(), "File Chooser"), 100000111);
    }

    private Intent getFilerChooserIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        return i;
    }

    /**
     * The request code is not checked, so any result forwarded here is taken as the file
     * chooser's. It only reaches the page if the host activity forwards its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        afterFileChooseGoing(resultCode, data);
    }

    private void afterFileChooseGoing(int resultCode, Intent intent) {
        // parseResult turns the result into a Uri array, or null on cancel, and the page receives
        // that value. Clearing the callback afterwards makes later results with no chooser open do
        // nothing.
        if (mUploadCallbackForHighApi == null) {
            return;
        }
        mUploadCallbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        mUploadCallbackForHighApi = null;
    }

    //获取本应用语言
    private String getCurrentLocale() {
        // Uses the user locale from the headers when it is non-empty, otherwise the system locale
        // from MIDSDKUtils.
        String locale = "";
        if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale())) {
            locale = MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        } else {
            locale = MIDSDKUtils.getLocale();
        }
        return locale;
    }
    private String getUrl(){
        // Returns "" when the view has been destroyed or holds no url; invokeSdkPageLoadNotify
        // uses it in its report text.
        String url = "";
        if(mWebView!=null){
            url =  mWebView.getUrl();
        }
        if(!MIDSDKUtils.isEmpty(url)){
            return url;
        }else{
            return "";
        }
    }
}
