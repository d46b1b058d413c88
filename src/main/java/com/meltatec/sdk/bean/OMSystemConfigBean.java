package com.meltatec.sdk.bean;

/**
 * Server-side SDK settings: {code, msg, data: {autiAddictionStatus}}.
 */
public class OMSystemConfigBean extends OMCommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 when real-name verification and anti-addiction are on. */
        private int autiAddictionStatus;

        public int getAutiAddictionStatus() {
            return autiAddictionStatus;
        }
    }
}
