/*
 * Delivers pre-download results: an input stream for a URI and channel id, or a query-list
 * outcome.
 */
package com.velnedor.sdk.base.callback;

import android.net.Uri;

import java.io.InputStream;

public interface MIDPreDownloadCallBack {
    void MIDPreDownloadInputStreamBegin(InputStream inputStream, Uri uri, String channel_id);
    void MIDPreDownloadQueryList(boolean b,String str);
}
