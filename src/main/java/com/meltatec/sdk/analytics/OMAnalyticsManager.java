/*
 * Fans the SDK's analytics and activity lifecycle calls out to optional modules. Each method looks
 * up its service from OMProvider at the moment of the call and skips it when that service is null.
 * Nothing is cached, so whether a module receives a call depends on what is registered when the
 * call is made. ThinkingData identity follows a set order: init sets the device as distinct id,
 * setThinkingDataAccount logs an account in, and logout ends it.
 */
package com.meltatec.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.dmp.IDmpService;
import com.meltatec.omgbase.facebook.IFacebookService;
import com.meltatec.omgbase.firebase.IFirebaseService;
import com.meltatec.omgbase.hio.IHioService;
import com.meltatec.omgbase.ironsource.IIronSourceService;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.thinkingdata.IThinkingDataService;
import com.meltatec.omgbase.toutiao.IToutiaoService;
import com.meltatec.omgbase.trackingio.ITrackingioService;
import com.meltatec.sdk.config.OMSdkState;

import org.json.JSONObject;

/**
 * Hands the SDK's analytics to every analytics module OMProvider has registered: general events
 * to Firebase, Facebook and ThinkingData, and the login, register and purchase events to the
 * DMP, Toutiao, HIO and TrackingIO modules. A module that is not there is skipped.
 */
public class OMAnalyticsManager {

    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach it.
     */
    private static final OMAnalyticsManager INSTANCE = new OMAnalyticsManager();

    private OMAnalyticsManager() {
    }

    public static OMAnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called anew in every method rather than kept in a field, so a module registered later is
     * still used.
     */
    private static OMProvider provider() {
        return OMProvider.getInstance();
    }

    /**
     * After the modules are set up: ThinkingData counts this device under the SDK's device id.
     */
    public void init(Application application) {
        // Only logs which of three modules are present. DMP, Toutiao, HIO, TrackingIO and
        // IronSource are not reported.
        OMLog.log("analytics modules: firebase=" + (provider().getFirebaseService() != null)
                + " facebook=" + (provider().getFacebookService() != null)
                + " thinkingdata=" + (provider().getThinkingDataService() != null));
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        String deviceId = OMSdkState.getInstance().getDeviceId();
        // The distinct id is set only when ThinkingData exists and the device id is non-empty;
        // otherwise this method sets no id.
        if (thinkingData != null && !TextUtils.isEmpty(deviceId)) {
            thinkingData.setDistinctId(deviceId);
        }
    }

    /**
     * The game's current activity paused.
     */
    public void onActivityPaused(Activity activity) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            toutiao.onPause(activity);
        }
        // IronSource's pause and resume are forwarded from these lifecycle hooks alongside
        // Toutiao's.
        IIronSourceService ironSource = provider().getIronSourceService();
        if (ironSource != null) {
            ironSource.onPause(activity);
        }
    }

    /**
     * The game's current activity resumed.
     */
    public void onActivityResumed(Activity activity) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            toutiao.onResume(activity);
        }
        IIronSourceService ironSource = provider().getIronSourceService();
        if (ironSource != null) {
            ironSource.onResume(activity);
        }
    }

    /**
     * An event with parameters, to Firebase, Facebook (recharge events as purchases) and
     * ThinkingData.
     */
    public void logEvent(String event, Bundle bundle) {
        // The same bundle instance goes to Firebase, to Facebook and to ThinkingData, in that
        // order.
        IFirebaseService firebase = provider().getFirebaseService();
        if (firebase != null) {
            firebase.logEvent(event, bundle);
        }
        IFacebookService facebook = provider().getFacebookService();
        if (facebook != null) {
            // Only the event named exactly "sdk_recharge" goes to Facebook as a recharge. Its
            // product id, value and unit are read from the bundle as strings; for example, a
            // bundle holding product_id "gem_100", recharge_value "0.99" and recharge_unit "USD"
            // yields those three strings. A missing key gives null. The bundle is dereferenced
            // here, so it must not be null for this event when Facebook is present.
            if ("sdk_recharge".equals(event)) {
                facebook.logRechargeEvent(event, bundle.getString("product_id"), bundle.getString("recharge_value"),
                        bundle.getString("recharge_unit"), bundle);
            } else {
                facebook.logEvent(event, bundle);
            }
        }
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        if (thinkingData != null) {
            thinkingData.sendEvent(event, bundle);
        }
    }

    /**
     * An event with JSON properties, for ThinkingData.
     */
    public void logThinkingDataEvent(String event, JSONObject properties) {
        // Only this method logs the dropped event when its module is missing; the others skip
        // silently.
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        if (thinkingData != null) {
            thinkingData.sendEvent(event, properties);
        } else {
            OMLog.log("thinkingdata service is null, event dropped: " + event);
        }
    }

    /**
     * An event without parameters, to Firebase, Facebook and ThinkingData.
     */
    public void logEvent(String event) {
        IFirebaseService firebase = provider().getFirebaseService();
        if (firebase != null) {
            // Each service gets its own new empty Bundle, while ThinkingData uses its overload
            // without parameters.
            firebase.logEvent(event, new Bundle());
        }
        IFacebookService facebook = provider().getFacebookService();
        if (facebook != null) {
            facebook.logEvent(event, new Bundle());
        }
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        if (thinkingData != null) {
            thinkingData.sendEvent(event);
        }
    }

    /**
     * The user logged out.
     */
    public void logout() {
        // Only ThinkingData is told; the user ids given to DMP and Toutiao are not cleared here.
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        if (thinkingData != null) {
            thinkingData.logout();
        }
    }

    /**
     * ThinkingData: the account that plays.
     */
    public void setThinkingDataAccount(String userId) {
        IThinkingDataService thinkingData = provider().getThinkingDataService();
        if (thinkingData != null) {
            // Paired with logout: the userId becomes ThinkingData's logged-in account until logout
            // is called.
            thinkingData.login(userId);
        }
    }

    //------------------------------------- DMP ---------------------------------------------//

    public void logDmpLogin(String type, boolean success) {
        // The DMP methods pass their arguments through unchanged.
        IDmpService dmp = provider().getDmpService();
        if (dmp != null) {
            dmp.onEventLogin(type, success);
        }
    }

    public void logDmpRegister(String type, boolean success) {
        IDmpService dmp = provider().getDmpService();
        if (dmp != null) {
            dmp.onEventRegister(type, success);
        }
    }

    public void setDmpUserId(String userId) {
        IDmpService dmp = provider().getDmpService();
        if (dmp != null) {
            dmp.setUserUniqueID(userId);
        }
    }

    /**
     * Both the channel's order id and the SDK's order id reach DMP, unlike the Toutiao purchase
     * below.
     */
    public void logDmpPurchase(String payChannel, String orderId, String sdkOrderId, boolean success, String productId) {
        IDmpService dmp = provider().getDmpService();
        if (dmp != null) {
            dmp.onEventPurchase(payChannel, orderId, sdkOrderId, success, productId);
        }
    }

    //------------------------------------- Toutiao ---------------------------------------------//

    public void logToutiaoLogin(String type, boolean success) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            toutiao.onEventLogin(type, success);
        }
    }

    public void logToutiaoRegister(String type, boolean success) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            toutiao.onEventRegister(type, success);
        }
    }

    public void setToutiaoUserId(String userId) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            toutiao.setUserUniqueID(userId);
        }
    }

    /**
     * The caller gives no currency or product name: the product id stands for the name.
     */
    public void logToutiaoPurchase(String payChannel, String orderId, String sdkOrderId, boolean success, String productId) {
        IToutiaoService toutiao = provider().getToutiaoService();
        if (toutiao != null) {
            // orderId and sdkOrderId are not used, and payChannel is passed twice. For example,
            // payChannel "google" with productId "gem_100" sends ("google", "", "gem_100",
            // "gem_100", success, "google").
            toutiao.onEventPurchase(payChannel, "", productId, productId, success, payChannel);
        }
    }

    //------------------------------------- HIO ---------------------------------------------//

    public void logHioLogin(String userId, String extra) {
        IHioService hio = provider().getHioService();
        if (hio != null) {
            hio.onEventLogin(userId, extra);
        }
    }

    /**
     * Amount and currency stay strings as given; nothing is parsed or converted.
     */
    public void logHioPurchase(String userId, String amount, String currency, String productId) {
        IHioService hio = provider().getHioService();
        if (hio != null) {
            hio.onEventPurchase(userId, amount, currency, productId);
        }
    }

    //------------------------------------- TrackingIO ---------------------------------------------//

    public void logTrackingIoLogin(String userId) {
        ITrackingioService trackingIo = provider().getTrackingioService();
        if (trackingIo != null) {
            trackingIo.onEventLogin(userId);
        }
    }

    public void logTrackingIoRegister(String userId) {
        ITrackingioService trackingIo = provider().getTrackingioService();
        if (trackingIo != null) {
            trackingIo.onEventRegister(userId);
        }
    }

    /**
     * Every argument is a String, and the order differs from logTrackingIoPurchase (orderId first
     * here, currency first there). Swapped arguments therefore compile and pass through silently.
     */
    public void logTrackingIoOrder(String orderId, String currency, String amount) {
        ITrackingioService trackingIo = provider().getTrackingioService();
        if (trackingIo != null) {
            trackingIo.onEventOrder(orderId, currency, amount);
        }
    }

    /**
     * Region and product id are passed through as given.
     */
    public void logTrackingIoPurchase(String currency, String orderId, String region, String productId) {
        ITrackingioService trackingIo = provider().getTrackingioService();
        if (trackingIo != null) {
            trackingIo.onEventPurchase(currency, orderId, region, productId);
        }
    }
}
