package com.meltatec.sdk.open.bean;

/**
 * A finished payment as the game receives it: the SDK's pay order number, the order number, the
 * paying user, the pay way and the game's extend string.
 */
public class OMPayResult {

    private final String payOrderNumber;
    private final String orderNumber;
    private final String userId;
    private final String payType;
    private final String extend;

    public OMPayResult(String payOrderNumber, String orderNumber, String userId, String payType, String extend) {
        this.payOrderNumber = payOrderNumber;
        this.orderNumber = orderNumber;
        this.userId = userId;
        this.payType = payType;
        this.extend = extend;
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayType() {
        return payType;
    }

    public String getExtend() {
        return extend;
    }

    @Override
    public String toString() {
        return "OMPayResult{payOrderNumber='" + payOrderNumber + "', orderNumber='" + orderNumber
                + "', userId='" + userId + "', payType='" + payType + "', extend='" + extend + "'}";
    }
}
