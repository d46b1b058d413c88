/*
 * Sends one POST per startTask call through the shared OkHttp client and hands the outcome to a
 * subclass's Response on the main looper handler. startTask merges the collector's headers for
 * encryptType with the caller's extra headers, optionally passes the body through
 * MIDSDKUtils.EncryptToDESFromKey, and enqueues the call. Every path ends in MainResponse:
 * success, HTTP error, I/O failure, or an exception while building the request. MainResponse
 * reverses the body transform when isDesData is set and treats a 401 as an expired session. The
 * per-call fields live on the instance, so a second startTask before the first reply overwrites
 * the flags that reply is decoded with.
 */
package com.velnedor.sdk.base.net;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.init.MIDReloadSessionId;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public abstract class MIDHttpBase {
   	protected  Context mContext;
    protected  String Url;
	protected boolean Net_stop=false;
	protected String encryptType = "encryptv1";
	/**
	 * This is read both when sending and again in MainResponse, so it decides whether the reply is
	 * passed through MIDSDKUtils.DecryptByDESFromKey.
	 */
	protected boolean isDesData = true;
	protected boolean isPostparam = true;
	protected  MIDHttpBase(Context context)
	{
		mContext = context;
	}
    private void setUrl(String url) {
		Url = url;
	}
	/**
	 * Builds and enqueues the request and returns before any network work is done. Failures thrown
	 * while building or enqueuing are reported to analytics and then delivered as Response(null),
	 * just like network failures.
	 */
	protected void startTask(String url, String message ,boolean isDesData, boolean isPostparam, HashMap<String,String> mapString)
	{
		Logs.i("MIDBaseSDKLog", " startTask data = " + message);
		try{
			this.Url = url;
			this.isDesData = isDesData;
			this.isPostparam = isPostparam;
			// Copies the collector's headers into a fresh map so the extras below never alter the
			// collector's own map. An extra whose key already exists replaces the collector's
			// value.
			mNetHeaderMap = new HashMap<String,String>(MIDBaseDataCollector.getInstance().getNetHeader(encryptType));
			if(mapString != null){
				for (Map.Entry<String, String> entry : mapString.entrySet()) {
					String keyString = entry.getKey();
					String valueString = entry.getValue();
					mNetHeaderMap.put(keyString, valueString);
				}
			}
			
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			
			RequestBody body;
			if(isDesData){
				Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + message);
				String key = MIDSDKUtils.EncryptToDESFromKey(message);
				Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  key = " + key);
				body = RequestBody.create(JSON, key);
			}else{
				body = RequestBody.create(JSON, message);
			}
			
			// Headers.of throws on a null header name or value, and that exception lands in the
			// generic Exception branch below.
			final Request request = new Request.Builder()
					.url(Url)
		      		.headers(Headers.of(mNetHeaderMap))
		      		.post(body)
					.build();

			MIDOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logs.i("MIDBaseSDKLog", "startTask onFailure  call = " + call.request().toString() + " e:" + e.getMessage());
					// Reports the failure twice before signalling it: once as a debug event, and
					// once as an analytics event on channel value 9 carrying the request, error,
					// URL and device identifiers.
					MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("HttpClient", "联网结果失败回调", "onFailure", "联网失败", "  request:"
							+ request.toString() + "  error:" + e.getMessage() + " Url:" + Url);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("aceName", "联网结果失败回调");
					map.put("aceTypeName", "联网失败");
					map.put("request", MIDSDKUtils.getHeaderValue(request.toString()));
					map.put("error", MIDSDKUtils.getHeaderValue(e.getMessage()));
					map.put("Url", MIDSDKUtils.getHeaderValue(Url));
					map.put("FirebaseAppInstanceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getFirebaseAppInstanceId()));
					map.put("advertising_id", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_androidid")) + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_adid")));
					MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(9, "", "sdkcustom_HttpClientFail", map);

					MainResponse(false, null, null);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Logs.i("MIDBaseSDKLog", "startTask onResponse  response = " + response.toString());
					// Only 2xx codes count as success. Other responses close the body here because
					// it is never read, and the text passed along is ignored since MainResponse
					// gets isSuccessful false.
					if (response.isSuccessful()){
						String data;
						try {
							// If reading the body fails, the call is reported as a failure with
							// the response attached. A 2xx reply with an unreadable body therefore
							// still reaches Response(null).
							data = response.body().string();
						} catch (IOException e) {
							MainResponse(false, response, null);
							return;
						}
						MainResponse(true, response, data);
					}else {
						response.body().close();
						MainResponse(false, response, response.toString());
					}
				}
			});

		}catch(RejectedExecutionException e){
			// RejectedExecutionException is a RuntimeException, so this branch must come before
			// the generic one to be reached. Both branches report the same fields and differ only
			// in the request label.
			e.printStackTrace();
			MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("HttpClient", "联网结果失败回调", "onFailure", "联网失败"
					, "  RejectedExecutionException:" + e.toString() + " Url:" + Url);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("aceName", "联网结果失败回调");
			map.put("aceTypeName", "联网失败");
			map.put("request", "RejectedExecutionException");
			map.put("error", MIDSDKUtils.getHeaderValue(e.getMessage()));
			map.put("Url", MIDSDKUtils.getHeaderValue(Url));
			map.put("FirebaseAppInstanceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getFirebaseAppInstanceId()));
			map.put("advertising_id", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_androidid")) + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_adid")));
			MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(9, "", "sdkcustom_HttpClientFail", map);

			MainResponse(false, null, null);
		}catch(Exception e){
			e.printStackTrace();
			MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("HttpClient", "联网结果失败回调", "onFailure", "联网失败"
					, "  Exception:" + e.toString() + " Url:" + Url);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("aceName", "联网结果失败回调");
			map.put("aceTypeName", "联网失败");
			map.put("request", "Exception");
			map.put("error", MIDSDKUtils.getHeaderValue(e.getMessage()));
			map.put("Url", MIDSDKUtils.getHeaderValue(Url));
			map.put("FirebaseAppInstanceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getFirebaseAppInstanceId()));
			map.put("advertising_id", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_androidid")) + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_adid")));
			MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(9, "", "sdkcustom_HttpClientFail", map);

			MainResponse(false, null, null);
		}
	}
	protected void startTask(String url, String message ,boolean isDesData, boolean isPostparam)
	{
		startTask(url, message ,isDesData, isPostparam, null);
	}
	protected void startTask(String url, String message ) {
		// Defaults both flags to true, so the body is transformed on send and the reply on
		// receipt.
		startTask(url, message ,true, true);
	}
	/**
	 * Posts the outcome to the handler from getThreadMainLooper. Response therefore runs there,
	 * not on OkHttp's callback thread or the startTask caller's thread.
	 */
	protected void MainResponse(final boolean isSuccessful, final Response response, final String responseData)
	{
		Logs.i("MIDBaseSDKLog", "startTask MainResponse  isSuccessful:" + isSuccessful);
		MIDBaseDataCollector.getInstance().getThreadMainLooper().post(new Runnable() {
			@Override
			public void run() {
				if (isSuccessful) {
					Logs.i("MIDBaseSDKLog", "startTask onResponse  response.body() = " + responseData);
					if (isDesData) {
						if (!MIDSDKUtils.isEmpty(responseData)) {
							String result = MIDSDKUtils.DecryptByDESFromKey(responseData);
							Logs.i("MIDBaseSDKLog", "MainResponse result = " + result);
							Response(result);
						} else
							Response(responseData);
					} else
						Response(responseData);
				} else {
					// Subclasses receive null first on every failure, and the session handling
					// below runs after Response returns.
					Response(null);

					//如果session 失效该怎么处理
					if (response != null && response.code() == 401) {
						Logs.i("MIDBaseSDKLog", "session 失效, 如果是登录状态， 先注销，然后在重新初始化获取session ");
						if (MIDBaseDataCollector.getInstance().isLogin()) {
							//先注销用户，然后在重新获取sessionId，
							MIDBaseUnionCallBack.LogoutSuccess();
						}
						MIDReloadSessionId.getInstance().ReloadSessionId();
					} else if (response == null) {
						Logs.i("MIDBaseSDKLog", "response 错误信息: response is null");
					} else {
						Logs.i("MIDBaseSDKLog", "response 错误信息:" + response.toString());
					}

				}
			}
		});
	}
	/**
	 * Receives the decoded reply, or null on any failure. This class never uses the return value.
	 */
	abstract protected boolean Response(String result);
	private HashMap<String, String> mNetHeaderMap;
}
