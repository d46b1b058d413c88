/*
 * Shows a full-screen, translucent web dialog whose page talks to native code through three bridge
 * handlers, registered on each show. One handler returns the current order as JSON, one passes
 * encrypted charging info to Pay, and one reports the page's payment result to the union
 * callbacks. Pay decrypts the info and picks a channel by substring match on the driver id. It
 * then loads a handler class by reflection, delegates to the WeChat H5 or QQ helper, or hands off
 * to a channel extension. The chosen driver id stays in did so that onActivityResultPay can route
 * activity results to the helper that opened an external app.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialPayWebView extends MIDJsWebviewBase{
	
    //rustore pay
    public static final String DRIVERID_RustorePay = "2114080000140000";
    public static final String DRIVERID_NEWALIPAY_SDK = "2103910005140000"; // New_ Alipay Pay
    public static final String DRIVERID_UPAY = "2108820000140000"; // UPAY Pay
    public static final String DRIVERID_JDPAY = "2110980000120000"; //JDPAY
    public static final String DRIVERID_Google = "2103390000140000"; //google pay
    public static final String DRIVERID_SMS = "2104310001110000"; //sms pay
	public static final String DRIVERID_WXPAY = "2105440000140000";
	public static final String DRIVERID_WXPAY_H5 = "2105440001120000";  //WEB WX PAY H5
    public static final String DRIVERID_ALIPAY_SDK = "2103910000140134";   //Alipay
    
    public static final String DRIVERID_TWDGD = "2108680000140000";
	public static final String DRIVERID_QQPAY_H5 = "2105440003120000";  //  WEB QQ PAY H5

	private static final String Tag = "MIDBaseSDKLog";
	/**
	 * Driver id from the last parsed charging info; onActivityResultPay reads it to pick which
	 * helper gets the result.
	 */
	private String did;
	private boolean IsThirdPay;
	/**
	 * Set by the first Pay call and never cleared in this class, so every later Pay on the same
	 * instance only logs and returns.
	 */
	private boolean IsCharging;
	private MIDOfficialWXH5 mMIDOfficialWXH5;
	private MIDOfficialQQ mMIDOfficialQQ;
	
	private Context mContext;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        Logs.i(Tag, "MIDOfficialPayWebView is oncreate!!!");  
    }
	
	/**
	 * Protected, so it is built from this package, as MIDOfficialPay.startPay does, with a fresh
	 * instance per payment.
	 */
	protected MIDOfficialPayWebView(Context context) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		IsCharging = false;
		IsThirdPay = false;
	}
	
	@Override
	public void show_webview(String url) {
		show_webview(url, null);
	}
	
	/**
	 * Each call re-registers the three bridge handlers on mWebView after the base class has shown
	 * the page.
	 */
	@Override
	public void show_webview(String url, JSONObject object) {
		super.show_webview(url, object);
		
		invokeSdkGetOrderInfo();
		invokeSdkOpenNativePay();
		invokeSdkPayResult();
	}
	
	private void Pay(String chargingInfo){
		if(IsCharging){
			Logs.i(Tag, "Charging.......return.......");
			return;
		}
		Logs.i(Tag, "Charging.......");
		IsCharging = true;
		boolean IsFail = false;
		// Default tip used by the failures that do not replace it, namely the reflection failures
		// with code -4.
		String tip = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargfail");
		int FailId = 0;
		String Mclass = "";
		// A null input takes the failure path with code 106 and becomes "", so the JSON parse
		// below throws and the JSONException branch sets 106 and the parse-error tip again.
		if(chargingInfo != null){
			chargingInfo = MIDSDKUtils.DecryptByDESFromKey(chargingInfo);
		}else{
			IsFail = true;
			FailId = 106;
			chargingInfo = "";
			tip = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
		}
		
		
		try {
            JSONObject rootObj = new JSONObject(chargingInfo);
            // getJSONObject and getString throw JSONException when the key is missing, which lands
            // in the catch with code 106.
            JSONObject data = rootObj.getJSONObject("data");
            did = rootObj.getString("driverid");
            
            Logs.i(Tag, "Charging.......did  === " + did);
            
            if(data == null || did == null)
            {
            	IsFail = true;
            	FailId = 106;
            	tip = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
            }
            else
            {
            	// The first matching branch wins, and matching uses contains, so any driver id
            	// that includes one of these constants selects that branch.
            	if(did.contains(DRIVERID_ALIPAY_SDK))
                {
            		Mclass = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayAlipaySDK";
                }
                else if(did.contains(DRIVERID_WXPAY_H5))
                {
                	//判断是否云游戏渠道，如果是那么使用调起H5的方式
                	if(MIDBaseDataCollector.getInstance().getSDKChannelsID().equals("10533"))
                	{
                		Mclass = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayWXpayH5Cloud";
                	}
                	else
                	{
                		// The WeChat H5 and QQ helpers are kept in fields so that
                		// onActivityResultPay can forward the external app's result to the same
                		// object.
                		mMIDOfficialWXH5 = new MIDOfficialWXH5();
    					mMIDOfficialWXH5.Pay(data, this);
                	}
    				
                }
                else if(did.contains(DRIVERID_QQPAY_H5))
                {
                	mMIDOfficialQQ = new MIDOfficialQQ();
                	mMIDOfficialQQ.Pay(data, this);
                }
                else if(did.contains(DRIVERID_NEWALIPAY_SDK))
                {
                	Mclass = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayNewAlipaySDK";
                }
                else if(did.contains(DRIVERID_RustorePay))
                {
            		// Rustore and Google pass the data as a string to the channel manager and
            		// close this dialog; Mclass stays empty, so no reflective call follows.
            		MIDChannelsManage.getInstance().Channel_Extend("MIDBaseRustorePay", data.toString());
            		closeDialog();
                }
                else if(did.contains(DRIVERID_Google))
                {
            		MIDChannelsManage.getInstance().Channel_Extend("MIDBaseGooglePay", data.toString());
            		closeDialog();
                }
            	
                // The loaded class needs a declared Pay(JSONObject, MIDOfficialPayWebView) and a
                // no-arg constructor for newInstance. A missing class or method gives 107 with the
                // charge-type-disabled tip; a failure to create or invoke gives -4 with the
                // default tip.
                if(!MIDSDKUtils.isEmpty(Mclass))
                {
    				Class<?> class1 = Class.forName(Mclass);
    				Method method = class1.getDeclaredMethod("Pay", JSONObject.class, MIDOfficialPayWebView.class);
    				method.invoke(class1.newInstance(),data, this);
                }
 
               // Reached for any parsed driver id, including one that matches no constant, in
               // which case nothing is dispatched and no failure is reported.
               IsThirdPay = true;
            }            
        } 
		catch (JSONException e) 
        {
            IsFail = true;
            FailId = 106;
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            tip = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
        } 
		catch (NoSuchMethodException e) {
			IsFail = true;
            FailId = 107;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
			tip = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargtype_disable");
		} 
		catch (ClassNotFoundException e) {
			IsFail = true;
            FailId = 107;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
			tip = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargtype_disable");
		} 
		catch (IllegalArgumentException e) {
			IsFail = true;
            FailId = -4;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
		} 
		catch (IllegalAccessException e) {
			IsFail = true;
            FailId = -4;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
		} 
		catch (InvocationTargetException e) {
			IsFail = true;
            FailId = -4;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
		} 
		catch (InstantiationException e) {
			IsFail = true;
            FailId = -4;
			e.printStackTrace();
			Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
		}
                  
        // Every failure path ends here: the dialog closes, a toast shows the chosen tip and the
        // caller gets FailId, while IsCharging stays set.
        if(IsFail)
        {
        	closeDialog();
        	MIDToast.makeText(mContext, tip, 0);
        	MIDBaseUnionCallBack.PaymentFail(FailId);
        }
	}
	
	/**
	 * Maps the page's payResult string to a callback: "0" reports success, "1" reports failure
	 * 103, and anything else reports PaymentOrderSuccess. That includes a missing key or
	 * unparsable msg, where payCode stays null. For example, {"payResult":"1"} gives
	 * PaymentFail(103).
	 */
	private void SendResult(String msg)
	{
		Logs.i(Tag, "SendResult == " + msg);
    	String payCode = null;
		try {
			payCode = new JSONObject(msg).getString("payResult");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	if((payCode != null) && payCode.equals("1"))
    	{
    		MIDBaseUnionCallBack.PaymentFail(103);
    	}
    	else if((payCode != null) && payCode.equals("0")){
    		MIDBaseUnionCallBack.PaymentSuccess();
    	}
    	else{
    		MIDBaseUnionCallBack.PaymentOrderSuccess();
    	}
	}
	
	/**
	 * Decodes the page data, runs Pay synchronously on it, then answers the page with encoded
	 * "true" whatever Pay's outcome.
	 */
	public void invokeSdkOpenNativePay(){
		mWebView.registerHandler("invokeSdkOpenNativePay", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				
				String chargeInfo = MIDSDKUtils.WebViewDataDeCode(data);
				
				Logs.i(Tag, "invokeSdkOpenNativePayinvokeSdkOpenNativePay");
				
				Pay(chargeInfo);
				
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

			}
		});
	}
	
    /**
     * Answers the page with the order from the collector's charge info. If a put throws, the
     * fields added before it are still encoded and sent.
     */
    public void invokeSdkGetOrderInfo()
    {
        mWebView.registerHandler("invokeSdkGetOrderInfo", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				
				JSONObject PayOrder = new JSONObject();
				
				 try {
					 PayOrder.put("orderId", MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
					 PayOrder.put("goodsName", MIDBaseDataCollector.getInstance().getChargeInfo().getPropName());
					 PayOrder.put("cost", MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice());
					 PayOrder.put("goodsId", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
					 PayOrder.put("currency", MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType());
					 PayOrder.put("propCount",MIDBaseDataCollector.getInstance().getChargeInfo().getPropCount());
					 PayOrder.put("channel", MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData());
					 
					 Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo getCombinePrice == " + MIDBaseDataCollector.getInstance().getChargeInfo().getCombinePrice());
					 Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo PayOrder == " + PayOrder.toString());
				 } catch (JSONException e) {
					 e.printStackTrace();
					 Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo  :: e == " + e);
				 }
				
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode(PayOrder.toString()));

			}
		});
    }
    
    /**
     * Decodes the page's result, turns it into a callback through SendResult, and always answers
     * encoded "true".
     */
    public void invokeSdkPayResult(){
    	mWebView.registerHandler("invokeSdkPayResult", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				
				String payresult = MIDSDKUtils.WebViewDataDeCode(data);
				
				Logs.i(Tag, "  invokeSdkPayResult  = " + payresult);
				
				SendResult(payresult);
				
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

			}
		});
    } 
    
    @Override
    public void closeDialog()
    {
    	super.closeDialog();
    }
    
    /**
     * Closing through the close button reports PaymentOrderSuccess, the same callback SendResult
     * uses for an unrecognised result.
     */
    @Override
    protected void closeBtnOnClick()
    {
    	super.closeBtnOnClick();
    	
    	MIDBaseUnionCallBack.PaymentOrderSuccess();
    }
    
    /**
     * Routes by did, so only the helper made for the last dispatched driver id gets the result;
     * before any Pay, did is null and the result is ignored.
     */
    public void onActivityResultPay(int req, int res, Intent data)
    {
    	if(did != null && did.contains(DRIVERID_WXPAY_H5))
    	{
    		if(mMIDOfficialWXH5 != null)
    		{
    			mMIDOfficialWXH5.onActivityResult(req, res, data);
    		}
    	}
    	else if(did != null && did.contains(DRIVERID_QQPAY_H5))
    	{
    		if(mMIDOfficialQQ != null)
    		{
    			mMIDOfficialQQ.onActivityResult(req, res, data);
    		}
    	}
    	else if(did != null && did.contains(DRIVERID_JDPAY))
    	{
    		
    	}
    }
  
}
