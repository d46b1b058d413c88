/*
 * Fetches a questionnaire link from the server, then either hands it to a listener or opens it.
 * openQuestion and getQuestion store the question id, role levels and custom params in fields.
 * getQuestionUrl reads those fields to build a JSON body and posts it with startTask to the
 * user-centre URL plus a fixed path. The overridden Response parses the reply: with a listener it
 * reports the link or a -1 failure, and without one it opens the link itself. All of this state
 * lives in fields, so a second call made before the reply arrives overwrites the first call's
 * listener and parameters.
 */
package com.velnedor.sdk.base.question;

import android.content.Intent;
import android.net.Uri;

import com.velnedor.sdk.base.Listener.MIDBaseQuestionnaireUrlListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request at a time, because the reply handler reads the listener left by
 * the last openQuestion or getQuestion call.
 */
public class MIDBaseQuestion extends MIDHttpBase {

    /**
     * 问卷調查
     */
    private String questionID;
    /**
     * Sent as level and vipLevel, and only when role info is present in the collector.
     */
    private String roleLv;
    private String roleVipLv;
    /**
     * Each entry becomes a {"key","value"} object in the customParams array; when null,
     * customParams is left out of the body entirely.
     */
    private HashMap<String, String> map;
    /**
     * Null means Response opens the link through openWebview instead of reporting it.
     */
    private MIDBaseQuestionnaireUrlListener mMIDBaseQuestionnaireUrlListener;


    /**
     * Binds the request to whatever activity the collector holds at construction time.
     */
    public MIDBaseQuestion(){
        super(MIDBaseDataCollector.getInstance().getmActivity());
    }

    /**
     * userId is added only when user info exists, and serverId, roleId, roleName, level and
     * vipLevel only when role info exists, so a guest sends just questionId and pcode. For
     * example, map {"a":"1"} yields "customParams":[{"key":"a","value":"1"}].
     */
    private void getQuestionUrl() {
        // Empty when no user-centre URL is configured; the empty string is passed to startTask as
        // is.
        String QUESTION_URL = getGSCQuestionUrl();
        try {
            JSONObject object = new JSONObject();
            object.put("questionId", questionID);
            object.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
            if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
                object.put("userId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
            }
            if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
                object.put("serverId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid()));
                object.put("roleId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                object.put("roleName", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
                object.put("level", MIDSDKUtils.getNotNull(roleLv));
                object.put("vipLevel", MIDSDKUtils.getNotNull(roleVipLv));
            }
            if (map != null) {
                JSONArray array = new JSONArray();
                for(Map.Entry<String,String> entry : map.entrySet()){
                    JSONObject object3 = new JSONObject();
                    object3.put("key", entry.getKey());
                    object3.put("value", entry.getValue());
                    array.put(object3);
                }
                object.put("customParams", array);
            }

            Logs.i("MIDBaseSDKLog",  "  jStr:" + object);
            encryptType = "encryptv1,logged";
            startTask(QUESTION_URL,object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            MIDLoading.stop_Loading();
            if (mMIDBaseQuestionnaireUrlListener != null) {
                mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
            }
        }
    }


    /**
     * Shows the localized loading dialog and clears any earlier listener, so a successful reply is
     * opened by the SDK rather than reported to a caller.
     */
    public void openQuestion(String id, String roleLv, String roleVipLv, HashMap<String, String> map) {
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        this.questionID = id;
        this.roleLv = roleLv;
        this.roleVipLv = roleVipLv;
        this.map = map;
        mMIDBaseQuestionnaireUrlListener = null;
        getQuestionUrl();
    }

    /**
     * Shows no loading dialog; the link goes to callback instead of being opened, and callback may
     * be null, which makes this behave like openQuestion without the dialog.
     */
    public void getQuestion(String id, String roleLv, String roleVipLv, HashMap<String, String> map,
                            MIDBaseQuestionnaireUrlListener callback) {
        this.questionID = id;
        this.roleLv = roleLv;
        this.roleVipLv = roleVipLv;
        this.map = map;
        mMIDBaseQuestionnaireUrlListener = callback;
        getQuestionUrl();
    }


    /**
     * An empty url is only logged. An empty opentype or "0" opens an in-SDK web view dialog,
     * fullscreen in landscape and with the status bar in portrait. Any other value, for example
     * "1", hands the link to the system with an ACTION_VIEW intent from the current activity.
     */
    private void openWebview(String url, String opentype) {
        if (MIDSDKUtils.isEmpty(url)) {
            Logs.fi("MIDBaseSDKLog", " 获取到的问卷调查地址为null ");
            return;
        }

        if (MIDSDKUtils.isEmpty(opentype) || "0".equals(opentype)) {
            //SDK内打开
            if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())) {
                MIDSpecifyingWebView webview = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
                webview.setShowTitle(true);
                webview.show_webview(url);
            } else {
                MIDSpecifyingWebView webview = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),
                        android.R.style.Theme_Translucent_NoTitleBar, true);
                webview.setShowTitle(true);
                webview.show_webview(url);
            }


        } else {
            //SDK外打开
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            MIDBaseDataCollector.getInstance().getmActivity().startActivity(it);
        }

    }


    /**
     * Success requires status equal to the string "1" and a data object containing link; opentype
     * defaults to "0". For example, {"status":"1","data":{"link":"u","opentype":"1"}} with no
     * listener opens u externally. Every path returns false.
     */
    @Override
    protected boolean Response(String result) {
        try {
            MIDLoading.stop_Loading_now();
            Logs.i("MIDBaseSDKLog", " onPostExecute result:" + result);
            if (!MIDSDKUtils.isEmpty(result)) {
                JSONObject jobj = new JSONObject(result);
                if (jobj.has("status") && "1".equals(jobj.getString("status"))) {
                    JSONObject dataobj = jobj.getJSONObject("data");
                    // getJSONObject throws when data is missing or not an object, so such a reply
                    // ends in the catch block below rather than in this else branch.
                    if (dataobj != null && dataobj.has("link")) {
                        //返回地址成功
                        String link = dataobj.getString("link");
                        String opentype = "0";
                        if (dataobj.has("opentype")) {
                            opentype = dataobj.getString("opentype");
                        }

                        if (mMIDBaseQuestionnaireUrlListener != null) {
                            mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlSuccess(link);
                        } else {
                            openWebview(link, opentype);
                        }
                    } else {
                        //返回地址失败
                        if (mMIDBaseQuestionnaireUrlListener != null) {
                            mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
                        }
                    }
                } else {
                    Logs.fi("MIDBaseSDKLog", " 获取问卷调查地址失败 ");
                    if (mMIDBaseQuestionnaireUrlListener != null) {
                        mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
                    }
                }
            } else {
                MIDLoading.stop_Loading();
                if (mMIDBaseQuestionnaireUrlListener != null) {
                    mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
                }
            }
        } catch (Exception e) {
            // Malformed JSON and any exception thrown by openWebview are both reported to a
            // listener as code -1.
            e.printStackTrace();
            if (mMIDBaseQuestionnaireUrlListener != null) {
                mMIDBaseQuestionnaireUrlListener.QuestionnaireUrlFail(-1, "");
            }
        }
        return false;
    }

    /**
     * Appends the fixed survey path to the user-centre base URL from the init data, and returns an
     * empty string when that base is empty.
     */
    private String getGSCQuestionUrl(){
        String QUESTION_URL = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();

        // 无此接口地址
        if (MIDSDKUtils.isEmpty(QUESTION_URL)) {
            return "";
        }
        Logs.i("MIDBaseSDKLog",  "service QUESTION_URL =" + QUESTION_URL + "/api/v2/sdk/order/survey/get/link");
        QUESTION_URL = QUESTION_URL + "/api/v2/sdk/order/survey/get/link";
        return QUESTION_URL;
    }
}
