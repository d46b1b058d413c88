/*
 * Plain holder of a purchase request's product, price, currency, delivery and role fields, all
 * kept as strings with no parsing or checks. Every field is written by a setter and read by a
 * getter. toString prints all eleven fields in declaration order for logging.
 */
package com.velnedor.sdk.base.Interface;

/**
 * The game's purchase request. The role level and VIP level are written with setRolelevel and
 * setViplevel and read back with getRoleLv and getRoleVipLv.
 */
public class MIDProduct {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The quantity is kept as text, so a caller that needs a number must parse it.
     */
    private String buyNum;
    /**
     * The price is text too, so its format is whatever the game sets, and nothing here rounds or
     * validates it.
     */
    private String price;
    private String currency;
    private String currencyType;
    private String extension;
    /**
     * Stored and returned unchanged, with no check that it is a valid URL.
     */
    private String gamedDeliverUrl;
    private String roleLv;
    private String roleVipLv;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGamedDeliverUrl() {
        return gamedDeliverUrl;
    }

    public void setGamedDeliverUrl(String gamedDeliverUrl) {
        this.gamedDeliverUrl = gamedDeliverUrl;
    }

    public String getRoleLv() {
        return roleLv;
    }

    public void setRolelevel(String rolelevel) {
        this.roleLv = rolelevel;
    }

    public String getRoleVipLv() {
        return roleVipLv;
    }

    public void setViplevel(String viplevel) {
        this.roleVipLv = viplevel;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and an unset field prints as 'null'. For
        // example, with only productId p1 set the output begins MIDProduct{productId='p1',
        // productName='null'.
        return "MIDProduct{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", buyNum='" + buyNum + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", currencyType='" + currencyType + '\'' +
                ", extension='" + extension + '\'' +
                ", gamedDeliverUrl='" + gamedDeliverUrl + '\'' +
                ", roleLv='" + roleLv + '\'' +
                ", roleVipLv='" + roleVipLv + '\'' +
                '}';
    }
}
