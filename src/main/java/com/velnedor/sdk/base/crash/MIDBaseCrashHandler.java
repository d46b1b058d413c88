/*
 * Collects Java, native and ANR crash logs on Android and uploads each one as a multipart POST to
 * a log server. init_xcrash loads upload settings from the data collector, falling back to config
 * values. It then registers the crash callbacks with MIDBase_XCrash, derives mHost, starts a
 * delayed resend thread and starts an ANR watchdog. When a callback fires, the log file gets a
 * UUID prefix and CheackCrash_xcrash rescans the crash directory; each match goes through
 * CrashDataPrase_xcrase and sendNavtiveFileCrashLogs to a worker thread, which calls
 * createRequestData and then sendUploadfileReuest. That upload zips the file, posts it and deletes
 * the local files only on HTTP 200, so anything left behind is retried by the next scan. ANR files
 * under Anr_Path follow a parallel path through CheackAnr, AnrDataPrase and sendNoResponseLogs,
 * and all of it shares the singleton's fields and the static paths.
 */
package com.velnedor.sdk.base.crash;

import android.content.Context;
import android.os.Environment;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.c.anr.MIDBaseANRError;
import com.velnedor.sdk.base.c.anr.MIDBaseANRWatchDog;
import com.velnedor.sdk.base.c.anr.MIDBaseAnrHandler;
import com.velnedor.sdk.base.statistics.MIDStatisticsData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import syrania.ICrashCallback;
import syrania.MIDBase_XCrash;
import syrania.TombstoneParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseCrashHandler {
    /**
     * Created by init_xcrash with a 5000 ms timeout; it stays null when only CheackAnr or
     * CheackCrash_xcrash have run.
     */
    private MIDBaseANRWatchDog AnrWatchDog;
    /**
     * Statistics URL that createHostUrl reduces to mHost; it is also sent unchanged as
     * lauchServer.url in every device object.
     */
    private String mSUrl;
    /**
     * Sent as account.ucenter.url by createRequestData. init_xcrash falls back to the "initUrl"
     * config key, while CheackAnr and CheackCrash_xcrash read "initUserUrl".
     */
    private String mAUrl;
    /**
     * These four ids are copied into each log as triggerService, triggerChannel and triggerLocale,
     * and into sdkInfo as platform and locale.
     */
    public String mServiceId;
    public String mChannelId;
    public String mLocaleId;
    public String mDeviceGroupId;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String CRASHPATH = "/midbasecrash/";
    /**
     * Directory name passed to getExternalFilesDir to get Anr_Path, which CheackAnr scans for
     * files ending in "txt".
     */
    public static final String CRASHPATH_ANR_LOGFILE = "anrLogFile";
    public static final String CRASHPATH_NATIVE_LOGFILE = "nativeLogFile";
    /**
     * Directory name under the app's external files dir; initXcrash writes logs there and
     * CheackCrash_xcrash scans it, so both must use this same name.
     */
    public static final String CRASHPATH_DIRECTORYCName = "midbasecrash";
    private static String mPackageNamePath;
    private String mHost;
    private static MIDBaseCrashHandler instance = null;
    private boolean isSended;
    /**
     * CPU ABI string, filled only by init_xcrash and copied into every log as "cpuabi".
     */
    private String mCpuABI;
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context mContext;
    /**
     * Stays 0 until settings are loaded. init_xcrash, CheackAnr and CheackCrash_xcrash each set it
     * to 1, and once it is nonzero init_xcrash skips all setup after storing the context.
     */
    private int mInitFlag = 0;
    private static final int BUFFER  = 1024;
    private static final Pattern patSignalCode = Pattern.compile("^signal\\s(.*),\\scode\\s(.*),\\sfault\\saddr\\s(.*)$");
    /**
     * Static and set only by init_xcrash, yet also read by CheackCrash_xcrash, which may run from
     * the resend thread or a callback.
     */
    private static String File_Path; // 崩溃信息采集文件路径
    private static String Anr_Path;   // 卡死日志采集文件路径
    /**
     * Path suffixes appended to mHost; sendUploadfileReuest picks one by logtype, and three of
     * them hold the same value.
     */
    private static String upFile_Path = "/logreceiver/uploadcrash";   // 上传崩溃路径
    private static String upAnrFile_Path = "/logreceiver/uploadcrash";   // 上传卡死路径
    private static String upNativeFile_Path = "/logreceiver/uploadcrash";
    private static String upGameCrashFile_Path = "/logreceiver/gameservercrash";

    private MIDBaseCrashHandler() {
    }

    /**
     * Creates the single instance lazily on the first call. Every other method reaches the shared
     * state through this instance, even static ones and callbacks.
     */
    public static synchronized MIDBaseCrashHandler getInstance() {
        if (instance == null) {
            synchronized (MIDBaseCrashHandler.class) {
                if (instance == null) {
                    instance = new MIDBaseCrashHandler();
                }
            }
        }
        return instance;
    }

    public void init_xcrash(Context context) {
        // The context and package name are stored before the flag check, so a repeat call
        // refreshes them but skips the rest of setup.
        mContext = context;
        mPackageNamePath = mContext.getPackageName();
        if (mInitFlag != 0) {
            return;
        }
        isSended = false;

          // 获取崩溃采集文件路径
        File_Path = context.getExternalFilesDir(CRASHPATH_DIRECTORYCName).toString();
        Logs.i("SyraNiaHandler", "CrashFilePath == " + File_Path);
        Anr_Path = context.getExternalFilesDir(CRASHPATH_ANR_LOGFILE).toString();

        mCpuABI = MIDBaseCrashInfo.getInstance(mContext).GetCpuABI();
        Logs.i("SyraNiaHandler", "mCpuABI == " + mCpuABI);

        // Values from the collector win; each one still empty afterwards falls back to the config
        // key of the same meaning in the blocks below.
        if (MIDBaseDataCollector.getInstance().getLocalInitData() != null) {
            mSUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getStatisticsUrl();
            mAUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
            mServiceId = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
            mChannelId = MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId();
            mLocaleId = MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
            mDeviceGroupId = MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId();
        }

        if (MIDSDKUtils.isEmpty(mSUrl)) {
            mSUrl = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("initStatisticsUrl");
        }
        Logs.i("SyraNiaHandler", "mSUrl == " + mSUrl);

        if (MIDSDKUtils.isEmpty(mAUrl)) {
            mAUrl = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("initUrl");
        }
        Logs.i("SyraNiaHandler", "mAUrl == " + mAUrl);

        if (MIDSDKUtils.isEmpty(mServiceId)) {
            mServiceId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("serviceId");
        }

        if (MIDSDKUtils.isEmpty(mChannelId)) {
            mChannelId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("channelId");
        }

        if (MIDSDKUtils.isEmpty(mLocaleId)) {
            mLocaleId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("localeId");
        }

        if (MIDSDKUtils.isEmpty(mDeviceGroupId)) {
            mDeviceGroupId = MIDBaseCrashInfo.getInstance(mContext).get_cfg_value("deviceGroupId");
        }

        // The callbacks are registered before mHost is derived and before mInitFlag is set. A
        // crash in between reaches CheackCrash_xcrash with the flag still 0, and that method then
        // loads config values and derives mHost itself.
        initXcrash(context);

        createHostUrl(mSUrl);
        mInitFlag = 1;

        // Starts a thread that sleeps 60 s and then rescans all three log kinds, so files left by
        // failed or earlier uploads are sent again.
        reSendLogs_xcrase();

        // 开启监听
        MIDBaseAnrHandler.getInstance().doObFileServer(mContext);

        // 开启卡死监听
        AnrWatchDog = new MIDBaseANRWatchDog(5 * 1000);
        AnrWatchDog.setANRListener(new MIDBaseANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(MIDBaseANRError error) {
            }
        });
        AnrWatchDog.setIgnoreDebugger(true);
        AnrWatchDog.setReportMainThreadOnly().start();
    }

    static {
        // Runs once when the class is first initialized, so the native library is loaded before
        // any instance or callback exists.
        System.loadLibrary("midbaseheader");
    }

    private void initXcrash(Context context) {
        Logs.fi("SyraNiaHandler", "MIDxCrash SDK init: start");

        // Java and native crashes are each capped at 10 kept logs and 10 dumped threads. Only
        // threads whose names match the white-list regexes, such as "main" or "Binder:" threads,
        // are dumped, and the log dir is the midbasecrash directory.
        MIDBase_XCrash.init(context, new MIDBase_XCrash.InitParameters()
                .setAppVersion(MIDSDKUtils.getAppVersion(context))
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(java_callback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(native_callback)
                .setLogDir(context.getExternalFilesDir(CRASHPATH_DIRECTORYCName).toString())
                .setLogFileMaintainDelayMs(1000));
        Logs.fi("SyraNiaHandler", "MIDxCrash SDK init: end");
    }

    /**
     * Runs after a native crash log is written: it renames the log with a UUID prefix, then scans
     * for native files (type 0). It has no empty-path check of its own, but reNameAddUUID returns
     * on an empty path.
     */
    private ICrashCallback native_callback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) {
            Logs.fi("SyraNiaHandler", "native_callback  log path: " + ((logPath != null) ? logPath : "(null)") + ", emergency: " + ((emergency != null) ? emergency : "(null)"));
            // reName
            reNameAddUUID(logPath);
            getInstance().CheackCrash_xcrash(mContext, 0);
        }
    };

    /**
     * Parses the log through TombstoneParser into a JSON object and returns the value under
     * midkey. A JSONException on the outer parse is not caught here and reaches the caller, which
     * in CrashDataPrase_xcrase catches it.
     */
    private String getXcrashNativeInfo(String logPath, String xcrashPath, String midkey) {
        String syrania_info="";
        try{
            JSONObject jObject = new JSONObject(TombstoneParser.parse(logPath,xcrashPath));
            if(jObject.has(midkey)){
                try {
                    syrania_info = jObject.getString(midkey);
                    // Strips every "<midkey>:" occurrence from the value, so "syrania_info:abc"
                    // becomes "abc". A parse IOException or a missing key yields "".
                    syrania_info = syrania_info.replace( midkey + ":", "");
                    Logs.fi("SyraNiaHandler", "native_callback  syrania_info: " + syrania_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return syrania_info;
    }

    /**
     * Same flow as native_callback but scans Java files (type 1), and does nothing when logPath is
     * null or empty.
     */
    private ICrashCallback java_callback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) {
            Logs.fi("SyraNiaHandler", " java_callback log path: " + ((logPath != null) ? logPath : "(null)") + ", emergency: " + ((emergency != null) ? emergency : "(null)"));
            if (!MIDSDKUtils.isEmpty(logPath)) {
                // reName
                reNameAddUUID(logPath);
                getInstance().CheackCrash_xcrash(mContext, 1);
            }
        }
    };

    /**
     * The UUID prefix is what sendNavtiveFileCrashLogs later reads back, as the text before the
     * first '_', to tag the report's loguuid. The method returns quietly when the file is missing.
     */
    private void reNameAddUUID(String fileName) {
        // 文件名加 UUID 前缀：{UUID}_{原文件名}.{原后缀}
        Logs.i("SyraNiaHandler", " reNameAddUUID fileName = " + fileName);
        if (MIDSDKUtils.isEmpty(fileName)) {
            return;
        }
        File temp = new File(fileName);
        if(!temp.exists()){
            return;
        }

        String parentfile = temp.getParent();
        String ext = "";
        String prename = temp.getName();
        // Only the last dot splits the extension, and a leading dot is ignored.
        // "tombstone_1.native.syrania" becomes "<uuid>_tombstone_1.native.syrania".
        int endIndex = prename.lastIndexOf('.');
        if (endIndex > 0) {
            ext = prename.substring(endIndex);
            prename = prename.substring(0, endIndex);
        }
        String uuid = MIDSDKUtils.getUUID();
        String newFileName = uuid + "_" + prename + ext;
        String newFile = parentfile + File.separator + newFileName;
        Logs.i("SyraNiaHandler", " reNameAddUUID  newFilePath" + newFile);
        temp.renameTo(new File(newFile));

    }

    /**
     * Walks fileDir recursively and keeps regular files whose names end with type. It returns null
     * when the directory lists nothing (empty, missing or not a directory), but an empty list when
     * entries exist and none match; a subdirectory that returns null adds nothing.
     */
    private List<File> getFiles(File fileDir, String type) {
        Logs.i("SyraNiaHandler", " getFiles fileDir = " + fileDir.toString() + "  fileType = " + type);
        List<File> filelist = new ArrayList<File>();
        File[] files = fileDir.listFiles();

        if (files != null && files.length > 0) {

            for (File file : files) {
                if (file.isFile()) {
                    if (file.getName().endsWith(type))
                        filelist.add(file);
                } else {
                    List<File> tempList = getFiles(file, type);
                    if (tempList != null && tempList.size() > 0) {
                        filelist.addAll(tempList);
                    }

                }
            }
        } else {
            return null;
        }

        return filelist;
    }

    /**
     * Without prior init this loads only config values and does not call createHostUrl, so mHost
     * keeps whatever value it already had.
     */
    public void CheackAnr(Context context) {
        getInstance().mContext = context;
        Logs.i("SyraNiaHandler", " CheackAnr mInitFlag = " + getInstance().mInitFlag);
        if(getInstance().mInitFlag == 0){
            getInstance().mSUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
            Logs.i("SyraNiaHandler", "CheackAnr mSUrl == " + getInstance().mSUrl);

            getInstance().mAUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
            Logs.i("SyraNiaHandler", "CheackAnr mAUrl == " + getInstance().mAUrl);

            getInstance().mServiceId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
            getInstance().mChannelId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
            getInstance().mLocaleId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("localeId");
            getInstance().mDeviceGroupId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");

            getInstance().mInitFlag = 1;
        }

        // 读取报错日志
        File fileDir = new File(Anr_Path);
        Logs.i("SyraNiaHandler", " CheackAnr fileDir = " + fileDir);
        // The suffix "txt" is matched with endsWith, so a name such as "a.txt" or "atxt" both
        // qualify.
        List<File> fileList = getInstance().getFiles(fileDir, "txt");

        if (fileList != null) {
            Logs.i("SyraNiaHandler", " CheackAnr file size =" + fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                getInstance().AnrDataPrase(file);
            }
        }
    }

    /*
    type = 0 native异常上报， type = 1 java异常上报
     */
    public void CheackCrash_xcrash(Context context, int type) {
        // The given context replaces the stored one on every call. The callbacks pass mContext,
        // while the resend thread passes the collector's activity.
        getInstance().mContext = context;
        Logs.i("SyraNiaHandler", " CheackCrash mInitFlag = " + getInstance().mInitFlag);
        if(getInstance().mInitFlag == 0){
            getInstance().mSUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
            Logs.i("SyraNiaHandler", "CheackCrash mSUrl == " + getInstance().mSUrl);

            getInstance().mAUrl = MIDBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
            Logs.i("SyraNiaHandler", "CheackCrash mAUrl == " + getInstance().mAUrl);

            getInstance().mServiceId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
            getInstance().mChannelId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
            getInstance().mLocaleId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("localeId");
            getInstance().mDeviceGroupId = MIDBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");

            // Deriving mHost here lets uploads from a crash that fires before init_xcrash finishes
            // still target the configured server.
            createHostUrl(getInstance().mSUrl);
            getInstance().mInitFlag = 1;
        }
        // Type 1 scans for "java.syrania" files, and any other type scans for "native.syrania".
        String fileType = (type == 1) ? "java.syrania" : "native.syrania";

        // 读取报错日志
        File fileDir = new File(File_Path);
        Logs.i("SyraNiaHandler", " CheackCrash File_Path = " + File_Path);
        List<File> fileList = getFiles(fileDir, fileType);
        Logs.i("SyraNiaHandler", " CheackCrash tempList = " + fileList);

        if (fileList != null) {
            Logs.i("SyraNiaHandler", " CheackCrash file size =" + fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                Logs.i("SyraNiaHandler", " CheackCrash startsWith tombstone =" + file.getName());
                // With the UUID prefix a name looks like "<uuid>_tombstone_...", so contains
                // rather than startsWith is needed to match it.
                if (file.getName().contains("tombstone_")) {
                    getInstance().CrashDataPrase_xcrase(file, type);
                }
            }
        }

        try {
            // Holds the caller for one second after the upload threads have been started; an
            // interrupt only prints its stack trace.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public String getAnrPath() {
        // Returns the static ANR directory, which is null until init_xcrash has run.
        return Anr_Path;
    }



    /**
     * Builds an ANR log (nodetype 3) on the calling thread, then creates the request and uploads
     * it on a new thread with logtype 1.
     */
    private void sendNoResponseLogs(final String message, final String detail, final String crashTime, final String anrFilePath) {
        if (getInstance().mContext == null) {
            return;
        }
        final String logs = getInstance().CreateCrashLogs(message, detail, crashTime, 3, "");
        Logs.i("SyraNiaHandler", "sendNoResponseLogs anrMessage =" + message + ", anrDetail =" + detail);
        Logs.i("SyraNiaHandler", "sendNoResponseLogs anrFilePath =" + anrFilePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mreq = getInstance().createRequestData(logs);
                // For anrfile "/x/a" the upload gets "/x/a.log". sendUploadfileReuest compresses
                // that file alone, and on 200 it cuts ".log" to get "/x/a", then deletes
                // "/x/a.txt" and "/x/a.log".
                String filename = anrFilePath + ".log";
                getInstance().sendUploadfileReuest(mreq, filename, 1);
            }
        }).start();
    }


    /**
     * Returns {"id","key","val"} as a string, with the log fields under "val", or "" when any JSON
     * step throws. nodetype 0 and 2 mean native, 1 Java, 3 ANR and 4 game crash; the callers in
     * this class pass 2, 3 or 4.
     */
    private String CreateCrashLogs(String logMessage,String logDetail, String logCrashTime, int nodetype, String loguuid){
        Logs.i("SyraNiaHandler", "CreateCrashLogs logMessage =" + logMessage + " type:" + nodetype);
        String logsinfo="";
        JSONObject jb = new JSONObject();
        JSONObject val = new JSONObject();
        try{
            // An empty crash time means "time" is now. For ANR (3), "time" stays now and the
            // reported time goes to noResponseDateTime; the other types use the given time as
            // "time". "timestamp" is always the current millis.
            if (!MIDSDKUtils.isEmpty(logCrashTime)) {
                if(nodetype==3){
                    jb.put("time", MIDSDKUtils.getTimeDate());
                    jb.put("timestamp", MIDSDKUtils.getTimeInMillis());
                    jb.put("noResponseDateTime",logCrashTime);
                }else{
                    jb.put("time", logCrashTime);
                    jb.put("timestamp", MIDSDKUtils.getTimeInMillis());
                }
            }else{
                jb.put("time", MIDSDKUtils.getTimeDate());
                jb.put("timestamp", MIDSDKUtils.getTimeInMillis());
            }

            if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
                jb.put("uid", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
                jb.put("useridV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
            }else{
                jb.put("uid", "");
                jb.put("useridV1", "");
            }

            if(MIDBaseDataCollector.getInstance().getRoleInfo() != null){
                jb.put("logicDeployNodeCode", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                jb.put("roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                jb.put("roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            }else{
                jb.put("logicDeployNodeCode", "");
                jb.put("roleId","");
                jb.put("roleName","");
            }

            // The UUID taken from the file name is kept only when it is valid, and otherwise a
            // fresh one is generated, so one crash's log and file can share an id.
            if(MIDSDKUtils.isValidUUID(loguuid)){
                jb.put("loguuid", loguuid);
            }else{
                jb.put("loguuid", MIDStatisticsData.getUUID());
            }

            jb.put("triggerService", mServiceId);
            jb.put("triggerChannel", mChannelId);
            jb.put("triggerLocale", mLocaleId);

            // Java logs whose detail contains "midbase.android." are tagged as SDK crashes, others
            // as game crashes. A nodetype outside 0–4 gets no "code" key at all.
            if(nodetype==0||nodetype==2){
                jb.put("code", "base_AndroidNative");
            }else if(nodetype==1){
                if(logDetail!=null && logDetail.contains("midbase.android.")){
                    jb.put("code", "midbase_AndroidSDK");
                }else{
                    jb.put("code", "base_AndroidGame");
                }
            }else if(nodetype==3){
                jb.put("code", "base_AndroidANR");
            }else if(nodetype==4){
                jb.put("code", "MIDGameCrashLog");
                jb.put("actId", "Game_crashfile");
                jb.put("actName", "游戏异常文件上报");
            }

            jb.put("message", logMessage);
            jb.put("detail", logDetail);

            // Each branch adds the package name and ABI, so mContext must be set; the public entry
            // points check or assign it first. Type 2 maps to id 11002, type 3 to 11004, type 4 to
            // 11005, and every other type to 110.
            if(nodetype==2){
                jb.put("packageName", mContext.getPackageName());
                jb.put("cpuabi", mCpuABI);
                val.put("id", "11002");
                val.put("key", "sdk-crash-android");
            }else if(nodetype==3){
                jb.put("packageName", mContext.getPackageName());
                jb.put("cpuabi", mCpuABI);
                val.put("id", "11004");
                val.put("key", "sdk-no-response");
            }else if(nodetype==4){
                jb.put("packageName", mContext.getPackageName());
                jb.put("cpuabi", mCpuABI);
                val.put("id", "11005");
                val.put("key", "sdkclient_gameservercrash");
            }else {
                jb.put("packageName", mContext.getPackageName());
                jb.put("cpuabi", mCpuABI);
                val.put("id", "110");
                val.put("key", "sdk-crash");
            }
            val.put("val", jb);

            logsinfo = val.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logsinfo;
    }


    /**
     * Wraps the single log in a "logs" array and adds device, account, role and fixed paging
     * fields. If logmessage is "" (CreateCrashLogs failed), the JSONObject parse throws and the
     * result is "".
     */
    private String createRequestData(String logmessage){
        JSONArray logarray;
        JSONObject ja;

        JSONObject job;
        JSONObject ob;
        JSONObject role;
        JSONObject uc;
        String reqsjson="";
        try {

            logarray = new JSONArray();
            ja = new JSONObject(logmessage);
            logarray.put(ja);

            job = new JSONObject();
            ob = new JSONObject();
            role = new JSONObject();

            job.put("device",getDeviceObject());

            // Role info is read only when user info exists. Without user info, only accountName
            // and uid are sent (empty) and the phone and email keys are left out.
            if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
                ob.put("accountName", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserName()));
                ob.put("userPhone", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone()));
                ob.put("userEmail", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail()));
                ob.put("uid", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
                ob.put("useridV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));

                if(MIDBaseDataCollector.getInstance().getRoleInfo() != null){
                    role.put("logicDeployNodeCode", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                    role.put("roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                    role.put("roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
                }else{
                    role.put("logicDeployNodeCode", "");
                    role.put("roleId", "");
                    role.put("roleName", "");
                }
            }else{
                ob.put("accountName", "");
                ob.put("uid", "");

                role.put("logicDeployNodeCode", "");
                role.put("roleId", "");
                role.put("roleName", "");
            }

            uc = new JSONObject();
            uc.put("url", mAUrl);
            ob.put("ucenter", uc);

            job.put("account", ob);
            job.put("role", role);
            job.put("specAttr", "");
            job.put("logs", logarray);
            job.put("pagesize", 20);
            job.put("period", "300");
            job.put("time", MIDSDKUtils.getTimeDate());
            job.put("timestamp", MIDSDKUtils.getTimeInMillis());
            job.put("type", "0");
            job.put("version", "1.0");

            // With the collector's phone info, signKey and apkMd5 come from the collector;
            // otherwise the signature comes from MIDBaseCrashInfo and apkMd5 is empty.
            if(MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null){
                job.put("signKey", MIDSDKUtils.base64encode((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_apksignkey")));
                job.put("apkMd5", MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getApkFileMd5()));
            }else{
                job.put("signKey", MIDSDKUtils.base64encode(MIDBaseCrashInfo.getInstance(mContext).getSign()));
                job.put("apkMd5", "");
            }

            reqsjson = job.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("SyraNiaHandler", "createRequestData Exception e = " + e);
        }

        return reqsjson;
    }


    /**
     * A failure reading the random device id leaves "" going into getHeaderValue, and an outer
     * JSON failure returns whatever fields were added before it.
     */
    private JSONObject getDeviceObject() {
        JSONObject job= new JSONObject();
        JSONObject lauchServer;
        JSONObject sdkInfo;
        String UserRandomDeviceId = "";
        try {
            sdkInfo = new JSONObject();

            try{
                UserRandomDeviceId = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);
            }catch(Exception e){
                e.printStackTrace();
            }
            job.put("deviceUniqueId", MIDSDKUtils.getHeaderValue(UserRandomDeviceId));
            job.put("idfa", "");
            if(MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null){
                // Phone info from the collector is preferred, falling back to MIDPhoneState; "mac"
                // is sent as "0" in both branches.
                job.put("imei", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
                job.put("mac", "0");
            }else{
                job.put("imei", MIDPhoneState.getInstance().getIM(mContext));
                job.put("mac", "0");
            }

            lauchServer = new JSONObject();
            lauchServer.put("url", mSUrl);
            job.put("lauchServer", lauchServer);
            job.put("openuuid", "");

            sdkInfo.put("platform", mDeviceGroupId);
            sdkInfo.put("locale",mLocaleId);

            job.put("sdkInfo", sdkInfo);

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("SyraNiaHandler", "getDeviceObject Exception e = " + e);
        }

        return job;
    }


    /**
     * Posts a multipart body with a "jsonStr" part holding mreq and a "filedata" part holding the
     * zipped log. logtype 0 is a crash file plus its logcat, 1 is ANR, 4 is a game crash file, and
     * any other value uses the native path. It returns "" on every path.
     */
    private String sendUploadfileReuest(String mreq, String logcrashfilename, int logtype) {
        Logs.i("SyraNiaHandler", "sendUploadfileReuest mreq =" + mreq);
        String BOUNDARY = "itcast"; // 边界标识
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String charset = "UTF-8";
        String upUrl;
        String zipFileName = "";
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        try{
            if(logtype==0){
                upUrl = mHost + upFile_Path;
            }else if(logtype==1){
                upUrl = mHost + upAnrFile_Path;
            }else if(logtype==4){
                upUrl = mHost + upGameCrashFile_Path;
            }else{
                upUrl = mHost + upNativeFile_Path;
            }

            Logs.i("SyraNiaHandler", " sendUploadfileReuest upUrl  == " + upUrl);

            URL url = new URL(upUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", charset);  //设置编码
            // The boundary text "itcast" declared here must match the literal used when writing
            // each part and the end tag below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);


            HashMap<String,String> headerMap;
            // The collector's network headers are used only when both phone info and role info
            // exist; otherwise headers come from the crash-info config.
            if(MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null && MIDBaseDataCollector.getInstance().getRoleInfo() != null){
                headerMap = MIDBaseDataCollector.getInstance().getNetHeader(null);
            }else{
                headerMap = MIDBaseCrashInfo.getInstance(mContext).getHeader();
            }

            if(headerMap!=null && headerMap.size()>0){
                Iterator<String> iter = headerMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key1 = iter.next();
                    String val1 = headerMap.get(key1);
                    conn.setRequestProperty(key1, val1);
                }
            }

            dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            // Resolves to "\r\n--itcast--\r\n", the closing delimiter written after the file
            // bytes.
            String endTag = LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END;
            /**
             * 发送普通字符串数据
             */
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append( LINE_END);
            sb.append("Content-Disposition: form-data; name=\"" + "jsonStr" + "\"" + LINE_END);
            sb.append(LINE_END);
            sb.append(mreq);
            sb.append(LINE_END).append(PREFIX).append(BOUNDARY);

            Logs.i("SyraNiaHandler", "sendUploadfileReuest contentBody =" + sb.toString());
            dos.write(sb.toString().getBytes());

            String logfilename = "";
            // 去掉后缀的日志文件名（游戏崩溃文件保持原名）
            if(logtype==4){
                logfilename = logcrashfilename;
            }else{
               // Cuts the last four characters: "/d/u_tombstone_1.native.syrania" gives
               // "/d/u_tombstone_1.native.syr", whose ".log" form is the logcat file
               // sendNavtiveFileCrashLogs created. Game files (logtype 4) keep their full path.
               logfilename = logcrashfilename.substring(0,logcrashfilename.length()-4);
            }

            // The zip is created next to the source as its full path plus ".zip", and it is
            // removed on every path once it has been sent or fails.
            zipFileName = logcrashfilename+".zip" ;
            Logs.i("SyraNiaHandler", "sendUploadfileReuest zipFilePath =" + zipFileName);
            File zipFile = new File(zipFileName);
            if(logtype==0){
                // For crash files the zip holds both the crash log and its logcat companion; every
                // other logtype compresses the single file.
                MIDBaseZipUtil.ZipFiles(zipFile, "", new File(logcrashfilename), new File(logfilename + ".log"));
            }else{
                MIDBaseZipUtil.compress(new File(logcrashfilename), zipFile);
            }

            // Without a zip, no file part or end tag is written and no response is read; the
            // source files stay for the next scan.
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {

                StringBuffer sb2 = new StringBuffer();
                sb2.append(LINE_END);
                sb2.append(PREFIX);
                sb2.append(BOUNDARY);
                sb2.append(LINE_END);

                sb2.append("Content-Disposition: form-data; name=\"filedata\"; filename=\""+zipFileName+"\"" + LINE_END);
                sb2.append("Content-Type: application/octet-stream; charset=" + charset +LINE_END);
                sb2.append(LINE_END);
                Logs.i("SyraNiaHandler", " sendUploadfileReuest contentBody  == " + sb2.toString());

                dos.write(sb2.toString().getBytes());
                /**
                 * 上传文件的内容
                 */
                InputStream in = new FileInputStream(zipFile);
                try {
                    int len = 0;
                    byte[] b = new byte[1024];

                    while((len = in.read( b))!=-1){
                        Logs.i("SyraNiaHandler", " lenlenlenlen  == " + len);
                        dos.write(b,0,len);
                    }
                } finally {
                    in.close();
                }

                File file1 = new File(zipFileName);
                if (file1.exists()) {
                    file1.delete();
                }


                /* write end boundary and close stream */
                sb.setLength(0);

                sb.append(endTag);
                dos.write( sb.toString().getBytes());
                dos.flush();
                dos.close();

                File file;
                String tmpFilePath;
                String dmpFilePath;
                String logFilePath;
                // Reading the response code completes the request. Only a 200 deletes the local
                // files; any other code leaves them for reSendLogs_xcrase to find again.
                int code = conn.getResponseCode();
                Logs.i("SyraNiaHandler", "sendUploadfileReuest postZipFile code  == " + code);
                if(code == 200)
                {
                        // Crash uploads remove the ".tmp", ".dmp" and ".log" siblings of
                        // logfilename; ANR and game uploads remove ".txt" and ".log". Every type
                        // then removes the uploaded file itself.
                        if(logtype==0){
                            tmpFilePath = logfilename + ".tmp";
                            dmpFilePath = logfilename + ".dmp";
                            logFilePath = logfilename + ".log";
                            file = new File(logFilePath);
                            if (file.exists()){
                                file.delete();
                            }
                        }else if(logtype==1){
                            tmpFilePath = logfilename + ".txt";
                            dmpFilePath = logfilename + ".log";
                        }else{
                            tmpFilePath = logfilename + ".txt";
                            dmpFilePath = logfilename + ".log";
                        }

                        file = new File(tmpFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        file = new File(dmpFilePath);
                        if (file.exists()){
                            file.delete();
                        }

                        file = new File(logcrashfilename);
                        if (file.exists()){
                            file.delete();
                        }

                    Logs.i("SyraNiaHandler", "sendUploadfileReuest deleteFile tmpFilePath  == " + tmpFilePath + " dmpFilePath:" + dmpFilePath + " FileName:" + logcrashfilename);

                }
                conn.disconnect();

            }else{
                Logs.i("SyraNiaHandler", "sendUploadfileReuest create zipfile error");
                if (zipFile!=null && zipFile.exists()) {
                    zipFile.delete();
                }
            }


        }catch(Exception e){
            Logs.i("SyraNiaHandler", "sendUploadfileReuest e =" + e);
            e.printStackTrace();
            // On any exception only the temporary zip is removed, and the original logs are kept
            // for a later retry.
            if(zipFileName!=null) {
                File file1 = new File(zipFileName);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }finally{
            if(dos != null){
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn != null){
                conn.disconnect();
            }
        }
        return "";
    }



    /**
     * After 60 s this rescans native crashes (type 0), Java crashes (type 1) and ANR files, using
     * the collector's activity as context. Any exception ends the thread after printing it.
     */
    private void reSendLogs_xcrase() {

        Thread lThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(60000L);
                    // 重新发送 Crash 日志
                    MIDBaseCrashHandler.getInstance().CheackCrash_xcrash(MIDBaseDataCollector.getInstance().getmActivity(), 0);

                    MIDBaseCrashHandler.getInstance().CheackCrash_xcrash(MIDBaseDataCollector.getInstance().getmActivity(), 1);

                    // 重新发送 Anr 日志
                    MIDBaseCrashHandler.getInstance().CheackAnr(MIDBaseDataCollector.getInstance().getmActivity());

                } catch (Exception lE) {
                    lE.printStackTrace();
                }
            }
        });
        lThread.start();
    }

    /**
     * Maps null to "" so the JSON keys are still written; org.json's put with a null value removes
     * the key instead.
     */
    private String isStringNull(String data){
        if(data == null){
            return "";
        }
        return data;
    }



    /**
     * Native logs (type 0) take their message from the "syrania_info" entry and Java logs from
     * "java stacktrace". Any failure is logged and the file stays on disk.
     */
    private void CrashDataPrase_xcrase(File data, int type) {
        if (data == null)
            return;

        try {
            String logcrashfilename = data.getAbsolutePath();
            Logs.i("SyraNiaHandler", " CrashDataPrase data =" + data.getAbsolutePath());
            String message;
            if(type == 0){
                message = getXcrashNativeInfo(logcrashfilename, null, "syrania_info");
            }else{
                message = getXcrashNativeInfo(logcrashfilename,null, "java stacktrace");
            }
            sendNavtiveFileCrashLogs(message,logcrashfilename, "",type);

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("SyraNiaHandler", "CrashDataPrase e =" + e.getMessage());
        }

    }



    /**
     * Static entry for crash-file uploads. It needs a stored context, creates the logcat companion
     * file when it is missing, and sends the log on a new thread with logtype 0.
     */
    public static void sendNavtiveFileCrashLogs(final String message, final String logCrashFileName,final String crashTime, final int crashtype){
        if (getInstance().mContext == null) {
            return;
        }

        // Derives the companion logcat file by cutting exactly four characters off the crash file
        // name and appending ".log". For example, "u_tombstone_1.java.syrania" becomes
        // "u_tombstone_1.java.mid.log". sendUploadfileReuest cuts the same four characters when it
        // zips and later deletes this file, so both places must change together.
        String logcatFileName = logCrashFileName.substring(0,(logCrashFileName.length()-4)) + ".log";
        File logfile = new File(logcatFileName);
        if(!logfile.exists()){
            getLogcatInfo(logcatFileName);
            Logs.i("SyraNiaHandler", "sendNavtiveFileCrashLogs create logcatfile = " + logcatFileName);
        }

        String logcatname = logfile.getName();
        // A logcat name without '_' ends the method with no upload, and the crash file stays in
        // place for later scans.
        int index = logcatname.indexOf('_');
        if(index == -1){
            return;
        }

        String loguuid = logcatname.substring(0, index);
        Logs.i("SyraNiaHandler", " sendNavtiveFileCrashLogs  loguuid:" + loguuid);

        final String logs;
        // Both branches use nodetype 2. Native logs send the file path as detail, while Java logs
        // repeat the parsed stack trace as both message and detail.
        if(crashtype == 0) {
            logs = getInstance().CreateCrashLogs(message, logCrashFileName, crashTime, 2, loguuid);
        }else{
            logs = getInstance().CreateCrashLogs(message, message, crashTime, 2, loguuid);
        }
        Logs.i("SyraNiaHandler", "sendNavtiveFileCrashLogs filename =" + logCrashFileName + ", logCrashTime =" + crashTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mreq = getInstance().createRequestData(logs);
                getInstance().sendUploadfileReuest(mreq, logCrashFileName, 0);
            }
        }).start();

    }

    /**
     * The game crash file is uploaded under its own full name (logtype 4) and tagged with nodetype
     * 4; a missing file is only logged.
     */
    public void sendGameCrashLogs(Context context,final String message, final String logCrashFilePath,final String logCrashTime){
        mContext = context;

        File logfile = new File(logCrashFilePath);
        if(!logfile.exists()){
            Logs.fi("SyraNiaHandler", "sendGameCrashLogs logCrashFilePath:" + logCrashFilePath + " 文件不存在");
            return;
        }

        final String logs;
        logs = getInstance().CreateCrashLogs(message, logCrashFilePath, logCrashTime, 4, "");
        Logs.i("SyraNiaHandler", "sendGameCrashLogs filename =" + logCrashFilePath + ", logCrashTime =" + logCrashTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mreq = getInstance().createRequestData(logs);
                getInstance().sendUploadfileReuest(mreq, logCrashFilePath, 4);
            }
        }).start();

    }


    /**
     * A file without "anrdetail" or "noResponseDateTime", or one that fails to parse, is deleted.
     * A missing "anrmessage" or "anrfile" throws inside the try and deletes it too. On success the
     * file is kept here, and only the upload's ".txt" cleanup removes it.
     */
    private void AnrDataPrase(File data) {
        if (data == null)
            return;
        byte[] buffer = getFileData(data);
        if (buffer != null) {
            try {
                Logs.i("SyraNiaHandler", " AnrDataPrase data =" + new String(buffer));
                JSONObject logmessage = new JSONObject(new String(buffer));

                if (!logmessage.has("anrdetail")) {
                    if (data.exists()) {
                        data.delete();
                    }
                    return;
                } 
                String anrDetail = logmessage.getString("anrdetail");

                if (!logmessage.has("noResponseDateTime")) {
                    if (data.exists()) {
                        data.delete();
                    }
                    return;
                } 
                String crashTime = logmessage.getString("noResponseDateTime");

                sendNoResponseLogs(logmessage.getString("anrmessage"), anrDetail, crashTime, logmessage.getString("anrfile"));

            } catch (Exception e) {
                e.printStackTrace();
                Logs.e("SyraNiaHandler", "AnrDataPrase e =" + e);

                if (data.exists()){
                    data.delete();
                }
            }
        }
    }

    /**
     * 从本地文件获取信息
     */
    private byte[] getFileData(File file) {
        // Reads one byte at a time; an empty file yields null, the same as a read error, so
        // AnrDataPrase skips both.
        byte[] data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            FileInputStream fin = new FileInputStream(file);

            int i;
            while((i = fin.read())!=-1){
                baos.write(i);
            }


            if (baos.size() > 0) {
                data = baos.toByteArray();
            }

            Logs.i("SyraNiaHandler", "getFileData size = " + baos.size());
            baos.close();
            fin.close();

        } catch (Exception e) {
            Logs.i("SyraNiaHandler", "GetDataFromSD is err,e == " + e);
            return null;
        }
        return data;
    }


    /**
     * Deletes any old file at the target path, then dumps the current logcat buffer with
     * timestamps into it through MIDBaseShellUtils. Errors are only logged, so the file may not
     * exist afterwards.
     */
    private static void getLogcatInfo(String uploadFileName) {
        try {
            List<String> commands = new ArrayList<String>();
            commands.add("rm -r " + uploadFileName);
            commands.add("logcat -d -v time -f " + uploadFileName);
            MIDBaseShellUtils.execCommand(commands, false);

        } catch (Exception e) {
            Logs.i("SyraNiaHandler", "getLogcatInfo e=" + e);
        }
    }


    private void createHostUrl(String s) {
        Logs.i("MIDBaseSDKLog", "createHostUrl crashUrl = " + s);
        if (s == null) return;
        if (s.toLowerCase().startsWith("http://")) {
            s = s.substring(7);
            int pos = s.indexOf("/");
            if(pos <= 0)pos = s.length();
            mHost = "http://" + s.substring(0, pos);
        } else if (s.toLowerCase().startsWith("https://")) {
            s = s.substring(8);
            int pos = s.indexOf("/");
            if(pos <= 0)pos = s.length();
            mHost = "https://" + s.substring(0, pos);

        }
    }


    /**
     * Writes the three native fields as one JSON object to FilePath, overwriting any earlier
     * content, but only when external storage reports mounted. Errors are only logged.
     */
    private static void saveLocalNativefile(String message, String detail, String FilePath, String nativelogcatname){
        try {
            JSONObject job = new JSONObject();
            job.put("nativemessage", message);
            job.put("nativedetail", detail);
            job.put("nativelogcatname", nativelogcatname);

            String data = job.toString();

            // 判断sd卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 保存文件路径
                String path = FilePath;
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream os = new FileOutputStream(file);
                // 写入数据
                os.write(data.getBytes());
                os.close();
                Logs.i("SyraNiaHandler", "Native log local FilePath = " + FilePath + ", file len=" + file.length());
            }
        }catch (Exception e){
            Logs.e("SyraNiaHandler", "saveLocalNativefile e= " + e);
        }
    }
}
