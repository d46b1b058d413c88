/*
 * Holds the list of questions the user has asked, one DataBean per question; every field has a
 * getter and no setter, so nothing here changes a parsed answer.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * The user's own questions: {code, msg, data: [{id, message, create_time}]}.
 */
public class OMMyQuestionListBean extends OMCommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String message;
        /**
         * The creation time is kept as the text the answer carries; nothing here turns it into a
         * date.
         */
        private String create_time;

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
