/*
 * Receives a raw request outcome: an HTTP status code or the response stream.
 */
package com.velnedor.sdk.utils.net;

import java.io.InputStream;

public interface MIDICallBackListener {

    public void onFailure(int code);

    public void onSuccess(InputStream inputStream);


}
