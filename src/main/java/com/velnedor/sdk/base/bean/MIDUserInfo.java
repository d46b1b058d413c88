/*
 * Holds one user's login state for the SDK and fills it from login responses. The two parsers,
 * praseToBaseInfo_Server and praseToBaseInfo_Web, unwrap an optional "data" object and copy
 * response fields through the setters. For many fields the response leaves empty, they fall back
 * to the record stored for the same userId, fetched through MIDUserInfoDatabase using the activity
 * from MIDBaseDataCollector. JSON-valued state is kept as text or given custom serialization, so
 * the object can pass through Java serialization; deepclone relies on that to make copies.
 * toString masks secrets so instances can be logged.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so deepclone can copy it through an in-memory stream. Every non-transient field
 * goes through default serialization, and the one JSON array field is written and read by
 * writeObject and readObject.
 */
public class MIDUserInfo implements Serializable{

    public static final String ImplicitLogin_RandomDeviceId = "RandomDeviceId";

    private String userID;//用户ID
    private String userID_V1;//用户UID
    private String userID_V2;//用户UID

    private String userName;//用户名称（登录账号）
    private String userPwd;//用户密码
    private String userToken;//运营中心用户唯一标识
    private String userNick;//用户昵称
    private String userEmail;//用户邮箱
    private String userPhone;//手机号码
    private String userHeadUrl;//用户头像
    /**
     * Defaults to 0, the value of USER_TYPE_Member. Neither parser changes it; only setUserType
     * does.
     */
    private int userType = 0;//用户身份类型：0会员 1游客 2其他用户
    private String userLoginType;//用户注册类型：0运营中心 1快速注册 其他第三方登录标识
    /**
     * Defaults to 0, matching USER_LOGIN_AUTOM; USER_LOGIN_MANUAL is 1.
     */
    private int userLoginFlag = 0;//用户登录标志：0 隐式登录1 手动登录
    /**
     * During parsing, only praseToBaseInfo_Server changes it: limit code "12" sets 1 and "13" sets
     * 2. Neither parser ever resets it to 0.
     */
    private int userBindPhoneisNeed = 0;//是否需要绑定手机号：0无此限制，1可关闭，2不可关闭
    private String userLoginTime;//用户登录时间
    /**
     * Set to true when praseToBaseInfo_Server sees limit code "10"; the parsers never set it back
     * to false.
     */
    private boolean isActivate;//游客登录浮球显示：true开启。
    private String userRandomDeviceId;

    private int userIsPayedUser;//标识用户是否充值过
    private String originalUserType; //原始登录方式，当使用手机号、账号登录成功后返回
    /**
     * Starts as "2". praseToBaseInfo_Server sets "0" for limit code "11", and no parser sets it
     * back.
     */
    private String userIdentity = "2";//用户实名信息，0是未实名用户，2为实名用户

    private String userIdentityIdNum;//用户实名信息身份证号
    private String userIdentityRealName;//用户实名信息真实姓名

    /**
     * The default 0 equals USER_Flag_IS_MIDSDKUser.
     */
    private int userIsMIDSDKUser = 0;//标识用户是SDK用户还是第三方用户(0:SDK用户，1：第三方用户。)

    private String userOtherID;//运营中心用户第三方标识
    private String userOtherToken;//运营中心用户第三方唯一标识
    /**
     * Holds one of the USER_OTHERLOGIN_TYPE_* values. It is filled either from the stored record
     * or by setUserOtherLoginType from the platform ID, and is never read directly from a
     * response.
     */
    private int userLoginOtherType;//0 SDK 登录 ; 1 QQ登录 ; 2 微信登录； 3  Google登录 ；4 Facebook登录;5: AppleSign  6:Twitter  7:WEIBO(微博) 8. huawei   9. VK  10. Naver
    private String userThirdType;//第三方登录类型标识

    private String userLoginToken;//游戏token
    /**
     * setUserOtherLoginType maps this value to userLoginOtherType and userThirdType, so it must be
     * set before that inference runs.
     */
    private String userPlatformID;//母包ID

    private String userAge;//用户年龄
    private String userisAdult;//用户年龄信息只供参考：1:18岁以上（成年人） 0:未满18岁（未成年人

    private String identityId;//用户实名信息标识符

    private String userDeviceType;//设备唯一标识 0000 GAID 0231 FaceBook 0244 Huawei 0331 QQ 0332 Weibo 0493 Apple 0494 Google 1009 VK 1010 Naver

    /**
     * Raw JSON text; getSdkExtParamInfo parses it again on each lookup.
     */
    private String sdkExtParam;

    /**
     * Kept as text, not as a JSONObject, so it goes through default serialization. After either
     * setter it is never null, because null or empty input is stored as the text of an empty
     * object.
     */
    private String userReturnJson;

    private String viewName;//登录方式设定
    private String viewType;//登录方式设定

    private String firstLoginStatus;//是否在此应用中完成过首次登录，0:首次登录，1:非首次登录
    private String isSpeedyUser; //(1,游客; 0，注册用户)
    private String speedyLoginforceBindUIShowSwitch; //快速验证需要注册与否0：不需要注册1：需要注册

    /**
     * Stays 0 until a parsed response carries firstLoginTimestamp.
     */
    private long firstLoginTime; //首次登录时间戳

    /**
     * Transient, so default serialization skips it. writeObject stores it as its JSON text and
     * readObject rebuilds it, so those two methods must write and read it at the same position
     * after the default fields.
     */
    private transient JSONArray userBindPlatformId;
    private String hasUserPassword;


    //用户登录方式：手动登录
    public static final int USER_LOGIN_MANUAL = 1;

    //用户登录方式：自动登录
    public static final int USER_LOGIN_AUTOM = 0;

    //当前用户，允许登录的游客登录数量：无限制
    public static final int  USER_LOGIN_LIMIT_UNLIMITED = 0;

    //当前用户，允许登录的游客登录数量：有限制
    public static final int USER_LOGIN_LIMIT_LIMITED = 1;

    //用户类型：SDK用户
    public static final int USER_Flag_IS_MIDSDKUser = 0;

    //用户类型：第三方
    public static final int USER_Flag_IS_OTHERUSER = 1;

    //用户身份为：会员
    public static final int USER_TYPE_Member = 0;

    //用户身份为：游客
    public static final int USER_TYPE_Tourist = 1;

    //用户身份为：会员/游客以外的其他用户
    public static final int USER_TYPE_OtherUser = 2;

    //用户登录方式为：MIDSDK官方用户
    public static final int USER_OTHERLOGIN_TYPE_MIDSDK = 0;

    //用户登录方式为：QQ
    public static final int USER_OTHERLOGIN_TYPE_QQ = 1;

    //用户登录方式为：微信
    public static final int USER_OTHERLOGIN_TYPE_WECHAT = 2;

    //用户登录方式为：Google
    public static final int USER_OTHERLOGIN_TYPE_GOOGLE = 3;

    //用户登录方式为：Facebook
    public static final int USER_OTHERLOGIN_TYPE_FACEBOOK = 4;

    //用户登录方式为：Apple
    public static final int USER_OTHERLOGIN_TYPE_AppleSign = 5;

    //用户登录方式为：Twitter
    public static final int USER_OTHERLOGIN_TYPE_TwitterSign = 6;

    //用户登录方式为：WEIBO
    public static final int USER_OTHERLOGIN_TYPE_WEIBO = 7;

    //用户登录方式为：HUAWEI
    public static final int USER_OTHERLOGIN_TYPE_HUAWEI = 8;

    //用户登录方式为：VKID
    public static final int USER_OTHERLOGIN_TYPE_VKID = 9;

    //用户登录方式为：Naver
    public static final int USER_OTHERLOGIN_TYPE_NAVERLOGIN = 10;


    /**
     * 中台登录：userId
     * @return
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * 中台登录：userIdV1
     * @return
     */
    public String getUserID_V1() {
        return userID_V1;
    }

    public void setUserID_V1(String uID) {
        this.userID_V1 = uID;
    }

    public String getUserID_V2() {
        return userID_V2;
    }

    public int getUserIsPayedUser() {
        return userIsPayedUser;
    }

    public void setUserIsPayedUser(int userIsPayedUser) {
        this.userIsPayedUser = userIsPayedUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(String UserLoginType) {
        this.userLoginType = UserLoginType;
    }

    public int getUserLoginFlag() {
        return userLoginFlag;
    }

    public void setUserLoginFlag(int userLoginFlag) {
        this.userLoginFlag = userLoginFlag;
    }

    public int getUserBindPhoneisNeed() {
        return userBindPhoneisNeed;
    }

    public void setUserBindPhoneisNeed(int UserBindPhoneisNeed) {
        this.userBindPhoneisNeed = UserBindPhoneisNeed;
    }

    public String getUserLoginTime() {
        return userLoginTime;
    }

    public void setUserLoginTime(String userLoginTime) {
        this.userLoginTime = userLoginTime;
    }

    public boolean IsActivate() {
        return isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getUserRandomDeviceId() {
        return userRandomDeviceId;
    }

    public void setUserRandomDeviceId(String userRandomDeviceId) {
        this.userRandomDeviceId = userRandomDeviceId;
    }

    public String getOriginalUserType() {
        return originalUserType;
    }

    public void setOriginalUserType(String originalUserType) {
        this.originalUserType = originalUserType;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserIdentityIdNum(String userIdentityIdNum) {
        this.userIdentityIdNum = userIdentityIdNum;
    }

    public String getUserIdentityIdNum() {
        return userIdentityIdNum;
    }

    public void setUserIdentityRealName(String userIdentityRealName) {
        this.userIdentityRealName = userIdentityRealName;
    }

    public String getUserIdentityRealName() {
        return userIdentityRealName;
    }

    public int getUserIsMIDSDKUser() {
        return userIsMIDSDKUser;
    }

    public void setUserIsMIDSDKUser(int userIsMIDSDKUser) {
        this.userIsMIDSDKUser = userIsMIDSDKUser;
    }

    public String getUserOtherID() {
        return userOtherID;
    }

    public void setUserOtherID(String userOtherID) {
        this.userOtherID = userOtherID;
    }

    public String getUserOtherToken() {
        return userOtherToken;
    }

    public void setUserOtherToken(String userOtherToken) {
        this.userOtherToken = userOtherToken;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserisAdult() {
        return userisAdult;
    }

    public void setUserisAdult(String userisAdult) {
        this.userisAdult = userisAdult;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /**
     * 获取sdk拓展参数
     * @return sdk拓展参数
     */
    public String getSdkExtParam() {
        return sdkExtParam;
    }

    public void setSdkExtParam(String sdkExtParam) {
        this.sdkExtParam = sdkExtParam;
    }

    /**
     * 获取SDK登录状态传递的参数
     * @param key
     * @return
     */
    public String getSdkExtParamInfo(String key){
        // Starts as "" so that a missing sdkExtParam, text that fails to parse, or an absent key
        // all yield "" rather than null; the JSONException is caught and only printed. For
        // example, sdkExtParam {"a":"x"} with key "b" returns "".
        String value = "";
        if (getSdkExtParam() == null)
            return value;
        try {
            // Parsed afresh on every call, so nothing is cached and a new sdkExtParam takes effect
            // on the next lookup.
            JSONObject object =new JSONObject(getSdkExtParam());
            value = object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getFirstLoginStatus() {
        return firstLoginStatus;
    }

    public void setFirstLoginStatus(String firstLoginStatus) {
        this.firstLoginStatus = firstLoginStatus;
    }

    public String getIsSpeedyUser() {
        return isSpeedyUser;
    }

    public void setIsSpeedyUser(String isSpeedyUser) {
        this.isSpeedyUser = isSpeedyUser;
    }

    public void setFirstLoginTime(long curTime){
        this.firstLoginTime = curTime;
    }

    public long getFirstLoginTime(){
        return firstLoginTime;
    }

    /**
     * The result depends on the stored text: empty text gives a new empty object, valid text gives
     * a freshly parsed object, and text that fails to parse gives null after the stack trace is
     * printed. Because each call parses again, edits to the returned object are lost unless passed
     * back through setUserReturnJson.
     */
    public JSONObject getUserReturnJson(){
        JSONObject returnJson = null;
        if (MIDSDKUtils.isEmpty(userReturnJson)){
            returnJson = new JSONObject();
        }else{
            try {
                returnJson = new JSONObject(userReturnJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnJson;
    }

    /**
     * Stores the object's text. Null is stored as the text of an empty object, so the getter then
     * returns an empty object rather than null.
     */
    public void setUserReturnJson(JSONObject userReturnJson){
        if (userReturnJson != null)
            this.userReturnJson = userReturnJson.toString();
        else
            this.userReturnJson = new JSONObject().toString();
    }

    /**
     * Stores the text as given, without parsing it, so malformed text is accepted here and only
     * surfaces later as null from getUserReturnJson. Empty input becomes an empty object's text.
     */
    @Deprecated
    public void setUserReturnJson(String userReturnJson){
        if (MIDSDKUtils.isEmpty(userReturnJson))
            this.userReturnJson = new JSONObject().toString();
        else
            this.userReturnJson = userReturnJson;
    }

    public String getUserDeviceType() {
        return userDeviceType;
    }

    public void setUserDeviceType(String userDeviceType) {
        this.userDeviceType = userDeviceType;
    }

    /**
     * Fills this object from a server login response. For most fields the response value is used
     * when present and non-empty. Otherwise the stored record's value is used when one exists, and
     * failing that, this object keeps what it already held. The limit block can only raise
     * restriction flags, never clear them.
     */
    public void praseToBaseInfo_Server(JSONObject obj_data)throws JSONException {
        // getString throws JSONException when errorCode is missing from the outer object, so such
        // a response aborts the parse before any field is set.
        String errorCode = obj_data.getString("errorCode");
        JSONObject obj_json = obj_data;
        // Fields may sit either in a nested "data" object or at the top level. All reads below use
        // whichever object was chosen here.
        if(obj_json.has("data"))
            obj_json = obj_json.getJSONObject("data");

        // When limit is present, both isLimit and limitDesc must exist or getString throws. Only
        // the four codes "10" to "13" are acted on; any other code leaves every flag as it was.
        // For example, isLimit "13" sets userBindPhoneisNeed to 2 and leaves isActivate untouched.
        if(obj_json.has("limit")){
            JSONObject limitInfo = obj_json.getJSONObject("limit");
            String isLimit = limitInfo.getString("isLimit");
            String limitDesc = limitInfo.getString("limitDesc");

            //激活
            if("10".equals(isLimit)){
                setIsActivate(true);
            }

            //实名认证
            else if("11".equals(isLimit)){
                setUserIdentity("0");
            }

            //绑定手机：可关闭
            else if("12".equals(isLimit)){
                setUserBindPhoneisNeed(1);
            }

            //绑定手机：不可关闭
            else if("13".equals(isLimit)){
                setUserBindPhoneisNeed(2);
            }
        }

        setUserID(MIDSDKUtils.getJsonString(obj_json,"userId"));            //用户ID
        setUserID_V1(MIDSDKUtils.getJsonString(obj_json,"userIdV1"));       //用户UID
        // When isPayedUser is absent, 0 is written so a value from an earlier parse does not carry
        // over. getInt throws if the value cannot be read as an int.
        if(obj_json.has("isPayedUser")) {
            setUserIsPayedUser(obj_json.getInt("isPayedUser"));	//是否付费用户
        }else{
            setUserIsPayedUser(0);
        }
        setUserPlatformID(MIDSDKUtils.getJsonString(obj_json,"userPlatformId"));    //用户母包ID
        setUserName(MIDSDKUtils.getJsonString(obj_json,"userName"));			//用户名称
        setUserNick(MIDSDKUtils.getJsonString(obj_json,"nickName"));				//用户昵称
        setUserPhone(MIDSDKUtils.getJsonString(obj_json,"phone"));			//手机号码
        setUserEmail(MIDSDKUtils.getJsonString(obj_json,"email"));			//用户邮箱

        setUserLoginType(MIDSDKUtils.getJsonString(obj_json,"loginType"));	//用户类型
        setOriginalUserType(MIDSDKUtils.getJsonString(obj_json,"originalUserType"));	//原始登录方式
        // Looks up the previously stored record for this userId, using the activity from
        // MIDBaseDataCollector.getInstance(). getString makes userId mandatory here. When no
        // record comes back, bean_tmp is null and the fallbacks below leave this object's current
        // values in place.
        MIDUserInfo bean_tmp=MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), obj_json.getString("userId"));
        // Without loginTime, the current device time is used, formatted as year-month-day
        // hour:minute:second in the default time zone.
        if(obj_json.has("loginTime")) {
            setUserLoginTime(obj_json.getString("loginTime"));	//登录时间
        }else{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            setUserLoginTime(sdf.format(new Date()));//登录时间
        }

        //returnJson、密码
        {
            // returnJson is handled only when present and not JSON null. A non-empty value must be
            // a JSON object, or getJSONObject throws. An empty value reuses the stored record's
            // returnJson, and the null check skips a stored value that failed to parse.
            if(obj_json.has("returnJson") && !obj_json.isNull("returnJson"))
            {
                if (!MIDSDKUtils.isEmpty(obj_json.getString("returnJson"))){
                    setUserReturnJson(obj_json.getJSONObject("returnJson"));
                }else{
                    if (bean_tmp != null){
                        if (bean_tmp.getUserReturnJson() != null)
                            setUserReturnJson(bean_tmp.getUserReturnJson());
                    }
                }
            }

            // A non-empty password from the response wins. Otherwise the stored record's password
            // is copied, even when that is null.
            if(obj_json.has("password") && !MIDSDKUtils.isEmpty(obj_json.getString("password")))
            {
                setUserPwd(obj_json.getString("password"));
            }else{
                if(bean_tmp != null)
                {
                    setUserPwd(bean_tmp.getUserPwd());
                }
            }
        }

        // Defaults to "0" when absent, so a switch value from a previous parse does not carry
        // over.
        if(obj_json.has("loginForceBindUIShowSwitch")){//快速登录后需要进入注册页面
            setSpeedyLoginforceBindUIShowSwitch(obj_json.getString("loginForceBindUIShowSwitch"));
        }else{
            setSpeedyLoginforceBindUIShowSwitch("0");
        }

        // Empty text, or the literal text "null", counts as no token and falls back to the stored
        // record's token. Example: accessToken "null" with a stored token "t1" leaves
        // userLoginToken as "t1".
        if(obj_json.has("accessToken"))//用户渠道 token
        {

            String str_tmp=obj_json.getString("accessToken");
            if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
            {
                if(bean_tmp != null)
                {
                    setUserLoginToken(bean_tmp.getUserLoginToken());
                }
            }else{
                setUserLoginToken(obj_json.getString("accessToken"));
            }
        }else{
            if(bean_tmp != null)
            {
                setUserLoginToken(bean_tmp.getUserLoginToken());
            }
        }

        //save userLoginOtherType
        {

            // This parser never reads the login type from the response. Both the numeric type and
            // the third-type label come only from the stored record, and stay unchanged when there
            // is none.
            if(bean_tmp != null)
            {
                setUserLoginOtherType(bean_tmp.getUserLoginOtherType());
                setUserThirdType(bean_tmp.getUserThirdType());
            }
        }

        // Every branch assigns an array, so after this parser userBindPlatformId is never null; an
        // absent key or JSON null both give an empty array.
        if(obj_json.has("bindChannelIds")){
            if(!obj_json.isNull("bindChannelIds")){
                setUserBindPlatformId(obj_json.getJSONArray("bindChannelIds"));
            }else{
                setUserBindPlatformId(new JSONArray());
            }
        }else{
            setUserBindPlatformId(new JSONArray());
        }


        //deviceType
        {
            // Follows the accessToken rule with one extra step: if the stored record exists but
            // its device type is empty, "0000" is written instead. With no stored record, an empty
            // or "null" response value leaves the current device type.
            if(obj_json.has("deviceType"))
            {
                String str_tmp=obj_json.getString("deviceType");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        if(!MIDSDKUtils.isEmpty(bean_tmp.getUserDeviceType()))
                            setUserDeviceType(bean_tmp.getUserDeviceType());
                        else
                            setUserDeviceType("0000");
                    }
                }else{
                    setUserDeviceType(obj_json.getString("deviceType"));
                }

            }else{
                if(bean_tmp != null)
                {
                    if(!MIDSDKUtils.isEmpty(bean_tmp.getUserDeviceType()))
                        setUserDeviceType(bean_tmp.getUserDeviceType());
                    else
                        setUserDeviceType("0000");
                }
            }
        }

        //sdkExtParam
        {
            // Same fallback as accessToken: the response text unless it is empty or "null", else
            // the stored record's value, else the current value.
            if(obj_json.has("sdkExtParam"))
            {
                String str_tmp=obj_json.getString("sdkExtParam");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        setSdkExtParam(bean_tmp.getSdkExtParam());
                    }
                }else{
                    setSdkExtParam(obj_json.getString("sdkExtParam"));
                }
            }else{
                if(bean_tmp != null){
                    setSdkExtParam(bean_tmp.getSdkExtParam());
                }
            }
        }

        //viewType
        {
            // Same fallback pattern for viewType; this parser never touches viewName.
            if(obj_json.has("viewType"))
            {
                String str_tmp=obj_json.getString("viewType");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        setViewType(bean_tmp.getViewType());
                    }
                }else{
                    setViewType(obj_json.getString("viewType"));
                }
            }else{
                if(bean_tmp != null){
                    setViewType(bean_tmp.getViewType());
                }
            }
        }


        //firstLoginStatus  是否在此应用中完成过首次登录，0:首次登录，1:非首次登录
        {
            // These three are overwritten on every parse with whatever getJsonString returns, with
            // no fallback to the stored record.
            setFirstLoginStatus(MIDSDKUtils.getJsonString(obj_json,"firstLoginStatus"));
            setIsSpeedyUser(MIDSDKUtils.getJsonString(obj_json,"isSpeedyUser"));
            setHasUserPassword(MIDSDKUtils.getJsonString(obj_json,"hasUserPassword"));//是否有密码

        }

        //实名认证
        if(obj_json.has("identityAuth") && !obj_json.isNull("identityAuth")){
            // Read only when identityAuth is present and not JSON null; otherwise the previous ID
            // number and real name stay.
            JSONObject identityJson = obj_json.getJSONObject("identityAuth");
            setUserIdentityIdNum(MIDSDKUtils.getJsonString(identityJson,"idNum"));
            setUserIdentityRealName(MIDSDKUtils.getJsonString(identityJson,"realName"));
        }

        // getLong throws if the value cannot be read as a long. When the key is absent,
        // firstLoginTime keeps its earlier value.
        if(obj_json.has("firstLoginTimestamp")){
            setFirstLoginTime(obj_json.getLong("firstLoginTimestamp"));
        }

    }

    /**
     * Fills this object from a web login response. Unlike the server variant, it requires no
     * errorCode and handles no limit block or returnJson. It also reads bindTokenId into
     * userToken, deviceId into userRandomDeviceId, and thirdType. The remaining fields use the
     * same stored-record fallbacks.
     */
    public void praseToBaseInfo_Web(JSONObject obj_data)throws JSONException {
        JSONObject obj_json = obj_data;
        if(obj_json.has("data"))
            obj_json = obj_json.getJSONObject("data");

        setUserID(MIDSDKUtils.getJsonString(obj_json,"userId"));            //用户ID
        setUserID_V1(MIDSDKUtils.getJsonString(obj_json,"userIdV1"));       //用户UID
        if(obj_json.has("isPayedUser")) {
            setUserIsPayedUser(obj_json.getInt("isPayedUser"));	//是否付费用户
        }else{
            setUserIsPayedUser(0);
        }
        setUserPlatformID(MIDSDKUtils.getJsonString(obj_json,"userPlatformId"));    //用户母包ID
        setUserName(MIDSDKUtils.getJsonString(obj_json,"userName"));			//用户名称
        setUserNick(MIDSDKUtils.getJsonString(obj_json,"nickName"));				//用户昵称
        setUserPhone(MIDSDKUtils.getJsonString(obj_json,"phone"));			//手机号码
        setUserLoginType(MIDSDKUtils.getJsonString(obj_json,"loginType"));	//用户类型
        setOriginalUserType(MIDSDKUtils.getJsonString(obj_json,"originalUserType"));	//原始登录方式
        setUserToken(MIDSDKUtils.getJsonString(obj_json,"bindTokenId"));			//Token
        // When both bindEmail and email are present, email is read second and wins.
        if(obj_json.has("bindEmail")){
            setUserEmail(MIDSDKUtils.getJsonString(obj_json,"bindEmail"));			//用户邮箱
        }
        if(obj_json.has("email")){
            setUserEmail(MIDSDKUtils.getJsonString(obj_json,"email"));			//用户邮箱
        }

        // Same lookup as in the server parser; getString makes userId mandatory here too.
        MIDUserInfo bean_tmp=MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),obj_json.getString("userId"));
        setUserRandomDeviceId(MIDSDKUtils.getJsonString(obj_json,"deviceId"));
        if(obj_json.has("loginTime")) {
            setUserLoginTime(obj_json.getString("loginTime"));	//登录时间
        }else{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            setUserLoginTime(sdf.format(new Date()));//登录时间
        }

        // Same password rule as the server parser: a non-empty response value, else the stored
        // record's value, else unchanged.
        if(obj_json.has("password") && !MIDSDKUtils.isEmpty(obj_json.getString("password")))
        {
            setUserPwd(obj_json.getString("password"));
        }else{
            if(bean_tmp != null)
            {
                setUserPwd(bean_tmp.getUserPwd());
            }
        }

        // Absent means "0", so a stale switch value is cleared.
        if(obj_json.has("loginForceBindUIShowSwitch")){//快速登录后需要进入注册页面
            setSpeedyLoginforceBindUIShowSwitch(obj_json.getString("loginForceBindUIShowSwitch"));
        }else{
            setSpeedyLoginforceBindUIShowSwitch("0");
        }

        //save userThirdType
        {
            // The third type comes from the response first, then from the stored record. Only when
            // neither exists is it inferred from the platform ID. The inference reads
            // userPlatformID, which is set from userPlatformId above, so that assignment has to
            // stay before this block.
            if(obj_json.has("thirdType")){
                setUserThirdType(obj_json.getString("thirdType"));
            } else if(bean_tmp!=null){
                setUserThirdType(bean_tmp.getUserThirdType());
            }else{
                // Inference sets userLoginOtherType along with userThirdType. For a platform ID
                // that matches no listed code, both keep their previous values.
                setUserOtherLoginType();
            }
        }

        // Same accessToken rule as the server parser: empty or "null" text falls back to the
        // stored token.
        if(obj_json.has("accessToken"))//用户渠道 token
        {

            String str_tmp=obj_json.getString("accessToken");
            if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
            {
                if(bean_tmp != null)
                {
                    setUserLoginToken(bean_tmp.getUserLoginToken());
                }
            }else{
                setUserLoginToken(obj_json.getString("accessToken"));
            }
        }else{
            if(bean_tmp != null)
            {
                setUserLoginToken(bean_tmp.getUserLoginToken());
            }
        }

        //save userLoginOtherType
        {

            // Uses the stored numeric type when a record exists. Otherwise the type is inferred
            // from the platform ID, which changes nothing for an unlisted code.
            if(bean_tmp != null)
            {
                setUserLoginOtherType(bean_tmp.getUserLoginOtherType());
            }else{
                setUserOtherLoginType();
            }
        }


        // As in the server parser, this always leaves a non-null array.
        if(obj_json.has("bindChannelIds")){
            if(!obj_json.isNull("bindChannelIds")){
                setUserBindPlatformId(obj_json.getJSONArray("bindChannelIds"));
            }else{
                setUserBindPlatformId(new JSONArray());
            }
        }else{
            setUserBindPlatformId(new JSONArray());
        }


        //deviceType
        {
            // Same device-type rule as the server parser, including the "0000" fallback when the
            // stored record has an empty device type.
            if(obj_json.has("deviceType"))
            {
                String str_tmp=obj_json.getString("deviceType");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        if(!MIDSDKUtils.isEmpty(bean_tmp.getUserDeviceType()))
                            setUserDeviceType(bean_tmp.getUserDeviceType());
                        else
                            setUserDeviceType("0000");
                    }
                }else{
                    setUserDeviceType(obj_json.getString("deviceType"));
                }

            }else{
                if(bean_tmp != null)
                {
                    if(!MIDSDKUtils.isEmpty(bean_tmp.getUserDeviceType()))
                        setUserDeviceType(bean_tmp.getUserDeviceType());
                    else
                        setUserDeviceType("0000");
                }
            }
        }

        //sdkExtParam
        {
            // Same sdkExtParam fallback as the server parser.
            if(obj_json.has("sdkExtParam"))
            {
                String str_tmp=obj_json.getString("sdkExtParam");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        setSdkExtParam(bean_tmp.getSdkExtParam());
                    }
                }else{
                    setSdkExtParam(obj_json.getString("sdkExtParam"));
                }
            }else{
                if(bean_tmp != null){
                    setSdkExtParam(bean_tmp.getSdkExtParam());
                }
            }
        }

        //viewType
        {
            // Same viewType fallback as the server parser.
            if(obj_json.has("viewType"))
            {
                String str_tmp=obj_json.getString("viewType");
                if(MIDSDKUtils.isEmpty(str_tmp) || "null".equals(str_tmp))
                {
                    if(bean_tmp != null)
                    {
                        setViewType(bean_tmp.getViewType());
                    }
                }else{
                    setViewType(obj_json.getString("viewType"));
                }
            }else{
                if(bean_tmp != null){
                    setViewType(bean_tmp.getViewType());
                }
            }
        }

        //firstLoginStatus  是否在此应用中完成过首次登录，0:首次登录，1:非首次登录
        {
            // Overwritten on every parse with no stored-record fallback.
            setFirstLoginStatus(MIDSDKUtils.getJsonString(obj_json,"firstLoginStatus"));
            setIsSpeedyUser(MIDSDKUtils.getJsonString(obj_json,"isSpeedyUser"));
            setHasUserPassword(MIDSDKUtils.getJsonString(obj_json,"hasUserPassword"));//是否有密码
        }

        //实名认证
        if(obj_json.has("identityAuth") && !obj_json.isNull("identityAuth")){
            JSONObject identityJson = obj_json.getJSONObject("identityAuth");
            setUserIdentityIdNum(MIDSDKUtils.getJsonString(identityJson,"idNum"));
            setUserIdentityRealName(MIDSDKUtils.getJsonString(identityJson,"realName"));
        }

        if(obj_json.has("firstLoginTimestamp")){
            setFirstLoginTime(obj_json.getLong("firstLoginTimestamp"));
        }

    }

    /**
     * Returns 1 only for the exact text "1" in isSpeedyUser; null, "0" or any other text gives 0.
     */
    public int isTour(){
        if("1".equals(getIsSpeedyUser())){
            return 1;
        }
        return 0;
    }

    public String toString(){
        // Password, tokens and ID number go through mask, so a log line shows only whether they
        // are set. super.toString() adds the default class-and-hash form to tell instances apart.
        return "MIDUserInfo" + " = " + super.toString() + "  {  userID" + " : " + userID
                + " userIDV1" + " : " + userID_V1
                + " userIDV2" + " : " + userID_V2
                + " isPayedUser" + " : " + userIsPayedUser
                + " userName" + " : " + userName
                + " userPwd" + " : " + mask(userPwd)
                + " userToken" + " : " + mask(userToken)
                + " userNick" + " : " + userNick
                + " userEmail" + " : " + userEmail
                + " userPhone" + " : " + userPhone
                + " userHeadUrl" + " : " + userHeadUrl
                + " userType" + " : " + userType
                + " userLoginType" + " : " + userLoginType
                + " userThirdType" + " : " + userThirdType
                + " userLoginFlag" + " : " + userLoginFlag
                + " userBindPhoneisNeed" + " : " + userBindPhoneisNeed
                + " userLoginTime" + " : " + userLoginTime
                + " userRandomDeviceId" + " : " + userRandomDeviceId
                + " originalUserType" + " : " + originalUserType
                + " userIdentity" + " : " + userIdentity
                + " userIdentityIdNum" + " : " + mask(userIdentityIdNum)
                + " userIdentityRealName" + " : " + userIdentityRealName
                + " UserIsMIDSDKUser" + " : " + userIsMIDSDKUser
                + " UserOtherID" + " : " + userOtherID
                + " userOtherToken" + " : " + mask(userOtherToken)
                + " userLoginOtherType" + " : " + userLoginOtherType
                + " userLoginToken" + " : " + mask(userLoginToken)
                + " userPlatformID" + " : " + userPlatformID
                + " userAge" + " : " + userAge
                + " userisAdult" + " : " + userisAdult
                + " identityId" + " : " + identityId
                + " userDeviceType" + " : " + userDeviceType
                + " sdkExtParam" + " : " + sdkExtParam
                + " viewName" + " : " + viewName
                + " viewType" + " : " + viewType
                + " firstLoginStatus" + " : " + firstLoginStatus
                + " isSpeedyUser" + " : " + isSpeedyUser
                + "}";
    }

    /**
     * Any non-null value gives "***" regardless of content, and null stays null. For example,
     * "abc" and "" both print as "***".
     */
    private static String mask(String value) {
        return value == null ? null : "***";
    }

    public String getSpeedyLoginforceBindUIShowSwitch() {
        return speedyLoginforceBindUIShowSwitch;
    }

    public void setSpeedyLoginforceBindUIShowSwitch(String speedyLoginforceBindUIShowSwitch) {
        this.speedyLoginforceBindUIShowSwitch = speedyLoginforceBindUIShowSwitch;
    }

    public int getUserLoginOtherType() {
        return userLoginOtherType;
    }

    public void setUserLoginOtherType(int userLoginOtherType) {
        this.userLoginOtherType = userLoginOtherType;
    }

    public String getUserThirdType() {
        return userThirdType;
    }

    public void setUserThirdType(String userThirdType) {
        this.userThirdType = userThirdType;
    }
    public String getUserLoginToken() {
        return userLoginToken;
    }

    public void setUserLoginToken(String userLoginToken) {
        this.userLoginToken = userLoginToken;
    }

    public String getUserPlatformID() {
        return userPlatformID;
    }

    public void setUserPlatformID(String userPlatformID) {
        this.userPlatformID = userPlatformID;
    }

    /**
     * Copies by writing this object to an in-memory stream and reading it back. Each serializable
     * field, including the bind-ID array handled by writeObject and readObject, becomes a separate
     * copy. Returns null if either step throws.
     */
    public MIDUserInfo deepclone() {
        MIDUserInfo obj=null;
        try {
            //序列化
            ByteArrayOutputStream out_s=new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out_s);
            oos.writeObject(this);
            //反序列化
            ByteArrayInputStream  in_s= new ByteArrayInputStream (out_s.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in_s);
            obj = (MIDUserInfo) ois.readObject();

        }catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns the held array itself, so changes a caller makes to it change this object.
     */
    public JSONArray getUserBindPlatformId() {
        return userBindPlatformId;
    }

    /**
     * Stores the reference given, without copying it.
     */
    public void setUserBindPlatformId(JSONArray userBindPlatformId) {
        this.userBindPlatformId = userBindPlatformId;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, and readObject reads it back at the same position.
        // Null is written as null, so it round-trips as null.
        out.writeObject(userBindPlatformId == null ? null : userBindPlatformId.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String bindIds = (String) in.readObject();
        try {
            // Malformed text is rethrown as IOException, so deserialization fails as a whole;
            // inside deepclone that makes the result null.
            userBindPlatformId = bindIds == null ? null : new JSONArray(bindIds);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
    public String getHasUserPassword() {
        return hasUserPassword;
    }

    public void setHasUserPassword(String hasUserPassword) {
        this.hasUserPassword = hasUserPassword;
    }

    /**
     * 根据母包ID推断第三方登录类型
     */
    public void setUserOtherLoginType(){
        //Google Login
        if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0494")){
            // Compares userPlatformID against fixed codes in order and stops at the first match.
            // Each match sets both the numeric type, equal to the matching USER_OTHERLOGIN_TYPE_*
            // constant (3 here, USER_OTHERLOGIN_TYPE_GOOGLE), and the third-type label. For an
            // empty ID or an unlisted code, neither field changes.
            setUserLoginOtherType(3);
            setUserThirdType("GoogleLogin");
        }

        //FB Login
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0231")){
            setUserLoginOtherType(4);
            setUserThirdType("FBLogin");
        }

        //AppleID Login
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0493")){
            setUserLoginOtherType(5);
            setUserThirdType("appleLogin");
        }

        //Twitter
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0507")){
            // 6 equals USER_OTHERLOGIN_TYPE_TwitterSign.
            setUserLoginOtherType(6);
            setUserThirdType("TwitterLogin");
        }

        //Huawei
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0244")){
            setUserLoginOtherType(8);
            setUserThirdType("HuaweiLogin");
        }

        //QQ
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0331")){
            // 1 equals USER_OTHERLOGIN_TYPE_QQ; the QQ branch is tested after Huawei, but the
            // codes are distinct, so order does not change which branch matches.
            setUserLoginOtherType(1);
            setUserThirdType("QQ");
        }

        //WEIBO
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0332")){
            setUserLoginOtherType(7);
            setUserThirdType("Weibo");
        }

        //WeChat
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("0509")){
            setUserLoginOtherType(2);
            setUserThirdType("Wechat");
        }

        //VK
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("1009")){
            setUserLoginOtherType(9);
            setUserThirdType("VKLogin");
        }
        //NaverLogin
        else if (!MIDSDKUtils.isEmpty(getUserPlatformID()) && getUserPlatformID().equals("1010")){
            // 10 equals USER_OTHERLOGIN_TYPE_NAVERLOGIN, the last listed code; there is no final
            // else, so an unmatched ID leaves both fields unchanged.
            setUserLoginOtherType(10);
            setUserThirdType("NaverLogin");
        }
    }
}
