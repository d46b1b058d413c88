/*
 * Connects the SDK's analytics channel to the AppsFlyer SDK. Init registers a conversion listener
 * and then replays any conversion JSON cached by an earlier session. ConversionData caches each
 * fresh attribution map in shared preferences, keeps the parsed JSON in ConversionJsonData, and
 * copies selected fields into request headers through MIDBaseDataCollector. SendAnalyticsInfoLog
 * maps SDK event keys onto AppsFlyer events. ChannelsDispatcher routes push-token and invite-link
 * requests, and getConversionData reads the JSON that ConversionData kept. Init must run first,
 * because event logging and the tracking toggles use the context it stores.
 */
package com.velnedor.android.channels.analytics.AppsFlyer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.velnedor.android.channels.AppsFlyer.MIDBase_AppsFlyer_GlobalApplication;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_Analytics_AppsFlyer extends MIDBase_Analytics_Base {
    /**
     * Prefix for log lines, so this channel's output can be found among the other channels.
     */
    private final String LogTag="MIDBase_Analytics_AppsFlyer >>";
    private Context mContext;
    /**
     * Stays null until ConversionData parses a non-empty stored or fresh payload, so
     * getConversionData returns null before that.
     */
    private JSONObject ConversionJsonData = null;
    /**
     * Value of param's "function_name" that ChannelsDispatcher treats as a push-token update.
     */
    private  final String SET_PUSH_FUNCTION="setpushtoken";
    /**
     * Value of param's "function_name" that ChannelsDispatcher treats as an invite-link request.
     */
    private  final String GET_LINKGENERATORURL_FUNCTION="getLinkGeneratorUrl";

    @Override
    public void Init(Context context)
    {
        Logs.fi("MID_Analytics",LogTag+" Init _AppsFlyer Version: " + AppsFlyerLib.getInstance().getSdkVersion()+"  sdk: 1.0.6");
        mContext=context;
        // A null context skips both listener registration and the cache replay, which leaves
        // ConversionJsonData null and sets no attribution headers.
        if(mContext!=null)
        {

            // Both success callbacks feed ConversionData, so whichever arrives last overwrites the
            // cached payload.
            AppsFlyerLib.getInstance().registerConversionListener(mContext, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    Logs.i(LogTag,"onConversionDataSuccess: map:"+map.toString());
                    ConversionData(map,"onConversionDataSuccess");
                }

                @Override
                public void onConversionDataFail(String s) {
                    Logs.i(LogTag,"onConversionDataFail: errorMessage:"+s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    Logs.i(LogTag,"onAppOpenAttribution: attributionData: "+conversionData.toString());
                    // This check only changes logging; the map is processed the same way either
                    // way.
                    if(!conversionData.containsKey("is_first_launch"))
                        Logs.i(LogTag,"onAppOpenAttribution: This is NOT deferred deep linking");
                    for (String attrName : conversionData.keySet()) {
                        String attrValue = attrName + " = " + conversionData.get(attrName);
                        Logs.i(LogTag,"Deeplink attribute: "+attrValue);

                    }
                    // The copy widens Map<String,String> to Map<String,Object> so it fits
                    // ConversionData's parameter, and the values stay Strings, which the header
                    // casts need.
                    HashMap<String, Object> attributionData=new HashMap<String, Object>(conversionData);
                    ConversionData(attributionData,"onAppOpenAttribution");

                }

                @Override
                public void onAttributionFailure(String s) {
                    Logs.i(LogTag,"error onAttributionFailure : " +  s);
                }
            });
            // After registration, the null-map call below loads what an earlier session saved, so
            // headers are set at startup before any new callback arrives.
            Logs.i(LogTag,"init getAttributionId: "+ AppsFlyerLib.getInstance().getAttributionId(mContext));
            // Apply the cached conversion data
            ConversionData(null, "\u7f13\u5b58\u6570\u636e");
        }
        Logs.i(LogTag,LogTag+"  init end");
    }


    /**
     * With a null map only the cache is read; with a non-null map the map becomes the new cache
     * first. The formdata tag only ends up in the debug statistics text.
     */
    private void ConversionData(Map<String, Object> conversionData,String formdata){

        Logs.i(LogTag,"init ConversionData start ");
        // The default of "" means a first run with nothing cached goes to the else branch and sets
        // no headers.
        String data=(String) MIDSDKSPUtil.get(mContext,"AppsFlyerConversionData","");
        if(conversionData!=null)
        {

            Logs.fi("MIDBaseSDKLog",LogTag+" appsflyer init calllback=> onConversionDataSuccess : map"+conversionData.toString());
            // The new JSON string replaces the stored one outright, so keys missing from a newer
            // payload are also gone from the cache.
            JSONObject resultCVJson=new JSONObject(conversionData);
            data=resultCVJson.toString();
            MIDSDKSPUtil.put(mContext, "AppsFlyerConversionData",resultCVJson.toString());
            // Each fresh payload is also reported as a custom debug statistics event that carries
            // the raw map and the source tag.
            HashMap<String, Object> log_info_month = new HashMap();
            log_info_month.put("actId", "appsflyer");
            log_info_month.put("actName", "\u518d\u6b21\u83b7\u53d6\u5f52\u56e0\u6570\u636e\u7edf\u8ba1");
            log_info_month.put("actType", "appsflyer");
            log_info_month.put("actTypeName", "\u518d\u6b21\u83b7\u53d6\u5f52\u56e0\u6570\u636e\u7edf\u8ba1");
            log_info_month.put("detail", conversionData.toString()+"  formData:"+formdata);
            MIDStatisticsEntry.getInstance().sendGameInfoLog("2990", "sdk-custom-debug", log_info_month);
        }

        // Both a null and an empty stored string are treated as having no data.
        if(!MIDSDKUtils.isEmpty(data)) {
            try {

                // The field is assigned before any field is read, so getConversionData still works
                // when a later cast fails; if parsing throws here, the field keeps its previous
                // value.
                ConversionJsonData = new JSONObject(data);
                String media_source = "";
                // Every field is read and cast to String before any header is set. One non-String
                // value throws ClassCastException, the generic catch takes it, and no header at
                // all is set on that call. A JSON null counts as absent.
                if (!ConversionJsonData.isNull("media_source"))

                    media_source = (String) ConversionJsonData.get("media_source");
                String campaign_id = "";
                if (!ConversionJsonData.isNull("campaign_id"))
                    campaign_id = (String) ConversionJsonData.get("campaign_id");
                String adset_id = "";
                if (!ConversionJsonData.isNull("adset_id"))
                    adset_id = (String) ConversionJsonData.get("adset_id");
                String ad_id = "";
                if (!ConversionJsonData.isNull("ad_id"))
                    ad_id = (String) ConversionJsonData.get("ad_id");
                String af_status = "";
                if (!ConversionJsonData.isNull("af_status"))
                    af_status = (String) ConversionJsonData.get("af_status");
                String install_time = "";
                if (!ConversionJsonData.isNull("install_time"))
                    install_time = (String) ConversionJsonData.get("install_time");
                String adgroup = "";
                if (!ConversionJsonData.isNull("adgroup"))
                    adgroup = (String) ConversionJsonData.get("adgroup");
                String network_account_id = "";
                if (!ConversionJsonData.isNull("network_account_id"))
                    network_account_id = (String) ConversionJsonData.get("network_account_id");
                String campaign = "";
                if (!ConversionJsonData.isNull("campaign"))
                    campaign = (String) ConversionJsonData.get("campaign");
                String af_channel = "";
                if (!ConversionJsonData.isNull("af_channel"))
                    af_channel = (String) ConversionJsonData.get("af_channel");



                // URL-encoded header values
                if (!MIDSDKUtils.isEmpty(media_source))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("media_source", URLEncoder.encode(media_source, "UTF-8"));
                // Encoding uses form rules, so for example a media_source of "Facebook Ads" is
                // sent as "Facebook+Ads". Empty values are skipped, so a missing key sets no
                // header at all rather than an empty one.
                if (!MIDSDKUtils.isEmpty(campaign_id))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("campaign_id", URLEncoder.encode(campaign_id, "UTF-8"));
                if (!MIDSDKUtils.isEmpty(adset_id))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("adset_id", URLEncoder.encode(adset_id, "UTF-8"));
                if (!MIDSDKUtils.isEmpty(ad_id))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("ad_id", URLEncoder.encode(ad_id, "UTF-8"));
                // Some header names differ from the JSON keys: adgroup goes out as af_ad,
                // network_account_id as ad_account_id, and campaign as af_c_id.
                if (!MIDSDKUtils.isEmpty(adgroup))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("af_ad", URLEncoder.encode(adgroup, "UTF-8"));
                if (!MIDSDKUtils.isEmpty(network_account_id))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("ad_account_id", URLEncoder.encode(network_account_id, "UTF-8"));
                if (!MIDSDKUtils.isEmpty(campaign))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("af_c_id", URLEncoder.encode(campaign, "UTF-8"));
                if (!MIDSDKUtils.isEmpty(af_channel))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("af_channel", URLEncoder.encode(af_channel, "UTF-8"));

                // Header values passed as-is
                if (!MIDSDKUtils.isEmpty(af_status))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("af_status", af_status);
                if (!MIDSDKUtils.isEmpty(install_time))
                    MIDBaseDataCollector.getInstance().addHreaderDataEx("install_time", install_time);

            } catch (JSONException ex) {
                // Reached when the stored string is not valid JSON; nothing is set, and the bad
                // string stays cached until a new callback replaces it.
                Logs.fi("MID_Analytics", LogTag + " Init ConversionJsonData JSONException \u9519\u8bef\uff1a " + ex.toString());
            } catch (Exception ex) {
                // Catches the ClassCastException from a non-String field, among others, so a bad
                // cached value never breaks Init.
                Logs.fi("MID_Analytics", LogTag + " Init ConversionJsonData Exception \u9519\u8bef\uff1a " + ex.toString());
            }
        }
        else{
            Logs.fi("MID_Analytics",LogTag+" Init ConversionJsonData ConversionData \u6570\u636e\u4e3a\u7a7a ");

        }
    }

    /**
     * This and the lifecycle hooks below only log; no AppsFlyer state is tied to activity
     * lifecycle here.
     */
    @Override
    public void Destroyed()
    {
        Logs.i("MID_Analytics",LogTag+" Destroyed ");
    }


    @Override
    public void onStart()
    {
        Logs.i("MID_Analytics",LogTag+" onStart ");
    }

    @Override
    public void onResume()
    {
        Logs.i("MID_Analytics",LogTag+" onResume ");
    }

    @Override
    public void onPause()
    {
        Logs.i("MID_Analytics",LogTag+" onPause ");
    }

    @Override
    public void onStop()
    {
        Logs.i("MID_Analytics",LogTag+" onStop ");
    }

    @Override
    public void onRestart()
    {
        Logs.i("MID_Analytics",LogTag+" onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logs.i("MID_Analytics",LogTag+" onConfigurationChanged ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logs.i("MID_Analytics",LogTag+" onCreate ");
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Logs.i("MID_Analytics",LogTag+" onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MID_Analytics",LogTag +" onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);
    }

    @Override
    public void SendAnalyticsInfoLog(String afkey, String midsdkkey, HashMap<String, Object> paramsValue)
    {
        // midsdkkey chooses the branch, and afkey is used as the event name only in the level and
        // custom branches. Any exception in a branch, including a null midsdkkey reaching indexOf,
        // lands in the catch and no event is sent.
        Logs.i("MID_Analytics",LogTag+" SendAnalyticsInfoLog logKey =" + afkey + ",midsdkkey = " + midsdkkey + ",logValue = " + paramsValue);

        try {


            if ("purchase".equals(midsdkkey)) {
                // af_revenue is taken in hundredths and must be a boxed Float for the cast: 1999f
                // becomes 19.99. A missing value becomes 0. The converted value is written back
                // into the caller's own map.
                float price = paramsValue.get("af_revenue")==null ? 0 : (float) paramsValue.get("af_revenue") / 100;
                Logs.i("MID_Analytics",LogTag+" SendAnalyticsInfoLog price =" + price);
                paramsValue.put("af_revenue",price);
                AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase", paramsValue);
            }
            else if ("registration".equals(midsdkkey)) {
                AppsFlyerLib.getInstance().logEvent(mContext, "af_complete_registration", paramsValue);
            } else if ("login".equals(midsdkkey)) {
                // The customer user ID is set before logEvent, so this login event and later
                // events carry it.
                if (paramsValue.containsKey("userId")) {
                    String userID = paramsValue.get("userId").toString();
                    AppsFlyerLib.getInstance().setCustomerUserId(userID);
                }
                AppsFlyerLib.getInstance().logEvent(mContext, "af_login", paramsValue);
            } else if ("exit".equals(midsdkkey)) {
                Logs.i("MID_Analytics",LogTag+" \u70b9\u51fb\u4e86\u9000\u51fa\u4e8b\u4ef6 ");
                AppsFlyerLib.getInstance().logEvent(mContext,  "exit", paramsValue);
            } else if (midsdkkey.indexOf("level") == 0) {
                String level = midsdkkey.substring("level".length());
                Logs.i("MID_Analytics",LogTag+" \u5347\u7ea7\u4e8b\u4ef6\u3002" + "level : " + level);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", Integer.valueOf(level));
                AppsFlyerLib.getInstance().logEvent(mContext, afkey, eventValue);
            } else if ("adrevenue".equals(midsdkkey)) {
                // event_revenue must be a boxed Double; an Integer or Float value throws in the
                // cast, and no ad revenue is logged.
                Double adRevenue = 0D;
                Locale locale = Locale.getDefault();
                //AdRevenue
                String monetizationNetwor = "";
                if (paramsValue.containsKey("monetization_network"))
                    monetizationNetwor = paramsValue.get("monetization_network").toString();
                // USD is used whenever the caller gives no currency.
                String currency = "USD";
                if (paramsValue.containsKey("event_revenue_currency"))
                    currency = paramsValue.get("event_revenue_currency").toString();
                if (paramsValue.containsKey("event_revenue"))
                    adRevenue = (Double) paramsValue.get("event_revenue");
                // The mediation network is always fixed to APPLOVIN_MAX; only the monetization
                // network comes from the params, and it is "" if absent.
                Map<String, Object> additionalParams = new HashMap<String, Object>();
                if (paramsValue.containsKey("ad_unit"))
                    additionalParams.put("ad_unit", paramsValue.get("ad_unit").toString());
                if (paramsValue.containsKey("ad_type"))
                    additionalParams.put("ad_type", paramsValue.get("ad_type").toString());
                if (paramsValue.containsKey("placement"))
                    additionalParams.put("placement", paramsValue.get("placement").toString());
                // The country comes from the device's default locale, not from the params, and can
                // be an empty string when the locale has no country.
                additionalParams.put("country", locale.getCountry());
                //Create 'AFAdRevenueData' instance, set the revenue data
                AFAdRevenueData adRevenueData = new AFAdRevenueData(monetizationNetwor, MediationNetwork.APPLOVIN_MAX, currency, adRevenue);
                //Send the impression-level ad revenue to AppsFlyer:
                AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParams);
                Logs.i("MID_Analytics",LogTag+" logAdRevenue end ");

            } else {
                Logs.i("MID_Analytics",LogTag+" \u70b9\u51fb\u4e86\u81ea\u5b9a\u4e49\u6548\u679c\u70b9\u65f6\u95f4 " );
                // Every entry is copied into a new map, except that af_revenue is renamed to price
                // and divided by 100: 500f becomes 5.0. A null or non-Float af_revenue throws in
                // the cast, and the catch drops the whole event.
                Map<String, Object> eventValue = new HashMap<String, Object>();
                for (Map.Entry<String, Object> entry : paramsValue.entrySet()) {
                    String key = entry.getKey().toString();
                    if (key.equals("af_revenue")) {
                        float price = (float) entry.getValue();
                        float price2 = paramsValue.get("af_revenue")==null ? 0 : (float) paramsValue.get("af_revenue") / 100;
                        eventValue.put("price", price2);
                    } else
                        eventValue.put(key, entry.getValue());
                }
                AppsFlyerLib.getInstance().logEvent(mContext, afkey, eventValue);
            }

        } catch (Exception ex)
        {
            Logs.i("MID_Analytics",LogTag+ ex.toString());
        }
    }

    @Override
    public void stopTracking()
    {
        // stop(true) halts AppsFlyer reporting until startTracking lifts it.
        super.stopTracking();
       AppsFlyerLib.getInstance().stop(true,mContext);
    }

    @Override
    public void startTracking()
    {
        super.startTracking();
        // stop(false) has to come first to clear a stop set by stopTracking; start is then called
        // with the app key held by MIDBase_AppsFlyer_GlobalApplication.
        AppsFlyerLib.getInstance().stop(false,mContext);
        AppsFlyerLib.getInstance().start(mContext, MIDBase_AppsFlyer_GlobalApplication.AppsFlyer_APPKey);
    }

    // Handles the push token and invite link functions
    @Override
    public boolean ChannelsDispatcher(Context context, HashMap<String, Object> param, MIDDispatcherCallBack dispatcherCallBack)
    {
        Logs.i("MID_Analytics"," do ChannelsDispatcher ");

        // Both branches give "" when the key is missing; getOrDefault needs API 24, hence the
        // version check. A non-String value throws ClassCastException, which nothing here catches.
        String function_name="";
        if (param != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                function_name = (String)param.getOrDefault("function_name","");
            }else
            {
                if (param.containsKey("function_name")) {
                    function_name = (String) param.get("function_name");
                }
            }
        }

        // A null param leaves function_name at "", so neither branch runs and param is never
        // dereferenced.
        if (SET_PUSH_FUNCTION.equals(function_name)) {
            // The token is forwarded only when function_value is present; otherwise the call does
            // nothing.
            if (param.containsKey("function_value"))
            {
                String token = (String) param.get("function_value");
                Logs.i("MID_Analytics"," MIDBase_Analytics_AppsFlyer ChannelsDispatcher pushtoken token:"+token);
                AppsFlyerLib.getInstance().updateServerUninstallToken(context,token);
            }
        }
        else if(GET_LINKGENERATORURL_FUNCTION.equals(function_name))
        {
             // The known keys are removed from the caller's map itself, so the caller sees them
             // gone afterwards. function_name stays in the map and is skipped when link parameters
             // are added.
             String templateID=null;
             String referrer_ID=null;
             String Campaign=null;
             String Channel=null;
             String brandDomain=null;
            String af_custom_shortlink=null;

            // Take the known keys out; the rest become link parameters
            if (param.containsKey("templateID")) {
                templateID =(String) param.get("templateID");
                param.remove("templateID");
            }

            if (param.containsKey("referrer_ID")) {
                referrer_ID =(String) param.get("referrer_ID");
                param.remove("referrer_ID");
            }

            if (param.containsKey("Campaign")) {
                Campaign =(String) param.get("Campaign");
                param.remove("Campaign");
            }

            if (param.containsKey("Channel")) {
                Channel =(String) param.get("Channel");
                param.remove("Channel");
            }

            if (param.containsKey("brandDomain")) {
                brandDomain =(String) param.get("brandDomain");
                param.remove("brandDomain");
            }

            if (param.containsKey("af_custom_shortlink")) {
                af_custom_shortlink =(String) param.get("af_custom_shortlink");
                param.remove("af_custom_shortlink");
            }


            // The link arrives asynchronously: dispatcherCallBack gets {"response":1,"link":...}
            // on success or {"response":0,"error":...} on failure, usually after
            // ChannelsDispatcher has already returned.
            getLinkGeneratorUrl(templateID,referrer_ID,Campaign,Channel,brandDomain,af_custom_shortlink,param, new LinkGenerator.ResponseListener() {
                @Override
                public void onResponse(String s) {
                    Logs.i("MID_Analytics", "Share invite link: " + s);

                    JSONObject jparams = new JSONObject();
                    try {
                        jparams.put("response", 1);
                        jparams.put("link", s);
                        dispatcherCallBack.onFinished(jparams.toString());
                    } catch (JSONException e) {
                        // A JSONException from put is rethrown unchecked from inside the SDK's
                        // listener thread, and dispatcherCallBack is then never called.
                        throw new RuntimeException(e);
                    }
                }
                @Override
                public void onResponseError(String s) {
                    Logs.i("MID_Analytics", "onResponseError called");

                    JSONObject jparams = new JSONObject();
                    try {
                        jparams.put("response", 0);
                        jparams.put("error", s);
                        dispatcherCallBack.onFinished(jparams.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        // Returns false for every function name, including the two that are handled.
        return false;
    }

    // Generates an invite link and logs the invite
    private void getLinkGeneratorUrl(String templateID,String referrer_ID,String Campaign,String Channel,String brandDomain,String af_custom_shortlink,HashMap<String, Object> param, LinkGenerator.ResponseListener link)
    {
        // The template ID is set on the shared AppsFlyerLib instance before the generator is
        // built; it is null when the caller sent none.
        AppsFlyerLib.getInstance().setAppInviteOneLink(templateID);

        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(MIDBaseDataCollector.getInstance().getApplication());

        for (Map.Entry<String, Object> entry : param.entrySet()) {
            if ("function_name".equals(entry.getKey()))
                continue;
            // Each remaining value is cast to String; a non-String value throws out of
            // ChannelsDispatcher before any link is requested.
            linkGenerator.addParameter(entry.getKey(),(String) entry.getValue());
        }
        if(!MIDSDKUtils.isEmpty(Campaign))
            linkGenerator.setCampaign(Campaign);
        if(!MIDSDKUtils.isEmpty(Channel))
            linkGenerator.setChannel(Channel);
        if(!MIDSDKUtils.isEmpty(brandDomain))
            linkGenerator.setBrandDomain(brandDomain);
        // af_custom_shortlink was removed from param earlier, so it is added only here and is
        // never duplicated by the loop.
        if(!MIDSDKUtils.isEmpty(af_custom_shortlink))
            linkGenerator.addParameter("af_custom_shortlink",af_custom_shortlink);
        // generateLink returns at once; logInvite below runs without waiting for the link
        // response.
        linkGenerator.generateLink(MIDBaseDataCollector.getInstance().getApplication(),link);

        // Only referrerId and campaign are logged with the invite, and each only when non-empty;
        // the channel label is always "mobile_share".
        HashMap<String,String> params=new HashMap<String,String>();
        if(!MIDSDKUtils.isEmpty(referrer_ID))
            params.put("referrerId",referrer_ID);
        if(!MIDSDKUtils.isEmpty(Campaign))
            params.put("campaign",Campaign);
        ShareInviteHelper.logInvite(MIDBaseDataCollector.getInstance().getApplication(), "mobile_share", params);

    }

    // Returns a value from the stored conversion data, or null
    public String getConversionData(String key)
    {
        Logs.i("MID_Analytics"," do getConversionData ");
        // Returns null when nothing has been parsed yet or the key is absent; a JSONException from
        // the read is logged and also yields null.
        if (ConversionJsonData != null && ConversionJsonData.has(key)) {
            try {
                return ConversionJsonData.getString(key);
            } catch (JSONException ex) {
                Logs.i("MID_Analytics"," do getConversionData  e:" + ex.toString());
            }
        }
        return null;
    }


}
