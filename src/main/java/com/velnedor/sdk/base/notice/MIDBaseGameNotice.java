/*
 * Lets a caller fetch login or activity notices by a number code and reports the result through a
 * MIDBaseGameNoticeListener. getGameNotice maps noticeType 0 to "login" and 1 to "activity".
 * sendNet then creates a new MIDBaseGameNoticeNet for each request, and its callback passes on
 * either the notice array or a failure.
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;

import com.velnedor.sdk.base.Listener.MIDBaseGameNoticeListener;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;

public class MIDBaseGameNotice {
	private Context mContext;
	private MIDBaseGameNoticeListener MIDBaseGameNoticeListener;
	
	private MIDBaseGameNoticeNet midBaseGameNoticeNet;
	
	public MIDBaseGameNotice(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 查询公告，noticeType：0-登录，1-活动
	 */
	public void getGameNotice(int noticeType,MIDBaseGameNoticeListener aMIDBaseGameNoticeListener) {
		// The listener is stored before the null check. A null listener ends the call with no
		// callback and no request.
		this.MIDBaseGameNoticeListener = aMIDBaseGameNoticeListener;
		
		if(this.MIDBaseGameNoticeListener==null){
			Logs.f("MIDBaseSDKLog", " MIDBaseGameNoticeListener is null, MIDBaseGameNoticeListener 不能为null");
			return;
		}
		
		if (noticeType==0) {
			
			sendNet("login");
		}else if(noticeType==1){
			
			sendNet("activity");
		}else{
			// Any type other than 0 or 1 fails at once with code 0 and sends no request.
			Logs.f("MIDBaseSDKLog", " noticeType is null, noticeType 不能为null");
			MIDBaseGameNoticeListener.getNoticeFail(0);
		}
	}
	
	
	/**
	 * 发送网络 查询
	 * @param noticeType
	 */
	private void  sendNet(String noticeType){
		
		midBaseGameNoticeNet =new MIDBaseGameNoticeNet(mContext, new MIDBaseGameNoticeNet.GameNoticeNet_Net_callback() {
			
			@Override
			public void Success(JSONArray noticeJSONArray) {
				Logs.i("MIDBaseSDKLog", " MIDBaseGameNoticeNet GameNoticeNet_Net_callback Success");
				// Success always passes 1 first, then the number of notices and the array as a
				// JSON string. Every failure, whatever its code, reaches the listener as 0.
				MIDBaseGameNoticeListener.getNoticeSuccess(1, noticeJSONArray.length(), noticeJSONArray.toString());
				
			}
			
			@Override
			public void Fail(int code) {
				Logs.i("MIDBaseSDKLog", " MIDBaseGameNoticeNet GameNoticeNet_Net_callback Fail code:"+code);
				MIDBaseGameNoticeListener.getNoticeFail(0);
			}
		});
		midBaseGameNoticeNet.sendGetNotice(noticeType);
		
	}

	
	
}
