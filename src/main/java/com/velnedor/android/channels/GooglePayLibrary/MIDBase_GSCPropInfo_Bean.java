/*
 * Holds one goods entry from the server prop list as strings: the server goods id, name, price,
 * the Google Play product id and the subscription flag. formJson fills it from one JSON entry, and
 * the sku-details code sorts each entry into the in-app or the subscription id list by that flag,
 * with "1" meaning subscription.
 */
package com.velnedor.android.channels.GooglePayLibrary;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GSCPropInfo_Bean {

    private String price;// 商品价格
    private String name;//商品名
    private String goodsId;//GS道具Id
    private String productId;//Google 的商品id
    private String subscribe_goods;//是否订阅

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

    /**
     * The top-level keys goodsId, goodsName and cost are read first, and productId and
     * subscribe_goods come from the nested channelParas object.
     */
    public void formJson(JSONObject json) {
        try {
            setGoodsId(MIDSDKUtils.getJsonString(json, "goodsId"));
            setName(MIDSDKUtils.getJsonString(json, "goodsName"));
            setPrice(MIDSDKUtils.getJsonString(json, "cost"));

            // If channelParas is absent or is not an object, this throws and the catch only prints
            // the error. The three top-level fields are already set, but productId and
            // subscribe_goods keep their earlier values.
            JSONObject jsonobject = json.getJSONObject("channelParas");

            String productId = MIDSDKUtils.getJsonString(jsonobject, "productId");
            // A literal "null" string is treated like an empty id, so such goods are stored with
            // "" and are never queried from the store.
            if (MIDSDKUtils.isEmpty(productId) || "null".equals(productId)) {
                setProductId("");
            } else {
                setProductId(productId);
            }

            setSubscribe_goods(MIDSDKUtils.getJsonString(jsonobject, "subscribe_goods"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "MIDBase_GSCPropInfo_Bean{" +
                "price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", midgoodsId='" + goodsId + '\'' +
                ", googleproductId='" + productId + '\'' +
                ", subscribe_goods='" + subscribe_goods + '\'' +
                '}';
    }
}
