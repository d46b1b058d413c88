/*
 * Application subclass whose onCreate runs init on itself right after the framework setup, and
 * init only writes a start line to the log.
 */
package com.velnedor.android.channels.Firebase;

import android.app.Application;
import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

public class MIDBase_Firebase_GlobalApplication extends Application{

    private final String     LogTag     = "MID_Analytics_Firebase >> ";

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public void init(Context mContext) {
        Logs.fi(LogTag,LogTag+"  init start");
    }
}
