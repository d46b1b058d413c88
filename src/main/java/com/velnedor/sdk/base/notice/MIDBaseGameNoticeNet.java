/*
 * Queries the user-centre notice endpoint with a plain JSON body and reports either the list of
 * notices or a failure through its callback. The URL is built once in the constructor from the
 * user-centre base URL held by MIDBaseDataCollector. sendGetNotice posts {"noticeType": ...}.
 * Response receives the reply as the override of MIDHttpBase and parses it, calling Success or
 * Fail(-1).
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseGameNoticeNet extends MIDHttpBase {
	
	private GameNoticeNet_Net_callback mCallback;

	public interface GameNoticeNet_Net_callback {
		// 成功
		void Success(JSONArray obj);

		// 失败
		void Fail(int failCode);

	}

	/**
	 * Url and encryptType are inherited from MIDHttpBase. The URL is fixed here, so a base URL
	 * that only becomes available later needs a new instance.
	 */
	protected MIDBaseGameNoticeNet(Context context,GameNoticeNet_Net_callback aCallback) {
		super(context);
		this.mCallback = aCallback;		
		Url = getNoticetUrl();
	}
	
	/**
	 * 发送公告查询
	 * @param noticeType  公告类型(入口)：login-登录,activity-活动
	 */
	public void  sendGetNotice(String noticeType){
		
		// An empty URL fails with -1 before any request is made.
		if (MIDSDKUtils.isEmpty(Url)) {		
			mCallback.Fail(-1);
			return;
		}
		JSONObject sendObj = new JSONObject();
		
		try {
			sendObj.put("noticeType", noticeType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		encryptType = "unencrypted";
		String data = sendObj.toString();
		this.startTask(Url, data, false, true);
	}
	
	@Override
	protected boolean Response(String result) {
		Logs.i("MIDBaseSDKLog", " MIDBaseGameNoticeNet data:"+result);
		// 成功：status为"1"，公告列表在 data.list 中；其他情况或空结果视为失败
		
		if(result!= null&&result.length()>0){
			JSONObject jsonResult;
			try {
				jsonResult = new JSONObject(result);
				String status = jsonResult.getString("status");//status (1:成功;0:失败;)
				Logs.i("MIDBaseSDKLog", " MIDBaseGameNoticeNet status"+status);
				// Only status "1" counts as success; getString also turns a numeric 1 into "1". A
				// missing status, data or list throws and fails through the catch. For example,
				// {"status":"1","data":{"list":[]}} succeeds with an empty list.
				if (MIDSDKUtils.isEmpty(status)||!"1".equals(status)) {//失败
					mCallback.Fail(-1);
					return false;
				}
				JSONObject jsonDataObject= jsonResult.getJSONObject("data");
				JSONArray listArray = jsonDataObject.getJSONArray("list");
				mCallback.Success(listArray);
				
			} catch (Exception e) {
				e.printStackTrace();
				mCallback.Fail(-1);
				return false;
			}
		}else{
			// A null or empty reply fails with -1.
			if(mCallback!=null){
				mCallback.Fail(-1);
			}
		}
    	
		// Returns false on every path.
		return false;
	}
	

	/**
	 * @return 用户中心接口
	 */
	private String getNoticetUrl() {
		// An empty base URL gives an empty string, which sendGetNotice treats as failure.
		// Otherwise the fixed notice path is appended to it.
		String gameNoticeurl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();		
		if (MIDSDKUtils.isEmpty(gameNoticeurl)) {
			return "";
		}
		
		Logs.i("MIDBaseSDKLog", "service gscUrl ="+gameNoticeurl+"/api/v2/sdk/user/notice/noencypt/info");
		gameNoticeurl=gameNoticeurl+"/api/v2/sdk/user/notice/noencypt/info";
		return gameNoticeurl;
	}

}
