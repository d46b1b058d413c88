/*
 * Holds one goods entry from the server goods list as plain strings and fills itself from a JSON
 * object through formJson. The platform goods ID, name and cost come from the top level of that
 * object, while the store product ID and the subscribe_goods value come from its nested
 * channelParas object. The SKU lookup code creates one of these per list element and compares
 * getProductId with the product IDs the store returns, so productId is the key that joins the two
 * sources.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储商品信息的结构体
 */
public class MIDBase_GSCPropInfo_Bean {

    private String price;// 商品的价格
    private String name;// 商品的名字
    private String goodsId;// 商品的ID 平台返回
    private String productId;// 商品的ID 渠道参数返回
    private String subscribe_goods;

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
        // The output labels differ from the field names: goodsId appears as midgoodsId and
        // productId as googleproductId.
        return "MIDBase_GSCPropInfo_Bean{" +
                "price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", midgoodsId='" + goodsId + '\'' +
                ", googleproductId='" + productId + '\'' +
                ", subscribe_goods='" + subscribe_goods + '\'' +
                '}';
    }

    // 解析json
    public void formJson(JSONObject obj) {

        try {
            MIDBase_GSCPropInfo_Bean gscPropInfo_val = this;

            String midgoodsId = MIDSDKUtils.getJsonString(obj, "goodsId");
            gscPropInfo_val.setGoodsId(midgoodsId);
            gscPropInfo_val.setName(MIDSDKUtils.getJsonString(obj, "goodsName"));
            gscPropInfo_val.setPrice(MIDSDKUtils.getJsonString(obj, "cost"));

            // getJSONObject throws when channelParas is missing or is not an object; the catch
            // then only prints the trace, so goods ID, name and price stay set while productId and
            // subscribe_goods keep their previous values, null on a fresh bean.
            JSONObject channelParasJson = obj.getJSONObject("channelParas");

            String jsonString = MIDSDKUtils.getJsonString(channelParasJson, "productId");
            // An empty value and the literal text null both become an empty string, so the lookup
            // code, which skips empty IDs, leaves this entry out of the store query while still
            // keeping it in its goods list.
            if (MIDSDKUtils.isEmpty(jsonString) || "null".equals(jsonString)) {
                gscPropInfo_val.setProductId("");
            } else {
                gscPropInfo_val.setProductId(jsonString);
            }

            gscPropInfo_val.setSubscribe_goods(MIDSDKUtils.getJsonString(channelParasJson, "subscribe_goods"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
