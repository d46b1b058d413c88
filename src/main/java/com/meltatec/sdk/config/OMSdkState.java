package com.meltatec.sdk.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.AceDeviceUtils;
import com.meltatec.omgbase.utils.DeviceUtils;
import com.meltatec.omgbase.utils.KVUtils;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.bean.OMPayItemBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.helper.BeanConvertHelper;
import com.meltatec.sdk.open.bean.MGameUserInfoBean;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMUser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's state: the current user and game role, the login flag, the real-name and privacy
 * choices, the bind-prompt counters, the switches the server sends and the device values. What
 * must outlive a restart (above all the user, so that the next start logs in by token) is kept in
 * the KVUtils store STORE; the login flag and the login UI type live only as long as the process.
 */
public class OMSdkState {

    /** The KVUtils store that keeps the state. */
    public static final String STORE = "SDK_STATE";

    private static final String KEY_USER = "user";
    private static final String KEY_ROLE = "game_role";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_REAL_NAME_ON = "real_name_on";
    private static final String KEY_VERIFY_BEFORE_LOGIN = "verify_before_login";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_ID_CARD = "id_card";
    private static final String KEY_FIRST_LOGIN_TIME = "first_login_time";
    private static final String KEY_BIND_TIP_TIME = "bind_tip_time";
    private static final String KEY_BIND_TIP_COUNT = "bind_tip_count";
    private static final String KEY_H5_PAY_ONLY = "h5_pay_only";
    private static final String KEY_H5_PAY_ITEMS = "h5_pay_items";
    private static final String KEY_SAVE_LOG = "save_log";

    private static final Object lock = new Object();
    private static OMSdkState instance;

    private final Gson gson = new Gson();
    private Application application;
    private boolean loaded;
    private OMUserBean user;
    private MGameUserInfoBean gameRole;
    private boolean login;
    private MLoginUIType loginUIType = MLoginUIType.DEFAULT;
    private String cpuName;

    public static OMSdkState getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new OMSdkState();
            }
            return instance;
        }
    }

    /**
     * Called from preInit, after Utils and AppConfig are set up: reads the stored user and role.
     */
    public synchronized void init(Application application) {
        this.application = application;
        load();
        OMLog.log("SDK state ready, stored user: " + (user == null ? "none" : user.getUser_id()));
    }

    //----------------------------------------------------------------------------------------//
    // user and game role
    //----------------------------------------------------------------------------------------//

    /**
     * The current user (also the stored one of the last run before a login), or null. The same
     * object is returned each time, so changes made to it are seen by every reader.
     */
    public synchronized OMUserBean getUser() {
        load();
        return user;
    }

    /**
     * Keeps the user of a login, bind or password change and marks the SDK logged in; null
     * removes the stored user (and its token) and marks it logged out.
     */
    public synchronized void setUser(OMUserBean userBean) {
        load();
        user = userBean;
        login = userBean != null;
        if (userBean == null) {
            store().put(KEY_USER, "");
        } else {
            store().put(KEY_USER, gson.toJson(userBean));
        }
    }

    /**
     * The current user as the game gets it, or null.
     */
    public synchronized OMUser getOMUser() {
        return BeanConvertHelper.toOMUser(getUser());
    }

    /**
     * The game role last reported (create role, level up, enter game), or null.
     */
    public synchronized MGameUserInfoBean getGameRole() {
        load();
        return gameRole;
    }

    public synchronized void setGameRole(MGameUserInfoBean userInfoBean) {
        load();
        gameRole = userInfoBean;
        if (userInfoBean == null) {
            store().put(KEY_ROLE, "");
        } else {
            store().put(KEY_ROLE, gson.toJson(userInfoBean));
        }
    }

    /**
     * Whether a user is logged in during this run.
     */
    public synchronized boolean isLogin() {
        return login;
    }

    public synchronized void setLogin(boolean isLogin) {
        login = isLogin;
    }

    /**
     * The look of the login screen, as the last startLogin asked for (DEFAULT until then).
     */
    public synchronized MLoginUIType getLoginUIType() {
        return loginUIType;
    }

    public synchronized void setLoginUIType(MLoginUIType type) {
        loginUIType = type == null ? MLoginUIType.DEFAULT : type;
    }

    //----------------------------------------------------------------------------------------//
    // privacy, real name, bind prompt
    //----------------------------------------------------------------------------------------//

    /**
     * Whether the player agreed to the privacy protection terms.
     */
    public synchronized boolean isPrivacyAgreed() {
        return store().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public synchronized void setPrivacyAgreed(boolean agreed) {
        store().put(KEY_PRIVACY_AGREED, agreed);
    }

    /**
     * Whether the server has real-name verification and anti-addiction on (its system config).
     */
    public synchronized boolean isRealNameOn() {
        return store().getBoolean(KEY_REAL_NAME_ON, false);
    }

    public synchronized void setRealNameOn(boolean realNameOn) {
        store().put(KEY_REAL_NAME_ON, realNameOn);
    }

    /**
     * Whether real-name verification comes before the login (true) or after it (false). Until a
     * login has set it, the settings' AppConstants.SDK_ANTI_ADDICTION gives the value; a finished
     * login turns it off with setVerifyBeforeLogin(false), the name and ID number given before it being kept.
     */
    public synchronized boolean isVerifyBeforeLogin() {
        return store().getBoolean(KEY_VERIFY_BEFORE_LOGIN,
                AppConfig.readBooleanConfig(AppConstants.SDK_ANTI_ADDICTION));
    }

    public synchronized void setVerifyBeforeLogin(boolean verifyBeforeLogin) {
        store().put(KEY_VERIFY_BEFORE_LOGIN, verifyBeforeLogin);
    }

    /**
     * The real name verified before login ("" if none); sent with every login request.
     */
    public synchronized String getRealName() {
        return store().getString(KEY_REAL_NAME, "");
    }

    public synchronized void setRealName(String realName) {
        store().put(KEY_REAL_NAME, realName == null ? "" : realName);
    }

    /**
     * The ID number verified before login ("" if none); sent with every login request.
     */
    public synchronized String getIdCard() {
        return store().getString(KEY_ID_CARD, "");
    }

    public synchronized void setIdCard(String idCard) {
        store().put(KEY_ID_CARD, idCard == null ? "" : idCard);
    }

    /**
     * Time (ms) of the first login on this device, 0 before it.
     */
    public synchronized long getFirstLoginTime() {
        return store().getLong(KEY_FIRST_LOGIN_TIME, 0L);
    }

    public synchronized void setFirstLoginTime(long firstLoginTime) {
        store().put(KEY_FIRST_LOGIN_TIME, firstLoginTime);
    }

    /**
     * Time (ms) the visitor was last asked to bind an account, 0 before the first prompt.
     */
    public synchronized long getBindTipTime() {
        return store().getLong(KEY_BIND_TIP_TIME, 0L);
    }

    public synchronized void setBindTipTime(long bindTipTime) {
        store().put(KEY_BIND_TIP_TIME, bindTipTime);
    }

    /**
     * How many times the visitor has been asked to bind an account.
     */
    public synchronized int getBindTipCount() {
        return store().getInt(KEY_BIND_TIP_COUNT, 0);
    }

    public synchronized void setBindTipCount(int bindTipCount) {
        store().put(KEY_BIND_TIP_COUNT, bindTipCount);
    }

    //----------------------------------------------------------------------------------------//
    // switches of the server and the settings
    //----------------------------------------------------------------------------------------//

    /**
     * Keeps the switches of the server's system config: H5 pay only, the H5 pay items and
     * whether the log is kept for upload (read at the next start by OMLog.init).
     */
    public synchronized void saveServerSwitches(boolean h5PayOnly, List<OMPayItemBean> h5PayItems,
                                                boolean saveLog) {
        store().put(KEY_H5_PAY_ONLY, h5PayOnly);
        store().put(KEY_H5_PAY_ITEMS, gson.toJson(h5PayItems == null ? new ArrayList<>() : h5PayItems));
        store().put(KEY_SAVE_LOG, saveLog);
    }

    /**
     * Whether only H5 pay is offered.
     */
    public synchronized boolean isH5PayOnly() {
        return store().getBoolean(KEY_H5_PAY_ONLY, false);
    }

    /**
     * The H5 pay ways of the web pay screen (h5_wx, h5_zfb); empty when the server offers none.
     */
    public synchronized List<OMPayItemBean> getH5PayItems() {
        String json = store().getString(KEY_H5_PAY_ITEMS, "");
        List<OMPayItemBean> items = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                items = gson.fromJson(json, new TypeToken<List<OMPayItemBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                OMLog.error("stored H5 pay items unreadable", e);
            }
        }
        return items == null ? new ArrayList<OMPayItemBean>() : items;
    }

    /**
     * Whether OMLog keeps its lines for upload. Read before init(Application), so it reads the
     * store directly.
     */
    public synchronized boolean isSaveLog() {
        return store().getBoolean(KEY_SAVE_LOG, false);
    }

    /**
     * Whether the channel's landing event is sent: when the game has set its channel.
     */
    public synchronized boolean isChannelUpdate() {
        return AppConfig.readBooleanConfig(AppConstants.IS_CHANNEL_UPDATE);
    }

    /**
     * Full class name of the game's main activity ("" if the settings name none).
     */
    public synchronized String getHomeActivity() {
        return AppConfig.readStringConfig(AppConstants.appHomeActivity);
    }

    //----------------------------------------------------------------------------------------//
    // device values
    //----------------------------------------------------------------------------------------//

    /**
     * The SDK's device id. If AceDeviceUtils has not settled it yet, it is settled now.
     */
    public synchronized String getDeviceId() {
        String id = AceDeviceUtils.getDeviceId();
        Context context = context();
        if (TextUtils.isEmpty(id) && context != null) {
            AceDeviceUtils.tryResolveDeviceId(context, true);
            id = AceDeviceUtils.getDeviceId();
        }
        return id == null ? "" : id;
    }

    public synchronized String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    /**
     * The CPU's name: the "Hardware" (or "model name") line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public synchronized String getCpuName() {
        if (cpuName == null) {
            String name = procValue("/proc/cpuinfo", "Hardware");
            if (name.isEmpty()) {
                name = procValue("/proc/cpuinfo", "model name");
            }
            cpuName = name.isEmpty() ? Build.HARDWARE : name;
        }
        return cpuName;
    }

    /**
     * Total memory of the device, e.g. "3814MB": ActivityManager's, else MemTotal of /proc/meminfo.
     */
    public synchronized String getTotalMemory() {
        long total = 0;
        Context context = context();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                total = info.totalMem;
            }
        }
        if (total <= 0) {
            String kb = procValue("/proc/meminfo", "MemTotal").replaceAll("\\D", "");
            total = kb.isEmpty() ? 0 : Long.parseLong(kb) * 1024;
        }
        return String.format(Locale.ROOT, "%dMB", total / (1024 * 1024));
    }

    /**
     * The device's maker.
     */
    public synchronized String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    /**
     * The device's model.
     */
    public synchronized String getModel() {
        return DeviceUtils.getModel();
    }

    //----------------------------------------------------------------------------------------//

    // The value of the first "key : value" line with that key in a /proc file, "" if none
    private static String procValue(String file, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            OMLog.log(file + " unreadable: " + e.getMessage());
        }
        return "";
    }

    private Context context() {
        return application != null ? application : Utils.getApp();
    }

    private KVUtils store() {
        return KVUtils.getInstance(STORE);
    }

    // Reads the stored user and role once
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        user = read(KEY_USER, OMUserBean.class);
        gameRole = read(KEY_ROLE, MGameUserInfoBean.class);
    }

    private <T> T read(String key, Class<T> type) {
        String json = store().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            OMLog.error("stored " + key + " unreadable", e);
            return null;
        }
    }
}
