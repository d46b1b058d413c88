/*
 * Holds string constants for statistics events in two shapes. The first is ID/KEY pairs, where the
 * ID holds a number written as a string and the KEY holds a slug. The second is groups of an
 * ACTTYPE naming a category, ACTKEY labels in Chinese, and ACTID slugs prefixed sdkclient_. The
 * class has no methods and no state, and every field is a public static final String set from a
 * literal. The compiler therefore copies each value into the classes that read it, and a changed
 * value reaches those classes only when they are recompiled.
 */
package com.velnedor.sdk.base.statistics;

/**
 * 统计常量数据
 */
public class MIDStatisticsConstant {

    /**
     * This log tag fits neither the ID/KEY naming nor the ACT naming used by the rest of the
     * class.
     */
    public static final String MIDLogTag = "MIDStatisticsLog";
    /**
     * 打点日志开始
     */
    public static final String MID_STATISTICS_ID_SDK_LAUCH = "0";        //游戏启动

    public static final String MID_STATISTICS_KEY_SDK_LAUCH = "lauch";        //游戏启动

    /**
     * The field name reads HEARTBAST while its key text reads heartbeat, so a search on one
     * spelling does not find the other.
     */
    public static final String MID_STATISTICS_ID_SDK_HEARTBAST = "1";    //心跳包数据

    public static final String MID_STATISTICS_KEY_SDK_HEARTBAST = "heartbeat";    //心跳包数据

    public static final String MID_STATISTICS_ID_SDK_ACCOUNTREGISTER = "2";    //账号注册

    public static final String MID_STATISTICS_KEY_SDK_ACCOUNTREGISTER = "account-register";    //账号注册

    public static final String MID_STATISTICS_ID_SDK_ACCOUNTLOGIN = "3";    //账号登录

    public static final String MID_STATISTICS_KEY_SDK_ACCOUNTLOGIN = "account-login";    //账号登录

    public static final String MID_STATISTICS_ID_SDK_ACCOUNTLOGOUT = "4";        //账号注销

    public static final String MID_STATISTICS_KEY_SDK_ACCOUNTLOGOUT = "account-logout";        //账号注销

    /**
     * No ID 5 is defined between 4 and this 6, and later values jump to 7, 15 and 114. IDs do not
     * follow declaration order, so a new event's value has to be checked against every ID in the
     * class.
     */
    public static final String MID_STATISTICS_ID_SDK_ROLE_REGISTER = "6";        //角色注册

    public static final String MID_STATISTICS_KEY_SDK_ROLE_REGISTER = "role-register";        //角色注册

    public static final String MID_STATISTICS_ID_SDK_ROLE_LOGIN = "7";        //角色登录

    public static final String MID_STATISTICS_KEY_SDK_ROLE_LOGIN = "role-login";        //角色登录

    public static final String MID_STATISTICS_ID_SDK_LOGINFAIL = "15";        //账号登录失败

    /**
     * The key text says logon while the field name says LOGINFAIL, so each must be searched by its
     * own spelling.
     */
    public static final String MID_STATISTICS_KEY_SDK_LOGINFAIL = "account-logon-fail";        //账号登录失败


    /**
     * This debug ID sits among single- and double-digit account IDs, so the IDs in this block do
     * not share a common range.
     */
    public static final String MID_STATISTICS_ID_SDK_DEBUG = "114";    //调试打点

    public static final String MID_STATISTICS_KEY_SDK_DEBUG = "sdk-debug";    //调试打点

    //节点打点

    public static final String MID_STATISTICS_ID_SDK_INIT_START = "3001";    //渠道调用初始化接口开始

    /**
     * The 3001 to 3005 block is consecutive, and its keys use sdk- hyphen slugs like the account
     * keys above it.
     */
    public static final String MID_STATISTICS_KEY_SDK_INIT_START = "sdk-init-start";    //渠道调用初始化接口开始

    public static final String MID_STATISTICS_ID_SDK_INIT_SUCCES = "3002";    //渠道调用初始化接口结束

    /**
     * The key repeats the spelling succes used in the field name, so one search finds both.
     */
    public static final String MID_STATISTICS_KEY_SDK_INIT_SUCCES = "sdk-init-succes";    //渠道调用初始化接口结束

    public static final String MID_STATISTICS_ID_SDK_UPDATE_START = "3003";    //更新开始

    public static final String MID_STATISTICS_KEY_SDK_UPDATE_START = "sdk-update-start";    //更新开始

    public static final String MID_STATISTICS_ID_SDK_LOGIN_START = "3004";    //渠道调用登录

    public static final String MID_STATISTICS_KEY_SDK_LOGIN_START = "sdk-login-start";    //渠道调用登录

    public static final String MID_STATISTICS_ID_SDK_PAY_START = "3005";    //渠道支付

    public static final String MID_STATISTICS_KEY_SDK_PAY_START = "sdk-pay-start";    //渠道支付

    /**
     * 地址调用
     */

    public static final String MID_STATISTICS_ID_SDK_CALLH5URL = "5002";    //调用H5地址

    /**
     * From here most keys are sdkclient_ followed by the field suffix after KEY_. For example,
     * MID_STATISTICS_KEY_SDK_CALLH5URL yields sdkclient_SDK_CALLH5URL.
     */
    public static final String MID_STATISTICS_KEY_SDK_CALLH5URL = "sdkclient_SDK_CALLH5URL";    //调用H5地址

    public static final String MID_STATISTICS_ID_SDK_CDK_START = "5003";    //打开CDK界面

    public static final String MID_STATISTICS_KEY_SDK_CDK_START = "sdkclient_CDK_START";    //打开CDK界面


    //未成年限制
    public static final String MID_STATISTICS_ID_JUVENILE_TIP = "5006";    //未成年提示

    /**
     * The field name has no SDK_ after KEY_, so following the same rule the key is
     * sdkclient_JUVENILE_TIP rather than sdkclient_SDK_JUVENILE_TIP.
     */
    public static final String MID_STATISTICS_KEY_JUVENILE_TIP = "sdkclient_JUVENILE_TIP";    //未成年提示

    public static final String MID_STATISTICS_ID_JUVENILE_TIP_CLOSE = "5007";    //未成年提示关闭

    public static final String MID_STATISTICS_KEY_JUVENILE_TIP_CLOSE = "sdkclient_JUVENILE_TIP_CLOSE";    //未成年提示关闭

    /**
     * No IDs 5008 or 5009 are declared between 5007 and this 5010.
     */
    public static final String MID_STATISTICS_ID_LOGINLIMIT_TIP_START = "5010";    //登录限制提示开始

    public static final String MID_STATISTICS_KEY_LOGINLIMIT_TIP_START = "sdkclient_LOGINLIMIT_TIP_START";    //登录限制提示开始

    public static final String MID_STATISTICS_ID_LOGINLIMIT_TIP_CLOSE = "5011";    //登录限制提示关闭

    public static final String MID_STATISTICS_KEY_LOGINLIMIT_TIP_CLOSE = "sdkclient_LOGINLIMIT_TIP_CLOSE";    //登录限制提示关闭


    public static final String MID_STATISTICS_ID_PRIVACY_AGREEMENT_START = "5012";    //隐私协议开始

    public static final String MID_STATISTICS_KEY_PRIVACY_AGREEMENT_START = "sdkclient_PRIVACY_AGREEMENT_START";    //隐私协议开始

    public static final String MID_STATISTICS_ID_PRIVACY_AGREEMENT_CLOSE = "5013";    //隐私协议关闭

    public static final String MID_STATISTICS_KEY_PRIVACY_AGREEMENT_CLOSE = "sdkclient_PRIVACY_AGREEMENT_CLOSE";    //隐私协议关闭

    //分享打点
    public static final String MID_STATISTICS_ID_SDK_LINKSHARE = "5014";    //跳转分享打点。

    /**
     * The share keys go back to the sdk- hyphen form inside the 5000 range, so key style does not
     * follow the ID range.
     */
    public static final String MID_STATISTICS_KEY_SDK_LINKSHARE = "sdk-link-share";    //跳转分享打点。

    public static final String MID_STATISTICS_ID_SDK_LINKCLICK = "5015";    //链接点击打点

    public static final String MID_STATISTICS_KEY_SDK_LINKCLICK = "sdk-link-click";    //链接点击打点

    /**
     * IDs 31 and 32 are declared among 5000-range values, so position in the file does not sort
     * IDs.
     */
    public static final String MID_STATISTICS_ID_SDK_USERLOGIN_FAIL = "31";    //用户登录失败

    public static final String MID_STATISTICS_KEY_SDK_USERLOGIN_FAIL = "sdkclient_USERLOGIN_FAIL";    //用户登录失败

    public static final String MID_STATISTICS_ID_SDK_USERLOGIN_COMPLETE = "32";    //用户登录完成

    public static final String MID_STATISTICS_KEY_SDK_USERLOGIN_COMPLETE = "sdkclient_USERLOGIN_COMPLETE";    //用户登录完成

    //全局
    public static final String MID_STATISTICS_ID_SDK_GLOBAL_GDPR = "5001";    //GDPR

    /**
     * GDPR takes 5001, the lowest 5000-range ID, even though it is declared after 5015.
     */
    public static final String MID_STATISTICS_KEY_SDK_GLOBAL_GDPR = "sdkclient_global_GDPR";    //GDPR

    //公告打点
    public static final String MID_STATISTICS_ID_SDK_GETLOGIN_NOTICE_START = "4010";    //获取登录公告开始

    public static final String MID_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_START = "sdkclient_GETLOGIN_NOTICE_START";    //获取登录公告开始

    public static final String MID_STATISTICS_ID_SDK_LOGIN_NOTICE_CLOSE = "4012";    //关闭登录公告

    public static final String MID_STATISTICS_KEY_SDK_LOGIN_NOTICE_CLOSE = "sdkclient_LOGIN_NOTICE_CLOSE";    //关闭登录公告

    public static final String MID_STATISTICS_ID_SDK_GETLOGIN_NOTICE_SUCCES = "4008";    //获取登录公告成功

    public static final String MID_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_SUCCES = "sdkclient_GETLOGIN_NOTICE_SUCCES";    //获取登录公告成功

    /**
     * This failure ID is the success ID 4008 with a 1 appended rather than the next free number.
     * IDs 4009 and 4011 are not declared here.
     */
    public static final String MID_STATISTICS_ID_SDK_GETLOGIN_NOTICE_FAIL = "40081";    //获取登录公告失败

    public static final String MID_STATISTICS_KEY_SDK_GETLOGIN_NOTICE_FAIL = "sdkclient_GETLOGIN_NOTICE_FAIL";    //获取登录公告失败


    //crash页面
    public static final String MID_STATISTICS_ID_SDK_CRASH_PAGE = "11003";

    /**
     * The crash page has this ID/KEY pair and also an ACTKEY label below, but no ACTID.
     */
    public static final String MID_STATISTICS_KEY_SDK_CRASH_PAGE = "sdk-crash-page";


    public static final String MID_STATISTICS_ID_SDK_CUSTOM_POINT = "2991";    //自定义打点。

    /**
     * Custom point 2991 is declared before custom debug 2990, so IDs run downward here.
     */
    public static final String MID_STATISTICS_KEY_SDK_CUSTOM_POINT = "sdk-custom-point";    //自定义打点。

    public static final String MID_STATISTICS_ID_SDK_CUSTOM_DEBUG = "2990";    //自定义调试打点

    public static final String MID_STATISTICS_KEY_SDK_CUSTOM_DEBUG = "sdk-custom-debug";    //自定义调试打点


    /**
     * 统计数据key
     */
    public static final String MID_STATISTICS_ACTTYPE_SDK_PAGE = "页面";    //页面日志

    /**
     * In this section the ACTKEY holds the Chinese label and the ACTID holds the slug, which is
     * the reverse of the ID/KEY pairs above, where the KEY was the slug. Each ACTID is sdkclient_
     * plus the field suffix, for example firstloginpage_load gives sdkclient_firstloginpage_load.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_firstloginpage_load = "打开首登页面";

    public static final String MID_STATISTICS_ACTID_SDK_firstloginpage_load = "sdkclient_firstloginpage_load";

    public static final String MID_STATISTICS_ACTKEY_SDK_switchloginpage_load = "打开切换登录页面";

    public static final String MID_STATISTICS_ACTID_SDK_switchloginpage_load = "sdkclient_switchloginpage_load";

    public static final String MID_STATISTICS_ACTKEY_SDK_userinfopage_load = "打开用户中心页面";

    public static final String MID_STATISTICS_ACTID_SDK_userinfopage_load = "sdkclient_userinfopage_load";

    public static final String MID_STATISTICS_ACTKEY_SDK_agreementpage_load_success = "协议页面加载成功";

    public static final String MID_STATISTICS_ACTID_SDK_agreementpage_load_success = "sdkclient_agreementpage_load_success";

    /**
     * This label has no ACTID partner, unlike every other ACTKEY in the class.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_CRASH_PAGE = "页面显示异常";

    /**
     * The other category is followed only by the H5 page ACTKEY/ACTID pair.
     */
    public static final String MID_STATISTICS_ACTTYPE_SDK_other = "其他";

    public static final String MID_STATISTICS_ACTKEY_SDK_loadh5url = "打开H5页面";

    public static final String MID_STATISTICS_ACTID_SDK_loadh5url = "sdkclient_loadh5url";


    //用户中心
    public static final String MID_STATISTICS_ACTTYPE_SDK_userinfopage = "用户中心";


    //公告

    public static final String MID_STATISTICS_ACTTYPE_SDK_notice = "公告";

    /**
     * The notice labels form a login-notice trio (open, close and fail) plus a general notice open
     * and an activity-notice fail. Each ACTID reuses its ACTKEY field suffix.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_loginnotice_open = "打开登录公告";

    public static final String MID_STATISTICS_ACTID_SDK_loginnotice_open = "sdkclient_loginnotice_open";

    public static final String MID_STATISTICS_ACTKEY_SDK_loginnotice_close = "关闭登录公告";

    public static final String MID_STATISTICS_ACTID_SDK_loginnotice_close = "sdkclient_loginnotice_close";

    public static final String MID_STATISTICS_ACTKEY_SDK_loginnotice_fail = "登录公告异常";

    public static final String MID_STATISTICS_ACTID_SDK_loginnotice_fail = "sdkclient_loginnotice_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_notice_open = "打开公告";

    public static final String MID_STATISTICS_ACTID_SDK_notice_open = "sdkclient_notice_open";

    public static final String MID_STATISTICS_ACTKEY_SDK_activitynotice_fail = "活动公告异常";

    public static final String MID_STATISTICS_ACTID_SDK_activitynotice_fail = "sdkclient_activitynotice_fail";


    //支付
    public static final String MID_STATISTICS_ACTTYPE_SDK_payment = "支付";

    /**
     * The payment labels cover channel pay start, success, fail and cancel, SDK order success and
     * fail, and a final pay result of success, fail or unknown. The spelling chanelpay appears in
     * both the field names and the slugs.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_chanelpay_start = "渠道支付开始";

    public static final String MID_STATISTICS_ACTID_SDK_chanelpay_start = "sdkclient_chanelpay_start";

    public static final String MID_STATISTICS_ACTKEY_SDK_chanelpay_success = "渠道支付成功";

    public static final String MID_STATISTICS_ACTID_SDK_chanelpay_success = "sdkclient_chanelpay_success";

    public static final String MID_STATISTICS_ACTKEY_SDK_chanelpay_fail = "渠道支付失败";

    public static final String MID_STATISTICS_ACTID_SDK_chanelpay_fail = "sdkclient_chanelpay_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_chanelpay_cancel = "渠道支付取消";

    public static final String MID_STATISTICS_ACTID_SDK_chanelpay_cancel = "sdkclient_chanelpay_cancel";

    public static final String MID_STATISTICS_ACTKEY_SDK_placeorder_fail = "SDK下单失败";

    public static final String MID_STATISTICS_ACTID_SDK_placeorder_fail = "sdkclient_placeorder_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_placeorder_success = "SDK下单成功";

    public static final String MID_STATISTICS_ACTID_SDK_placeorder_success = "sdkclient_placeorder_success";

    public static final String MID_STATISTICS_ACTKEY_SDK_rolepay_fail = "支付失败";

    public static final String MID_STATISTICS_ACTID_SDK_rolepay_fail = "sdkclient_rolepay_fail";

    /**
     * Unknown is declared as a third pay result beside success and fail.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_rolepay_unknown = "支付结果未知";

    public static final String MID_STATISTICS_ACTID_SDK_rolepay_unknown = "sdkclient_rolepay_unknown";

    public static final String MID_STATISTICS_ACTKEY_SDK_rolepay_success = "支付成功";

    public static final String MID_STATISTICS_ACTID_SDK_rolepay_success = "sdkclient_rolepay_success";


    //登录注册
    public static final String MID_STATISTICS_ACTTYPE_SDK_login = "注册登录";

    /**
     * Auto-login has its own ACTTYPE, separate from the register-login category just above it.
     * Nothing in these constants ties any ACTKEY to either category.
     */
    public static final String MID_STATISTICS_ACTTYPE_SDK_autologin = "自动登录";

    public static final String MID_STATISTICS_ACTKEY_SDK_autologin_fail = "自动登录失败";

    public static final String MID_STATISTICS_ACTID_SDK_autologin_fail = "sdkclient_autologin_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_autologin_start = "自动登录开始";

    public static final String MID_STATISTICS_ACTID_SDK_autologin_start = "sdkclient_autologin_start";

    public static final String MID_STATISTICS_ACTKEY_SDK_autologin_success = "自动登录成功";

    public static final String MID_STATISTICS_ACTID_SDK_autologin_success = "sdkclient_autologin_success";

    public static final String MID_STATISTICS_ACTKEY_SDK_login_call = "游戏调用登录";

    public static final String MID_STATISTICS_ACTID_SDK_login_call = "sdkclient_login_call";

    /**
     * The user-center init labels appear under the login heading. The separate
     * ACTTYPE_SDK_ucenterinit further down carries only the init failure label.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_ucenterinit_fail = "用户中心初始化失败";

    public static final String MID_STATISTICS_ACTID_SDK_ucenterinit_fail = "sdkclient_ucenterinit_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_ucenterinit_start = "用户中心初始化开始";

    public static final String MID_STATISTICS_ACTID_SDK_ucenterinit_start = "sdkclient_ucenterinit_start";

    public static final String MID_STATISTICS_ACTKEY_SDK_ucenterinit_success = "用户中心初始化成功";

    public static final String MID_STATISTICS_ACTID_SDK_ucenterinit_success = "sdkclient_ucenterinit_success";

    public static final String MID_STATISTICS_ACTKEY_SDK_userlogin_start = "登录开始";

    public static final String MID_STATISTICS_ACTID_SDK_userlogin_start = "sdkclient_userlogin_start";


    //协议
    public static final String MID_STATISTICS_ACTTYPE_SDK_agreement = "协议";

    /**
     * The agreement group pairs the user's accept or refuse with the fetch result for the
     * agreement address, success or fail.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_agreement_accept = "同意隐私协议";

    public static final String MID_STATISTICS_ACTID_SDK_agreement_accept = "sdkclient_agreement_accept";

    public static final String MID_STATISTICS_ACTKEY_SDK_agreement_refuse = "拒绝隐私协议";

    public static final String MID_STATISTICS_ACTID_SDK_agreement_refuse = "sdkclient_agreement_refuse";

    public static final String MID_STATISTICS_ACTKEY_SDK_getagreement_fail = "获取协议地址失败";

    public static final String MID_STATISTICS_ACTID_SDK_getagreement_fail = "sdkclient_getagreement_fail";

    public static final String MID_STATISTICS_ACTKEY_SDK_getagreement_success = "获取协议地址成功";

    public static final String MID_STATISTICS_ACTID_SDK_getagreement_success = "sdkclient_getagreement_success";

    //初始化
    public static final String MID_STATISTICS_ACTTYPE_SDK_ucenterinit = "初始化";

    /**
     * This last group declares only a failure label; no init start or init success ACTKEY exists
     * in this class.
     */
    public static final String MID_STATISTICS_ACTKEY_SDK_init_fail = "初始化失败";

    public static final String MID_STATISTICS_ACTID_SDK_init_fail = "sdkclient_init_fail";


}
