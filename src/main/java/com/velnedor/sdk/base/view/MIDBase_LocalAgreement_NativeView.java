/*
 * Shows a full-screen, no-title consent dialog whose message is built by formatting a string
 * resource with the user, privacy and children agreement labels. Each label becomes a tappable
 * link that opens its agreement page in an external browser. The caller passes a listener to
 * show_view. Agree stores the acceptance flag and version and reports true to the listener without
 * closing the dialog. Refuse logs an event and opens a confirmation tip whose exit choice finishes
 * the activity and ends the process. Back, Menu and Search are swallowed, so only the buttons
 * decide.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBase_LocalAgreement_NativeView extends Dialog
{

	private Activity mActivity;
	private Button  mCancelBtn, mLocalagreement_Btn;
	private TextView mContentTextView;
	private  OnClickListener_Agreement mOnClickListener_Agreement;
	private  MIDSpecifyingWebView mMIDSpecifyingWebView;
	public static final String MIDBase_AgreementUrl = "/api/v2/sdk/user/newPrivacy/homeGetAgreement?";//h5 协议 url
	/**
	 * Category values sent as the category query parameter and used by both URL builders to pick a
	 * resource link override.
	 */
	public static final String midbase_agreement_user_protocol_category = "user";
	public static final String midbase_agreement_privacy_protocol_category = "privacy";
	public static final String midbase_agreement_children_protocol_category = "childrenPrivacy";
	public static final String midbase_agreement_third_protocol_category = "third";
	public MIDBase_LocalAgreement_NativeView(Activity context, int theme)
	{
		super(context, theme);
		mActivity = context;
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	};

	public void init()
	{
		// As in the global variant, requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		MIDSDKUtils.windowsFullscreen(getWindow());
		
		setContentView(MIDRhelperUtil.getLayoutResIDByName( mActivity, "midbase_localagreement_layout"));
		
		mContentTextView = findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_msg"));

		mLocalagreement_Btn = findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_btn"));

		mCancelBtn = findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_cancel_btn"));

		mContentTextView.setText(getAgreementContent());
		mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// One listener class serves both buttons; onClick tells them apart by object identity.
		mCancelBtn.setOnClickListener(new btnClickListener());
		mLocalagreement_Btn.setOnClickListener(new btnClickListener());
		
	}

	private class btnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Refusing does not close the dialog; it only records the event and asks for
			// confirmation.
			if(mCancelBtn == v){
				//静默收集拒绝协议事件
				MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreement_refuse","拒绝隐私协议","协议","协议","");
				//显示取消弹窗，二次确认
				showCancelTip();
			}else if(mLocalagreement_Btn == v){
				//点击同意协议
				Localagreement_agree();
			}
		}
	}
	/**
	 * Callbacks for the refusal tip: cancel finishes the activity and then calls System.exit(0),
	 * ending the whole process, while confirm does nothing here, so this code leaves the agreement
	 * dialog open and the user can still agree.
	 */
	private MIDTip.OnTipClickListener mOnTipClickListener = new MIDTip.OnTipClickListener() {
		@Override
		public void onClickCancel() {
			//点击拒绝退出，退出游戏
			mActivity.finish();
			System.exit(0);
		}

		@Override
		public void onClickConfirm() {

		}
	};


	/**显示加载条协议地址
	 * @param mCategory  加载协议类型
	 */
	private void showAgreementWebView(final String mCategory) {
		// Builds the server agreement URL, then for the privacy, user and childrenPrivacy
		// categories replaces it entirely with the matching resource link when that link is
		// non-empty; any other category keeps the server URL. The result loads in a new in-app web
		// view with a title bar.
		String IinitUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
		String tmpurl = IinitUrl + MIDBase_AgreementUrl;
		tmpurl = tmpurl + "pcode=" + MIDBaseDataCollector.getInstance().getPcode();
		tmpurl = tmpurl + "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale();
		tmpurl = tmpurl + "&category=" + mCategory;

		//加载游戏协议适配
		if(midbase_agreement_privacy_protocol_category.equals(mCategory)){
			String privacy_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_privacy_protocol_link");
			if(!MIDSDKUtils.isEmpty(privacy_url)){
				tmpurl = privacy_url;
			}
		}else if(midbase_agreement_user_protocol_category.equals(mCategory)){
			String user_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_user_protocol_link");
			if(!MIDSDKUtils.isEmpty(user_url)){
				tmpurl = user_url;
			}
		}else if(midbase_agreement_children_protocol_category.equals(mCategory)){
			String chiledren_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_children_protocol_link");
			if(!MIDSDKUtils.isEmpty(chiledren_url)){
				tmpurl = chiledren_url;
			}
		}


		Logs.fi("MIDBaseSDKLog", " Clickable showAgreementWebView start url: "+tmpurl);
		mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),true,null);
		mMIDSpecifyingWebView.setShowTitle(true);
		mMIDSpecifyingWebView.show_webview(tmpurl);

	}

	/**显示加载条协议地址
	 * @param mCategory  加载协议类型
	 */
	private void showTuyooAgreementWebView(final String mCategory) {

		// Same URL building as showAgreementWebView, but the override list also covers the third
		// category, and the result goes to MIDSDKUtils.openBrower instead of an in-app web view;
		// the text links call this method. Example: category childrenPrivacy with a non-empty
		// children link resource uses that link as is, with no pcode or language added.
		String IinitUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
		String tmpurl = IinitUrl + MIDBase_AgreementUrl;
		tmpurl = tmpurl + "pcode=" + MIDBaseDataCollector.getInstance().getPcode();
		tmpurl = tmpurl + "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale();
		tmpurl = tmpurl + "&category=" + mCategory;

		//加载游戏协议适配
		if(midbase_agreement_privacy_protocol_category.equals(mCategory)){
			String privacy_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_privacy_protocol_link");
			if(!MIDSDKUtils.isEmpty(privacy_url)){
				tmpurl = privacy_url;
			}
		}else if(midbase_agreement_user_protocol_category.equals(mCategory)){
			String user_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_user_protocol_link");
			if(!MIDSDKUtils.isEmpty(user_url)){
				tmpurl = user_url;
			}
		}else if(midbase_agreement_children_protocol_category.equals(mCategory)){
			String chiledren_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_children_protocol_link");
			if(!MIDSDKUtils.isEmpty(chiledren_url)){
				tmpurl = chiledren_url;
			}
		}else if(midbase_agreement_third_protocol_category.equals(mCategory)){
			String third_url = MIDRhelperUtil.getString(mActivity, "midbase_agreement_third_protocol_link");
			if(!MIDSDKUtils.isEmpty(third_url)){
				tmpurl = third_url;
			}
		}


		Logs.fi("MIDBaseSDKLog", " Clickable showAgreementWebView start url: "+tmpurl);
		//打开浏览器
		MIDSDKUtils.openBrower(tmpurl);
	}

	/**
	 * 同意协议
	 *
	 */
	private void Localagreement_agree() {
     	// Writes the acceptance flag and a version of "-1", then reports true to the listener;
     	// this code does not dismiss the dialog, and the listener must have been set by show_view
     	// first.
     	Logs.fi("MIDBaseSDKLog", " Clickable Localagreement_agree start");
		//同意后，存储局部sp
		//设置协议版本号
		MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
		MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "-1");
		mOnClickListener_Agreement.onClickConfirm(true);
	}

	public void setLayoutBackground()
	{

	}
	public void show_view(OnClickListener_Agreement mOnClickListener_Agreement) {
		// Shows first (running onCreate and init) and then stores the listener; button clicks, the
		// only readers of it, come only after.
		Logs.fi("MIDBaseSDKLog", " show_view start view");
		this.show();
		this.mOnClickListener_Agreement = mOnClickListener_Agreement;
	}
	public interface  OnClickListener_Agreement
	{

		/** 确认协议
		 */
		void onClickConfirm(boolean isSure);
	}
	
	/***
	 * 显示取消的二次确认框
	 */
	private void showCancelTip(){
		// Builds a fresh MIDTip on each refusal from three string resources and the shared
		// mOnTipClickListener.
		new MIDTip(mActivity, false, MIDRhelperUtil.getString(mActivity, "midbase_agreement_cancel_btn") , MIDRhelperUtil.getString(mActivity, "midbase_agreement_refuse_exit_btn"), MIDRhelperUtil.getString(mActivity, "midbase_agreement_refuse_btn_tip"), mOnTipClickListener).show();
	}
	
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = "+event.getKeyCode());
        // Same key rules as the global dialog: Back is consumed for every action, Menu and Search
        // for up, down and repeat, and Enter only on key up.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
                return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                return true;
        }else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return true;
        }
		return super.dispatchKeyEvent(event);
	}
	/**
	 * These links go to showTuyooAgreementWebView, so they open in the external browser rather
	 * than the in-app web view.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private String mCategory;

		public Clickable(String _mCategory){
			this.mCategory = _mCategory;
		}
		@Override
		public void onClick(View widget) {
			//显示协议
			showTuyooAgreementWebView(mCategory);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.RED);
			ds.setUnderlineText(false);
		}
	}

	/**
	 *  获取协议布局
	 */
	private SpannableString getAgreementContent() {
		String localagreement_agree_tip = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_agree_tip");
		String userProtocol = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_user_agreement");
		String privacyProtocol = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_privacy_policy");
		String childrenProtocol = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_children_privacy_policy");
		// The fourth format argument is empty, so a fourth placeholder in the tip renders as
		// nothing and gets no link.
		String thridProtocol = "";
		// String.format fills the tip's placeholders in argument order: user, privacy, children,
		// then the empty fourth value.
		String midbase_agreement_refuse_btn_tip1 = String.format(localagreement_agree_tip,userProtocol,privacyProtocol,childrenProtocol,thridProtocol);
		SpannableString msp_agreement_tip = new SpannableString(midbase_agreement_refuse_btn_tip1);

		//用户协议
		int userindex=midbase_agreement_refuse_btn_tip1.indexOf(userProtocol);
		int userindex_end = userindex+userProtocol.length();
		msp_agreement_tip.setSpan(new Clickable(midbase_agreement_user_protocol_category),userindex, userindex_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//隐私协议
		int privacyindex=midbase_agreement_refuse_btn_tip1.indexOf(privacyProtocol);
		int privacyindex_end = privacyindex+privacyProtocol.length();
		msp_agreement_tip.setSpan(new Clickable(midbase_agreement_privacy_protocol_category),privacyindex, privacyindex_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		int childrenindex=midbase_agreement_refuse_btn_tip1.indexOf(childrenProtocol);
		int childrenindex_end = childrenindex+childrenProtocol.length();
		msp_agreement_tip.setSpan(new Clickable(midbase_agreement_children_protocol_category),childrenindex, childrenindex_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		return msp_agreement_tip;
	}

}
