/*
 * Sends the SDK's user-centre initialization request over HTTP and reports the result through
 * InitNetCallback, carrying the caller's flag. The public startInit checks that an init URL is
 * configured. The private overload then builds a JSON body from the shared data collector and
 * hands it to startTask from the base class. Response, which overrides the base class hook,
 * handles the reply. A parsed reply fills the collector's net-init data, marks base init as done,
 * refreshes the float view and starts the heartbeat. An empty reply moves on through the
 * alternative init URLs until the retry count is reached. isInitNeting keeps requests from
 * overlapping.
 */
package com.velnedor.sdk.base.init;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDInitNet extends MIDHttpBase {
	/**
	 * These flag values are not interpreted here. They are only passed back unchanged through the
	 * callback.
	 */
	public static int INIT_NET_INIT = 0x00;
	public static int INIT_NET_LOGIN = 0x01;
	
	private static final String LOGINFLAG_Service_INIT = "/api/v2/sdk/user/init";
	
	/**
	 * Defaults to 2. Response replaces it with the length of the init URL array whenever that
	 * array exists.
	 */
	public int INIT_NET_RETRY = 2;
	
	private int mFlag = INIT_NET_INIT;
	private InitNetCallback mCallback;

	private boolean isInitNeting = false;
	
	public MIDInitNet(Context context, InitNetCallback callback){
		super(context);
		mCallback = callback;
		
	}

	public void startInit(int flag){
        // Gives each public start a fresh retry budget before any URL is tried.
        retryNum = 0;
		// With no init URL, failure is reported at once using the given flag. mFlag is left
		// unchanged.
		if(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() == null){
			Logs.i("MIDBaseSDKLog"," 联网失败 INITURL == NULL");
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_start","用户中心初始化开始","初始化","初始化","url: null 联网失败 INITURL == NULL");
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail","用户中心初始化失败","初始化","初始化","联网失败 INITURL == NULL");

			mCallback.InitFail(flag);
			return;
		}
		startInit(flag,MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl()+LOGINFLAG_Service_INIT);
	}
	private void startInit(int flag,String url){
        // A call made while a request is in flight is dropped without any callback.
        if(isInitNeting)
            return;
		// The shared flag stays false from here until a reply parses successfully.
		MIDBaseDataCollector.getInstance().isBaseNetInitSuccess = false;
		isInitNeting = true;
		mFlag = flag;
		Logs.i("MIDBaseSDKLog"," MIDInitNet startInit url:"+url );
		try {
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_start","用户中心初始化开始","初始化","初始化","初始化联网开始,url: "+MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl());
			JSONObject jsonObject = new JSONObject();
			// pCode is a plain concatenation of four ids with no separator. For example, "1", "2",
			// "3" and "4" give "1234".
			jsonObject.put("pCode",MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()+MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()+MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()+MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
			jsonObject.put("netSourceInfo",MIDBaseDataCollector.getInstance().getNetSourceInfo());
			jsonObject.put("signKey",MIDBaseDataCollector.getInstance().getApkSignMD5());
			jsonObject.put("apkMd5", "");
            startTask(url, jsonObject.toString());
		} catch (JSONException e) {
            Logs.i("MIDBaseSDKLog"," 联网失败 数据出现异常");
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail","用户中心初始化失败","初始化","初始化"," 联网失败 数据出现异常, 发送数据异常，e:"+e.toString());
			e.printStackTrace();
			mCallback.InitFail(mFlag);
		}
	}

	/**
	 * Changes the flag that the next callback reports, even while a request is running.
	 */
	public void setflag(int flag){
		mFlag = flag;
	}
	public boolean isInitNeting(){
	    return isInitNeting;
    }

    /**
     * Counts empty replies since the last public startInit. It doubles as the index of the next
     * URL in the init URL array.
     */
    private int retryNum = 0;
	@Override
	protected boolean Response(String json) {
		Logs.i("MIDBaseSDKLog"," Response response = "+json);
		// Any non-empty reply ends the attempt. A reply that fails to parse reports failure and
		// does not try another URL.
		if(json != null && json.length() > 0){
		    if(MIDBaseDataCollector.getInstance().getNetInitData().praseToBaseInfo(json)){
		    	MIDBaseDataCollector.getInstance().getOaid();
				MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).updateViewAgreement();
				MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).updateViewCustomerView();
                MIDBaseDataCollector.getInstance().isBaseNetInitSuccess = true;
				// The caller is notified before the success analytics point is sent and before the
				// heartbeat starts.
				mCallback.InitSuccess(mFlag);
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_success","用户中心初始化成功","初始化","初始化"," 联网成功数据为:"+json);
				MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();
            }else{
                Logs.i("MIDBaseSDKLog"," Response praseToBaseInfo fail = ");
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail","用户中心初始化失败","初始化","初始化"," 联网失败 返回的数据解析失败数据为:" + json + " url:" + Url);
                mCallback.InitFail(mFlag);
			}
			// Cleared on both the success and the parse-failure path, so a later startInit can
			// run.
			isInitNeting = false;
			return true;
		}else{

		    // Example: with three init URLs, the retry limit becomes 3. The first empty reply
		    // retries with index 1, the second with index 2, and the third makes retryNum equal 3
		    // and reports failure.
		    retryNum++;
		    if(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry() != null){
                INIT_NET_RETRY = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry().length;
            }
		    if(retryNum == INIT_NET_RETRY) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail","用户中心初始化失败","初始化","初始化"," 联网失败 返回的数据为null  url:"+Url);
                isInitNeting = false;
                mCallback.InitFail(mFlag);
                return true;
            }else{
		        // Cleared before the retry so the in-flight guard in startInit does not reject it.
		        isInitNeting = false;
		        // With no URL array, or only one entry, no retry is sent here.
		        if(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry() != null && MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry().length>1) {
                    // The init URL is stored as well, so a later public startInit begins from the
                    // URL tried most recently.
                    MIDBaseDataCollector.getInstance().getLocalInitData().setInitUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry()[retryNum]);
                    startInit(mFlag, MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry()[retryNum] + LOGINFLAG_Service_INIT);
                }
		        return false;
            }

		}
	}
}
