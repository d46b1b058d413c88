/*
 * Turns the JSON reply of the SDK init request into one object of URLs, switches and notice,
 * activation and restriction settings, and spreads some of those values to other SDK parts.
 * praseToBaseInfo is the entry point. It stores the parsed reply and, only when status is "1",
 * fills the fields, builds page URLs by adding fixed paths to sdkPageUrl, and writes values to
 * shared preferences, MIDStatisticsData, the native notice manager and the MIDBaseDataCollector
 * singleton. The collector must already hold a current activity and local init data. A later parse
 * only overwrites keys the new reply carries, with the one exception of speedAutoLogin.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.statistics.MIDStatisticsData;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init 接口返回数据封装
 */
public class MIDInitDataInfo implements Serializable {

    /**
     * 计费Url，统计Url等
     */
    private String billingUrl;
    /**
     * Filled from initInfo "statisUrl" while parsing, which also copies it to MIDStatisticsData,
     * the local init data and the "midbase_sp_statisUrl" preference.
     */
    private String statisticsUrl;
    /**
     * Comes from the locally configured init URL, not from the reply, and is the base that
     * userCoreUrl and heartbeatUrl are built on.
     */
    private String userCentreUrl;
    private String userCoreUrl;
    /**
     * Always userCentreUrl followed by the fixed heartbeat path, so it changes whenever the local
     * init URL changes.
     */
    private String heartbeatUrl;
    /**
     * Kept as the raw string from initInfo "heartBeatInterval"; a caller that needs a number has
     * to parse it itself.
     */
    private String heartbeatTime;
    /**
     * Set from data "ip" and then replaced by ipInfo "ip" when the reply carries both.
     */
    private String InitIP;
    /**
     * Either data "sdkDeviceId" or the value persisted by an earlier run; setPlatformIdSave keeps
     * this field and the preference equal.
     */
    private String mPlatformid;

    /**
     * 绑定开关
     */
    private String mobileSwitch;
    private String emailSwitch;

    /**
     * Holds the top-level "gameInfo" string of the reply (read from the root object, not from
     * data), or a fixed fallback when the key is absent.
     */
    private String analysisAppinfoRes;

    /**
     * Debug log 捕捉开关
     */
    private String logSwitch = "0";

    /**
     * Becomes true only for limit codes 20, 21 and 22; parsing never sets it back to false.
     */
    private boolean tipExitGame = false; // 是否被限制游戏游玩
    /**
     * Read by showLimtTip, so it has to be assigned before the dialog Runnable is posted.
     */
    private String tipExitGameText;

    /**
     * Read from data "sessionId" through MIDSDKUtils.getJsonString.
     */
    private String sessionId;

    /**
     * 个人中心的链接
     */
    private String personalCenterUrl;

    //公告
    private int noticeSwitch;
    /**
     * Set only when notice carries "loginNoticeStatus"; on a fresh object it stays false
     * otherwise.
     */
    private boolean loginNoticeStatus;
    /**
     * Defaults to 1 and is overwritten only when notice carries "loginNoticsAutoOpen" as an int.
     */
    private int loginNoticsAutoOpen = 1;
    private boolean activityNoticeStatus;

    /**
     * Read from notice "content", only when the reply has a notice block.
     */
    private String noticeContent;

    /**
     * Parsed from the string value of activateCode "switch" with Integer.parseInt; it stays 0 when
     * the key is absent.
     */
    private int activateCodeSwitch;
    /**
     * Parsed the same way from activateCode "openActivateWin"; 0 unless the reply sends it.
     */
    private int openActivateWin;

    private String noticeUrl; // 公告链接
    private String activateTokenId;
    private String activateCode;
    /**
     * Parsed from security "payIdentityAuth"; 0 unless the reply has a security block holding that
     * key.
     */
    private int payIdentityAuth;

    private String accountIndex;
    private String accountLoginUrl;
    private String accountSwittchLoginUrl;
    private String accountBindUrl;
    private String accountPromptBindUrl;
    private String accountUpgradeUrl;
    private String accountMenuUrl;
    private String accountPromptUrl;
    private String accountQuestionUrl;
    private String pcenterIndexUrl;
    private String pushServerUrl;
    private String identityAuthUrl;
    private String payUpgradeUrl;    //强绑 tip页地址
    /**
     * Parsing builds it as sdkPageUrl + "/ucenter/bind/3", next to payUpgradeUrl, which uses
     * "/ucenter/bind/2".
     */
    private String PayRedmineUpgradeUrl; //强绑 跳转地址
    /**
     * Stays "0", or keeps its earlier value, unless initInfo sends "forceBindUIShowSwitch".
     */
    private String payUpgradeSwitch = "0";//强绑开关
    private String cdkPromptUrl;    //cdk提示接口
    private String experienceOverUrl;   //体验结束
    private String ucenterPrivacy;
    /**
     * The whole parsed reply. It is stored before the status check, so it is kept even for replies
     * that praseToBaseInfo rejects.
     */
    private JSONObject initNetRes;
    /**
     * Base for all account, ucenter and login page URLs; it is an empty string when initInfo has
     * no "sdkPageUrl".
     */
    private String sdkPageUrl;
    /**
     * Replaced by initInfo "sandBoxSwitch" when that key is present.
     */
    private String sandBoxSwitch = "0";  //沙盒支付开关
    /**
     * The JSON text of data "cdn" (the object's toString), also persisted under
     * "sp_cdnPathlList_Key"; readers must parse it back into JSON.
     */
    private String cdnPathList;
    private String accountDelWeb;
    private String accountSelectServer;
    /**
     * Replaced by agreement "switch" when present; the version below is replaced by agreement
     * "version" in the same way.
     */
    private String agreementSwitch = "0"; //协议开关
    private String agreementVersion = "0";  //协议版本
    private String personalInfolistUrl; //个人信息收集清单链接
    private String thirdInfolist;   //第三方个人信息共享清单链接
    /**
     * Replaced by data "customerServiceSwitch" when present.
     */
    private String customerServiceSwitch = "0"; //客服系统开关

    private String locationCountry; //所在国家
    private String locationProvince; //所在省份

    /**
     * Holds the last limit code among "20", "21" and "22"; any other code leaves the previous
     * value, "0" on a fresh object.
     */
    private String isLimit = "0"; //是否限制游戏游玩

    /**
     * Raw initInfo "scanCodeSwitch" string; null until a reply contains it.
     */
    private String scanCodeSwitch; //扫码登录入口开关

    /**
     * Reset to false on every successful parse, then set to true only when data "speedAutoLogin"
     * equals "1".
     */
    private boolean isSpeedAutoLogin;

    public boolean isSpeedAutoLogin() {
        return isSpeedAutoLogin;
    }

    public void setSpeedAutoLogin(boolean speedAutoLogin) {
        isSpeedAutoLogin = speedAutoLogin;
    }

    public String getBillingUrl() {
        return billingUrl;
    }

    public void setBillingUrl(String billingUrl) {
        this.billingUrl = billingUrl;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public String getUserCentreUrl() {
        return userCentreUrl;
    }

    public void setUserCentreUrl(String userCentreUrl) {
        this.userCentreUrl = userCentreUrl;
    }

    public String getUserCoreUrl() {
        return userCoreUrl;
    }

    public void setUserCoreUrl(String userCoreUrl) {
        this.userCoreUrl = userCoreUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }

    public void setHeartbeatUrl(String heartbeatUrl) {
        this.heartbeatUrl = heartbeatUrl;
    }

    public String getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(String heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public String getMobileSwitch() {
        return mobileSwitch;
    }

    public void setMobileSwitch(String mobileSwitch) {
        this.mobileSwitch = mobileSwitch;
    }

    public String getEmailSwitch() {
        return emailSwitch;
    }

    public void setEmailSwitch(String emailSwitch) {
        this.emailSwitch = emailSwitch;
    }

    public String getAnalysisAppinfoRes() {
        return analysisAppinfoRes;
    }

    public void setAnalysisAppinfoRes(String analysisAppinfoRes) {
        this.analysisAppinfoRes = analysisAppinfoRes;
    }

    public String getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(String logSwitch) {
        this.logSwitch = logSwitch;
    }

    public boolean isTipExitGame() {
        return tipExitGame;
    }

    public void setTipExitGame(boolean tipExitGame) {
        this.tipExitGame = tipExitGame;
    }

    public String getTipExitGameText() {
        return tipExitGameText;
    }

    public void setTipExitGameText(String tipExitGameText) {
        this.tipExitGameText = tipExitGameText;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPersonalCenterUrl() {
        return personalCenterUrl;
    }

    public void setPersonalCenterUrl(String personalCenterUrl) {
        this.personalCenterUrl = personalCenterUrl;
    }

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public boolean isloginNoticeStatus() {
        return loginNoticeStatus;
    }

    public void setloginNoticeStatus(boolean loginNoticeStatus) {
        this.loginNoticeStatus = loginNoticeStatus;
    }

    /**
     * Despite the "is" prefix, this returns the int auto-open value, which is 1 by default.
     */
    public int isloginNoticeAutoOpen() {
        return loginNoticsAutoOpen;
    }

    public void setloginNoticeAutoOpen(int loginNoticeStatus) {
        this.loginNoticsAutoOpen = loginNoticeStatus;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getActivateCodeSwitch() {
        return activateCodeSwitch;
    }

    public void setActivateCodeSwitch(int activateCodeSwitch) {
        this.activateCodeSwitch = activateCodeSwitch;
    }

    public int getOpenActivateWin() {
        return openActivateWin;
    }

    public void setOpenActivateWin(int openActivateWin) {
        this.openActivateWin = openActivateWin;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getActivateTokenId() {
        return activateTokenId;
    }

    public void setActivateTokenId(String activateTokenId) {
        this.activateTokenId = activateTokenId;
    }

    public String getActivateCode() {
        return activateCode;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }


    public int getPayIdentityAuth() {
        return payIdentityAuth;
    }

    public void setPayIdentityAuth(int payIdentityAuthSW) {
        this.payIdentityAuth = payIdentityAuthSW;
    }

    public String getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getSdkPageUrl() {
        return sdkPageUrl;
    }

    public void setSdkPageUrl(String sdkPageUrl) {
        this.sdkPageUrl = sdkPageUrl;
    }

    public String getAccountLoginUrl() {
        return accountLoginUrl;
    }

    public void setAccountLoginUrl(String accountLoginUrl) {
        this.accountLoginUrl = accountLoginUrl;
    }

    public String getAccountSelectServer() {
        return accountSelectServer;
    }

    public void setAccountSelectServer(String accountSelectServer) {
        this.accountSelectServer = accountSelectServer;
    }

    public String getAccountDelWeb() {
        return accountDelWeb;
    }

    public void setAccountDelWeb(String accountDelWeb) {
        this.accountDelWeb = accountDelWeb;
    }

    public String getAccountSwittchLoginUrl() {
        return accountSwittchLoginUrl;
    }

    public void setAccountSwittchLoginUrl(String accountSwittchLoginUrl) {
        this.accountSwittchLoginUrl = accountSwittchLoginUrl;
    }

    public String getAccountBindUrl() {
        return accountBindUrl;
    }

    public void setAccountBindUrl(String accountBindUrl) {
        this.accountBindUrl = accountBindUrl;
    }

    public String getAccountPromptBindUrl() {
        return this.accountPromptBindUrl;
    }

    public void setAccountPromptBindUrl(String accountPromoptBindUrl) {
        this.accountPromptBindUrl = accountPromoptBindUrl;
    }

    public String getAccountUpgradeUrl() {
        return accountUpgradeUrl;
    }

    public void setAccountUpgradeUrl(String accountUpgradeUrl) {
        this.accountUpgradeUrl = accountUpgradeUrl;
    }

    public String getAccountMenuUrl() {
        return accountMenuUrl;
    }

    public void setAccountMenuUrl(String accountMenuUrl) {
        this.accountMenuUrl = accountMenuUrl;
    }

    public String getAccountPromptUrl() {
        return accountPromptUrl;
    }

    public void setAccountPromptUrl(String accountPromptUrl) {
        this.accountPromptUrl = accountPromptUrl;
    }

    public String getAccountQuestionUrl() {
        return accountQuestionUrl;
    }

    public void setAccountQuestionUrl(String accountQuestionUrl) {
        this.accountQuestionUrl = accountQuestionUrl;
    }

    public String getPcenterIndexUrl() {
        return pcenterIndexUrl;
    }

    public void setPcenterIndexUrl(String pcenterIndexUrl) {
        this.pcenterIndexUrl = pcenterIndexUrl;
    }

    public String getPushServerUrl() {
        return pushServerUrl;
    }

    public void setPushServerUrl(String pushServerUrl) {
        this.pushServerUrl = pushServerUrl;
    }

    public String getIdentityAuthUrl() {
        return identityAuthUrl;
    }

    public void setIdentityAuthUrl(String identityAuthUrl) {
        this.identityAuthUrl = identityAuthUrl;
    }

    public String getPayUpgradeUrl() {
        return payUpgradeUrl;
    }

    public void setPayUpgradeUrl(String payUpgradeUrl) {
        this.payUpgradeUrl = payUpgradeUrl;
    }

    public String getPayRedmineUpgradeUrl() {
        return PayRedmineUpgradeUrl;
    }

    public void setPayRedmineUpgradeUrl(String payUpgradeUrl) {
        this.PayRedmineUpgradeUrl = payUpgradeUrl;
    }

    public String getPayUpgradeSwitch() {
        return this.payUpgradeSwitch;
    }

    public void setPayUpgradeSwitch(String payUpgradeSwitch) {
        this.payUpgradeSwitch = payUpgradeSwitch;
    }

    public String getCdkPromptUrl() {
        return cdkPromptUrl;
    }

    public void setCdkPromptUrl(String cdkPromptUrl) {
        this.cdkPromptUrl = cdkPromptUrl;
    }

    /**
     * Returns the stored reply object itself, so changes a caller makes to it are seen through
     * this object too.
     */
    public JSONObject getInitNetRes() {
        return initNetRes;
    }

    public void setInitNetRes(JSONObject initNetRes) {
        this.initNetRes = initNetRes;
    }

    public String getSandBoxSwitch() {
        return sandBoxSwitch;
    }

    public void setSandBoxSwitch(String sandBoxSwitch) {
        this.sandBoxSwitch = sandBoxSwitch;
    }

    public JSONArray getLoginWayList() {
        return loginWayList;
    }

    public void setLoginWayList(JSONArray loginWayList) {
        this.loginWayList = loginWayList;
    }

    /**
     * Assigned only when data has "loginWayList"; a later reply without it leaves the earlier
     * array in place, and the field is null before any reply has had one.
     */
    private JSONArray loginWayList;

    /**
     * 解析出基础的初始化信息
     *
     * @param result
     */
    public boolean praseToBaseInfo(String result) {
        // state 返回成功后，再跟进信息去判断
        try {
            // Returns true only when the text parses, status is "1" and every step below finishes.
            // Null or empty input returns false without touching any field.
            if (result != null && result.length() > 0) {

                // Malformed text throws JSONException, which the catch at the end turns into a
                // false result.
                JSONObject jsonObject = new JSONObject(result);
                this.setInitNetRes(jsonObject);

                // getString throws when a key is missing, so even a successful reply must carry
                // errorCode, errorDesc and status.
                String errorCode = jsonObject.getString("errorCode");
                String errorDesc = jsonObject.getString("errorDesc");
                String state = jsonObject.getString("status");

                // Status is compared as a string: "1" is the only accepted value, and numeric 1 or
                // "01" fall to the else branch.
                if ("1".equals(state)) {
                    // "data" is required. Without it getJSONObject throws and the method returns
                    // false, with initNetRes already stored.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.has("limit")) {
                        JSONObject limitObject = dataObject.getJSONObject("limit");
                        // A limit block must carry both isLimit and limitDesc, or the whole parse
                        // fails.
                        String isLimit = limitObject.getString("isLimit");
                        String limitDesc = limitObject.getString("limitDesc");

                        // Codes 20 and 22 only record the restriction; no dialog appears here, so
                        // callers must check isTipExitGame. For example, isLimit "22" gives
                        // isLimit="22", tipExitGame=true and the text from limitDesc.
                        if ("20".equals(isLimit) || "22".equals(isLimit)) {
                            setIsLimit(isLimit);
                            setTipExitGame(true);
                            setTipExitGameText(limitDesc);
                        } else if ("21".equals(isLimit)) {
                            // Code 21 records the same state and also shows the blocking tip.
                            setIsLimit(isLimit);
                            setTipExitGame(true);
                            setTipExitGameText(limitDesc);

                            // Posts to the activity's UI thread so MIDTip is built there whatever
                            // thread runs the parse; the dialog shows later, after this method has
                            // returned.
                            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLimtTip();
                                }
                            });
                        }
                    }

                    // Read before the required initInfo lookup, so a reply missing initInfo still
                    // leaves sessionId and the limit state set.
                    setSessionId(MIDSDKUtils.getJsonString(dataObject, "sessionId"));

                    // initInfo is required; without it the method throws into the catch and
                    // returns false.
                    JSONObject initInfoObject = dataObject.getJSONObject("initInfo");

                    // With a local init URL X, this step gives userCentreUrl = userCoreUrl = X and
                    // heartbeatUrl = X/api/v2/sdk/user/heartbeat.
                    setUserCentreUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl());
                    String mInitUrl = getUserCentreUrl();
                    // Persists the base URL under "midbase_sp_initUrl" through the collector's
                    // activity.
                    setInitUrlSave("midbase_sp_initUrl", mInitUrl);

                    setUserCoreUrl(mInitUrl);
                    setHeartbeatUrl(mInitUrl + "/api/v2/sdk/user/heartbeat");

                    setBillingUrl(MIDSDKUtils.getJsonString(initInfoObject, "bcenterUrl"));
                    setStatisticsUrl(MIDSDKUtils.getJsonString(initInfoObject, "statisUrl"));
                    // Static hand-off, so statistics code uses the new URL without holding this
                    // object.
                    MIDStatisticsData.setStatisticsUrl(getStatisticsUrl());
                    MIDBaseDataCollector.getInstance().getLocalInitData().setStatisticsUrl(MIDSDKUtils.getJsonString(initInfoObject, "statisUrl"));
                    //统计接口通用

                    setInitUrlSave("midbase_sp_statisUrl", getStatisticsUrl());

                    setHeartbeatTime(MIDSDKUtils.getJsonString(initInfoObject, "heartBeatInterval"));
                    setPushServerUrl(MIDSDKUtils.getJsonString(initInfoObject, "pushServerUrl"));
                    // This value is replaced later in the same parse by the page URL built from
                    // sdkPageUrl.
                    setIdentityAuthUrl(MIDSDKUtils.getJsonString(initInfoObject, "identityAuthUrl"));

                    //公告信息
                    if (dataObject.has("notice")) {
                        // The notice block is optional, and each key inside it is applied only
                        // when present, so absent keys keep their earlier values.
                        JSONObject noticeObject = dataObject.getJSONObject("notice");
                        if (noticeObject.has("switch")) {
                            // The switch is sent as a string and parsed with Integer.parseInt. A
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException handler does not catch, so it leaves the method.
                            setNoticeSwitch(Integer.parseInt(noticeObject.getString("switch")));
                        }
                        if (noticeObject.has("loginNoticeStatus")) {
                            // org.json getBoolean accepts a boolean or the strings "true" and
                            // "false"; anything else throws JSONException.
                            setloginNoticeStatus(noticeObject.getBoolean("loginNoticeStatus"));
                        }

                        if (noticeObject.has("loginNoticsAutoOpen")) {
                            setloginNoticeAutoOpen(noticeObject.getInt("loginNoticsAutoOpen"));
                        }
                        setNoticeContent(MIDSDKUtils.getJsonString(noticeObject, "content"));

                        // The full notice object also goes to the native notice manager, which
                        // reads its own keys from it.
                        MIDBaseNativeNoticeManage.getInstance().praseData(noticeObject);

                    }

                    //激活码
                    if (dataObject.has("activateCode")) {
                        JSONObject obj = dataObject.getJSONObject("activateCode");
                        if (obj.has("switch")) {
                            // Same string-to-int parse as the notice switch, with the same
                            // NumberFormatException behaviour on non-numeric text.
                            setActivateCodeSwitch(Integer.parseInt(obj.getString("switch")));
                        }

                        if (obj.has("openActivateWin")) {
                            Logs.i("MIDBaseSDKLog", " praseToBaseInfo openActivateWin = ");
                            setOpenActivateWin(Integer.parseInt(obj.getString("openActivateWin")));
                        }
                    }

                    if (dataObject.has("security")) {
                        JSONObject obj = dataObject.getJSONObject("security");
                        if (obj.has("payIdentityAuth")) {
                            setPayIdentityAuth(Integer.parseInt(obj.getString("payIdentityAuth")));
                        }
                    }

                    if (initInfoObject.has("forceBindUIShowSwitch")) {//强绑开关
                        // Stored as the raw string; the default "0" stays when the key is absent.
                        setPayUpgradeSwitch(initInfoObject.getString("forceBindUIShowSwitch"));
                    }

                    if (initInfoObject.has("sandBoxSwitch")) {//沙盒接口
                        String mSbApi = initInfoObject.getString("sandBoxSwitch");
                        setSandBoxSwitch(mSbApi);
                    }


                    //SDK 页面
                    String mSdk = "";
                    if (initInfoObject.has("sdkPageUrl")) {
                        // If the key is absent, mSdk stays "" and every URL below becomes a bare
                        // path such as "/login/login_first".
                        mSdk = initInfoObject.getString("sdkPageUrl");
                    }
                    String sdk_url = mSdk;
                    setSdkPageUrl(sdk_url);

                    // With sdkPageUrl P, login becomes P/login/login_first and switch-login
                    // becomes P/login/login_switch; the lines below follow the same pattern.
                    setAccountLoginUrl(sdk_url + "/login/login_first");
                    setAccountSwittchLoginUrl(sdk_url + "/login/login_switch");

                    setAccountUpgradeUrl(sdk_url + "/login/upgrade_tip");

                    // The bind pages differ only by suffix: "/ucenter/bind/0" for binding, plain
                    // "/ucenter/bind" for the bind prompt, and "/2" and "/3" for the forced-bind
                    // tip and jump pages.
                    String mSBind = sdk_url + "/ucenter/bind/0";
                    setAccountBindUrl(mSBind);

                    String mSBindPrompt = sdk_url + "/ucenter/bind";
                    setAccountPromptBindUrl(mSBindPrompt);


                    String mSPrompt = sdk_url + "/login/login_prompt";
                    setAccountPromptUrl(mSPrompt);

                    String mSindex = sdk_url + "/pcenter/index";
                    setPcenterIndexUrl(mSindex);

                    String mSmemu = sdk_url + "/ucenter/menu";
                    setAccountMenuUrl(mSmemu);

                    String mSucentre = sdk_url + "/ucenter/menu";
                    setAccountIndex(mSucentre);

                    String mSQuestion = sdk_url + "/question/index";
                    setAccountQuestionUrl(mSQuestion);

                    String mSIdentity = sdk_url + "/login/identity_authentication";
                    // Overwrites the identityAuthUrl read from initInfo above, so after a
                    // successful parse the getter returns this page URL.
                    setIdentityAuthUrl(mSIdentity);

                    String mPUrl = sdk_url + "/ucenter/bind/2";
                    setPayUpgradeUrl(mPUrl);

                    String mPRdmUrl = sdk_url + "/ucenter/bind/3";
                    setPayRedmineUpgradeUrl(mPRdmUrl);

                    String mSCKeyUrl = sdk_url + "/login/prompt_cdkey";
                    setCdkPromptUrl(mSCKeyUrl);

                    String mSKeyUrl = sdk_url + "/ucenter/experience_over";
                    setExperienceOverUrl(mSKeyUrl);

                    String mSpUrl = sdk_url + "/ucenter/privacy";
                    setUcenterPrivacy(mSpUrl);

                    setPersonalInfolistUrl(sdk_url + "/ucenter/personal_infolist");//个人信息收集清单

                    setThirdInfolist(sdk_url + "/ucenter/third_infolist");//第三方信息共享清单

                    setAccountSelectServer(sdk_url + "/launcher/index");

                    setAccountDelWeb(sdk_url + "/ucenter/account_log_off");

                    String mSAppinfo = "";
                    // gameInfo is read from the root reply, not from data.
                    if (jsonObject.has("gameInfo")) {
                        mSAppinfo = jsonObject.getString("gameInfo");
                    } else {
                        // Fallback stored unchanged when the reply has no gameInfo.
                        mSAppinfo = "C77F3080820ED95B136FCE2DFE7EF088CCD80ECC2730B0A4F84FFA720E36184914F76CBD64338BA38AC5BF60840888CE8E19CAF00F132D43";
                    }
                    setAnalysisAppinfoRes(mSAppinfo);

                    String mScdn = "";
                    if (dataObject.has("cdn")) {
                        // Stored and persisted only when present, so a reply without cdn keeps
                        // both the earlier field value and the earlier preference.
                        JSONObject tepjson = dataObject.getJSONObject("cdn");
                        mScdn = tepjson.toString();
                        setCdnPathList(mScdn);
                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_cdnPathlList_Key", getCdnPathList());
                    }


                    if (dataObject.has("agreement")) {
                        JSONObject tempJson = dataObject.getJSONObject("agreement");

                        if (tempJson.has("switch")) {
                            setAgreementSwitch(tempJson.getString("switch"));
                        }
                        if (tempJson.has("version")) {
                            setAgreementVersion(tempJson.getString("version"));
                        }
                    }

                    if (dataObject.has("ip")) {
                        // Set first from the plain ip key; the ipInfo block below runs afterwards
                        // and wins when it also carries an ip.
                        setInitIP(dataObject.getString("ip"));//init回传的ip
                    }

                    if (dataObject.has("ipInfo")) {//外网ip地址
                        // Country and province are taken only from this block; the plain ip key
                        // has no location data.
                        JSONObject tempJson = dataObject.getJSONObject("ipInfo");
                        if (tempJson.has("ip")) {
                            setInitIP(tempJson.getString("ip"));
                        }

                        if (tempJson.has("locationCountry")) {
                            setLocationCountry(tempJson.getString("locationCountry"));//设备所在的国家
                        }

                        if (tempJson.has("locationProvince")) {
                            setLocationProvince(tempJson.getString("locationProvince"));//设备所在的省份
                        }
                    }

                    if (initInfoObject.has("scanCodeSwitch")) {//扫码登录开关
                        String mSScanCode = initInfoObject.getString("scanCodeSwitch");
                        setScanCodeSwitch(mSScanCode);
                    }

                    if (dataObject.has("sdkDeviceId")) {
                        // Persists the device id the server returns so that later replies without
                        // it can reuse it.
                        setPlatformIdSave(dataObject.getString("sdkDeviceId"));
                    } else {
                        // Without sdkDeviceId, the persisted id (default "") is loaded and saved
                        // back, so the field matches the stored value; the cast assumes the stored
                        // value is a String.
                        String SavePlatFormID = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_SDKPlatFormID", "");
                        setPlatformIdSave(SavePlatFormID);
                    }

                    if (dataObject.has("customerServiceSwitch")) {//客服系统开关
                        String mSS = dataObject.getString("customerServiceSwitch");
                        setCustomerServiceSwitch(mSS);
                    }

                    if (dataObject.has("upgradeInfo")) {
                        JSONObject temJson = dataObject.getJSONObject("upgradeInfo");
                        // upgradeInfo is parsed by MIDGameUpdateInfo and stored on the collector,
                        // not on this object.
                        MIDBaseDataCollector.getInstance().setUpdateInfo(MIDGameUpdateInfo.praseToUpdateInfo(temJson));
                    }

                    // Reset before the check so a true from an earlier reply does not survive a
                    // reply that omits the key or sends a value other than "1".
                    setSpeedAutoLogin(false);
                    if (dataObject.has("speedAutoLogin")) {//是否开启快速自动登录，"1" 为开启
                        String speedAutoLogin = dataObject.getString("speedAutoLogin");
                        if ("1".equals(speedAutoLogin)) {
                            setSpeedAutoLogin(true);
                        }
                    }

                    if (dataObject.has("loginWayList")) {//登录方式
                        // Keeps the array as it is; the meaning of its entries is left to callers.
                        JSONArray loginWayList = dataObject.getJSONArray("loginWayList");
                        setLoginWayList(loginWayList);
                    }

                    // Reached only after every required key has been read; anything thrown earlier
                    // leaves the fields set so far in place and returns false.
                    return true;
                } else {
                    // Rejected status: only status and errorCode are logged, and the method falls
                    // through to return false.
                    Logs.i("MIDBaseSDKLog", "praseToBaseInfo is status = " + state + " errorCode = " + errorCode);
                }
            }
        } catch (JSONException e) {
            // Any missing required key or wrong JSON type lands here; fields assigned before the
            // failure keep their new values.
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "praseToBaseInfo is error, e == " + e);
        }
        return false;
    }

    /**
     * 单独存放location url
     */
    private void setlocation_url() {

        String mSID = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId();
        String mSspID = MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId();
        String mSgrpID = MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId();
        String mSlocaleID = MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();

        // Fills the statistics URL and page URLs from fixed hosts instead of a reply. Some paths
        // differ from praseToBaseInfo: accountIndex uses "/ucenter/index", the question page
        // "/question/question_index" and payUpgradeUrl "/pcenter/upgrade". It does not set
        // PayRedmineUpgradeUrl, experienceOverUrl, accountSelectServer or accountDelWeb.
        String mSup = "https://log.sdk.example/logreceiver/receiver";
        setStatisticsUrl(mSup);//统计

        String mSdk = "http://page.sdk.example/sdk3.0/build/index.html#";
        setSdkPageUrl(mSdk);

        String mLog = mSdk + "/login/login_first";
        setAccountLoginUrl(mLog);

        String mLogSwitch = mSdk + "/login/login_switch";
        setAccountSwittchLoginUrl(mLogSwitch);

        String mUpgrade = mSdk + "/login/upgrade_tip";
        setAccountUpgradeUrl(mUpgrade);

        String mBind = mSdk + "/ucenter/bind/0";
        setAccountBindUrl(mBind);

        String mPBind = mSdk + "/ucenter/bind";
        setAccountPromptBindUrl(mPBind);

        String mPrompt = mSdk + "/login/login_prompt";
        setAccountPromptUrl(mPrompt);

        String mINdex = mSdk + "/pcenter/index";
        setPcenterIndexUrl(mINdex);

        String mMemu = mSdk + "/ucenter/menu";
        setAccountMenuUrl(mMemu);

        String mUCenter = mSdk + "/ucenter/index";
        setAccountIndex(mUCenter);

        String mQuestion = mSdk + "/question/question_index";
        setAccountQuestionUrl(mQuestion);

        String mAuth = mSdk + "/login/identity_authentication";
        setIdentityAuthUrl(mAuth);

        String mPayUrl = mSdk + "/pcenter/upgrade";
        setPayUpgradeUrl(mPayUrl);

        String mCdkPUrl = mSdk + "/login/prompt_cdkey";
        setCdkPromptUrl(mCdkPUrl);

        String mPUrl = mSdk + "/ucenter/privacy";
        setUcenterPrivacy(mPUrl);

        String PersonalInfolistUrl = mSdk + "/ucenter/personal_infolist";//个人信息收集清单
        setPersonalInfolistUrl(PersonalInfolistUrl);

        String ThirdInfolistUrl = mSdk + "/ucenter/third_infolist";//第三方信息共享清单
        setThirdInfolist(ThirdInfolistUrl);

    }

    public String getExperienceOverUrl() {
        return experienceOverUrl;
    }

    public void setExperienceOverUrl(String experienceOverUrl) {
        this.experienceOverUrl = experienceOverUrl;
    }

    public String getCdnPathList() {
        return cdnPathList;
    }

    public void setCdnPathList(String cdnPathList) {
        this.cdnPathList = cdnPathList;
    }

    public String getUcenterPrivacy() {
        return ucenterPrivacy;
    }

    public void setUcenterPrivacy(String ucenterPrivacy) {
        this.ucenterPrivacy = ucenterPrivacy;
    }

    public String getAgreementSwitch() {
        return agreementSwitch;
    }

    public void setAgreementSwitch(String agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    @Override
    public String toString() {
        // Includes the whole initNetRes reply. It leaves out, among others, loginWayList,
        // isSpeedAutoLogin, sdkPageUrl, accountPromptBindUrl, PayRedmineUpgradeUrl,
        // identityAuthUrl and the notice status flags.
        return "MIDInitDataInfo{" +
                "billingUrl='" + billingUrl + '\'' +
                ", statisticsUrl='" + statisticsUrl + '\'' +
                ", userCentreUrl='" + userCentreUrl + '\'' +
                ", userCoreUrl='" + userCoreUrl + '\'' +
                ", heartbeatUrl='" + heartbeatUrl + '\'' +
                ", heartbeatTime='" + heartbeatTime + '\'' +
                ", mobileSwitch='" + mobileSwitch + '\'' +
                ", emailSwitch='" + emailSwitch + '\'' +
                ", analysisAppinfoRes='" + analysisAppinfoRes + '\'' +
                ", logSwitch='" + logSwitch + '\'' +
                ", tipExitGame=" + tipExitGame +
                ", tipExitGameText='" + tipExitGameText + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", personalCenterUrl='" + personalCenterUrl + '\'' +
                ", noticeSwitch=" + noticeSwitch +
                ", noticeContent='" + noticeContent + '\'' +
                ", activateCodeSwitch=" + activateCodeSwitch +
                ", openActivateWin=" + openActivateWin +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", activateTokenId='" + activateTokenId + '\'' +
                ", activateCode='" + activateCode + '\'' +
                ", payIdentityAuth=" + payIdentityAuth +
                ", accountIndex='" + accountIndex + '\'' +
                ", accountLoginUrl='" + accountLoginUrl + '\'' +
                ", accountSwittchLoginUrl='" + accountSwittchLoginUrl + '\'' +
                ", accountBindUrl='" + accountBindUrl + '\'' +
                ", accountUpgradeUrl='" + accountUpgradeUrl + '\'' +
                ", accountMenuUrl='" + accountMenuUrl + '\'' +
                ", accountPromptUrl='" + accountPromptUrl + '\'' +
                ", accountQuestionUrl='" + accountQuestionUrl + '\'' +
                ", pcenterIndexUrl='" + pcenterIndexUrl + '\'' +
                ", pushServerUrl='" + pushServerUrl + '\'' +
                ", payUpgradeUrl='" + payUpgradeUrl + '\'' +
                ", cdkPromptUrl='" + cdkPromptUrl + '\'' +
                ", experienceOverUrl='" + experienceOverUrl + '\'' +
                ", ucenterPrivacy='" + ucenterPrivacy + '\'' +
                ", payUpgradeSwitch='" + payUpgradeSwitch + '\'' +
                ", initNetRes=" + initNetRes +
                ", sandBoxSwitch='" + sandBoxSwitch + '\'' +
                ", cdnPathList='" + cdnPathList + '\'' +
                ", agreementSwitch='" + agreementSwitch + '\'' +
                ", agreementVersion='" + agreementVersion + '\'' +
                ", InitIP = '" + InitIP + '\'' +
                ", customerServiceSwitch='" + customerServiceSwitch + '\'' +
                ", locationCountry='" + locationCountry + '\'' +
                ", locationProvince='" + locationProvince + '\'' +
                ", isLimit='" + isLimit + '\'' +
                ", scanCodeSwitch='" + scanCodeSwitch + '\'' +
                ", mPlatformid'" + mPlatformid + '\'' +
                '}';
    }

    public String getInitIP() {
        return InitIP;
    }

    public void setInitIP(String initIP) {
        this.InitIP = initIP;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public String getScanCodeSwitch() {
        return scanCodeSwitch;
    }

    public void setScanCodeSwitch(String scanCodeSwitch) {
        this.scanCodeSwitch = scanCodeSwitch;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getIsLimit() {
        return isLimit;
    }

    private void showLimtTip() {
        // Builds the restriction dialog with the confirm label from the "midbase_dialog_confirm"
        // string resource, null as the second label, and tipExitGameText as the message. It must
        // run on the UI thread and is called only from the Runnable posted for limit code 21.
        MIDTip tip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true,
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), null,
                getTipExitGameText(), new MIDTip.OnTipClickListener() {

            @Override
            public void onClickConfirm() {
                // Confirming ends the game through the union callback, which is the only way out
                // that this dialog offers.
                MIDBaseUnionCallBack.exitGame();
            }

            // Cancel does nothing, so confirm is the only action that takes effect.
            @Override
            public void onClickCancel() {
            }
        }
        );
        // show() is called at once, on the UI thread that the Runnable posted to.
        tip.show();
    }

    public String getmPlatformid() {
        return mPlatformid;
    }

    /**
     * Sets only the field; use setPlatformIdSave when the id must also survive to the next launch.
     */
    public void setmPlatformid(String mPlatformid) {
        this.mPlatformid = mPlatformid;
    }

    public void setPlatformIdSave(String platformid) {
        this.mPlatformid = platformid;
        // Writes under "midbase_sp_SDKPlatFormID", the same key praseToBaseInfo reads back when a
        // reply has no sdkDeviceId.
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_SDKPlatFormID", getmPlatformid());
    }

    public void setInitUrlSave(String key, String url) {
        // Stores any string under the given key through the collector's activity; parsing uses it
        // for the init URL and the statistics URL.
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), key, url);
    }

    public String getPersonalInfolistUrl() {
        return personalInfolistUrl;
    }

    public void setPersonalInfolistUrl(String personalInfolistUrl) {
        this.personalInfolistUrl = personalInfolistUrl;
    }

    public String getThirdInfolist() {
        return thirdInfolist;
    }

    public void setThirdInfolist(String thirdInfolist) {
        this.thirdInfolist = thirdInfolist;
    }

    public String getCustomerServiceSwitch() {
        return customerServiceSwitch;
    }

    public void setCustomerServiceSwitch(String customerServiceSwitch) {
        this.customerServiceSwitch = customerServiceSwitch;
    }


}
