/*
 * Shows a full-screen, no-title consent dialog whose message comes from a string resource marked
 * with {terms}…{/terms} and optional {policy}…{/policy} pairs. The markers are stripped and the
 * text between them becomes tappable links that open the matching agreement page in an in-app web
 * view. The caller passes a listener to show_view. Tapping the single button records acceptance in
 * shared preferences, logs an event and an analytics entry, notifies the union callback and the
 * listener, then dismisses the dialog. Key handling swallows Back, Menu and Search, so the button
 * is the only way to close it.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MIDBase_LocalAgreementGlobal_NativeView  extends Dialog {

    /**
     * Path and query prefix appended to the init URL; it ends in '?' so showAgreementWebView can
     * append pcode directly without a separator.
     */
    public static final String MIDBase_AgreementUrl = "/api/v2/sdk/user/newPrivacy/homeGetAgreement?";
    private Activity mActivity;
    /**
     * Assigned in show_view only after show() returns; it is read only from the button click,
     * which cannot fire before then.
     */
    private OnClickListener_Agreement mOnClickListener_Agreement;
    private MIDSpecifyingWebView mMIDSpecifyingWebView;
    private Button mLocalagreement_Btn;
    private TextView mContentTextView;

    public interface OnClickListener_Agreement {
        /** 确认协议
         */
        void onClickConfirm(boolean isSure);
    }

    public MIDBase_LocalAgreementGlobal_NativeView(Activity mActivity, int themeResID) {
        super(mActivity, themeResID);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    };
    public void init()
    {
        // requestWindowFeature has to run before setContentView, otherwise Android throws, so the
        // order inside init matters; init runs from onCreate during the first show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        setContentView(MIDRhelperUtil.getLayoutResIDByName( mActivity, "midbase_localagreementglobal_layout"));
        mContentTextView = findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_msg"));
        mLocalagreement_Btn = findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "localagreement_btn"));
        mContentTextView.setText(getAgreementContent());
        // LinkMovementMethod is what routes taps inside the text to the Clickable spans; without
        // it the links are drawn but do nothing.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mLocalagreement_Btn.setOnClickListener(new btnClickListener());

    }

    private class btnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(mLocalagreement_Btn == v){
                Localagreement_agree();
            }
        }
    }
    /**显示加载条协议地址
     * @param mCategory  加载协议类型
     */
    private void showAgreementWebView(final String mCategory) {
        // The query is built by plain concatenation with no encoding, e.g. pcode P, locale L and
        // category user give a tail of 'homeGetAgreement?pcode=P&oLanguage=L&category=user'.
        String IinitUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        String tmpurl = IinitUrl + MIDBase_AgreementUrl;
        tmpurl = tmpurl + "pcode=" + MIDBaseDataCollector.getInstance().getPcode();
        tmpurl = tmpurl + "&oLanguage=" + MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        tmpurl = tmpurl + "&category=" + mCategory;
        Logs.fi("MIDBaseSDKLog", " Clickable showAgreementWebView start url: "+tmpurl);
        // A new web view is built on each tap from the collector's activity rather than this
        // dialog's, and it replaces the previous reference held in the field.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(),true,null);
        mMIDSpecifyingWebView.setShowTitle(true);
        mMIDSpecifyingWebView.show_webview(tmpurl);
    }

    /**
     * 同意协议
     *
     */
    private void Localagreement_agree() {
        Logs.fi("MIDBaseSDKLog", " Clickable Localagreement_agree start");
        // The empty JSONObject serializes to '{}', which is both stored in preferences and passed
        // to the union callback.
        JSONObject agreementData = new JSONObject();
        //同意后，存储局部sp
        //设置协议版本号
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
        // Together with the flag above, stores a version of "-1", an empty status and the '{}'
        // data under their own keys.
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "-1");
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", "");
        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", agreementData.toString());
        MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreement_accept","同意隐私协议","协议","协议","");
        HashMap<String, Object> mHashMap = new HashMap<>();
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy",mHashMap);
        // 关闭协议框，回调游戏
        MIDBaseUnionCallBack.AgreementListener(false,true,agreementData);
        mOnClickListener_Agreement.onClickConfirm(true);
        dismiss();
    }

    /**
     * Entry point for callers: shows the dialog (running onCreate and init on first show) and then
     * stores the listener used on acceptance.
     */
    public void show_view(OnClickListener_Agreement mOnClickListener_Agreement) {
        Logs.fi("MIDBaseSDKLog", " show_view start view");
        this.show();
        this.mOnClickListener_Agreement = mOnClickListener_Agreement;
    }

    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = "+event.getKeyCode());
        // On key up, Back, Menu, Search and Enter are consumed; on down or repeat, Back, Menu and
        // Search are consumed while Enter falls through; for any other action only Back is
        // consumed. Returning true keeps Back from cancelling the dialog.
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
     * ClickableSpan already declares onClick(View), so that one method also satisfies
     * View.OnClickListener; the stored category becomes the category query value.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private String mCategory;

        public Clickable(String _mCategory){
            this.mCategory = _mCategory;
        }
        @Override
        public void onClick(View widget) {
          //显示协议详情
            showAgreementWebView(mCategory);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Applied to the link's paint when drawn: red text with no underline; each link also
            // carries a separate ForegroundColorSpan.
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
        }
    }

    /**
     *  获取协议布局
     */
    private SpannableStringBuilder getAgreementContent() {
        String localagreement_agree_tip = MIDRhelperUtil.getString(mActivity, "midbase_localagreement_agree_tip_global");
        SpannableStringBuilder spannableBuilder  = new SpannableStringBuilder(localagreement_agree_tip);

        int startIndexuser = localagreement_agree_tip.indexOf("{terms}");
        int endIndexuser = localagreement_agree_tip.indexOf("{/terms}");
        // Both terms markers must be present; otherwise the raw resource text, braces included, is
        // returned with no links.
        if((startIndexuser == -1) || (endIndexuser == -1)) {
            return spannableBuilder;
        }
        //删除 {terms} 不显示
        spannableBuilder.delete(endIndexuser,endIndexuser + "{/terms}".length());
        spannableBuilder.delete(startIndexuser,startIndexuser + "{terms}".length());
        endIndexuser = endIndexuser - "{terms}".length() ;

        // Policy markers are searched in the text after the terms markers are gone, so their
        // indices already reflect those deletions; the same delete-end-first step follows, with a
        // shift of 8.
        int startIndexpolicy = spannableBuilder.toString().indexOf("{policy}");
        int endIndexpolicy = spannableBuilder.toString().indexOf("{/policy}");
        if((startIndexpolicy != -1) && (endIndexpolicy != -1)) {
            //删除 {policy} 不显示
            spannableBuilder.delete(endIndexpolicy, endIndexpolicy + "{/policy}".length());
            spannableBuilder.delete(startIndexpolicy, startIndexpolicy + "{policy}".length());
            endIndexpolicy = endIndexpolicy - "{policy}".length();
        }

        //region 用户协议部分
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.rgb(162, 152, 243));
        spannableBuilder.setSpan(new Clickable("user"), startIndexuser, endIndexuser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(foregroundColor, startIndexuser, endIndexuser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //endregion

        //region 隐私协议部分
        ForegroundColorSpan foregroundColor_agree = new ForegroundColorSpan(Color.rgb(162, 152, 243));
        // The policy link is added only when both policy markers were found, while the terms link
        // is always added once this point is reached.
        if((startIndexpolicy != -1) && (endIndexpolicy != -1)) {
            spannableBuilder.setSpan(new Clickable("privacy"), startIndexpolicy, endIndexpolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(foregroundColor_agree, startIndexpolicy, endIndexpolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //endregion
        return spannableBuilder;
    }
}
