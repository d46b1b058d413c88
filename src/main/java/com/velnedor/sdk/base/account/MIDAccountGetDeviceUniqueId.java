/*
 * Gives callers the random device id that MIDBaseDataCollector keeps for the current activity,
 * either as a return value or through a callback. An empty id is turned into null before it
 * reaches anyone. The callback passed to the callback variant is kept and reused by the
 * no-argument variant.
 */
package com.velnedor.sdk.base.account;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDAccountGetDeviceUniqueId {

	private static final String LOG_TAG = "GetDeviceUniqueId >> ";

    // 回调接口
    private getDeviceUniqueId_Callback mCallback;

    /**
     * 构造函数
     * @param mContext
     *            未使用
     */
    public MIDAccountGetDeviceUniqueId(Context mContext) {
        Logs.i("MIDBaseSDKLog", LOG_TAG
                + "MIDAccountGetDeviceUniqueId  init");
    }

    /**
     * 获取随机的设备唯一标识
     * 
     * @param mCallback
     *            获取到设备唯一标识后的回调
     */
    public void GetDeviceUniqueId(getDeviceUniqueId_Callback mCallback) {
        // Keeping the callback lets the no-argument GetDeviceUniqueId notify the same listener
        // later.
        this.mCallback = mCallback;

        // 读取设备唯一标识
        String deviceUniqueId = ReadDeviceUniqueId();

        // A missing id is delivered as null through getDeviceUniqueId; getDeviceUniqueIdFail is
        // not called here.
        if (mCallback != null) {
            mCallback.getDeviceUniqueId(deviceUniqueId);
        }
    }

    public String GetDeviceUniqueId() {
        String deviceUniqueId = ReadDeviceUniqueId();
        // On an empty result, the stored callback (if any) is told the re-read value, while this
        // call still returns the first read, which is then null.
        if (MIDSDKUtils.isEmpty(deviceUniqueId)) {
            GetDeviceUniqueId(mCallback);
        }

        return deviceUniqueId;
    }

    /**
     * 读取设备唯一标识
     * 
     * @return 设备唯一标识或者NULL
     */
    public static String ReadDeviceUniqueId() {


        String deviceUniqueId = MIDBaseDataCollector.getInstance()
                .GetUserRandomDeviceId(
                        MIDBaseDataCollector.getInstance()
                                .getmActivity());


        // Empty ids are returned as null, so callers only need a null check.
        if (!MIDSDKUtils.isEmpty(deviceUniqueId)) {
            return deviceUniqueId;
        }

        return null;
    }

    /**
     * 获取DeviceUniqueId的回调函数
     * 
     */
    public interface getDeviceUniqueId_Callback {
        /**
         * null表示获取设备唯一标识失败。
         * 
         * @param deviceUniqueId
         */
        public void getDeviceUniqueId(String deviceUniqueId);

        public void getDeviceUniqueIdFail();
    }

}
