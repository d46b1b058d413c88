/*
 * Runs the FunTap login, which sends the game's token to the server and, on success, follows the
 * same steps as the common-API login before calling the game's success callback. Both failure
 * paths, empty token and server error, go through one private onFail.
 */
package com.meltatec.sdk.helper;

import android.text.TextUtils;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;

/**
 * FunTap login without a screen: the game's FunTap token is exchanged for an SDK user, and the
 * result goes to the registered MFunTapLoginCallback.
 */
public class FunTapLoginHelper {

    /**
     * Sent as the login type to the server and used as the source in the login analytics events.
     */
    private static final String LOGIN_TYPE = "fun_tap";

    public static void login(String token) {
        OMLog.log("start funtap login");
        // A null or empty token fails with code 400 and sends no request.
        if (TextUtils.isEmpty(token)) {
            onFail(400, "token is empty");
            return;
        }
        OMDataManager.getInstance().loginByThrid(OMSdkState.getInstance().getRealName(), OMSdkState.getInstance().getIdCard(), token, LOGIN_TYPE,
                new OMHttpResponseCallback<OMUserBean>() {
                    @Override
                    public void onSuccess(OMUserBean user) {
                        OMLog.log("funtap login success id:" + user.getUser_id());
                        // The user is stored before the push-token upload, the worker start and
                        // the game's callback, so each of these sees the logged-in user.
                        OMSdkState.getInstance().setUser(user);
                        OMAnalyticsHelper.logByLoginSuccess(LOGIN_TYPE, "success", user.isRegister());
                        LoginReportHelper.uploadPushToken();
                        com.meltatec.sdk.work.LogUploadWorker.getInstance().start(Utils.getApp());
                        OMSdkState.getInstance().setVerifyBeforeLogin(false);
                        OMCallbackManager.getInstance().notifyFunTapLoginSuccess(BeanConvertHelper.toOMUser(user));
                        // The immediate upload runs only after the game has its success callback.
                        com.meltatec.sdk.work.LogUploadWorker.getInstance().uploadNow();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The call is qualified because an unqualified onFail here would resolve
                        // to this callback's own onFail and call itself without end.
                        FunTapLoginHelper.onFail(code, msg);
                    }
                });
    }

    /**
     * Logs the failure, clears the login flag in OMSdkState and then tells the game, in that
     * order.
     */
    private static void onFail(int code, String msg) {
        OMLog.log("funtap login fail: " + code + " " + msg);
        OMAnalyticsHelper.logByLoginFail(LOGIN_TYPE, "failure", code, msg);
        OMSdkState.getInstance().setLogin(false);
        OMCallbackManager.getInstance().notifyFunTapLoginFail(code, msg);
    }
}
