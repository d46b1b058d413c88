/*
 * Gathers device and hardware details for an SDK through one shared instance obtained from
 * getInstance. It reads storage capacities from StatFs, memory and CPU data parsed from /proc and
 * /sys files, build properties, telephony and network state, display metrics and a wlan0 hardware
 * address. Many readers swallow their exceptions and return an empty string, -1, "0" or "N/A"
 * instead of throwing. The android_id is cached in preferences through MIDPhoneSPUtil and reused
 * by getDeviceUdid to derive a stable UUID, and clearPhoneSpData empties that cache so the next
 * call queries Settings.Secure again. The instance also keeps the last parsed CPU strings and a
 * lazily created GPU info holder filled by setGpuInfo.
 */
package com.velnedor.sdk.utils.phonestate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 存储硬件信息
 */
public class MIDPhoneState {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * threads that read it outside the synchronized block.
     */
    private static volatile MIDPhoneState instance;
    /**
     * Preferences key under which getAndroidId caches the android id and which clearPhoneSpData
     * empties.
     */
    private static final String sp_android_id = "mid_sd_android_id";
    /**
     * Returned by the external storage size methods when no medium is mounted.
     */
    private final int ERROR = -1;
    /**
     * Formats with no fraction digits, so 1.5 becomes "2" under DecimalFormat's default half-even
     * rounding.
     */
    private DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    /**
     * Keeps at most one fraction digit, so 1.5 stays "1.5" and 2.0 prints as "2".
     */
    private DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");
    /**
     * Last value parsed by getCPUProcessor; it is returned unchanged when a later read fails and
     * is shared by every caller of the singleton.
     */
    private java.lang.String cpuProcessor = "";
    /**
     * Last result of getCPUName, either parsed from /proc/cpuinfo or taken from Build.HARDWARE.
     */
    private java.lang.String cpuHardware = "";
    private MIDPhoneGPUInfo mMIDPhoneGPUInfo;

    /**
     * Checks twice: the outer test skips locking once the instance exists, and the inner test
     * stops two threads that both passed the outer test from each creating an instance.
     */
    public static MIDPhoneState getInstance() {
        if (instance == null) {   //没有被实例化
            synchronized (MIDPhoneState.class) {  //保证了当前只有一个对象在操作
                if (instance == null) {
                    instance = new MIDPhoneState();
                }
            }
        }
        return instance;
    }

    /**
     * 获得手机内部存储空间可用容量
     *
     * @return 手机内部存储空间可用容量
     */
    public long getAvailableInternalMemorySize() {
        // Capacity is the available block count times the block size of the data partition; for
        // example 1000 blocks of 4096 bytes give 4,096,000 bytes.
        File path = Environment.getDataDirectory();
        StatFs          stat = new StatFs(path.getPath());
        long            blockSize = stat.getBlockSize();
        long            availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * 获得手机内部存储空间总容量
     *
     * @return 总容量
     */
    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs          stat = new StatFs(path.getPath());
        long            blockSize = stat.getBlockSizeLong();
        long            totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * 是否存在sd卡
     *
     * @return
     */
    public boolean externalMemoryAvailable() {
        // True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a different
        // state and counts as absent.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得sd卡剩余容量 即可用大小
     *
     * @return sd卡剩余容量 即可用大小
     */
    public long getAvailableExternalMemorySize() {
        // Both external size methods check the mount state first and return -1 instead of calling
        // StatFs on an unmounted path.
        if (externalMemoryAvailable()) {
            File        path   = Environment.getExternalStorageDirectory();
            StatFs      stat   = new StatFs(path.getPath());
            long        blockSize = stat.getBlockSize();
            long        availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        else {
            return this.ERROR;
        }
    }

    /**
     * 获得sd卡总容量
     *
     * @return sd卡总容量
     */
    public long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs          stat = new StatFs(path.getPath());
            long            blockSize = stat.getBlockSize();
            long            totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }
        else {
            return this.ERROR;
        }
    }

    /**
     * 获得sd卡情况
     *
     * @return sd卡情况
     */
    public String getSDCardMemory() {
        // Formats available over total, e.g. "12G/64G"; when the card is unmounted both sides
        // format -1, which lands in the kilobyte branch of formatFileSize.
        return formatFileSize(getAvailableExternalMemorySize(),true) + "/"  + formatFileSize(getTotalExternalMemorySize(),true);
    }
    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private String formatFileSize(long size, boolean isInteger) {
        DecimalFormat df = isInteger ? fileIntegerFormat : fileDecimalFormat;
        String        fileSizeString;
        // Picks units by powers of 1024: 1536 bytes give "1.5K" with the decimal format and "2K"
        // with the integer format, and 3221225472 bytes give "3G". Sizes of zero or below skip the
        // byte branch, because it requires size > 0, and fall into the kilobyte branch.
        if (size < 1024 && size > 0) {
            fileSizeString = df.format((double) size) + "B";
        }
        else if (size < 1024 * 1024) {
            fileSizeString = df.format((double) size / 1024) + "K";
        }
        else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + "M";
        }
        else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }

    /**
     * 运行内存
     *
     * @return
     */
    public java.lang.String getTotalMemorySize() {
        Float mTotal = 0F;
        java.lang.String result = "";
        DecimalFormat df = new DecimalFormat("#.00'GB'");
        try {
            FileReader        fr          = new FileReader("/proc/meminfo");
            java.io.BufferedReader localBufferedReader = new java.io.BufferedReader(fr, 8192);
            // The first line of /proc/meminfo has the form "MemTotal: <number> kB", so token 1
            // after splitting on whitespace is the total in kilobytes; a missing line throws, is
            // caught below and leaves "".
            java.lang.String        content =     localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
            if(content != null){
                mTotal = Float.parseFloat(content);
                // Two divisions by 1024 turn kilobytes into gigabytes: 4194304 kB gives 4.0 and
                // formats as "4.00GB"; values below 1 lose the leading zero, e.g. ".50GB".
                mTotal = mTotal/1024/1024;
                result =  df.format(mTotal);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得手机当前可用内存（字节）
     *
     * @return
     */
    public long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills info in place; availMem is in bytes.
        manager.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * 获得屏幕分辨率（px）
     *
     * @param activity
     * @return
     */
    public String getdisplay(Activity activity) {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        //获取设置度量
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height in physical pixels of the default display, e.g. "1080*2340";
        // getScreenSize builds the same string.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * IEMI 国际移动设备识别码
     *
     * @param context
     * @return
     */
    public java.lang.String getIM(Context context) {
        java.lang.String  result = "";
        try {
            // Reads the device id only when the permission check passes; a missing permission, a
            // null id or any exception leaves the empty string.
            if(checkREAD_PHONEPermission(context)){
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                java.lang.String IM = phone.getDeviceId();
                if (IM != null) {
                    result = IM;
                }
            }
        }catch (Exception ex) {

        }
        return result;
    }


    /**
     * 名称
     *
     * @return
     */
    public java.lang.String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 型号
     *
     * @return
     */
    public java.lang.String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 序列号
     *
     * @return
     */
    public java.lang.String getSerial() {
        java.lang.String result = "";
        try {
            // A null serial yields "" rather than null.
            if(android.os.Build.SERIAL!= null){
                result = Build.SERIAL;
            }else{
                return "";
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 移动终端类型，当前固定返回空字符串
     *
     * @param context
     * @return
     */

    public java.lang.String getMobile(Context context) {
        java.lang.String deviceType = "";
        return deviceType;
    }


    /**
     * 获得CPU核数
     *
     * @return
     */
    public int getCPUNumber() {

        try {
            // Returns the processor count the runtime reports; 1 is only a fallback if that call
            // throws.
            return Runtime.getRuntime().availableProcessors();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return 1;
    }

    /**
     * 获取cpu处理器信息
     *
     * @return
     */
    public java.lang.String getCPUProcessor() {
        try {
            FileReader      fr          = new FileReader("/proc/cpuinfo");
            java.io.BufferedReader localBufferedReader = new java.io.BufferedReader(fr);
            java.lang.String        content = localBufferedReader.readLine();
            localBufferedReader.close();
            // Splits the first line of /proc/cpuinfo at its first colon followed by whitespace and
            // keeps the right side, so "Processor\t: X" yields "X". Only file and I/O exceptions
            // are caught; a missing first line, or one without such a colon, throws to the caller.
            java.lang.String[]      array = content.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            cpuProcessor = array[1];

        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return cpuProcessor;
    }


    /**
     * 获取cpu硬件名称，读取失败时使用 Build.HARDWARE
     *
     * @return
     */
    public java.lang.String getCPUName() {
        java.lang.String result = "";

        try {
            FileReader        fr          = new FileReader("/proc/cpuinfo");
            java.io.BufferedReader localBufferedReader = new java.io.BufferedReader(fr, 8192);
            java.lang.String        content = "";
            while ((content = localBufferedReader.readLine()) != null) {
                // Takes the first line whose lowercase form contains "hardware" and skips 11
                // characters from there, which fits the layout "Hardware\t: X": 8 letters, a tab,
                // a colon and a space, leaving "X".
                if (content.toLowerCase().indexOf("hardware") != -1) {
                    result = content.substring(content.toLowerCase().indexOf("hardware") + 11);
                    break;
                }
            }
            localBufferedReader.close();

            cpuHardware = result;
            // If no such line was found, falls back to Build.HARDWARE; on a file or I/O error the
            // previous cpuHardware value is returned instead.
            if(TextUtils.isEmpty(result)){
                cpuHardware = getCPUHardware2();
            }

        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return cpuHardware;
    }

    public java.lang.String getCPUHardware2(){
        return Build.HARDWARE;
    }

    /**
     * 获取cpu最大频率
     *
     * @return 最大频率（单位GHz）
     */
    public java.lang.String getMaxCPUFreq() {
        Float mTotal = 0F;
        java.lang.String result = "";
        DecimalFormat df = new DecimalFormat("#.00'GHz'");
        FileReader     fr               = null;
        java.io.BufferedReader localBufferedReader = null;
        try {
            // The file holds a frequency in kHz on one line.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            localBufferedReader = new java.io.BufferedReader(fr);
            String content = localBufferedReader.readLine();
            if(content != null){
                mTotal = Float.parseFloat( content.trim());
                // Divides by 1024 twice and labels the result GHz: 1804800 gives about 1.72 and
                // formats as "1.72GHz". Any parse failure is swallowed and leaves "".
                mTotal = mTotal/1024/1024;
                result = df.format(mTotal);
            }
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }catch(Exception ex){
        }finally {
            // Closes the reader and the underlying FileReader separately, each in its own try, so
            // one failing close does not skip the other.
            if(fr!= null){
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if(localBufferedReader!= null){
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取当前cpu频率
     *
     * @return
     */
    public java.lang.String getCurCPUFreq() {
        try {
            FileReader     fr =new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            java.io.BufferedReader  br = new java.io.BufferedReader(fr);
            java.lang.String        text = br.readLine();
            br.close();
            // Returns the raw trimmed value with no unit conversion; "N/A" comes only from file or
            // I/O errors, while an empty file's null line throws to the caller.
            return text.trim();
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    /**
     * 获得屏幕尺寸（px）
     *
     * @param activity
     * @return
     */
    public java.lang.String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        //获取设置度量
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取Android API 版本号
     *
     * @return
     */
    public java.lang.String getAndroidVersion() {
        // SDK_INT as a decimal string; checkREAD_PHONEPermission parses it back to compare with
        // 23.
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * 固件版本（如 4.2）
     * @return
     */
    public String getFirmwareOS() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * 操作系统版本
     */
    public java.lang.String getDeviceRelease(){
        java.lang.String  result = "";
        try {
            result = android.os.Build.VERSION.RELEASE;
        }catch (Exception ex) {
        }
        return result;
    }

    /**
     * 厂商
     * @return
     */
    public java.lang.String getPhoneManufacturer(){
        java.lang.String result = "";

        try {
            result = android.os.Build.MANUFACTURER;
        }catch (Exception ex) {
        }
        return result;
    }


    /**
     * 1 表示手机，2 表示无通话功能的设备（平板），0 表示无法获取
     * @return
     */
    public java.lang.String getDeviceType(Context context){
        String           deviceType = "0";
        TelephonyManager tm         = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE maps to "2" and any other phone type to "1"; a null manager or an
        // exception before the switch keeps "0".
        if (tm != null) {
            try {
                int type = tm.getPhoneType();
                switch (type) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        deviceType = "2";
                        break;
                    default:
                        deviceType = "1";
                        break;
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

        }
        return deviceType;
    }

    public String getMacAddress(Context context) {
        // Delegates to getNewMac, so the result is a colon-separated uppercase wlan0 address,
        // null, or the all-zero address.
        return getNewMac(context);
    }

    /**
     * 获取UA，当前固定返回空字符串
     * @return
     * @param context
     */
    public String getPhoneUA(Context context){
        return "";
    }

    /**
     * android_id
     * @return
     */
    public java.lang.String getAndroidId(Context context) {
        String androidid = "";
        // Reads the cached value first so Settings.Secure is queried only when the cache is empty,
        // as on first use or after clearPhoneSpData.
        androidid = (String) MIDPhoneSPUtil.get(context, sp_android_id, "");
        Logs.i("MIDBaseSDKLog","PhoneState getAndroidId androidid:" + androidid);
        if(TextUtils.isEmpty(androidid)){
            Logs.i("MIDBaseSDKLog","PhoneState getAndroidId start");
            androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Caches the queried value under the same key so later calls skip the system query.
            MIDPhoneSPUtil.put(context, sp_android_id, androidid);
        }
        return androidid;
    }



    /**
     * Second preferences key emptied by clearPhoneSpData together with the android_id key.
     */
    private static final String sp_android_mac = "mid_sd_android_mac";

    /**
     * mac
     * @return
     */
    private String getNewMac(Context context) {
        String prefMac = "";

        Logs.i("MIDBaseSDKLog","PhoneState getNewMac start");
        prefMac = "";
        try {
            // An exception escaping getNewMaclt is replaced by the all-zero address; a null result
            // from getNewMaclt is passed through unchanged.
            prefMac = getNewMaclt();
        }
        catch(Exception ex) {
            prefMac = "00:00:00:00:00:00";
            ex.printStackTrace();
        }
        return prefMac;
    }

    private String getNewMaclt(){
        Logs.i("MIDBaseSDKLog","PhoneState getNewMaclt start");
        StringBuilder res1=null;
        byte[] mac  =null;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered; if there is none the loop ends and
                // null is returned, and a wlan0 without a hardware address also yields null.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                mac = nif.getHardwareAddress();
                if (mac == null) {
                    return null;
                }

                res1 = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon; Formatter treats a
                    // negative byte as unsigned, so bytes {0x0A, (byte) 0xFF} build "0A:FF:" and
                    // the trailing colon is removed below to give "0A:FF".
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return null;
    }

    private String getlinuxMacAddress(){
        String mac = null;
        BufferedReader LineNumberReader = null;
        Process process = null;
        InputStreamReader ir = null;
        try {
            // Reads the wlan0 address by running cat and keeping the first non-null output line,
            // trimmed.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            ir = new InputStreamReader(process.getInputStream());
            LineNumberReader = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = LineNumberReader.readLine();
                if (line != null) {
                    mac = line.trim();
                    Logs.i("MIDBaseSDKLog","getMacAddress from wlan0, mac == " + mac);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.e("MIDBaseSDKLog", "getMacAddress from wlan0, Exception ex == " + ex);
        } finally {

            // Closes the streams reading the process output, then waits for the process to exit
            // before destroying it.
            try {
                if (LineNumberReader != null) LineNumberReader.close();
                if (ir != null) ir.close();
                if (process != null) {
                    process.waitFor();
                    process.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Falls back to eth0 when wlan0 gave nothing usable: null, empty, or one of the two listed
        // fixed addresses.
        if (mac == null ||
                "".equals(mac) ||
                "00:00:00:00:00:00".equals(mac) ||
                "02:00:00:00:00:00".equals(mac)) {
            try {
                String filePath = "/sys/class/net/eth0/address";
                // Keeps the first 17 characters, the length of six two-digit hex groups joined by
                // five colons, which drops the trailing newline; a shorter file makes substring
                // throw, caught below with mac left as it was.
                mac = loadFileAsString(filePath).toUpperCase().substring(0,17);
                Logs.i("MIDBaseSDKLog","getMacAddress from eth0, mac == " + mac);
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e("MIDBaseSDKLog", "getMacAddress from eth0, Exception ex == " + e);
            }
        }
        return mac;
    }

    private String loadFileAsString(String filePath) throws java.io.IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        // Appends each chunk of up to 1024 characters until read returns -1, so the whole file,
        // newline included, is returned.
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * udid
     * @return
     */
    public String getDeviceUdid(Context context) {
        String uuid = "";
        try {
            String androidid = getAndroidId(context);
            // Except for one specific android_id value, the result is a name-based UUID over the
            // android_id's UTF-8 bytes, so the same android_id always gives the same UUID string.
            // For that value both remaining branches hash Build.SERIAL the same way; the
            // permission check only decides whether the telephony manager is queried. A null
            // android_id makes getBytes throw, which is caught and returns "".
            if(!"9774d56d682e549c".equals(androidid)){
                UUID deviceUuid = UUID.nameUUIDFromBytes(androidid.getBytes("UTF-8"));
                uuid = deviceUuid.toString();
            } else  if (checkREAD_PHONEPermission(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = tm.getDeviceId();
                UUID deviceUuid = UUID.nameUUIDFromBytes((getSERIAL()).getBytes("UTF-8"));
                uuid = deviceUuid.toString();
            } else{
                UUID deviceUuid = UUID.nameUUIDFromBytes((getSERIAL()).getBytes("UTF-8"));
                uuid = deviceUuid.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.f("MIDBaseSDKLog","getDeviceUdid is error, e == " + ex);
            uuid = "";
        }
        return uuid;


    }

    public String getSERIAL(){
        String serial = "";

        try {
            serial = android.os.Build.SERIAL;
        } catch (Exception e) {
            Logs.e("msg","getSERIAL is error, e == " + e);
        }

        // Logs the serial at error level on every call.
        Logs.e("MIDBaseSDKLog","serial == " + serial);
        return serial;
    }

    /**
     * simtype
     * @return
     */
    public String getSimType(Context context) {
        String    simtype = "0";

        TelephonyManager   tm        = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!= null) {
            try {
                // getSimOperator gives the operator's MCC and MNC digits as a string; a null
                // manager or an exception leaves "0".
                simtype = tm.getSimOperator();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        Logs.e("MIDBaseSDKLog","simtype == " + simtype);
        return simtype;
    }


    /**
     * 判断当前网络是否可用
     * @return 当前是否有可用的网络
     */
    public boolean NetworkIsAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when an active network exists, reports CONNECTED and is available; no active
        // network gives false.
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable();
    }

    //检查 READ_PHONE_STATE 权限，API 23 以下视为已授予
    private boolean checkREAD_PHONEPermission(Context context) {
        // PERMISSION_GRANTED : Constant Value: 0 (0x00000000)
        return Integer.parseInt(getAndroidVersion())<23 || context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0;

    }

    public void setGpuInfo(String render, String vendor, String version, String extensions){
        // Created lazily here and in getGpuInfo so the holder exists whichever method runs first;
        // a later call overwrites all four values on the same object.
        if(mMIDPhoneGPUInfo == null){
            mMIDPhoneGPUInfo = new MIDPhoneGPUInfo();
        }
        mMIDPhoneGPUInfo.setGl_renderer(render);
        mMIDPhoneGPUInfo.setGl_extensions(extensions);
        mMIDPhoneGPUInfo.setGl_vendor(vendor);
        mMIDPhoneGPUInfo.setGl_version(version);
    }

    public MIDPhoneGPUInfo getGpuInfo(){
        // Never returns null; before setGpuInfo is called the caller gets an empty holder.
        if(mMIDPhoneGPUInfo == null){
            mMIDPhoneGPUInfo = new MIDPhoneGPUInfo();
        }
        return mMIDPhoneGPUInfo;
    }

    public String getSystemOsName() {
        return System.getProperty("os.name");
    }

    public String getSystemOsArch() {
        return System.getProperty("os.arch");
    }

    public String getPhoneInfo() {
        return "";
    }

    /**
     * 清除缓存的 android_id 和 mac
     */
    public void clearPhoneSpData(Context context){
        Log.i("MIDBaseSDKLog","PhoneState clearPhoneSpData start");
        // Writing empty strings makes getAndroidId treat its cache as missing and query
        // Settings.Secure again on the next call.
        MIDPhoneSPUtil.put(context, sp_android_id, "");
        MIDPhoneSPUtil.put(context, sp_android_mac, "");
    }
}
