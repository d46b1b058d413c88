/*
 * Wraps an Android WebView in a FrameLayout and places that frame into a container the caller
 * supplies. It then sets up WebView settings, client callbacks, JavaScript bridge objects, an
 * optional progress bar and an error page that is inflated only when first needed. Callers collect
 * options on Builder and then call build or loadUrl. The private constructor works in a fixed
 * order because the progress bar, URL loader, lifecycle helper and JavaScript loader all take the
 * WebView chosen first. Once built, the instance observes the given Lifecycle and passes pause,
 * resume and destroy on to the WebView lifecycle helper.
 */
package com.meltatec.sdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.meltatec.omgbase.listener.IOMH5PayListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ConvertUtils;
import com.meltatec.omgbase.utils.NetworkUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.a.c.e.OMWebChromeClient;
import com.meltatec.sdk.a.c.e.OMWebViewClient;
import com.meltatec.sdk.browser.callback.OMWebClientCallback;
import com.meltatec.sdk.browser.js.JsInterfaceLoader;
import com.meltatec.sdk.browser.lifecycle.WebLifeCycle;
import com.meltatec.sdk.browser.url.UrlLoader;
import com.meltatec.sdk.browser.view.LollipopFixedWebView;
import com.meltatec.sdk.browser.view.WebProgress;

import java.io.File;

public class OMBrowser implements LifecycleObserver {
    private final Activity activity;
    /**
     * java object list.
     */
    private final ArrayMap<String, Object> javaObjects = new ArrayMap<>();
    /**
     * WebView
     */
    private WebView webView;
    /**
     * WebView progress.
     */
    private WebProgress progress;
    /**
     * webview's life cycle.
     */
    private final WebLifeCycle webLifeCycle;
    /**
     * url loader
     */
    private final UrlLoader urlLoader;
    /**
     * js inject.
     */
    private JsInterfaceLoader jsInterfaceLoader = null;
    /**
     * hide back button.
     */
    private final boolean hideBackButton;
    /**
     * error page res.
     */
    @LayoutRes
    private final int layoutRes;
    /**
     * error page view.
     */
    private View errorView;

    private static final String CACHE_DIR = File.separator + "om-browser-cache";

    private OMBrowser(Builder builder) {
        this.activity = builder.activity;
        // Builder fills lifecycle automatically when the activity is a LifecycleOwner. An explicit
        // lifecycle(null) leaves this instance unregistered, and its pause, resume and destroy
        // methods must then be called by hand.
        if (builder.lifecycle != null) {
            builder.lifecycle.addObserver(this);
        }
        this.hideBackButton = builder.hideBackButton;
        this.layoutRes = builder.layoutRes;
        if (builder.javaObjects != null && !builder.javaObjects.isEmpty()) {
            // putAll copies the entries, so objects added to the Builder after build are not seen
            // by this instance.
            this.javaObjects.putAll(builder.javaObjects);
            OMLog.log("mJavaObject size:" + javaObjects.size());
        }
        // init web view
        // Root layout to load the WebView
        FrameLayout frameLayout = new FrameLayout(activity);
        // Custom Webview
        setWebView(builder.webView);
        // setWebView must resolve the WebView before this line. The view fills the frame, and the
        // progress bar added next is drawn over its top edge.
        frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initProgress(builder, frameLayout);

        // Add the WebView root view to external container layout
        if (builder.containerIndex != -1) {
            // A containerIndex of -1 appends the frame as the last child, and any other value
            // inserts it at that index. Both branches call addView on container, so
            // Builder.container must have been called before build.
            builder.container.addView(frameLayout, builder.containerIndex, builder.layoutParams);
        } else {
            builder.container.addView(frameLayout, builder.layoutParams);
        }
        // WebSettings
        setWebSettings(webView);

        //WebChromeClient
        OMWebChromeClient omWebChromeClient = new OMWebChromeClient(this);
        // Both clients receive the same callback object; the WebViewClient also gets the activity
        // and the payment listener.
        omWebChromeClient.setCallback(builder.webClientCallback);
        webView.setWebChromeClient(omWebChromeClient);

        //WebViewClient
        OMWebViewClient OMWebViewClient = new OMWebViewClient(activity, this);
        OMWebViewClient.setCallback(builder.webClientCallback);
        OMWebViewClient.setPayListener(builder.payListener);
        webView.setWebViewClient(OMWebViewClient);

        // These are created after the WebView is settled, so lifecycle forwarding and URL loading
        // act on the attached view. The URL loader also receives progress, which is null when
        // showProgress is false.
        webLifeCycle = com.meltatec.sdk.browser.lifecycle.WebLifeCycleImpl.create(this.webView);
        urlLoader = new com.meltatec.sdk.browser.url.UrlLoaderImpl(this.webView, this.progress);

        // Runs last so JavaScript objects are registered on the fully configured WebView.
        initJsInterface();
    }

    /**
     * Fails fast on a null activity, because the constructor uses it to create the FrameLayout,
     * WebView and progress bar.
     */
    public static Builder builder(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new Builder(activity);
    }

    /**
     * A null argument creates a LollipopFixedWebView from the activity. The constructor calls this
     * before the view is added to the layout. Calling it later only replaces the field, so the
     * attached view, settings, clients, lifecycle helper and loaders stay bound to the earlier
     * WebView.
     */
    public void setWebView(WebView webView) {
        if (webView == null) {
            this.webView = new LollipopFixedWebView(activity);
        } else {
            this.webView = webView;
        }
        // This will disable the scroll edge effect
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initProgress(Builder builder, FrameLayout frameLayout) {
        if (builder.showProgress) {
            this.progress = new WebProgress(activity);
            // Zero means no color was chosen and keeps the WebProgress default.
            if (builder.progressColor != 0) {
                this.progress.setColor(builder.progressColor);
            }

            // The default bar height is 3dp. A progressHeight of 4 gives a layout height of
            // dp2px(4) and passes the unconverted 4 to setDefaultHeight.
            int height = ConvertUtils.dp2px(3);
            if (builder.progressHeight != 0) {
                height = ConvertUtils.dp2px(builder.progressHeight);
                this.progress.setDefaultHeight(builder.progressHeight);
            }
            // The bar starts GONE and, as a later child of the frame, overlays the WebView when
            // shown.
            this.progress.setVisibility(View.GONE);
            frameLayout.addView(this.progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public JsInterfaceLoader getJsInterfaceLoader() {
        return jsInterfaceLoader;
    }

    private void initJsInterface() {
        // The loader is created only once; repeated calls reuse it and add the stored objects
        // again.
        if (jsInterfaceLoader == null) {
            jsInterfaceLoader = com.meltatec.sdk.browser.js.JsInterfaceLoaderImpl.create(webView);
        }
        if (javaObjects != null && !javaObjects.isEmpty()) {
            OMLog.log("JsInterfaceLoader add javaObj size:" + javaObjects.size());
            // Each entry is registered under its map key. Adding the same key twice in the Builder
            // keeps only the last object.
            jsInterfaceLoader.addJavaObjects(javaObjects);
        }
    }

    /**
     * Applies fixed settings to the given WebView. The cache mode depends on connectivity at build
     * time, and the layer and layout choices depend on the API level; each is decided once here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings(WebView webView) {
        // webview settings
        WebSettings webViewSetting = webView.getSettings();
        // Whether saving webview form data
        webViewSetting.setSaveFormData(true);
        // Disable Zoom
        webViewSetting.setSupportZoom(false);
        // Disable multiple-scaled controls
        webViewSetting.setBuiltInZoomControls(false);
        // Hide zoom controls
        webViewSetting.setDisplayZoomControls(false);
        // Always disable password saving
        webViewSetting.setSavePassword(false);
        // Cache setting
        if (NetworkUtils.isConnected()) {
            // default
            webViewSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // When offline at build time, cached content is used even if expired, and the network
            // only when nothing is cached. This is not re-evaluated if connectivity returns.
            webViewSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Use text scaling
        webViewSetting.setTextZoom(100);
        // Default font size
        webViewSetting.setDefaultFontSize(16);
        // Min font size
        webViewSetting.setMinimumFontSize(12);
        // Disable the builtin Geolocation API
        webViewSetting.setGeolocationEnabled(false);
        // Default text encoding
        webViewSetting.setDefaultTextEncodingName("UTF-8");
        // Disable the multiple focusing form
        webViewSetting.setNeedInitialFocus(false);
        // Whether using viewport
        webViewSetting.setLoadWithOverviewMode(true);
        // whether supporting  viewport
        webViewSetting.setUseWideViewPort(true);
        // Enable JavaScript
        webViewSetting.setJavaScriptEnabled(true);
        // Disable multiple windows
        webViewSetting.setSupportMultipleWindows(false);
        // Auto loading images
        webViewSetting.setLoadsImagesAutomatically(true);
        // Do not block network images.
        webViewSetting.setBlockNetworkImage(false);
        //Enable dom storage.
        webViewSetting.setDomStorageEnabled(true);
        // Layout settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING is chosen from KitKat upward; earlier versions use NORMAL.
            webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Layer type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // KitKat and later get a hardware layer, and versions below KitKat get a software
            // layer.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Allow passive mixed content such as images and media.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Removes JavaScript interfaces injected by the system
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * refresh current page.
     */
    public void reloadPage() {
        // The error view is hidden before reloading so that the new load is not left covered.
        hideErrorView();
        urlLoader.reload();
    }

    public boolean onBackKey(int keyCode) {
        // Only the back key is handled; any other key returns false so the caller can process it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBack();
        }
        return false;
    }

    public boolean goBack() {
        // Returns true only when the WebView has history to go back to. Otherwise the caller
        // should perform its own back action, such as closing the activity.
        if (this.webView.canGoBack()) {
            hideErrorView();
            this.webView.goBack();
            return true;
        }
        return false;
    }

    public void showErrorView() {
        try {
            // The error view is inflated and attached only on the first call; later calls just
            // make it visible again.
            if (this.errorView == null) {
                // The parent is the FrameLayout built in the constructor, so the error view
                // overlays the WebView at full size.
                FrameLayout frameLayout = (FrameLayout) this.webView.getParent();
                this.errorView = LayoutInflater.from(frameLayout.getContext())
                        .inflate(this.layoutRes == 0 ? R.layout.m_activity_browser_error : this.layoutRes, null);
                AppCompatImageButton backButton = errorView.findViewById(R.id.btn_back);
                // Custom layouts need not contain btn_back; when it is absent, no back handling is
                // attached.
                if (backButton != null) {
                    backButton.setVisibility(this.hideBackButton ? View.GONE : View.VISIBLE);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                }
                // Tapping anywhere on the error view reloads through reloadPage, which hides the
                // error view first.
                this.errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadPage();
                    }
                });
                frameLayout.addView(this.errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                this.errorView.setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the WebView's layout size while the error view covers it.
            this.webView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // Any failure, such as a parent that is not a FrameLayout, is printed and not
            // rethrown, so the caller is not told the error view failed to show.
            e.printStackTrace();
        }
    }

    public void hideErrorView() {
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Null when the Builder disabled the progress bar.
     */
    @Nullable
    public WebProgress getProgress() {
        return progress;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    @NonNull
    public WebView getWebView() {
        return webView;
    }

    public View getErrorView() {
        return errorView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Runs through the observer registration made in the constructor, or when the caller
        // invokes it directly.
        if (this.webLifeCycle != null) {
            this.webLifeCycle.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (this.webLifeCycle != null) {
            this.webLifeCycle.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (this.webLifeCycle != null) {
            this.webLifeCycle.onDestroy();
        }
    }

    /**
     * Holds options until build. One Builder can build several browsers, and each adds its own
     * frame to the same container.
     */
    public static class Builder {
        private ViewGroup container;
        /**
         * -1 appends to the container instead of inserting at an index.
         */
        private int containerIndex = -1;
        private ViewGroup.LayoutParams layoutParams;
        private WebView webView;
        private Activity activity;
        private ArrayMap<String, Object> javaObjects;
        private Lifecycle lifecycle;
        private OMWebClientCallback webClientCallback;
        private IOMH5PayListener payListener;
        private boolean hideBackButton;
        /**
         * The progress bar is shown unless this is turned off.
         */
        private boolean showProgress = true;
        @ColorInt
        private int progressColor;
        /**
         * Given in dp; zero keeps the 3dp default.
         */
        private int progressHeight;
        @LayoutRes
        private int layoutRes;

        /**
         * Takes the activity's Lifecycle automatically when the activity is a LifecycleOwner;
         * lifecycle() can replace it afterwards. Unlike OMBrowser.builder, this constructor does
         * not reject a null activity.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            if (activity instanceof LifecycleOwner) {
                lifecycle(((LifecycleOwner) activity).getLifecycle());
            }
        }

        /**
         * Sets web life circle.
         *
         * @param lifecycle Life circle.
         * @return Builder object
         */
        public Builder lifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        /**
         * Sets WebView container and its layout params.
         *
         * @param container WebView container
         * @return Builder object
         */
        public Builder container(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
            this.container = container;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Sets hide back button
         *
         * @param hideBackButton page back button .
         * @return Builder object
         */
        public Builder hideBackButton(boolean hideBackButton) {
            this.hideBackButton = hideBackButton;
            return this;
        }

        /**
         * Add java object.
         *
         * @param key        key
         * @param javaObject javaObject
         * @return Builder object
         */
        public Builder addJavaObject(String key, Object javaObject) {
            // The map is created lazily. The constructor treats null and empty the same and skips
            // JavaScript registration in both cases.
            if (this.javaObjects == null) {
                this.javaObjects = new ArrayMap<>();
            }
            this.javaObjects.put(key, javaObject);
            return this;
        }

        public Builder payListener(IOMH5PayListener payListener) {

            // Passed only to the WebViewClient created in the constructor.
            this.payListener = payListener;
            return this;
        }

        /**
         * Builds OMBrowser object.
         *
         * @return OMBrowser object
         */
        public OMBrowser build() {
            return new OMBrowser(this);
        }

        /**
         * Starts loading the specified URL
         */
        public OMBrowser loadUrl(String url) {
            // Every call builds a new browser and attaches another frame to the container before
            // loading the URL.
            OMBrowser browser = build();
            browser.urlLoader.loadUrl(url);
            return browser;
        }
    }

}
