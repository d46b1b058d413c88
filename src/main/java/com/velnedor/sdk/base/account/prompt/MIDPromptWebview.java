/*
 * Shows a prompt web page before login goes on, and resumes the pending login or account switch
 * once it is closed or skipped. The static flags are shared by all instances: nativeShow sets
 * ISPromptstart so later calls return at once, and callers set ISPromptPostFlow to choose what to
 * resume. With the agreement enabled, the agreement view comes first and the page opens only if a
 * notice, an exit tip or a non-type-3 update is pending. Once the page is shown, a JS bridge
 * handler lets it start an APK download.
 */
package com.velnedor.sdk.base.account.prompt;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.update.UpdateUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDPromptWebview extends MIDJsWebviewBase {
    private Context mContext;
    public static boolean ISPromptstart;//真正弹出webview
    public static boolean ISPromptOver;//关闭webview 

    /**
     * Holds PromptPostFlow_Login (1) or PromptPostFlow_SwitchLogin (2); any other value means
     * nothing is resumed after the prompt.
     */
    public static int ISPromptPostFlow;//正常的登录或者切换登录,在下一步处理中，仅对登录类型有用
	public MIDPromptWebview(Context context) {
		super(context, 16973841);
		mContext = context;
	}
	public MIDPromptWebview(Context context,int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	public void nativeShow(final String url) {
        // Set before anything is shown, so a second call returns early even while the agreement
        // view is still open.
        if (ISPromptstart) {
            return;
        }
		ISPromptstart = true;
        if (MIDBaseDataCollector.getInstance().isOpenAgreement()) {
            MIDBase_LocalAgreementGlobal_NativeView agreementGlobal_view = new MIDBase_LocalAgreementGlobal_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), 16973841);
            agreementGlobal_view.show_view(new MIDBase_LocalAgreementGlobal_NativeView.OnClickListener_Agreement() {
                @Override
                public void onClickConfirm(boolean isConfirm) {
                    // For example, noticeSwitch 0, no exit tip and an update of type 3 (or no
                    // update info) skip the page and resume the login flow at once.
                    if (MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch() == 1
                            || MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame()
							|| (null != MIDBaseDataCollector.getInstance().getUpdateInfo() && MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateType() != 3)) {
                        show_webview(url);
                    } else {
                        Logs.i("MIDBaseSDKLog", " MIDPromptWebview closeDialog ");
                        ISPromptOver = true;
                        switch (ISPromptPostFlow) {
                            case PromptPostFlow_Login:
                                MIDAccountEntry.getInstance().SDKAccountLogin();
                                break;
                            case PromptPostFlow_SwitchLogin:
                                MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // Called right after the agreement view is set up, not from the confirm handler.
            MIDBaseUnionCallBack.AgreementListener(true, true, null);
        } else {
            show_webview(url);
        }
	}
	@Override
	public void show_webview(String url) {
		super.show_webview(url);
		Logs.i("MIDBaseSDKLog", "show_webview url = " + url);
		// The download handler is registered only after the base class has shown the page.
		invokeSdkDownloadGame();
	}
	/**
	 * 回调只需要给个标识，app可自行处理
	 */
	public void invokeSdkDownloadGame() {
		mWebView.registerHandler("invokeSdkDownloadGame", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Expects decoded JSON with "url" and "fileSize"; a missing key or bad JSON
				// answers "false" and starts no download.
				data = MIDSDKUtils.WebViewDataDeCode(data);
				JSONObject downjson = null;
				try {
					downjson = new JSONObject(data);
					String url = downjson.getString("url");
					// Read only as a required-key check; the size itself is not used.
					downjson.getString("fileSize");
					Logs.i("MIDBaseSDKLog", "downjson=" + downjson.toString());

					//直接启动服务器下载
					UpdateUtils.getInstance().downloadAPK(mContext,url);
				} catch (JSONException e) {
					e.printStackTrace();
					function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
					return;
				}
				// "true" is sent once downloadAPK has returned without a JSON error.
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				
			}
		});
	}

	public static final int CallBack_Type_Login = 3;// login callback
	public static final int CallBack_Type_SwitchLogin = 4;// SwitchLogin callback
	public static final int PromptPostFlow_Login = 1;
	public static final int PromptPostFlow_SwitchLogin = 2;


	@Override
	protected void closeDialog() {
		super.closeDialog();
		Logs.i("MIDBaseSDKLog", " MIDPromptWebview closeDialog ");

		// Closing the page marks the prompt as over and resumes the same flow as the skip branch
		// in nativeShow.
		ISPromptOver = true;

        switch (ISPromptPostFlow) {
            case PromptPostFlow_Login:
                MIDAccountEntry.getInstance().SDKAccountLogin();
                break;
            case PromptPostFlow_SwitchLogin:
                MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                break;
        }
	}

}
