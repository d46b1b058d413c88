package com.meltatec.sdk.work;

import android.content.Context;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.MLogMessageQueue;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;

import java.util.TimerTask;

/**
 * Background work of a logged-in session: when log saving is on (config isSaveLog()), the lines
 * OMLog keeps in MLogMessageQueue are sent to the server in batches, every 10 s from a login on,
 * and once at once when the login has finished.
 */
public class LogUploadWorker {

    private static final LogUploadWorker INSTANCE = new LogUploadWorker();

    private LogUploadWorker() {
    }

    public static LogUploadWorker getInstance() {
        return INSTANCE;
    }

    /**
     * A login succeeded: starts the periodic upload, replacing one a former login started.
     */
    public void start(Context context) {
        if (!OMSdkState.getInstance().isSaveLog()) {
            return;
        }
        OMLog.log("start log upload");
        MLogMessageQueue.getInstance().startTimeTask(new TimerTask() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * The login finished: sends what the login steps logged without waiting for the next turn.
     */
    public void uploadNow() {
        if (!OMSdkState.getInstance().isSaveLog()) {
            return;
        }
        OMAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static void upload() {
        String logs = MLogMessageQueue.getInstance().getLogInfo();
        if (logs != null) {
            OMDataManager.getInstance().uploadLog(logs);
        }
    }
}
