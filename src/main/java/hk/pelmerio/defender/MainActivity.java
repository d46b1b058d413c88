/*
 * Bridges a Unity game to a native SDK singleton that this activity reaches through
 * MIDBaseSDK.getInstance. The activity forwards its lifecycle and system events to that instance.
 * Its public methods turn flat string and number arguments from the game into SDK objects and
 * calls. Results come back asynchronously through SDK listeners and are turned into JSON messages
 * by the on* helpers. Every outbound message goes through callback, which sends it to the Unity
 * object and method named in the two static fields. init sets those names and registers the main
 * listener, and initRewardAd registers the ad listener, so events of each kind reach Unity only
 * after the matching setup method has run.
 */
package hk.pelmerio.defender;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.Interface.MIDProduct;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseUpdatePCDNPathListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseParam;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.push.MIDPushUserLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every SDK call fetches the instance through getInstance with this activity rather than caching
 * it in a field, so the only state this class holds is the two static target names.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * These two statics name the Unity object and method that receive every result message. Being
     * static, they are shared by all instances, and init overwrites both. Any callback fired
     * before init uses the initial values.
     */
    protected static String UNITYCALLFUNCTIONNAME = "OnOMGCallback";
    protected static String UNITYOBJECTNAME = "OMGSdk";

    /**
     * Only the superclass runs here; the SDK is set up later, when init is called with a product
     * id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * The lifecycle overrides from here through attachBaseContext share one pattern. Each calls
     * the superclass first, then forwards the same event and arguments to the SDK instance, so the
     * SDK sees each event after the activity has handled it.
     */
    @Override
    protected void onStart(){
        super.onStart();
        MIDBaseSDK.getInstance(MainActivity.this).onStart();
    }

    @Override
    protected void onPause(){
        super.onPause();
        MIDBaseSDK.getInstance(MainActivity.this).onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        MIDBaseSDK.getInstance(MainActivity.this).onResume();
    }

    @Override
    protected void onStop(){
        super.onStop();
        MIDBaseSDK.getInstance(MainActivity.this).onStop();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        MIDBaseSDK.getInstance(MainActivity.this).onRestart();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        MIDBaseSDK.getInstance(MainActivity.this).onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MIDBaseSDK.getInstance(MainActivity.this).onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MIDBaseSDK.getInstance(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        MIDBaseSDK.getInstance(MainActivity.this).onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MIDBaseSDK.getInstance(MainActivity.this).onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MIDBaseSDK.getInstance(MainActivity.this).onNewIntent(intent);
    }

    /**
     * attachBaseContext runs before onCreate in the activity lifecycle, so within this class this
     * is the earliest point at which the SDK instance is requested, with the new base context
     * already attached.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MIDBaseSDK.getInstance(MainActivity.this).attachBaseContext(newBase);
    }

    /**
     * Builds one message of the form {"method": type, "code": code, "data": data} and hands its
     * text to UnitySendMessage. A JSONObject data nests as an object and a String data stays a
     * string; a null data removes the key, because that is how JSONObject.put treats null. For
     * example, callback("logout", 1, {"arg1":"ok"}) sends
     * {"method":"logout","code":1,"data":{"arg1":"ok"}}. Catching Throwable stops a failure while
     * building or sending from escaping into the SDK listener that called it.
     */
    private void callback(String type, int code, Object data){

        log("callback:  callbackType:" + type + "   code:" + code);
        try {
            JSONObject json = new JSONObject();
            json.put("method", type);
            json.put("code", code);
            json.put("data", data);
            UnityPlayer.UnitySendMessage(UNITYOBJECTNAME, UNITYCALLFUNCTIONNAME, json.toString());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * onExitGame, onInit and onLoginOut share one shape: the SDK's message is wrapped as {"arg1":
     * msg} under the SDK's own code. If a put throws JSONException, code -1 with the exception
     * text is sent instead, so Unity still gets one message for the event.
     */
    private void onExitGame(int code, String msg){
        try {
            JSONObject json = new JSONObject();
            json.put("arg1", msg);
            callback("exitGame", code, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("exitGame", -1, "msg: " + e.getMessage());
        }
    }

    private void onInit(int code, String msg){
        try {
            JSONObject json = new JSONObject();
            json.put("arg1", msg);
            callback("init", code, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("init", -1, "msg: " + e.getMessage());
        }
    }

    /**
     * Only code 1 counts as success and gets the full user payload. Any other code sends a fixed
     * failure string as data and ignores both msg and userData. The payload copies the user fields
     * one to one, and onSwitchLogin builds the identical object, so a new field has to be added in
     * both places.
     */
    private void onLogin(int code, String msg, MIDGameUserData userData){
        try {
            if (code == 1) {
                JSONObject json = new JSONObject();
                json.put("uid", userData.getUid());
                json.put("uidV1", userData.getUidV1());
                json.put("token", userData.getToken());
                json.put("channelid", userData.getChannelid());
                json.put("ext", userData.getExt());

                json.put("username", userData.getUsername());
                json.put("nickname", userData.getNickname());
                json.put("logintype", userData.getLogintype());
                json.put("returnJson", userData.getReturnJson());

                json.put("userServiceCode",userData.getUserServiceCode());
                json.put("isFirstLoginStatus",userData.isFirstLoginStatus());
                json.put("firstLoginTimestamp",userData.getFirstLoginTime());
                // wrap turns the channel-id collection into a JSON array or object, and toString
                // then stores it as text. Unity therefore receives a string it must parse again
                // rather than a nested array. A null collection becomes the text "null".
                json.put("bindChannelIds",JSONObject.wrap(userData.getBindChannelIds()).toString());
                callback("login", code, json);
            }else {
                callback("login", code, "msg:登录失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback("login", -1, "msg: " + e.getMessage());
        }
    }

    /**
     * Mirrors onLogin under method "switchLogin", except that a non-success code sends an empty
     * string as data.
     */
    private void onSwitchLogin(int code, String msg, MIDGameUserData userData){
        try {
            if (code == 1) {
                JSONObject json = new JSONObject();
                json.put("uid", userData.getUid());
                json.put("uidV1", userData.getUidV1());
                json.put("token", userData.getToken());
                json.put("channelid", userData.getChannelid());
                json.put("ext", userData.getExt());

                json.put("username", userData.getUsername());
                json.put("nickname", userData.getNickname());
                json.put("logintype", userData.getLogintype());
                json.put("returnJson", userData.getReturnJson());

                json.put("userServiceCode",userData.getUserServiceCode());
                json.put("isFirstLoginStatus",userData.isFirstLoginStatus());
                json.put("firstLoginTimestamp",userData.getFirstLoginTime());
                json.put("bindChannelIds",JSONObject.wrap(userData.getBindChannelIds()).toString());
                callback("switchLogin", code, json);
            }else {
                callback("switchLogin", code, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback("switchLogin", -1, "msg: " + e.getMessage());
        }
    }

    private void onLoginOut(int code, String msg){
        try {
            JSONObject json = new JSONObject();
            json.put("arg1", msg);
            callback("logout", code, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("logout", -1, "msg: " + e.getMessage());
        }
    }

    /**
     * The SDK's second argument is sent as payType and its third as sdkOrderId. The code passes
     * through unchanged, so Unity decides success from the code alone.
     */
    private void onPay(int code, String msg, String payId){
        try {
            JSONObject json = new JSONObject();
            json.put("sdkOrderId", payId);
            json.put("payType", msg);
            callback("pay", code, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("pay", -1, "msg: " + e.getMessage());
        }
    }


    /**
     * The ad wrappers from here on send code 1 whenever the payload is built, whatever the ad
     * outcome was. Failure details travel inside data (errorCode and message here), and -1 means
     * only that the JSON could not be built.
     */
    private void onSdkLoadAdError(String adUnitId, int errorCode, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            json.put("message", message);
            json.put("errorCode", errorCode);
            callback("onLoadAdError", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onLoadAdError", -1, "msg: " + e.getMessage());
        }
    }

    private void onSdkLoadAdComplete(String adUnitId) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            callback("onLoadAdComplete", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onLoadAdComplete", -1, "msg: " + e.getMessage());
        }
    }

    private void onSdkAdShowStart(String adUnitId) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            callback("onAdShowStart", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onAdShowStart", -1, "msg: " + e.getMessage());
        }
    }

    private void onSdkAdClicked(String adUnitId) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            callback("onAdClicked", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onAdClicked", -1, "msg: " + e.getMessage());
        }
    }

    private void onSdkAdClose(String adUnitId) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            callback("onAdClose ", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onAdClose ", -1, "msg: " + e.getMessage());
        }
    }

    private void onSdkAdDisplayFailed(String adUnitId, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            json.put("message", message);
            callback("onAdDisplayFailed", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onAdDisplayFailed", -1, "msg: " + e.getMessage());
        }
    }

    /**
     * rewardAmount is put as a JSON number, so Unity reads it as a number rather than text, while
     * rewardName stays a string.
     */
    private void onSdkRewardVerify(String adUnitId, int rewardAmount, String rewardName) {
        try {
            JSONObject json = new JSONObject();
            json.put("adUnitId", adUnitId);
            json.put("rewardAmount", rewardAmount);
            json.put("rewardName", rewardName);
            callback("onRewardVerify", 1, json);
        } catch (JSONException e) {
            e.printStackTrace();
            callback("onRewardVerify", -1, "msg: " + e.getMessage());
        }
    }

    /**
     * Stores the Unity target names before calling MIDBaseSDKInit, so any result the SDK reports
     * from this point on already goes to the new object and method. The anonymous listener only
     * hands each SDK event to the matching on* helper, which keeps the JSON building out of the
     * listener itself.
     */
    public void init(String objectName, String functionName, String productId) {
        UNITYOBJECTNAME = objectName;
        UNITYCALLFUNCTIONNAME = functionName;

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKInit(productId, new MIDBaseSDKListener() {
            @Override
            public void MIDBaseSDKExitgameCallBack(int i, String s) {
                onExitGame(i, s);
            }

            @Override
            public void MIDBaseSDKInitCallBack(int i, String s) {
                onInit(i, s);
            }

            @Override
            public void MIDBaseSDKLoginCallBack(int i, String s, MIDGameUserData midGameUserData) {
                onLogin(i, s, midGameUserData);
            }

            @Override
            public void MIDBaseSDKSwitchLoginCallBack(int i, String s, MIDGameUserData midGameUserData) {
                onSwitchLogin(i, s, midGameUserData);
            }

            @Override
            public void MIDBaseSDKLogoutCallBack(int i, String s) {
                onLoginOut(i, s);
            }

            @Override
            public void MIDBaseSDKPayCallBack(int i, String s, String s1) {
                onPay(i, s, s1);
            }
        });
        // The agreement result is reduced to code 1 for accepted and 0 otherwise, with empty data.
        // The JSONObject the SDK passes along is not forwarded.
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSetAgreementListener(new MIDBaseUserAgreementListener() {
            @Override
            public void UserAgreementResult(boolean b, JSONObject jsonObject) {
                callback("userAgree", b ? 1:0, "");
            }
        });

    }

    /**
     * Only opens the SDK login view. The outcome arrives later as a "login" message through the
     * listener registered in init, not as a return value, so init must have run for Unity to hear
     * about it.
     */
    public void login(){
        log("unity call login");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKShowLoginView();
    }

    /**
     * Like login, logout, switchAccount and exitGame return nothing. Their results arrive as
     * "logout", "switchLogin" and "exitGame" messages through the init listener.
     */
    public void logout(){
        log("unity call logout");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKLogout();
    }

    public void switchAccount(){
        log("unity call switchAccount");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKSwitchAccount();
    }

    public void exitGame(){
        log("unity call exitGame");

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKExitGame();
    }

    /**
     * createRole, loginRole and lvUpRole build the same role record and differ only in the send
     * type: register here, then login and change in the next two. All seven values are passed
     * through as strings without any checks.
     */
    public void createRole(String rolename, String roleid, String rolelevel, String viplevel, String serverid, String servername, String unionname){
        log("unity call createRole");

        MIDRoleInfo roleInfo = new MIDRoleInfo();
        roleInfo.setSendtype(MIDRoleInfo.MIDROLE_SENDTYPE_REGISTER);
        roleInfo.setRoleName(rolename);
        roleInfo.setPlayerid(roleid);
        roleInfo.setServerid(serverid);
        roleInfo.setServername(servername);
        roleInfo.setRolelevel(rolelevel);
        roleInfo.setViplevel(viplevel);
        roleInfo.setLaborunion(unionname);

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKRoleInfo(roleInfo);
    }

    public void loginRole(String rolename, String roleid, String rolelevel, String viplevel, String serverid, String servername, String unionname){
        log("unity call loginRole");

        MIDRoleInfo roleInfo = new MIDRoleInfo();

        roleInfo.setSendtype(MIDRoleInfo.MIDROLE_SENDTYPE_LOGIN);
        roleInfo.setRoleName(rolename);
        roleInfo.setPlayerid(roleid);
        roleInfo.setServerid(serverid);
        roleInfo.setServername(servername);
        roleInfo.setRolelevel(rolelevel);
        roleInfo.setViplevel(viplevel);
        roleInfo.setLaborunion(unionname);

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKRoleInfo(roleInfo);
    }

    public void lvUpRole(String rolename, String roleid, String rolelevel, String viplevel, String serverid, String servername, String unionname){
        log("unity call lvUpRole");

        MIDRoleInfo roleInfo = new MIDRoleInfo();
        roleInfo.setSendtype(MIDRoleInfo.MIDROLE_SENDTYPE_CHANGE);
        roleInfo.setRoleName(rolename);
        roleInfo.setPlayerid(roleid);
        roleInfo.setServerid(serverid);
        roleInfo.setServername(servername);
        roleInfo.setRolelevel(rolelevel);
        roleInfo.setViplevel(viplevel);
        roleInfo.setLaborunion(unionname);

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKRoleInfo(roleInfo);
    }

    /**
     * Copies all eleven strings into a product, with type becoming the currency type. Nothing is
     * returned here; the SDK reports the outcome later through the "pay" message.
     */
    public void pay(String productId, String productName, String price, String buyNum, String desc, String type, String currency, String gamedDeliverUrl, String rolelevel, String viplevel, String extension){
        MIDProduct product = new MIDProduct();

        product.setBuyNum(buyNum);
        product.setCurrency(currency);
        product.setCurrencyType(type);
        product.setGamedDeliverUrl(gamedDeliverUrl);
        product.setPrice(price);
        product.setProductDesc(desc);
        product.setProductId(productId);
        product.setProductName(productName);
        product.setRolelevel(rolelevel);
        product.setViplevel(viplevel);

        product.setExtension(extension);
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKPay(product);
    }

    public void setLogs(boolean islog){
        log("unity call setLogs");

        MIDBaseSDK.getInstance(MainActivity.this).setLogs(islog);
    }

    /**
     * Unlike the action methods, this and the other getters return the SDK's value synchronously
     * to the caller.
     */
    public String getServiceId(){
        log("unity call getServiceId");
        return MIDBaseSDK.getInstance(MainActivity.this).getServiceId();
    }

    public String getDeviceGroupId() {

        log("unity call getDeviceGroupId");

        return MIDBaseSDK.getInstance(MainActivity.this).getDeviceGroupId();
    }

    public void sendGameProcessInSelectServer(){
        log("unity call sendGameProcessInSelectServer");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSendGameProcess(3);
    }

    public void sendGameProcessExitSelectServer(){
        log("unity call sendGameProcessExitSelectServer");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSendGameProcess(4);
    }

    public void feedback(){
        log("unity call feedback");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKFeedback();
    }

    /**
     * strMap is JSON object text whose top-level values are all flattened to strings by jsonToMap;
     * for example, {"lv":5,"name":"a"} becomes lv="5" and name="a". A null or empty strMap sends
     * an empty map. Malformed JSON throws before the SDK call, so that event is not sent at all.
     */
    public void analytics(String EventId, String EventName, String strMap) {
        log("unity call analytics");
        try {
            HashMap keyValues = new HashMap<>();
            if(strMap != null && !strMap.isEmpty()) {
                JSONObject info = new JSONObject(strMap);
                // The cast holds because jsonToMap builds a HashMap. If jsonToMap returned another
                // Map type, this line would throw ClassCastException at run time.
                keyValues = (HashMap) jsonToMap(info);
            }
            MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKSendGameInfoLog(EventId, EventName, keyValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showUserCenter() {
        log("unity call showUserCenter");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKShowUserCenter();
    }

    public void openUserAgreement() {
        log("unity call openUserAgreement");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseOpenUserAgreement();
    }

    public void openWebView(String url) {
        log("unity call openWebView");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKOpenWebview(url);
    }

    /**
     * Goes through the SDK's general channel-extension entry point with a fixed action string,
     * rather than through a dedicated method.
     */
    public void openGooglePlay() {
        log("unity call openGooglePlay");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKChannelExtend("transferToGooglePlay");
    }

    public void openGameNotice() {
        log("unity call openGameNotice");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseOpenLoginNotice();
    }

    /**
     * This and the next three checks return the SDK's flag synchronously. Unity can use them to
     * decide whether to offer logout, account switching, the user center or feedback before
     * calling the matching method.
     */
    public boolean isLogoutEnable() {
        log("unity call isLogoutEnable");
        return MIDBaseSDK.getInstance(MainActivity.this).isLogoutEnable();
    }

    public boolean isSwitchAccountEnable() {
        log("unity call isSwitchAccountEnable");
        return MIDBaseSDK.getInstance(MainActivity.this).isSwitchAccountEnable();
    }

    public boolean isUserCenterEnable() {
        log("unity call isUserCenterEnable");
        return MIDBaseSDK.getInstance(MainActivity.this).isUserCenterEnable();
    }

    public boolean isFeedbackEnable() {
        log("unity call isFeedbackEnable");
        return MIDBaseSDK.getInstance(MainActivity.this).isFeedbackEnable();
    }

    /**
     * The SDK may return null. Both cases are logged, and the value is returned unchanged, so the
     * Unity side receives null as is.
     */
    public String getClientIP() {
        String ip = MIDBaseSDK.getInstance(MainActivity.this).MIDBaseGetClientIP();
        if (ip != null) {
            log("unity call getClientIP:" + ip);
        }else {
            log("unity call getClientIP nil");
        }

        return ip;

    }

    /**
     * The result arrives asynchronously as a "getcdn" message. Success sends code 0 with the
     * domainList value as a string. A missing domainList key throws and sends -1 with "error". An
     * SDK failure forwards its own code with "fail".
     */
    public void getCDNPath() {
        log("unity call getCDNPath");

        MIDBaseUpdatePCDNPathListener listener = new MIDBaseUpdatePCDNPathListener() {
            @Override
            public void getPathSuccess(JSONObject jsonObject) {
                String domainList = null;
                try {
                    domainList = jsonObject.getString("domainList");

                    callback("getcdn", 0, domainList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback("getcdn", -1, "error");
                }
            }

            @Override
            public void getPathFail(int i) {
                callback("getcdn", i, "fail");
            }
        };

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKgetUpdateCDNPath(listener);

    }

    /**
     * Works like analytics but builds a String-to-String map through jsonToMapStr. Malformed
     * strMap JSON is caught, so the questionnaire is never opened for that call.
     */
    public void openQuestion(String url, String lid, String lvno, String strMap) {
        log("unity call openQuestion");

        try {
            HashMap<String, String> keyValues = new HashMap<String, String>();
            if(strMap != null && !strMap.isEmpty()) {
                JSONObject info = new JSONObject(strMap);
                keyValues = (HashMap<String, String>) jsonToMapStr(info);
            }
            MIDBaseSDK.getInstance(MainActivity.this).MIDBaseOpenQuestionnaire(url, lid, lvno, keyValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Success always reports code 1 with a fixed message and leaves out the two strings the SDK
     * passes. Failure forwards the SDK's code and message unchanged, so Unity tells the two cases
     * apart by code.
     */
    public void giftCodeExchange(String code, String uid, String sid) {
        log("unity call giftCodeExchange");

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKGiftCodeExchange(code, uid, sid, new MIDBaseGiftCodeListener() {
            @Override
            public void GiftCodeSuccess(String s, String s1) {
                callback("giftCode", 1, "兑换成功");
            }

            @Override
            public void GiftCodeFail(int i, String s) {
                callback("giftCode", i, s);
            }
        });

    }

    /**
     * The parameter named log does not hide the static log method: Java keeps variable and method
     * names apart, so log(...) still calls the method.
     */
    public void sendLogWithFile(String errorType, String log) {
        log("unity call sendLogWithFile");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSendLogWithFile(errorType, log);
    }

    /**
     * Sends the event type with a new, empty parameter map.
     */
    public void sendAnalyticsInfoLog(String eventType, String eventId) {
        log("unity call SendAnalyticsInfoLog");

        HashMap<String, Object> keyValues = new HashMap<String, Object>();
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseSDKSendAnalyticsInfoLog(eventType, keyValues);
    }

    /**
     * Writes to the data-collector singleton instead of MIDBaseSDK. Its getInstance takes no
     * activity, so this call does not depend on the activity's context.
     */
    public void setGameResVersion(String strVersion) {
        log("unity call setGameResVersion");
        MIDBaseDataCollector.getInstance().getGameInfo().setGameResVersion(strVersion);
    }

    public void localPush(long notificationID, String title, String content, String time, String pushChannelID, String pushChannelName, long broadcastTime) {
        log("unity call localPush");

        MIDPushLocalData midPushLocalData = new MIDPushLocalData();
        midPushLocalData.setNotificationId(notificationID);
        midPushLocalData.setTitle(title);
        midPushLocalData.setContent(content);
        midPushLocalData.setSubtext(time);
        midPushLocalData.setAutocancel(true);  //点击后本地推送是否消失
        midPushLocalData.setPushChannelID(pushChannelID);
        midPushLocalData.setPushChannelName(pushChannelName);
        // 客户端传的是从当前时间开始多少毫秒后开始推送
        // 而这里需要的是要广播的时间戳
        long timeNow = System.currentTimeMillis();
        // For example, with the clock at 1,000,000 ms and broadcastTime 60,000, the notification
        // is scheduled for 1,060,000, one minute later. A delay of 0 schedules it for the current
        // time.
        midPushLocalData.setBroadcastTime(timeNow + broadcastTime);
        MIDBaseSDK.getInstance(MainActivity.this).MIDPushAddLocalNotification(midPushLocalData);
    }

    /**
     * The SDK takes a list of labels, so each call wraps its single label in a one-element list
     * and reports just that label.
     */
    public void setPushLabel(String labelcode, String labelName, String labelValue){
        log("unity call setPushLabel");

        MIDPushUserLabel userLabel = new MIDPushUserLabel();
        userLabel.labelCode = labelcode;
        userLabel.labelName = labelName;
        userLabel.labelValue = labelValue;

        ArrayList<MIDPushUserLabel> mPushUserLabelList = new ArrayList<>();
        mPushUserLabelList.add(userLabel);
        MIDBaseSDK.getInstance(MainActivity.this).MIDBasePushReportLabel(mPushUserLabelList);
    }

    /**
     * removeLocalNotification and removeLocalPush both take a push channel ID but call different
     * SDK methods. The two remove-all methods follow the same split.
     */
    public void removeLocalNotification(String pushChannelID) {
        log("unity call removeLocalNotification");
        MIDBaseSDK.getInstance(MainActivity.this).MIDPushRemoveLocalNotification(pushChannelID);
    }

    public void removeAllLocalNotification(){
        log("unity call removeAllLocalNotification");
        MIDBaseSDK.getInstance(MainActivity.this).MIDPushClearAllNotification();
    }

    public void removeLocalPush(String pushChannelID) {
        log("unity call removeLocalPush");
        MIDBaseSDK.getInstance(MainActivity.this).MIDPushRemoveLocalPush(pushChannelID);
    }

    public void removeAllLocalPush() {
        log("unity call removeAllLocalPush");
        MIDBaseSDK.getInstance(MainActivity.this).MIDPushRemoveAllLocalPush();
    }

    public void openForum() {
        log("unity call openForum");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseOpenForum();
    }

    /**
     * Passes para to the SDK's one-argument forum overload; openForum above uses the overload with
     * no arguments.
     */
    public void openForumByParas(String para) {
        log("unity call openForum");
        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseOpenForum(para);
    }

    //Applovin激励广告
    public void initRewardAd() {
        // Until this runs, no ad listener from this class is registered, so loadAd, showAd and
        // loadShowAd produce no messages for Unity. Each listener method only forwards its
        // arguments to the matching onSdk* helper.
        log("unity call initRewardAd");
        MIDAdsApplovinListener listener = new MIDAdsApplovinListener() {
            @Override
            public void onLoadAdError(String s, int i, String s1) {
                   onSdkLoadAdError(s, i, s1);
            }

            @Override
            public void onLoadAdComplete(String s) {
                   onSdkLoadAdComplete(s);
            }

            @Override
            public void onAdShowStart(String s) {
                   onSdkAdShowStart(s);
            }

            @Override
            public void onAdClicked(String s) {
                   onSdkAdClicked(s);
            }

            @Override
            public void onAdClose(String s) {
                   onSdkAdClose(s);
            }

            @Override
            public void onAdDisplayFailed(String s, String s1) {
                   onSdkAdDisplayFailed(s, s1);
            }

            @Override
            public void onRewardVerify(String s, int i, String s1) {
                   onSdkRewardVerify(s, i, s1);
            }
        };

        MIDBaseSDK.getInstance(MainActivity.this).setMIDAdsApplovinListener(listener);
    }

    /**
     * loadAd, showAd and loadShowAd return nothing. Their progress and results come back through
     * the listener set in initRewardAd.
     */
    public void loadAd(String adUnitId) {
        log("unity call loadAd");
        MIDBaseSDK.getInstance(MainActivity.this).MIDLoadRewardedAd(adUnitId);
    }

    public void showAd(String adUnitId) {
        log("unity call showAd");
        MIDBaseSDK.getInstance(MainActivity.this).MIDShowRewardedAd(adUnitId);
    }

    public void loadShowAd(String adUnitId, String placementId) {
        log("unity call loadShowAd");
        MIDBaseSDK.getInstance(MainActivity.this).MIDLoadShowRewardedAd(adUnitId, placementId);
    }

    /**
     * Maps 0 to 9 onto the ten locale constants in the order listed. Any other value, such as 12
     * or -1, falls to default and keeps the initial value, which is LOCALE_English, so the SDK is
     * always given a locale.
     */
    public void swithchLanguage(int value) {
        log("unity call swithchLanguage");

        Locale resetLoc = MIDBaseParam.LOCALE_English;

        switch (value) {
            case 0: resetLoc = MIDBaseParam.LOCALE_English; break;
            case 1: resetLoc = MIDBaseParam.LOCALE_CHINESE; break;
            case 2: resetLoc = MIDBaseParam.LOCALE_TRADITIONAL_CHINESE; break;
            case 3: resetLoc = MIDBaseParam.LOCALE_KO; break;
            case 4: resetLoc = MIDBaseParam.LOCALE_JA; break;
            case 5: resetLoc = MIDBaseParam.LOCALE_FR; break;
            case 6: resetLoc = MIDBaseParam.LOCALE_DE; break;
            case 7: resetLoc = MIDBaseParam.LOCALE_RU; break;
            case 8: resetLoc = MIDBaseParam.LOCALE_TH; break;
            case 9: resetLoc = MIDBaseParam.LOCALE_VI; break;
            default:
                break;

        }

        MIDBaseSDK.getInstance(MainActivity.this).MIDBaseUpdateLocale(resetLoc);
    }

    /**
     * Static, so it can be called without an instance. Every entry point uses it to write a debug
     * line under the tag "ACESDK".
     */
    public static void log(String msg) {
        Log.d("ACESDK", msg);
    }

    /**
     * Flattens only the top level. Each value goes through getString, so numbers and booleans
     * become their text and a nested object or array becomes its JSON text. Key order is lost
     * because the result is a HashMap, and an empty object yields an empty map.
     */
    private Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> keyValues = new HashMap<>();
        Iterator<String> nameItr = jsonObject.keys();
        while(nameItr.hasNext()) {
            String key = nameItr.next();
            keyValues.put(key, jsonObject.getString(key));
        }
        return keyValues;
    }

    /**
     * Same loop as jsonToMap but typed as a String map, because the questionnaire call in
     * openQuestion takes HashMap<String, String>.
     */
    private Map<String, String> jsonToMapStr(JSONObject jsonObject) throws JSONException {
        Map<String, String> keyValues = new HashMap<>();
        Iterator<String> nameItr = jsonObject.keys();
        while(nameItr.hasNext()) {
            String key = nameItr.next();
            keyValues.put(key, jsonObject.getString(key));
        }
        return keyValues;
    }

    /**
     * Returns the same SDK service id as getServiceId; only the log line differs.
     */
    public String GetLocaleId() {
        String sChannelID = MIDBaseSDK.getInstance(MainActivity.this).getServiceId();
        log("渠道ID:" + sChannelID);
        return sChannelID;
    }
}
