/*
 * Performs one HttpURLConnection exchange and reports the outcome to a MIDICallBackListener. The
 * setters store URL, body, method, timeouts, headers and listener, and execute reads them all, so
 * they must be set before it runs. A 200 response hands the open input stream to onSuccess, and
 * other codes go to onFailure. The exception is 408 or 504 with retries left, which throws
 * instead. Any exception leaves execute as a RuntimeException, and the connection is disconnected
 * afterwards.
 */
package com.velnedor.sdk.utils.net;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class MIDHttpRequest implements MIDIHttpRequest {

    private HttpURLConnection urlConnection;

    private MIDICallBackListener mCallBackListener;

    private String reqMethod="POST";

    /**
     * reqTime is the read timeout and connectTime the connect timeout, both in milliseconds as
     * HttpURLConnection takes them.
     */
    private int reqTime = 3000;

    private int connectTime = 6000;

    private String url;

    private byte data[];

    private HashMap<String, String> hreaderMap;


    public MIDHttpRequest() {

    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void setTimeOut(int connectTime) {
        this.connectTime = connectTime;
    }

    @Override
    public void setReqTime(int reqTime) {
        this.reqTime = reqTime;
    }

    @Override
    public void setRequestMethod(String reqMethod) {
        this.reqMethod = reqMethod;
    }

    @Override
    public void setListener(MIDICallBackListener mCallBackListener) {
        this.mCallBackListener = mCallBackListener;
    }

    @Override
    public void setHeader(HashMap<String, String> hreaderMap) {
        this.hreaderMap=hreaderMap;
    }

    @Override
    public void execute(int retryCount ){

        Logs.e("MIDBaseSDKLog", " executeexecuteexecuteexecute  >> = ");

        try {

            urlConnection=(HttpURLConnection)new URL(url).openConnection();

            //设置连接超时
            urlConnection.setConnectTimeout(connectTime);
            //是否使用缓存
            urlConnection.setUseCaches(false);
            //是否自动跟随重定向
            urlConnection.setInstanceFollowRedirects(true);
            //设置读取超时
            urlConnection.setReadTimeout(reqTime);

            urlConnection.setDoInput(true);

            // Any method other than GET, compared ignoring case, writes data, so data must be set
            // for POST, PUT and the like.
            boolean hasBody = !"GET".equalsIgnoreCase(reqMethod);

            urlConnection.setDoOutput(hasBody);

            urlConnection.setRequestMethod(reqMethod);

            // Set before the custom headers, so a Content-Type in hreaderMap replaces this one.
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            if (hreaderMap!=null) {

                Iterator<String> it= hreaderMap.keySet().iterator();


                while (it.hasNext()) {

                    String key=it.next();

                    urlConnection.setRequestProperty(key, hreaderMap.get(key));

                }
            }

            urlConnection.connect();

            Logs.e("MIDBaseSDKLog", " urlConnection.connect()  >> " );

            if (hasBody) {

                OutputStream outputStream =urlConnection.getOutputStream();

                BufferedOutputStream out =new BufferedOutputStream(outputStream);

                out.write(data);

                out.flush();


                outputStream.close();
                out.close();
            }

            Logs.e("MIDBaseSDKLog", " urlConnection.getResponseCode()  >> = "+urlConnection.getResponseCode());

            if (urlConnection.getResponseCode()==200){

                InputStream inputStream =urlConnection.getInputStream();

                // The listener reads the stream synchronously, so the disconnect in finally runs
                // only after onSuccess returns.
                mCallBackListener.onSuccess(inputStream);

            }else if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_CLIENT_TIMEOUT //超时
                    ||urlConnection.getResponseCode()==HttpURLConnection.HTTP_GATEWAY_TIMEOUT ) //服务器处理超时
            {

                // A positive retryCount turns a timeout code into an exception instead of
                // onFailure. The catch below rethrows it as a new RuntimeException, so the caller
                // sees the same type as for any other failure.
                if (retryCount>0){

                    throw new RuntimeException(" 超时失败了，重试几次");
                }

                mCallBackListener.onFailure(urlConnection.getResponseCode());

            }else {

                mCallBackListener.onFailure(urlConnection.getResponseCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("失败了");
        } finally {

            urlConnection.disconnect();
        }

    }
}
