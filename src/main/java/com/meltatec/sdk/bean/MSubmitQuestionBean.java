package com.meltatec.sdk.bean;

/**
 * Answer of a new question: {code, msg, data: {qiestionId}} with the id of the created question.
 */
public class MSubmitQuestionBean extends OMCommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int qiestionId;

        public int getQiestionId() {
            return qiestionId;
        }
    }
}
