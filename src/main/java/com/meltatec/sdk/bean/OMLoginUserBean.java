package com.meltatec.sdk.bean;

/**
 * Answer of the email, phone, register, bind and password requests: {code, msg, data: user}.
 */
public class OMLoginUserBean extends OMCommonBean {

    private OMUserBean data;

    public OMUserBean getData() {
        return data;
    }
}
