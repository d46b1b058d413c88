/*
 * Stand-in for Tencent MMKV's MMKV (com.tencent.mmkv), with only the members this project calls.
 * MMKV's native library does not load here (Robolectric), so this stand-in keeps each store as a
 * JSON file <rootDir>/<mmapID>.json, read when the store is first opened and written again (to a
 * temporary file, then renamed) after every change. Values keep their type: boolean, int, long,
 * float, String, String set, and a Parcelable as its Parcel bytes (as MMKV does); a read of a
 * missing key or of a value of another type gives the default. Encoding null removes the key.
 * initialize loads no native library, so the LibLoader it is given is never called. A store file
 * that cannot be read is reported through the log and the store starts empty. One process only.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;

    /** Loads MMKV's native libraries in the real library; the stand-in has none to load. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static MMKVHandler handler;
    private static final Map<String, MMKV> OPENED = new HashMap<>();

    private final String mmapID;
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private MMKV(String mmapID, File file) {
        this.mmapID = mmapID;
        this.file = file;
    }

    /** Sets the directory of the store files (default: files/mmkv) and returns it. */
    public static synchronized String initialize(Context context, String rootDir, LibLoader loader, MMKVLogLevel logLevel) {
        String dir = rootDir == null || rootDir.isEmpty()
                ? new File(context.getFilesDir(), "mmkv").getAbsolutePath() : rootDir;
        new File(dir).mkdirs();
        MMKV.rootDir = dir;
        // The logLevel argument is ignored in this stub, so info messages are logged as well,
        // while MMKV drops messages below the level it is given.
        log(MMKVLogLevel.LevelInfo, "initialize", "root dir: " + dir);
        return dir;
    }

    public static synchronized void registerHandler(MMKVHandler mmkvHandler) {
        handler = mmkvHandler;
    }

    /** The same object for the same id; throws before initialize, as the real library. */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // The mode argument is ignored here, so a store is never shared between processes, while
        // MMKV opens a store in MULTI_PROCESS_MODE for every process that uses it.
        String key = rootDir + "/" + mmapID;
        MMKV kv = OPENED.get(key);
        if (kv == null) {
            kv = new MMKV(mmapID, new File(rootDir, mmapID + ".json"));
            kv.load();
            OPENED.put(key, kv);
        }
        return kv;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public synchronized void remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public synchronized void clear() {
        values.clear();
        save();
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer || value instanceof Long ? ((Number) value).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer || value instanceof Long ? ((Number) value).longValue() : defaultValue;
    }

    public synchronized float decodeFloat(String key, float defaultValue) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : defaultValue;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object value = values.get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defaultValue;
    }

    /** Rebuilds the value with tClass's CREATOR from the stored Parcel bytes. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        Object value;
        synchronized (this) {
            value = values.get(key);
        }
        if (!(value instanceof byte[]) || tClass == null) {
            return defaultValue;
        }
        byte[] bytes = (byte[]) value;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            log(MMKVLogLevel.LevelError, "decodeParcelable", mmapID + ": cannot read " + key + " as " + tClass.getName() + ": " + e);
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    // File form: {"key": {"type": "...", "value": ...}}
    private boolean save() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                JSONObject item = new JSONObject();
                if (value instanceof Boolean) {
                    item.put("type", "bool").put("value", value);
                } else if (value instanceof Integer) {
                    item.put("type", "int").put("value", value);
                } else if (value instanceof Long) {
                    item.put("type", "long").put("value", value);
                } else if (value instanceof Float) {
                    item.put("type", "float").put("value", String.valueOf(value));
                } else if (value instanceof String) {
                    item.put("type", "string").put("value", value);
                } else if (value instanceof Set) {
                    item.put("type", "set").put("value", new JSONArray((Set<?>) value));
                } else {
                    item.put("type", "parcel").put("value", Base64.getEncoder().encodeToString((byte[]) value));
                }
                json.put(entry.getKey(), item);
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
            return true;
        } catch (JSONException | IOException e) {
            log(MMKVLogLevel.LevelError, "save", mmapID + ": cannot write " + file + ": " + e);
            return false;
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = json.getJSONObject(key);
                String type = item.getString("type");
                switch (type) {
                    case "bool":
                        values.put(key, item.getBoolean("value"));
                        break;
                    case "int":
                        values.put(key, item.getInt("value"));
                        break;
                    case "long":
                        values.put(key, item.getLong("value"));
                        break;
                    case "float":
                        values.put(key, Float.parseFloat(item.getString("value")));
                        break;
                    case "string":
                        values.put(key, item.getString("value"));
                        break;
                    case "set":
                        JSONArray array = item.getJSONArray("value");
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < array.length(); i++) {
                            set.add(array.getString(i));
                        }
                        values.put(key, set);
                        break;
                    case "parcel":
                        values.put(key, Base64.getDecoder().decode(item.getString("value")));
                        break;
                    default:
                        throw new JSONException("unknown type " + type + " of " + key);
                }
            }
            log(MMKVLogLevel.LevelInfo, "load", mmapID + ": " + values.size() + " keys from " + file);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            // The registered MMKVHandler is not asked here: MMKV lets the handler choose whether a
            // damaged file is discarded or recovered, while this stub always discards it.
            values.clear();
            log(MMKVLogLevel.LevelError, "load", mmapID + ": cannot read " + file + ", starting empty: " + e);
        }
    }

    private static void log(MMKVLogLevel level, String function, String message) {
        MMKVHandler target;
        synchronized (MMKV.class) {
            target = handler;
        }
        if (target != null && target.wantLogRedirecting()) {
            target.mmkvLog(level, "MMKV.java", 0, function, message);
        } else if (level == MMKVLogLevel.LevelError) {
            Log.e("MMKV", message);
        } else {
            Log.i("MMKV", message);
        }
    }
}
