/*
 * Login result callbacks: a token with account data on success, else a code and message.
 */
package com.meltatec.omgbase.listener;

import com.meltatec.omgbase.bean.OMAccountBean;

public interface IOMLoginListener {
    void serviceLoginSuccess(String token, OMAccountBean accountBean);

    void serviceLoginFail(String code,String msg);
}
