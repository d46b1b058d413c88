package com.meltatec.sdk.helper;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.thinkingdata.IThinkingDataService;

/**
 * The app went to the foreground or the background: ThinkingData tracks only while the game is
 * in front.
 */
public class AppForegroundHelper {

    /**
     * Foreground.
     */
    public static void onForeground() {
        IThinkingDataService service = OMProvider.getInstance().getThinkingDataService();
        if (service != null) {
            service.onPauseOrResume(true);
        }
        OMLog.log("app foreground");
    }

    /**
     * Background.
     */
    public static void onBackground() {
        IThinkingDataService service = OMProvider.getInstance().getThinkingDataService();
        if (service != null) {
            service.onPauseOrResume(false);
        }
        OMLog.log("app background");
    }
}
