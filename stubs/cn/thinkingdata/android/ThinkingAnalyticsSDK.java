/*
 * Stand-in for ThinkingData's ThinkingAnalyticsSDK (cn.thinkingdata.android). Nothing is sent to
 * the server: each event it gets is recorded in memory, with the account and distinct ids of
 * that moment, and written to the log when track logging or DEBUG mode is on. Recording follows
 * the real switches: enableTracking(false) pauses it, optOutTracking stops it and forgets the ids
 * and records, optInTracking starts it again. The distinct id is a random id made per instance
 * until identify sets one; the device id is derived from the device's ANDROID_ID.
 * getRecordedEvents lets tests read what was recorded.
 */
package cn.thinkingdata.android;

import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingDataStandIn";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static volatile boolean trackLog;

    private final TDConfig config;
    private final String deviceId;
    private final List<String> recorded = new ArrayList<>();
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private boolean enabled = true;
    private boolean optedOut;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        String androidId = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = config.context.getPackageName() + ":" + androidId;
        this.deviceId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** One instance per app id. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            INSTANCES.put(config.appId, sdk);
        }
        return sdk;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String identity) {
        if (identity != null && !identity.isEmpty()) {
            distinctId = identity;
        }
    }

    public synchronized void login(String loginId) {
        if (loginId != null && !loginId.isEmpty()) {
            accountId = loginId;
        }
    }

    public synchronized void logout() {
        accountId = null;
    }

    public synchronized void enableTracking(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void optOutTracking() {
        optedOut = true;
        accountId = null;
        distinctId = UUID.randomUUID().toString();
        recorded.clear();
    }

    public synchronized void optInTracking() {
        optedOut = false;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        if (!enabled || optedOut) {
            return;
        }
        String line = "event=" + eventName + " account=" + accountId + " distinct=" + distinctId
                + " properties=" + (properties != null ? properties.toString() : "{}");
        recorded.add(line);
        if (trackLog || config.mode == TDConfig.ModeEnum.DEBUG) {
            Log.i(TAG, "[" + config.appId + " -> " + config.serverUrl + "] " + line);
        }
    }

    /** What track has recorded, oldest first (for tests). */
    public synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(recorded);
    }
}
