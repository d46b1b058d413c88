/*
 * Holds one purchase order: order id, prices, currency, item details, channel-specific JSON and an
 * optional product. praseToChargeInfo builds an instance from a server JSON reply plus values the
 * caller already knows. The remaining fields are filled later through setters. The class is
 * Serializable, but it holds a JSONObject and a MIDProduct, so serialization works only if those
 * fields can be serialized too.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.Interface.MIDProduct;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeInfo implements Serializable {

    private String orderId;
    private String synAddr;
    private String chargeType;
    private String currencyType;
    private String currencyPrice;
    private String combinePrice;

    private String propId;
    private String propName;
    private String propCount;
    private String propDes;

    private String virtualCoinUnit;
    private String virtualCoin;

    private JSONObject channelData;
    private String otherOrderid;//(other BusinessS generate orderId)
    /**
     * -1 means no purchase-count value was parsed. praseToChargeInfo sets it again in every
     * successful run.
     */
    private int paymentNum = -1;// payment Num
    private String otherPrice;//other Price
    private String othercCurrencyType;//other CurrencyType
    private boolean isShowAgeSetting;//show agesetting
    private boolean isQRCodePayment;//QrCodePayment

    public MIDProduct getmMIDProduct() {
        return mMIDProduct;
    }

    public void setmMIDProduct(MIDProduct mMIDProduct) {
        this.mMIDProduct = mMIDProduct;
    }


    private MIDProduct mMIDProduct;
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSynAddr() {
        return synAddr;
    }

    public void setSynAddr(String synAddr) {
        this.synAddr = synAddr;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public String getCombinePrice() {
        return combinePrice;
    }

    public void setCombinePrice(String combinePrice) {
        this.combinePrice = combinePrice;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public String getPropDes() {
        return propDes;
    }

    public void setPropDes(String propDes) {
        this.propDes = propDes;
    }

    public String getVirtualCoinUnit() {
        return virtualCoinUnit;
    }

    public void setVirtualCoinUnit(String virtualCoinUnit) {
        this.virtualCoinUnit = virtualCoinUnit;
    }

    public String getVirtualCoin() {
        return virtualCoin;
    }

    public void setVirtualCoin(String virtualCoin) {
        this.virtualCoin = virtualCoin;
    }

    public JSONObject getChannelData() {
        return channelData;
    }

    public void setChannelData(JSONObject channelData) {
        this.channelData = channelData;
    }

    /**
     * Builds the order, or returns null if a required key is missing. The required keys are
     * orderId, currencyPrice, chargeType, combinePrice and the channel object, because get* throws
     * JSONException on those. All other keys are optional. getString turns numbers into text, so
     * orderId 123 is stored as "123".
     */
    public static MIDChargeInfo praseToChargeInfo(String propId, String currencyType, MIDProduct mProduct, boolean isQRCodePaymentTag, JSONObject jsonAll) {
        MIDChargeInfo chargeInfo = new MIDChargeInfo();
        try {
            chargeInfo.setPropId(propId);
            // The caller's currencyType is only a fallback. The currencyType key in the JSON
            // overwrites it when present.
            chargeInfo.setCurrencyType(currencyType);
            chargeInfo.setmMIDProduct(mProduct);
            chargeInfo.setOrderId(jsonAll.getString("orderId"));
            // The sync address is always cleared here. A caller that needs one must set it
            // afterwards.
            chargeInfo.setSynAddr("");
            chargeInfo.setCurrencyPrice(jsonAll.getString("currencyPrice"));
            chargeInfo.setChargeType(jsonAll.getString("chargeType"));
            chargeInfo.setCombinePrice(jsonAll.getString("combinePrice"));
            if (jsonAll.has("propCount")) {
                chargeInfo.setPropCount(jsonAll.getString("propCount"));
            }
            if (jsonAll.has("propName")) {
                chargeInfo.setPropName(jsonAll.getString("propName"));
            }
            if (jsonAll.has("currencyType")) {
                chargeInfo.setCurrencyType(jsonAll.getString("currencyType"));
            }
            chargeInfo.setQRCodePayment(isQRCodePaymentTag);

            // The count comes from hisBillTimes. For example, "3" gives paymentNum 3, and a
            // missing key leaves paymentnum null, which gives -1. A non-numeric value throws
            // NumberFormatException, which the JSONException catch does not handle.
            String paymentnum = null;
            if (jsonAll.has("hisBillTimes")) {
                paymentnum = jsonAll.getString("hisBillTimes");
            }
            if (MIDSDKUtils.isEmpty(paymentnum)) {
                chargeInfo.setPaymentNum(-1);
            } else {
                chargeInfo.setPaymentNum(Integer.parseInt(paymentnum));
            }
            chargeInfo.setChannelData(jsonAll.getJSONObject("channel"));
            // Only the exact string "1" turns the age-setting flag on. Any other value, or a
            // missing key, leaves it false.
            if (jsonAll.has("ageSettingFlag") && jsonAll.getString("ageSettingFlag").equals("1")) {
                chargeInfo.setShowAgeSetting(true);
            }

            return chargeInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "praseToChargeInfo is error , e == " + e);
            return null;
        }
    }

    @Override
    public String toString() {
        // channelData is read with a direct toString call, so it must be set. praseToChargeInfo
        // always sets it on success. mMIDProduct, by contrast, prints NULL when absent.
        return " MIDChargeInfo = { "
                + "orderId : " + orderId + " "
                + "synAddr : " + synAddr + " "
                + "chargeType : " + chargeType + " "
                + "currencyType : " + currencyType + " "
                + "currencyPrice : " + currencyPrice + " "
                + "combinePrice : " + combinePrice + " "
                + "propId : " + propId + " "
                + "propName : " + propName + " "
                + "propCount : " + propCount + " "
                + "propDes : " + propDes + " "
                + "virtualCoinUnit : " + virtualCoinUnit + " "
                + "virtualCoin : " + virtualCoin + " "
                + "channelData : " + channelData.toString() + " "
                + "otherOrderid : " + otherOrderid + " "
                + "paymentNum : " + paymentNum + " "
                + "isShowAgeSetting: " + isShowAgeSetting + " "
                + "isQRCodePayment:" + isQRCodePayment + " "
                + "otherPrice:" + otherPrice + " "
                + "othercCurrencyType:" + othercCurrencyType + " "
                + "mMIDProduct:" + (mMIDProduct == null ? "NULL" : mMIDProduct.toString()) + "}";
    }


    public int getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(int paymentNum) {
        this.paymentNum = paymentNum;
    }


    public String getOtherOrderid() {
        return otherOrderid;
    }

    public void setOtherOrderid(String otherOrderid) {
        this.otherOrderid = otherOrderid;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public String getOthercCurrencyType() {
        return othercCurrencyType;
    }

    public void setOthercCurrencyType(String othercCurrencyType) {
        this.othercCurrencyType = othercCurrencyType;
    }


    public boolean isShowAgeSetting() {
        return isShowAgeSetting;
    }

    public void setShowAgeSetting(boolean showAgeSetting) {
        isShowAgeSetting = showAgeSetting;
    }

    public boolean isQRCodePayment() {
        return isQRCodePayment;
    }

    public void setQRCodePayment(boolean QRCodePayment) {
        isQRCodePayment = QRCodePayment;
    }
}
