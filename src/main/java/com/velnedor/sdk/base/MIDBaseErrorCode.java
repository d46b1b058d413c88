/*
 * Defines int status codes grouped by numeric range: negatives for module-level failures, 0 for
 * init failure, 9 to 18 for login, 20 to 23 for registration and server choice, the 30s for
 * passwords, the 40s for binding, and 100 to 120 for charging and gift exchange, then 200, 300,
 * 401/402, 501 and 601/602 for other features. The class holds only constants, so codes reach
 * callers through field reads, and as compile-time ints they are inlined into each reader.
 */
package com.velnedor.sdk.base;

public class MIDBaseErrorCode {
    /**
     * Declaration order is not value order: ACCOUNT_DataError (-6) is declared before NetWorkError
     * (-5).
     */
    public static final int SDK_Error = -1;//SDK模块
    public static final int SDK_Error_Url = -2;//SDK模块
    public static final int ACCOUNT_Error = -3;//账号模块错误
    public static final int Charging_Error = -4;//充值模块错误
    public static final int ACCOUNT_DataError = -6; //账号模块数据错误
    public static final int NetWorkError = -5;//网络模块错误

    public static final int Init_Fail = 0;

    //登录相关错误码
    public static final int Login_Error = 10;
    /**
     * Declared ahead of 11 and 12, so rely on the values, not on the order of these lines.
     */
    public static final int Login_Verify = 13;
    public static final int Login_Cancel = 11;
    public static final int Login_ErrorData = 12;//数据错误
    public static final int Login_Verify_Params_Error = 14;
    public static final int Login_GetSystemUserNameError = 15;//获取系统userName错误
    public static final int Login_ImplicitLogonError = 16;//隐式登陆错误
    public static final int Login_Error_Other_account = 17;
    public static final int Login_InitFail = 9;
    public static final int Login_Error_StateFailure = 18;

    //注册相关错误码
    public static final int Regist_Error = 20;
    public static final int Regist_Verify = 21;
    public static final int Regist_ErrorData = 22;//数据错误


    //修改密码相关错误码
    public static final int ChangePwd_Error = 30;
    public static final int ChangePwd_Verify = 32;
    public static final int ChangePwd_ErrorData = 31;//数据错误
    public static final int FindPwd_Verify = 33;//找回密码相关错误码

    //账号绑定错误码
    public static final int BingUser_Error = 40;
    public static final int BingUser_Verify = 41;
    public static final int BingUser_ErrorData = 42;//数据错误
    public static final int User_ErrorData = 43;//数据错误

    /**
     * 401 is also the value of MIDBaseConstant.NET_SESSION_INVALID; since the numbers are equal,
     * where a code came from decides its meaning.
     */
    public static final int Account_Error_bindphone = 401;
    public static final int Acount_Error_CancelActivtion = 402;

    //选择服务器
    public static final int SelectServer_Error = 23;


    //预缓存列表
    public static final int PbList_Params_Error = 200;

    public static final int Gw_Webview_Error = 300;

    //充值模块错误
    public static final int Charging_Params_Error = 100;//支付的参数为空
    public static final int Charging_Success = 101;
    public static final int Charging_Fail = 102;
    public static final int Charging_Cancel = 103;
    public static final int Order_Success = 104;//下单成功
    public static final int Order_Fail = 105;//下单失败
    public static final int PraseData_Error = 106;//解析数据为空
    public static final int ChargType_Disable = 107;//充值不可用
    public static final int Charging_ORDER_PRODUCT_OWNED = 120;    //游戏礼包订单号和google订单号不是一个事件

    //角色相关
    public static final int GiftExchange_Data = 113; //礼包返回数据出错
    public static final int GiftExchange_GiftCode = 111; //礼包code无效
    public static final int GiftExchange_URL = 112; //礼包兑换URL异常 (地址为空)


    public static final int PUSH_Success = 601;
    public static final int PUSH_Error = 602;


    /**
     * 自定义返回码 cdnurl获取失败
     */
    public static final int CDNPATHLIST_Error = 501;

}
