/*
 * Mutable holder of a payment order. Each field is a String with a plain getter and setter pair,
 * and nothing here checks, converts or defaults a value. A field never set stays null, and a
 * setter accepts null or empty text as given.
 */
package com.meltatec.sdk.open.bean;

/**
 * The game's order for startPay and the channel pay calls: server, role, product, amount,
 * currency, and an extend string that comes back unchanged in OMPayResult.
 */
public class OMOrderInfo {

    private String serverId;
    private String playerId;
    private String purchaseName;
    private String purchaseId;
    /**
     * Kept as text, not a number. The bean neither parses nor checks it, so its format is up to
     * whoever fills and reads the order.
     */
    private String payAmount;
    private String payCurrency;
    /**
     * Stored and returned as given; this bean never reads or changes it.
     */
    private String extend;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
