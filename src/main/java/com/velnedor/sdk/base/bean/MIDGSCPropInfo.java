/*
 * Holds one goods entry: id, name, price, a store product id and a subscription marker. formJson
 * copies these from a server JSON object, with the store-specific values taken from a nested
 * channelParas object.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDGSCPropInfo {

    private  String price;
    private  String name;

    private  String goodsId;
    private String productId;
    private String subscribe_goods;

    public MIDGSCPropInfo() {

    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubscribe_goods() {
        return subscribe_goods;
    }

    public void setSubscribe_goods(String subscribe_goods) {
        this.subscribe_goods = subscribe_goods;
    }

    @Override
    public String toString() {
        // The output labels goodsId as midgoodsId and productId as googleproductId.
        return "MIDBase_GSCPropInfo_Bean{" +
                "price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", midgoodsId='" + goodsId + '\'' +
                ", googleproductId='" + productId + '\'' +
                ", subscribe_goods='" + subscribe_goods + '\'' +
                '}';
    }


    /**
     * The goodsId, goodsName and cost keys are read first. If channelParas is missing,
     * getJSONObject throws. The exception is caught and printed, those three fields stay set, and
     * productId and subscribe_goods keep their previous values.
     */
    public void formJson(JSONObject json) {
        try {
            setGoodsId(MIDSDKUtils.getJsonString(json, "goodsId"));
            setName(MIDSDKUtils.getJsonString(json, "goodsName"));
            setPrice(MIDSDKUtils.getJsonString(json, "cost"));

            JSONObject channelParasObj = json.getJSONObject("channelParas");
            String productId = MIDSDKUtils.getJsonString(channelParasObj, "productId");
            // An empty id, or the literal text "null" that a JSON null can come back as, is stored
            // as "". Later code then sees one empty form.
            if (MIDSDKUtils.isEmpty(productId) || "null".equals(productId)) {
                setProductId("");
            } else {
                setProductId(productId);
            }

            setSubscribe_goods(MIDSDKUtils.getJsonString(channelParasObj, "subscribe_goods"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
