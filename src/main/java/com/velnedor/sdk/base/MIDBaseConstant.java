/*
 * Gathers the SDK's shared literal values as static fields: relative request paths, key names,
 * string error codes, login-type labels, platform IDs and a few numbers. There are no methods, so
 * every value reaches other code only through direct field reads. Fields that are static final and
 * set from a literal are compile-time constants, which javac copies into each class that reads
 * them, so changing one means recompiling those classes. SDKVER, GWSDKVER and
 * AccountLogin_Auth_Wait_time are not final, so they are process-wide mutable state: any code can
 * reassign them, and later reads see the new value.
 */
package com.velnedor.sdk.base;

public class MIDBaseConstant {

    public static final String MIDLogTag = "MIDBaseSDKLog";
    /**
     * 网络类
     */
    public static final int NET_SESSION_INVALID = 401;//session失效

    /**
     * Not final, so it can be reassigned at runtime and readers get its current value rather than
     * an inlined copy; it starts out equal to SDKVERSIN, "3.2.4".
     */
    public static String SDKVER = "3.2.4";

    /**
     * Final counterpart of SDKVER; as a compile-time constant it stays "3.2.4" for every reader
     * even if SDKVER is reassigned.
     */
    public static final String SDKVERSIN = "3.2.4";
    /**
     * Also non-final, so once other code assigns it, readers may see a value different from this
     * initializer.
     */
    public static String GWSDKVER = "10050.001";

    /**
     * sd卡路径
     **/
    public static final String SD_Path = "/DCIM/data/midsd/";

    /**
     * Request codes are matched by value, so this number must stay distinct from any other request
     * code handled by the same result handler.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 100000111;

    /**
     * 账号相关
     **/
    public static final String AccountLoginUrl = "/login/login_first";
    /**
     * Like the other account paths here, this is a relative path with no scheme or host, so it
     * only works when joined after a base address.
     */
    public static final String AccountPromptUrl = "/login/login_prompt";
    public static final String cdkPromptUrl = "/login/prompt_cdkey";
    public static final String AccountSwittchLoginUrl = "/login/login_switch";
    public static final String AccountSelectServer = "/launcher/index";
    public static final String AccountQuestionUrl = "/question/index";
    public static final String AccountDel = "/ucenter/account_log_off";
    /**
     * Holds the same text as UcenterMennu; the two are separate fields, so editing one leaves the
     * other unchanged.
     */
    public static final String AccountIndex = "/ucenter/menu";
    public static final String AccountUpgradeUrl = "/login/upgrade_tip";
    /**
     * PayUpgradeUrl, PayRedmineUpgradeUrl and AccountBindUrl are this path plus a numeric segment
     * (/2, /3, /0), but each is its own literal, so editing this base does not update them.
     */
    public static final String AccountPromptBindUrl = "/ucenter/bind";
    public static final String experienceOverUrl = "/ucenter/experience_over";
    public static final String PayUpgradeUrl = "/ucenter/bind/2";
    public static final String PayRedmineUpgradeUrl = "/ucenter/bind/3";
    public static final String AccountBindUrl = "/ucenter/bind/0";

    public static final String IdentityAuthUrl = "/login/identity_authentication";

    public static final String UCENTER_PRIVACY_Url = "/ucenter/privacy";

    public static final String PRIVACY_PERSONAL_INFOLIST = "/ucenter/personal_infolist";

    public static final String PRIVACY_THIRD_INFOLIST = "/ucenter/third_infolist";

    public static final String UCENTER_PUSH_URL = ""; // TODO 热云通知地址

    /**
     * Unlike the page paths above, this and the other /api/v2/sdk paths carry the version in their
     * text; a version change means editing each literal, since no shared prefix field builds them.
     */
    public static final String UCENTER_HEARTBEAT_URL = "/api/v2/sdk/user/heartbeat";

    public static final String UCENTER_UPGRADE_URL = "/api/v2/sdk/user/check/upgrade";

    public static final String PcenterIndexUrl = "/pcenter/index";//H5个人中心

    public static final String Base_LoadChannelsSdkid = "MIDBaseSDK_loadchannels_sdkid";

    /**
     * 3 * 1000 evaluates to 3000; being non-final, it can be changed at runtime, and each read
     * returns the value current at that moment.
     */
    public static int AccountLogin_Auth_Wait_time = 3 * 1000;


    /**
     * key 字符集
     **/
    public static final char[] KeyItem = {'a',
            'c', 'e', 'g', 'i',
            'k', 'm', 'o', 'q',
            's', 'u', 'w', 'y',

            '0', '1',
            '2', '3',
            '4', '5', '6',
            '7',
            '8', '9',
            '*', '#',
            '^', '&',
            '$', '@'};

    /**
     * These error codes are Strings, unlike the int codes in MIDBaseErrorCode, so they must be
     * compared with equals rather than ==; this header-failure group runs from 50122001 to
     * 50122006.
     */
    public static final String ErrorCode_AccountHeaderFail_ShowCancel = "50122001";
    public static final String ErrorCode_AccountHeaderFail_HideCancel = "50122002";
    public static final String ErrorCode_AccountHeaderFail_Logout = "50122003";
    public static final String ErrorCode_AccountHeaderFail_ExitGame = "50122004";
    public static final String ErrorCode_AccountHeaderFail_CountDown_Logout = "50122005";
    public static final String ErrorCode_AccountHeaderFail_CountDown_ExitGame
            = "50122006";

    //注册错误码
    public static final String ErrorCode_LoginFail_AccountLimit = "50121001";
    /**
     * The login-failure codes all begin 50121, while the header group above begins 50122, so the
     * fifth digit tells the two groups apart.
     */
    public static final String ErrorCode_LoginFail_DevicesLimit = "50121002";
    public static final String ErrorCode_LoginFail_IPLimit = "50121003";
    public static final String ErrorCode_LoginFail_AccessTokenAbsent = "50121004";
    public static final String ErrorCode_LoginFail_AccessTokenInvalid = "50121005";
    public static final String ErrorCode_LoginFail_Minority = "50121007";
    public static final String ErrorCode_LoginFail_PwdInvalid = "50121008";
    public static final String ErrorCode_LoginFail_EmailInvalid = "50121012";

    //---------------GAMESDK----------------

    public static final String bCreateOrder = "/api/v2/sdk/order/create";
    public static final String bReportResults = "/api/v2/sdk/order/callback";
    public static final String bGiftExchange = "/api/v2/sdk/order/code/exchange";
    public static final String bWechatDeepLink = "/api/v2/sdk/order/weixin/deeplink";

    public static final String bSearchOrders = "/search/searchOrders.do";
    public static final String bUrl = "/gameClient/main.do";

    //User
    public static final String UcenterMennu = "/ucenter/menu";//个人中心

    /**
     * LIMIT codes are Strings holding small numbers, "20" to "22" for init failures and "10" to
     * "13" for login failures; compare them with equals, since the String "20" never equals the
     * int 20.
     */
    public static final String LIMIT_INITFail_WEB = "20";
    public static final String LIMIT_INITFail_NAITVE = "21";
    public static final String LIMIT_INITFail_WEB20 = "22";
    public static final String LIMIT_LoginFail_Activation = "10";
    public static final String LIMIT_LoginFail_IDAuthentication = "11";//身份验证中
    public static final String LIMIT_LoginFail_BindAccount = "12";    //绑定账号
    public static final String LIMIT_LoginFail_PromptBindAccount = "13";//提示绑定

    /**
     * 创建文件存储
     **/
    public static final String SDKCFGNAME = "sdkgameinfo.cfg";
    public static final String SDKPROPCFG = "prop.cfg";
    public static final String SDKFLOATVIEWNAME = "floatingbar.cfg"; // 悬浮按钮
    public static final String File_ImplicitLogon_newver = "RandomDeviceId";

    /**
     * sharepreference base_sdk
     **/
    public static final String Base_SPKEY_Phone_MAC = "midbase_phone_mac";

    public static final String SDKGAME_GSC_NOTICE_URL = "/api/v2/sdk/user/notice/noencypt/info";//无参版

    public static final String BASESDK_GSC_NOTICE_URL = "/api/v2/sdk/user/notice/status";//有参版

    public static final String BASESDK_GSC_NOTICE_GETACTIVITY_URL = "暂时不用";

    public static final String MIDGAME_GSC_QUESTION_URL = "/api/v2/sdk/order/survey/get/link";//获取问卷地址

    public static final String BASESDK_META_DATA_SEND_ANALYTICS_CUSTOMAOS = "midbase_send_analytics";//是否使用自研analyticSdk上报

    public static final int LOGINLOADING_STYLE_DEFAULT = 0;
    public static final int LOGINLOADING_STYLE_GLOBAl = 1;
    public static final String BASESDK_META_DATA_ShowAutoLoginStyle = "midbase_showloginloadingstyle";
    public static final String BASESDK_META_DATA_ShowAutoLoginLoading = "midbase_showloginloading";//控制是否显示
    public static final String BASESDK_META_DATA_ISAutoLoginUpgrade = "midbase_isguestupgrade";//隐式登陆是否提示升级 1 提示 ，0，false 不提示
    public static final String BASESDK_META_DATA_IS_RepeatAgreementCallBack = "midbase_isRepeatAgreementCallBack";
    public static final String BASESDK_META_DATA_Default_Locals_country = "midbase_Default_Locals_country";
    public static final String BASESDK_META_DATA_Default_Locals_language = "midbase_Default_Locals_language";
    public static final String BASESDK_META_DATA_localInit_agreement = "midbase_localInit_agreement";

    public static final String BASESDK_SP_localInit_agreement_isagree = "midbase_sp_localInitagreement_agreen";
    public static final String BASESDK_SP_localInit_bytes_HumeChannelID = "midbase_sp_bytes_HumeChannelID";
    public static final String BASESDK_META_DATA_CLOSELOADINGVIEW = "midbase_CloseLoading";
    public static final String BASESDK_META_DATA_CLOSETOKENLOGINLOADINGVIEW = "midbase_CloseTokenLoginLoading";


    public static final String BASESDK_META_DATA_CLOSEACCOUNTUI = "midbase_CloseAccountUI";//是否隐藏账号中心
    public static final String BASESDK_META_DATA_NOLoginUI = "midbase_nologinui";

    public static final String SDK_SP_KEY_INITURL = "midbase_sp_initUrl"; //域名缓存

    public static final String SDK_SP_KEY_STATISURL = "midbase_sp_statisUrl";

    public static final String SDK_SP_KEY_APPSFLYERID = "midbase_sp_appsflyer_id_Key"; //appsflyerid缓存
    public static final String SDK_SP_KEY_OAID = "midbase_sp_oaid_Key";
    public static final String BASESDK_META_DATA_OPENGLVERSION = "midbase_OpenGlVER";

    public static final String SDKBASE_HK_SP_STARTAPP_TIME_KEY = "midbase_hk_startAppKey";
    public static final String SDKBASE_HK_SP_CONTINUITYSTARTAPP_DAY_KEY = "midbase_hk_continuity_startAppDay_Key";
    public static final String SDKBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY = "midbase_hk_continuitystartApp_LogDay_Key";
    /**
     * Each day count pairs with a log key below whose text is login_day_ followed by the same
     * number, e.g. 7 with "login_day_7"; adding another threshold needs both a new int and a new
     * key.
     */
    public static final int SEND_CONTINUITY_STARTAPP_LOG_2 = 2;
    public static final int SEND_CONTINUITY_STARTAPP_LOG_3 = 3;
    public static final int SEND_CONTINUITY_STARTAPP_LOG_7 = 7;
    public static final int SEND_CONTINUITY_STARTAPP_LOG_15 = 15;
    public static final String SDKBASE_CONTINUITY_STARTAPP_LOG_2_LOGKEY = "login_day_2";//连续2天启动游戏
    public static final String SDKBASE_CONTINUITY_STARTAPP_LOG_3_LOGKEY = "login_day_3";//连续3天启动游戏
    public static final String SDKBASE_CONTINUITY_STARTAPP_LOG_7_LOGKEY = "login_day_7";//连续7天启动游戏
    public static final String SDKBASE_CONTINUITY_STARTAPP_LOG_15_LOGKEY = "login_day_15";//连续15天启动游戏

    //游戏设置
    public static final int GAME_ROLE_TYPE_LOGIN = 1;//登录
    /**
     * The role types run 1, 2, 3 with no 0, so an int field left at its default of 0 matches none
     * of them.
     */
    public static final int GAME_ROLE_TYPE_REGISTER = 2;//注册
    public static final int GAME_ROLE_TYPE_LOGOUT = 3;//退出

    /**
     * HeadKey  用来获取消息头
     */


    public static final String PHONE_INFO_BASESIGN = "p_info_";
    /**
     * Every PHONE_INFO_ key begins with PHONE_INFO_BASESIGN, "p_info_", so a full key equals that
     * prefix plus a suffix, e.g. "p_info_" + "imei"; suffix case matters, as in DeviceTablet and
     * InstallTime.
     */
    public static final String PHONE_INFO_IMEI = "p_info_imei";

    public static final String PHONE_INFO_MAC = "p_info_mac";

    public static final String PHONE_INFO_UDID = "p_info_udid";
    public static final String PHONE_INFO_PHONENUM = "p_info_phonenum";

    public static final String PHONE_INFO_SERIAL = "p_info_serial";

    public static final String PHONE_INFO_OAID = "p_info_oaid";

    public static final String PHONE_INFO_CPUINFO = "p_info_cpuinfo";

    public static final String PHONE_INFO_DEVICETYPE = "p_info_devicetype";

    public static final String PHONE_INFO_FIRMWAREOS = "p_info_firmwareos";

    public static final String PHONE_INFO_BRAND = "p_info_brand";
    public static final String PHONE_INFO_MODEL = "p_info_model";

    public static final String PHONE_INFO_SCREENSIZE = "p_info_screensize";

    public static final String PHONE_INFO_SIMTYPE = "p_info_simtype";

    /**
     * The stored suffix is "adid", not the longer text in the field name, so code that builds keys
     * from the prefix must use "p_info_adid".
     */
    public static final String PHONE_INFO_GOOGLEADID = "p_info_adid";

    public static final String PHONE_INFO_HEADER_EXCODE = "p_info_excode";

    public static final String PHONE_INFO_HEADER_ISDEVICETABLET = "p_info_DeviceTablet";

    public static final String PHONE_INFO_APKMD5 = "p_info_apkmd5";

    public static final String PHONE_INFO_APKSIGNKEY = "p_info_apksignkey";

    public static final String PHONE_INFO_PHONEINFOJSON = "p_info_phoneinfojson";

    public static final String PHONE_INFO_HEADER_ISFOLDABLESCREEN = "p_info_foldableScreen";//判断是否为折叠屏

    public static final String PHONE_INFO_ANDROIDID = "p_info_androidid";

    public static final String PHONE_INFO_UA = "p_info_ua";

    public static final String PHONE_INFO_HEADER_INSTALLTIME = "p_info_InstallTime";

    public static final String PHONE_INFO_CPUABILIST = "p_info_cpuabilist";

    public static final String PHONE_INFO_CPUABI = "p_info_cpuabi";

    public static final String PHONE_INFO_ANDROID_VER = "p_info_androidversion";

    public static final String PHONE_INFO_ISEMULATOR = "p_info_isemulator";


    /**
     * token相关
     */
    public static final String SDK_SP_KEY_ImplicitLogon = "midbase_sp_ImplicitLogon";

    /**
     * 隐式授权
     **/
    public static final String SDK_STATISTICS_SDK_LOGDEVICEID = "mid_sdk_logdeviceid";

    /**
     * 授权状态：SP KEY
     **/
    public static final String SDK_SP_KEY_AGREEMWNT_Status = "sp_agreement_status_Key";

    /**
     * 授权版本：SP KEY
     **/
    public static final String SDK_SP_KEY_AGREEMWNT_VERSION = "sp_agreement_version_Key";

    /**
     * 授权数据：SP KEY
     **/
    public static final String SDK_SP_KEY_AGREEMWNT_Data = "sp_agreement_data_Key";


    /**
     * 公告版本：SP KEY
     **/
    public static final String SDK_SP_KEY_LOGINNOTICE_VERSION = "sp_loginNotice_version_Key";


    /**
     * cdpath List
     */
    public static final String SP_KEY_CDNPATHLIST = "sp_cdnPathlList_Key";

    /**
     * 第三方登录类型
     **/
    public static final String BASESDK_THIRD_LOGIN_WECHAT = "Wechat";
    /**
     * Login-type labels are case-sensitive and mix styles (Wechat, QQ, quickLogin, FBLogin), so
     * matching must use the exact text.
     */
    public static final String BASESDK_THIRD_LOGIN_QQ = "QQ";
    public static final String BASESDK_THIRD_LOGIN_WEIBO = "Weibo";
    public static final String BASESDK_OVERSEA_LOGIN_QUICKLogin = "quickLogin";
    public static final String BASESDK_OVERSEA_LOGIN_ACELogin = "aceLogin";
    /**
     * Google, Huawei, Facebook, Apple, Twitter, Naver and VK each have a Login label and a
     * matching Bind label, e.g. FBLogin and FBBind; a new provider would need both.
     */
    public static final String BASESDK_OVERSEA_OTHER_LOGIN_GOOGLE = "GoogleLogin";
    public static final String BASESDK_OVERSEA_OTHER_LOGIN_HUAWEI = "HuaweiLogin";
    public static final String BASESDK_OVERSEA_OTHER_AUTHORIZE_APPLE = "appleAuthorize";


    public static final String BASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK = "FBLogin";

    public static final String BASESDK_OVERSEA_OTHER_LOGIN_AppleSign = "appleLogin";

    public static final String BASESDK_OVERSEA_OTHER_LOGIN_TwitterSign = "TwitterLogin";//推特

    public static final String BASESDK_OVERSEA_OTHER_LOGIN_NAVERLOGIN = "NaverLogin";

    public static final String BASESDK_OVERSEA_OTHER_BIND_VKID = "VKBind";

    public static final String BASESDK_OVERSEA_OTHER_LOGIN_VKID = "VKLogin";

    public static final String BASESDK_OVERSEA_OTHER_BIND_NAVERLOGIN = "NaverBind";

    public static final String BASESDK_OVERSEA_OTHER_BIND_TwitterSign = "TwitterBind";

    public static final String BASESDK_OVERSEA_OTHER_BIND_FACEBOOK = "FBBind";

    public static final String BASESDK_OVERSEA_OTHER_BIND_GOOGLE = "GoogleBind";
    public static final String BASESDK_OVERSEA_OTHER_BIND_HUAWEI = "HuaweiBind";
    public static final String BASESDK_OVERSEA_OTHER_BIND_AppleSign = "appleBind";
    //sharepreference  SDKPlatFormID
    public static final String SDK_SP_KEY_SDKPLATFORMID = "midbase_sp_SDKPlatFormID";

    //qq登陆平台ID
    public static final String userPlatformIdQQ = "0331";
    //微信登陆平台ID
    public static final String userPlatformIdWECHAT = "0509";
    //华为登陆平台ID
    public static final String userPlatformIdHuawei = "0244";
    //谷歌登陆平台ID
    public static final String userPlatformIdGoogle = "0494";
    //VK登陆平台ID
    public static final String userPlatformIdVKID = "1009";
    //苹果登陆平台ID
    public static final String userPlatformIdAppleSign = "0493";

    //naver
    public static final String userPlatformIdNAVERLOGIN = "1010";
    /**
     * Like the other platform IDs here, this is a four-character String with leading zeros; stored
     * as an int, "0507" would become 507 and lose its exact text.
     */
    public static final String userPlatformIdTwitter = "0507";//推特
    //微博登陆平台ID
    public static final String userPlatformIdWEIBO = "0332";
    //Facebook登陆平台ID
    public static final String userPlatformIdFacebook = "0231";
    //海外SDK打开推广网页中的js定义方法--------------------------------------------------
    public static final String urlOpenUrlAnchor = "event=openurl";
    /**
     * Ends in '=' with no value after it, while the other three anchors are complete event=...
     * pairs.
     */
    public static final String urlOpenBrowserAnchor = "event_open_browser=";

    public static final String urlagreementAnchor = "event=agreement";

    public static final String urlCloseAnchor = "event=close";

    //metadata
    public static final String BASESDK_OVERSEA_SHOW_TapJoyAd_FunName = "MIDBaseToTapJoyAd";
    public static final String BASESDK_OVERSEA_OPEN_NaverCafeHome_FunName = "MIDBaseOpenNaverCafeHome";
    public static final String BASESDK_CLEARSPDATA_METADATA = "MIDBaseClearData";

    public static final String BASESDK_SP_saveOaid = "MIDBASESAVEOAID";

    public static final String SDK_SP_KEY_AJUSTADID = "midbase_sp_adjustadid_id_Key"; //adjustadid缓存

    public static final String BASESDK_OVERSEA_METADATA = "MIDBaseIsOversea";
    public static final String GAME_NOTICE_TYPE_LOGIN_KEY = "login"; //登录页公告
    public static final String GAME_NOTICE_TYPE_ACTIVITY_KEY = "activity";//活动页公告
    public static final String SDK_SP_KEY_PersonalizedDiscounts = "midbase_sp_personalizedDiscounts_Key";
    public static final String SDK_SP_KEY_MarketingPurposes = "midbase_sp_marketingPurposes_Key";

    public static final String SDK_Channel_Extend_PrivacyData = "MID_Extend_PrivacyData";

    public static final String SDK_FORUM_REDIRECT_URL = "/api/v2/sdk/user/bbs/redirect";
    public static final String SDK_SP_KEY_APPSFLYER_DEEPLINKDATA = "midbase_sp_appsflyer_deeplinkobj_Key"; //deeplink缓存
    public static final String AppsFlyer_conversionData = "AppsFlyerConversionData";


}
