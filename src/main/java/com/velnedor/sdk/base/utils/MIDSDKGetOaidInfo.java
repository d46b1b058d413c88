/*
 * Obtains device identifiers by loading an implementation class by name through reflection and
 * returns results to a caller-supplied AppIdsUpdater. getDeviceIds stores the callback and loads
 * the implementation on first use; later calls only attach the new context to it. The
 * implementation reports through setoaidInfo, which forwards the error code and ids to the stored
 * callback. If loading fails, the callback gets error code -1 and the id "0".
 */
package com.velnedor.sdk.base.utils;

import android.content.Context;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDSDKGetOaidInfo {
    /**
     * Only the most recent callback is kept, so an earlier caller waiting for ids is replaced by
     * the next getDeviceIds call.
     */
    private AppIdsUpdater listener;
    private volatile static MIDSDKGetOaidInfo instance;
    private static final String OaidInfoclassName = "com.velnedor.sdk.base.oaidutils.MIDBaseOaidInfo";
    /**
     * Static and shared by every caller; once loaded it is reused and only gets the new context
     * attached.
     */
    private static MIDBaseInterfaceClass mOaidInterFace;

    public static MIDSDKGetOaidInfo getInstance() {
        if (instance == null) {
            synchronized (MIDSDKGetOaidInfo.class) {
                if (instance == null) {
                    instance = new MIDSDKGetOaidInfo();
                }
            }
        }
        return instance;
    }

    public void getDeviceIds(Context context, AppIdsUpdater callback) {
        Logs.i("MIDBaseSDKLog", " MIDSDKGetOaidInfo getDeviceIds start");
        listener = callback;
        if (mOaidInterFace == null) {
            init(context);
        } else {
            mOaidInterFace.attachBaseContext(context);
        }
    }
    /**
     * Called with the outcome. With no listener set, the result is only logged.
     */
    public void setoaidInfo(int errorCode, String ids) {
        Logs.i("MIDBaseSDKLog", " setoaidInfo errorCode :" + errorCode + " ids:" + ids);
        if (listener != null) {
            listener.OnIdsAvalid(errorCode, ids);
        } else {
            Logs.fi("MIDBaseSDKLog", " listener is null ");
        }
    }

    /**
     * Loading needs an accessible no-argument constructor; each reflection failure caught here
     * reports (-1, "0") to the listener, which getDeviceIds sets before calling this method.
     */
    public void init(Context context) {
        mOaidInterFace = null;
        Class<?> object = null;
        try {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  init+++++++++++++++++++++++++++++");
            object = Class.forName(OaidInfoclassName);
            if (null != object) {
                Object o = object.newInstance();
                mOaidInterFace = (MIDBaseInterfaceClass) o;
                if (mOaidInterFace != null) {
                    mOaidInterFace.attachBaseContext(context);
                }
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  ClassNotFoundException, e = " + e);
            if (listener != null) {
                listener.OnIdsAvalid(-1, "0");
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  IllegalAccessException, e = " + e);
            if (listener != null) {
                listener.OnIdsAvalid(-1, "0");
            }
        }catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " init_BaseClass  InstantiationException, e = " + e);
            if (listener != null) {
                listener.OnIdsAvalid(-1, "0");
            }
        }
    }

    private void initgetOaidInfo(){
    }
    /**
     * Receives an error code and the id string; a load failure delivers -1 with "0".
     */
    public  interface AppIdsUpdater {
        void OnIdsAvalid(int errorCode, String oaid);
    }

}
