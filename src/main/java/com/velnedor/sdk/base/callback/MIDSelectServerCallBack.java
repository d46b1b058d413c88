/*
 * Reports the chosen server's id, name, token and extra data, or a failure code.
 */
package com.velnedor.sdk.base.callback;

public interface MIDSelectServerCallBack {
    void onSelectServerSuccess(String server_id, String server_name, String server_token, String extData);
    void onSelectServerFail(int code);
}
