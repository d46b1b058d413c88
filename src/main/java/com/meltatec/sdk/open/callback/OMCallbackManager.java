/*
 * Holds one listener per result kind in a single eagerly created instance and relays SDK results
 * to it. Game code fills the slots through the set methods. SDK code calls a notify method, which
 * reads the current slot and hands a lambda to post. post only logs when the slot is empty;
 * otherwise it logs the event and gives the lambda to OMAppExecutors' main-thread executor. The
 * common API login, order, pay and failure results share one slot, and so do the Toutiao order,
 * pay success and pay failure.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.bean.MCommonOrderBean;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.bean.OMUser;

/**
 * Keeps the callbacks the game registered (one of each kind, the last one wins) and tells them
 * the SDK's results, always on the main thread. A result with no callback registered is only
 * logged.
 */
public class OMCallbackManager {

    /**
     * Created when the class loads, so getInstance needs no lazy setup and every caller reaches
     * the same slots.
     */
    private static final OMCallbackManager INSTANCE = new OMCallbackManager();

    /**
     * Each slot holds at most one listener. A set call replaces it, and passing null empties it,
     * after which results of that kind are only logged.
     */
    private OMLoginCallback loginCallback;
    private OMLogoutCallback logoutCallback;
    private OMChangeAccountCallback changeAccountCallback;
    private OMBindAccountCallback bindAccountCallback;
    private OMPayCallback payCallback;
    private MToutiaoLoginCallback toutiaoLoginCallback;
    private OMToutiaoPayCallback toutiaoPayCallback;
    /**
     * Receives all four rewarded-video events from the notifyRewardedVideo methods.
     */
    private MAdCallback adCallback;
    private OMExitGameCallback exitGameCallback;
    private MFunTapLoginCallback funTapLoginCallback;
    /**
     * Shared by the common API login, order created, pay success and failure notifications.
     */
    private MCommonApiCallback commonApiCallback;

    private OMCallbackManager() {
    }

    public static OMCallbackManager getInstance() {
        return INSTANCE;
    }

    //------------------------------------- register ---------------------------------------------//

    public void setLoginCallback(OMLoginCallback callback) {
        loginCallback = callback;
    }

    public void setLogoutCallback(OMLogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setChangeAccountCallback(OMChangeAccountCallback callback) {
        changeAccountCallback = callback;
    }

    public void setBindAccountCallback(OMBindAccountCallback callback) {
        bindAccountCallback = callback;
    }

    public void setPayCallback(OMPayCallback callback) {
        payCallback = callback;
    }

    public void setToutiaoLoginCallback(MToutiaoLoginCallback callback) {
        toutiaoLoginCallback = callback;
    }

    public void setToutiaoPayCallback(OMToutiaoPayCallback callback) {
        toutiaoPayCallback = callback;
    }

    public void setAdCallback(MAdCallback callback) {
        adCallback = callback;
    }

    public void setExitGameCallback(OMExitGameCallback callback) {
        exitGameCallback = callback;
    }

    public void setFunTapLoginCallback(MFunTapLoginCallback callback) {
        funTapLoginCallback = callback;
    }

    public void setCommonApiCallback(MCommonApiCallback callback) {
        commonApiCallback = callback;
    }

    //------------------------------------- dispatch ---------------------------------------------//

    /** Runs the task on the main thread, or logs that nobody listens. */
    private void post(Object callback, String what, Runnable task) {
        // callback is the value the notify method read, so an empty slot is caught here and the
        // task is never handed on. That keeps the lambda's call on that callback from ever running
        // with null.
        if (callback == null) {
            OMLog.log("no callback registered for " + what);
            return;
        }
        OMLog.log("callback: " + what);
        // The listener runs on this executor, not necessarily on the thread that called notify.
        OMAppExecutors.getInstance().mainThread().execute(task);
    }

    /** Login succeeded. */
    public void notifyLoginSuccess(final OMUser user) {
        // Read into a final local so the lambda calls the listener present now. A later
        // setLoginCallback, even with null, does not change which listener this result reaches.
        final OMLoginCallback callback = loginCallback;
        post(callback, "login success", () -> callback.onSuccess(user));
    }

    /** The account was changed. */
    public void notifyChangeAccountSuccess(final OMUser user) {
        final OMChangeAccountCallback callback = changeAccountCallback;
        post(callback, "change account success", () -> callback.onSuccess(user));
    }

    /** An account was bound. */
    public void notifyBindAccountSuccess(final OMUser user) {
        final OMBindAccountCallback callback = bindAccountCallback;
        post(callback, "bind account success", () -> callback.onSuccess(user));
    }

    /** Logged out. */
    public void notifyLogoutSuccess() {
        final OMLogoutCallback callback = logoutCallback;
        post(callback, "logout success", () -> callback.onSuccess());
    }

    /** Payment succeeded. */
    public void notifyPaySuccess(final OMPayResult result) {
        final OMPayCallback callback = payCallback;
        post(callback, "pay success", () -> callback.onSuccess(result));
    }

    /** Payment failed. */
    public void notifyPayFail(final String msg) {
        final OMPayCallback callback = payCallback;
        // The failure text is built into the log line, so it is logged whether or not a pay
        // listener is set.
        post(callback, "pay fail: " + msg, () -> callback.onFail(msg));
    }

    /** Toutiao login succeeded. */
    public void notifyToutiaoLoginSuccess(final OMUser user) {
        final MToutiaoLoginCallback callback = toutiaoLoginCallback;
        post(callback, "toutiao login success", () -> callback.onSuccess(user));
    }

    /** Toutiao login failed. */
    public void notifyToutiaoLoginFail(final int code, final String msg) {
        final MToutiaoLoginCallback callback = toutiaoLoginCallback;
        // Code and message are logged together. For example, code 500 with msg "timeout" with no
        // listener logs "no callback registered for toutiao login fail: 500 timeout".
        post(callback, "toutiao login fail: " + code + " " + msg, () -> callback.onFail(code, msg));
    }

    /** Toutiao order created. */
    public void notifyToutiaoOrderCreated(final MToutiaoOrderBean order) {
        final OMToutiaoPayCallback callback = toutiaoPayCallback;
        // The order and the later verify result both go through toutiaoPayCallback. If the slot is
        // replaced between the two, the verify result reaches the new listener.
        post(callback, "toutiao order created", () -> callback.onOrderCreated(order));
    }

    /** Toutiao payment verified. */
    public void notifyToutiaoPaySuccess(final OMPayResult result) {
        final OMToutiaoPayCallback callback = toutiaoPayCallback;
        post(callback, "toutiao pay success", () -> callback.onSuccess(result));
    }

    /** Toutiao pay failed. */
    public void notifyToutiaoPayFail(final int code, final String msg) {
        final OMToutiaoPayCallback callback = toutiaoPayCallback;
        post(callback, "toutiao pay fail: " + code + " " + msg, () -> callback.onFail(code, msg));
    }

    /** FunTap login succeeded. */
    public void notifyFunTapLoginSuccess(final OMUser user) {
        final MFunTapLoginCallback callback = funTapLoginCallback;
        post(callback, "funtap login success", () -> callback.onSuccess(user));
    }

    /** FunTap login failed. */
    public void notifyFunTapLoginFail(final int code, final String msg) {
        final MFunTapLoginCallback callback = funTapLoginCallback;
        post(callback, "funtap login fail: " + code + " " + msg, () -> callback.onFail(code, msg));
    }

    /** Common API login succeeded; extra is the string the game passed in. */
    public void notifyCommonApiLoginSuccess(final OMUser user, final String extra) {
        final MCommonApiCallback callback = commonApiCallback;
        // extra is handed on untouched, next to the user.
        post(callback, "common api login success", () -> callback.onLoginSuccess(user, extra));
    }

    /** Common API order created. */
    public void notifyCommonApiOrderCreated(final MCommonOrderBean order) {
        final MCommonApiCallback callback = commonApiCallback;
        post(callback, "common api order created", () -> callback.onOrderCreated(order));
    }

    /** Common API payment verified. */
    public void notifyCommonApiPaySuccess(final OMPayResult result) {
        final MCommonApiCallback callback = commonApiCallback;
        post(callback, "common api pay success", () -> callback.onPaySuccess(result));
    }

    /** Common API login or pay failed. */
    public void notifyCommonApiFail(final int code, final String msg) {
        final MCommonApiCallback callback = commonApiCallback;
        // Login and pay failures take this same path. Nothing here marks which of the two failed,
        // so any difference lies in code or msg.
        post(callback, "common api fail: " + code + " " + msg, () -> callback.onFail(code, msg));
    }

    /** The game is asked to exit. */
    public void notifyExitGame() {
        final OMExitGameCallback callback = exitGameCallback;
        post(callback, "exit game", () -> callback.onExit());
    }

    /** A rewarded video was shown. */
    public void notifyRewardedVideoShow(final String videoId, final String placementId) {
        final MAdCallback callback = adCallback;
        post(callback, "rewarded video show", () -> callback.onRewardedVideoShow(videoId, placementId));
    }

    /** A rewarded video was clicked. */
    public void notifyRewardedVideoClick(final String videoId, final String placementId) {
        final MAdCallback callback = adCallback;
        post(callback, "rewarded video click", () -> callback.onRewardedVideoClick(videoId, placementId));
    }

    /** A rewarded video earned its reward. */
    public void notifyRewardedVideoEarnedReward(final String videoId, final int num, final String msg, final String placementId) {
        final MAdCallback callback = adCallback;
        // num and msg are passed on as received with the ids; the log line does not include them.
        post(callback, "rewarded video reward", () -> callback.onRewardedVideoEarnedReward(videoId, num, msg, placementId));
    }

    /** A rewarded video failed. */
    public void notifyRewardedVideoFail(final String error) {
        final MAdCallback callback = adCallback;
        // error is the only argument passed on, and it is also appended to the log text.
        post(callback, "rewarded video fail: " + error, () -> callback.onRewardedVideoFail(error));
    }
}
