/*
 * Final callback for a request: the decoded response object or a failure code.
 */
package com.velnedor.sdk.utils.net;

public interface MIDResponseDataListener {

    void onSuccess(Object object);

    void onFailure(int code);

}
