/*
 * Fetches the goods list from the game server, asks Google Play Billing for the details of the
 * listed products, and reports the matched details to the game through the extend listener under
 * "SkuDetails". A second path looks up one product's currency code and reports it under
 * "getPayCurrency". getGscPropList starts the chain: the server callback fills GscPropList and the
 * in-app and subscription id lists, the in-app query runs first, and a subscription query follows
 * only when subscription ids exist, after which SkuDetailsSuccess merges both results. Each
 * billing callback stores its JSON array in a field and posts to a main-looper Handler, so merging
 * and reporting run on the main thread. The single instance keeps the merged result in
 * returnSku_list, and later getGscPropList calls answer from it without a new request.
 */
package com.velnedor.android.channels.GooglePayLibrary;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GooglePay_GetSkuDetails {
    private static final String TAG = "mid_GoogleSkuDetails";
    private static volatile MIDBase_GooglePay_GetSkuDetails instance;
    /**
     * Holds the Google product ids of non-subscription goods. It is rebuilt from each non-empty
     * server list, can also be extended by setSkuType, and is read by getSkuType.
     */
    private ArrayList<String> inAppSKUS = new ArrayList<>();
    private ArrayList<String> subsSKUS = new ArrayList<>();
    /**
     * These three type codes tell getSkuDetails which array to fill and which handler gets the
     * outcome: 4 is the in-app list, 3 is the subscriptions and 5 is the currency lookup.
     */
    public static final int START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS = 3;// 异步获取订阅道具列表
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS = 4;// 异步获取道具列表
    public static final int START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency = 5;// 异步获取道具列表（用于sdk 查询当前货币类型）
    private BillingClient mBillingClient;
    // google 商店道具信息,插入订阅道具
    private JSONArray sku_inapp_list;
    // google 商店道具信息,订阅道具
    private JSONArray sku_sub_list;
    // 需要向游戏返回的 google 道具信息
    private JSONArray returnSku_list;
    // SDK查询商品汇率等信息返回参数
    private JSONArray sku_PayCurrency;
    private boolean isGetSkuInfo; // 是否获取商品信息
    //游戏是否可以获取商品信息
    private boolean isGameGetSkuInfo;

    private MIDBase_GoolePay_GetPropList mMIDBase_GoolePay_GetPropList;

    // google 商店查询道具信息 成功handler
    public static final int SKU_DETAILS_HANDLER_FLAG_SUCCESS = 0;
    // google 商店查询道具信息 失败handler
    public static final int SKU_DETAILS_HANDLER_FLAG_FAIL = 1;

    /**
     * Receives the outcome of the in-app query (type 4). On success it either finishes at once or
     * starts the subscription query, so subscription details are only requested after the in-app
     * details have arrived. On failure the whole list is reported as failed and no subscription
     * query is made.
     */
    Handler iapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            try {
                if (message.what == SKU_DETAILS_HANDLER_FLAG_SUCCESS) {
                    Logs.i(TAG, TAG + "iapHandler 查询商品信息 == 获取成功 sku_list = " + sku_inapp_list.toString());
                    // 先查询内购商品，再查询订阅类型商品
                    if (subsSKUS.size() == 0) {
                        SkuDetailsSuccess();
                    } else {
                        // The subscription query's outcome goes to iapHandler_SKU_Sub, which is
                        // the last step of the chain.
                        getSkuDetails(START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS, BillingClient.ProductType.SUBS, subsSKUS.toArray(new String[subsSKUS.size()]));
                    }
                } else {
                    Logs.i(TAG, TAG + "iapHandler 查询商品信息 == 获取失败 ");
                    SkuDetailsFail();
                }
            } catch (Exception e) {
                Logs.i(TAG, TAG + "iapHandler 查询商品信息 == 获取成功  Caused by: java.util.ConcurrentModificationException");
            }
        }
    };

    /**
     * Final step for the subscription query (type 3). Success merges both arrays through
     * SkuDetailsSuccess. Failure reports an empty "SkuDetails" even if the in-app details were
     * already fetched.
     */
    Handler iapHandler_SKU_Sub = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == SKU_DETAILS_HANDLER_FLAG_SUCCESS) {
                Logs.i(TAG, TAG + "iapHandler_SKU_Sub 查询商品信息 == 获取成功 sku_list = " + sku_sub_list.toString());
                SkuDetailsSuccess();
            } else {
                Logs.i(TAG, TAG + "iapHandler_SKU_Sub 查询商品信息 == 获取失败 ");
                SkuDetailsFail();
            }
        }
    };

    /**
     * Server callback that turns each prop entry into a bean and sorts its product id by
     * subscribe_goods. Entries without a product id stay in GscPropList but are queried in neither
     * list.
     */
    private MIDBase_GoolePay_GetPropList.GetGSCPropList_Net_callback mGetGSCPropList_Net_callback = new MIDBase_GoolePay_GetPropList.GetGSCPropList_Net_callback() {
        @Override
        public void Success(int code, JSONArray propList) {
            Logs.i(TAG, " code = " + code + "  propList.size(): " + propList.length() + " propList = " + propList.toString());
            if (propList.length() > 0) {
                // The id lists and the goods list are cleared only for a non-empty server list.
                // An empty list keeps the earlier ones and is reported as failure.
                subsSKUS.clear();
                inAppSKUS.clear();
                GscPropList.clear();

                for (int i = 0; i < propList.length(); i++) {
                    // A malformed entry skips only itself; the rest of the list is still
                    // processed.
                    try {
                        JSONObject json = propList.getJSONObject(i);
                        MIDBase_GSCPropInfo_Bean gscPropInfo_bean = new MIDBase_GSCPropInfo_Bean();
                        gscPropInfo_bean.formJson(json);
                        GscPropList.add(gscPropInfo_bean);
                        String productId = gscPropInfo_bean.getProductId();
                        // Example: subscribe_goods "1" with productId "vip_month" goes to
                        // subsSKUS, while "0", an empty value or an absent key sends the id to
                        // inAppSKUS.
                        if (!MIDSDKUtils.isEmpty(gscPropInfo_bean.getSubscribe_goods()) && "1".equals(gscPropInfo_bean.getSubscribe_goods())) {
                            if (!MIDSDKUtils.isEmpty(productId))
                                subsSKUS.add(productId);
                        } else {
                            if (!MIDSDKUtils.isEmpty(productId))
                                inAppSKUS.add(productId);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                Logs.i(TAG, " propStrList inAppSKUS: " + Arrays.toString(inAppSKUS.toArray()) + " subsSKUS: " + Arrays.toString(subsSKUS.toArray()));
                // The in-app query always runs first, even when inAppSKUS is empty and only
                // subscription ids were found.
                ExecuteThread();
            } else {
                iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            }
        }

        @Override
        public void Fail(int code, String msg) {
            Logs.fi(TAG, " code = " + code + " msg = " + msg);
            iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
        }
    };

    /**
     * Reports the queried product's currency code as "getPayCurrency", or "" on failure.
     * explainSkuDetails also yields "" when the array is empty or a field is missing.
     */
    Handler iapHandlerPayCurrency = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == SKU_DETAILS_HANDLER_FLAG_SUCCESS) {
                Logs.i(TAG, TAG + "iapHandler 查询商品信息 == 获取成功 sku_list = " + sku_PayCurrency.toString());
                String payCurrency = explainSkuDetails(sku_PayCurrency.toString());
                if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
                    MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("getPayCurrency", payCurrency);
                }
            } else {
                Logs.i(TAG, TAG + "iapHandler 查询商品信息 == 获取失败 ");
                if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
                    MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("getPayCurrency", "");
                }
            }
        }
    };

    private MIDBase_GooglePay_GetSkuDetails() {
    }

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees a
     * fully built object.
     */
    public static MIDBase_GooglePay_GetSkuDetails getInstance() {
        if (instance == null) {
            synchronized (MIDBase_GooglePay_GetSkuDetails.class) {
                if (instance == null) {
                    instance = new MIDBase_GooglePay_GetSkuDetails();
                }
            }
        }
        return instance;
    }

    //获取道具列表
    private ArrayList<MIDBase_GSCPropInfo_Bean> GscPropList = new ArrayList<>();

    /**
     * 获取道具列表
     */
    public void getGscPropList(boolean isReturnGame, BillingClient billingClient) {
        Logs.i(TAG, " getGscPropList start isReturnGame :" + isReturnGame);
        // The client is stored for getSkuDetails, which runs later from the server callback rather
        // than inside this call.
        mBillingClient = billingClient;
        this.isGameGetSkuInfo = isReturnGame;
        // Once a merged list exists it is reused and no new server or store request is made. The
        // game only receives it again when isReturnGame is true; otherwise this call does nothing
        // further.
        if (returnSku_list != null) {
            Logs.i(TAG, " getGscPropList SkuDetailsSuccess sku_list:" + returnSku_list);
            if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null
                    && isGameGetSkuInfo) {
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", returnSku_list.toString());
            }
        } else {
            // With no cached list, a fresh server request is made and its result arrives in
            // mGetGSCPropList_Net_callback.
            mMIDBase_GoolePay_GetPropList = new MIDBase_GoolePay_GetPropList(MIDBaseDataCollector.getInstance().getmActivity());
            mMIDBase_GoolePay_GetPropList.startGetPropList(mGetGSCPropList_Net_callback);
        }
    }

    /**
     * 查询道具详情（用于sdk 查询当前货币类型）
     */
    public void getPayCurrency(BillingClient billingClient, String productId) {
        mBillingClient = billingClient;
        // An empty id fails right away without using the billing client.
        if (MIDSDKUtils.isEmpty(productId)) {
            iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
        } else {
            ExecuteThreadPayCurrency(new String[]{productId});
        }
    }

    /**
     * 异步查询道具详情（用于sdk 查询当前货币类型）
     */
    private void ExecuteThreadPayCurrency(String[] productIds) {
        Logs.i(TAG, " ExecuteThreadPayCurrency start 异步获取道具列表 开始 ");
        // The currency lookup always queries the product as in-app.
        getSkuDetails(START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency, BillingClient.ProductType.INAPP, productIds);
    }

    /**
     * 异步查询道具详情（用于获取道具列表）
     */
    private void ExecuteThread() {
        Logs.i(TAG, " ExecuteThread start 异步获取道具列表 开始 ");
        getSkuDetails(START_SERVICE_TYPE_QUERYSKU_DETAILS, BillingClient.ProductType.INAPP, inAppSKUS.toArray(new String[inAppSKUS.size()]));
    }

    /**
     * 查询道具详细信息
     */
    private String getSkuDetails(final int type, String skuType, final String... productIds) {
        Logs.i(TAG, " getSkuDetails start 异步获取道具列表 开始 type:" + type + " skuType:" + skuType);
        Logs.i(TAG, TAG + " getSkuDetails SkuDetails a = " + Arrays.toString(productIds));
        // With no client, the failure goes to the handler for the given type, and an unknown type
        // gets no message. The method returns "" in every case; results only arrive through the
        // handlers.
        if (mBillingClient == null) {
            Logs.i(TAG, " getSkuDetails mBillingClient = null ");
            if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            } else if (type == START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS) {
                iapHandler_SKU_Sub.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
            }
            return "";
        }
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        for (String product : productIds) {
            // Empty ids are dropped, so the request can hold fewer products than were passed:
            // {"a", "", "b"} becomes two products.
            if (!MIDSDKUtils.isEmpty(product)) {
                QueryProductDetailsParams.Product.Builder queryProductDetailsParamsT = QueryProductDetailsParams.Product.newBuilder();
                queryProductDetailsParamsT.setProductId(product);
                queryProductDetailsParamsT.setProductType(skuType);
                skuList.add(queryProductDetailsParamsT.build());
            }
        }
        Logs.i(TAG, " getSkuDetails skuList =  " + skuList.toString());
        QueryProductDetailsParams.Builder queryProductDetailsParams = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParams.setProductList(skuList);

        // The listener only fills the array for its type and posts a message, leaving all further
        // processing to the main-looper handlers.
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams.build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            QueryProductDetailsResult productDetailsResult
                    ) {
                        Logs.i(TAG, " getSkuDetails querySkuDetailsAsync billingResult code = " + billingResult.getResponseCode() + "  msg:" + billingResult.getDebugMessage());
                        // A non-OK code or a null list counts as failure. An OK code with an empty
                        // list counts as success and leaves an empty array.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && productDetailsResult.getProductDetailsList() != null) {
                            try {
                                if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                                    // The array is replaced rather than appended to, so each query
                                    // keeps only its latest results.
                                    sku_inapp_list = null;
                                    sku_inapp_list = new JSONArray();
                                    for (ProductDetails skuDetails : productDetailsResult.getProductDetailsList()) {
                                        // Each product's description string is parsed as a JSON
                                        // object. If any one fails to parse, the catch below
                                        // reports the whole query as failed.
                                        JSONObject suk_tem = new JSONObject(skuDetails.getDescription());
                                        Logs.i(TAG, " querySkuDetailsAsync suk_tem = " + suk_tem.toString());
                                        sku_inapp_list.put(suk_tem);
                                    }
                                    iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_SUCCESS);
                                } else if (type == START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS) {
                                    sku_sub_list = null;
                                    sku_sub_list = new JSONArray();
                                    for (ProductDetails skuDetails : productDetailsResult.getProductDetailsList()) {
                                        JSONObject suk_tem = new JSONObject(skuDetails.getDescription());
                                        Logs.i(TAG, " querySkuDetailsAsync suk_tem = " + suk_tem.toString());
                                        sku_sub_list.put(suk_tem);
                                    }
                                    iapHandler_SKU_Sub.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_SUCCESS);
                                } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                                    sku_PayCurrency = null;
                                    sku_PayCurrency = new JSONArray();
                                    for (ProductDetails skuDetails : productDetailsResult.getProductDetailsList()) {
                                        JSONObject suk_tem = new JSONObject(skuDetails.getDescription());
                                        Logs.i(TAG, " querySkuDetailsAsync suk_tem = " + suk_tem.toString());
                                        sku_PayCurrency.put(suk_tem);
                                    }
                                    iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_SUCCESS);
                                }
                            } catch (JSONException e) {
                                if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                                    iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                                } else if (type == START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS) {
                                    iapHandler_SKU_Sub.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                                } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                                    iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                                }
                            }
                        } else {
                            if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS) {
                                iapHandler.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                            } else if (type == START_SERVICE_TYPE_QUERYSKU_SUB_DETAILS) {
                                iapHandler_SKU_Sub.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                            } else if (type == START_SERVICE_TYPE_QUERYSKU_DETAILS_SDK_PayCurrency) {
                                iapHandlerPayCurrency.sendEmptyMessage(SKU_DETAILS_HANDLER_FLAG_FAIL);
                            }
                        }
                    }
                });


        return "";
    }

    /**
     * 道具查询成功
     */
    private void SkuDetailsSuccess() {
        // An empty GscPropList counts as failure even when store details exist, because there are
        // no goods to match them against.
        if (GscPropList != null && GscPropList.size() > 0) {
            returnSku_list = null;
            returnSku_list = new JSONArray();
            //合并内购与订阅道具信息
            JSONArray skuList = joinJSONArry(sku_inapp_list, sku_sub_list);
            Logs.i(TAG, " SkuDetailsSuccess skuList :" + skuList.toString());
            /**
             * GS道具与Google 道具对应
             */
            for (int i = 0; i < GscPropList.size(); i++) {
                MIDBase_GSCPropInfo_Bean gscPropInfo = GscPropList.get(i);
                String productId = gscPropInfo.getProductId();
                String midGoodsId = gscPropInfo.getGoodsId();
                // For each server goods entry, the first store entry with the same productId is
                // used and the inner loop stops. Goods with no match are left out, so the result
                // can be shorter than GscPropList.
                for (int j = 0; j < skuList.length(); j++) {
                    try {
                        JSONObject objJson = skuList.getJSONObject(j);
                        String productIdFroSkuDetails = objJson.getString("productId");
                        // This is read before the id check, so a store entry missing
                        // price_amount_micros throws on every pass and never matches any goods.
                        float priceAmountMicros = objJson.getLong("price_amount_micros");
                        if (productIdFroSkuDetails.equals(productId)) {
                            objJson.put("gscProductId", midGoodsId);
                            //单独加上一个正确的 currency 字段
                            objJson.put("currency", objJson.getString("price_currency_code"));
                            //去掉订单token属性
                            objJson.remove("skuDetailsToken");
                            objJson.put("price_amount", priceAmountMicros == 0 ? 0.00f : priceAmountMicros / 10000.0f);
                            //Google SDK 中price有可能大于金额数字返回了货币符号，需要把符号去掉
                            objJson.put("price", removeBeforeFirstDigit(objJson.getString("price")));
                            Logs.i(TAG, " SkuDetailsSuccess productId j:" + j + "  objJson:" + objJson);
                            //转换需要对内嵌数据转换成 json 格式，不然外面会变为 \" 这种
                            JSONObject jsonObject = new JSONObject();
                            // Every value is copied through getString, so numbers such as
                            // price_amount and any nested object reach the game as strings.
                            Iterator it = objJson.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                jsonObject.put(key, objJson.getString(key));
                            }
                            // returnSku_list is set even when nothing matched, so an empty array
                            // can be cached and reused by later getGscPropList calls.
                            returnSku_list.put(jsonObject);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logs.i(TAG, " SkuDetailsSuccess sku_list:" + returnSku_list);
            if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null && isGameGetSkuInfo) {
                MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", returnSku_list.toString());
            }
        } else {
            SkuDetailsFail();
        }
    }

    /**
     * 道具查询失败
     */
    private void SkuDetailsFail() {
        Logs.i(TAG, " SkuDetailsFail ");
        // Failure reports an empty string under "SkuDetails" and leaves returnSku_list as it was.
        // A run that fails before any success creates no cache, so the next getGscPropList call
        // tries the server again.
        if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null && isGameGetSkuInfo) {
            MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener("SkuDetails", "");
        }
    }

    /**
     * 解析 SkuDetails 返回json 获取支付所需的相关信息
     */
    private String explainSkuDetails(String skuDetailsResponse) {
        // Only the first element is read. The other fields are only logged, but if one of them is
        // missing it throws before the currency is read, and the result is "".
        String price_currency_code = "";
        try {
            JSONArray jsonArray = new JSONArray(skuDetailsResponse);
            if (jsonArray.length() > 0) {
                JSONObject sku = jsonArray.getJSONObject(0);
                String productId = sku.getString("productId");
                String price = sku.getString("price");
                String title = sku.getString("title");
                String type = sku.getString("type");
                String description = sku.getString("description");
                Logs.i(TAG, " sku " +
                        " productId = " + productId +
                        " price = " + price +
                        " title = " + title +
                        " type = " + type +
                        " description = " + description
                );
                price_currency_code = sku.getString("price_currency_code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return price_currency_code;
    }

    /**
     * 商店商品数组 转换
     */
    public JSONArray joinJSONArry(JSONArray sku_inapp_list, JSONArray sku_sub_list) {
        // Example: two in-app entries and one subscription entry give three entries, in-app first.
        // An exception stops the copying and returns what was copied so far.
        Logs.i(TAG, " joinJSONArry start sku_inapp_list :" + sku_inapp_list + "  sku_sub_list:" + sku_sub_list);
        JSONArray jsonArray = new JSONArray();
        try {
            if (sku_inapp_list != null && sku_inapp_list.length() > 0) {
                for (int j = 0; j < sku_inapp_list.length(); j++) {
                    jsonArray.put(sku_inapp_list.getJSONObject(j));
                }
            }
            if (sku_sub_list != null && sku_sub_list.length() > 0) {
                for (int k = 0; k < sku_sub_list.length(); k++) {
                    jsonArray.put(sku_sub_list.getJSONObject(k));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 返回商品类型订阅
     */
    public String getSkuType(String productID) {
        String ItemType;
        // In-app is checked first, so an id in both lists reports INAPP. An id in neither list,
        // for example before the server list was loaded, gives null.
        if (inAppSKUS.contains(productID)) {
            ItemType = BillingClient.ProductType.INAPP;
        } else if (subsSKUS.contains(productID)) {
            ItemType = BillingClient.ProductType.SUBS;
        } else {
            ItemType = null;
        }
        return ItemType;
    }

    /**
     * 设置商品类型
     */
    public void setSkuType(String mproductID, String manufacturer) {
        // manufacturer must be non-null. Values other than the two product types are ignored, and
        // an id already present is not added again. A later non-empty server list clears both
        // lists, which drops ids added here.
        if (manufacturer.equals(BillingClient.ProductType.SUBS)) {
            if (!subsSKUS.contains(mproductID)) subsSKUS.add(mproductID);
        } else if (manufacturer.equals(BillingClient.ProductType.INAPP)) {
            if (!inAppSKUS.contains(mproductID)) inAppSKUS.add(mproductID);
        }
    }

    /**
     * 去掉第一个数字之前的所有字符
     */
    public static String removeBeforeFirstDigit(String input) {
        // Null or empty input is returned unchanged.
        if (input == null || input.isEmpty())
            return input;

        // 使用正则表达式匹配第一个数字
        Pattern pattern = Pattern.compile("\\d");
        Matcher matcher = pattern.matcher(input);

        // Example: "US$1,234.50" becomes "1,234.50", and an input with no digit such as "Free"
        // becomes "".
        if (matcher.find()) {
            int startIndex = matcher.start();
            // 返回从第一个数字开始的子字符串
            return input.substring(startIndex);
        } else {
            // 如果没有找到数字，则返回空字符串
            return "";
        }
    }

}
