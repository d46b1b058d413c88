/*
 * Base for the user-centre account requests: subclasses set Url and message, call IsUrl, then
 * startTask, and override Response, calling this Response first to screen the server reply. The
 * base Response parses the common envelope (errorDesc, status, errorCode). It turns empty or
 * unparsable replies and non-"1" statuses into Fail callbacks. A fixed set of error codes goes to
 * a confirmation dialog that reports Fail only after the user confirms. A true result means status
 * was "1" and the subclass should read its data; false means a failure has been or will be
 * reported.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNet extends MIDHttpBase {
    protected String Url;
    protected Account_Net_callback mCallback;
    protected Context mContext;
    protected String DefineUrl;
    /**
     * Last errorDesc from the server once a reply parses; subclasses preset a fallback text before
     * sending, which Response then overwrites, so a later Fail(-6, message) from a subclass
     * carries the server's text.
     */
    protected String message;
    /**
     * Device id set by the quick-login and random-id subclasses; not read in this class.
     */
    protected String RandomDeviceId;
    //为true时不在此处理登录限制
    protected boolean isWebStart = false;
    protected MIDTip mMIDTip;

    /**
     * DefineUrl is captured once here; if init data is not yet available it stays null and IsUrl
     * retries the lookup later.
     */
    public MIDBaseAccountNet(Context con, Account_Net_callback callback) {
        super(con);
        mCallback = callback;
        mContext = con;
        //获取用户中心的url
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null) {
            DefineUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        }
    }

    /**
     * Checks DefineUrl, not Url. When it is empty, it re-reads the user-centre URL for the next
     * attempt but still returns false and reports Fail(-2) this time, so the caller must just
     * return.
     */
    protected boolean IsUrl() {
        boolean bret = true;
        if (MIDSDKUtils.isEmpty(DefineUrl)) {
            if (MIDBaseDataCollector.getInstance().getNetInitData() != null) {
                DefineUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
            }
            if (mCallback != null) {
                mCallback.Fail(-2, MIDRhelperUtil.getString(mContext, "midbase_net_usercenterurl_error"));
            }
            bret = false;
        }
        return bret;
    }


    @Override
    protected void startTask(String url, String body) {
        super.startTask(url, body);
    }

    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", "Response 1");
        // Null or empty replies skip parsing and end with Fail(-3) and a false result.
        if (data != null && data.length() > 0) {
            try {
                // getString throws when any of the three keys is missing, which lands in the
                // JSONException branch and gives Fail(-6).
                JSONObject jo = new JSONObject(data);
                message = jo.getString("errorDesc");
                String neword = jo.getString("status");
                String errorCode = jo.getString("errorCode");
                //数据正常解析
                if (!isWebStart && ("50121001".equals(errorCode)
                        || "50121002".equals(errorCode)
                        || "50121003".equals(errorCode)
                        || "50121004".equals(errorCode)
                        || "50121005".equals(errorCode)
                        || "50121008".equals(errorCode)
                        || "50121007".equals(errorCode)
                        || "50121012".equals(errorCode))) {
                    // No Fail is sent here; LimitLogin reports it only when the user confirms the
                    // dialog, and returning false tells the subclass to stop.
                    LimitLogin(errorCode, message);
                    return false;
                }
                {
                    if (!"1".equals(neword)) {
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail",
                                "自动登录失败", "自动登录", "自动登录",
                                " 服务端返回失败： " + data);

                        MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);
                        if (mCallback != null) {
                            // If errorCode is not numeric, parseInt throws after the toast and the
                            // generic handler below reports Fail(-6) instead; e.g. status "0" with
                            // errorCode "x" gives a toast and then Fail(-6).
                            mCallback.Fail(Integer.parseInt(errorCode), message);
                        }
                        return false;
                    } else {
                        return true;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail",
                        "自动登录失败", "自动登录", "自动登录",
                        " 服务端返回数据解析失败data： " + data + " JSONException e:" + e.toString());
                if (mCallback != null) {
                    mCallback.Fail(-6, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail",
                        "自动登录失败", "自动登录", "自动登录",
                        "  服务端返回数据解析失败data：" + data + " Exception e:" + e.toString());
                if (mCallback != null) {
                    mCallback.Fail(-6, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
                }
                return false;
            }
        } else {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail",
                    "自动登录失败", "自动登录", "自动登录",
                    " 数据解析失败 返回数据为null ");
            if (mCallback != null) {
                mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            }
        }
        return false;
    }

    // 显示登录限制提示，确认后回调失败
    private void LimitLogin(final String codeode, final String LimitDes) {
        // The dialog is shown on the collector's activity rather than mContext; code 50121007 logs
        // events 5006 and 5007 and every other limit code logs 5010 and 5011, on show and on
        // confirm.
        Logs.i("MIDBaseSDKLog", "LimitLogin codeode: " + codeode + " LimitDes:" + LimitDes);
        try {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail",
                    "自动登录失败", "自动登录", "自动登录",
                    " 登录限制了codeode： " + codeode);
            if ("50121007".equals(codeode)) {
                // 防沉迷限制自动限制的提示-消息
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("detail", " 限制登录code:" + codeode);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                        MIDBaseSDKSendGameInfoLog("5006", "sdkclient_JUVENILE_TIP", map);
            } else {
                // 登录限制的提示-消息
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("detail", " 限制登录code:" + codeode);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                        MIDBaseSDKSendGameInfoLog("5010", "sdkclient_LOGINLIMIT_TIP_START", map);
            }
            mMIDTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),
                    true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), null,
                    LimitDes, new MIDTip.OnTipClickListener() {

                @Override
                public void onClickConfirm() {
                    {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        if ("50121007".equals(codeode)) {
                            // 防沉迷限制自动限制的提示-消息
                            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                                    MIDBaseSDKSendGameInfoLog("5007", "sdkclient_JUVENILE_TIP_CLOSE", map);
                        } else {
                            // 登录限制的提示-消息
                            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                                    MIDBaseSDKSendGameInfoLog("5011", "sdkclient_LOGINLIMIT_TIP_CLOSE", map);
                        }
                    }
                    if (mCallback != null) {
                        // The flag is the limit code, e.g. 50121003, and the text is the message
                        // field, i.e. the errorDesc stored when the reply was parsed.
                        mCallback.Fail(Integer.parseInt(codeode), message);
                    }
                    mMIDTip.cancel();
                }

                @Override
                public void onClickCancel() {
                }
            });
            mMIDTip.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flags seen here: -2 missing URL, -3 empty reply, -6 unparsable reply, 12 local input errors,
     * otherwise the server's numeric errorCode. Success gets the user id and the full reply
     * object, or null data from the random-id request.
     */
    public interface Account_Net_callback {
        void Success(String userID, JSONObject cjData);

        void Fail(int flag, String msg);
    }
}
