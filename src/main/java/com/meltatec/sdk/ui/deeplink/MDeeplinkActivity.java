/*
 * Pass-through activity that takes deep-link intents, starts another activity and finishes at
 * once. Both onCreate and onNewIntent hand the intent to handleIntent. When the SDK reports a
 * current activity and the URI host equals OMConstants.HOST_PAY_COM, the intent goes to
 * OMChoseActivity; in every other case the app's launch intent is started. Each start goes through
 * a static helper that logs the call and ignores a null intent.
 */
package com.meltatec.sdk.ui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.contants.OMConstants;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.safedk.android.utils.Logger;

public class MDeeplinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to an instance that already exists, so each link is routed the
        // same way as on first creation.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();

        // Routing to a pay host happens only while MeltatecGameSdk.getInstance().getCurrentActivity() is non-null.
        // Otherwise the app's launcher activity is opened.
        if (MeltatecGameSdk.getInstance().getCurrentActivity() != null) {
            if (data != null && data.getHost() != null && data.getHost().equals(OMConstants.HOST_PAY_COM)) {
                // The incoming intent is reused, so its URI and extras reach OMChoseActivity
                // unchanged, and CLEAR_TOP with SINGLE_TOP reuses an instance already in the stack
                // rather than adding another.
                intent.setClass(this, OMChoseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
            } else {
                OMLog.log("不支持的协议，启动主Activity");
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, launchIntent);
            }
        } else {
            OMLog.log("启动主Activity");
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // With no current SDK activity, NEW_TASK lets the launcher activity start its own
            // task, whereas the branch above only uses SINGLE_TOP.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, launchIntent);
        }

        // Runs after every branch, so this activity never stays on the back stack.
        finish();
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped without starting anything.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
