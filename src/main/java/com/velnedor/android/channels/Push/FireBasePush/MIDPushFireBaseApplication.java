/*
 * Application subclass that initializes Firebase with a context supplied from outside instead of
 * using itself. setApplicationData must run before onCreate, because onCreate passes the stored
 * mBase to FirebaseApp.initializeApp. If it has not run, that argument is null.
 */
package com.velnedor.android.channels.Push.FireBasePush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDPushFireBaseApplication extends Application {

    private Application mBase;

    public MIDPushFireBaseApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MIDPush","MIDPushFireBaseApplication >>  attachBaseContext ");
    }

    /**
     * Only stores the application. Firebase is not initialized until onCreate or a direct
     * initFireBasePush call.
     */
    public void setApplicationData(Application application){
        Logs.i("MIDPush", " MIDPushFireBaseApplication setApplication  application = " + application);
        mBase=application;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("MIDPush", " MIDPushFireBaseApplication >>  onCreate ");

        initFireBasePush(mBase);
    }

    /**
     * Can also be called directly with any Context, bypassing the stored field.
     */
    public void initFireBasePush(Context application){
        Log.i("MIDPush", " MIDPushFireBaseApplication >>  init_Application base : " + application);

        FirebaseApp.initializeApp(application);
    }

}
