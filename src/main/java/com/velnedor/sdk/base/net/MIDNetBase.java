/*
 * Runs a request on AsyncTask's shared thread pool. call does the blocking send through
 * MIDHttpGoHttp, and onPostExecute hands the result to a subclass's Response. With isDesData set,
 * the outgoing message and a non-empty reply pass through MIDSDKUtils's DES-named helpers. Any
 * exception inside call yields null, so subclasses see null for every failure.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;
import android.os.AsyncTask;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;

import java.util.concurrent.RejectedExecutionException;

public abstract class MIDNetBase {
   	protected  Context mContext;
    protected  String Url;
	protected ExecuteTask mTask;
	/**
	 * Setting this to true before a task finishes suppresses its Response call entirely.
	 */
	protected boolean Net_stop=false;
	protected String encryptType = "encryptv1";
	protected boolean isDesData = true;
	protected boolean isPostparam = true;

    protected MIDNetBase(Context context)
	{
		mContext = context;
	}
    private void setUrl(String url) {
		Url = url;
	}
	protected void startTask(String url, String message ,boolean isDesData, boolean isPostparam) {

        Logs.i("MIDBaseSDKLog", " startTask data = " + message);
		try{
			Url = url;
			this.isDesData = isDesData;
			this.isPostparam = isPostparam;
			mTask = new ExecuteTask();
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
		}catch(RejectedExecutionException e){
			e.printStackTrace();
			// A rejected or failing launch reports null synchronously on the caller's thread, not
			// via onPostExecute.
			Response(null);
		}catch(Exception e){
			e.printStackTrace();
			Response(null);
		}
	}
	protected void startTask(String url, String message ) {
		startTask(url, message ,true, true);
	}
	protected class ExecuteTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return call(params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			if (isCancelled()) {
			    result = null;
			}
			if (!Net_stop)
			{
				Response(result);
			}
		}     
		/**
		 * AsyncTask calls this instead of onPostExecute after cancel. Because it is empty, a
		 * cancelled task reports nothing to Response.
		 */
		@Override
		protected void onCancelled() {
		}  
	}
	abstract protected boolean Response(String result);
	protected String  call(String message)
	{
		String res = null;
    	try{
		   	MIDHttpGoHttp mMIDHttpGoHttp = new MIDHttpGoHttp(mContext);
		   	String data = message;
			if(isDesData){
				Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + data);
				String key = MIDSDKUtils.EncryptToDESFromKey(data);
				Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  key = " + key);
				data = key;
			}

		   	// The header map comes straight from the collector for encryptType, and no per-call
		   	// extras are added on this path.
		   	res = mMIDHttpGoHttp.Get_HttpString(Url, data, isDesData,isPostparam, MIDBaseDataCollector.getInstance().getNetHeader(encryptType), 0);
			if(isDesData && !MIDSDKUtils.isEmpty(res)){
				res = MIDSDKUtils.DecryptByDESFromKey(res);
			}
		   	Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + res);
		   	
    	}catch (Exception e) {
    		e.printStackTrace();
		}
		
     	return res;
    }
}
