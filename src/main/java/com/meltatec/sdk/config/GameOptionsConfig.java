package com.meltatec.sdk.config;

import android.text.TextUtils;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.log.OMLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's own options (levels, skins and the like): the JSON object that the SDK's settings
 * hold under GAME_OPTIONS.
 */
public class GameOptionsConfig {

    /** Settings key of the game options. */
    public static final String GAME_OPTIONS = "gameOptions";

    /**
     * A new copy of the options each call; empty when the settings have none or not a JSON object.
     */
    public static JSONObject getGameOptions() {
        String text = AppConfig.readStringConfig(GAME_OPTIONS);
        if (TextUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            OMLog.error("game options are not a JSON object: " + text, e);
            return new JSONObject();
        }
    }
}
