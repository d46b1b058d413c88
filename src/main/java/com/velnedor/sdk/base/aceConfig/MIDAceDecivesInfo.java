/*
 * Supplies two device values through one lazily created, process-wide instance. The first is a
 * JSON string built from the entries in the private ace_device_info preferences. The second is a
 * UUID-form device id derived from the Android ID. Both use MIDBaseDataCollector's application, so
 * that collector must hold one before either getter runs. Each getter computes its value once and
 * caches it in a field.
 */
package com.velnedor.sdk.base.aceConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDAceDecivesInfo {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MIDAceDecivesInfo instance;
    private String mAceDeviceInfo;//本地存储的缓存DeviceInfo
    private String mAceDeviceid;

    private String mOmgDevicesid;//缓存的设备id

    public static MIDAceDecivesInfo getInstance() {
        if (instance == null) {
            synchronized (MIDAceDecivesInfo.class) {
                if (instance == null) {
                    instance = new MIDAceDecivesInfo();
                }
            }
        }
        return instance;
    }

    public String getAceDeviceInfo() {
        if (TextUtils.isEmpty(mAceDeviceInfo)) {
            SharedPreferences deviceInfoSharedPreferences = MIDBaseDataCollector.getInstance().getApplication().getSharedPreferences("ace_device_info", Context.MODE_PRIVATE);
            Map<String, ?> deviceInfoSharedData = deviceInfoSharedPreferences.getAll();
            if (deviceInfoSharedData != null && !deviceInfoSharedData.isEmpty()) {
                // Each stored preference becomes one JSON member, for example an entry
                // ace_device_id=abc gives {"ace_device_id":"abc"}.
                mAceDeviceInfo = new JSONObject(deviceInfoSharedData).toString();
            } else {
                //新用户或者deviceInfo丢失
                JSONObject defaultDeviceInfo = new JSONObject();
                try {
                    // The placeholder is cached only in memory and never written back, so a new
                    // process reads the preferences again.
                    defaultDeviceInfo.put("ace_device_id", "");
                    defaultDeviceInfo.put("ace_android_id", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                mAceDeviceInfo = defaultDeviceInfo.toString();
            }
        }
        return mAceDeviceInfo;
    }

    public String getOMGDeviceID() {
        if (TextUtils.isEmpty(mOmgDevicesid)) {
            mOmgDevicesid = getUniqueID();
        }
        return mOmgDevicesid;
    }

    /**
     * 生成独一无二的设备ID
     */
    private String getUniqueID() {
        String androidId = Settings.Secure.getString(MIDBaseDataCollector.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        String uniqueID;
        // An empty Android ID, or one equal to this constant, falls back to a random UUID that is
        // not persisted and so differs per instance.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            // Both halves come from the same 32-bit hash, so one Android ID always maps to one id;
            // a hash of 1 gives 00000000-0000-0001-0000-000100000000.
            uniqueID = new UUID(androidId.hashCode(), (long)androidId.hashCode() << 32).toString();
        } else {
            uniqueID = UUID.randomUUID().toString();
        }
        Logs.i("MIDBaseSDKLog", " getAceUserInfo  return uniqueID:" + uniqueID);
        return uniqueID;
    }
}
