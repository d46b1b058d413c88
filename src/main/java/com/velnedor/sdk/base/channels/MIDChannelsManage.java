/*
 * Loads one channel-specific implementation of MIDChannelsBaseInterface by reflection and forwards
 * SDK, lifecycle, input and feature calls to it. init() clears the shared channelsBase and calls
 * init_BaseClass(), which reads a package name, class name and version from a fixed info class,
 * builds SDKVER and instantiates the named class. If no implementation is loaded, init() marks the
 * base SDK as official and reports init success itself. Almost every other public method checks
 * channelsBase for null first: with no channel it logs and returns a fallback (false, null,
 * "MIDBase" or true) or does nothing, and otherwise it delegates. channelsBase is static, so every
 * caller shares one implementation, and delegation only takes effect after init() has run.
 */
package com.velnedor.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumPageListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class MIDChannelsManage {
	/**
	 * Static and shared by all callers; null means no channel implementation is loaded, which is
	 * the condition each forwarding method tests before delegating.
	 */
	private static MIDChannelsBaseInterface  channelsBase = null;
	private static MIDChannelsManage instance;
	private static final String TAG = "MIDChannelsManage >> ";

	private MIDChannelsManage() {
	}

	/**
	 * Lazily creates the single manager; the second null check inside the class lock stops two
	 * threads that both passed the first check from each creating a manager.
	 */
	public static MIDChannelsManage getInstance() {
		if (instance == null) {
			synchronized (MIDChannelsManage.class) {
				if (instance == null) {
					instance = new MIDChannelsManage();
				}
			}
		}
		return instance;
	}

	/**
	 * 模型层初始化
	 */

	public void init() {
		// Cleared first so that a failed or skipped load in init_BaseClass leaves null rather than
		// a previously loaded implementation, which decides the branch below.
		channelsBase = null;
		Logs.i("MIDBaseSDKLog","init_BaseClass  init+++++++++++++++++++++++++++++");
		init_BaseClass();
		// With a channel loaded, init is delegated and success reporting is left to the channel;
		// without one the base SDK flags itself official and reports success immediately.
		if (channelsBase != null) {
			channelsBase.Init();
		}
		else
		{
			MIDBaseDataCollector.isBaseSDKOfficial = true;
			MIDBaseDataCollector.getInstance().isChannelsInitSuccess = true;
			MIDBaseUnionCallBack.InitSuccess();
		}
	}
	
	/**
	 * 检测是否已加载渠道实现
	 * @return
	 */
	public boolean checkChanne() {
		
		// False until init_BaseClass has instantiated an implementation, and false again if a
		// later init fails to load one.
		return channelsBase != null;
	}
	
	/**
	 * 通过反射加载渠道实现类
	 */
	public int init_BaseClass() {
		// Any checked reflection failure below is only logged and leaves channelsBase null, so
		// init falls back to the base SDK path; the return value never reports the outcome.
		try {
			Class<?> channelsClass = Class.forName("com.velnedor.android.channels.Info.MIDBase_Channels_Info");

			Method aMethod = channelsClass.getDeclaredMethod("getPackageName");
			// Each of the three getters is invoked on a fresh instance of the info class, so the
			// info class needs an accessible no-argument constructor.
			String channelsPackageName = (String) aMethod.invoke(channelsClass.newInstance());

			Method bMethod = channelsClass.getDeclaredMethod("getClassName");
			String channelClassName = (String) bMethod.invoke(channelsClass.newInstance());
			
			Method VersionMethod = channelsClass.getDeclaredMethod("getChannelsVer");
			String version = (String) VersionMethod.invoke(channelsClass.newInstance());

			MIDBaseConstant.SDKVER = "3.2.4." + version;

			Logs.i("MIDBaseSDKLog","init_BaseClass  channels packageName = "+channelsPackageName+" ,className = " + channelClassName+" , SDKVER = " + MIDBaseConstant.SDKVER);

			// 判断包名以及className 是否是空的
			if (!MIDSDKUtils.isEmpty(channelsPackageName) && !MIDSDKUtils.isEmpty(channelClassName)) {
				// The class loaded is the package and class name joined with a dot, e.g. package
				// "a.b" and class "C" load "a.b.C"; a ClassCastException is not among the caught
				// types and would reach the caller of init.
				channelsBase = (MIDChannelsBaseInterface) Class.forName(channelsPackageName + "." + channelClassName).newInstance();
			}
		} catch (SecurityException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  SecurityException e = " + e.getMessage());
		} catch (NoSuchMethodException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  NoSuchMethodException e = " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  IllegalArgumentException e = " + e.getMessage());
		} catch (InvocationTargetException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  InvocationTargetException e = " + e.getMessage());
		} catch (ClassNotFoundException e) {
			// Only a missing class sets SDKVER from GWSDKVER here; if the info class loaded but
			// the implementation class is missing, the channel-based SDKVER set above is
			// overwritten by this one.
			Logs.i("MIDBaseSDKLog","init_BaseClass  ClassNotFoundException, e = " + e.getMessage());
			MIDBaseConstant.SDKVER = "3.2.4." + MIDBaseConstant.GWSDKVER;
		} catch (IllegalAccessException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  IllegalAccessException, e = " + e.getMessage());
		} catch (InstantiationException e) {
			Logs.i("MIDBaseSDKLog","init_BaseClass  InstantiationException, e = " + e.getMessage());
		}

		// Always 0; callers learn whether a channel loaded through checkChanne or
		// getChannelsObject.
		return 0;
	}

	/**
	 * 开始支付
	 * @return
	 */
	public boolean Pay() {
        // Without a channel no payment is started and false is returned.
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->Pay() mCharging_Base is NULL!!!");
			return false;
		}
        return channelsBase.Pay();
	}


	/**
	 * 开始登录
	 * @return
	 */
	public boolean Login() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->Login() mCharging_Base is NULL!!!");
			return false;
		}
        return channelsBase.Login();
	}

	/**
	 * 程序结束
	 */
	public void Destroyed() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog",TAG + "--->Destroyed() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.Destroyed();
	}

	/**
	 * Forwarded only if init has already loaded a channel; a call made before init is logged and
	 * dropped.
	 */
	public void onCreate(Bundle bundle) {
		Logs.i("MIDBaseSDKLog","onCreate ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog",TAG + "---> onCreate  mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onCreate(bundle);
	}

	/***
	 * 横竖屏切换消息回调
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation and other configuration changes reach the channel only once it is loaded.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog",TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
			return ;
		}
		channelsBase.onConfigurationChanged(newConfig);
    }

	/**
	 * False tells the caller the channel did not handle exit.
	 */
	public boolean Exit() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog",TAG + "--->Exit() mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.Exit();
	}

	/**
	 * The returned string tells the caller which side handles the switch: "MIDBase" when no
	 * channel is loaded, "channel" after delegating; the channel's own SwitchAccount result is not
	 * examined.
	 */
	public String SwitchAccount() {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->SwitchAccount() mCharging_Base is NULL!!!");
			return "MIDBase";
		}
		else
		{
			channelsBase.SwitchAccount();
			return "channel";
		}
	}

	public void Goto_UserCenter() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->Goto_UserCenter() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.Goto_UserCenter();
	}

	/**
	 * The JSON is passed through untouched; without a channel the charge info is not analysed and
	 * false is returned.
	 */
	public boolean Analysis_ChargrInfo(JSONObject MIDBaseJson) {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->Analysis_ChargrInfo() mCharging_Base is NULL!!!");
			return false;
		}
        return channelsBase.Analysis_ChargrInfo(MIDBaseJson);
	}

	public void logout() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->logout() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.logout();
	}

	public void onStart() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog",TAG + "--->onStart() mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onStart();
	}

	/**
	 * Each of the lifecycle forwards in this block is a no-op until a channel is loaded.
	 */
	public void onResume() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog",TAG + "--->onResume() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.onResume();
	}

	public void onPause() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onPause() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.onPause();
	}

	public void onStop() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onStop() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.onStop();
	}

	public void onRestart() {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRestart() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.onRestart();
	}

	/**
	 * Activity results are forwarded with their original request and result codes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent mData) {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
			return;
		}
        channelsBase.onActivityResult(requestCode, resultCode, mData);
	}

	public void onNewIntent(Intent mData) {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onNewIntent(mData);
	}
    /*
	 * 是否启用自定义用户中心
	 */
	public boolean isUserCenterEnable() {
		// False without a channel, so callers fall back to the base SDK's own user center.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isUserCenterEnable() mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.isUserCenterEnable();
	}
    /*
	 * 是否启用自定义切换账号
	 */
	public boolean isSwitchAccountEnable() {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isSwitchAccountEnable() mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.isSwitchAccountEnable();
	}

	/**
	 * False without a channel, the same default as the other capability queries.
	 */
	public boolean IsAgreement() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->isLogoutEnable() IsAgreement is NULL!!!");
			return false;
		}
		return channelsBase.IsAgreement();
	}
	/*
	 * 是否启用自定义logout
	 */
	public boolean isLogoutEnable() {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->isLogoutEnable() mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.isLogoutEnable();
	}
	
    /*
     * 暂停操作
     */
	public void Action_Pause() {
		// Pause action is only performed by a loaded channel.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Action_Pause() mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.Action_Pause();
	}

	/**
	 * 浮动按钮显示
	 */
	public void ShowFloatFrame() {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ShowFloatFrame() mCharging_Base is NULL!!!");
			return ;
		}
		channelsBase.ShowFloatFrame();
	}

	/**
	 * 浮动按钮显示关闭
	 */
	public void CloseFloatFrame() {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->CloseFloatFrame() mCharging_Base is NULL!!!");
			return ;
		}
		channelsBase.CloseFloatFrame();
	}

	/**
	 * 发送游戏内角色数据给渠道
	 */
    public void SendRoleInfo(int action, String role_id, String role_name, String role_Level) {
		// Action and role fields are forwarded unchanged to sendRoleInfo; nothing is validated
		// here.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->SendRoleInfo() mCharging_Base is NULL!!!");
			return ;
		}
		channelsBase.sendRoleInfo(action,role_id,role_name,role_Level);
    }

    /***
	 * 第三方分享
	 */
	public void GoSnsShare(int snstype, final String title, final String msg,
			final String path, final String url) {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->GoSnsShare() mCharging_Base is NULL!!!");
			return ;
		}
		// Share arguments pass straight through to the channel.
		channelsBase.GoSnsShare(snstype, title, msg, path, url);
	}
	
	/***
	 * 通道扩展函数
	 */
	public String Channel_Extend(String... params) {
		// Even without a channel, a registered extend listener is answered with params[0] and an
		// empty result so a caller waiting on it gets a reply; in that case params must hold at
		// least one element, otherwise an ArrayIndexOutOfBoundsException is thrown.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_Spreads() mCharging_Base is NULL!!!");
			if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
				MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener(params[0], "");
			}
			return null;
		}
		return channelsBase.Channel_Extend(params);
	}

	/***
	 * 通道扩展函数
	 */
	public String Channel_Extend(final HashMap<String, Object> parames,
			Object... params) {
		// Same fallback as the varargs String overload, but params[0] is cast to String, so a
		// non-String first element throws ClassCastException when no channel is loaded.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_Spreads() mCharging_Base is NULL!!!");
			if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
				MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener((String) params[0], "");
			}
			return null;
		}
		return channelsBase.Channel_Extend(parames, params);
	}

    /*
     * 换单函数
     */
	public void Channel_ReplaceOrder() {
		// The order-replacement step runs only in a loaded channel.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_ReplaceOrder() mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.Channel_ReplaceOrder();
	}

	/*
	* 平台是否还需要减低音乐提示
	 */
	public boolean Channel_EnableMusic() {
		// Defaults to true without a channel, unlike the other boolean queries here, which default
		// to false.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Channel_EnableMusic() mCharging_Base is NULL!!!");
			return true;
		}
		return channelsBase.Channel_EnableMusic();
	}

	public void onSaveInstanceState(Bundle mData) {
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onSaveInstanceState() mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onSaveInstanceState(mData);
	}

	/**
	 * Permission arrays are forwarded as received; results are dropped when no channel is loaded.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissionList[], int result[]) {
        if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
            return;
        }
        channelsBase.onRequestPermissionsResult(requestCode, permissionList, result);
    }

	public boolean ChannelsDispatcher(Activity activity , HashMap<String, Object> MIDBase_Params, MIDDispatcherCallBack channelsDispatcherCallBack) {
		// Without a channel, false is returned and the dispatcher callback is not invoked, so the
		// caller must handle the false result itself.
		if (channelsBase == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ChannelsDispatcher() mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.ChannelsDispatcher(activity, MIDBase_Params, channelsDispatcherCallBack);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// False without a channel, which under Android's event convention means the key event was
		// not consumed.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->dispatchKeyEvent mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.dispatchKeyEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Likewise false, so touch events are not consumed when no channel is loaded.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->dispatchTouchEvent mCharging_Base is NULL!!!");
			return false;
		}
		return channelsBase.dispatchTouchEvent(ev);
	}

	public void onBackPressed() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->onBackPressed mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onBackPressed();
	}


	public void attachBaseContext(Context MIDBaseIn){
		// If init has not run yet, the base context never reaches the channel.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->attachBaseContext mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.attachBaseContext(MIDBaseIn);
	}

	public void  onWindowFocusChanged(boolean hasFocus) {
		// Focus changes are forwarded only to a loaded channel.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->attachBaseContext mCharging_Base is NULL!!!");
			return;
		}
		channelsBase.onWindowFocusChanged(hasFocus);
	}

    public void Channel_Extend(final String key, HashMap<String, Object> pParams,MIDBaseExtendListener pExtendListener) {
		// Unlike the other Channel_Extend overloads, this one does not notify pExtendListener when
		// no channel is loaded; it only logs and returns.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->attachBaseContext Channel_Extend 扩展函数 (SDK内部使用)， is NULL!!!");
			return;
		}
        channelsBase.Channel_Extend(key, pParams, pExtendListener);
    }

    /**
     * Lets a loaded channel react once login verification has succeeded.
     */
    public  void LoginVerifySuccess() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->LoginVerifySucces， is NULL!!!");
			return;
		}
        channelsBase.LoginVerifySuccess();
    }

    public boolean checkUserisgGuest() {
		// False without a channel, so the user is treated as not a guest.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->checkUserisgGuest， is NULL!!!");
			return false;
		}
        return  channelsBase.checkUserisgGuest();
    }

    public void bindAccount(MIDBaseAccountBindListener listener) {
		// The bind listener is handed to the channel; without one it is never called.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->bindAccount， is NULL!!!");
			return;
		}
        channelsBase.bindAccount(listener);
    }

	/**
	 * Returns the shared implementation directly; it is null before a successful init, so callers
	 * must check for null.
	 */
	public MIDChannelsBaseInterface getChannelsObject() {
		return channelsBase;
	}

    public void setPushStatus(boolean status) {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->setPushStatus， is NULL!!!");
			return;
		}
        // Push status is stored only by a loaded channel.
        channelsBase.setPushStatus(status);
    }

    public boolean getPushStatus() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->setPushStatus， is NULL!!!");
			return false;
		}
        // Without a channel, push is reported as off.
        return channelsBase.getPushStatus();
    }

    public boolean  openUserAgreement() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->openUserAgreement， is NULL!!!");
			return false;
		}
        return channelsBase.openUserAgreement();
    }

    public void callBackGameToChannels(int apiCode, boolean success) {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return;
		}
        // Forwards to the channel's callBackGame, keeping the API code and success flag together.
        channelsBase.callBackGame(apiCode, success);
    }

	/**
	 * 预下载模块
	 **/
	public boolean getPreDownloadIsSupport() {
		// Pre-download methods log their entry before the null check, so the call appears in the
		// log even when no channel is loaded.
		Logs.i("MIDBaseSDKLog", " getPreDownloadIsSupport  return  ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return false;
		}
		return channelsBase.getPreDownloadIsSupport();
	}

	/**
	 * The file name and MD5 go to the channel unchanged; nothing is checked here.
	 */
	public void getPreDownloadQueryList(String fileName, String fileMd5) {

		Logs.i("MIDBaseSDKLog", " getPreDownloadQueryList  fileName  fileMd5");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return;
		}
		channelsBase.getPreDownloadQueryList(fileName, fileMd5);
	}

	/**
	 * With a loaded channel, this begin call is expected to be paired with
	 * openPreDownloadInputStream_end.
	 */
	public void openPreDownloadInputStream_begin(Uri fileUri) {
		Logs.i("MIDBaseSDKLog", " openPreDownloadInputStream_begin  fileUri ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return;
		}
		channelsBase.openPreDownloadInputStream_begin(fileUri);
	}

	public void openPreDownloadInputStream_end() {
		Logs.i("MIDBaseSDKLog", " openPreDownloadInputStream_end   ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return;
		}
		channelsBase.openPreDownloadInputStream_end();
	}


	/**
	 * The error type and message are reported only through a loaded channel.
	 */
	public void submitPreDownloadUpdateResult(int errorType, String errorMessage) {
		Logs.i("MIDBaseSDKLog", " submitPreDownloadUpdateResult   ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->callBackGame， is NULL!!!");
			return;
		}
		channelsBase.submitPreDownloadUpdateResult(errorType, errorMessage);
	}

	/**
	 * Null, not an empty object, without a channel; callers must check for null.
	 */
	public JSONObject getPayChannelsData() {
		Logs.i("MIDBaseSDKLog", " getPayChannelsData   ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->getPayChannelsData， is NULL!!!");
			return null;
		}
		return channelsBase.getPayChannelsData();
	}

	/****************游戏圈接口*****************/
	public boolean isForumPageEnable() {
		Logs.i("MIDBaseSDKLog", "  isForumPageEnable");
		// The forum feature counts as disabled without a channel.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->orientation， is NULL!!!");
			return false;
		}
		return channelsBase.isForumPageEnable();
	}

	/**
	 * Orientation is logged and forwarded; without a channel the listener is never called.
	 */
	public void initForumPage(int orientation, MIDBaseForumPageListener listener) {
		Logs.i("MIDBaseSDKLog", " initForumPage orientation:" + orientation);
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->orientation， is NULL!!!");
			return;
		}
		channelsBase.initForumPage(orientation, listener);
	}

	public void openForumPage() {
		Logs.fi("MIDBaseSDKLog", " openForumPage ");
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->openForumPage， is NULL!!!");
			return;
		}
		channelsBase.openForumPage();
	}

	public void checkScene(String SceneID) {
		Logs.fi("MIDBaseSDKLog", " checkScene sceneId:" + SceneID);
		// The scene id is logged and forwarded only to a loaded channel.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->checkScene， is NULL!!!");
			return;
		}
		channelsBase.checkScene(SceneID);
	}

	public void openScene(String SceneID) {
		Logs.fi("MIDBaseSDKLog", " openScene sceneId:" + SceneID);
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->openScene， is NULL!!!");
			return;
		}
		channelsBase.openScene(SceneID);
	}

	/**
	 * Without a channel the listener is never called, so the caller gets no answer.
	 */
	public void MIDBaseCheckAllowedComment(MIDBaseCheckAllowedCommentListener listener) {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseCheckAllowedComment， is NULL!!!");
			return;
		}
		channelsBase.MIDBaseCheckAllowedComment(listener);
	}

	/**
	 * Same as the check above: no channel means no callback to the listener.
	 */
	public void MIDBaseLaunchComment(MIDBaseLaunchCommentListener listener) {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseLaunchComment， is NULL!!!");
			return;
		}
		channelsBase.MIDBaseLaunchComment(listener);
	}

	/**
	 * 客服中心相关接口
	 **/
	public boolean MIDChannelIsServiceQuestion() {
		Logs.i("MIDBaseSDKLog", "  MIDChannelIsServiceQuestion");
		// Maps to the channel's isServiceQuestion; false without a channel.
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDChannelIsServiceQuestion， is NULL!!!");
			return false;
		}
		return channelsBase.isServiceQuestion();
	}

	public void MIDChannelOpenServiceQuestion() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDChannelOpenServiceQuestion， is NULL!!!");
			return;
		}
		channelsBase.openServiceQuestion();
	}

	/**
	 * The event type, step and map are passed through to the channel's sendGameEvent.
	 */
	public void MIDChannelSendGameEvent(String eventType, String step, HashMap<String, Object> dic) {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDChannelSendGameEvent， is NULL!!!");
			return;
		}
		channelsBase.sendGameEvent(eventType, step, dic);

	}

	/**
	 * False without a channel, meaning the personal info list was not opened.
	 */
	public boolean MIDBaseOpenPersonalInfolist() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseOpenPersonalInfolist， is NULL!!!");
			return false;
		}
		return channelsBase.MIDBaseOpenPersonalInfolist();

	}

	/**
	 * False without a channel, meaning the third-party info list was not opened.
	 */
	public boolean MIDBaseOpenThirdInfolist() {
		if (channelsBase == null) {
			Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseOpenThirdInfolist， is NULL!!!");
			return false;
		}
		return channelsBase.MIDBaseOpenThirdInfolist();

	}
}
