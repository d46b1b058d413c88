package com.meltatec.sdk.bean;

/**
 * A "common API" order: made by the SDK after startCommonApiPay, given to the game, which adds
 * its channel's order id after paying and hands it back to startCommonApiPayVerify.
 */
public class MCommonOrderBean {

    private OMOrderBean omOrderBean;
    private String sdkOrderId;
    private String expand;
    private String channelOrderId;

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

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
