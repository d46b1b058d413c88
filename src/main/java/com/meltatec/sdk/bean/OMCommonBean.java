package com.meltatec.sdk.bean;

/**
 * The server's plain answer {code, msg}. The envelopes that also carry data extend it.
 */
public class OMCommonBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
