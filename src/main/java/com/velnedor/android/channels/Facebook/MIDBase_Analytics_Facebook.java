/*
 * Forwards analytics events to the Facebook App Events SDK. Init must run first: it reads the app
 * ID from manifest meta-data, stores the anonymous device GUID in the shared data collector,
 * activates the app and creates the logger. SendAnalyticsInfoLog then copies each map entry into a
 * Bundle through param_instance and sends it either as a purchase or as a named event. The
 * lifecycle callbacks only log their own names.
 */
package com.velnedor.android.channels.Facebook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;

public class MIDBase_Analytics_Facebook extends MIDBase_Analytics_Base {

    private final String     LogTag     = "MIDBase_Analytics_Facebook >>";
    private Context          mContext   = null;
    /**
     * Stays null until Init completes without an exception, and SendAnalyticsInfoLog sends nothing
     * while it is null.
     */
    private AppEventsLogger  mAppEventsLogger = null;

    @Override
    public void Init(Context context) {
        Logs.fi("MID_Analytics", LogTag + " Init_Facebook " + "Version:" + FacebookSdk.getSdkVersion());
        mContext =context;
        try {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            // Falls back to an empty string when the manifest has no such meta-data entry.
            String fbApplicationID = (String) MIDSDKUtils.getApplicationInfoMetaData(context,"com.facebook.sdk.ApplicationId", "");
            Logs.i("MID_Analytics", " fbApplicationID, " + fbApplicationID);
            String fbpIdName=AppEventsLogger.getAnonymousAppDeviceGUID(context);
            // The GUID is stored on the collector before activation, so it is saved even if
            // activateApp then throws.
            MIDBaseDataCollector.getInstance().setFacebook_fbp(fbpIdName);
            AppEventsLogger.activateApp(MIDBaseDataCollector.getInstance().getApplication(),fbApplicationID);
            mAppEventsLogger = AppEventsLogger.newLogger(context);
        }catch (Exception e){
            // Any failure lands here and leaves mAppEventsLogger null, so later events are
            // skipped.
            Logs.i("MID_Analytics",LogTag +" Init "+" e " + e.getMessage());
        }
    }

    /**
     * This and the lifecycle callbacks below only log their name and never touch the logger.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        Logs.fi("MID_Analytics",LogTag + " "+" onCreate ");
    }

    @Override
    public void Destroyed(){
        Logs.fi("MID_Analytics",LogTag + " "+" Destroyed ");
    }

    @Override
    public void onStart(){
        Logs.fi("MID_Analytics",LogTag + " "+" onStart ");
    }
    @Override
    public void onResume(){
        Logs.fi("MID_Analytics",LogTag + " "+" onResume ");
    }
    @Override
    public void onPause(){
        Logs.fi("MID_Analytics",LogTag + " "+" onPause ");
    }
    @Override
    public void onStop(){
        Logs.fi("MID_Analytics",LogTag + " "+" onStop ");
    }
    @Override
    public void onRestart(){
        Logs.fi("MID_Analytics",LogTag + " "+" onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        Logs.fi("MID_Analytics",LogTag + " "+" onConfigurationChanged ");
    }

    @Override
    public void onNewIntent(Intent intent){
        Logs.fi("MID_Analytics",LogTag + " "+" onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logs.fi("MID_Analytics",LogTag + " "+" onActivityResult requestCode:"+requestCode +"  resultCode:"+resultCode);
    }

    @Override
    public void SendAnalyticsInfoLog(String logKey,String sdk_key, HashMap<String,Object> logValue){
        Logs.i("MID_Analytics",LogTag + " SendAnalyticsInfoLog "+ "logKey =" +logKey + ",sdk_key = " + sdk_key+",logValue = "+logValue);

        // Every entry of logValue is copied before the sdk_key check, so purchases and plain
        // events get the same Bundle.
        Bundle params = new Bundle();
        Iterator itr = logValue.keySet().iterator();
        String keyValue;
        while (itr.hasNext()) {
            keyValue = (String)itr.next();
            param_instance(params,keyValue,logValue.get(keyValue));
        }

        try {
            if(mAppEventsLogger != null){
                // Compared this way round, a null sdk_key throws inside the try and is only
                // logged.
                if(sdk_key.equals("purchase")){
                    // The double stored under price is divided by 100, so 1999.0 becomes 19.99.
                    double purchase_revenue = (double)params.getDouble("price")/(double)100;
                    Logs.i("MID_Analytics",LogTag + " SendAnalyticsInfoLog "+ " purchase price:"+purchase_revenue);
                    BigDecimal purchaseAmount_bigdecimal = BigDecimal.valueOf(purchase_revenue);
                    // A missing or unknown currency code makes Currency.getInstance throw, and the
                    // catch below logs it, so no purchase is sent.
                    Currency purchaseCurrecy = Currency.getInstance(params.getString("currency"));
                    mAppEventsLogger.logPurchase(purchaseAmount_bigdecimal, purchaseCurrecy);
                }else {
                    Logs.i("MID_Analytics",LogTag + " SendAnalyticsInfoLog "+ " logEvent start ");
                    // logKey is the event name here, and the whole Bundle goes as its parameters.
                    mAppEventsLogger.logEvent(logKey, params);
                    Logs.i("MID_Analytics",LogTag + " SendAnalyticsInfoLog "+ " logEvent  end ");
                }
            }
        }catch (Exception e){
            Logs.i("MID_Analytics",LogTag + " SendAnalyticsInfoLog "+" e " + e.getMessage());

        }
    }

    /**
     * Keeps Integer, String, Double, Float, Long and Boolean values in their own Bundle types, and
     * stores every other type as its toString text.
     */
    private void param_instance(Bundle params,String logkey,Object parram){
        if(parram instanceof Integer){
            params.putInt(logkey,(Integer)parram);
        }else if(parram instanceof String){
            params.putString(logkey,(String)parram);
        }else if(parram instanceof Double){
            params.putDouble(logkey,(Double) parram);
        }else if(parram instanceof Float){
            params.putFloat(logkey,(Float)parram);
        }else if(parram instanceof Long){
            params.putLong(logkey,(Long)parram);
        }else if(parram instanceof Boolean){
            params.putBoolean(logkey,(Boolean)parram);
        }else{
            params.putString(logkey,parram.toString());
        }
    }
}
