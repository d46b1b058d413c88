/*
 * Connects the game client to the AppLovin MAX mediation SDK for rewarded, interstitial and banner
 * ads. Each load or show entry point first stores the calling activity in mActivity and
 * initializes the SDK when needed. It then creates or reuses the SDK ad object, attaches one of
 * the shared SDK listeners and starts a load. The SDK callbacks do three things: send BI events
 * through MIDBaseSDKSendGameInfoLog, send analytics events such as ad_view, ad_click and
 * adrevenue, and forward the ad state to whichever game listener was registered through the
 * setters. The load-and-show variants set an auto-show flag and a placement, and onAdLoaded reads
 * these to show the ad as soon as it arrives.
 */
package com.velnedor.android.channels.MIDAds.MIDAppLovin;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinBannerListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinCoreListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsChannelsInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * Holds at most one rewarded ad, one interstitial ad and one banner view at a time. Each new load
 * replaces the previous object in its field. Callbacks read mActivity and the flags from this
 * shared state, so the most recent load or show call decides which activity and placement they
 * use.
 */
public class MIDAdsAppLovin extends MIDAdsChannelsInterface {
    private static final String LOG_TAG = "MIDAdsAppLovin";
    /**
     * The BI_* fields hold the log id, the log key and the map keys of every BI report this class
     * sends. They are public and not final, so changing one at runtime changes every later report
     * from all three ad formats.
     */
    public String BI_LOGID = "6001"; // BI
    public String BI_LOGKEY = "advert_broadcast";// BI
    public String BI_ADVERTTYPE = "advertType";// BI
    /**
     * These values are written under advertType: open on display, close on hide, and award for
     * both reward grants and paid revenue. Income and amount are declared but none of the reports
     * shown here uses them.
     */
    public String BI_ADVERTTYPE_OPEN = "open";// BI
    public String BI_ADVERTTYPE_CLOSE = "close";// BI
    public String BI_ADVERTTYPE_AWARD = "award";// BI
    public String BI_ADVERTTYPE_INCOME = "income";// BI
    public String BI_ADVERTAMOUNT = "amount";// BI
    public String BI_ADVERTID = "advertId";// BI
    public String BI_ADVERTNAME = "advertName";// BI
    public String BI_ADVERTPOSITIONID = "advertPositionId";// BI
    public String BI_ADVERTPOSITONNAME = "advertPositionName";// BI
    public String BI_CURRENCY = "currency";// BI
    public String BI_PUBLISHERREVENUE = "publisherRevenue";// BI
    public String BI_DETAIL = "detail";// BI
    public String BI_ADVERTGROUPID = "advertGroupId";// BI
    public String BI_ADVERTGROUPNAME = "advertGroupName";// BI
    public String BI_ADVERTPLATFORM = "advertPlatform";// BI
    public String BI_MEDIATION = "mediation";// BI
    /**
     * Every BI report carries one of "Rewarded", "Interstitial" or "Banner" under this key, chosen
     * by the listener that builds the report.
     */
    public String BI_advertgenre = "advertgenre";// BI


    /**
     * 0 激励广告收入监听器
     */
    private final MaxAdRevenueListener mMaxRewardedAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            // Rewarded revenue is only logged here. The BI award report and the adrevenue
            // analytics report for rewarded ads are sent from onUserRewarded instead, so they
            // follow the reward callback rather than this one.
            Logs.i(LOG_TAG,
                    LOG_TAG + " 激励广告 mMaxRewardedAdRevenueListener 收入监听器 ");
        }
    };

    /**
     * 1.0 横幅广告收入监听器，上报收入信息
     */
    private final MaxAdRevenueListener mMaxBannerAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            // Banner revenue is reported twice: once as a BI award event and once as an adrevenue
            // analytics event. Both reports use the same MaxAd but differ in keys and in the
            // placement field they read.
            Logs.i(LOG_TAG,
                    LOG_TAG + " bar广告 收入监听器 mMaxBannerAdRevenueListener onAdRevenuePaid");

            // publisherRevenue is the revenue formatted by DoubleTOString to ten decimal places,
            // so 0.0012 becomes "0.0012000000". The name fields are sent empty, and the currency
            // is always the fixed text USD.
            HashMap<String, Object> bidatastar = new HashMap<>();
            bidatastar.put(BI_ADVERTTYPE, BI_ADVERTTYPE_AWARD);
            bidatastar.put(BI_ADVERTID, ad.getAdUnitId());
            bidatastar.put(BI_ADVERTNAME, "");
            bidatastar.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            bidatastar.put(BI_ADVERTPOSITONNAME, "");
            bidatastar.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            bidatastar.put(BI_MEDIATION, "applovinmax");
            bidatastar.put(BI_CURRENCY, "USD");
            bidatastar.put(BI_advertgenre, "Banner");
            bidatastar.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            // The detail text is built by string concatenation around the creative id. A null id
            // therefore appears as the word null inside the braces.
            bidatastar.put(BI_DETAIL, "{\"CreativeId\":" + ad.getCreativeId() + "}");
            // MIDBaseSDK.getInstance takes mActivity, which MIDShowBannerAd sets before the banner
            // is created, so a revenue callback receives the activity of the latest ad call.
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, bidatastar);
            //收入统计
            HashMap<String, Object> midgidetails = new HashMap<>();
            // The analytics copy uses getNetworkPlacement rather than getPlacement. It also stores
            // revenue as the raw double instead of the formatted string used in the BI report.
            midgidetails.put("ad_type", BI_ADVERTTYPE_AWARD);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("event_revenue_currency", "USD");
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("event_revenue", ad.getRevenue());
            // The format label comes from the SDK's ad format, so this field is filled by the SDK
            // while advertgenre in the BI report is fixed by this listener.
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendAnalyticsInfoLog("adrevenue", midgidetails);
        }
    };

    /**
     * 1.2 插页广告收入监听器，上报收入信息
     */
    private final MaxAdRevenueListener mMaxInterstitialAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            Logs.i(LOG_TAG,
                    LOG_TAG + " 插页广告 收入监听器 mMaxInterstitialAdRevenueListener onAdRevenuePaid");
            // Builds the same two reports as the banner revenue listener, differing only in the
            // advertgenre value Interstitial.
            HashMap<String, Object> bidatastar = new HashMap<>();
            bidatastar.put(BI_ADVERTTYPE, BI_ADVERTTYPE_AWARD);
            bidatastar.put(BI_ADVERTID, ad.getAdUnitId());
            bidatastar.put(BI_ADVERTNAME, "");
            bidatastar.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            bidatastar.put(BI_ADVERTPOSITONNAME, "");
            bidatastar.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            bidatastar.put(BI_MEDIATION, "applovinmax");
            bidatastar.put(BI_CURRENCY, "USD");
            bidatastar.put(BI_advertgenre, "Interstitial");
            bidatastar.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            bidatastar.put(BI_DETAIL, "{\"CreativeId\":" + ad.getCreativeId() + "}");
            // Both interstitial reports depend on mActivity, which MIDLoadInterstitialAd or
            // MIDLoadShowInterstitialAd sets before the ad is created.
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, bidatastar);
            //收入统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_type", BI_ADVERTTYPE_AWARD);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("event_revenue_currency", "USD");
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("event_revenue", ad.getRevenue());
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendAnalyticsInfoLog("adrevenue", midgidetails);
        }
    };

    //激励视频
    private MaxRewardedAd rewardedAd;

    //插页式
    private MaxInterstitialAd interstitialAd;

    //工作Activity;
    private Activity mActivity;

    //在游戏客户端回调激励广告的各种状态
    private MIDAdsApplovinListener mMIDAdsApplovinListener;
    //在游戏客户端回调插页广告的各种状态
    private MIDAdsApplovinCoreListener mMIDAdsApplovinCoreListener;
    //在游戏客户端回调横幅广告的各种状态
    private MIDAdsApplovinBannerListener mMIDAdsApplovinBannerListener;

    //自动播放
    private boolean isAutoShowAd;

    //广告场景 激励广告
    private String mPlacement;

    //自动播放
    private boolean isAutoShowinterstitialAd;

    //广告场景 插页广告
    private String mInterstitialPlacement;

    //横幅广告
    private MaxAdView mMaxAdView;


    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static MIDAdsAppLovin mInstance = null;

    /**
     * Uses double-checked locking, so only the first callers contend for the class lock and later
     * calls return the stored instance without locking. The constructor is public, so instances
     * built directly exist alongside this one.
     */
    public static MIDAdsAppLovin getInstance() {
        if (mInstance == null) {
            synchronized (MIDAdsAppLovin.class) {
                if (mInstance == null) {
                    mInstance = new MIDAdsAppLovin();
                }
            }
        }
        return mInstance;
    }

    /**
     * Logs the channel version and passes an empty array to the Audience Network data processing
     * options on every construction, before any ad is loaded.
     */
    public MIDAdsAppLovin() {
        //构造函数
        Logs.fi(LOG_TAG, " MIDAdsAppLovin version:50004.005");
        //数据处理选项
        AdSettings.setDataProcessingOptions(new String[]{});
    }

    /**
     * Reads the SDK key from the application's manifest meta-data entry applovin.sdk.key and
     * selects max as the mediation provider. Each load entry point calls this only when the SDK
     * reports it is not yet initialized.
     */
    @Override
    public void Init(Activity activity) {
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd AppLovinSdk ver : " + AppLovinSdk.VERSION);
        this.mActivity = activity;

        //用 SDK key 构建初始化配置
        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder((String) MIDSDKUtils.getApplicationInfoMetaData(mActivity, "applovin.sdk.key", ""));
        // The mediation provider must be set on the builder before build() is called, because the
        // built configuration is what initialize receives.
        builder.setMediationProvider("max");
        // Initialization runs asynchronously and its completion callback only writes a log line.
        // Nothing here waits for it, so a load issued right after Init goes ahead while
        // initialization may still be running.
        AppLovinSdk.getInstance(mActivity).initialize(builder.build(), configuration -> Logs.i(LOG_TAG,
                LOG_TAG + " MIDShowRewardAd AppLovin SDK is initialized, start loading ads "));
    }

    /**
     * Uses the application from MIDBaseDataCollector instead of mActivity, so the debugger can
     * open even when no ad call has set an activity yet.
     */
    @Override
    public void MIDAdsShowDebug() {
        // 显示 AppLovin 调试器
        AppLovinSdk.getInstance(MIDBaseDataCollector.getInstance().getApplication()).showMediationDebugger();
    }

    /**
     * The lifecycle hooks from the channel interface do nothing. No ad object is paused, resumed
     * or destroyed with the activity, so banner refresh and removal have to be driven through the
     * MIDBanner* methods.
     */
    @Override
    public void Destroyed() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Stores the game's rewarded-ad listener. Every rewarded callback checks it for null, so
     * events that arrive before this is set are dropped rather than queued.
     */
    @Override
    public void setMIDAdsApplovinListener(MIDAdsApplovinListener mMIDAdsApplovinListener) {
        Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadRewardAd setMIDAdsApplovinListener :" + mMIDAdsApplovinListener);
        this.mMIDAdsApplovinListener = mMIDAdsApplovinListener;
    }

    /**
     * Stores the game's interstitial listener. Interstitial callbacks skip forwarding while it is
     * null.
     */
    @Override
    public void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener mMIDAdsApplovinCoreListener) {
        Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadRewardAd setMIDAdsApplovinCoreListener :" + mMIDAdsApplovinCoreListener);
        this.mMIDAdsApplovinCoreListener = mMIDAdsApplovinCoreListener;
    }

    /**
     * Stores the game's banner listener. Banner callbacks skip forwarding while it is null.
     */
    @Override
    public void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener mMIDAdsApplovinBannerListener) {
        Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadRewardAd setMIDAdsApplovinCoreListener :" + mMIDAdsApplovinBannerListener);
        this.mMIDAdsApplovinBannerListener = mMIDAdsApplovinBannerListener;
    }


    /**
     * 3.0 激励广告回调接口
     */

    private final MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {
        // Sends the BI award report and the adrevenue analytics report first, then tells the game
        // which unit granted the reward and its amount and label from MaxReward.
        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd 可以给用户发放奖励了");
            //可以给用户发放奖励了!

            HashMap<String, Object> bidatastar = new HashMap<>();
            bidatastar.put(BI_ADVERTTYPE, BI_ADVERTTYPE_AWARD);
            bidatastar.put(BI_ADVERTID, ad.getAdUnitId());
            bidatastar.put(BI_ADVERTNAME, "");
            bidatastar.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            bidatastar.put(BI_ADVERTPOSITONNAME, "");
            bidatastar.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            bidatastar.put(BI_MEDIATION, "applovinmax");
            bidatastar.put(BI_CURRENCY, "USD");
            bidatastar.put(BI_advertgenre, "Rewarded");
            bidatastar.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            bidatastar.put(BI_DETAIL, "{\"CreativeId\":" + ad.getCreativeId() + "}");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, bidatastar);
            //收入统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_type", BI_ADVERTTYPE_AWARD);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("event_revenue_currency", "USD");
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("event_revenue", ad.getRevenue());
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendAnalyticsInfoLog("adrevenue", midgidetails);

            // The game learns of the reward only through this call. With no listener registered,
            // the reward is reported to analytics but never reaches the game.
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onRewardVerify(ad.getAdUnitId(), reward.getAmount(), reward.getLabel());
            }
        }

        // Chooses between showing at once and notifying the game. The choice depends on
        // isAutoShowAd, which the most recent rewarded load call set.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            Logs.i(LOG_TAG,
                    LOG_TAG + " MIDLoadAndShowRewardAd 广告已准备 可以播放 isAutoShowAd：" + isAutoShowAd);
            //如果是自动播放激励广告，现在可以播放广告！
            if (isAutoShowAd) {
                // In auto-show mode the game never receives onLoadAdComplete. It sees the outcome
                // through onAdShowStart or onAdDisplayFailed, which MIDShowRewardedAd triggers.
                MIDShowRewardedAd(mActivity, mPlacement);
            } else {
                Logs.i(LOG_TAG,
                        LOG_TAG + " MIDLoadAndShowRewardAd mMIDAdsApplovinListener ： " + mMIDAdsApplovinListener);
                if (mMIDAdsApplovinListener != null) {
                    mMIDAdsApplovinListener.onLoadAdComplete(ad.getAdUnitId());
                }
            }
        }

        // Runs in a fixed order: the BI open report, then the game's onAdShowStart, then the
        // ad_view analytics event. A listener that throws would therefore stop the ad_view report.
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Logs.i(LOG_TAG,
                    LOG_TAG + " MIDLoadAndShowRewardAd 显示广告时候会回调");
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_OPEN);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_advertgenre, "Rewarded");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            // Display and close reports leave detail empty. Only revenue and reward reports carry
            // the creative id.
            analytics.put(BI_DETAIL, "");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
            //广告已经在屏幕上显示
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onAdShowStart(ad.getAdUnitId());
            }
            //广告展示统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_type", BI_ADVERTTYPE_OPEN);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());

            // The ad_view event takes its activity from MIDBaseDataCollector rather than
            // mActivity, unlike the BI report just above.
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_view", midgidetails);
        }

        // The game is told about the close before the BI close report is sent.
        @Override
        public void onAdHidden(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd 广告被关闭");
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onAdClose(ad.getAdUnitId());
            }
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_CLOSE);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_advertgenre, "Rewarded");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            analytics.put(BI_DETAIL, "");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
        }

        // Click analytics carries no ad_type key, unlike the view and revenue events. The game
        // listener is notified before the event is sent.
        @Override
        public void onAdClicked(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd 广告点击事件");
            //广告已被点击
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onAdClicked(ad.getAdUnitId());
            }
            //广告点击统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_click", midgidetails);
        }

        // The SDK gives only the unit id here, with no MaxAd. The failure is sent as a custom
        // debug event and then passed to the game with the SDK error code and message.
        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd 广告加载失败 adUnitId:" + adUnitId + " code:" + error.getCode() + " msg:" + error.getMessage());

            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadRewardedFail", "加载激励广告失败", "广告位ID adid " + adUnitId + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onLoadAdError(adUnitId, error.getCode(), error.getMessage());
            }
        }

        // The debug event records the numeric error code, while the log line uses
        // error.toString(). The game receives only the message.
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd 广告播放失败  errorCode: " + error.toString() + "  msg:" + error.getMessage());
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "DisplayRewardedFail", "播放激励广告失败", "广告位ID adid " + ad.getAdUnitId() + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinListener != null) {
                mMIDAdsApplovinListener.onAdDisplayFailed(ad.getAdUnitId(), error.getMessage());
            }
        }

    };

    /**
     * 4.0 加载激励广告
     */
    @Override
    public void MIDLoadRewardedAd(Activity activity, String ADID) {
        //加载激励视频;
        Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadRewardAd start adid:" + ADID);
        // Clearing the flag makes onAdLoaded notify the game instead of showing. It also cancels
        // the auto-show of any load-and-show call still waiting for its ad.
        this.isAutoShowAd = false;
        this.mActivity = activity;
        //每次在创建新的激励视频广告之前，请检查初始化情况。
        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            // Init is called only when the SDK reports it is not initialized, so repeated loads do
            // not rebuild the configuration.
            Init(mActivity);
        }
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadRewarded", "加载激励广告", "广告位ID adid " + ADID);
        //创建激励视频广告实例，设置回调并加载
        rewardedAd = MaxRewardedAd.getInstance(ADID, activity);
        // MaxRewardedAd.getInstance hands back a per-unit-id instance, so both listeners are
        // attached again on every load to keep the current instance reporting to this class.
        rewardedAd.setListener(mMaxRewardedAdListener);
        rewardedAd.setRevenueListener(mMaxRewardedAdRevenueListener);
        // The result arrives asynchronously in mMaxRewardedAdListener, either onAdLoaded or
        // onAdLoadFailed.
        rewardedAd.loadAd();
    }

    /**
     * 5.0 展示激励广告
     */
    @Override
    public void MIDShowRewardedAd(Activity activity) {
        Logs.i(LOG_TAG, LOG_TAG + " MIDShowRewardAd start ");
        // Shows with a null placement, which is also stored in mPlacement.
        MIDShowRewardedAd(activity, null);
    }

    @Override
    public void MIDShowRewardedAd(Activity activity, String placement) {
//展示激励视频
        Logs.i(LOG_TAG, LOG_TAG + " MIDShowRewardAd:placement start ");
        // The activity and placement are stored first, so a later auto-show or callback uses the
        // values from this call.
        this.mActivity = activity;
        this.mPlacement = placement;
        String advertUserId = "";
        // When user info exists, its user id is passed to showAd and also set as the SDK user
        // identifier. Without user info the id passed to showAd stays as initialized, and the SDK
        // identifier is left unchanged.
        if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
            advertUserId = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
            AppLovinSdk.getInstance(mActivity).getSettings().setUserIdentifier(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        }
        // Shows only when an ad object exists and reports ready. Otherwise no SDK call is made.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(placement, advertUserId, activity);

        } else {
            if (mMIDAdsApplovinListener != null) {
                // Reports a display failure with the message "loading fail". The unit id is empty
                // when no rewarded ad was ever loaded.
                mMIDAdsApplovinListener.onAdDisplayFailed(this.rewardedAd != null ? this.rewardedAd.getAdUnitId() : "", "loading fail");
            }
        }
    }

    /**
     * 6.0 加载并展示激励广告
     */
    @Override
    public void MIDLoadShowRewardedAd(Activity activity, String ADID) {
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd start ");
        // Load-and-show with a null placement.
        MIDLoadShowRewardedAd(activity, ADID, null);
    }

    @Override
    public void MIDLoadShowRewardedAd(Activity activity, String ADID, String placement) {
        //加载并显示rewardViedo;
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd:placement start ");
        this.mActivity = activity;
        this.mPlacement = placement;
        // Setting the flag before loadAd makes onAdLoaded call MIDShowRewardedAd with mPlacement
        // as soon as the ad is ready. The flag stays true until the next MIDLoadRewardedAd call.
        this.isAutoShowAd = true;
        //每次在创建新的激励视频广告之前，请检查初始化状态。

        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            Init(mActivity);
        }
        //创建激励视频广告实例，设置回调并加载
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadRewarded", "加载激励广告", "广告位ID adid " + ADID);
        // Reuses the SDK's per-unit instance the same way as MIDLoadRewardedAd and reattaches both
        // listeners before loading.
        rewardedAd = MaxRewardedAd.getInstance(ADID, activity);
        rewardedAd.setListener(mMaxRewardedAdListener);
        rewardedAd.setRevenueListener(mMaxRewardedAdRevenueListener);
        rewardedAd.loadAd();
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd:placement end ");
    }

    /**
     * 7.0 是否已经加载广告到本地
     */
    @Override
    public boolean isPlayRewardVideo() {
        // Returns false when no rewarded ad has been created yet. Otherwise it returns the SDK's
        // ready state for the last unit loaded.
        boolean ret = false;
        if (rewardedAd != null) {
            ret = rewardedAd.isReady();
        }
        return ret;
    }

    /**
     * 8.0 插页广告回调接口
     */
    private MaxAdListener mMaxinterstitialAdListener = new MaxAdListener() {
        // Mirrors the rewarded onAdLoaded but uses the interstitial flag and placement, and
        // notifies the core listener when not auto-showing.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener 广告已准备 可以播放 isAutoShowinterstitialAd：" + isAutoShowinterstitialAd);
            //插页广告已准备就绪！
            if (isAutoShowinterstitialAd) {
                // As with rewarded ads, the auto-show path never sends onLoadAdComplete to the
                // game.
                MIDShowInterstitialAd(mActivity, mInterstitialPlacement);
            } else {
                Logs.i(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener mMIDAdsApplovinCoreListener ： " + mMIDAdsApplovinCoreListener);
                if (mMIDAdsApplovinCoreListener != null) {
                    mMIDAdsApplovinCoreListener.onLoadAdComplete(ad.getAdUnitId());
                }
            }

        }

        // Sends the BI open report, then onAdShowStart, then ad_view, with advertgenre
        // Interstitial.
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Logs.i(LOG_TAG,
                    LOG_TAG + " mMaxinterstitialAdListener 显示广告时候会回调");
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_OPEN);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_advertgenre, "Interstitial");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            analytics.put(BI_DETAIL, "");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
            //广告已经在屏幕上显示
            if (mMIDAdsApplovinCoreListener != null) {
                mMIDAdsApplovinCoreListener.onAdShowStart(ad.getAdUnitId());
            }
            //广告展示统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_type", BI_ADVERTTYPE_OPEN);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_view", midgidetails);
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener 广告被关闭");
            if (mMIDAdsApplovinCoreListener != null) {
                mMIDAdsApplovinCoreListener.onAdClose(ad.getAdUnitId());
            }
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_CLOSE);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_advertgenre, "Interstitial");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            analytics.put(BI_DETAIL, "");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener 广告点击事件");
            // 插页广告已被点击
            if (mMIDAdsApplovinCoreListener != null) {
                mMIDAdsApplovinCoreListener.onAdClicked(ad.getAdUnitId());
            }
            //广告点击统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_click", midgidetails);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener 广告加载失败 adUnitId:" + adUnitId + " code:" + error.getCode() + " msg:" + error.getMessage());
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadInterstitialFail", "加载插页广告失败", "广告位ID adid " + adUnitId + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinCoreListener != null) {
                mMIDAdsApplovinCoreListener.onLoadAdError(adUnitId, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " mMaxinterstitialAdListener 广告播放失败  errorCode: " + error.toString() + "  msg:" + error.getMessage());

            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "DisplayInterstitialFail", "播放插页广告失败", "广告位ID adid " + ad.getAdUnitId() + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinCoreListener != null) {
                mMIDAdsApplovinCoreListener.onAdDisplayFailed(ad.getAdUnitId(), error.getMessage());
            }
        }
    };

    /**
     * 9.0 加载插页广告
     */
    @Override
    public void MIDLoadInterstitialAd(Activity activity, String ADID) {
//加载插页广告
        Logs.fi(LOG_TAG, LOG_TAG + " MIDLoadInterstitialAd start adid:" + ADID);
        // Clears interstitial auto-show, so a pending load-and-show will no longer show on load.
        this.isAutoShowinterstitialAd = false;
        this.mActivity = activity;
        // 释放旧的插页广告
        if (interstitialAd != null) {
            // A new MaxInterstitialAd is created on every load, so the previous one is destroyed
            // before the field is overwritten. Only one interstitial object is then held.
            interstitialAd.destroy();
        }
        //每次创建新的插页广告之前，请检查初始化状态。
        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            // Same initialization check as the rewarded load.
            Init(activity);
        }
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadInterstitia", "加载插页广告", "广告位ID adid " + ADID);
        // Unlike rewarded ads, a fresh object is constructed on every load, and both listeners are
        // attached before loadAd.
        interstitialAd = new MaxInterstitialAd(ADID, activity);
        interstitialAd.setListener(mMaxinterstitialAdListener);
        interstitialAd.setRevenueListener(mMaxInterstitialAdRevenueListener);
        interstitialAd.loadAd();
    }

    /**
     * 10.0 展示插页广告
     */
    @Override
    public void MIDShowInterstitialAd(Activity activity) {
//展示插页广告
        Logs.i(LOG_TAG, LOG_TAG + " MIDShowRewardAd start ");
        // Shows with a null placement, stored in mInterstitialPlacement.
        MIDShowInterstitialAd(activity, null);
    }

    @Override
    public void MIDShowInterstitialAd(Activity activity, String placement) {
//展示插页广告
        Logs.i(LOG_TAG, LOG_TAG + " MIDShowInterstitialAd:placement start ");
        this.mActivity = activity;
        this.mInterstitialPlacement = placement;
        //显示插页式广告
        String advertUserId = "";
        // Applies the same user id handling as MIDShowRewardedAd.
        if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
            advertUserId = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
            AppLovinSdk.getInstance(mActivity).getSettings().setUserIdentifier(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        }
        // Shows only when an interstitial exists and is ready. Otherwise it falls through to the
        // failure callback.
        if (interstitialAd != null && interstitialAd.isReady()) {
            // 插页广告已准备就绪
            interstitialAd.showAd(placement, advertUserId, activity);

        } else {
            if (mMIDAdsApplovinCoreListener != null) {
                // Reports "loading fail" to the core listener, with an empty unit id when no
                // interstitial was ever created.
                mMIDAdsApplovinCoreListener.onAdDisplayFailed(this.interstitialAd != null ? this.interstitialAd.getAdUnitId() : "", "loading fail");
            }
        }
    }

    @Override
    public void MIDLoadShowInterstitialAd(Activity activity, String ADID) {
//加载/显示插页广告
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadShowInterstitialAd start ");
        // Load-and-show with a null placement.
        MIDLoadShowInterstitialAd(activity, ADID, null);
    }

    @Override
    public void MIDLoadShowInterstitialAd(Activity activity, String ADID, String placement) {
//加载/显示插页广告
        Logs.i(LOG_TAG, LOG_TAG + " MIDLoadAndShowRewardAd:placement start ");
        this.mActivity = activity;
        this.mInterstitialPlacement = placement;
        // Set before loadAd so onAdLoaded shows with mInterstitialPlacement at once. It stays true
        // until MIDLoadInterstitialAd clears it.
        this.isAutoShowinterstitialAd = true;
        // 释放旧的插页广告
        if (interstitialAd != null) {
            // Destroys the previous interstitial before the replacement is created.
            interstitialAd.destroy();
        }
        //创建插页广告实例，设置回调并加载
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadInterstitia", "加载插页广告", "广告位ID adid " + ADID);
        interstitialAd = new MaxInterstitialAd(ADID, activity);
        interstitialAd.setListener(mMaxinterstitialAdListener);
        interstitialAd.setRevenueListener(mMaxInterstitialAdRevenueListener);
        // The outcome comes back through mMaxinterstitialAdListener.
        interstitialAd.loadAd();
        Logs.i(LOG_TAG,
                LOG_TAG + " MIDLoadShowInterstitialAd:placement end ");
    }

    /**
     * 11.0 是否已经加载插页广告到本地;
     */
    @Override
    public boolean isPlayInterstitialVideo() {
        // Returns false when no interstitial object exists. Otherwise it returns the SDK's ready
        // state.
        boolean ret = false;
        if (interstitialAd != null) {
            ret = interstitialAd.isReady();
        }
        return ret;
    }

    /**
     * 12.0 展示横幅广告
     */
    @Override
    public void MIDShowBannerAd(final Activity activity, final String ADID, final int gravity,
                                final int backgroundColor) {
        // Uses zero margins on all four sides.
        MIDShowBannerAd(activity, ADID, gravity, backgroundColor, 0, 0, 0, 0);
    }

    /**
     * 12.0 展示横幅广告
     */
    @Override
    public void MIDShowBannerAd(final Activity activity, final String ADID, final int gravity,
                                final int backgroundColor, final int topMargin, final int bottomMargin,
                                final int leftMargin, final int rightMargin) {
        //横幅广告
        Logs.fi(LOG_TAG, LOG_TAG + " MIDShowBannerAd start adid:" + ADID);
        // The new activity is stored before anything else, and MIDBannerClose below uses it.
        this.mActivity = activity;
        if (mMaxAdView != null) {
            // Closes any existing banner first, so at most one MaxAdView is held and attached at a
            // time.
            MIDBannerClose();
        }
        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            // Initializes the SDK if needed before the ad view is constructed.
            Init(activity);
        }
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "Loadbanner", "加载横幅广告", "广告位ID adid " + ADID);
        mMaxAdView = new MaxAdView(ADID, activity);
        mMaxAdView.setListener(mMaxBannerAdListener);
        mMaxAdView.setRevenueListener(mMaxBannerAdRevenueListener);
        //宽度为MATCH_PARENT
        boolean isTablet = AppLovinSdkUtils.isTablet(activity);
        //高度可由元数据配置，默认平板90dp，手机50dp
        int height = (Integer) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "MID_Applovin_banner_height", (isTablet ? 90 : 50));
        // The banner spans the parent's full width. Its height is read from the
        // MID_Applovin_banner_height meta-data, which defaults to 90 dp on tablets and 50 dp on
        // phones.
        int widthPx = ViewGroup.LayoutParams.MATCH_PARENT;
        // Converts the dp height to pixels. For example, 50 dp on a screen with density 2.0 gives
        // 100 px.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, height);
        Logs.f(LOG_TAG, "MIDAdsAppLovin MIDShowBannerAd heightPx:" + heightPx + "   height:" + height);
        // FrameLayout params let the caller's gravity value position the banner inside the parent,
        // for example at the top or bottom.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(widthPx, heightPx, gravity);
        // The margins are applied as raw pixels. Unlike the height, they are not converted from
        // dp.
        bannerParams.topMargin = topMargin;
        bannerParams.bottomMargin = bottomMargin;
        bannerParams.leftMargin = leftMargin;
        bannerParams.rightMargin = rightMargin;
        mMaxAdView.setLayoutParams(bannerParams);
        mMaxAdView.setBackgroundColor(backgroundColor);
        //将广告视图添加到视图层次
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The view is added to the activity's content view, so it is drawn over the existing
        // layout rather than placed inside a game-provided container.
        rootView.addView(mMaxAdView);
        //加载广告
        mMaxAdView.loadAd();
        // The first load is started before auto refresh is enabled. From then on the SDK reloads
        // the banner on its own until MIDBannerstopAutoRefresh or MIDBannerClose is called.
        mMaxAdView.startAutoRefresh();

    }


    /**
     * Does nothing when no banner is held.
     */
    @Override
    public void MIDBannerStartAutoRefresh() {
        //横幅广告
        if (mMaxAdView != null) {
            mMaxAdView.startAutoRefresh();
        }

    }

    /**
     * Does nothing when no banner is held. Refresh stays off until MIDBannerStartAutoRefresh is
     * called.
     */
    @Override
    public void MIDBannerstopAutoRefresh() {
        //横幅广告
        if (mMaxAdView != null) {
            mMaxAdView.stopAutoRefresh();
        }

    }

    /**
     * Destroys the ad view, detaches it from the content view of mActivity and clears the field.
     * After that, the other banner methods do nothing until MIDShowBannerAd runs again.
     */
    @Override
    public void MIDBannerClose() {
        //横幅广告
        if (mMaxAdView != null) {
            mMaxAdView.destroy();
            //将广告视图从视图层次结构中移除
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).removeView(mMaxAdView);
            // Clearing the field is what makes MIDShowBannerAd skip a second close on its next
            // call.
            mMaxAdView = null;
        }
    }

    /**
     * Turns auto refresh off and then requests a single manual load. Auto refresh remains off
     * afterwards until MIDBannerStartAutoRefresh is called.
     */
    @Override
    public void MIDBannerLoad() {
        //横幅广告
        if (mMaxAdView != null) {
            mMaxAdView.stopAutoRefresh();
            mMaxAdView.loadAd();
        }

    }

    /**
     * 横幅广告回调接口
     */
    private MaxAdViewAdListener mMaxBannerAdListener = new MaxAdViewAdListener() {
        // The expand and collapse events are only forwarded to the banner listener, with no BI or
        // analytics report.
        @Override
        public void onAdExpanded(final MaxAd ad) {
            //当广告扩大到全屏广告时调用
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener onAdExpanded 广告被展开");
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdExpanded(ad.getAdUnitId());
            }
        }

        @Override
        public void onAdCollapsed(final MaxAd ad) {
            //当全屏广告折叠时调用;
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener onAdCollapsed 广告被折叠");
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdCollapsed(ad.getAdUnitId());
            }

        }

        // The banner is already attached by MIDShowBannerAd, so loading needs no show step and
        // only notifies the banner listener. It also runs on each automatic refresh.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener 广告已准备 可以播放 isAutoShowinterstitialAd：" + isAutoShowinterstitialAd);
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener mMIDAdsApplovinListener ： " + mMIDAdsApplovinListener);
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onLoadAdComplete(ad.getAdUnitId());
            }
        }

        // Sends the BI open report, then onAdShowStart, then ad_view, with advertgenre Banner.
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            Logs.i(LOG_TAG,
                    LOG_TAG + " mMaxBannerAdListener 显示广告时候会回调");
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_OPEN);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_advertgenre, "Banner");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            analytics.put(BI_DETAIL, "");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
            //广告已经在屏幕上显示
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdShowStart(ad.getAdUnitId());
            }
            //广告展示统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_type", BI_ADVERTTYPE_OPEN);
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_view", midgidetails);
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener 广告被关闭");
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdClose(ad.getAdUnitId());
            }
            HashMap<String, Object> analytics = new HashMap<>();
            analytics.put(BI_ADVERTTYPE, BI_ADVERTTYPE_CLOSE);
            analytics.put(BI_ADVERTID, ad.getAdUnitId());
            analytics.put(BI_ADVERTNAME, "");
            analytics.put(BI_ADVERTPOSITIONID, ad.getPlacement());
            analytics.put(BI_ADVERTPOSITONNAME, "");
            analytics.put(BI_ADVERTPLATFORM, ad.getNetworkName());
            analytics.put(BI_MEDIATION, "applovinmax");
            analytics.put(BI_CURRENCY, "USD");
            analytics.put(BI_PUBLISHERREVENUE, DoubleTOString(ad.getRevenue()));
            analytics.put(BI_DETAIL, "");
            analytics.put(BI_advertgenre, "Banner");
            MIDBaseSDK.getInstance(mActivity).MIDBaseSDKSendGameInfoLog(BI_LOGID, BI_LOGKEY, analytics);
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            Logs.i(LOG_TAG, LOG_TAG + " mMaxBannerAdListener 广告点击事件");
            // 横幅广告已被点击
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdClicked(ad.getAdUnitId());
            }
            //广告点击统计
            HashMap<String, Object> midgidetails = new HashMap<String, Object>();
            midgidetails.put("ad_unit", ad.getAdUnitId());
            midgidetails.put("placement", ad.getNetworkPlacement());
            midgidetails.put("monetization_network", ad.getNetworkName());
            midgidetails.put("mediation_network", "applovinmax");
            midgidetails.put("format_label", ad.getFormat().getLabel());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ad_click", midgidetails);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " mMaxBannerAdListener 广告加载失败 adUnitId:" + adUnitId + " code:" + error.getCode() + " msg:" + error.getMessage());
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "LoadBannerFail", "加载横幅广告失败", "广告位ID adid " + adUnitId + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onLoadAdError(adUnitId, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Logs.fi(LOG_TAG, LOG_TAG + " mMaxBannerAdListener 广告播放失败  errorCode: " + error.toString() + "  msg:" + error.getMessage());
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("midads", "广告变现", "DisplayBannerFail", "播放横幅广告失败", "广告位ID adid " + ad.getAdUnitId() + "  error:" + error.getCode() + " message:" + error.getMessage());
            if (mMIDAdsApplovinBannerListener != null) {
                mMIDAdsApplovinBannerListener.onAdDisplayFailed(ad.getAdUnitId(), error.getMessage());
            }
        }

    };

    /**
     * new BigDecimal(double) takes the exact binary value, so 0.1 starts as
     * 0.1000000000000000055... and rounds half-up to "0.1000000000". A NaN or infinite value makes
     * the constructor throw NumberFormatException.
     */
    private String DoubleTOString(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // ROUND_HALF_UP代表舍入模式，四舍五入即可
        bigDecimal = bigDecimal.setScale(10, RoundingMode.HALF_UP);
        // toPlainString avoids exponent notation, so 1.5E-5 is written as "0.0000150000".
        return bigDecimal.toPlainString();
    }

}
