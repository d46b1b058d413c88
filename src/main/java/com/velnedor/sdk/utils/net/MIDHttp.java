/*
 * Builds a request, wraps the caller's listener in MIDCallBackListener, bundles both with the URL
 * and body in a MIDHttpTask, and queues it on the shared MIDThreadPoolManage. The first overload
 * uses a default MIDHttpRequest; the second uses one the caller configured.
 */
package com.velnedor.sdk.utils.net;

/**
 * http 访问工具类 ，必须包含 必要的请求地址
 */
public class MIDHttp {


    public static void sendJsonRequest(String url, String data,MIDResponseDataListener mResponseDataListener) {

        MIDHttpRequest mRequest = new MIDHttpRequest();

        MIDCallBackListener mCallBackListener=new MIDCallBackListener(mResponseDataListener);

        MIDHttpTask mTask=new MIDHttpTask(url,data,mRequest,mCallBackListener);

        MIDThreadPoolManage.getInstance().addTask(mTask);


    }


    /**
     * @param mRequest  设置请求类型
     */
    public static void sendJsonRequest(String url,MIDHttpRequest mRequest, String data,MIDResponseDataListener mResponseDataListener) {

        MIDCallBackListener mCallBackListener=new MIDCallBackListener(mResponseDataListener);

        MIDHttpTask mTask=new MIDHttpTask(url,data,mRequest,mCallBackListener);

        MIDThreadPoolManage.getInstance().addTask(mTask);

    }
}
