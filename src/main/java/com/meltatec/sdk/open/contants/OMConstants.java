/*
 * Shared constant values for the SDK: a log tag, the deep-link host for payment, request and
 * result codes for activity round trips, HTTP header names, dialog argument keys, and string codes
 * for login types, payment channels, intent flags and push types. A group of numeric codes is
 * compared against results returned by requests. Several string values repeat across groups, so a
 * code's meaning depends on where it is used and not on its value alone.
 */
package com.meltatec.sdk.open.contants;

public class OMConstants {

    public static final String LOG_TAG = "MeltatecGameSdk";

    // 头部
    public static final String HOST_PAY_COM = "sdk.pay.com";// 支付链接 host

    /**
     * This request code and the result code below form a pair, so the result code must stay
     * distinct from it.
     */
    public static final int REQUEST_INPUT_CODE = 1000;// 跳转输入界面 requestCode
    public static final int RESULT_INPUT_CODE = 1001;// 跳转提交 Code

    // 请求头部
    public static final String HEADER_USER_TOKEN = "user-token";
    public static final String HEADER_HTTP_TOKEN = "http-token";
    public static final String HEADER_USER_PLATFORM = "platform";

    // 窗口
    public static final String ARGS_INPUT_HINT = "inputHint";
    public static final String ARGS_INPUT_TPYT = "inputType";
    public static final String ARGS_INPUT_ID = "inputId";
    public static final String ARGS_INPUT_MESSAGE = "inputMessage";

    // 账号
    public static final String GOOGLE_LOGIN_TYPE = "gp";// google 登录
    public static final String FACEBOOK_LOGIN_TYPE = "fc";// facebook 登录
    public static final String LINE_LOGIN_TYPE = "ln";// line 登录
    public static final String TWITTER_LOGIN_TYPE = "tw";// twitter 登录
    public static final String WX_LOGIN_TYPE = "wx";// 微信
    /**
     * The "tou_tiao" and "tou_tiao_v3" values here equal TOUTIAO_PAY and TOUTIAO_GSDK_PAY below,
     * as "hua_wei" equals HUAWEI_PAY.
     */
    public static final String TOUTIAO_LOGIN_TYPE = "tou_tiao";// 头条
    public static final String TOUTIAO_GSDK_LOGIN_TYPE = "tou_tiao_v3";// 头条
    public static final String VK_LOGIN_TYPE = "vk";// VK 登录
    public static final String DEVICEID_LOGIN_TYPE = "device_id";// 设备ID 登录
    public static final String FUN_TAP_LOGIN_TYPE = "fun_tap";// FUN TAP LOGIN

    public static final String TOKEN_LOGIN_TYPE = "auto";// 自动 登录
    public static final String VISITOR_LOGIN_TYPE = "yk";// 游客 登录
    public static final String PHONE_LOGIN_TYPE = "phone_code";// 手机号 登录
    public static final String INVITE_LOGIN_TYPE = "ver_code";// 邀请码 登录
    public static final String HUAWEI_LOGIN_TYPE = "hua_wei";// 华为登录
    public static final String ACCOUNT_LOGIN_TYPE = "account";// 账号登录
    public static final String CODE9_LOGIN_TYPE = "code9";// C9码登录
    public static final String ALIYUN_PHONE_LOGIN_TYPE = "ali_phone";// 本地手机号码登录

    // 付款渠道
    public static final String GOOGLE_PAY = "googlepay";

    public static final String HUAWEI_PAY = "hua_wei";

    public static final String ALI_PAY = "zfb";

    public static final String TOUTIAO_PAY = "tou_tiao";

    public static final String TOUTIAO_GSDK_PAY = "tou_tiao_v3";

    public static final String WX_APP_PAY = "wx(app)";

    public static final String H5_PAY = "h5";

    public static final String H5_PAY_ALIPAY = "h5_zfb";

    public static final String H5_PAY_WECHAT = "h5_wx";


    // 意图参数
    public static final String IS_CHANAGE_ACCOUNT = "IS_CHANGE_ACCOUNT";
    public static final String IS_HIDE_CLOSE = "IS_HIDE_CLOSE";

    public static final String IS_QUICK_YK_LOGIN = "IS_QUICK_YK_LOGIN";


    // 推送类型
    public static final String FIREBASE_PUSH_TYPE = "1";
    public static final String JIGUANG_PUSH_TYPE = "2";
    public static final String HUAWEI_PUSH_TYPE = "3";

    /**
     * Each bind or login request code below is paired with a success code one greater, for example
     * 2003 with 2004.
     */
    public static final int REQUEST_CODE_ACCOUNT_BIND = 2003;

    public static final int RESPONSE_CODE_ACCOUNT_BIND_SUCCESS = 2004;

    public static final int REQUEST_CODE_PHONE_BIND = 2005;

    public static final int RESPONSE_CODE_PHONE_BIND_SUCCESS = 2006;


    public static final int REQUEST_CODE_PHONE_LOGIN = 2007;

    public static final int RESPONSE_CODE_PHONE_LOGIN_SUCCESS = 2008;

    // 预获取
    public static final int RESPONSE_CODE_GET_AUTH_ERROR = 3000;


    public static final int RESPONSE_CODE_ALIYUN_ENV_ERROR = 3001;

    public static final int RESPONSE_CODE_ACCOUNT_CLOSE_ERROR = 10012;

    public static final int RESPONSE_CODE_ACCOUNT_VERIFY_ERROR = 10013;

    public static final int RESPONSE_CODE_ACCOUNT_UNAVAILABLE_ERROR = 10015;

    public static final int RESPONSE_CODE_ACCOUNT_C9_ERROR = 150005;

    public static final int RESPONSE_CODE_REGISTER_EXIST = 20003;

    public static final int RESPONSE_CODE_ACCOUNT_NO_EXIST = 20005;

    public static final int RESPONSE_CODE_ACCOUNT_PASSWD_ERROR = 20006;


    public static final int RESPONSE_CODE_ACCOUNT_BIND_EXIST_EMAIL = 20025;


}
