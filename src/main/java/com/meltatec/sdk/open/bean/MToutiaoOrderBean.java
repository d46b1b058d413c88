/*
 * Carries one Toutiao order between the SDK and the game as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the fields in the same order: the nested order bean first, then
 * five strings. A mismatch between them would silently put values into the wrong fields.
 */
package com.meltatec.sdk.open.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltatec.sdk.bean.OMOrderBean;

/**
 * A Toutiao order: made by the SDK when the order is created and given to the game, which pays
 * through Toutiao, sets the Toutiao app id and order id, and hands it back for verification
 * (Intent extra "toutiaoOrder").
 */
public class MToutiaoOrderBean implements Parcelable {

    private OMOrderBean omOrderBean;
    private String sdkOrderId;
    private String sdkOpenId;
    /**
     * Travels through the parcel, but ToutiaoGsdkHelper neither sets nor reads it.
     */
    private String callbackUrl;
    private String toutiaoAppId;
    private String toutiaoOrderId;

    public MToutiaoOrderBean() {
    }

    protected MToutiaoOrderBean(Parcel in) {
        // OMOrderBean's class loader is passed so the nested Parcelable can be rebuilt.
        omOrderBean = in.readParcelable(OMOrderBean.class.getClassLoader());
        sdkOrderId = in.readString();
        sdkOpenId = in.readString();
        callbackUrl = in.readString();
        toutiaoAppId = in.readString();
        toutiaoOrderId = in.readString();
    }

    /**
     * Android looks this static field up by name to rebuild the bean from an Intent extra, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<MToutiaoOrderBean> CREATOR = new Creator<MToutiaoOrderBean>() {
        @Override
        public MToutiaoOrderBean createFromParcel(Parcel in) {
            return new MToutiaoOrderBean(in);
        }

        @Override
        public MToutiaoOrderBean[] newArray(int size) {
            return new MToutiaoOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed; writeParcelable and writeString both write a null marker, which
        // reads back as null.
        dest.writeParcelable(omOrderBean, flags);
        dest.writeString(sdkOrderId);
        dest.writeString(sdkOpenId);
        dest.writeString(callbackUrl);
        dest.writeString(toutiaoAppId);
        dest.writeString(toutiaoOrderId);
    }

    public OMOrderBean getOmOrderBean() {
        return omOrderBean;
    }

    public void setOmOrderBean(OMOrderBean omOrderBean) {
        this.omOrderBean = omOrderBean;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getToutiaoAppId() {
        return toutiaoAppId;
    }

    public void setToutiaoAppId(String toutiaoAppId) {
        this.toutiaoAppId = toutiaoAppId;
    }

    public String getToutiaoOrderId() {
        return toutiaoOrderId;
    }

    public void setToutiaoOrderId(String toutiaoOrderId) {
        this.toutiaoOrderId = toutiaoOrderId;
    }
}
