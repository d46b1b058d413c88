/*
 * Declares fixed string tags naming event kinds: channel setup, login, payment, gift code, game
 * exit, logout, CDN address lookup, account switch, agreement consent, and ad load, show, failure,
 * close, click and reward checks.
 */
package hk.pelmerio.defender;

/**
 * Holds no state, only public constants; any code that tags or matches events with them must use
 * the exact text, case included.
 */
public class UnityCallBackType  {

    // 渠道初始化
    public final static String INIT= "init";
    // 登陆
    public final static String LOGIN = "login";
    // 支付
    public final static String PAY = "pay";
    // 兑换码
    public final static String GIFT_CODE = "giftCode";
    // 退出游戏
    public final static String EXIT_GAME = "exitGame";
    // sdk登出
    public final static String LOGIN_OUT = "logout";
    // 获取CDN地址
    public final static String CDN = "getcdn";
    // 切换账号
    public final static String SWITCH_LOGIN = "switchLogin";
    // 用户协议和隐私政策回调
    public final static String USER_AGREE = "userAgree";


    // 广告加载完毕
    public final static String AD_LOAD_COMPLETE="onLoadAdComplete";
    // 广告加载报错
    public final static String AD_LOAD_ERROR ="onLoadAdError";
    // 广告开始播放
    public final static String AD_SHOW_START ="onAdShowStart";
     // 广告播放失败
    public final static String AD_DISPLAY_FAIL = "onAdDisplayFailed";
     // 广告播放关闭
    public final static String AD_CLOSE ="onAdClose ";
    // 广告点击
    public final static String AD_CLICK ="onAdClicked";
    // 广告完成
    public final static String AD_REWAED_VERIFY = "onRewardVerify";
}
