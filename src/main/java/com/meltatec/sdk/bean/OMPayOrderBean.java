package com.meltatec.sdk.bean;

/**
 * Answer of the create-order request: {code, msg, data}. data holds the order numbers and what
 * the chosen pay way needs (Alipay order string, WeChat parameters, H5 page, Toutiao values).
 */
public class OMPayOrderBean extends OMCommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_order_number;
        private String order_number;
        private String pay_way;
        private String payWebUrl;
        private String orderInfo;
        private OMWxPayBean wxPayBean;
        private ToutiaoPayResult toutiaoPayResult;
        private ToutiaoGsdkPayResult toutiaoGsdkPayResult;

        public String getPay_order_number() {
            return pay_order_number;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getPayWebUrl() {
            return payWebUrl;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public OMWxPayBean getWxPayBean() {
            return wxPayBean;
        }

        public ToutiaoPayResult getToutiaoPayResult() {
            return toutiaoPayResult;
        }

        public ToutiaoGsdkPayResult getToutiaoGsdkPayResult() {
            return toutiaoGsdkPayResult;
        }

        @Override
        public String toString() {
            return "DataBean{pay_order_number='" + pay_order_number + "', order_number='" + order_number
                    + "', pay_way='" + pay_way + "', payWebUrl='" + payWebUrl + "'}";
        }
    }

    /**
     * Toutiao order values: the SDK open id and the pay callback URL.
     */
    public static class ToutiaoPayResult {
        private String sdkOpenId;
        private String callBackUrl;

        public String getSdkOpenId() {
            return sdkOpenId;
        }

        public String getCallBackUrl() {
            return callBackUrl;
        }
    }

    /**
     * Toutiao Gsdk (pay way tou_tiao_v3) order values.
     */
    public static class ToutiaoGsdkPayResult {
        private String sdkOpenId;

        public String getSdkOpenId() {
            return sdkOpenId;
        }
    }
}
