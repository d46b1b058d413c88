package com.meltatec.omgbase.config;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.KVUtils;
import com.meltatec.omgbase.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's settings, keyed by the names in AppConstants. They ship with the app as the JSON
 * asset CONFIG_FILE; a value saved with saveSdkConfig is kept in KVUtils and wins over the
 * asset's. Reads give "" (never null) for a key that has no value.
 */
public class AppConfig {
    /** The settings asset in src/main/assets. */
    public static final String CONFIG_FILE = "omg_sdk_config.json";
    /** The KVUtils store that keeps saved values. */
    public static final String SAVED_STORE = "SDK_CONFIG";

    private static JSONObject assetConfig = new JSONObject();
    private static KVUtils savedConfig;

    /**
     * Opens the saved values and reads the settings asset; Utils.init (which initializes KVUtils)
     * must have run. A missing or unreadable asset leaves only the saved values.
     */
    public static synchronized void init() {
        savedConfig = KVUtils.getInstance(SAVED_STORE);
        try (InputStream in = Utils.getApp().getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            assetConfig = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            assetConfig = new JSONObject();
            OMLog.error("AppConfig: cannot read " + CONFIG_FILE, e);
        }
    }

    /**
     * The saved value if there is one, else the asset's; "" when neither has the key.
     */
    public static synchronized String readStringConfig(String key) {
        if (key == null) {
            return "";
        }
        if (savedConfig != null) {
            String saved = savedConfig.getString(key, null);
            if (saved != null) {
                return saved;
            }
        }
        Object value = assetConfig.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return String.valueOf(value);
    }

    /**
     * True only for the text "true" (any case), so a missing key reads as false.
     */
    public static boolean readBooleanConfig(String key) {
        return Boolean.parseBoolean(readStringConfig(key).trim());
    }

    /**
     * Keeps value under key across launches; a null value is kept as "". Needs init.
     */
    public static synchronized void saveSdkConfig(String key, String value) {
        if (savedConfig == null) {
            OMLog.error("AppConfig: saveSdkConfig(" + key + ") before init");
            return;
        }
        savedConfig.put(key, value == null ? "" : value);
    }

    /**
     * Logs every setting; values of keys naming a secret or token are shown only as set or not.
     */
    public static synchronized void printConfig() {
        Map<String, String> all = new TreeMap<>();
        Iterator<String> keys = assetConfig.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            all.put(key, readStringConfig(key));
        }
        if (savedConfig != null) {
            for (String key : savedConfig.getAll().keySet()) {
                all.put(key, readStringConfig(key));
            }
        }
        StringBuilder sb = new StringBuilder("[AppConfig]");
        for (Map.Entry<String, String> entry : all.entrySet()) {
            String name = entry.getKey().toLowerCase();
            String value = entry.getValue();
            if (name.contains("secret") || name.contains("token")) {
                value = value.isEmpty() ? "(not set)" : "(set)";
            }
            sb.append("\n    ").append(entry.getKey()).append(" = ").append(value);
        }
        OMLog.log(sb.toString());
    }
}
