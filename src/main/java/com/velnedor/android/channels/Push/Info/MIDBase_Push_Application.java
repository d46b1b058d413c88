/*
 * Acts as an Application subclass that loads a further Application class by name through
 * reflection, calls its setApplicationData with a host Application, and then runs that instance's
 * onCreate. This happens from this class's own onCreate, or when other code calls init_Push
 * directly. The host comes from setApplication or from a non-null init_Push argument, so
 * setApplication has to run before onCreate for a non-null host to reach the loaded class. If
 * loading or instantiating fails, mGoogleFireBaseApplication stays null and no onCreate is
 * forwarded. A failure inside setApplicationData is only logged, and the instance is still
 * started.
 */
package com.velnedor.android.channels.Push.Info;

import android.app.Application;
import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

/**
 * Push的统一入口。
 */

public class MIDBase_Push_Application extends Application {
    private final String LOG_TAG = "MIDPush";
    private final String LOG_MSG = "MIDBase_Push_Application >> ";
    /**
     * 通过反射加载的 FireBase Application 类名及其初始化方法。
     */
    private static final String MIDBase_GoogleFireBase_Application_Name = "com.velnedor.android.channels.Push.FireBasePush.MIDPushFireBaseApplication";
    private static final String MIDBase_GoogleFireBase_Application_InitMethod = "setApplicationData";

    /**
     * Host Application handed to the reflected class. It is set by setApplication or by a non-null
     * init_Push argument, and is still null at onCreate if neither happened first.
     */
    public Application mmidbase_Channels_Application;

    public MIDBase_Push_Application() {

    }
    public void setApplication( Application mmidbase_Channels_Application)
    {
        Logs.fi(LOG_TAG,LOG_MSG+"setApplication "
                +" application = "+mmidbase_Channels_Application);
        this.mmidbase_Channels_Application = mmidbase_Channels_Application;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logs.fi(LOG_TAG,LOG_MSG+ " attachBaseContext ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.fi(LOG_TAG,LOG_MSG+ " onCreates ");
        // Passes the stored field back in, so the outcome depends on setApplication having been
        // called earlier.
        init_Push(mmidbase_Channels_Application);
    }

    /**
     * Holds the reflected instance once it has been created; null while the class is absent or
     * cannot be instantiated.
     */
    public Application mGoogleFireBaseApplication = null;
    /**
     * 提供的入口，进行统一接入时候使用。
     */
    public void init_Push( final Application mContext ){
        Logs.fi(LOG_TAG,LOG_MSG+ " init_Push mContext: "+mContext +" mmidbase_Channels_Application = "+mmidbase_Channels_Application);
        // A null argument keeps the previously stored host instead of clearing it.
        if( mContext != null )
            mmidbase_Channels_Application = mContext;
        mGoogleFireBaseApplication = (Application) init_Application(MIDBase_GoogleFireBase_Application_Name,
                MIDBase_GoogleFireBase_Application_InitMethod,
                new Class[]{ Application.class },
                mmidbase_Channels_Application
        );
        if( mGoogleFireBaseApplication != null ){
            mGoogleFireBaseApplication.onCreate();
        }
    }

    /**
     * Loads classname, builds it with its no-argument constructor, then calls MethodName on it.
     * Returns the new instance, or null when loading or construction throws.
     */
    private Object init_Application(String classname,String MethodName,Class<?>[] parameterTypes,
                                    Object... args ){
        Object init_Application = null;
        try {
            Class<?> clazz = Class.forName(classname);
            if( clazz != null ) {
                Object base_Application = clazz.newInstance();
                // Application_invoke swallows its own errors, so the instance is returned even if
                // MethodName never ran.
                Application_invoke(base_Application,classname,MethodName,parameterTypes,args);
                init_Application = base_Application;
            }
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application base InstantiationException e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application base IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application base ClassNotFoundException e = "+e.getMessage());
        } catch (Exception e)
        {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application base Exception e = "+e.getMessage());
        }
        return init_Application;
    }

    /**
     * 通过反射在已初始化的Application上调用指定的方法。
     * @param base_Application 已创建的Application实例
     */
    private void Application_invoke(Object base_Application ,String classname,String MethodName,Class<?>[] parameterTypes,
                                    Object... args ){
        try {
            // Resolves the class again by name. getMethod finds only public methods, including
            // inherited ones, whose parameter types match parameterTypes exactly.
            Class<?> clazz = Class.forName(classname);
            if( clazz != null ) {
                Method method = clazz.getMethod(MethodName, parameterTypes);
                Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application Application_invoke init_Application = "+base_Application);
                if( base_Application != null ){
                    // The args array becomes the method's arguments; one Application element fills
                    // the single Application parameter.
                    method.invoke(base_Application,args);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application Application_invoke IllegalAccessException e = "+e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application Application_invoke ClassNotFoundException e = "+e.getMessage());
        }catch (Exception e)
        {
            Logs.i("MIDBaseSDKLog"," MIDBase_Channels_Application Application_invoke Exception e = "+e.getMessage());
        }
    }
}
