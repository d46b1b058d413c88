/*
 * Starts each optional analytics channel by reflection when the app is created. onCreate hands the
 * statically stored Application to init_Analytics, which names each channel class in turn. It
 * routes each one to init_Context or init_Application, depending on whether that class's init
 * method takes a Context or an Application. Both helpers load the class by name, build it with its
 * no-argument constructor, look up the public one-parameter method and invoke it. Any failure is
 * logged and swallowed, so a channel absent from the build does not stop the others.
 */
package com.velnedor.android.channels.analyticsInfo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class MIDBase_Analytics_Application extends Application {
    /**
     * Shared static slot read by onCreate; it stays null until setApplication stores a value.
     */
    public static Application mMIDBase_Channels_Application = null;


    public void setApplication(Application application){
        mMIDBase_Channels_Application =  application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Passes the stored Application rather than this instance; if setApplication was not
        // called first, null reaches every channel's init.
        init_Analytics(mMIDBase_Channels_Application);

    }
    /**
     * Channels start one after another in the listed order; each helper call handles its own
     * failures, so a missing or failing class only skips that one entry.
     */
    public void init_Analytics(Application mMIDBase_Channels){
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.Track.MIDBase_Track_GlobalApplication","init",
                new Object[ ]{Context.class});
        //Application Context
        init_Application(mMIDBase_Channels,"com.velnedor.android.channels.AppsFlyer.MIDBase_AppsFlyer_GlobalApplication","init",
                new Object[ ]{Application.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.Adjust.MIDBase_Adjust_GlobalApplication","init",
                new Object[ ]{Context.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.TapDB.MIDBase_TapDB_GlobalApplication","init",
                new Object[ ]{Context.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.GDT.MIDBase_GDT_GlobalApplication","init",
                new Object[ ]{Context.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.Rangers.MIDBase_Rangers_GlobalApplication","init",
                new Object[ ]{Context.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.UCGism.MIDBase_UCGism_GlobalApplication","init",
                new Object[ ]{Context.class});
        init_Context(mMIDBase_Channels,"com.velnedor.android.channels.Baiduocpc.MIDBase_Baidu_GlobalApplication","init",
                new Object[ ]{Context.class});

    }
    /**
     * Used for channels whose init takes an Application; the lookup fixes the parameter type to
     * Application.class, so an init(Context) would not match and would end in the generic catch.
     */
    public void init_Application(Application mMIDBase_Channels,String classname,String functionName,Object[] object) {
        Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application mContext："+mMIDBase_Channels+ " classname:"+classname);
        try {
            Object mObject = null;
            // Class.forName throws ClassNotFoundException instead of returning null when the
            // channel is not packaged, and that is caught below.
            Class<?> mClass = Class.forName(classname);
            if (mClass != null){
                // Needs an accessible no-argument constructor, otherwise InstantiationException or
                // IllegalAccessException is thrown.
                mObject = mClass.newInstance();

                // getMethod sees only public methods, inherited ones included; absence throws
                // NoSuchMethodException, handled by the final catch.
                Method method = mClass.getMethod(functionName,Application.class);
                Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application = "+mObject);
                if (mObject != null){
                    method.invoke(mObject, mMIDBase_Channels);
                    Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application end ");
                }
            }
        }catch (InstantiationException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application InstantiationException e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application ClassNotFoundException e = "+e.getMessage());
        } catch (Exception e) {
            // Also catches InvocationTargetException from the channel's own init, logging the
            // stack trace too.
            Log.i("MID_Analytics"," MIDBase_Analytics_Application Exception e = "+e.getMessage(), e);
        }
    }
    /**
     * Same steps as init_Application, but looks up init(Context) and passes the Application as
     * that Context.
     */
    public void init_Context(Application mMIDBase_Channels,String classname,String functionName,Object[] object) {
        Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application mContext："+mMIDBase_Channels+ " classname:"+classname);

        try {
            Object mObject = null;
            Class<?> mClass = Class.forName(classname);
            if (mClass != null){
                mObject = mClass.newInstance();

                Method method = mClass.getMethod(functionName,Context.class);
                Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application = "+mObject);
                if (mObject != null){
                    method.invoke(mObject, mMIDBase_Channels);
                    Log.i("MID_Analytics"," MIDBase_Analytics_Application init_Application end ");
                }
            }
        }catch (InstantiationException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application InstantiationException e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application ClassNotFoundException e = "+e.getMessage());
        } catch (Exception e) {
            Log.i("MID_Analytics"," MIDBase_Analytics_Application Exception e = "+e.getMessage(), e);
        }
    }
}
