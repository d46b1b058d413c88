/*
 * Setup and run contract for one HTTP request: the setters fill in URL, body, timeouts, method,
 * headers and listener, then execute performs it.
 */
package com.velnedor.sdk.utils.net;

import java.util.HashMap;

public interface MIDIHttpRequest {

    /**
     *  设置url 地址
     */
    public void setUrl(String url);

    /**
     *  传入要请求的数据
     */
    public void setData(byte data[]);

    /**
     * 设置超时时间
     */
    public void setTimeOut(int connectTime);

    /**
     * 设置获取数据的时间
     */
    public void setReqTime(int reqTime);

    /**
     *  设置请求类型  POST  GET  PUT
     */
    public void setRequestMethod(String reqMethod);

    /**
     * 设置回调监听
     */
    void setListener(MIDICallBackListener mCallBackListener);

    /**
     * 设置头信息
     */
    void setHeader(HashMap<String,String> hreaderMap);

    /**
     * retryCount comes from the caller; MIDHttpRequest uses it only to choose how timeout codes
     * end.
     */
    void execute(int retryCount);


}
