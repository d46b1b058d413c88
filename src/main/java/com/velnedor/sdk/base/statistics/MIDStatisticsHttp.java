/*
 * Posts a statistics log payload to the statistics URL from MIDStatisticsData and reports the
 * result to an OnCompleteListener. sendLogs keeps the flag array, fails at once if no URL is set,
 * and otherwise starts an AsyncTask. The task's background step calls call() to make the HTTP
 * request. Its completion step passes the response to Response() unless Net_stop is set.
 * Response() reports success with the stored flags, or failure code -3 when there is no data.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.os.AsyncTask;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.concurrent.RejectedExecutionException;

/**
 * 
 * ClassName MIDStatisticsHttp
 * Description 发送日志
 *
 */
public class MIDStatisticsHttp{
	private ExecuteTask mTask;
	
	/**
	 * Held until Response(); if sendLogs is called again before that, the latest flags are the
	 * ones reported.
	 */
	private String[] mStatisticsDataFlag = null;
	
	protected String Url;
	
	private OnCompleteListener mOnCompleteListener;
	
	/**
	 * When true, a finished request produces no listener callback at all.
	 */
	protected boolean Net_stop = false;//网络是否终止
	
	private Context mContext;
	
	public static interface OnCompleteListener {
		void onComplete_Success(String response,String[] flag);

		void onComplete_Fail(int errorcode, String error);
	}
	
	protected MIDStatisticsHttp(Context mContext, OnCompleteListener l) {
		this.mContext = mContext;
		mOnCompleteListener = l;
	}
	protected String call(String data) {
		// The URL is read again here rather than taken from the Url field.
		String url = MIDStatisticsData.getStatisticsUrl();
        String response = null;
        try {
        	// Any exception during the request leaves response null, which Response() turns into
        	// failure -3.
        	response = new MIDHttpGoHttp(MIDBaseDataCollector.getInstance().getmActivity()).Get_HttpString(url, data, false, true, 
        			MIDBaseDataCollector.getInstance().getNetHeader("unencrypted"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return response;
	}

	protected boolean Response(String response) {
		// An empty response body counts as failure, the same as null.
		if (response != null && response.length() > 0 ) {
			mOnCompleteListener.onComplete_Success(response,mStatisticsDataFlag);
			return true;
		} else {
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onComplete_Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
			}
			return false;
		}
	}

	public void sendLogs(String str, String[] flag) {
		mStatisticsDataFlag = flag;
		String url = MIDStatisticsData.getStatisticsUrl();
		if (MIDSDKUtils.isEmpty(url)) {
			String CodeError = MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata");
			// Code -2 means no URL is set, which keeps it apart from -3, no response data.
			mOnCompleteListener.onComplete_Fail(-2, CodeError);
			return;
		}
		startTask(url, str);
	}
	
	private class ExecuteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return call(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (isCancelled()) {
				result = null;
			}
			if(Net_stop){
				
			}else{
				
				Response(result);
			}
		}

		@Override
		protected void onCancelled() {

		}
	}
	
	private void startTask(String url, String params) {
		
		Logs.i("MIDStatisticsLog", " startTask data = " + params);
		try {
			Url = url;
			mTask = new ExecuteTask();
			// AsyncTask.execute has to be called on the main thread; if the executor rejects the
			// task, the catch below reports failure -3.
			mTask.execute(params);

		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Response(null);
		} catch (Exception e) {
			e.printStackTrace();
			Response(null);
		}
    }
}
