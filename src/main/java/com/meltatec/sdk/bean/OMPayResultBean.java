package com.meltatec.sdk.bean;

/**
 * Answer of the pay verification: {code, msg, data}. The order is paid and delivered when
 * pay_status is 5 and pay_game_status is 4.
 */
public class OMPayResultBean extends OMCommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pay_status;
        private int pay_game_status;
        private String pay_order_number;
        private String order_number;

        public int getPay_status() {
            return pay_status;
        }

        public int getPay_game_status() {
            return pay_game_status;
        }

        public String getPay_order_number() {
            return pay_order_number;
        }

        public String getOrder_number() {
            return order_number;
        }
    }
}
