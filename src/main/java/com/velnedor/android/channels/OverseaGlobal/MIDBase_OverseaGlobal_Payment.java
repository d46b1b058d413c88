/*
 * Payment channel that sends purchases either to the GooglePay charger, built during construction,
 * or to an optional RustorePay charger loaded by reflection. Channel_Extend routes each request by
 * the text of its first argument before the first underscore, parses the second argument as charge
 * JSON and starts the chosen charger; other requests go to the GooglePay charger's
 * Channel_Spreads. GooglePay results reach MIDBaseUnionCallBack through a listener that maps
 * return codes to success, failure or order-success calls. isRustorePay records which charger
 * started the latest payment. Most other interface methods do nothing or return false.
 */
package com.velnedor.android.channels.OverseaGlobal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.android.channels.GooglePayLibrary.MIDBaseGooglePaymentListener;
import com.velnedor.android.channels.GooglePayLibrary.MIDBase_GooglePay_Charging;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_OverseaGlobal_Payment extends MIDChannelsBaseInterface {
    private static final String Rustore_ClassName = "com.velnedor.android.channels.RuStorePayLibrary.MIDBase_RuStorePay_Charging";
    public static final String BASESDK_OVERSEA_RustorPay_FunName = "MIDBaseRustorePay";
    public static final String BASESDK_OVERSEA_GooglePay_FunName = "MIDBaseGooglePay";
    /**
     * Null when the RustorePay class is absent from the package; each use checks for this.
     */
    private MIDChannelsBaseInterface mMIDBase_RustorePay_Charging;
    /**
     * Private and assigned nowhere in this class, so it holds null whenever it is passed to Pay.
     */
    private String SKU;
    /**
     * Set true when a RustorePay request starts and false when a GooglePay one starts; only
     * onResume reads it.
     */
    private boolean isRustorePay = false;
    private MIDBaseGooglePaymentListener midBaseGooglePaymentListener = new MIDBaseGooglePaymentListener() {
        // Code 1 gives PaymentSuccess; 0 and -4 give PaymentFail with the same code; 103 and 2
        // both give PaymentFail(103); any other code gives PaymentOrderSuccess. For example, 2
        // reports 103 and 7 reports order success.
        public void MIDBaseSDKPayCallBack(int _returnCode, String message, String signData) {
            if (1 == _returnCode) {
                MIDBaseUnionCallBack.PaymentSuccess();
            } else if (0 != _returnCode && -4 != _returnCode) {
                if (103 == _returnCode || 2 == _returnCode) {
                    MIDBaseUnionCallBack.PaymentFail(103);
                } else {
                    MIDBaseUnionCallBack.PaymentOrderSuccess();
                }
            } else {
                MIDBaseUnionCallBack.PaymentFail(_returnCode);
            }

        }
    };
    private MIDBase_GooglePay_Charging midBaseGooglePayCharging = new MIDBase_GooglePay_Charging();

    /**
     * Field initializers run before the constructor body, so both the charger and the listener
     * already exist when they are wired together here.
     */
    public MIDBase_OverseaGlobal_Payment() {
        this.midBaseGooglePayCharging.Init();
        this.midBaseGooglePayCharging.setPaymentListener(this.midBaseGooglePaymentListener);
        this.isRustorePay = false;
        // A null result makes RustorePay requests fail with PaymentFail(-4), while GooglePay
        // payments still work.
        this.mMIDBase_RustorePay_Charging = this.initChannelsBase("com.velnedor.android.channels.RuStorePayLibrary.MIDBase_RuStorePay_Charging");
        if (this.mMIDBase_RustorePay_Charging != null) {
            this.mMIDBase_RustorePay_Charging.Init();
        }

    }

    public void onCreate(Bundle saveInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
        if (this.mMIDBase_RustorePay_Charging != null) {
            this.mMIDBase_RustorePay_Charging.onCreate(saveInstanceState);
        }

    }

    public void onNewIntent(Intent intent) {
        Logs.i("MIDBaseSDKLog", "onNewIntent ");
        if (this.mMIDBase_RustorePay_Charging != null) {
            this.mMIDBase_RustorePay_Charging.onNewIntent(intent);
        }

    }

    public String Channel_Extend(String... data) {
        // The text before the first underscore, so MIDBaseGooglePay_1 yields MIDBaseGooglePay.
        // This runs before the try, so an empty data array or a null first element throws to the
        // caller.
        String _fun_type = data[0].split("_")[0];

        try {
            Logs.fi("MIDBaseSDKLog", " Channel_Extend data: " + Arrays.toString(data));
            if (BASESDK_OVERSEA_RustorPay_FunName.equals(_fun_type)) {
                if (this.mMIDBase_RustorePay_Charging != null) {
                    try {
                        String str = data[1];
                        // The flag is set before parsing, so it stays true even when the JSON
                        // turns out to be malformed.
                        this.isRustorePay = true;
                        JSONObject chargeInfo = new JSONObject(str);
                        this.mMIDBase_RustorePay_Charging.Analysis_ChargrInfo(chargeInfo);
                        this.mMIDBase_RustorePay_Charging.Pay();
                    } catch (JSONException e) {
                        Logs.fi("MIDBaseSDKLog", " Channel_Extend JSONException e:" + e.toString());
                        MIDBaseUnionCallBack.PaymentOrderSuccess();
                    }
                } else {
                    Logs.fi("MIDBaseSDKLog", " 当前游戏包 包内没有Rustore SDK");
                    MIDBaseUnionCallBack.PaymentFail(-4);
                }
            } else if (BASESDK_OVERSEA_GooglePay_FunName.equals(_fun_type)) {
                if (this.midBaseGooglePayCharging != null) {
                    try {
                        String str = data[1];
                        JSONObject chargeInfo = new JSONObject(str);
                        // isNull is true for a missing key or a JSON null; removing the key drops
                        // an explicit null, so the charger sees that key as absent.
                        if (chargeInfo.isNull("basePlanId")) {
                            chargeInfo.remove("basePlanId");
                        }

                        this.midBaseGooglePayCharging.Analysis_ChargrInfo(chargeInfo);
                        this.isRustorePay = false;
                        this.midBaseGooglePayCharging.Pay(this.SKU);
                    } catch (JSONException e) {
                        Logs.fi("MIDBaseSDKLog", " Channel_Extend JSONException e:" + e.toString());
                        MIDBaseUnionCallBack.PaymentOrderSuccess();
                    }
                }
            } else if (this.midBaseGooglePayCharging != null) {
                Logs.fi("MIDBaseSDKLog", " midBaseGooglePayCharging start");
                // Any other prefix passes the whole argument array to the GooglePay charger
                // unchanged.
                this.midBaseGooglePayCharging.Channel_Spreads(data);
            }
        } catch (Exception e) {
            Logs.fi("MIDBaseSDKLog", " Channel_Extend Exception e:" + e.toString());
            if (BASESDK_OVERSEA_RustorPay_FunName.equals(_fun_type) || BASESDK_OVERSEA_GooglePay_FunName.equals(_fun_type)) {
                MIDBaseUnionCallBack.PaymentOrderSuccess();
            }
        }

        // Exceptions from the try are logged, and payment requests are then reported as
        // PaymentOrderSuccess, as for malformed charge JSON. The result is always null.
        return null;
    }

    public void payment() {
        if (this.midBaseGooglePayCharging != null) {
            this.isRustorePay = false;
            this.midBaseGooglePayCharging.Pay(this.SKU);
        }

    }

    /**
     * Passes the info to the GooglePay charger only and always returns true.
     */
    public boolean Analysis_ChargrInfo(JSONObject rechInfo) {
        Logs.i("MIDBaseSDKLog", "Analysis_ChargrInfo  jsonObject = " + rechInfo);
        if (this.midBaseGooglePayCharging != null) {
            this.midBaseGooglePayCharging.Analysis_ChargrInfo(rechInfo);
        }

        return true;
    }

    private void sendPaymentSuccessLog(int _returnCode, String message, String signData) {
        String price = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
        Logs.fi("MIDBaseSDKLog", " sendPaymentSuccessLog price  = " + price);
        // A price that is not a number throws NumberFormatException. The stored other price is the
        // price times 100 as a float string, so 2.5 becomes 250.0.
        float channelsPrice = Float.parseFloat(price);
        String otherCurrencyType = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
        if (MIDSDKUtils.isEmpty(otherCurrencyType)) {
            otherCurrencyType = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
        }

        MIDBaseDataCollector.getInstance().getChargeInfo().setOtherPrice(String.valueOf(channelsPrice * 100.0F));
        MIDBaseDataCollector.getInstance().getChargeInfo().setOthercCurrencyType(otherCurrencyType);
    }

    public void queryPurchases() {
        if (this.midBaseGooglePayCharging != null) {
            this.midBaseGooglePayCharging.queryPurchases();
        }

    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
        Logs.fi("MIDBaseSDKLog", "onResume ");
        // After a GooglePay payment the RustorePay charger is not resumed, even when it is loaded.
        if (this.mMIDBase_RustorePay_Charging != null && this.isRustorePay) {
            this.mMIDBase_RustorePay_Charging.onResume();
        }

    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void Destroyed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean Login() {
        return false;
    }

    public void logout() {
    }

    public void Init() {
    }

    /**
     * Answers at once with false and an empty string; a null listener is ignored.
     */
    public void MIDBaseLaunchComment(MIDBaseLaunchCommentListener listener) {
        if (null != listener) {
            listener.LaunchCommentSuccess(false, "");
        }

    }

    public void MIDBaseCheckAllowedComment(MIDBaseCheckAllowedCommentListener listener) {
        if (null != listener) {
            listener.CheckAllowedCommentSuccess(false, "");
        }

    }

    public boolean isLogoutEnable() {
        return false;
    }

    public void Goto_UserCenter() {
    }

    public boolean isUserCenterEnable() {
        return false;
    }

    public void SwitchAccount() {
    }

    public boolean isSwitchAccountEnable() {
        return false;
    }

    public boolean Pay() {
        return false;
    }

    public void ShowFloatFrame() {
    }

    public void CloseFloatFrame() {
    }

    /**
     * Returns null for an empty path or when loading or construction fails with one of the caught
     * exceptions. A class that loads but does not implement MIDChannelsBaseInterface raises a
     * ClassCastException, which is not caught here.
     */
    public MIDChannelsBaseInterface initChannelsBase(String ClassPath) {
        MIDChannelsBaseInterface object = null;

        try {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  init+++++++++++++++++++++++++++++");
            if (!MIDSDKUtils.isEmpty(ClassPath)) {
                Class SDK_Class = Class.forName(ClassPath);
                object = (MIDChannelsBaseInterface)SDK_Class.newInstance();
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  InstantiationException, e = " + e);
        }

        return object;
    }
}
