package com.meltatec.omgbase.constants;

/**
 * Each constant is the key a setting is looked up under, not the setting itself. The class stores
 * no values, so tokens, secrets and links named here come from wherever the keys are read. Only
 * the string value matters for a lookup, and it often differs from the field name: SDK_DEBUG is
 * "appDebug", and the channel keys carry an "m_" prefix. These are compile-time constants, so the
 * Java compiler copies each value into every class that uses it. After changing a value, recompile
 * every module that uses it, or old and new keys will be mixed.
 */
public class AppConstants {
  /** 应用本地参数 */
  //应用包名
  public static final String packageName = "packageName";
  // 应用Name
  public static final String appName = "appName";
  // OMG 主页面Activity
  public static final String appHomeActivity = "appHomeActivity";
  /** 应用本地Application参数 */
  //sdk调试环境
  public static final String SDK_DEBUG = "appDebug";
  // 是否显示用户隐私协议
  public static final String isShowUserPrivacy = "isShowUserPrivacy";
  // 是否显示游戏Logo
  public static final String isShowGameLogo = "isShowGameLogo";
  // 是否显示用户中心
  public static final String isShowUserCenter = "isShowUserCenter";
  // 是否显示版本号
  public static final String isShowVersionName = "isShowVersionName";
  // 是否显示社区
  public static final String isShowCommunity = "isShowCommunity";
  // 是否显示客服
  public static final String isShowCustomerService = "isShowCustomerService";
  // 用户协议
  public static final String userAgreementLink = "userAgreementLink";
  // 用户隐私协议
  public static final String userPrivacyLink = "userPrivacyLink";
  /** sdk参数 */
  // sdk token
  public static final String SDK_TOKEN = "sdkToken";
  // sdk secret
  public static final String SDK_SECRET = "sdkSecret";
  // sdk server host
  public static final String SDK_HOST = "sdkHost";
  // appid
  public static final String APP_ID = "appId";
  // game_id
  public static final String GAME_ID = "gameId";
  // 渠道id 参数key
  public static final String CHANNEL_ID = "m_channel_id";
  // 渠道名称 参数key
  public static final String CHANNEL_NAME = "m_channel_name";
  // 渠道是否更新 参数key
  public static final String IS_CHANNEL_UPDATE = "m_is_channel_update";

  /** 应用本地静态渠道service参数 */
  //登陆类型
  public static final String appLoginType = "appLoginType";

  /**
   * 设备信息
   */
  //设备品牌
  public static final String deviceBrand = "deviceBrand";
  //设备分辨率
  public static final String deviceResolution = "deviceResolution";
  //设备型号
  public static final String deviceSaleName = "deviceSaleName";
  //设备CPU架构 abi
  public static final String abi = "abi";
  //设备GPU名称
  public static final String deviceGpuName = "deviceGpuName";
  //设备内存
  public static final String deviceMemory = "deviceMemory";
  //设备网络
  public static final String deviceNetType = "deviceNetType";
  /**
   * Key for the device MAC address, grouped with the other device information keys.
   */
  public static final String macAddress = "macAddress";
  //取运行商/网络
  public static final String networkOperator = "networkOperator";

  /** 推广渠道sdk参数  adjust */
  // adjust token
  public static final String ADJUST_TOKEN = "adjustToken";
  // adjust secret
  public static final String ADJUST_SECRET = "adjustSecret";
  // event sandbox
  public static final String EVENT_SANDBOX = "eventSandbox";

  /** 推广渠道sdk参数  dmp */
  // dmp action id
  public static final String DMP_ACTION_ID = "dmpActionId";
  // dmp secret key
  public static final String DMP_SECRET_KEY = "dmpSecretKey";

  /** 推广渠道sdk参数  trackingIO */
  // trackingIO key
  public static final String TRACKING_IO_KEY = "trackingIoKey";

  /** 推广渠道sdk参数  SDK */
  //微信 appid
  public static final String WECHAT_APP_ID = "wechatAppId";
  //sdk 防沉迷
  public static final String SDK_ANTI_ADDICTION = "sdkAntiAddiction";
  //ACCOUNT switch
  public static final String SDK_LOGIN_ACCOUNT_SWITCH = "sdkLoginAccountSwitch";
  //PHONE switch
  public static final String SDK_LOGIN_PHONE_SWITCH = "sdkLoginPhoneSwitch";
  //VISITOR switch
  public static final String SDK_LOGIN_VISITOR_SWITCH = "sdkLoginVisitorSwitch";
  //VISITOR BIND switch
  public static final String SDK_LOGIN_VISITOR_BIND = "sdkLoginVisitorBindSwitch";
  //DEVICE switch
  public static final String SDK_LOGIN_DEVICE_SWITCH = "sdkLoginDeviceSwitch";
  //显示隐私政策弹窗
  public static final String SDK_SHOW_PRIVACY_PROTECTION = "sdkShowPrivacyProtection";

  // SDK 客服邮箱
  public static final String CUSTOMER_SERVICE_EMAIL = "emailCustomerService";
  // SDK 客服QQ
  public static final String CUSTOMER_SERVICE_QQ = "qqCustomerService";
  // SDK 客服 facebook
  public static final String CUSTOMER_SERVICE_FACEBOOK = "facebookCustomerService";
  // SDK Twitter ConsumerKey
  public static final String TWITTER_CONSUMER_KEY = "twitterConsumerKey";
  // SDK Twitter ConsumerSecret
  public static final String TWITTER_CONSUMER_SECRET = "twitterConsumerSecret";
  // SDK LINE ChannelId
  public static final String LINE_CHANNEL_ID = "lineChannelId";
  // SDK Google clientId
  public static final String GOOGLE_CLIENT_ID = "googleClientId";
  // zendesk Id
  public static final String ZENDESK_APP_ID = "zendeskAppId";
  // zendesk client id
  public static final String ZENDESK_CLIENT_ID = "zendeskClientId";
  // zendesk url
  public static final String ZENDESK_URL = "zendeskUrl";

  // hio appid
  public static final String HIO_APP_ID = "hioAppId";
  // hio app token
  public static final String HIO_APP_TOKEN = "hioAppToken";
  // bytedance appid
  public static final String BYTEDANCE_APP_ID = "bytedanceAppId";
  // thinkingData appid
  public static final String THINKING_DATA_APP_ID = "thinkingDataAppId";
  // thinkingData serverUrl
  public static final String THINKING_DATA_SERVER_URL = "thinkingDataServerUrl";
  // 获取阿里SDK一键登陆TOKEN配置项
  public static final String ALIBABA_LOGIN_AUTH = "alibabaLoginAuth";
  // translate aws key
  public static final String TRANSLATE_AWS_KEY = "translateAwsKey";
  // translate aws secret
  public static final String TRANSLATE_AWS_SECRET = "translateAwsSecret";
  //ironSource app key
  public static final String IRON_SOURCE_APP_KEY = "ironSourceAppKey";
}
