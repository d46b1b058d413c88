/*
 * Upgrade-path lookup result: a JSON object on success, an error code on failure.
 */
package com.velnedor.sdk.base.Listener;

import org.json.JSONObject;

/**
 * 类功能描述：获取升级路由回调
 */
public interface MIDBaseUpdatePCDNPathListener {
    void getPathSuccess(JSONObject rData);

    void getPathFail(int errorCode);
}
