/*
 * Supplies crash-report fields that need only a Context: the CPU ABI, the app's signature hash,
 * values from a properties file in assets, and a header map built from these. get_cfg_value loads
 * the file once on first use and keeps it, and getHeader reads four of its keys through that
 * cache.
 */
package com.velnedor.sdk.base.crash;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Context-only crash report data, for crashes before MIDBaseDataCollector has its init data:
 * reads sdkgameinfo.cfg from the context's assets and builds a small request header.
 */
public class MIDBaseCrashInfo {
    /**
     * Created by the first getInstance call; later calls return it and ignore their context.
     */
    private static MIDBaseCrashInfo instance;
    private final Context mContext;
    private Properties mCfg;

    private MIDBaseCrashInfo(Context context) {
        // Keeps the application context when one exists, so the singleton does not hold on to the
        // activity it may have been given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MIDBaseCrashInfo getInstance(Context context) {
        if (instance == null) {
            instance = new MIDBaseCrashInfo(context);
        }
        return instance;
    }

    public String GetCpuABI() {
        return MIDSDKUtils.GetCpuABI();
    }

    /**
     * Value of key in assets/sdkgameinfo.cfg (read as UTF-8), or null when absent.
     */
    public synchronized String get_cfg_value(String key) {
        if (mCfg == null) {
            Properties props = new Properties();
            try (InputStream in = mContext.getAssets().open("sdkgameinfo.cfg")) {
                props.load(new java.io.InputStreamReader(in, "UTF-8"));
                // Cached only after a full load. If opening or reading fails, mCfg stays null,
                // null is returned, and the next call tries again.
                mCfg = props;
            } catch (Exception e) {
                Logs.e("MIDBaseSDKLog", "MIDBaseCrashInfo get_cfg_value is error, e == " + e);
                return null;
            }
        }
        return mCfg.getProperty(key);
    }

    public String getSign() {
        return MIDSDKUtils.getAppMD5Sign(mContext);
    }

    public HashMap<String, String> getHeader() {
        HashMap<String, String> header = new HashMap<>();
        // Three fields joined by |: the SDK version, the app version and a fixed 0.
        header.put("version", MIDSDKUtils.getHeaderValue(MIDBaseConstant.SDKVER) + "|"
                + MIDSDKUtils.getHeaderValue(MIDSDKUtils.getAppVersion(mContext)) + "|0");
        header.put("oService", MIDSDKUtils.getHeaderValue(get_cfg_value("serviceId")));
        header.put("oChannel", MIDSDKUtils.getHeaderValue(get_cfg_value("channelId")));
        header.put("localeId", MIDSDKUtils.getHeaderValue(get_cfg_value("localeId")));
        header.put("deviceGroupId", MIDSDKUtils.getHeaderValue(get_cfg_value("deviceGroupId")));
        header.put("cpuabi", MIDSDKUtils.getHeaderValue(GetCpuABI()));
        header.put("signKey", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(getSign())));
        return header;
    }
}
