package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：SDK回调code
 */

public class MIDBaseCallbackCode {
    /** 登录成功 */
    public static final int CODE_LOGIN_SUCCESS = 1;
    /** 登录失败 */
    public static final int CODE_LOGIN_FAIL = 0;
    /** 登录取消 */
    public static final int CODE_LOGIN_CANCEL = 2;

    /** 支付成功 */
    public static final int CODE_PAY_SUCCESS = 1;
    /** 支付失败 */
    public static final int CODE_PAY_FAIL = 0;
    /** 支付取消 */
    public static final int CODE_PAY_CANCEL = 2;
    /** 支付结果未知-超时均可认为是未知状态 */
    public static final int CODE_PAY_UNKNOWN = 3;

    /** 初始化成功 */
    public static final int CODE_INIT_SUCCESS = 1;
    /** 初始化失败 */
    public static final int CODE_INIT_FAIL = 0;
    /** SDK 未初始化成功 */
    public static final int CODE_UNINIT = 3;
    /** 无网络 */
    public static final int CODE_NO_NETWORK = -1;

    /** 注销成功 */
    public static final int CODE_LOGOUT_SUCCESS = 1;
    /** 注销失败 */
    public static final int CODE_LOGOUT_FAIL = 0;

    /** 退出成功 */
    public static final int CODE_EXIT_SUCCESS = 1;
    /** 退出取消 */
    public static final int CODE_EXIT_CANCEl = 0;

    /** 获取公告成功 */
    public static final int CODE_GETNOTICE_SUCCESS = 1;
    /** 获取公告失败 */
    public static final int CODE_GETNOTICE_FAIL = 0;

    /** 登录状态已失效 */
    public static final int CODE_UNLOGIN = 8;
    /** 登录状态已失效 */
    public static final int CODE_LOGIN_TIMEOUT = 7;
}
