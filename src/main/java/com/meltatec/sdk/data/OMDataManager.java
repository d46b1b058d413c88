package com.meltatec.sdk.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meltatec.omgbase.channel.AppChannel;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.http.StatusCode;
import com.meltatec.omgbase.http.callback.BaseCallback;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.AppUtils;
import com.meltatec.omgbase.utils.DeviceUtils;
import com.meltatec.sdk.bean.MSubmitQuestionBean;
import com.meltatec.sdk.bean.OMBindStatusBean;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMFaqListBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMMyQuestionListBean;
import com.meltatec.sdk.bean.OMOpenPayBean;
import com.meltatec.sdk.bean.OMPayItemBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMQuestionInfoListBean;
import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.contants.OMConstants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The SDK's requests to its server, the settings' sdkHost: accounts, pay and customer support.
 * Each request is a POST of a JSON body (multipart when an image goes along) holding the common
 * parameters (app, game, channel and device values) and its own; the headers carry the stored
 * user's token (user-token), the settings' sdkToken (http-token) and the platform. Every answer is
 * the envelope {code, msg, data}: code SUCCESS gives onSuccess with data read as the callback's
 * type, or with the whole envelope where the callback takes an envelope bean (OMCommonBean and its
 * subclasses); any other code gives onFail(code, msg), and transport errors onFail with the HTTP
 * status or StatusCode.Unknown. Callbacks run on the main thread.
 */
public class OMDataManager {

    /** The envelope code of a request that succeeded. */
    public static final int SUCCESS = 1;
    /** Value of the platform header and parameter. */
    public static final String PLATFORM = "android";

    // account
    public static final String PATH_SYSTEM_CONFIG = "account/system_config";
    public static final String PATH_LOGIN_TOKEN = "account/login/token";
    public static final String PATH_LOGIN_VISITOR = "account/login/visitor";
    public static final String PATH_LOGIN_THIRD = "account/login/third";
    public static final String PATH_LOGIN_EMAIL = "account/login/email";
    public static final String PATH_REGISTER_EMAIL = "account/register/email";
    public static final String PATH_FIND_PASSWORD = "account/password/find";
    public static final String PATH_MODIFY_PASSWORD = "account/password/modify";
    public static final String PATH_LOGIN_INVITE_CODE = "account/login/invite_code";
    public static final String PATH_PHONE_CODE = "account/phone/send_code";
    public static final String PATH_LOGIN_PHONE = "account/login/phone";
    public static final String PATH_LOGIN_TOUTIAO = "account/login/toutiao";
    public static final String PATH_REAL_NAME_VERIFY = "account/real_name/verify";
    public static final String PATH_REAL_NAME_CHECK = "account/real_name/check";
    public static final String PATH_BIND_LIST = "account/bind/list";
    public static final String PATH_BIND = "account/bind";
    public static final String PATH_UNBIND = "account/unbind";
    public static final String PATH_SET_ACCOUNT = "account/visitor/set_account";
    public static final String PATH_ROLE_UPLOAD = "account/role/upload";
    public static final String PATH_PUSH_TOKEN = "account/push_token";
    public static final String PATH_LOG_UPLOAD = "log/upload";
    // pay
    public static final String PATH_PAY_LIST = "pay/list";
    public static final String PATH_CREATE_ORDER = "pay/create_order";
    public static final String PATH_PAY_VERIFY = "pay/verify";
    public static final String PATH_PAY_H5_VERIFY = "pay/h5/verify";
    public static final String PATH_PAY_H5_VERIFY_V2 = "pay/h5/verify_v2";
    public static final String PATH_PAY_RESULT = "pay/result";
    // customer support
    public static final String PATH_FAQ_LIST = "support/faq_list";
    public static final String PATH_MY_QUESTIONS = "support/my_questions";
    public static final String PATH_QUESTION_MESSAGES = "support/question_messages";
    public static final String PATH_SUBMIT_QUESTION = "support/submit_question";
    public static final String PATH_SUBMIT_QUESTION_AGAIN = "support/submit_question_again";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final Object lock = new Object();
    private static OMDataManager instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    public static OMDataManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new OMDataManager();
            }
            return instance;
        }
    }

    private OMDataManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    //----------------------------------------------------------------------------------------//
    // account
    //----------------------------------------------------------------------------------------//

    /**
     * The server's switches. Besides handing the config on, keeps the pay and log switches in
     * the SDK state (H5 pay only, the H5 pay items, log upload).
     */
    public void getSystemConfig(OMHttpResponseCallback<OMSystemConfigBean> callback) {
        post(PATH_SYSTEM_CONFIG, params(), OMSystemConfigBean.class, true, callback);
    }

    /**
     * Logs the stored user in again with its token (user-token header).
     */
    public void loginByToken(OMHttpResponseCallback<OMUserBean> callback) {
        loginByToken(OMSdkState.getInstance().getDeviceId(), callback);
    }

    /**
     * Token login from the given device: the token is the stored user's (user-token header).
     */
    public void loginByToken(String deviceId, OMHttpResponseCallback<OMUserBean> callback) {
        Map<String, Object> params = params();
        params.put("device_id", deviceId);
        post(PATH_LOGIN_TOKEN, params, OMUserBean.class, false, callback);
    }

    /**
     * Visitor account of this device. realName and idCard are the values verified before login
     * (config getRealName()/getIdCard(), may be empty); every login sends them.
     */
    public void loginByVisitor(String realName, String idCard, OMHttpResponseCallback<OMUserBean> callback) {
        post(PATH_LOGIN_VISITOR, loginParams(realName, idCard), OMUserBean.class, false, callback);
    }

    /**
     * Login with another platform's token; type is the platform (gp, fc, tw, ln, wx, vk,
     * hua_wei, ali_phone, device_id with the device id as token, …).
     */
    public void loginByThrid(String realName, String idCard, String token, String type,
                             OMHttpResponseCallback<OMUserBean> callback) {
        Map<String, Object> params = loginParams(realName, idCard);
        params.put("token", token);
        params.put("type", type);
        post(PATH_LOGIN_THIRD, params, OMUserBean.class, false, callback);
    }

    public void loginByEmail(String realName, String idCard, String email, String passwd,
                             OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = loginParams(realName, idCard);
        params.put("email", email);
        params.put("password", passwd);
        post(PATH_LOGIN_EMAIL, params, OMLoginUserBean.class, true, callback);
    }

    public void registerByEmail(String realName, String idCard, String email, String passwd,
                                OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = loginParams(realName, idCard);
        params.put("email", email);
        params.put("password", passwd);
        post(PATH_REGISTER_EMAIL, params, OMLoginUserBean.class, true, callback);
    }

    /**
     * Asks the server to mail a new password to the account of that email.
     */
    public void findPasswd(String email, OMHttpResponseCallback<OMCommonBean> callback) {
        Map<String, Object> params = params();
        params.put("email", email);
        post(PATH_FIND_PASSWORD, params, OMCommonBean.class, true, callback);
    }

    public void loginByInviteCode(String code, OMHttpResponseCallback<OMUserBean> callback) {
        Map<String, Object> params = loginParams(OMSdkState.getInstance().getRealName(), OMSdkState.getInstance().getIdCard());
        params.put("invite_code", code);
        post(PATH_LOGIN_INVITE_CODE, params, OMUserBean.class, false, callback);
    }

    /**
     * Phone login; phoneInfo is the JSON text {phone, code} with the code sent by sendPhoneCode.
     */
    public void loginByPhone(String realName, String idCard, String phoneInfo,
                             OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = loginParams(realName, idCard);
        params.put("phone_info", phoneInfo);
        post(PATH_LOGIN_PHONE, params, OMLoginUserBean.class, true, callback);
    }

    public void sendPhoneCode(String phone, OMHttpResponseCallback<OMCommonBean> callback) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        post(PATH_PHONE_CODE, params, OMCommonBean.class, true, callback);
    }

    /**
     * Toutiao channel login; type tou_tiao or tou_tiao_v3.
     */
    public void loginByToutiao(String token, String type, OMHttpResponseCallback<OMUserBean> callback) {
        Map<String, Object> params = loginParams(OMSdkState.getInstance().getRealName(), OMSdkState.getInstance().getIdCard());
        params.put("token", token);
        params.put("type", type);
        post(PATH_LOGIN_TOUTIAO, params, OMUserBean.class, false, callback);
    }

    /**
     * Real-name verification of the logged-in user.
     */
    public void verifyPerson(String idCard, String realName, OMHttpResponseCallback<OMVerifiedBean> callback) {
        Map<String, Object> params = params();
        params.put("id_card", idCard);
        params.put("real_name", realName);
        post(PATH_REAL_NAME_VERIFY, params, OMVerifiedBean.class, true, callback);
    }

    /**
     * Real-name check before login, for the given device.
     */
    public void verifyPersonInfo(String idCard, String realName, String deviceId,
                                 OMHttpResponseCallback<OMVerifiedBean> callback) {
        Map<String, Object> params = params();
        params.put("id_card", idCard);
        params.put("real_name", realName);
        params.put("device_id", deviceId);
        post(PATH_REAL_NAME_CHECK, params, OMVerifiedBean.class, true, callback);
    }

    public void getBindList(OMHttpResponseCallback<List<OMBindStatusBean>> callback) {
        post(PATH_BIND_LIST, params(), new TypeToken<List<OMBindStatusBean>>() {
        }.getType(), false, callback);
    }

    /**
     * Binds a login way to the user oldUserId: a platform's token, or for phone_code the JSON
     * text {phone, code}.
     */
    public void bindUser(String oldUserId, String token, String type,
                         OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = params();
        params.put("old_user_id", oldUserId);
        params.put("token", token);
        params.put("type", type);
        post(PATH_BIND, params, OMLoginUserBean.class, true, callback);
    }

    public void unBindUser(String type, OMHttpResponseCallback<OMUserBean> callback) {
        Map<String, Object> params = params();
        params.put("type", type);
        post(PATH_UNBIND, params, OMUserBean.class, false, callback);
    }

    /**
     * Gives the visitor userId an email account with a password.
     */
    public void ykSetAccount(String userId, String email, String passwd,
                             OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = params();
        params.put("user_id", userId);
        params.put("email", email);
        params.put("password", passwd);
        post(PATH_SET_ACCOUNT, params, OMLoginUserBean.class, true, callback);
    }

    public void modifyPasswd(String oldPasswd, String newPasswd, OMHttpResponseCallback<OMLoginUserBean> callback) {
        Map<String, Object> params = params();
        params.put("old_password", oldPasswd);
        params.put("new_password", newPasswd);
        post(PATH_MODIFY_PASSWORD, params, OMLoginUserBean.class, true, callback);
    }

    /**
     * Reports the game role. Synchronous: call it off the main thread.
     */
    public void uploadUserInfo(String serverId, String playerId, String playerLevel, String playerVip,
                               String roleName) {
        Map<String, Object> params = params();
        params.put("server_id", serverId);
        params.put("player_id", playerId);
        params.put("player_level", playerLevel);
        params.put("player_vip", playerVip);
        params.put("role_name", roleName);
        Request request = request(PATH_ROLE_UPLOAD, jsonBody(params));
        if (request == null) {
            return;
        }
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            OMLog.http(PATH_ROLE_UPLOAD + " <- " + response.code() + " " + body);
        } catch (IOException e) {
            OMLog.http(PATH_ROLE_UPLOAD + " failed", e);
        }
    }

    /**
     * Reports the push token; the answer is only logged.
     */
    public void uploadPushToken(String token, String platform) {
        Map<String, Object> params = params();
        params.put("push_token", token);
        params.put("push_platform", platform);
        post(PATH_PUSH_TOKEN, params, OMCommonBean.class, true, null);
    }

    /**
     * Uploads kept log lines; the answer is only logged.
     */
    public void uploadLog(String logs) {
        Map<String, Object> params = params();
        params.put("logs", logs);
        post(PATH_LOG_UPLOAD, params, OMCommonBean.class, true, null);
    }

    //----------------------------------------------------------------------------------------//
    // pay
    //----------------------------------------------------------------------------------------//

    public void getPayList(OMHttpResponseCallback<List<OMOpenPayBean.DataBean>> callback) {
        post(PATH_PAY_LIST, params(), new TypeToken<List<OMOpenPayBean.DataBean>>() {
        }.getType(), false, callback);
    }

    public void createOrder(String serverId, String playerId, String productName, String productId,
                            String payType, String amount, String currency, String extend,
                            OMHttpResponseCallback<OMPayOrderBean.DataBean> callback) {
        Map<String, Object> params = params();
        params.put("server_id", serverId);
        params.put("player_id", playerId);
        params.put("product_name", productName);
        params.put("product_id", productId);
        params.put("pay_type", payType);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("extend", extend);
        post(PATH_CREATE_ORDER, params, OMPayOrderBean.DataBean.class, false, callback);
    }

    /**
     * Verifies the order payOrderNo with the pay way's receipt (the channel's transaction id, or
     * the Google purchase JSON {dataSignature, purchaseData}).
     */
    public void payVerify(String payOrderNo, String receipt, OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        payVerify(payOrderNo, receipt, "", "", callback);
    }

    /**
     * Verifies the order payOrderNo with the receipt (Google: {dataSignature, purchaseData};
     * Toutiao: {app_id, pay_order_number}), the price and the currency paid.
     */
    public void payVerify(String payOrderNo, String receipt, String price, String currency,
                          OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        Map<String, Object> params = params();
        params.put("pay_order_number", payOrderNo);
        params.put("receipt", receipt);
        params.put("price", price);
        params.put("currency", currency);
        post(PATH_PAY_VERIFY, params, OMPayResultBean.DataBean.class, false, callback);
    }

    /**
     * State of an order paid on the server's H5 pay page (pay way h5).
     */
    public void payH5Verify(String payOrderNo, OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        Map<String, Object> params = params();
        params.put("pay_order_number", payOrderNo);
        post(PATH_PAY_H5_VERIFY, params, OMPayResultBean.DataBean.class, false, callback);
    }

    /**
     * State of an order paid on an H5 pay page of the web pay screen (h5_wx, h5_zfb).
     */
    public void payH5VerifyV2(String payOrderNo, OMHttpResponseCallback<OMPayResultBean.DataBean> callback) {
        Map<String, Object> params = params();
        params.put("pay_order_number", payOrderNo);
        post(PATH_PAY_H5_VERIFY_V2, params, OMPayResultBean.DataBean.class, false, callback);
    }

    /**
     * Reports how an unfinished payment ended: state 8 cancelled, 9 failed. The answer is only
     * logged.
     */
    public void payResult(String payOrderNo, int state, String msg) {
        Map<String, Object> params = params();
        params.put("pay_order_number", payOrderNo);
        params.put("state", state);
        params.put("msg", msg);
        post(PATH_PAY_RESULT, params, OMCommonBean.class, true, null);
    }

    //----------------------------------------------------------------------------------------//
    // customer support
    //----------------------------------------------------------------------------------------//

    /**
     * The FAQ of a question type (1 game, 2 pay, 3 account).
     */
    public void getQuestionListInfo(int typeId, OMHttpResponseCallback<List<OMFaqListBean.DataBean>> callback) {
        Map<String, Object> params = params();
        params.put("type_id", typeId);
        post(PATH_FAQ_LIST, params, new TypeToken<List<OMFaqListBean.DataBean>>() {
        }.getType(), false, callback);
    }

    public void getMyQuestion(OMHttpResponseCallback<List<OMMyQuestionListBean.DataBean>> callback) {
        post(PATH_MY_QUESTIONS, params(), new TypeToken<List<OMMyQuestionListBean.DataBean>>() {
        }.getType(), false, callback);
    }

    /**
     * The messages of one of the user's questions.
     */
    public void getMyQuestionListInfo(int questionId,
                                      OMHttpResponseCallback<List<OMQuestionInfoListBean.DataBean>> callback) {
        Map<String, Object> params = params();
        params.put("question_id", questionId);
        post(PATH_QUESTION_MESSAGES, params, new TypeToken<List<OMQuestionInfoListBean.DataBean>>() {
        }.getType(), false, callback);
    }

    /**
     * A new question, with an optional image (null for none).
     */
    public void submitQuestion(int type, String email, String message, File image,
                               OMHttpResponseCallback<MSubmitQuestionBean> callback) {
        Map<String, Object> params = params();
        params.put("type", type);
        params.put("email", email);
        params.put("message", message);
        postMultipart(PATH_SUBMIT_QUESTION, params, image, MSubmitQuestionBean.class, callback);
    }

    /**
     * A further message on a question, with an optional image (null for none).
     */
    public void submitQuestionAgain(int questionId, String message, File image,
                                    OMHttpResponseCallback<OMCommonBean> callback) {
        Map<String, Object> params = params();
        params.put("question_id", questionId);
        params.put("message", message);
        postMultipart(PATH_SUBMIT_QUESTION_AGAIN, params, image, OMCommonBean.class, callback);
    }

    //----------------------------------------------------------------------------------------//

    /**
     * The common parameters every request carries.
     */
    private Map<String, Object> params() {
        OMSdkState state = OMSdkState.getInstance();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("app_id", AppConfig.readStringConfig(AppConstants.APP_ID));
        params.put("game_id", AppConfig.readStringConfig(AppConstants.GAME_ID));
        params.put("channel_id", AppChannel.getChannelId());
        params.put("channel_name", AppChannel.getChannelName());
        params.put("platform", PLATFORM);
        params.put("sdk_version", AppUtils.getSdkVersionName());
        params.put("app_version", AppUtils.getAppVersionName());
        params.put("device_id", state.getDeviceId());
        params.put("device_brand", state.getManufacturer());
        params.put("device_model", state.getModel());
        params.put("device_memory", state.getTotalMemory());
        params.put("device_cpu", state.getCpuName());
        params.put("mac_address", state.getMacAddress());
        params.put("os_version", DeviceUtils.getSystemVersionName());
        params.put("language", DeviceUtils.getLanguageId());
        params.put("country", DeviceUtils.getCountry());
        return params;
    }

    private Map<String, Object> loginParams(String realName, String idCard) {
        Map<String, Object> params = params();
        params.put("real_name", realName);
        params.put("id_card", idCard);
        return params;
    }

    private RequestBody jsonBody(Map<String, Object> params) {
        return RequestBody.create(gson.toJson(params), JSON);
    }

    /**
     * The request to sdkHost + path with the SDK's headers, or null when sdkHost is no URL.
     */
    private Request request(String path, RequestBody body) {
        String host = AppConfig.readStringConfig(AppConstants.SDK_HOST);
        HttpUrl url = HttpUrl.parse(host.endsWith("/") ? host + path : host + "/" + path);
        if (url == null) {
            OMLog.error("sdkHost is not a URL: '" + host + "'");
            return null;
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body)
                .header(OMConstants.HEADER_USER_PLATFORM, PLATFORM)
                .header(OMConstants.HEADER_HTTP_TOKEN, AppConfig.readStringConfig(AppConstants.SDK_TOKEN));
        OMUserBean user = OMSdkState.getInstance().getUser();
        if (user != null && user.getUser_token() != null) {
            builder.header(OMConstants.HEADER_USER_TOKEN, user.getUser_token());
        }
        OMLog.http("-> " + url);
        return builder.build();
    }

    private <T> void post(String path, Map<String, Object> params, Type type, boolean envelope,
                          OMHttpResponseCallback<T> callback) {
        send(path, jsonBody(params), type, envelope, callback);
    }

    private <T> void postMultipart(String path, Map<String, Object> params, File image, Type type,
                                   OMHttpResponseCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        if (image != null && image.isFile()) {
            body.addFormDataPart("image", image.getName(), RequestBody.create(image, imageType(image)));
        }
        send(path, body.build(), type, true, callback);
    }

    private <T> void send(String path, RequestBody body, Type type, boolean envelope,
                          OMHttpResponseCallback<T> callback) {
        OMHttpResponseCallback<T> target = callback != null ? callback : new LogCallback<T>(path);
        Request request = request(path, body);
        if (request == null) {
            OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    target.onFail(StatusCode.Unknown.code, "sdkHost is not set");
                }
            });
            return;
        }
        client.newCall(request).enqueue(new EnvelopeCallback<T>(path, type, envelope, target));
    }

    private static MediaType imageType(File image) {
        String name = image.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) {
            return MediaType.get("image/png");
        } else if (name.endsWith(".webp")) {
            return MediaType.get("image/webp");
        } else if (name.endsWith(".gif")) {
            return MediaType.get("image/gif");
        }
        return MediaType.get("image/jpeg");
    }

    /**
     * An envelope read from the body: its code and msg, and on success the value for the callback.
     */
    private static final class Answer<T> {
        final int code;
        final String msg;
        final T value;

        Answer(int code, String msg, T value) {
            this.code = code;
            this.msg = msg;
            this.value = value;
        }
    }

    /**
     * Reads the envelope off the main thread (BaseCallback) and hands it on to the SDK's callback.
     */
    private final class EnvelopeCallback<T> extends BaseCallback<Answer<T>> {
        private final String path;
        private final Type type;
        private final boolean envelope;
        private final OMHttpResponseCallback<T> callback;

        EnvelopeCallback(String path, Type type, boolean envelope, OMHttpResponseCallback<T> callback) {
            this.path = path;
            this.type = type;
            this.envelope = envelope;
            this.callback = callback;
        }

        @Override
        public Answer<T> convert(Call call, Response response) throws IOException, JSONException {
            String body = getResponseStr(response);
            OMLog.http(path + " <- " + body);
            JsonObject object = new JsonParser().parse(body).getAsJsonObject();
            JsonElement code = object.get("code");
            JsonElement msg = object.get("msg");
            int codeValue = code == null || code.isJsonNull() ? StatusCode.Unknown.code : code.getAsInt();
            String msgValue = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            if (codeValue != SUCCESS) {
                return new Answer<>(codeValue, msgValue, null);
            }
            if (PATH_SYSTEM_CONFIG.equals(path)) {
                keepSwitches(object.get("data"));
            }
            T value = gson.fromJson(envelope ? object : object.get("data"), type);
            return new Answer<>(codeValue, msgValue, value);
        }

        @Override
        public void onResponse(Answer<T> answer) {
            if (answer.code == SUCCESS) {
                callback.onSuccess(answer.value);
            } else {
                callback.onFail(answer.code, answer.msg);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            OMLog.http(path + " failed: " + e);
            super.onFailure(call, e);
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onFail(code, msg);
        }
    }

    /**
     * Keeps the pay and log switches of the system config's data in the SDK state.
     */
    private void keepSwitches(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject object = data.getAsJsonObject();
        boolean h5PayOnly = object.has("h5PayStatus") && object.get("h5PayStatus").getAsInt() == 1;
        boolean saveLog = object.has("logStatus") && object.get("logStatus").getAsInt() == 1;
        List<OMPayItemBean> items = null;
        if (object.has("h5PayList") && object.get("h5PayList").isJsonArray()) {
            items = gson.fromJson(object.get("h5PayList"), new TypeToken<List<OMPayItemBean>>() {
            }.getType());
        }
        OMSdkState.getInstance().saveServerSwitches(h5PayOnly, items, saveLog);
    }

    /**
     * For requests whose caller wants no answer: logs it.
     */
    private static final class LogCallback<T> implements OMHttpResponseCallback<T> {
        private final String path;

        LogCallback(String path) {
            this.path = path;
        }

        @Override
        public void onSuccess(T response) {
            OMLog.log(path + " done");
        }

        @Override
        public void onFail(int code, String msg) {
            OMLog.log(path + " failed: " + code + " " + msg);
        }
    }
}
