package com.meltatec.sdk.bean;

import java.util.List;

/**
 * The FAQ of one question type: {code, msg, data: [{id, title, url}]}, url being the answer page.
 */
public class OMFaqListBean extends OMCommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
