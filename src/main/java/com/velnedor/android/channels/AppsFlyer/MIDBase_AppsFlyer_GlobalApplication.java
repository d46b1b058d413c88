/*
 * Application subclass that sets up AppsFlyer attribution and deep linking when the process
 * starts. It reads the key and a debug flag from the property config, registers a conversion
 * listener, records the AppsFlyer UID and Android ID, subscribes a deep link listener, and then
 * calls start. Attribution maps from the conversion or app-open callbacks are saved as JSON in
 * shared preferences and sent as a statistics log. A found deep link is stored, handed to the data
 * collector, and saved as a link-click log with its sub parameters. Order matters here: debug
 * options are set before init, init comes before the UID lookup, and both listeners are in place
 * before start.
 */
package com.velnedor.android.channels.AppsFlyer;

import android.app.Application;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MIDBase_AppsFlyer_GlobalApplication extends Application {

    /**
     * Prefix added to every log message. Some calls at the end of init also pass it as the log tag
     * itself.
     */
    private final String LogTag = "MIDBase_AppsFlyer_GlobalApplication >> ";
    /**
     * Static and public, so other code can read the key once init has assigned it from the
     * "appsFlyerSDK_key" config entry, whose default is "". It stays null before init runs.
     */
    public static String AppsFlyer_APPKey;
    /**
     * Shared-preferences key for the latest attribution map as JSON. Both the conversion and the
     * app-open callbacks write here, so the later one overwrites the earlier.
     */
    public static final String AppsFlyer_conversionData = "AppsFlyerConversionData";

    @Override
    public void onCreate()
    {
        super.onCreate();
        Application context = this;
        // Runs the whole setup during Application creation, so attribution is configured before
        // any activity starts.
        init(context);
    }

    /**
     * mContext is captured by the anonymous listeners and used later for preference writes. It
     * must outlive those callbacks, which the Application instance does.
     */
    public void init(final Application mContext)
    {
        Logs.fi("MIDBaseSDKLog", LogTag + " Init mContext：" + mContext);
        AppsFlyer_APPKey= MIDSDKUtils.getPropCfgKeyValue(mContext,"appsFlyerSDK_key","");
        Logs.i("MIDBaseSDKLog",LogTag + "  init start => appsFlyerSDK_key : " + AppsFlyer_APPKey);
        String value = MIDSDKUtils.getPropCfgKeyValue(mContext,"mid_appsFlyerSDK_debug","false");
        // parseBoolean returns true only for "true", ignoring case. Any other value, including the
        // "false" default, leaves SDK debug logging off.
        boolean mid_AppsFlyer_debug = Boolean.parseBoolean(value);
        Logs.fi("MIDBaseSDKLog",LogTag + "  init start => mid_AppsFlyer_debug : " + mid_AppsFlyer_debug);

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener()
        {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map)
            {
                Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> start");
                // A null map skips both storage and reporting. The start log above still runs.
                if (map != null) {
                    Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> onConversionDataSuccess : map" + map.toString());
                    // Converts the attribution map to JSON so it can be stored as a single
                    // preference string.
                    JSONObject jsonObject = new JSONObject(map);
                    MIDSDKSPUtil.put(mContext,AppsFlyer_conversionData,jsonObject.toString());

                    // Statistics payload made of fixed identifiers plus the raw map text. A suffix
                    // names the callback, so logs show which path delivered the data.
                    HashMap hashMap = new HashMap();
                    hashMap.put("actId", "appsflyer");
                    hashMap.put("actName", "归因数据统计");
                    hashMap.put("actType", "appsflyer");
                    hashMap.put("actTypeName", "归因数据统计");
                    hashMap.put("detail", map.toString() + " 来源：onConversionDataSuccess");
                    // Sent right away with sendGameInfoLog. The deep link path uses
                    // saveGameInfoLog instead.
                    MIDStatisticsEntry.getInstance().sendGameInfoLog("2990", "sdk-custom-debug",hashMap);
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage)
            {
                // Failure only logs. Nothing is stored, so any previously saved conversion data
                // stays as it was.
                Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> onConversionDataFail : var1" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map)
            {
                Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> onAppOpenAttribution conversionData: " + map.toString());
                if (map != null) {
                    Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> onAppOpenAttribution : map" + map.toString());
                    // Uses the same preference key as the conversion path, so whichever callback
                    // fires last decides the saved data.
                    JSONObject jsonObject = new JSONObject(map);
                    MIDSDKSPUtil.put(mContext,AppsFlyer_conversionData,jsonObject.toString());
                    HashMap hashMap = new HashMap();
                    hashMap.put("actId", "appsflyer");
                    hashMap.put("actName", "归因数据统计");
                    hashMap.put("actType", "appsflyer");
                    hashMap.put("actTypeName", "归因数据统计");
                    hashMap.put("detail", map.toString() + " 来源：onAppOpenAttribution");
                    MIDStatisticsEntry.getInstance().sendGameInfoLog("2990","sdk-custom-debug",hashMap);
                }
            }

            @Override
            public void onAttributionFailure(String s)
            {
                // Logs only, like the conversion failure; no stored or reported data changes.
                Logs.fi("MIDBaseSDKLog",LogTag + " appsflyer init calllback=> onAttributionFailure : s" + s);
            }
        };

        // Verbose and debug logging are enabled before init so they also cover initialization.
        if(mid_AppsFlyer_debug){
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // init only registers the key, listener and context. Tracking begins when start is called
        // at the end of this method.
        AppsFlyerLib.getInstance().init(AppsFlyer_APPKey, conversionListener,mContext);
        // The UID is read after init and saved under "midbase_sp_appsflyer_id_Key", so other code
        // can read it from preferences.
        String APPSFLYERID=AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
        Logs.fi(LogTag,LogTag + "  APPSFLYERID :" + APPSFLYERID);
        MIDSDKSPUtil.put(mContext,"midbase_sp_appsflyer_id_Key",APPSFLYERID);
        // Passes the Android ID from MIDPhoneState to the SDK as extra device data.
        AppsFlyerLib.getInstance().setAndroidIdData(MIDPhoneState.getInstance().getAndroidId(mContext));

        // The listener is subscribed before start is called.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult)
            {
                Logs.fi(LogTag,LogTag + "  onDeepLinking :" + deepLinkResult.toString());
                // Only FOUND results are processed. Other statuses just produce the log line
                // above.
                if(deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND){
                    Logs.fi(LogTag,LogTag + "  onDeepLinking :" + deepLinkResult.toString());

                    DeepLink deeplinkObj =deepLinkResult.getDeepLink();

                    // Any exception in this block goes to the catch below. Steps that already
                    // finished, such as the preference write and collector update, are not undone.
                    try{
                        Logs.fi(LogTag,LogTag + "The DeepLink data is: " +  deeplinkObj.toString());

                        // The raw deep link text is persisted and passed to the collector before
                        // the click event is parsed, so both happen even if parsing fails later.
                        MIDSDKSPUtil.put(mContext,"midbase_sp_appsflyer_deeplinkobj_Key",deeplinkObj.toString());
                        MIDBaseDataCollector.getInstance().setAppsflyer_deeplinkobj(deeplinkObj.toString());
                        JSONObject clickEvent = deeplinkObj.getClickEvent();
                        // Each field defaults to "" and is replaced only when the click event
                        // contains its key, so the logged map always has all five keys. For
                        // example, a click event with only deep_link_sub1 gives shareuserid a
                        // value and leaves the other four as "".
                        String shareuserid = "";
                        String shareroleid = "";
                        String sharegameserverid = "";
                        String af_referrer_uid = "";
                        String link = "";
                        if(clickEvent.has("deep_link_sub1")){
                            // Presence is checked on the click-event JSON, but the value is read
                            // through getStringValue on the DeepLink.
                            shareuserid = deeplinkObj.getStringValue("deep_link_sub1");
                        }

                        if(clickEvent.has("deep_link_sub2")){
                            shareroleid = deeplinkObj.getStringValue("deep_link_sub2");
                        }

                        if(clickEvent.has("deep_link_sub3")){
                            sharegameserverid = deeplinkObj.getStringValue("deep_link_sub3");
                        }

                        if(clickEvent.has("af_referrer_uid")){
                            af_referrer_uid = deeplinkObj.getStringValue("af_referrer_uid");
                        }
                        if(clickEvent.has("link")){
                            link = deeplinkObj.getStringValue("link");
                        }

                        HashMap<String, Object> map = new HashMap<String,Object>();
                        map.put("link",link);
                        map.put("shareuserid",shareuserid);
                        map.put("sharegameserverid",sharegameserverid);
                        map.put("shareroleid",shareroleid);
                        map.put("af_referrer_uid",af_referrer_uid);
                        // "desc" holds the DeepLink object itself, not its string form.
                        map.put("desc",deeplinkObj);

                        MIDStatisticsEntry.getInstance().saveGameInfoLog("5015","sdk-link-click",map);

                    }catch (Exception e){
                        // Reached on any exception in the block. The link-click log is skipped and
                        // this fixed message is logged.
                        Logs.fi(LogTag,LogTag + "DeepLink data came back null");
                    }
                }
            }
        });
        // Called last, after both listeners and the device data are set.
        AppsFlyerLib.getInstance().start(mContext);
        Logs.fi(LogTag,LogTag + "  init end");
    }
}
