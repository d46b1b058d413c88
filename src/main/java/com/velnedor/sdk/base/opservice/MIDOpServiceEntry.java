/*
 * Singleton front end for the account question page. It reads the question URL from the collected
 * init data, opens and closes a web view on the main thread, and asks the network class whether
 * new replies exist. setInitUrl must run before initUrl is read, so EnterServiceQuestion and
 * getNewReplyInfo both call it first.
 */
package com.velnedor.sdk.base.opservice;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

public class MIDOpServiceEntry {
	
	private MIDOpServiceReplyCallBack mOpServiceReplyCallBack = null ;
	/**
	 * 其他操作服务入口问题类
	 */
	
	public MIDOpServiceWebview mWebView = null ;
	
	private MIDOpServiceEntry(){
	}
	
	private volatile static MIDOpServiceEntry instance = null ;
	
	/*单例创建*/
	public static MIDOpServiceEntry getInstance() {
		// Double-checked locking: the volatile field makes the inner null check see a fully built
		// instance, so at most one is created.
		if (instance == null) {
			synchronized (MIDOpServiceEntry.class) {
				if (instance == null) {
					instance = new MIDOpServiceEntry();
				}
			}
		}
		return instance;
	}
	
	// 拼装启动url
	private String initUrl;
		
	public void EnterServiceQuestion(){
		setInitUrl();
		 // Posted to the main looper because the view must be built on the UI thread; initUrl is
		 // read when the task runs, not when it is posted.
		 new Handler(Looper.getMainLooper()).post(new Runnable() {
				 
			@Override
			public void run() {
					mWebView = new MIDOpServiceWebview(MIDBaseDataCollector.getInstance().getmActivity()) ;
					mWebView.show_webview(initUrl, null);
			}
		});
	}
	
	public void closeServiceQuestion(){
		 new Handler(Looper.getMainLooper()).post(new Runnable() {
				 
			@Override
			public void run() {
					// Stays null until EnterServiceQuestion's posted task has run, so a close that
					// arrives before then does nothing.
					if(mWebView != null){
						mWebView.closeDialog();
					}
			}
		});
	}

    public interface MIDOpServiceReplyCallBack{
        void MIDOpServiceResult(int result); //0表示无新信息    1 表示有新信息回复   2表示请求失败
    }
	
	public void getNewReplyInfo(final MIDOpServiceReplyCallBack callback){
		setInitUrl();
        this.mOpServiceReplyCallBack = callback;
		// Outcomes: a success whose myStatus is "0" gives 0, any other myStatus gives 1, and a
		// missing myStatus or a failed request gives 2.
		new MIDOpServiceNet(MIDOpServiceActivity.mOpService_Activity).getNewReplyInfo(new MIDOpServiceCallBack() {

				@Override
				public void MIDOpServiceSuccess(JSONObject res) {
					try{
                        if(res.getString("myStatus").equals("0")){ //无新回复信息
                            callback.MIDOpServiceResult(0);
                        }else{
                            callback.MIDOpServiceResult(1);
                        }
					}catch (Exception e){
                        callback.MIDOpServiceResult(2);
					}
				}
				
				@Override
				public void MIDOpServiceFail(JSONObject res) {
					callback.MIDOpServiceResult(2);
				}
			});
	}
	
	private void setInitUrl(){
		String questionUrl = MIDBaseDataCollector.getInstance().getNetInitData().getAccountQuestionUrl();
		if(MIDSDKUtils.isEmpty(questionUrl)){
			// Set to "" rather than left unchanged, so a missing URL does not reuse the previous
			// one.
			this.initUrl = "";
			return ;
		}
		Logs.i("MIDBaseSDKLog", "service questionUrl ="+questionUrl) ;
		this.initUrl = questionUrl ;
	}

	public String getInitUrl() {
		return initUrl;
	}
}
