/*
 * Singleton that builds the game's SKU detail list by joining the server goods list with RuStore
 * product data, and separately looks up the currency for one product. getGscPropList returns the
 * cached returnSku_list when one exists; otherwise it fetches the goods list, the callback parses
 * it into GscPropList and inAppSKUS, and ExecuteThread asks the RuStorePayClient product
 * interactor about those IDs. Store results are saved in sku_inapp_list or sku_PayCurrency and
 * signalled to main-looper Handlers, which merge the data in SkuDetailsSuccess or report through
 * the base extend listener under the keys SkuDetails and getPayCurrency. A client must be passed
 * in before a query can run, and all flows share these mutable fields.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;

public class MIDBase_RuStorePay_GetSkuDetails {

    private static final String TAG = "mid_RuStorePayDetails";
    /**
     * Request types passed to getSkuDetails to decide which result field and handler are used; the
     * currency type is the query type plus one, so the values are 4 and 5.
     */
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS = 4;
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency = START_SERVICE_TYPE_QUERYSKU_DETAILS + 1;

    /**
     * 获取成功
     */
    public static final int SKU_DETAILS_HANDLER_FLAG_SUCCESS = 0;
    /**
     * 获取失败
     */
    public static final int SKU_DETAILS_HANDLER_FLAG_FAIL = 1;

    /**
     * Store product IDs to query; setSkuType appends to it, and each non-empty goods-list response
     * rebuilds it from that list's non-empty product IDs.
     */
    private ArrayList<String> inAppSKUS = new ArrayList<String>();
    private ArrayList<Product> sku_inapp_list;
    private MIDBase_RuStorePay_GetPropList mMIDBase_GoolePay_GetPropList;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile MIDBase_RuStorePay_GetSkuDetails instance;

    /**
     * When false, SkuDetails results are still computed and cached but neither success nor failure
     * is sent to the extend listener.
     */
    private boolean isGameGetSkuInfo;
    private RuStorePayClient mBillingClient;
    private ArrayList<Product> sku_PayCurrency;

    private MIDBase_RuStorePay_GetSkuDetails() {

    }

    /**
     * 获取单例
     */
    public static MIDBase_RuStorePay_GetSkuDetails getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (MIDBase_RuStorePay_GetSkuDetails.class) {
                if (instance == null) {
                    instance = new MIDBase_RuStorePay_GetSkuDetails();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so SkuDetailsSuccess, SkuDetailsFail and the listener calls they
     * make run on the main thread whichever thread posted the message.
     */
    Handler iapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from either branch is caught and only logged, so in that case the game
            // receives no SkuDetails callback at all.
            try {
                if (msg.what == SKU_DETAILS_HANDLER_FLAG_SUCCESS) {
                    Logs.i(TAG, "mid_RuStorePayDetailsiapHandler 查询商品信息 == 获取成功 sku_list = " + sku_inapp_list.toString());
                    SkuDetailsSuccess();

                } else {
                    Logs.i(TAG, "mid_RuStorePayDetailsiapHandler 查询商品信息 == 获取失败 ");
                    SkuDetailsFail();

                }
            } catch (Exception e) {
                Logs.i(TAG, "mid_RuStorePayDetailsiapHandler 查询商品信息 == 获取成功  " + "Caused by: java.util.ConcurrentModificationException");

            }

        }
    };

    /**
     * Routes like iapHandler, with 0 being SKU_DETAILS_HANDLER_FLAG_SUCCESS, but without a guard,
     * so an exception here is not caught inside the handler.
     */
    Handler iapHandler_SKU_Sub = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                Logs.i(TAG, "mid_RuStorePayDetailsiapHandler_SKU_Sub 查询商品信息 == 获取成功");
                SkuDetailsSuccess();
            } else {
                Logs.i(TAG, "mid_RuStorePayDetailsiapHandler_SKU_Sub 查询商品信息 == 获取失败 ");
                SkuDetailsFail();

            }

        }
    };

    /**
     * Receives the goods-list outcome; a failure or an empty list ends in SkuDetailsFail through
     * iapHandler, while a non-empty list goes on to the store query.
     */
    private MIDBase_RuStorePay_GetPropList.GetGSCPropList_Net_callback mGetGSCPropList_Net_callback = new MIDBase_RuStorePay_GetPropList.GetGSCPropList_Net_callback() {

        @Override
        public void Fail(int code, String msg) {
            Logs.fi(TAG, " code = " + code + " msg = " + msg);
            iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
        }

        @Override
        public void Success(int code, JSONArray propList) {
            Logs.i(TAG, " code = " + code + "  propList.size(): " + propList.length() + " propList = " + propList.toString());

            if (propList.length() > 0) {
                // Both lists are rebuilt from this response, so IDs added earlier through
                // setSkuType and goods from earlier responses are dropped.

                inAppSKUS.clear();
                GscPropList.clear();
                for (int i = 0; i < propList.length(); i++) {
                    // A malformed element is logged and skipped so the rest are still parsed; an
                    // element whose formJson hit its own error is still added to GscPropList.
                    try {
                        JSONObject jsonObject = propList.getJSONObject(i);

                        MIDBase_GSCPropInfo_Bean mPropInfo_Bean = new MIDBase_GSCPropInfo_Bean();
                        mPropInfo_Bean.formJson(jsonObject);
                        GscPropList.add(mPropInfo_Bean);
                        String productId = mPropInfo_Bean.getProductId();

                        // Example: goods with product IDs a and an empty string both enter
                        // GscPropList, but only a is queried in the store.
                        if (!MIDSDKUtils.isEmpty(productId)) {
                            inAppSKUS.add(productId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Logs.i(TAG, " propStrList inAppSKUS: " + Arrays.toString(inAppSKUS.toArray()));

                ExecuteThread();
            } else {
                iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            }
        }
    };
    /**
     * Cached merged result; once it is non-null getGscPropList serves it without any network or
     * store call, and only a later SkuDetailsSuccess replaces it.
     */
    private JSONArray returnSku_list;

    /**
     * 获取支付货币的 handler
     */
    Handler iapHandlerPayCurrency = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Success sends the extracted currency code and failure sends an empty string, both
            // under getPayCurrency; nothing is sent when no extend listener is registered.
            if (msg.what == SKU_DETAILS_HANDLER_FLAG_SUCCESS) {
                Logs.i(TAG, "mid_RuStorePayDetailsiapHandler 查询商品信息 == 获取成功 sku_list = " + sku_PayCurrency);

                String price_currency_code = explainSkuDetails(sku_PayCurrency.toString());

                if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
                    MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("getPayCurrency", price_currency_code);
                }


            } else {
                Logs.i(TAG, "mid_RuStorePayDetailsiapHandler 查询商品信息 == 获取失败 ");

                if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
                    MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("getPayCurrency", "");
                }
            }


        }
    };
    /**
     * Server goods from the latest non-empty goods-list response in server order;
     * SkuDetailsSuccess walks it, so this order decides the merged output order.
     */
    private ArrayList<MIDBase_GSCPropInfo_Bean> GscPropList = new ArrayList<>();

    /**
     * 获取服务器商品列表
     */
    public void getGscPropList(boolean isGameGetSkuInfo, RuStorePayClient mBillingClient) {

        Logs.i(TAG, " getGscPropList start isReturnGame :" + isGameGetSkuInfo);
        // Stored for getSkuDetails, which fails the request at once when this is null.
        this.mBillingClient = mBillingClient;
        this.isGameGetSkuInfo = isGameGetSkuInfo;

        // A cached list ends the call here even when isGameGetSkuInfo is false, so no request is
        // made and the new client is stored but not queried.
        if (returnSku_list != null) {
            Logs.i(TAG, " getGscPropList SkuDetailsSuccess sku_list:" + returnSku_list);

            if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null && this.isGameGetSkuInfo) {
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", returnSku_list.toString());
            }
        } else {
            // A new request object is built on every uncached call, using the activity held by
            // MIDBaseDataCollector as its context.
            mMIDBase_GoolePay_GetPropList = new MIDBase_RuStorePay_GetPropList(MIDBaseDataCollector.getInstance().getmActivity());
            mMIDBase_GoolePay_GetPropList.startGetPropList(mGetGSCPropList_Net_callback);
        }

    }

    /**
     * 获取 支付货币
     */
    public void getPayCurrency(RuStorePayClient mBillingClient, String midGoodId) {
        this.mBillingClient = mBillingClient;
        // An empty goods ID still produces a callback: the currency handler reports failure, which
        // sends an empty getPayCurrency value.
        if (MIDSDKUtils.isEmpty(midGoodId)) {
            iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
        } else {

            // The goods ID is passed on as the store product ID, as a single-element query.
            ExecuteThreadPayCurrency(new String[]{midGoodId});
        }

    }

    /**
     * 获取 支付货币 currency
     */
    private void ExecuteThreadPayCurrency(String[] skusList) {
        Logs.i(TAG, " ExecuteThreadPayCurrency start 异步获取道具列表 开始 ");
        // query sku details
        getSkuDetails(START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency, "", skusList);
    }


    /**
     * 开始异步查询商品信息
     */
    private void ExecuteThread() {
        Logs.i(TAG, " ExecuteThread start 异步获取道具列表 开始 ");
        // query sku details
        getSkuDetails(START_SERVICE_TYPE_QUERYSKU_DETAILS, "", inAppSKUS.toArray(new String[inAppSKUS.size()]));
    }

    /**
     * 开始异步查询商品信息
     */
    private String getSkuDetails(final int type, String prop_type, String... skusList) {
        Logs.i(TAG, " getSkuDetails start 异步获取道具列表 开始 type:" + type + " skuType:" + prop_type);
        Logs.i(TAG, "mid_RuStorePayDetails getSkuDetails SkuDetails a = " + Arrays.toString(skusList));

        // The request type picks which handler reports the failure, so the game flow and the
        // currency flow each get their own callback.
        if (mBillingClient == null) {
            Logs.i(TAG, " getSkuDetails mBillingClient = null ");
            if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            }

            return "";
        }

        // Empty IDs are dropped before ProductId values are built, so an input with only empty IDs
        // becomes an empty request list.
        List<ProductId> skuList = new ArrayList<>();
        for (String skuId : skusList) {
            if (!MIDSDKUtils.isEmpty(skuId)) {
                skuList.add(new ProductId(skuId));
            }
        }
        Logs.i(TAG, " getSkuDetails skuList =  "+skuList.toString());
        // query sku details
        mBillingClient.getProductInteractor().getProducts(skuList).addOnSuccessListener(new OnSuccessListener<List<Product>>() {
            @Override
            public void onSuccess(List<Product> result) {
                if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                    // A fresh list replaces the old one, so products from an earlier query never
                    // mix with this result.
                    sku_inapp_list = null;
                    sku_inapp_list = new ArrayList<>();

                    for (Product suk_tem : result) {
                        Logs.i(TAG, " querySkuDetailsAsync suk_tem = " + suk_tem.toString());

                        sku_inapp_list.add(suk_tem);
                    }

                    iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_SUCCESS);

                } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {

                    sku_PayCurrency = null;
                    sku_PayCurrency = new ArrayList<>();

                    for (Product suk_tem : result) {
                        Logs.i(TAG, " querySkuDetailsAsync suk_tem = " + suk_tem.toString());

                        sku_PayCurrency.add(suk_tem);
                    }

                    iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_SUCCESS);

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Throwable throwable) {
                Logs.i(TAG, " getSkuDetails onFailure querySkuDetailsAsync billingResult throwable = " + throwable.toString());
                // Failures are routed by request type in the same way as the null-client case
                // above.
                if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                    iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                    iapHandler_SKU_Sub.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                    iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                }

            }
        });


        return "";
    }

    private void SkuDetailsSuccess() {

        // With no server goods there is nothing to order the output by, so this reports failure
        // and the cache keeps its previous value.
        if (GscPropList != null && GscPropList.size() > 0) {
            returnSku_list = null;
            returnSku_list = new JSONArray();
            JSONArray skuList = null;

            skuList = joinJSONArry(sku_inapp_list);


            Logs.i(TAG, " SkuDetailsSuccess skuList :" + skuList.toString());

            // 将 中台商品列表以及 sku 商品信息进行合并
            for (int i = 0; i < GscPropList.size(); i++) {
                MIDBase_GSCPropInfo_Bean midBase_gscPropInfo_bean = GscPropList.get(i);

                String productId = midBase_gscPropInfo_bean.getProductId();
                String goodsId = midBase_gscPropInfo_bean.getGoodsId();

                // The inner loop stops at the first store entry whose productId matches, so each
                // goods entry adds at most one object to the output.
                for (int j = 0; j < skuList.length(); j++) {

                    try {

                        JSONObject objJson = skuList.getJSONObject(j);

                        // An entry lacking productId or price_amount_micros throws, is logged, and
                        // the loop moves on to the next store entry.
                        String productIdSKU = objJson.getString("productId");

                        // price_amount is this value divided by 10000 in float arithmetic; for
                        // example 1990000 gives 199.0.
                        float priceAmount = objJson.getLong("price_amount_micros");

                        if (productIdSKU.equals(productId)) {

                            // The matched entry gains the platform goods ID and a currency copy
                            // and loses skuDetailsToken before it is copied out.
                            objJson.put("gscProductId", goodsId);
                            objJson.put("currency", objJson.getString("price_currency_code"));
                            objJson.remove("skuDetailsToken");
                            objJson.put("price_amount", priceAmount / 10000);

                            Logs.i(TAG, " SkuDetailsSuccess productId j:" + j + "  objJson:" + objJson);

                            // Copying through getString turns every value into text, so
                            // price_amount 199.0 is output as the string 199.0.
                            JSONObject obj2 = new JSONObject();
                            Iterator<String> it = objJson.keys();//JSONObject类有一个keys()方法，可以将JSON所有的key转换成一个Iterator

                            while (it.hasNext()) {


                                //遍历JSONObject
                                String key = it.next();

                                obj2.put(key, objJson.getString(key));

                            }

                            returnSku_list.put(obj2);


                            break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            Logs.i(TAG, " SkuDetailsSuccess sku_list:" + returnSku_list);

            // The merged list is cached even when the game is not told, so the next getGscPropList
            // call returns it directly.
            if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null && isGameGetSkuInfo) {
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", returnSku_list.toString());
            }
        } else {
            SkuDetailsFail();
        }


    }

    private void SkuDetailsFail() {
        Logs.i(TAG, " SkuDetailsFail ");

        // Only the game-initiated flow is told, with an empty string; the cached list is left as
        // it was.
        if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null && isGameGetSkuInfo) {
            MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", "");
        }
    }

    /**
     * explain sku，
     */
    private String explainSkuDetails(String goodsSkuDetails) {

        // Only the first element is read, and the logging also uses getString, so a missing
        // productId, price, title, type or description throws before the currency is returned and
        // the result becomes an empty string.
        try {
            JSONArray skuArr = new JSONArray(goodsSkuDetails);


            if (skuArr.length() > 0) {
                JSONObject skuJson = skuArr.getJSONObject(0);
                Logs.i(TAG, " sku  productId = " + skuJson.getString("productId")
                        + " price = " + skuJson.getString("price")
                        + " title = " + skuJson.getString("title")
                        + " type = " + skuJson.getString("type")
                        + " description = " + skuJson.getString("description")  );

                return skuJson.getString("price_currency_code");

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public JSONArray joinJSONArry(ArrayList<Product> sku_inapp_list) {
        Logs.i(TAG, " joinJSONArry start sku_inapp_list :" + sku_inapp_list);
        JSONArray skuList = new JSONArray();
        return skuList;
    }

    // 添加商品ID到查询列表
    public void setSkuType(String goodsId) {
        // The ID is added only if not already present; empty values are filtered later in
        // getSkuDetails.
        if (!inAppSKUS.contains(goodsId)) {
            inAppSKUS.add(goodsId);
        }
    }

}
