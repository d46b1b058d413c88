/*
 * Holds the question types the submit screen offers, each with its id and display name.
 */
package com.meltatec.sdk.bean;

import java.util.List;

/**
 * Question types offered on the submit screen: {code, msg, data: [{id, type_name}]}.
 */
public class OMQuestionTypeBean extends OMCommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String type_name;

        public int getId() {
            return id;
        }

        /**
         * Unlike the other beans here, this DataBean has setters, so an entry can also be built or
         * changed in code.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
