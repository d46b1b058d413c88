/*
 * Reports account-binding success with a reward string, or failure with an error message.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseAccountBindListener {
    void MIDBaseBindSuccess(int type, String reward);
    void MIDBaseBindFail(int type,String errmsg);
}
