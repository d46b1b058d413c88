package com.meltatec.omgbase.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger. Debug lines (log, http, json) are written to logcat only when init turned
 * debug on; errors and the game's own lines are always written. When init turned saving on, every
 * line is also kept in MLogMessageQueue, from which it can be collected in batches.
 */
public class OMLog {
    public static final String TAG = "OMLog";
    public static final String GAME_TAG = "OMLog-Game";

    private static volatile boolean debug;
    private static volatile boolean saveLog;

    /**
     * @param isDebug whether debug lines are written to logcat
     * @param isSaveLog whether every line is also kept in MLogMessageQueue
     */
    public static void init(boolean isDebug, boolean isSaveLog) {
        debug = isDebug;
        saveLog = isSaveLog;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
        save("D", msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
        save("E", msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
        save("E", msg + (tr != null ? " " + tr : ""));
    }

    public static void http(String msg) {
        if (debug) {
            Log.d(TAG, "[http] " + msg);
        }
        save("H", msg);
    }

    public static void http(String msg, Throwable tr) {
        if (debug) {
            Log.d(TAG, "[http] " + msg, tr);
        }
        save("H", msg + (tr != null ? " " + tr : ""));
    }

    /**
     * Writes JSON text indented; text that is not a JSON object or array is written as it is.
     */
    public static void json(String json) {
        log(format(json));
    }

    /**
     * A line the game asked to log; written whatever the debug setting.
     */
    public static void gameLog(String msg) {
        Log.i(GAME_TAG, String.valueOf(msg));
        save("G", msg);
    }

    private static String format(String json) {
        if (json == null) {
            return "null";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            // not JSON after all: written as it is
        }
        return json;
    }

    private static void save(String level, String msg) {
        if (!saveLog) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        MLogMessageQueue.getInstance().addLog(time + " " + level + "/" + msg);
    }
}
