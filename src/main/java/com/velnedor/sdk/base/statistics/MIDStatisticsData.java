/*
 * Builds the JSON upload packet for statistics logs and holds the upload settings the server sends
 * back. saveServerLogInfo parses the server's config reply into static fields (page size, period,
 * type, URL, version, per-log periodicity), and all instances share these. A caller then loads
 * pending rows with getStatisticsLogsInfo, which fills this instance's mDataInfo queue and
 * mSendingLogNumber. It then calls createStatisticsRequestPacket once per page with count 0, 1, 2
 * and so on. Each of those calls refreshes account and role data from MIDBaseDataCollector and
 * takes the next page of logs. Account, role and log fields start as empty strings, so missing
 * data goes out as "" rather than null.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDStatisticsData {

    /**
     * Number of logs sent per packet. The server's "pagesize" overwrites it, and getLogsInfo uses
     * it to cut mDataInfo into pages.
     */
    private static int mPageSize = 20;
    /**
     * Sent as a string in each packet's "period" field, and replaced only when a config reply
     * contains "period".
     */
    private static int mPeriod = 300;
    private static int mType = 0;
    private static String mVersion = "1.0";
    /**
     * Extra attribute string placed in every packet as "specAttr". It stays empty until
     * setSpecialAttr is called, and cleanSpecialAttr resets it.
     */
    private static String mSpecialAttr = "";
    /**
     * Count of mDataInfo entries not yet placed in a packet. getStatisticsLogsInfo sets it and
     * each getLogsInfo call lowers it by up to one page.
     */
    private int mSendingLogNumber = 0;

    /**
     * Null until a non-empty URL arrives through setStatisticsUrl. It is echoed back in the device
     * object under "lauchServer".
     */
    private static String mStatisticsUrl;
    /**
     * Per-log periodicity from the server's "logConfigs". It is null until a config reply carries
     * that array, and each such reply replaces the whole array.
     */
    private static LogConfigsInfo logConfigsInfo[] = null;

    //中间件容许发送的日志id
    private final static String[] DefaultValidLogID = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "71", "91", "92", "110", "114", "115", "116", "117", "11001", "11002", "11003",
            "11004", "1001", "1002", "1003", "3001", "3002", "3003", "3004", "3005", "2001", "70001", "70002",
            "21000", "4001", "4002", "4003", "4004", "4005", "4006", "5001", "4010", "4008", "40081", "4012",
            "31", "32", "2002", "2003", "2004", "2005", "21", "2006", "2007", "2008", "5002", "5003", "5004",
            "5005", "5006", "5007", "5008", "5009", "5010", "5011", "5012", "5013", "5014", "5015", "2990", "2991", "6001"
    };

    /**
     * Built from DefaultValidLogID by initValidLogsInfo, which rebuilds it from scratch on each
     * call.
     */
    private static ArrayList<String> validLogsInfo = null;

    private LogAccountInfo mAccountInfo = new LogAccountInfo();
    private LogRoleInfo mRoleInfo = new LogRoleInfo();

    /**
     * Ordered queue of logs for the current upload. getStatisticsLogsInfo builds it and
     * getLogsInfo reads it one page at a time by index.
     */
    private LogDataInfo[] mDataInfo = null;

    /**
     * Snapshot of the signed-in account, refreshed by setAccountInfo at the start of every
     * createStatisticsRequestPacket call.
     */
    class LogAccountInfo {
        String accountName = "";
        String userPhone = "";
        String userEmail = "";
        String ucenter = "";
        String uid = "";
        String uidv1 = "";
    }

    class LogRoleInfo {
        String logicDeployNodeCode = "";
        String roleId = "";
        String roleName = "";
    }


    /**
     * One pending log. logVal holds JSON object text that createSubUpdateData parses back into an
     * object.
     */
    class LogDataInfo {
        String logId = "";
        String logKey = "";
        String logVal = "";
    }

    /**
     * Server setting for one log ID. periodicity is kept as text and becomes an int only in
     * DetermineSpecialLogs.
     */
    class LogConfigsInfo {
        String logId = "";
        String logKey = "";
        String periodicity = "";
    }


    public static String getServerVersion() {
        return mVersion;
    }

    public static void setServerVersion(String mVersion) {
        MIDStatisticsData.mVersion = mVersion;
    }

    public static int getLogPeriod() {
        return mPeriod;
    }

    public static void setLogPeriod(int mPeriod) {
        MIDStatisticsData.mPeriod = mPeriod;
    }

    public static int getLogType() {
        return mType;
    }

    public static void setLogType(int mType) {
        MIDStatisticsData.mType = mType;
    }

    public static Integer getPageSize() {
        return mPageSize;
    }

    public static void setPageSize(int mPageSize) {
        MIDStatisticsData.mPageSize = mPageSize;
    }


    public static String getStatisticsUrl() {
        return mStatisticsUrl;
    }

    /**
     * Null or empty input is ignored, so the last non-empty URL stays in effect.
     */
    public static void setStatisticsUrl(String mStatisticsUrl) {
        if (!MIDSDKUtils.isEmpty(mStatisticsUrl)) {
            MIDStatisticsData.mStatisticsUrl = mStatisticsUrl;
        }
    }

    public static String getSpecialAttr() {
        return mSpecialAttr;
    }

    public static void setSpecialAttr(String mSpecialAttr) {
        MIDStatisticsData.mSpecialAttr = mSpecialAttr;
    }

    public static void cleanSpecialAttr() {
        MIDStatisticsData.mSpecialAttr = "";
    }

    /**
     * Each field is read in its own try, so a getter that throws blanks only that field. ucenter
     * comes from the network init data, not from the user info. With no user info at all, every
     * field is reset to "".
     */
    public void setAccountInfo() {

        if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {

            try {
                mAccountInfo.accountName = getPublicValue(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
            } catch (Exception e) {
                mAccountInfo.accountName = "";
            }
            try {
                mAccountInfo.userPhone = getPublicValue(MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } catch (Exception e) {
                mAccountInfo.userPhone = "";
            }

            try {
                mAccountInfo.userEmail = getPublicValue(MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            } catch (Exception e) {
                mAccountInfo.userEmail = "";
            }


            try {
                mAccountInfo.ucenter = getPublicValue(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl());
            } catch (Exception e) {
                mAccountInfo.ucenter = "";
            }


            try {
                mAccountInfo.uid = getPublicValue(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            } catch (Exception e) {
                mAccountInfo.uid = "";
            }

            try {
                mAccountInfo.uidv1 = getPublicValue(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
            } catch (Exception e) {
                mAccountInfo.uidv1 = "";
            }

        } else {
            mAccountInfo.accountName = "";
            mAccountInfo.userPhone = "";
            mAccountInfo.userEmail = "";
            mAccountInfo.ucenter = "";
            mAccountInfo.uid = "";
            mAccountInfo.uidv1 = "";
        }
    }

    /**
     * Follows the same pattern as setAccountInfo for the role, with the game server ID stored as
     * logicDeployNodeCode. A missing role resets all three fields to "".
     */
    public void setRoleInfo() {

        if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {

            try {
                mRoleInfo.logicDeployNodeCode = getPublicValue(MIDBaseDataCollector.getInstance()
                        .getRoleInfo().getGameServerId());
            } catch (Exception e) {
                mRoleInfo.logicDeployNodeCode = "";
            }

            try {
                mRoleInfo.roleId = getPublicValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId());
            } catch (Exception e) {
                mRoleInfo.roleId = "";
            }

            try {
                mRoleInfo.roleName = getPublicValue(MIDBaseDataCollector.getInstance()
                        .getRoleInfo().getRoleName());
            } catch (Exception e) {
                mRoleInfo.roleName = "";
            }
        } else {
            mRoleInfo.logicDeployNodeCode = "";
            mRoleInfo.roleId = "";
            mRoleInfo.roleName = "";
        }
    }

    public int getSendingLogNumber() {
        return mSendingLogNumber;
    }


    /**
     * Accepts every log ID; the argument is not read.
     */
    public boolean DetermineLegalLog(@SuppressWarnings("unused")String logID) {
        return true;
    }

    /**
     * Returns the periodicity of the first logConfigsInfo entry whose logId equals check; for
     * example, an entry with logId "4001" and periodicity "3" gives 3. An empty check, no configs,
     * no match, or a periodicity that is not a whole number all give 0, the last one through the
     * caught exception.
     */
    public int DetermineSpecialLogs(String check) {

        try {
            if (MIDSDKUtils.isEmpty(check)) {
                return 0;
            }
            if (logConfigsInfo == null) {
                return 0;
            }
            for (int i = 0, len = logConfigsInfo.length; i < len; i++) {
                if (logConfigsInfo[i] != null) {
                    if (check.equals(logConfigsInfo[i].logId)) {
                        return Integer.valueOf(logConfigsInfo[i].periodicity);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " DetermineSpecialLogs e:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Discards any earlier list and copies every DefaultValidLogID entry into a new validLogsInfo
     * in the same order.
     */
    public void initValidLogsInfo() {
        Logs.i("MIDStatisticsLog", " initValidLogsInfo");
        int DefaultID_Num = DefaultValidLogID.length;
        validLogsInfo = null;
        validLogsInfo = new ArrayList<String>();

        int i = 0;
        for (i = 0; i < DefaultID_Num; i++) {
            validLogsInfo.add(DefaultValidLogID[i]);
        }
    }

    /**
     * Returns true only when the reply parses and all of its required keys are present.
     */
    public boolean saveServerLogInfo(String resInfo) {
        boolean returnInfo = false;
        try {
            JSONArray jArr;
            Logs.i("MIDStatisticsLog", " resInfo = " + resInfo);
            JSONObject jObject = new JSONObject(resInfo);
            // A reply that has "errorCode" but no "validLogs" counts as a failed fetch and returns
            // before any setting changes.
            if (!jObject.has("validLogs")) {
                // 返回结果带 errorCode 说明获取数据失败
                if (jObject.has("errorCode")) {
                    return false;
                }
            }
            // "pagesize", "url" and "version" are required. A missing one throws into the catch
            // and the method returns false, but settings applied before the throw stay in place.
            setPageSize(jObject.getInt("pagesize"));
            if (jObject.has("period")) {
                setLogPeriod(jObject.getInt("period"));
            }

            if (jObject.has("type")) {
                setLogType(jObject.getInt("type"));
            }

            setStatisticsUrl(jObject.getString("url"));
            setServerVersion(jObject.getString("version"));

            // Without "logConfigs" the previous configs are kept. With it they are replaced, even
            // by an empty array.
            jArr = jObject.optJSONArray("logConfigs");
            if (jArr != null) {
                int length = jArr.length();
                logConfigsInfo = new LogConfigsInfo[length];

                for (int i = 0; i < length; i++) {
                    JSONObject jo = jArr.optJSONObject(i);
                    logConfigsInfo[i] = new LogConfigsInfo();
                    logConfigsInfo[i].logId = jo.getString("logId");
                    logConfigsInfo[i].logKey = jo.getString("logKey");
                    logConfigsInfo[i].periodicity = jo.getString("periodicity");
                }
            }
            returnInfo = true;

        } catch (Exception e) {
            Logs.e("MIDStatisticsLog", "Exception e = " + e);
        }
        return returnInfo;

    }

    /**
     * count is the zero-based page number handed to getLogsInfo, which also lowers
     * mSendingLogNumber. So each page should be requested once, in order, after
     * getStatisticsLogsInfo has filled mDataInfo on this same instance. On a JSONException the
     * object built so far is still returned as text.
     */
    public String createStatisticsRequestPacket(int count, Context context) {

        // Account and role are re-read here, so every page carries the current user and role.
        setAccountInfo();
        setRoleInfo();

        JSONObject stateObject = new JSONObject();
        try {
            JSONObject acountObj = new JSONObject();
            JSONObject rolesObj = new JSONObject();
            stateObject.put("device", getDeviceObject(context)); // 维护设备信息

            acountObj.put("accountName", mAccountInfo.accountName);
            acountObj.put("userPhone", mAccountInfo.userPhone);
            acountObj.put("userEmail", mAccountInfo.userEmail);

            JSONObject ucenterObj = new JSONObject();
            ucenterObj.put("url", mAccountInfo.ucenter);
            acountObj.put("ucenter", ucenterObj);
            acountObj.put("uid", mAccountInfo.uid);
            acountObj.put("useridV1", mAccountInfo.uidv1);

            stateObject.put("account", acountObj); // 添加account

            rolesObj.put("logicDeployNodeCode", mRoleInfo.logicDeployNodeCode);
            rolesObj.put("roleId", mRoleInfo.roleId);
            rolesObj.put("roleName", mRoleInfo.roleName);

            stateObject.put("role", rolesObj);

            stateObject.put("specAttr", getSpecialAttr());  // 添加特殊属性
            stateObject.put("logs", getLogsInfo(count)); // 添加日志记录

            // pagesize goes out as a number, while period and type are sent as strings.
            stateObject.put("pagesize", getPageSize()); //添加分页大小
            stateObject.put("period", String.valueOf(getLogPeriod()));
            stateObject.put("time", MIDSDKUtils.getTimeDate());
            stateObject.put("timestamp", MIDSDKUtils.getTimeInMillis());
            stateObject.put("type", String.valueOf(getLogType()));
            stateObject.put("version", getServerVersion());
            // When the collector holds phone info, the signing key and APK MD5 both come from it.
            // Otherwise getSign computes the signature MD5 locally and apkMd5 is sent empty.
            if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
                stateObject.put("signKey", MIDSDKUtils.base64encode((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo()
                        .get("p_info_apksignkey")));
                stateObject.put("apkMd5", MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getApkFileMd5()));
            } else {
                stateObject.put("signKey", MIDSDKUtils.base64encode(getSign(context)));
                stateObject.put("apkMd5", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "JSONException e = " + e);
        }
        return stateObject.toString();
    }

    // 从数据库读取待发送日志，logId 为 1 或 114 时把传入的日志放在首位
    public String[] getStatisticsLogsInfo(int logId, String logKey, String logVal, String dbFileName, Context context) {

        // Each DB row is split: column 0 goes into the returned DbLogsInfo, and columns 1 to 3
        // (log ID, key, value) go into mDataInfo. A null context falls back to the collector's
        // activity.
        String[][] DbStatisticsInfo = null;
        String[] DbLogsInfo = null;
        if (context != null) {
            DbStatisticsInfo = MIDStatisticsDBOption.queryStatisticsInfo(context, dbFileName);
        } else {
            DbStatisticsInfo = MIDStatisticsDBOption.queryStatisticsInfo(MIDBaseDataCollector.getInstance().getmActivity(), dbFileName);
        }
        Logs.i("MIDStatisticsLog", "getStatisticsLogsInfo logId = " + logId);

        // With no stored rows and a logId other than 1 or 114, nothing is rebuilt. mDataInfo and
        // mSendingLogNumber keep their earlier values and null is returned.
        if (DbStatisticsInfo != null || logId == 114 || logId == 1) {
            int fLength = 0;
            int vLength = 0;
            if (DbStatisticsInfo != null) {
                fLength = DbStatisticsInfo.length;
                if (fLength > 0) {
                    DbLogsInfo = new String[fLength];
                    for (int i = 0; i < fLength; i++) {
                        DbLogsInfo[i] = DbStatisticsInfo[i][0];
                    }
                }
                vLength = fLength;
            }
            // Logs 1 and 114 are not read from the DB, so one extra slot is added for them.
            if (logId == 114 || logId == 1) {
                fLength++;
            }
            mDataInfo = new LogDataInfo[fLength];

            if (logId == 0 || logId == 114 || logId == 1) {
                mDataInfo[0] = new LogDataInfo();
                // logId 0 moves the last DB row to the front. With 3 rows, fLength is 3 and
                // mDataInfo becomes row 2, row 0, row 1; the loop below stops before copying row 2
                // a second time.
                if (logId == 0) {
                    mDataInfo[0].logId = DbStatisticsInfo[vLength - 1][1];
                    mDataInfo[0].logKey = DbStatisticsInfo[vLength - 1][2];
                    mDataInfo[0].logVal = DbStatisticsInfo[vLength - 1][3];
                } else if (logId == 114 || logId == 1) {
                    mDataInfo[0].logId = "" + logId;
                    mDataInfo[0].logKey = logKey;
                    mDataInfo[0].logVal = logVal;
                }
                for (int i = 1; i < fLength; i++) {
                    mDataInfo[i] = new LogDataInfo();
                    mDataInfo[i].logId = DbStatisticsInfo[i - 1][1];
                    mDataInfo[i].logKey = DbStatisticsInfo[i - 1][2];
                    mDataInfo[i].logVal = DbStatisticsInfo[i - 1][3];
                }

            } else {
                // Any other logId copies the rows in their DB order.
                for (int i = 0; i < vLength; i++) {
                    mDataInfo[i] = new LogDataInfo();
                    mDataInfo[i].logId = DbStatisticsInfo[i][1];
                    mDataInfo[i].logKey = DbStatisticsInfo[i][2];
                    mDataInfo[i].logVal = DbStatisticsInfo[i][3];
                }
            }
            // The whole queue length becomes the pending count that getLogsInfo pages through.
            mSendingLogNumber = fLength;

        }
        return DbLogsInfo;
    }

    // 获取设备信息数据
    @SuppressWarnings("static-access")
    private JSONObject getDeviceObject(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            // If reading the random device ID throws, it becomes "" and the rest of the device
            // object is still built.
            String useruuid = "";
            try {
                useruuid = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(context);
            } catch (Exception e) {
                e.printStackTrace();
                useruuid = "";
            }

            JSONObject sdkInfoObj = new JSONObject();
            deviceObj.put("deviceUniqueId", MIDSDKUtils.getHeaderValue(useruuid));
            deviceObj.put("logDeviceId", MIDSDKUtils.getLogDeviceId(context));
            // idfa, imei, mac and openuuid are always sent as empty strings.
            deviceObj.put("idfa", "");
            deviceObj.put("imei", "");

            JSONObject lauchServerObj = new JSONObject();
            lauchServerObj.put("url", mStatisticsUrl);

            deviceObj.put("lauchServer", lauchServerObj);
            deviceObj.put("mac", "");
            deviceObj.put("openuuid", "");

            // Platform and locale come from the collector's local init data.
            sdkInfoObj.put("platform", MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId());
            sdkInfoObj.put("locale", MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
            deviceObj.put("sdkInfo", sdkInfoObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.e("MIDStatisticsLog", "JSONException e = " + e);
        }
        return deviceObj;
    }

    // 获取日志数据
    private JSONArray getLogsInfo(int count) {
        // Returns the slice of mDataInfo for page count: min(pending, page size) entries starting
        // at count * page size. With 45 pending and a page size of 20, count 0 sends 0 to 19 (25
        // left), count 1 sends 20 to 39 (5 left), and count 2 sends 40 to 44 (0 left).
        JSONArray logsObj = new JSONArray();
        if (mDataInfo != null) {
            int dataNum = 0;
            if (mDataInfo.length > 0) {
                int tempNum = mSendingLogNumber;  //待提交的日志数
                int pSize = getPageSize();

                if (tempNum <= pSize) { // 剩余日志不超过一页
                    mSendingLogNumber = 0;
                    dataNum = tempNum;
                } else { // 剩余日志超过一页
                    mSendingLogNumber = mSendingLogNumber - pSize; // 待提交日志数 - 分页大小
                    dataNum = pSize;
                }
                Logs.i("MIDStatisticsLog", "getLogsInfo count=" + count + " pageSize=" + pSize + "  dataNum = " + dataNum);

                // count must equal the number of pages already taken, because the start index is
                // computed from count while the remaining total comes from mSendingLogNumber.
                int startLen = count * pSize;
                for (int i = startLen; i < startLen + dataNum; i++) {

                    logsObj.put(createSubUpdateData(mDataInfo[i].logId, mDataInfo[i].logKey, mDataInfo[i].logVal));
                }
            }
        }

        return logsObj;
    }

    /**
     * Wraps one log as {id, key, val}, with val embedded as a nested object and a null or empty
     * value becoming {}. If val is not JSON object text, the error is logged and "val" is left
     * out, but id and key stay.
     */
    private JSONObject createSubUpdateData(String id, String key, String val) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("key", key);
            if (!MIDSDKUtils.isEmpty(val)) {
                JSONObject ojson = new JSONObject(val);
                jsonObject.put("val", ojson);
            } else {
                JSONObject ojson = new JSONObject();
                jsonObject.put("val", ojson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.e("MIDStatisticsLog", "JSONException e = " + e);
        }
        return jsonObject;
    }

    /**
     * Returns "" for null or empty input and the input unchanged otherwise.
     */
    private String getPublicValue(String data) {
        String returnStr = "";
        if (data != null && !TextUtils.isEmpty(data)) {
            returnStr = data;
        }
        return returnStr;
    }

    /**
     * 获取签名
     */
    private String getSign(Context context) {
        // Returns the lowercase hex MD5 of the app's first signing certificate, or "" if the
        // package info or the digest cannot be obtained.
        String singData = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature sign = info.signatures[0];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(sign.toByteArray());
            singData = toHex(digest.digest());
        } catch (Exception e) {
            singData = "";
        }
        return singData;
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"), so a
     * 16-byte MD5 yields 32 characters.
     */
    private String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Returns a new random UUID string on every call; nothing is stored.
     */
    public static String getUUID() {
        String strPseudoUniqueID = UUID.randomUUID().toString();
        return strPseudoUniqueID;
    }
}
