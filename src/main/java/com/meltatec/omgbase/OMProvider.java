/*
 * Keeps one shared registry that maps fixed string keys to optional integration service objects.
 * initServiceImpl loads each implementation class by name through reflection and registers only
 * the ones it finds. The typed getters look those keys up and cast, returning null for anything
 * absent. initNoNeedPermissionService then calls init on whatever is registered, so it must run
 * after initServiceImpl or it does nothing. A key string used at registration must match its
 * getter's string character for character; otherwise that service is silently unavailable.
 */
package com.meltatec.omgbase;

import android.app.Application;

import com.meltatec.omgbase.adjust.IAdjustService;
import com.meltatec.omgbase.admob.IAdmobService;
import com.meltatec.omgbase.ali.IAliService;
import com.meltatec.omgbase.ali.IAliyunService;
import com.meltatec.omgbase.analytics.IAnalyticsService;
import com.meltatec.omgbase.applovin.IApplovinService;
import com.meltatec.omgbase.dmp.IDmpService;
import com.meltatec.omgbase.facebook.IFacebookService;
import com.meltatec.omgbase.firebase.IFirebaseService;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.hio.IHioService;
import com.meltatec.omgbase.huawei.IHuaweiService;
import com.meltatec.omgbase.ironsource.IIronSourceService;
import com.meltatec.omgbase.jiguang.IJiguangService;
import com.meltatec.omgbase.line.ILineService;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.thinkingdata.IThinkingDataService;
import com.meltatec.omgbase.toutiao.IToutiaoService;
import com.meltatec.omgbase.trackingio.ITrackingioService;
import com.meltatec.omgbase.translate.ITranslateService;
import com.meltatec.omgbase.twitter.ITwitterService;
import com.meltatec.omgbase.vk.IVkService;
import com.meltatec.omgbase.wx.IWxService;
import com.meltatec.omgbase.zendesk.IZendeskSupportService;

import java.util.HashMap;

/**
 * Used as a process-wide singleton reached through getInstance. The registry is ordinary instance
 * state on that one object.
 */
public class OMProvider {
    /**
     * Guards only the lazy creation in getInstance. register, remove and the getters read and
     * write the HashMap without taking this lock, so calls from several threads need outside
     * coordination.
     */
    public static final Object lock = new Object();
    /**
     * Each key holds at most one object, so a second register under the same key replaces the
     * first. A null value reads back the same as a missing key. The field is public, so code can
     * change the map directly without going through register.
     */
    public HashMap<String, Object> services = new HashMap<>();
    /**
     * Null until the first getInstance call creates it.
     */
    public static OMProvider instance;

    /**
     * Returns null for an unknown key, and the getters' casts pass that null through. An object of
     * the wrong type stored under a key makes that getter throw ClassCastException.
     */
    private Object getService(String action){
        return services.get(action);
    }

    /**
     * The check and the creation both happen under the lock, so two threads arriving first at the
     * same moment still get one shared instance.
     */
    public static OMProvider getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new OMProvider();
            }
            return instance;
        }
    }

    /**
     * Replaces any earlier object under key. initServiceImpl relies on this when both Adjust
     * implementations are present.
     */
    public void register(String key,Object obj){
        services.put(key, obj);
    }
    /**
     * Has no effect when the key is absent. Afterwards the matching getter returns null, and
     * initNoNeedPermissionService skips that service.
     */
    public void remove(String key){
        services.remove(key);
    }
    public IAdjustService getAdjustService(){
        return (IAdjustService) getService("adjust_service");
    }
    public IAdmobService getAdmobService(){
        return (IAdmobService) getService("admob_service");
    }
    public IAliService getAliService(){
        return (IAliService) getService("ali_service");
    }

    public IAliyunService getAliyunService(){
        return (IAliyunService) getService("aliyun_service");
    }
    public IAnalyticsService getAnalyticsService(){
        // This key must stay identical to the one passed to register in initServiceImpl; changing
        // only one side makes this getter return null.
        return (IAnalyticsService) getService("analytic_service");
    }
    public IApplovinService getApplovinService(){
        return (IApplovinService) getService("applovin_service");
    }
    public IDmpService getDmpService(){
        return (IDmpService) getService("dmp_service");
    }
    public IFacebookService getFacebookService(){
        return (IFacebookService) getService("facebook_service");
    }
    public IFirebaseService getFirebaseService(){
        return (IFirebaseService) getService("firebase_service");
    }
    public IGoogleService getGoogleService(){
        return (IGoogleService) getService("google_service");
    }
    public IHioService getHioService(){
        return (IHioService) getService("hio_service");
    }

    public IHuaweiService getHuaweiService(){
        return (IHuaweiService) getService("huawei_service");
    }
    public IIronSourceService getIronSourceService(){
        // Must match the key used when the IronSource implementation is registered, spelled
        // exactly as written there.
        return (IIronSourceService) getService("irconsource_service");
    }
    public IJiguangService getJiguangService(){
        return (IJiguangService) getService("jiguang_service");
    }
    public ILineService getLineService(){
        return (ILineService) getService("line_service");
    }
    public IThinkingDataService getThinkingDataService(){
        return (IThinkingDataService) getService("thinking_data_service");
    }
    public IToutiaoService getToutiaoService(){
        return (IToutiaoService) getService("toutiao_service");
    }
    public ITrackingioService getTrackingioService(){
        return (ITrackingioService) getService("trackingio_service");
    }
    public ITranslateService getTranslateService(){
        return (ITranslateService) getService("translate_service");
    }
    public ITwitterService getTwitterService(){
        return (ITwitterService) getService("twitter_service");
    }
    public IVkService getVkService(){
        return (IVkService) getService("vk_service");
    }
    public IWxService getWxService(){
        return (IWxService) getService("wx_service");
    }
    public IZendeskSupportService getZendeskSupportService(){
        return (IZendeskSupportService) getService("zendesk_service");
    }

    /**
     * Initializes every registered service; Adjust and TrackingIO also get their permission-dependent init.
     */
    public void initNoNeedPermissionService(Application context, boolean hasAgreePolicy) {
        // Each service is looked up twice, once for the null check and once for the call. There is
        // no try block, so an exception thrown by any init stops every later service in this
        // order. For example, if only the google and facebook implementations loaded, just those
        // two init calls run and every other branch sees null.
        if (getGoogleService() != null) {
            getGoogleService().init(context, hasAgreePolicy);
        }
        if (getTwitterService() != null) {
             getTwitterService().init(context, hasAgreePolicy);
        }
        if (getLineService() != null) {
             getLineService().init(context, hasAgreePolicy);
        }
        if (getFacebookService() != null) {
             getFacebookService().init(context, hasAgreePolicy);
        }
        if (getFirebaseService() != null) {
             getFirebaseService().init(context, hasAgreePolicy);
        }
        // Adjust gets its plain init here and its permission-dependent init near the end, after
        // most other services have had init.
        if (getAdjustService()!=null){
             getAdjustService().init(context, hasAgreePolicy);
        }
        if (getAliService()!=null){
             getAliService().init(context, hasAgreePolicy);
        }
        if (getAliyunService() != null) {
             getAliyunService().init(context, hasAgreePolicy);
        }
        if (getWxService() != null) {
             getWxService().init(context, hasAgreePolicy);
        }
        if (getJiguangService()!=null){
             getJiguangService().init(context, hasAgreePolicy);
        }
        if (getDmpService()!=null){
             getDmpService().init(context, hasAgreePolicy);
        }
        if (getIronSourceService()!=null){
            getIronSourceService().init(context, hasAgreePolicy);
        }
        if (getAnalyticsService()!=null){
            getAnalyticsService().init(context, hasAgreePolicy);
        }
        if (getAdmobService()!=null){
            getAdmobService().init(context, hasAgreePolicy);
        }
        if (getApplovinService()!=null){
            getApplovinService().init(context, hasAgreePolicy);
        }
        if (getZendeskSupportService()!=null){
            getZendeskSupportService().init(context, hasAgreePolicy);
        }
        if (getThinkingDataService()!=null){
            getThinkingDataService().init(context, hasAgreePolicy);
        }
        if (getTranslateService()!=null){
            getTranslateService().init(context, hasAgreePolicy);
        }
        if (getHioService()!=null){
            getHioService().init(context, hasAgreePolicy);
        }
        if (getToutiaoService()!=null){
            getToutiaoService().init(context, hasAgreePolicy);
        }
        if (getDmpService()!=null){
            getDmpService().init(context, hasAgreePolicy);
        }
        // initNeedPermission runs only for Adjust and TrackingIO. TrackingIO gets no plain init
        // call anywhere in this method.
        if (getAdjustService()!=null){
            getAdjustService().initNeedPermission(context, hasAgreePolicy);
        }
        if (getTrackingioService()!=null){
            getTrackingioService().initNeedPermission(context,hasAgreePolicy);
        }
        // hasAgreePolicy is passed through unchanged to every call; this method never branches on
        // it itself.
        if (getVkService()!=null){
            getVkService().init(context,hasAgreePolicy);
        }
        if (getHuaweiService()!=null){
            getHuaweiService().init(context,hasAgreePolicy);
        }
    }

    /**
     * Each try block stands alone. A missing class, a class without an accessible no-argument
     * constructor, or one that does not implement the expected interface throws an Exception that
     * is caught and logged, and the remaining blocks still run. Errors, such as one raised by a
     * failing static initializer during Class.forName, are not Exceptions and would escape this
     * method.
     */
    public void initServiceImpl(final Application app, final boolean isPolicyAgree) {
        try {
            // The fully qualified name is the only link between this registry and the
            // implementation module, so it must match the implementation class exactly.
            Class<?> service = Class.forName("com.meltatec.omggoogle.GoogleServiceImpl");
            // Class.newInstance invokes the class's no-argument constructor.
            IGoogleService googleService = (IGoogleService) service.newInstance();
            // Registers through the singleton rather than through this. The two are the same
            // registry only when this method is called on getInstance().
            OMProvider.getInstance().register("google_service", googleService);
            OMLog.log("google service register success");
        } catch (Exception e) {
            // The failure log omits the exception, so the reason a service is absent is not
            // recorded here.
            OMLog.error( "google service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgtwitter.TwitterServiceImpl");
            ITwitterService twitterFacebookService = (ITwitterService) service.newInstance();
            OMProvider.getInstance().register("twitter_service", twitterFacebookService);
            OMLog.log( "twitter service register success");
        } catch (Exception e) {
            OMLog.error("twitter service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgline.LineServiceImpl");
            ILineService lineFacebookService = (ILineService) service.newInstance();
            OMProvider.getInstance().register("line_service", lineFacebookService);
            OMLog.log( "line service register success");
        } catch (Exception e) {
            OMLog.error( "line service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgwx.WxServiceImpl");
            IWxService wxService = (IWxService) service.newInstance();
            OMProvider.getInstance().register("wx_service", wxService);
            OMLog.log( "wx service register success");
        } catch (Exception e) {
            OMLog.error( "wx service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgalipay.AliServiceImpl");
            IAliService aliSerVice = (IAliService) service.newInstance();
            OMProvider.getInstance().register("ali_service", aliSerVice);
            OMLog.log( "ali service register success");
        } catch (Exception e) {
            OMLog.error("ali service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgfirebase.FirebaseServiceImpl");
            IFirebaseService firebaseService = (IFirebaseService) service.newInstance();
            OMProvider.getInstance().register("firebase_service", firebaseService);
            OMLog.log( "firebase service register success");
        } catch (Exception e) {
            OMLog.error("firebase service register fail");
        }

        try {
            // Both Adjust variants register under "adjust_service". When both classes are present,
            // the one loaded in the next block replaces this one, so the order of these two blocks
            // decides which implementation is used.
            Class<?> service = Class.forName("com.meltatec.omgadjust.AdjustServiceImpl");
            IAdjustService adjustAnalyticsService = (IAdjustService) service.newInstance();
            OMProvider.getInstance().register("adjust_service", adjustAnalyticsService);
            OMLog.log( "adjust analytics service register success");
        } catch (Exception e) {
            OMLog.error("adjust analytics service register fail");
        }
        try {
            Class<?> service = Class.forName("com.meltatec.omgcnadjust.AdjustServiceImpl");
            // Reaching this line means the second variant loaded; it overwrites whatever the
            // previous block stored under the same key.
            IAdjustService adjustAnalyticsService = (IAdjustService) service.newInstance();
            OMProvider.getInstance().register("adjust_service", adjustAnalyticsService);
            OMLog.log( "adjust cn analytics service register success");
        } catch (Exception e) {
            OMLog.error( "adjust cn analytics service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgfacebook.FacebookServiceImpl");
            IFacebookService facebookService = (IFacebookService) service.newInstance();
            OMProvider.getInstance().register("facebook_service", facebookService);
            OMLog.log( "facebook service register success");
        } catch (Exception e) {
            OMLog.error("facebook service register fail");
        }

        try {
            // Only the string passed to register decides where getAliyunService finds this object;
            // the class name itself plays no part after loading.
            Class<?> service = Class.forName("com.meltatec.omgaliyun.AliyunServiceServiceImpl");
            IAliyunService aliyunService = (IAliyunService) service.newInstance();
            OMProvider.getInstance().register("aliyun_service", aliyunService);
            OMLog.log( "aliyun service register success");
        } catch (Exception e) {
            OMLog.error("aliyun service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgjiguang.JiguangServiceImpl");
            IJiguangService jiguangservice = (IJiguangService) service.newInstance();
            OMProvider.getInstance().register("jiguang_service", jiguangservice);
            OMLog.log("jiguang service register success");
        } catch (Exception e) {
            OMLog.error( "jiguang service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omghio.HioServiceImpl");
            IHioService hioService = (IHioService) service.newInstance();
            OMProvider.getInstance().register("hio_service", hioService);
            OMLog.log( "hio service register success");
        } catch (Exception e) {
            OMLog.error("hio service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgdmp.DmpServiceImpl");
            IDmpService dmpService = (IDmpService) service.newInstance();
            OMProvider.getInstance().register("dmp_service", dmpService);
            OMLog.log( "dmp service register success");
        } catch (Exception e) {
            OMLog.error( "dmp service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgtoutiao.ToutiaoServiceImpl");
            IToutiaoService toutiaoService = (IToutiaoService) service.newInstance();
            OMProvider.getInstance().register("toutiao_service", toutiaoService);
            OMLog.log("toutiao service register success");
        } catch (Exception e) {
            OMLog.error("toutiao service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgironsource.IronSourceServiceImpl");
            IIronSourceService ironSourceService = (IIronSourceService) service.newInstance();
            // Registered under exactly the key string that getIronSourceService reads.
            OMProvider.getInstance().register("irconsource_service", ironSourceService);
            OMLog.log("ironsource service register success");
        } catch (Exception e) {
            OMLog.error( "ironsource service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omganalytics.AnalyticsServiceImpl");
            IAnalyticsService analytics = (IAnalyticsService) service.newInstance();
            // The key must equal the lookup string in getAnalyticsService, or analytics init is
            // skipped.
            OMProvider.getInstance().register("analytic_service", analytics);
            OMLog.log("analytics service register success");
        } catch (Exception e) {
            OMLog.error( "analytics service register fail");
        }
        try {
            Class<?> service = Class.forName("com.meltatec.omgadmob.AdmobServiceImpl");
            IAdmobService admobService = (IAdmobService) service.newInstance();
            OMProvider.getInstance().register("admob_service",admobService);
            OMLog.log("admob service register success");
        } catch (Exception e) {
            OMLog.error( "admob service register fail");
        }

        try {
            // The object registered here is reached only by the initNeedPermission call in
            // initNoNeedPermissionService.
            Class<?> service = Class.forName("com.meltatec.omgtrackingio.TrackingIoServiceImpl");
            ITrackingioService trackingIoService = (ITrackingioService) service.newInstance();
            OMProvider.getInstance().register("trackingio_service",trackingIoService);
            OMLog.log("trackingio service register success");
        } catch (Exception e) {
            OMLog.error( "trackingio service register fail");
        }
        try {
            Class<?> service = Class.forName("com.meltatec.omgapplovin.ApplovinServiceImpl");
            IApplovinService applovinService = (IApplovinService) service.newInstance();
            OMProvider.getInstance().register("applovin_service",applovinService);
            OMLog.log("applovin service register success");
        } catch (Exception e) {
            OMLog.error( "applovin service register fail");
        }
        try {
            // The class name must match the implementation exactly. If loading fails,
            // getZendeskSupportService returns null and its init is skipped.
            Class<?> service = Class.forName("com.meltatec.omgzendesk.ZendeskSupportServiceServiceImpl");
            IZendeskSupportService zendeskSupportService = (IZendeskSupportService) service.newInstance();
            OMProvider.getInstance().register("zendesk_service",zendeskSupportService);
            OMLog.log("zendesk service register success");
        } catch (Exception e) {
            OMLog.error( "zendesk service register fail");
        }

        try {
            Class<?> service = Class.forName("com.meltatec.omgthinkingdata.ThinkingDataServiceImpl");
            IThinkingDataService dataService = (IThinkingDataService) service.newInstance();
            OMProvider.getInstance().register("thinking_data_service",dataService);
            OMLog.log("thinking data service register success");
        } catch (Exception e) {
            OMLog.error( "thinking data service register fail");
        }
        try {
            Class<?> service = Class.forName("com.meltatec.omgtranslate.TranslateServiceImpl");
            ITranslateService dataService = (ITranslateService) service.newInstance();
            OMProvider.getInstance().register("translate_service",dataService);
            OMLog.log("translate service register success");
        } catch (Exception e) {
            OMLog.error( "translate service register fail");
        }
        try {
            // As with every other block, a wrong class name here only logs a failure and leaves
            // getVkService returning null.
            Class<?> service = Class.forName("com.meltatec.omgvk.vk.VkServiceImpl");
            IVkService impl = (IVkService) service.newInstance();
            OMProvider.getInstance().register("vk_service", impl);
            OMLog.log("vk service register success");
        } catch (Exception e) {
            OMLog.error( "vk service register fail");
        }
        try {
            Class<?> service = Class.forName("com.meltatec.omghuawei.HuaweiServiceImpl");
            IHuaweiService impl = (IHuaweiService) service.newInstance();
            // Huawei and Vk are registered last, which matches their place as the last two init
            // calls in initNoNeedPermissionService.
            OMProvider.getInstance().register("huawei_service", impl);
            OMLog.log("huawei service register success");
        } catch (Exception e) {
            // Once this last block finishes, every implementation that loaded is in the registry,
            // and initNoNeedPermissionService can then initialise them.
            OMLog.error( "huawei service register fail");
        }

    }
}
