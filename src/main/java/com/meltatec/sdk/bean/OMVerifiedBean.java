package com.meltatec.sdk.bean;

/**
 * Result of a real-name verification: code 1 means verified; data tells whether the person is
 * an adult.
 */
public class OMVerifiedBean extends OMCommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean ageStatus;

        public boolean isAgeStatus() {
            return ageStatus;
        }
    }
}
