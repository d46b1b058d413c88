/*
 * Writes two log lines each time a broadcast arrives, the second giving the intent's target
 * package, and does nothing else with the intent.
 */
package com.velnedor.android.channels.Push.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.utils.Log.Logs;

public class MIDPushBaseWakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.fi("MIDPush", " MIDPushBaseWakedResultReceiver onReceive");
        Logs.fi("MIDPush", " MIDPushBaseWakedResultReceiver onReceive intent:" + intent.getPackage());
    }
}
