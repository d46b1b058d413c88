/*
 * Shows login and activity notices and decides what follows them. A singleton caches each notice's
 * status and page URL. When the needed URL is not cached, it fetches them through
 * MIDBaseNativeNoticeNet. The public show methods all go through startServiceConnection with a
 * type: 0 is the automatic login notice, 1 is the login notice and 2 is the activity notice. The
 * network callback parses the reply into the cached fields and then runs one shared Runnable that
 * opens the most recently requested type. When a MIDBaseNativeNoticeView closes,
 * mSDKNoticeListener tells the game listener or, for type 0, continues to login or account switch
 * depending on the static ISPromptPostFlow.
 */
package com.velnedor.sdk.base.nativeNotice;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeManage {
	// 登录公告关闭后的后续流程
	public static final int PromptPostFlow_Login = 1;
	public static final int PromptPostFlow_SwitchLogin = 2;
	/**
	 * Nothing in this class assigns it, so it stays at its default of 0 unless set elsewhere. With
	 * 0, closing an automatic notice starts neither login nor switch, while the openNotice
	 * fallback still starts a plain login.
	 */
	public static int ISPromptPostFlow;
	public static boolean ISPromptstart;
	// 状态
	public static final int Notice_Status_Unknown = 0;
	public static final int Notice_Status_Exist = 1;
	public static final int Notice_Status_Non_Exist = 2;
	/**
	 * Status fields are assigned only in praseData. Before the first parsed reply they stay
	 * Unknown, and Unknown never triggers the "no notice" shortcut in showNotice or
	 * showGameNotice.
	 */
	private int loginNoticeStatus = Notice_Status_Unknown;
	private int activityNoticeStatus = Notice_Status_Unknown;
	/**
	 * Parsed from a string field of the reply. The value 1 makes the automatic notice show only
	 * when its version differs from the last one saved.
	 */
	private int loginNoticePopupType = 0;

	private String loginNoticePageUrl;
	private String activityNoticePageUrl;
	/**
	 * Saved to shared preferences each time the automatic notice is shown, and compared against
	 * that saved value by isOpenLoginNotice.
	 */
	private String loginNoticePopupVersion;
	/**
	 * Replaced with a new view each time openNotice gets past its early-return checks.
	 */
	private MIDBaseNativeNoticeView mMIDBaseNativeNoticeView;
	// net
	private MIDBaseNativeNoticeNet mMIDBaseNativeNoticeNet;
	/**
	 * Both outcomes stop the loading indicator and then run executeOnSuccess. On failure, the
	 * pending type is therefore still opened using whatever statuses and URLs were cached before.
	 */
	private MIDBaseNativeNoticeNet.MIDBaseNativeNoticeNet_Net_callback mMIDBaseNativeNoticeNet_Net_callback = new MIDBaseNativeNoticeNet.MIDBaseNativeNoticeNet_Net_callback() {

		@Override
		public void Fail(int code, String response) {
			MIDLoading.stop_Loading();
			HashMap<String, Object> Result_map_finish = new HashMap<String, Object>();
			Result_map_finish.put("detail", "code:" + code + " Response:" + response);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity())
					.MIDBaseSDKSendGameInfoLog("40081", "sdkclient_GETLOGIN_NOTICE_FAIL", Result_map_finish);
			Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Fail code = " + code);
			// After a failure with nothing cached, openNotice sees Unknown statuses. Type 1 then
			// reports no login notice, type 2 reaches its fallback and reports no activity notice,
			// and type 0 logs a failure and starts login.
			if (executeOnSuccess != null) {
				executeOnSuccess.run();
			}
		}

		@Override
		public void Success(JSONObject data) {
			Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Success data = " + data.toString());
			MIDLoading.stop_Loading();
			HashMap<String, Object> Result_map_finish1 = new HashMap<String, Object>();
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity())
					.MIDBaseSDKSendGameInfoLog("4008", "sdkclient_GETLOGIN_NOTICE_SUCCES", Result_map_finish1);
			// Parsing must happen before the Runnable runs so that openNotice reads the fresh
			// statuses and URLs.
			praseData(data);
			if (executeOnSuccess != null) {
				executeOnSuccess.run();
			}
			Logs.i("MIDBaseSDKLog", "GetData mMIDBaseNativeNoticeNet_Net_callback  Success loginNoticeStatus = " + loginNoticeStatus + " activityNoticeStatus =" + activityNoticeStatus + " loginNoticePageUrl = "
					+ loginNoticePageUrl + " activityNoticePageUrl = " + activityNoticePageUrl + " loginNoticePopupType=" + loginNoticePopupType + " loginNoticePopupVersion=" + loginNoticePopupVersion);
		}

	};
	/**
	 * The Runnable reads this field when it runs rather than capturing it. A second show call made
	 * while a request is in flight therefore changes which notice the reply opens.
	 */
	private int ShowCurrentType;
	/**
	 * Created once, on the first startServiceConnection call. It is null until then, which is why
	 * both callback paths check it.
	 */
	private Runnable executeOnSuccess;
	/**
	 * Kept between calls, so showNotice() without an argument reuses the last server id in later
	 * requests.
	 */
	private String roleServerId;

	private static MIDBaseNativeNoticeManage instance;

	public MIDBaseNativeNoticeManage() {
		// The network client, and with it the request URL, is built from the collector's activity
		// and init data at the moment the singleton is first created.
		mMIDBaseNativeNoticeNet = new MIDBaseNativeNoticeNet(MIDBaseDataCollector.getInstance().getmActivity(), mMIDBaseNativeNoticeNet_Net_callback);
	}

	public static MIDBaseNativeNoticeManage getInstance() {
		if (instance == null) {
			synchronized (MIDBaseNativeNoticeManage.class) {
				if (instance == null) {
					instance = new MIDBaseNativeNoticeManage();
				}
			}
		}
		return instance;
	}

	public void showAutomaticNotice() {
		ISPromptstart = true;
		// Type 0 is the automatic login notice, whose close or skip leads on into the account
		// flow.
		startServiceConnection(0);
	}

	public int getloginNoticePopupType() {
		return loginNoticePopupType;
	}

	public void setLoginNoticePopupType(int loginNoticePopupType) {
		this.loginNoticePopupType = loginNoticePopupType;
	}

	public String getLoginNoticePopupVersion() {
		return loginNoticePopupVersion;
	}

	public void setLoginNoticePopupVersion(String loginNoticePopupVersion) {
		this.loginNoticePopupVersion = loginNoticePopupVersion;
	}

	public void showNotice(String serverId) {
		roleServerId = serverId;
		showNotice();
	}

	public void showNotice() {
		Logs.i("MIDBaseSDKLog", "showNotice loginNoticeStatus = " + loginNoticeStatus);
		// Only a confirmed Non_Exist short-circuits here. Unknown or Exist continue, opening
		// directly when a URL is cached and fetching otherwise.
		if (loginNoticeStatus == Notice_Status_Non_Exist) {
			if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
				MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoLoginNotice();
			}
			return;
		}
		startServiceConnection(1);
	}

	public void showGameNotice() {
		if (activityNoticeStatus == Notice_Status_Non_Exist) {
			if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
				MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
			}
			return;
		}
		startServiceConnection(2);
	}

	// type: 0 = SDK自动弹出登录公告, 1 = 登录公告, 2 = 活动公告
	private void startServiceConnection(final int startType) {
		// Example: the first showNotice call, with no login URL cached, fetches "login". The reply
		// is parsed, the Runnable runs, and openNotice(1) is called. A later call with the URL
		// cached opens at once using the earlier statuses.
		Logs.i("MIDBaseSDKLog", "startServiceConnection type = " + startType);
		ShowCurrentType = startType;
		if (executeOnSuccess == null) {
			executeOnSuccess = new Runnable() {

				@Override
				public void run() {
					Logs.i("MIDBaseSDKLog", "startServiceConnection executeOnSuccess run type = " + ShowCurrentType);
					openNotice(ShowCurrentType);
				}

			};
		}
		Logs.i("MIDBaseSDKLog", "startServiceConnection type = " + startType + " loginNoticePageUrl = " + loginNoticePageUrl);
		// Types 0 and 1 share the login URL and the "login" request. Any other type uses the
		// activity URL.
		if (startType == 1 || startType == 0) {
			if (!MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
				openNotice(startType);
			} else {
				getNoticeNetData("login");
			}
		} else {
			// 活动公告
			if (!MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
				openNotice(startType);
			} else {
				getNoticeNetData("activity");
			}
		}
	}

	/**
	 * The first block only decides whether to return early; the second builds a new view and shows
	 * the page, or logs and falls back to account login (or reports no activity notice) when
	 * status or URL is missing.
	 */
	private void openNotice(int type) {
		Logs.i("MIDBaseSDKLog", " MIDBaseNativeNoticeManage openNotice type = " + type + " activityNoticeStatus = " + activityNoticeStatus + " loginNoticeStatus = " + loginNoticeStatus);
		// The two explicit types check differently: type 1 requires Exist, while type 2 returns
		// only on Non_Exist, so Unknown reaches the second block.
		if (type == 1) {
			// 登录公告
			if (loginNoticeStatus != Notice_Status_Exist) {
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoLoginNotice();
				}
				return;
			}
		} else if (type == 2) {
			// 活动公告
			if (activityNoticeStatus == Notice_Status_Non_Exist) {
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
				}
				return;
			}
		} else if (type == 0) {
			// 登录页 请求是否有登录公告
			if (loginNoticeStatus == Notice_Status_Non_Exist) {
				// For the automatic type, early exits go through the same close handler as a user
				// closing the view, so the login or switch flow still continues.
				mSDKNoticeListener.NoticeClose(type, "");
				return;
			} else if (!isOpenLoginNotice()) {
				mSDKNoticeListener.NoticeClose(type, "");
				return;
			}
		}
		mMIDBaseNativeNoticeView = new MIDBaseNativeNoticeView(MIDBaseDataCollector.getInstance().getmActivity());
		Logs.i("MIDBaseSDKLog", "openNotice type = " + type);
		if (type == 1) {
			Logs.i("MIDBaseSDKLog", "openNotice loginNoticePageUrl = " + loginNoticePageUrl);
			if (loginNoticeStatus == Notice_Status_Exist && !MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKLoginNoticeStart();
				}
				mMIDBaseNativeNoticeView.show(type, loginNoticePageUrl, mSDKNoticeListener);
			} else {
				MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail", "登录公告异常", "公告", "公告", "登录公告异常");
				// 开启登录
				MIDAccountEntry.getInstance().SDKAccountLogin();
			}
		} else if (type == 0) {
			Logs.i("MIDBaseSDKLog", "openNotice loginNoticePageUrl = " + loginNoticePageUrl);
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_open", "打开登录公告", "公告", "公告", "");
			if (loginNoticeStatus == Notice_Status_Exist && !MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
				mMIDBaseNativeNoticeView.show(type, loginNoticePageUrl, mSDKNoticeListener);
				// Storing the version after showing means the next automatic call with popup type
				// 1 and the same version is skipped.
				MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_loginNotice_version_Key", loginNoticePopupVersion);
			} else {
				MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail", "登录公告异常", "公告", "公告", "登录公告异常");
				// 开启登录
				if (ISPromptPostFlow == PromptPostFlow_SwitchLogin) {
					MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
				} else {
					MIDAccountEntry.getInstance().SDKAccountLogin();
				}

			}
		} else {
			Logs.i("MIDBaseSDKLog", "openNotice activityNoticePageUrl = " + activityNoticePageUrl);
			if (activityNoticeStatus == Notice_Status_Exist && !MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKActivityNoticeStart();
				}
				mMIDBaseNativeNoticeView.show(type, activityNoticePageUrl, mSDKNoticeListener);
			} else {
				MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_activitynotice_fail", "活动公告异常", "公告", "公告", "活动公告异常");
				// 通知无活动公告
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKNoActivityNotice();
				}
			}
		}
	}

	/**
	 * Called by the view on close and by openNotice's type 0 early exits. Every call first logs
	 * event 4012, whatever the type.
	 */
	private MIDBaseNativeNoticeView.SDKNoticeListener mSDKNoticeListener = new MIDBaseNativeNoticeView.SDKNoticeListener() {

		@Override
		public void NoticeClose(int type, String item) {
			HashMap<String, Object> Result_map_finish1 = new HashMap<String, Object>();
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity())
					.MIDBaseSDKSendGameInfoLog("4012", "sdkclient_LOGIN_NOTICE_CLOSE", Result_map_finish1);
			if (type == 1) {
				Logs.i("MIDBaseSDKLog", "游戏登录公告展示类型 用户主动触发 关闭");
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKLoginNoticeClose();
				}
			} else if (type == 0) {
				Logs.fi("MIDBaseSDKLog", "游戏登录公告展示类型 SDK弹出 关闭 ActivateCodeSwitch = " + MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch());
				// 关闭登录公告，开启登录
				if (ISPromptPostFlow == MIDBaseNativeNoticeManage.PromptPostFlow_Login) {
					// 执行登录
					MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_close", "关闭登录公告", "公告", "公告", "登录login");
					MIDAccountEntry.getInstance().SDKAccountLogin();
				} else if (ISPromptPostFlow == MIDBaseNativeNoticeManage.PromptPostFlow_SwitchLogin) {
					// 执行切换账号
					MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loginnotice_close", "关闭登录公告", "公告", "公告", "切换账号SwitchAccount");
					MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
				}

			} else if (type == 2) {
				Logs.i("MIDBaseSDKLog", "游戏公告展示类型. data = " + item);
				if (MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener() != null) {
					MIDBaseDataCollector.getInstance().getMIDBaseSDKNoticeListener().MIDBaseSDKActivityNoticeClose(item);
				}

			}
		}
	};

	/**
	 * The loading indicator shown here is stopped by both network callback paths. If a request is
	 * already in flight, the send call returns silently and the earlier reply's callback serves
	 * this call as well.
	 */
	public void getNoticeNetData(String type) {
		HashMap<String, Object> Result_map_finish1 = new HashMap<String, Object>();
		MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity())
				.MIDBaseSDKSendGameInfoLog("4010", "sdkclient_GETLOGIN_NOTICE_START", Result_map_finish1);
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
		// The type string is passed to sendGetNotice, whose request body shown here carries only
		// serverId.
		mMIDBaseNativeNoticeNet.sendGetNotice(type, roleServerId);
	}

	public int getLoginNoticeStatus() {
		return loginNoticeStatus;
	}

	public int getctivityNoticeStatus() {
		return activityNoticeStatus;
	}

	/**
	 * A response without loginNoticeStatus leaves every field unchanged. A missing later key
	 * throws and is caught, and statuses are then set from the flags read so far. An absent
	 * activityNoticeStatus counts as false: login keeps its flag, both URLs are still read, and
	 * activity becomes Non_Exist.

	 */
	public void praseData(JSONObject data) {
		boolean login_notice_status = false;
		boolean activity_notice_status = false;
		try {
			if (data.has("loginNoticeStatus") == false) {
				return;
			}
			login_notice_status = data.getBoolean("loginNoticeStatus");
			// optBoolean yields false when the key is absent, whereas getBoolean above throws.
			activity_notice_status = data.optBoolean("activityNoticeStatus");
			// If either URL key is missing, getString throws and the popup type and version are
			// left unchanged.
			loginNoticePageUrl = data.getString("loginNoticePageUrl");
			activityNoticePageUrl = data.getString("activityNoticePageUrl");
			if (data.has("loginNoticePopupType") && !data.isNull("loginNoticePopupType") && !MIDSDKUtils.isEmpty(data.getString("loginNoticePopupType"))) {
				// Example: the string "1" becomes popup type 1, which enables the version check in
				// isOpenLoginNotice.
				loginNoticePopupType = Integer.parseInt(data.getString("loginNoticePopupType"));
			}
			if (data.has("loginNoticePopupVersion")) {
				loginNoticePopupVersion = data.getString("loginNoticePopupVersion");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (login_notice_status) {
			loginNoticeStatus = Notice_Status_Exist;
		} else {
			loginNoticeStatus = Notice_Status_Non_Exist;
		}
		if (activity_notice_status) {
			activityNoticeStatus = Notice_Status_Exist;
		} else {
			activityNoticeStatus = Notice_Status_Non_Exist;
		}
		
		// An empty URL overrides a true flag. For example, loginNoticeStatus true with an empty
		// loginNoticePageUrl leaves the login status at Non_Exist.
		if (MIDSDKUtils.isEmpty(loginNoticePageUrl)) {
			loginNoticeStatus = Notice_Status_Non_Exist;
		}
		if (MIDSDKUtils.isEmpty(activityNoticePageUrl)) {
			activityNoticeStatus = Notice_Status_Non_Exist;
		}
	}

	public boolean isOpenLoginNotice() {
		// The stored version defaults to "0". Example: stored "3" and current "3" returns false. A
		// null current version never matches, so this returns true, as it does for any popup type
		// other than 1.
		if (loginNoticePopupType == 1) {
			String loginNoticeVersion = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_loginNotice_version_Key", "0");
			if (loginNoticeVersion.equals(loginNoticePopupVersion))
				return false;
		}
		return true;
	}
}
