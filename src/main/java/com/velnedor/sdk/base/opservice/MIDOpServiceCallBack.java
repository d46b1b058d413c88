/*
 * Reports success or failure of a service request, with the response JSON.
 */
package com.velnedor.sdk.base.opservice;

import org.json.JSONObject;

//服务成功 、失败回调
public interface MIDOpServiceCallBack {
	public void MIDOpServiceSuccess(JSONObject res);
	public void MIDOpServiceFail(JSONObject res);
	
}
