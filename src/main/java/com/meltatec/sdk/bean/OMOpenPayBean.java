package com.meltatec.sdk.bean;

import java.util.List;

/**
 * The pay ways the server offers: {code, msg, data: [{type}]} with type wx(app), zfb,
 * googlepay or hua_wei.
 */
public class OMOpenPayBean extends OMCommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
