/*
 * Holds the WeChat app-pay values of a created order; fields have getters only.
 */
package com.meltatec.sdk.bean;

/**
 * WeChat app-pay parameters of a created order.
 */
public class OMWxPayBean {

    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    /**
     * The timestamp is the only number among these values; the others are text.
     */
    private long timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
