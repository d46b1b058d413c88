/*
 * Watches /data/anr/traces.txt on a background thread and, on its first close-after-write event,
 * builds an ANR report. The report is built in three steps: poll ActivityManager for a
 * not-responding process and keep the text after "Reason:" in mAnrMessage, copy one process block
 * out of the traces file, and, when MIDBaseANRError holds an error message, write that block to an
 * anr-<millis>.log file with a JSON .txt file beside it and call MIDBaseCrashHandler.CheackAnr.
 * doObFileServer must run first; getAnrMessage stays null until an event has been handled.
 */
package com.velnedor.sdk.base.c.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.crash.MIDBaseCrashHandler;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class MIDBaseAnrHandler {
    private static MIDBaseAnrHandler instance;
    FileObserver mObserver;
    private boolean mObserverFlag;
    private String mAnrMessage;

    private MIDBaseAnrHandler() {
    }

    /**
     * Lazily creates the single shared instance; synchronized on the class so concurrent first
     * calls get the same object.
     */
    public static synchronized MIDBaseAnrHandler getInstance() {
        if (instance == null) {
            instance = new MIDBaseAnrHandler();
        }
        return instance;
    }

    /**
     * Each call starts a new thread that replaces mObserver, so one observer handles one traces
     * write and this method must be called again to watch for the next.
     */
    public void doObFileServer(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mObserver = new FileObserver("/data/anr/traces.txt", FileObserver.CLOSE_WRITE) {
                    @Override
                    public void onEvent(int event, String path) {
                        String str = "/data/anr/" + path;
                        Logs.i("SyraNiaHandler", "NewMainOnly doObFileServer str=" + str);

                        // mObserverFlag limits handling to one event: the report runs
                        // synchronously in the callback, then watching stops and the flag is
                        // cleared, so later writes to the file are ignored.
                        if (mObserverFlag) {
                            getANRMessage(context);
                            mObserver.stopWatching();
                            mObserver = null;
                            mObserverFlag = false;
                        }
                        if (str.contains("trace")) {
                        }
                    }
                };
                try {
                    mObserver.startWatching();
                    // The flag is set only after startWatching returns; if it throws, watching is
                    // stopped and the flag stays false, so no event is handled.
                    mObserverFlag = true;
                } catch (Exception e) {
                    mObserver.stopWatching();
                }
            }
        }).start();
    }

    public String getAnrMessage() {
        return mAnrMessage;
    }

    /**
     * the type of anr
     */
    private String getANRMessage(final Context context) {
        // Returns the reason text, or "" when no ActivityManager is found, when polling gives up
        // or when an exception is caught; the reason is also stored in mAnrMessage for
        // getAnrMessage.
        String str = "";

        Logs.i("SyraNiaHandler", "getANRMessage context =" + context);

        try {
            ActivityManager activityManager;
            // Uses the collector's current activity to reach ActivityManager when there is one,
            // otherwise the context given to doObFileServer.
            if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                activityManager = (ActivityManager) MIDBaseDataCollector.getInstance().getmActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE);
            } else {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            if (activityManager == null) {
                return "";
            }
            int anr_size = 0;
            // poll until a not-responding process shows up, giving up after the 11th wait
            findAnr:
            while (true) {
                List<ActivityManager.ProcessErrorStateInfo> processes = activityManager.getProcessesInErrorState();
                if (processes != null) {
                    for (ActivityManager.ProcessErrorStateInfo processInfo :
                            processes) {
                        if (processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            str = processInfo.longMsg;
                            str = getAnrTypeMessage(str);
                            mAnrMessage = str;
                            // The first NOT_RESPONDING entry wins; the labelled break leaves both
                            // loops, so traces are processed once at the end.
                            break findAnr;
                        }
                    }
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Logs.i("SyraNiaHandler", "NewMainOnly getANRMessage=" + anr_size);

                // With 500 ms sleeps the wait is about 5.5 s; on giving up, mAnrMessage becomes
                // "ANR_EXCEPTION", traces are still processed, and "" is returned.
                if (anr_size >= 10) {
                    mAnrMessage = "ANR_EXCEPTION";
                    getTracesBuffer();
                    return "";
                }
                anr_size++;
            }

            getTracesBuffer();

        } catch (Exception e) {
            Logs.i("SyraNiaHandler", "NewMainOnly getANRMessage e=" + e);
        }

        return str;
    }

    /**
     * the type of anr Message
     */
    private String getAnrTypeMessage(String str) {
        String strData = "";
        try {
            // Takes the first line containing "Reason:" and returns what follows it, trimmed, e.g.
            // "Reason: Input dispatching timed out" gives "Input dispatching timed out". With no
            // such line, the last line is kept and indexOf gives -1, so the text from index 6 is
            // returned, or "" if that line is shorter than 6 characters and substring throws.
            String[] msgArr = str.split("\n");
            String fileStr = "";
            for (int i = 0; i < msgArr.length; i++) {
                fileStr = msgArr[i];
                if (fileStr.contains("Reason:")) {
                    break;
                }
            }

            strData = fileStr.substring(fileStr.indexOf("Reason:") + 7);
            strData = strData.trim();

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("SyraNiaHandler", " getAnrTypeMessage error e = " + e);
        }

        Logs.i("SyraNiaHandler", " getAnrTypeMessage str = " + strData);
        return strData;
    }

    /**
     * Copies the lines after a matching "pid ... at" header up to its end line and returns them;
     * the header itself is never copied.
     */
    private String getTracesBuffer() {

        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = null;

        try {

            String strTracesRootPath = "/data/anr/traces.txt";

            File file = new File(strTracesRootPath);
            Logs.i("SyraNiaHandler", " getTracesBuffer filelen = " + file.length());
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String tempString;

            tempString = reader.readLine();

            String strPid = "";
            String gamePid = this.getGamePid();
            int isAdd = 0;

            while (tempString != null) {
                // A line holding both "pid" and "at" is taken as a block header; getAnrPid
                // extracts its id.
                if (tempString.contains("pid") && tempString.contains("at")) {
                    strPid = getAnrPid(tempString);

                    Logs.i("SyraNiaHandler", " getTracesBuffer strPid = " + strPid);

                    // getGamePid as shown yields "", so whether any header matches depends on how
                    // isEmpty treats that value; once isAdd is 1 it is never reset.
                    if (strPid.equals(gamePid) || MIDSDKUtils.isEmpty(gamePid)) {
                        isAdd = 1;
                    }

                    tempString = reader.readLine();
                    continue;
                }

                // The block ends at a line containing "end" and the current id. Before any header,
                // strPid is "", so the first line containing "end" stops the read.
                if (tempString.contains("end") && tempString.contains(strPid)) {
                    break;
                }

                if (isAdd == 1) {
                    buffer.append(tempString + "\n");
                }

                tempString = reader.readLine();
            }

            reader.close();
            inputStreamReader.close();
            inputStream.close();


        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("SyraNiaHandler", " getTracesBuffer error e = " + e);
        } finally {
            // Closes the stream again on the exception path, where the close calls above were
            // skipped.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        String str = buffer.toString();

        String strErrorMsg = MIDBaseANRError.getAnrErrorMsg();
        Logs.i("SyraNiaHandler", " getAnrErrorMsg str = " + strErrorMsg);

        // Saving and sending happen only when MIDBaseANRError has a non-empty message; otherwise
        // the copied text is just returned.
        if (!MIDSDKUtils.isEmpty(strErrorMsg)) {
            String strPath = saveAnrFile(str);
            sendAnrLogs(strPath);
        }

        return str;
    }

    private String getAnrPid(String str) {
        // Takes the text between the first "pid" and the first "at", e.g. "----- pid 1234 at x
        // -----" gives "1234"; if "at" comes before "pid", substring throws.
        str = str.substring(str.indexOf("pid") + 3, str.indexOf("at")).trim();

        return str;
    }

    /**
     * Returns "" when external storage is not mounted or writing fails, and saveLocalAnrfile then
     * builds its name from that empty string.
     */
    private String saveAnrFile(String msg) {
        String filePath = "";

        try {

            if (msg != null) {

                String filee = "anr-" + System.currentTimeMillis() + ".log";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    String path = MIDBaseCrashHandler.getInstance().getAnrPath();
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name is appended directly to getAnrPath, so that path must already end
                    // with a separator.
                    File file = new File(path + filee);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream outStream = new FileOutputStream(file);
                    try {
                        outStream.write(msg.getBytes());
                    } finally {
                        outStream.close();
                    }
                    // path without the ".log" extension
                    filePath = file.getAbsolutePath();
                    // Drops the four characters of ".log", e.g. ".../anr-123.log" gives
                    // ".../anr-123", which saveLocalAnrfile extends with ".txt".
                    filePath = filePath.substring(0, filePath.length() - 4);
                    Logs.i("SyraNiaHandler", "ANRFilePath = " + filePath + ", file len=" + file.length());

                }


            }

        } catch (Exception e) {

            Logs.e("SyraNiaHandler", "an error occured while writing file e=" + e);

        }

        return filePath;
    }

    public String getGamePid() {
        String str = "";
        Logs.i("SyraNiaHandler", "getGamePid  str= " + str);


        return str;
    }

    /**
     * Writes the JSON file, asks the crash handler to check the ANR, then blocks the calling
     * thread, which is the observer's callback, for 3 s.
     */
    private void sendAnrLogs(String filePath) {
        Logs.i("SyraNiaHandler", "sendAnrLogs  filePath= " + filePath);
        saveLocalAnrfile(filePath);

        MIDBaseCrashHandler.getInstance().CheackAnr(MIDBaseDataCollector.getInstance().getmActivity());

        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    private void saveLocalAnrfile(String filePath) {

        Logs.i("SyraNiaHandler", " saveLocalAnrfile start anrFilePath = " + filePath);
        try {

            // The JSON records the reason from getANRMessage, the MIDBaseANRError message, the
            // .log path without its extension and the local time from MIDSDKUtils.
            JSONObject mainObj = new JSONObject();
            mainObj.put("anrmessage", getAnrMessage());
            mainObj.put("anrdetail", MIDBaseANRError.getAnrErrorMsg());
            mainObj.put("anrfile", filePath);
            mainObj.put("noResponseDateTime", MIDSDKUtils.getTimeDate());

            String msg = mainObj.toString();
            filePath += ".txt";

            // The directory created here is getAnrPath, while the file path comes from
            // saveAnrFile; with an empty path the file is named just ".txt", relative to the
            // working directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = MIDBaseCrashHandler.getInstance().getAnrPath();

                File dir = new File(path);
                if (!dir.exists()) {
                    Logs.i("SyraNiaHandler", "ANRFilePath mkdirs");
                    dir.mkdirs();
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    Logs.i("SyraNiaHandler", "create DataFilePath/" + filePath);
                    file.createNewFile();
                }
                FileOutputStream outStream = new FileOutputStream(file);
                try {
                    outStream.write(msg.getBytes());
                } finally {
                    outStream.close();
                }

                Logs.i("SyraNiaHandler", "ANR local FilePath = " + filePath + ", file len=" + file.length());

            }

        } catch (Exception e) {

            Logs.e("SyraNiaHandler", "saveLocalAnrfile e= " + e);

        }
    }

}
