/*
 * Sends a web page's request through MIDHttpBase, turning a JSON object into extra headers and
 * leaving the body and reply untransformed. The reply text, or null on failure, is then forwarded
 * to the supplied callback.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDWebPageNet extends MIDHttpBase {
    private WebPageNet_Net_callback mWebPageNet_Net_callback;
    public MIDWebPageNet(Context context, WebPageNet_Net_callback WebPageNet_Net_callback) {
        super(context);
        mWebPageNet_Net_callback = WebPageNet_Net_callback;
    }
    @Override
    protected boolean Response(String result) {
        Logs.i("MIDBaseSDKLog", "Response 1");
        // With no callback the result is dropped, and true is returned either way.
        if (mWebPageNet_Net_callback != null){
            mWebPageNet_Net_callback.Response(result);
        }
        return true;
    }

    private JSONObject haderJson;
    private String netMethod;
    public void startTask(String url, String requestmethod, String message, JSONObject hader)
    {
        Logs.i("MIDBaseSDKLog", " MIDWebPageNet"+ "  startTask url ：" + url+ " method:" + requestmethod);

        haderJson = hader;
        netMethod = requestmethod;

        HashMap<String,String> mapString = null;
        if(hader != null){
            mapString = new HashMap<String, String>();
            //获取所有的Key
            Iterator iterator = haderJson.keys();
            while(iterator.hasNext()){
                try {
                    // A key whose value getString cannot read is skipped, and the loop moves on to
                    // the next key.
                    String key = (String) iterator.next();
                    String value = haderJson.getString(key);
                    mapString.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // With isDesData false, message is sent as is and the reply reaches Response without the
        // reverse transform.
        super.startTask(url,message,false, true, mapString);
    }
    public interface WebPageNet_Net_callback{
        void Response(String str);
    }
}
