/*
 * Declares the operations a request client offers: set the URL, choose GET or POST with a body,
 * set timeout, proxy and headers, then run the request into a byte array or a file, and close the
 * connection.
 */
package com.velnedor.sdk.utils.http;

import android.os.Handler;

import java.io.File;

public abstract class MIDHttpClient {
	public static final String TAG = "mid_http";
	public abstract void update(String url);
	public abstract void setPostValue(byte[] postss);
	public abstract void SetGet();
	public abstract void SetTimeOut(int TimeOut);

	public abstract void setProxy(String proxy, int port);
	public abstract void setHeader(String key, String value);

	/**
	 * 关闭连接
	 */
	public abstract void isClose();
	public abstract byte[] call() throws Exception;
	public abstract void call(File f, Handler mhandler) throws Exception;
	
}
