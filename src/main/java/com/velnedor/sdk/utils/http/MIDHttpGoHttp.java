/*
 * Runs one blocking HTTP request at a time from a URL, an optional string body and a header map,
 * returning the reply as a trimmed string, as raw bytes, or written to a file. Each public method
 * picks the client by scheme, then sets the method, the Content-Type and the caller's headers. It
 * adds three network-type headers from getNetType, applies any timeout and calls the client.
 * Exceptions are mapped to codes stored in mErrorCode, and the client and mErrorCode fields are
 * shared by all the methods.
 */
package com.velnedor.sdk.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求调度器
 */
public class MIDHttpGoHttp {
	public static final String TAG = "mid_http";
	private Context mContext;
	/**
	 * Holds the outcome of the latest request: 0 for success, otherwise one of the codes below (1
	 * empty URL, 2 encoding, 3 unknown host, 4 I/O, 5 timeout, 1000 anything else).
	 */
	private int mErrorCode = 0;
    private static final int mErrorUrl = 1;
    private static final int mErrorUnsupportedEncoding = 2;
    private static final int mErrorUnknownHost = 3;
    private static final int mErrorIO = 4;
    private static final int mErrorTimeOut = 5;
    private static final int mErrorOther = 1000;

	/**
	 * 0 leaves the client's own default timeout (30000 ms for the plain client).
	 */
	private int TimeOut = 0;
	private MIDHttpClient client;
	/**
	 * Filled as a side effect of getNetType and sent as request headers.
	 */
	private String _strTypeName = "";
	private String _strSubTypeName = "";
	
	public MIDHttpGoHttp(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * In milliseconds; passed to the client only when non-zero.
	 */
	public void SetTimeOut(int time){
		TimeOut = time;
	}

	/**
	 * 执行网络请求
	 * @param url 网络请求地址
	 * @param data:表示HTTP请求的数据包（POST）
	 * @param isProgress 表示操作是否需要显示进度条,保留字段
	 * @param isJson 是否以JSON格式提交数据
	 * @param mapheader 附加的请求头
	 * @param cachesize 此处不适用，废弃
	 */
	public String Get_HttpString(final String url, String data,
			boolean isProgress,  boolean isJson, HashMap<String, String> mapheader,int cachesize) {
		// mapheader must not be null, since the HashMap copy constructor reads it.
		HashMap<String, String> map = new HashMap<String, String>(mapheader);
		if (url == null || url.equals("")) {
			mErrorCode = mErrorUrl;
			String msg =new StringBuffer().append("HttpGoHttp, mErrorCode == ").append(mErrorCode).append(", url == ").append(url).toString();
			Logs.e(TAG, msg);
			return null;
		} else {
			if (data != null) {
				Logs.i(TAG, "*********************Go_HttpConnect data********************");
				Logs.i(TAG, data);
				Logs.i(TAG, "************************************************************");
			}
			// A case-insensitive "HTTPS" prefix selects the SSL client, which is built with the
			// context; anything else uses the plain socket client.
			if(url.toUpperCase().startsWith("HTTPS"))
				client = new MIDHttpSSLClientProxy(mContext);
			else
				client = new MIDHttpClientProxy();
			// update must run before any setHeader, since the plain client creates its header
			// table in init.
			client.update(url);
			// A null body means GET; otherwise the body is sent as UTF-8 and the client switches
			// to POST.
			if (data == null) {
				client.SetGet();
			} else {
				try {
					client.setPostValue(data.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					mErrorCode = mErrorUnsupportedEncoding;
					String msg =new StringBuffer("HttpGoHttp, mErrorCode == ").append(mErrorCode).toString();
					Logs.e(TAG, msg);
					return null;
				}
				if (isJson) {
					client.setHeader("Content-Type", "application/json");
				} else {
					client.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
				}
			}

			Logs.i(TAG, "HttpGoHttp, Get_HttpString URL = " + url
                    + " mapheader  == " + map.toString());
			// Caller headers are applied after Content-Type, so a caller-supplied Content-Type
			// replaces it in the plain client's table.
			if (map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					client.setHeader(entry.getKey(), entry.getValue());
				}
			}
			// getNetType must run before the next two lines, because it is what fills _strTypeName
			// and _strSubTypeName.
			client.setHeader("workNetType", getNetType(mContext));
			client.setHeader("netWorkTypeName", _strTypeName);
			client.setHeader("networkSubType", _strSubTypeName);
			if(TimeOut!=0){
				Logs.i(TAG, "HttpGoHttp, TimeOut == " + TimeOut);
				client.SetTimeOut(TimeOut);								//设置超时时间
			}
			byte[] b = null;
			// Reset so that only a failure of this call is reported.
			mErrorCode = 0;
			// UnknownHostException and SocketTimeoutException are subclasses of IOException, so
			// they must be caught before it to get their own codes.
			try {
				b = client.call();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				mErrorCode = mErrorUnknownHost;
				Logs.e(TAG, "e == " + e);
				// Closes the socket the failed call may have left open.
				client.isClose();
			} catch (SocketTimeoutException e){
				e.printStackTrace();
                mErrorCode =mErrorTimeOut;
                Logs.e(TAG, "e == " + e);
				client.isClose();
			} catch (IOException e) {
				e.printStackTrace();
				mErrorCode = mErrorIO;
				Logs.e(TAG, "e == " + e);
				client.isClose();
			} catch (Exception e) {
				e.printStackTrace();
				mErrorCode = mErrorOther;
				Logs.e(TAG, "e == " + e);
				client.isClose();
			}
			if (mErrorCode != 0) {
				String msg = new StringBuffer("HttpGoHttp, mErrorCode == ").append(mErrorCode).append(", url == ").append(url).toString();
				Logs.e(TAG, msg);
				return null;
			} else {
				String returnStr = null;
				// b is null when the reply had no body, so the method then returns null with
				// mErrorCode still 0.
				if (b != null) {
					try {
						// trim removes leading and trailing whitespace, including line breaks the
						// server adds.
						returnStr = new String(b, "UTF-8").trim();
						b = null;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						mErrorCode = mErrorUnsupportedEncoding;
						String msg = new StringBuffer("HttpGoHttp, mErrorCode == ").append(mErrorCode).append(", url == ").append(url).toString();
						Logs.e(TAG, msg);
						return null;
					}
				}
				if (returnStr != null) {
					Logs.i(TAG, "**************************Go_HttpConnect结果******************");
					Logs.i(TAG, returnStr);
					Logs.i(TAG, "**************************************************************");
				}
				return returnStr;
			}
		}
	}

    /**
     *
     * @param url 网络请求地址
     * @param data:表示HTTP请求的数据包（POST）
     * @param isProgress 表示操作是否需要现实进度条,保留字段
     * @param isJson 是否以JSON格式提交数据
     * @param mapheader 附加的请求头
     * @param cachesize 此处不适用，废弃
     *
     * 返回二进制流
     * @deprecated
     */
    @Deprecated
    public byte[] Get_HttpBytes(final String url, String data,
                              boolean isProgress,  boolean isJson, HashMap<String, String> mapheader,int cachesize) {
        // Same flow as Get_HttpString, but the body is returned undecoded, and a non-JSON body is
        // labelled text/plain.
        HashMap<String, String> map = new HashMap<String, String>(mapheader);
        if (url == null || url.equals("")) {
            mErrorCode = mErrorUrl;
            Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
            return null;
        } else {
            if (data != null) {
                Logs.i(TAG, "*********************Go_HttpConnect data********************");
                Logs.i(TAG, data);
                Logs.i(TAG, "************************************************************");
            }
            if (url.toUpperCase().startsWith("HTTPS"))
                client = new MIDHttpSSLClientProxy(mContext);
            else
                client = new MIDHttpClientProxy();
            client.update(url);
            if (data == null) {
                client.SetGet();
            } else {
                try {
                    client.setPostValue(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    mErrorCode = mErrorUnsupportedEncoding;
                    Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
                    return null;
                }
                if (isJson) {
                    client.setHeader("Content-Type", "application/json");
                } else {
                    client.setHeader("Content-Type",
                            "text/plain");
                }
            }

            if (map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    client.setHeader(entry.getKey(), entry.getValue());
                }
            }
            client.setHeader("workNetType", getNetType(mContext));
            client.setHeader("netWorkTypeName", _strTypeName);
            client.setHeader("networkSubType", _strSubTypeName);
            if(TimeOut!=0){
                Logs.i(TAG, "HttpGoHttp, TimeOut == " + TimeOut);
                client.SetTimeOut(TimeOut);								//设置超时时间
            }
            byte[] b = null;
            mErrorCode = 0;
            try {
                b = client.call();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                mErrorCode = mErrorUnknownHost;
                client.isClose();
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                mErrorCode =mErrorTimeOut;
                client.isClose();
            } catch (IOException e) {
                e.printStackTrace();
                mErrorCode = mErrorIO;
                client.isClose();
            } catch (Exception e) {
                e.printStackTrace();
                mErrorCode = mErrorOther;
                client.isClose();
            }
            if (mErrorCode != 0) {
                Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
                return null;
            } else {
                // Null here means an empty body, since mErrorCode is 0.
                return b;
            }
        }
    }


    /**
     * 执行下载请求
     * @param url 网络请求地址
     * @param data:表示HTTP请求的数据包（POST）
     * @param isJson 是否以JSON格式提交数据
     * @param mapheader 附加的请求头
     * @param f 表示要将下载的文件存放到哪个文件中
     * @param mhandler 向调用方回调进度信息
     * @param cachesize 此处不适用，废弃
     * @deprecated
     */
    @Deprecated
    public void downLoadFiles(final String url, String data,
                                   boolean isJson, HashMap<String, String> mapheader, final File f, final Handler mhandler, int cachesize) {
        // Streams the reply into f through the client's file call, which sends progress to
        // mhandler. Nothing is returned: the outcome is only logged and stored in mErrorCode.
        HashMap<String, String> map = new HashMap<String, String>(mapheader);
        if (url == null || url.equals("")) {
            mErrorCode = mErrorUrl;
            Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
            return;
        } else {
            if (data != null) {
                Logs.i(TAG, "*********************Go_HttpConnect data********************");
                Logs.i(TAG, data);
                Logs.i(TAG, "************************************************************");
            }
            if(url.toUpperCase().startsWith("HTTPS"))
                client = new MIDHttpSSLClientProxy(mContext);
            else
                client = new MIDHttpClientProxy();
            client.update(url);
            if (data == null) {
                client.SetGet();
            } else {
                try {
                    client.setPostValue(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    mErrorCode = mErrorUnsupportedEncoding;
                    Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
                    return;
                }
                if (isJson) {
                    client.setHeader("Content-Type", "application/json");
                } else {
                    // A non-JSON body is labelled as binary.
                    client.setHeader("Content-Type",
                            "application/octet-stream");
                }
            }
            if (map.size() > 0) {
                for(String key:map.keySet()){
                    client.setHeader(key, map.get(key));
                }
            }
            client.setHeader("workNetType", getNetType(mContext));
            client.setHeader("netWorkTypeName", _strTypeName);
            client.setHeader("networkSubType", _strSubTypeName);
            if(TimeOut!=0){
                Logs.i(TAG, "HttpGoHttp go_http, TimeOut == " + TimeOut);
                client.SetTimeOut(TimeOut);								//设置超时时间
            }
            try {
                // Blocks until the whole file is written, so this must not run on the thread that
                // owns mhandler's looper if progress is to be seen during the download.
                client.call(f, mhandler);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                mErrorCode = mErrorUnknownHost;
                client.isClose();
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                mErrorCode =mErrorTimeOut;
                client.isClose();
            } catch (IOException e) {
                e.printStackTrace();
                mErrorCode = mErrorIO;
                client.isClose();
            } catch (Exception e) {
                e.printStackTrace();
                mErrorCode = mErrorOther;
                client.isClose();
            }
            // Failures are only logged; the caller learns of them through mErrorCode alone.
            if (mErrorCode != 0) {
                Logs.e(TAG, "HttpGoHttp, mErrorCode == " + mErrorCode);
            }
        }
    }

	/**
	 * 获取本机网络状态
	 * @param context
	 * @return "1" WIFI, "2" 移动网络, 其他为 "0"
	 */
	private String getNetType(Context context) {
		// Starts at "0", returned for a null context, no active network or one not connected.
		String netType = "0";
		if (context == null) {
			return netType;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Without a connected network, the type and subtype fields keep their earlier values, or
		// empty strings on first use.
		if (info != null && info.isConnected()) {
			_strTypeName = info.getTypeName();
			Logs.i(TAG, "_strTypeName == " + _strTypeName);
			// Wi-Fi clears the subtype and returns "1"; mobile records the subtype name and
			// returns "2"; any other connected type records the subtype but returns "0".
			if (info.getType() == ConnectivityManager.TYPE_WIFI) { // WIFI网络
				_strSubTypeName = "";
				netType = "1";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				_strSubTypeName = info.getSubtypeName();
				netType = "2";
			} else
				_strSubTypeName = info.getSubtypeName();
			Logs.i(TAG, "_strSubTypeName == " + _strSubTypeName);
		}
		return netType;

	}
}
