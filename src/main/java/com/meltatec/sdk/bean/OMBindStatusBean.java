package com.meltatec.sdk.bean;

/**
 * One row of the user's bind list: a login way (gp, fc, tw, ln, account, wx, ali_phone,
 * phone_code, vk, hua_wei), whether it is bound (1) and the bound name or number.
 */
public class OMBindStatusBean {

    private String typeName;
    private int reportStatus;
    private String stringNumber;

    public String getTypeName() {
        return typeName;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public String getStringNumber() {
        return stringNumber;
    }
}
