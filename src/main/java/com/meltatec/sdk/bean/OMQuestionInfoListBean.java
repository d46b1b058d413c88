package com.meltatec.sdk.bean;

import java.util.List;

/**
 * The messages of one question: {code, msg, data: [{message, message_type, pics}]}; message_type
 * 0 is the player's own message, and an image message has the text "image".
 */
public class OMQuestionInfoListBean extends OMCommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        private int message_type;
        private List<String> pics;

        public String getMessage() {
            return message;
        }

        public int getMessage_type() {
            return message_type;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
