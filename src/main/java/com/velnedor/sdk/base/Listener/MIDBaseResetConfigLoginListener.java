/*
 * Reset-config login result: a code, last login times and user data, or a failure type.
 */
package com.velnedor.sdk.base.Listener;

import com.velnedor.sdk.base.Interface.MIDGameUserData;

public interface MIDBaseResetConfigLoginListener {
    void LoginSuccess(String a_code, String lastLoginTimes, MIDGameUserData userData);

    void LoginFail(int type);
}
