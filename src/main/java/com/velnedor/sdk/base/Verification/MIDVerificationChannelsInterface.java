/*
 * Abstract base for a verification channel; the manager loads a subclass by reflection, then calls
 * startVerification with a user id and callback.
 */
package com.velnedor.sdk.base.Verification;

import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

public abstract class MIDVerificationChannelsInterface extends MIDBaseInterfaceClass {
    public static final String Log_Tag = "MIDVerification";



    /**
     * 认证用户信息
     *
     * @param uid
     * @param callback
     */
    public abstract void startVerification(String uid, MIDVerificationCallback callback);

}
