/*
 * Bridges raw stream callbacks to a MIDResponseDataListener on the main thread. onSuccess reads
 * the whole stream into a String on the calling thread, and a read failure turns into
 * onFailure(-1). Both outcomes are posted through a Handler on the main Looper, and a null
 * listener is skipped when the post runs.
 */
package com.velnedor.sdk.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MIDCallBackListener implements MIDICallBackListener {

    private MIDResponseDataListener mResponseDataListener;

    /**
     * Bound to the main Looper, so listener callbacks run on the UI thread whichever thread calls
     * onSuccess or onFailure.
     */
    private Handler mHandler =new Handler(Looper.getMainLooper());

    public MIDCallBackListener(MIDResponseDataListener mResponseDataListener) {
        this.mResponseDataListener = mResponseDataListener;
    }

    @Override
    public void onSuccess(InputStream inputStream ) {

        // Reading before posting means the stream is consumed and closed while the caller, such as
        // MIDHttpRequest.execute, still holds the connection open.
        final String response=getContent(inputStream);
        if (response==null) {
            onFailure(-1);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResponseDataListener!=null) {
                    mResponseDataListener.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void onFailure(final int code) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResponseDataListener!=null) {
                    mResponseDataListener.onFailure(code);
                }
            }
        });
    }

    /**
     * Decodes with the default charset and appends "\n" after every line, so CRLF becomes LF. On
     * an IOException it returns null. The stream is always closed.
     */
    private String getContent(InputStream inputStream){

        BufferedReader br =new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String str =null;
        try {
            while( (str=br.readLine())!=null){
                sb.append(str+"\n");
            }
            Logs.i("MIDBaseSDKLog", " getContent  sb  = "+sb);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally{
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
