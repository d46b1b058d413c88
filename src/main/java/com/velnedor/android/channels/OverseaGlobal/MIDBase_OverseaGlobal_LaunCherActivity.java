/*
 * Launch activity built on the SDK logo screen that checks the intent that started it for a push
 * message id. If the extras carry a non-empty google.message_id, it sends a broadcast limited by
 * category to this app's package name.
 */
package com.velnedor.android.channels.OverseaGlobal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.velnedor.sdk.base.logo.MIDBaseLogoScreenActivity;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDBase_OverseaGlobal_LaunCherActivity extends MIDBaseLogoScreenActivity {
    public MIDBase_OverseaGlobal_LaunCherActivity() {
    }
    /**
     * The platform calls this two-argument onCreate only for activities declared with
     * persistableMode persistAcrossReboots. It passes on to onCreate(Bundle), which every start runs.
     */
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the intent that created the activity is checked here; onNewIntent passes a later
        // intent to the superclass without reading its extras.
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            Logs.fi("MIDBaseSDKLog", " this.getIntent().getExtras() : " + this.getIntent().getExtras().toString());
            String messageId_value = bundle.getString("google.message_id");
            Logs.fi("MIDBaseSDKLog", " PUSH value key :  google.message_id  value  : " + messageId_value);
            Logs.fi("MIDBaseSDKLog", " PUSH value key :  google.test  value  : " + bundle.getString("google.test"));
            // google.test is only logged; whether the broadcast is sent depends on the message id
            // alone.
            if (!MIDSDKUtils.isEmpty(messageId_value)) {
                this.sendStartBroadcast(this);
            }
        } else {
            Logs.fi("MIDBaseSDKLog", " this.getIntent().getExtras() : null");
        }

    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    private void sendStartBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.midpush.android.intent.WakedReceiver");
        // An intent matches a filter only if the filter lists every category the intent has, so
        // only receivers that declare this package name as a category receive the broadcast.
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
