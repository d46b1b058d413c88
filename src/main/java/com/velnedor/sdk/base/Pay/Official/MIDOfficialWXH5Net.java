/*
 * Gets a WeChat deeplink for an H5 payment. It fetches the payment page, then relays that page to
 * the billing server. GetWeichatH5Deeplink checks the page URL and sets the inherited Url and
 * encryptType. GetData then sends an OkHttp GET with a Referer and an optional User-Agent header.
 * The page body and headers are URL-encoded into JSON with the order id and sent through startTask
 * on the main looper. The billing reply comes back in Response, which passes any non-empty text to
 * Success. Network errors, read errors and an empty reply go to Fail with 106. A missing URL goes
 * to Fail with 100.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.net.MIDOkHttp;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialWXH5Net  extends MIDHttpBase {
    protected Pay_WXpayH5_Net_callback mCallback;
    protected Context mContext;
    protected String wechatUrl;
    protected String message;
    public MIDOfficialWXH5Net(Context context, Pay_WXpayH5_Net_callback mCallback) {
        super(context);
        this.mCallback = mCallback;
        mContext = context;
    }

    /**
     * Reports failure 100 itself, so a caller only needs to return when this gives false.
     */
    protected boolean IsUrl() {
        if (wechatUrl != null && wechatUrl != "") {
            return true;
        }
        mCallback.Fail(100, MIDRhelperUtil.getString(mContext,"midbase_tip_payurlerror"));
        return false;
    }

    public void GetWeichatH5Deeplink(String wechatUrl,String Orderid, String Referer) {
        this.wechatUrl = wechatUrl;
        if (!IsUrl()) {
            return;
        }
        Logs.i("MIDBaseSDKLog",  " GetWeichatH5Deeplink  Referer = " + Referer);
        // Url and encryptType are MIDHttpBase fields that startTask later uses. The path is
        // appended to the billing URL from the net init data.
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/weixin/deeplink";
        Logs.i("MIDBaseSDKLog",  " wechat this.Url = " + Url);
        encryptType = "unencrypted,logged";
        GetData(Orderid,Referer);
    }

    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog",  " Pay_WXpayH5_Net Response  data = " + data);
        if (data != null && data.length() > 0) {
            this.mCallback.Success(data);
            return true;
        } else {
            this.mCallback.Fail(106, MIDRhelperUtil.getString(mContext,"midbase_tip_prasecharginfoerror"));
            return false;
        }
    }


    private String GetData(String Orderid, String Referer) {

        try {
            new MIDHttpGoHttp(mContext);
            HashMap<String, String> headers = new HashMap<String, String>();
            // Referer always comes from the caller's value. User-Agent is added only when the
            // collected phone info holds a non-empty "p_info_ua".
            headers.put("Content-Type", "text/plain");
            String UA = (String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_ua");
            if (!MIDSDKUtils.isEmpty(UA)) {
                headers.put("User-Agent", UA);
            }
            headers.put("Referer", Referer);
            // The GET goes to the WeChat page URL, not to the billing Url.
            Request request = new Request.Builder().url(wechatUrl).headers(Headers.of(headers)).get().build();
            // enqueue returns at once and its callbacks run on OkHttp's thread, so GetData
            // finishes before any result arrives.
            MIDOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mCallback.Fail(106, MIDRhelperUtil.getString(mContext,"midbase_tip_prasecharginfoerror"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String body;
                    try {
                        // The body is read inside its own try, so a read error reports 106 instead
                        // of escaping onResponse.
                        body = response.body().string();
                    } catch (IOException e) {
                        mCallback.Fail(106, MIDRhelperUtil.getString(mContext,"midbase_tip_prasecharginfoerror"));
                        return;
                    }

                    final String headers = response.headers().toString();

                    Logs.i("MIDBaseSDKLog",  "---body onResponse" + body);
                    Logs.i("MIDBaseSDKLog",  "---headers onResponse" + headers);
                    // The billing request is started from the main looper, not from the OkHttp
                    // callback thread.
                    MIDBaseDataCollector.getInstance().getThreadMainLooper().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("orderId", Orderid);
                                // Form-style UTF-8 encoding turns spaces into '+' and reserved
                                // characters into %XX escapes. For example, "a b&c" becomes
                                // "a+b%26c".
                                jsonObject.put("pageBodySource", URLEncoder.encode(body, "UTF-8"));
                                jsonObject.put("pageHeaderSource", URLEncoder.encode(headers, "UTF-8"));

                                startTask(Url, jsonObject.toString(), false, true);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }

    /**
     * Fail gets a numeric code and a localized message. Success gets the raw reply text.
     */
    public interface Pay_WXpayH5_Net_callback {
        public void Fail(int FailID, String Msg);

        public void Success(String Msg);
    }
}
