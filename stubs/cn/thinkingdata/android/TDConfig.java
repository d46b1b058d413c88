/*
 * Stand-in for ThinkingData's TDConfig (cn.thinkingdata.android): the project's app id, its
 * receiving server and the reporting mode. One config per app id, as the real library.
 */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {

    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    private static final Map<String, TDConfig> INSTANCES = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    volatile ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = INSTANCES.get(appId);
        if (config == null) {
            config = new TDConfig(context.getApplicationContext(), appId, serverUrl);
            INSTANCES.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
