/*
 * Builds and keeps one per-install device identifier in static fields, and mirrors it in a private
 * preferences store and a JSON file on storage. init starts a daemon timer that calls
 * resolveDeviceId every two seconds, and fetches the advertising id on a background executor at
 * the same time. resolveDeviceId fills the cached Android id, IMEI and advertising id, then looks
 * for a stored id in memory, then preferences, then the file. If none is found it creates one once
 * the advertising-id task has finished, or after three failed ticks. updateAaid, init and
 * resolveDeviceId are synchronized on the class.
 */
package com.meltatec.omgbase.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class AceDeviceUtils {
    /**
     * Set at the end of init so that later calls to init return without starting a second timer.
     */
    public static boolean initialized;
    /**
     * Set by getImei on its first real attempt, so the IMEI is read at most once even when the
     * result is empty.
     */
    public static boolean imeiAttempted;
    /**
     * Becomes true when the background advertising-id lookup ends, whether or not it got an id;
     * resolveDeviceId waits on it before creating an id.
     */
    public static boolean aaidReady;
    public static Timer initTimer;
    /**
     * Counts timer ticks in which resolveDeviceId returned false; the tick that finds three or
     * more forces creation.
     */
    public static int initAttempts;

    /**
     * An empty string means "not known yet" for each of these caches, and every getter here tests
     * for emptiness rather than null.
     */
    public static String imei = "";
    public static String deviceId = "";
    public static String androidId = "";
    public static String aaid = "";

    public static int getInitAttempts() {
        return initAttempts;
    }

    public static Timer getInitTimer() {
        return initTimer;
    }

    public static int incrementInitAttempts() {
        // Post-increment, so this returns the count from before the step.
        return initAttempts++;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns true when the directory already exists, otherwise the result of mkdirs;
     * getDeviceInfoPath uses a false result to give up on the file path.
     */
    public static boolean createRootDir(String rootDirPath) {
        File file = new File(rootDirPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    public static String getAaid() {
        return aaid;
    }

    public static String getAceDeviceId() {
        return deviceId;
    }

    /**
     * Runs off the calling thread because the advertising-id lookup blocks. Any failure leaves the
     * id empty, but updateAaid is still called, so aaidReady always becomes true and the timer can
     * stop waiting.
     */
    public static void getAdvertisingId(Context context) {
        OMAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                String aaid="";
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    aaid = info.getId();
                } catch (Exception e) {
                    OMLog.log("aaid 获取异常");
                }
                OMLog.log("get aaid:" + aaid);
                updateAaid(context, aaid);
            }
        });
    }

    public synchronized static void updateAaid(Context context, String id) {
        aaid = id;
        aaidReady = true;
    }

    /**
     * Lookup order is memory, then preferences, then Settings.Secure.ANDROID_ID. An empty system
     * value, one fixed rejected value, or any exception is replaced by a random UUID. The chosen
     * value is written back each time, so a random fallback stays stable across restarts.
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("ace_device_info", Context.MODE_PRIVATE);
        try {
            androidId = sharedPreferences.getString("ace_android_id", "");
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c")) {
                    androidId = UUID.randomUUID().toString();
                }
            }
        } catch (Exception e) {
            androidId = UUID.randomUUID().toString();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ace_android_id", androidId);
        editor.apply();
        return androidId;
    }

    /**
     * Reads the telephony device id only when the SDK is at most P and READ_PHONE_STATE is
     * granted; otherwise the result stays empty. Because imeiAttempted is set before the read,
     * later calls return the cached result even if it is empty or the read threw.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (imeiAttempted) {
            return imei;
        }
        imeiAttempted = true;
        try {
            boolean metaData = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            //设备ID只在Android 10以下读取
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P && metaData) {
                TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telecomManager) {
                    imei = telecomManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    public synchronized static void init(Context context) {
        if (initialized) {
            OMLog.log("已经完成初始化");
            return;
        }
        OMLog.log("开始执行初始化任务");
        // A daemon timer, so it does not keep the process alive.
        initTimer = new Timer(true);
        //每2秒尝试一次，3次后强制创建设备id
        initTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                OMLog.log("初始化尝试：" + getInitAttempts());
                if (getInitAttempts() >= 3) {
                    OMLog.log("已经尝初始化超过等待次数:" + getInitAttempts());
                    getInitTimer().cancel();

                    tryResolveDeviceId(context, true);
                    OMLog.log("初始化结束，任务结束：" + getDeviceId());
                } else {
                    if (tryResolveDeviceId(context, false)) {
                        OMLog.log("初始化结束，任务结束：" + getDeviceId());
                        getInitTimer().cancel();
                    } else {
                        incrementInitAttempts();
                    }
                }
            }
        }, 0L, 2000L);

        getAdvertisingId(context);

        // Set right after scheduling, so it does not mean an id has already been resolved.
        initialized = true;
    }

    public static boolean tryResolveDeviceId(Context context, boolean force) {
        return resolveDeviceId(context, force);
    }

    /**
     * Returns false only when no id exists anywhere, the wait for the advertising id is not over,
     * and force is false; every other path leaves deviceId non-empty and returns true.
     */
    public synchronized static boolean resolveDeviceId(Context context, boolean force) {
        OMLog.log("deviceId 初始化");
        if (TextUtils.isEmpty(androidId)) {
            androidId = getAndroidId(context);
        }

        if (TextUtils.isEmpty(imei)) {
            imei = getImei(context);
        }

        // This only copies the static field onto itself; the value actually arrives through
        // updateAaid.
        if (TextUtils.isEmpty(aaid)) {
            aaid = getAaid();
        }

        if (TextUtils.isEmpty(deviceId)) {
            //try get id from shared preference
            SharedPreferences sharedPreferences = context.getSharedPreferences("ace_device_info", Context.MODE_PRIVATE);
            deviceId = sharedPreferences.getString("ace_device_id", "");
            OMLog.log("shareperence id:" + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                OMLog.log("从文件加载deviceId:" + deviceId);
                //try get id from file
                deviceId = loadDeviceIdFromFile(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    OMLog.log("恢复到shareperence");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ace_device_id", deviceId);
                    editor.apply();
                }
            } else {
                OMLog.log("保存deviceId到文件");
                saveDeviceIdToFile(context, deviceId);
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // getImei has just set imeiAttempted on its first run, so the wait here comes down to
            // the advertising-id task.
            if (aaidReady && imeiAttempted) {
                OMLog.log("oaid  imei 已完成加载,创建设备id");
                createDeviceId(context);
            } else {
                if (force) {
                    OMLog.log("初始化时间到，创建设备id");
                    createDeviceId(context);
                } else {
                    return false;
                }
            }
        } else {
            OMLog.log("已获取到deviceId:" + deviceId);
        }
        return true;
    }

    /**
     * Source priority is advertising id, then IMEI, then Android id, then a random UUID. The
     * chosen value is passed through EncryptUtils.encryptMD5. The result is saved to preferences
     * and to the file, so the next resolveDeviceId finds it without creating a new one.
     */
    public static void createDeviceId(Context context) {
        String tempId = aaid;
        if (TextUtils.isEmpty(tempId)) {
            tempId = imei;
        }
        if (TextUtils.isEmpty(tempId)) {
            tempId = androidId;
        }
        if (TextUtils.isEmpty(tempId)) {
            tempId = UUID.randomUUID().toString();
        }

        OMLog.log("oaid Id初始化值:" + aaid);
        OMLog.log("imei Id初始化值:" + imei);
        OMLog.log("Android Id初始化值:" + androidId);
        OMLog.log("temp Id初始化值:" + tempId);

        deviceId = EncryptUtils.encryptMD5(tempId);

        if (TextUtils.isEmpty(deviceId)) {
            // Used only when the hash comes back empty: the string's hashCode h builds UUID(h, h
            // << 32). Equal inputs therefore still give equal ids.
            deviceId = new UUID(tempId.hashCode(), ((long) tempId.hashCode() << 32)).toString();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("ace_device_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ace_device_id", deviceId);
        editor.apply();

        OMLog.log("保存设备id到文件:" + deviceId);
        saveDeviceIdToFile(context, deviceId);
        OMLog.log("device Id初始化值:" + deviceId);
    }


    /**
     * Reads the existing JSON first and only replaces the "deviceId" key, so any other keys in the
     * file are kept. Malformed content or a write failure is logged and swallowed.
     */
    public static void saveDeviceIdToFile(Context context, String id) {
        OMLog.log("保存设备Id到文件 saveDeviceIdToFile:" + deviceId);
        try {
            JSONObject jsonObject = new JSONObject();
            String path = getDeviceInfoPath(context);
            OMLog.log("保存设备Id到文件:" + path);
            File f = new File(path);
            if (f.exists()) {
                OMLog.log("文件存在：" + path);
                String s = readFile2String(path);
                OMLog.log("文件内容：" + s);
                if (!TextUtils.isEmpty(s)) {
                    jsonObject = new JSONObject(s);
                }
            }
            jsonObject.put("deviceId", id);
            String result = jsonObject.toString();
            OMLog.log("写入文件内容：" + result);
            boolean writeResult = writeFileFromString(path, result);
            OMLog.log("写入结果：" + writeResult);
        } catch (Exception e) {
            OMLog.log("写入异常：" + e.getMessage());
            e.printStackTrace();
        }
    }


    public static String loadDeviceIdFromFile(Context context) {
        String id = "";
        try {
            OMLog.log("从设备文件加载");
            String path = getDeviceInfoPath(context);
            OMLog.log("从设备文件加载:" + path);
            File f = new File(path);
            // A missing file, an unreadable file (readFile2String gives null), bad JSON or a
            // missing key all end with an empty id, because each of them either skips the parse or
            // throws into the catch below.
            if (f.exists()) {
                OMLog.log("从设备文件加载存在:" + path);
                String s = readFile2String(path);
                JSONObject jsonObject = new JSONObject(s);
                id = jsonObject.getString("deviceId");
            }

            OMLog.log("从设备文件加载结果:" + id);
        } catch (Exception e) {
            OMLog.log("从设备文件加载结果异常:" + e.getMessage());
        }
        return id;
    }


    /**
     * On R and above it uses the app-specific external directory. Below R it uses a shared
     * external folder named after the package when write permission is held, else internal files.
     * The directory is created on demand, and "" is returned when that fails.
     */
    public static String getDeviceInfoPath(Context context) {
        String path = "";
        //判断外部存储是否可用
        Boolean isSDCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExit) {
            //Android11 需要SDK>=R
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = context.getExternalFilesDir(null) + "/";
            } else {
                //判断对外部存储空间的写权限
                boolean metaData = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (metaData) {
                    path = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/";
                } else {
                    path = context.getFilesDir() + "/";
                }
            }
        } else {
            path = context.getFilesDir() + "/";
        }
        boolean ret = createRootDir(path);
        if (ret) {
            path += "device_info.ini";
        } else {
            path = "";
        }
        return path;
    }


    /**
     * Returns "" for a missing file and null on an I/O error. The bytes are decoded with the
     * platform default charset.
     */
    public static String readFile2String(String filePath) {
        try {
            File file = new File(filePath);
            InputStream in = null;
            ByteArrayOutputStream os = null;
            try {
                if (!file.exists()) {
                    return "";
                }
                in = new BufferedInputStream(new FileInputStream(file), 512 * 1024);
                os = new ByteArrayOutputStream();
                int len;
                byte[] b = new byte[512*1024];
                while ((len = in.read(b, 0, b.length)) != -1) {
                    //注意指定读取多少。
                    os.write(b, 0, len);
                }
                return os.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeFileFromString(String filePath, String content) {
        boolean ret = true;
        BufferedWriter bw = null;
        File f=new File(filePath);
        try {
            // The append flag is false, so the whole file is replaced by content.
            bw = new BufferedWriter(new FileWriter(f, false));
            bw.write(content);
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
