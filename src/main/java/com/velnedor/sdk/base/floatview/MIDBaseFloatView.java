/*
 * Shows a floating strip of shortcut buttons (notice, account, switch account, logout, customer
 * service, forum, agreement, scan) as a sub-panel window over an Activity, driven by a local
 * float-view config and server switches read through MIDBaseDataCollector. initDataView reads the
 * config once per instance; show() inflates the strip through createHandleView, sizes each enabled
 * icon from the screen's real pixel size, and adds it to the WindowManager. updateViewstate and
 * updateViewCustomerView then set each button's visibility from its config flag, SDK enable
 * checks, server switches and the login state. Login and logout notifications refresh that
 * visibility, and onClick debounces taps before dispatching to SDK entry points.
 */
package com.velnedor.sdk.base.floatview;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * Holds one floating panel per Activity; the LinearLayout itself is not what goes on screen, the
 * inflated mView is, and this object serves as the click listener and state holder for that view's
 * buttons.
 */
public class MIDBaseFloatView extends LinearLayout implements View.OnClickListener {
	/**
	 * The Activity the panel belongs to; getInstance compares it by reference to decide whether to
	 * rebuild.
	 */
	private Activity mContext= null;
	private View mView;
	/**
	 * Created by getInstance, and created again when getInstance is called with a different
	 * Activity.
	 */
	private static MIDBaseFloatView instance;//单例对象
	/**
	 * Each of these button flags is parsed from the local config, and only the value 1 creates the
	 * matching button in createHandleView; any other value, including a failed parse, leaves that
	 * button unset.
	 */
	private int LogoutView = 0;//注销
	private int AccountView = 0;//账号中心
	private int SwitchView = 0;//切换账号
	private int CustomerView = 0;//客服 
	private int ForumView = 0;
	private int mAgreement = 0;// sdk 隐私说明开关
	private int mScan=0;//扫码功能开关
	
	private int NoticeView = 0;
	/**
	 * Horizontal window offset in dip from the anchored edge, raised by 35 in landscape by
	 * initDataView before dip2px turns it into pixels.
	 */
	private int margin = 0;//边距
	/**
	 * Vertical window offset in dip from the top edge.
	 */
	private int topSize = 0;
	/**
	 * 1 anchors the window to the top-right corner, anything else to the top-left; it also decides
	 * which side of each button gets the spacing margin.
	 */
	private int viewLeftOrRight = 0;
	/**
	 * 1 stacks buttons in a vertical column, anything else lays them out in a row.
	 */
	private int viewOrientation = 0;
	/**
	 * Gap in dip between adjacent buttons, applied as a bottom, right or left margin depending on
	 * layout and anchor.
	 */
	private int spacing = 0;
	/**
	 * Login state used by the visibility rules; account, switch, logout and scan buttons only show
	 * while it is true.
	 */
	private boolean isLogin = false;
	/**
	 * Set only by initDataView; while false, show, removeView and the login listeners return at
	 * once.
	 */
	private boolean isOpenFloat = false;
	/**
	 * True between show and removeView, so repeated show calls do not add a second window.
	 */
	private boolean isShowFloat = false;
	private WindowManager windowManager;
	/**
	 * Reused for every show, so each call overwrites the same type, flags, gravity, offsets and
	 * size.
	 */
	private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
    private int screenScale = 0;

	private ImageButton mForumView;
	private ImageButton mAgreementView;
	private ImageButton mScanView;//扫码按钮
	private ImageButton mNoticeView;
	private ImageButton mCustomerView;
	private ImageButton mAccountView;
	private ImageButton mLogoutView;
	private ImageButton mSwitchView;
	/**
	 * Cross-axis button size in pixels, written by both setIconSize methods and read by
	 * setParamsIcon; width applies to a vertical column, heigth to a row.
	 */
	private int width = 0;
	private int heigth = 0;
	
	/**
	 * Main-axis icon sizes in pixels, -1 until createHandleView computes them; setParamsIcon picks
	 * one by the current screen orientation.
	 */
	private int IconSizeOfPortrait = -1;//竖屏悬浮按钮图标尺寸
	private int IconSizeOfLandscape = -1;//横屏悬浮按钮图标尺寸
	
	
	/**
	 * Static, so the debounce window is shared by every instance and every button.
	 */
	private static long lastClickTime;

	/**
	 * Building the view reads the config immediately, so the data collector must already hold the
	 * local float-view data.
	 */
	public MIDBaseFloatView(Activity context) {
		super(context);
		this.mContext = context;
		initDataView();
	}
	
	/**
	 * A new view is built when none exists or when the context differs from the current one.
	 */
	public static MIDBaseFloatView getInstance(Activity context) {
		// A new instance replaces the static one without removing the old one's window, so callers
		// should remove the previous panel before switching Activities.
		if (instance == null || instance.mContext != context) {
			instance = new MIDBaseFloatView(context);
		}
		return instance;
	}

	public void initDataView() {
		// All settings come from the same local config object; when it says the float view is
		// unused, every flag stays 0 and the panel never shows.
		boolean isUseFloatView = MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().isUseFloatView();
		//判断是否使用功能Notice,Account,Switch, Logout,  Customer, Forum, 
		if (isUseFloatView) {
			isOpenFloat = true;
			Logs.i("MIDBaseSDKLog", " initDataView 配置文件存在，功能开启!");
			NoticeView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getNotice());
			AccountView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getUserCenter());
			SwitchView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getSwitchAccount());
			LogoutView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getLogout());
			CustomerView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getCustomer());
			ForumView = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getForum());
			margin = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getMargin());
			topSize = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getTopSize());
			viewLeftOrRight = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getLeftOrRight());
			viewOrientation = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getViewOrientation());
			spacing = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getSpacing());
			mAgreement = MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getAgreement());
			mScan=MIDSDKUtils.parseInt(MIDBaseDataCollector.getInstance().getLocalFloatViewInitData().getScan());
			// GetScreenOrientation returns 0 for landscape, so landscape adds 35 dip to the edge
			// margin; for example a config margin of 10 becomes 45 dip. It reads the collector's
			// Activity, not mContext.
			if (GetScreenOrientation(MIDBaseDataCollector.getInstance().getmActivity()) == 0) {
				int spaceHorizontal = 35;
				margin = margin + spaceHorizontal;
            }
			Logs.d("MIDBaseSDKLog", "floatViewInitDataView-->"
					+ "NoticeView= " + NoticeView
					+ " AccountView= " + AccountView
					+ " SwitchView= " + SwitchView
					+ " LogoutView= " + LogoutView
					+ " CustomerView= " + CustomerView
					+ " ForumView= " + ForumView
					+ " margin= " + margin
					+ " topSize= " + topSize
					+ " viewLeftOrRight= " + viewLeftOrRight
					+ " viewOrientation=  " + viewOrientation
					+ " spacing= " + spacing
					+ " mAgreement="+ mAgreement
					+" mScan="+mScan

					+ " screenScale=" + screenScale);
		} else {
			isOpenFloat = false;
			Logs.fi("MIDBaseSDKLog", " initDataView 配置文件不存在，功能关闭!");
		}
	}
	/**
	 * Called on login; marks the user logged in and refreshes button visibility if the panel is on
	 * screen.
	 */
	public void loginNoticeListener(){	
		if(!isOpenFloat){
			return;
		}
		isLogin = true;
		updateWindowPosition();
	}
	/**
	 * Called on logout; marks the user logged out so login-only buttons are hidden on the next
	 * refresh.
	 */
	public void logoutNoticeListener(){
		if(!isOpenFloat){
			return;
		}
		isLogin = false;
		updateWindowPosition();
	}

	/**
	 * Adds the panel window to the screen; it is a no-op when the feature is off or the panel is
	 * already shown.
	 */
	public void show() {

		Logs.i("MIDBaseSDKLog", "showshow start" );
		if(!isOpenFloat){
			return;
		}
		if(isShowFloat){
			return;
		}
		// Clears any earlier window before the flag is set, since removeView resets isShowFloat to
		// false.
		removeView();//先移除
		isShowFloat = true;
		windowManager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
		// 创建View
		mView = createHandleView(mContext);
		// Login state is taken fresh from the collector here rather than from the listeners, so a
		// panel shown after login starts correct.
		isLogin = MIDBaseDataCollector.getInstance().isLogin();
		// Must run after createHandleView, because updateViewstate dereferences the switch, logout
		// and account buttons whenever their flags are 1.
		updateViewstate();
		/** window 初始化配置****/
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		windowManagerParams.format = PixelFormat.TRANSPARENT;
		// Not focusable keeps key input with the Activity; not touch modal lets touches outside
		// the panel reach the windows behind it.
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		if(viewLeftOrRight ==1){
			// With right gravity the x offset below is measured from the right edge instead of the
			// left.
			windowManagerParams.gravity = Gravity.RIGHT | Gravity.TOP;
			Logs.d("MIDBaseSDKLog", "坐标系为右上");
		}else{
			windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
			Logs.d("MIDBaseSDKLog", "坐标系为左上");
		}
		// 不同分辨率机型显示一致dip
        windowManagerParams.x = MIDSDKUtils.dip2px( mContext, margin);
		windowManagerParams.y = MIDSDKUtils.dip2px( mContext, topSize);

		// 设置悬浮窗口长宽数据
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(mView, windowManagerParams);
	}

	/**
	 * Takes the panel off screen and clears the shown flag; safe to call when nothing is shown,
	 * since mView is null then.
	 */
	public void removeView(){
		if(!isOpenFloat){
			return;
		}
		// Clears children of this LinearLayout itself, which is separate from the inflated mView
		// held by the window.
		removeAllViews();
		isShowFloat = false;
		if (mView != null) {
			Logs.d("MIDBaseSDKLog", "removeWindowView");
			// mView is only non-null after show, which also set windowManager, so this call has a
			// manager to use.
			windowManager.removeView(mView);
			mView = null;
		}
	}
	
	/**
	 * Re-applies button visibility and layout only while a panel window is on screen.
	 */
	private void updateWindowPosition(){
		Logs.i("MIDBaseSDKLog", "updateWindowPosition start" );
		if (windowManager != null && mView!=null && isShowFloat) {
			// Visibility changes are posted to the Activity's UI thread so the listeners can be
			// called from any thread.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateViewstate();
				}
			});
			// Runs on the caller's thread with the unchanged window params, re-laying out the
			// window after the posted visibility update is queued.
			windowManager.updateViewLayout(mView, windowManagerParams);
		}
	}
	
	/**
	 * Inflates the button strip, sets its direction, computes icon sizes, then configures each
	 * button whose flag is 1: background, margins, size, initial visibility and this object as
	 * click listener.
	 */
	private View createHandleView(Activity activity) {
		Logs.i("MIDBaseSDKLog", "createHandleView start" );
		// The layout root is cast to LinearLayout on the next line, so the named layout must have
		// a LinearLayout root.
		View view = LayoutInflater.from(mContext).inflate(MIDRhelperUtil.getLayoutResIDByName(mContext,  "midbase_floatview_show"), null);
		LinearLayout mHandleViewBg = (LinearLayout) view;
		if (viewOrientation == 1) {
			mHandleViewBg.setOrientation(LinearLayout.VERTICAL);
		} else {
			mHandleViewBg.setOrientation(LinearLayout.HORIZONTAL);
		}
		// Both size methods run on every build; each also writes width or heigth, and because the
		// landscape one runs second, its value is the one setParamsIcon applies to the cross axis.
		IconSizeOfPortrait = setIconSizeOfPortrait();
		IconSizeOfLandscape = setIconSizeOfLandscape();
		
		//init Notice
		if (NoticeView == 1) {
			mNoticeView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mNoticeView"));
			// A drawable id of 0 means the named resource was not found, so the default icon is
			// used; this pattern repeats for every button.
			mNoticeView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_notice") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_notice") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_notice"));
            LinearLayout.LayoutParams noticeParams = (LinearLayout.LayoutParams) mNoticeView.getLayoutParams();
            // Spacing goes on the side facing the next button: bottom in a column, right when
            // anchored left, left when anchored right.
            if (viewOrientation == 1) {
				noticeParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(noticeParams);
			} else if (viewLeftOrRight == 0) {
				noticeParams.rightMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(noticeParams);
			} else {
				noticeParams.leftMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(noticeParams);
			}

			// The notice button's starting visibility follows the server's login-notice status;
			// updateViewCustomerView re-applies the same rule later.
			if(true == MIDBaseDataCollector.getInstance().getNetInitData().isloginNoticeStatus()){
				mNoticeView.setVisibility(VISIBLE);
			} else{
				mNoticeView.setVisibility(GONE);
			}
			mNoticeView.setLayoutParams(noticeParams);
			// Logs the measured size each time the button is about to draw; returning true lets
			// the draw proceed.
			mNoticeView.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					Logs.d("MIDBaseSDKLog", "使用ViewTreeObserver 获取宽高：width:"+mNoticeView.getMeasuredWidth()+"---->"+"height:"+mNoticeView.getMeasuredHeight());
					return true;
				}
			});

			mNoticeView.setOnClickListener(this);
		}

		//init Switch & Account
		if (SwitchView == 1) {
			mSwitchView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mSwitchView"));
			mSwitchView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_switch") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_switch") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_switch"));
			LinearLayout.LayoutParams switchParams = (LinearLayout.LayoutParams) mSwitchView.getLayoutParams();
			if (viewOrientation == 1) {
				switchParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(switchParams);
			} else if (viewLeftOrRight == 0) {
				switchParams.rightMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(switchParams);
			} else {
				switchParams.leftMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(switchParams);
			}
			
			// Starts hidden; updateViewstate shows it only when switching is enabled and the user
			// is logged in.
			mSwitchView.setVisibility(GONE);
			mSwitchView.setLayoutParams(switchParams);
			mSwitchView.setOnClickListener(this);
		}

		if (LogoutView == 1) {
			mLogoutView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mLogoutView"));
			mLogoutView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_logout") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_logout") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_logout"));
			LinearLayout.LayoutParams logoutParams = (LinearLayout.LayoutParams) mLogoutView.getLayoutParams();
			if (viewOrientation == 1) {
				logoutParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(logoutParams);
			} else if (viewLeftOrRight == 0) {
				logoutParams.rightMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(logoutParams);
			} else {
				logoutParams.leftMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(logoutParams);
			}
			
			// Starts hidden; updateViewstate shows it when logout is enabled and the user is
			// logged in.
			mLogoutView.setVisibility(GONE);
			mLogoutView.setLayoutParams(logoutParams);
			mLogoutView.setOnClickListener(this);
		}
		if (AccountView == 1) {
			mAccountView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mAccountView"));
			mAccountView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_account") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_account") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_account"));
			LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) mAccountView.getLayoutParams();
			if (viewOrientation == 1) {
				accountParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(accountParams);
			} else if (viewLeftOrRight == 0) {
				accountParams.rightMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(accountParams);
			} else {
				accountParams.leftMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(accountParams);
			}
			
			// Starts hidden; updateViewstate shows it when the user center is enabled and the user
			// is logged in.
			mAccountView.setVisibility(GONE);
			mAccountView.setLayoutParams(accountParams);
			mAccountView.setOnClickListener(this);
		}
		
		
		if (CustomerView == 1) {
			mCustomerView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mCustomerview"));
			mCustomerView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_customer") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_customer") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_customer"));
			LinearLayout.LayoutParams customerParams = (LinearLayout.LayoutParams) mCustomerView.getLayoutParams();
			if (viewOrientation == 1) {
				customerParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(customerParams);
			} else if (viewLeftOrRight == 0) {
				customerParams.rightMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(customerParams);
			} else {
				customerParams.leftMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(customerParams);
			}
			
			// Starts hidden; updateViewCustomerView shows it only when the server's customer
			// service switch is "1".
			mCustomerView.setVisibility(GONE);
			mCustomerView.setLayoutParams(customerParams);
			mCustomerView.setOnClickListener(this);
		}

		if (ForumView == 1) {
			mForumView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mForumView"));
			mForumView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_forum") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_forum") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_forum"));
			LinearLayout.LayoutParams forumParams = (LinearLayout.LayoutParams) mForumView.getLayoutParams();
			if (viewOrientation == 1) {
				forumParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(forumParams);
			} else if (viewLeftOrRight == 0) {
                forumParams.rightMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(forumParams);
			} else {
                forumParams.leftMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(forumParams);
			}
			// Forum and agreement buttons start visible and have no login or server condition in
			// updateViewstate.
			mForumView.setVisibility(VISIBLE);
			mForumView.setLayoutParams(forumParams);
			mForumView.setOnClickListener(this);
		}

		if (mAgreement == 1) {
			mAgreementView = (ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_mAgreement"));
			mAgreementView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_agreement") == 0 ? MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_agreement") : MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_agreement"));
			LinearLayout.LayoutParams agreementParams = (LinearLayout.LayoutParams) mAgreementView.getLayoutParams();
			if (viewOrientation == 1) {
				agreementParams.bottomMargin = MIDSDKUtils.dip2px( mContext, spacing);
                setParamsIcon(agreementParams);
			} else if (viewLeftOrRight == 0) {
                agreementParams.rightMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(agreementParams);
			} else {
                agreementParams.leftMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(agreementParams);
			}
			mAgreementView.setVisibility(VISIBLE);
			mAgreementView.setLayoutParams(agreementParams);
			mAgreementView.setOnClickListener(this);
		}
		if(mScan==1){
			mScanView=(ImageButton) mHandleViewBg.findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_mScan"));
			mScanView.setBackgroundResource(MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_scan") == 0 ? 
					MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_default_scan") :
					MIDRhelperUtil.getDrawableResIDByName(mContext, "midbase_floatview_scan"));
			LinearLayout.LayoutParams scanparams = (LinearLayout.LayoutParams) mScanView.getLayoutParams();
			if (viewOrientation == 1) {
                scanparams.bottomMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(scanparams);
            } else if (viewLeftOrRight == 0) {
                scanparams.rightMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(scanparams);
            } else {
                scanparams.leftMargin = MIDSDKUtils.dip2px(mContext, spacing);
                setParamsIcon(scanparams);
            }
			// Starts hidden; updateViewCustomerView shows it only with the server scan switch "1"
			// and a logged-in user.
			mScanView.setVisibility(GONE);
			mScanView.setLayoutParams(scanparams);
			mScanView.setOnClickListener(this);

		}
		return view;

	}
	/*
	 * 用户协议更改
	 */
	public void updateViewAgreement() {
		// mAgreement only changes in initDataView, so this re-applies the config flag; the null
		// checks cover panels not yet built.
		if (mAgreement == 1) {
			if (null != mAgreementView) {
				mAgreementView.setVisibility(VISIBLE);
			}
		} else {
			Logs.i("MIDBaseSDKLog", " mAgreementView gone ");
			if (null != mAgreementView) {
				mAgreementView.setVisibility(GONE);
			}
		}
	}
	/**
	 * Sets visibility for the customer, notice and scan buttons from their config flags and server
	 * switches; buttons not created stay untouched through the null checks.
	 */
	public void updateViewCustomerView(){
		Logs.i("MIDBaseSDKLog", " updateViewCustomerView start "+"CustomerView:"+ CustomerView+" getCustomerServiceSwitch:"+MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch());
		// Both conditions are needed: flag 1 in config and the server string exactly "1"; a null
		// switch value hides the button.
		if (CustomerView == 1 && "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch())) {
			if (null != mCustomerView) {
				mCustomerView.setVisibility(VISIBLE);
			}
			
		} else {
			if (null != mCustomerView) {
				mCustomerView.setVisibility(GONE);
			}
		}
		
		// The notice button follows the server login-notice status, independent of whether the
		// user is logged in.
		if (this.NoticeView == 1 && true == MIDBaseDataCollector.getInstance().getNetInitData().isloginNoticeStatus()){
			if (null != mNoticeView) {
				mNoticeView.setVisibility(VISIBLE);
			}

		}else{
			if (null != mNoticeView) {
				mNoticeView.setVisibility(GONE);
			}
		}
		// Scan needs three things: flag 1, the server switch "1" and a logged-in user; failing any
		// hides it.
		if(mScan==1&&"1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getScanCodeSwitch())){
			if (null != mScanView) {
				if(isLogin){
					mScanView.setVisibility(VISIBLE);
				}else{
					mScanView.setVisibility(GONE);
				}

			}
		}else{
			if (null != mScanView) {
				mScanView.setVisibility(GONE);
			}
		}

	}
	/**
	 * Applies the login-dependent rules for switch, logout and account buttons, then delegates the
	 * rest to updateViewCustomerView, so every button's visibility is refreshed in one call.
	 */
	private void updateViewstate(){
		Logs.i("MIDBaseSDKLog", "updateViewstateupdateViewstate start" );
		// Each rule checks the config flag and the SDK enable method first; only then does isLogin
		// decide between visible and gone.
		if (SwitchView == 1 && MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isSwitchAccountEnable()) {
			if(isLogin){
				mSwitchView.setVisibility(VISIBLE);
			}else{
				mSwitchView.setVisibility(GONE);
			}
		} else {
			if(null != mSwitchView){
				mSwitchView.setVisibility(GONE);
			}
		}
		if (LogoutView == 1 && MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isLogoutEnable()) {
			if(isLogin){
				mLogoutView.setVisibility(VISIBLE);
			}else{
				mLogoutView.setVisibility(GONE);
			}
			
		} else {
			if(null != mLogoutView){
				mLogoutView.setVisibility(GONE);
			}
		}
		if (AccountView == 1 && MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isUserCenterEnable()) {
			if(isLogin){
				mAccountView.setVisibility(VISIBLE);
			}else{
				mAccountView.setVisibility(GONE);
			}
			
			
			
		} else {
			if (null != mAccountView) {
				mAccountView.setVisibility(GONE);
			}
		}
		
		updateViewCustomerView();
		
		
	}

	/**
	 * Dispatches taps by comparing the clicked view to each stored button; taps inside the
	 * debounce window are dropped before any dispatch.
	 */
	@Override
	public void onClick(View v) {
		if (isFastDoubleClick()) {
			Logs.i("MIDBaseSDKLog", "连点了");
			
			return;
		}
		if(v == mScanView){
            Logs.i( "MIDBaseSDKLog", "mScanView onclick come in" );
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenScan();
        }else if(v == mNoticeView){
			Logs.d("MIDBaseSDKLog", "imageNotice onclick come in");
			MIDBaseNativeNoticeManage.getInstance().showNotice();
		}else if(v == mAgreementView){
			Logs.i("MIDBaseSDKLog", "mAgreementView onclick come in");
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenAgreement();
		}else if(v == mForumView){
			Logs.d("MIDBaseSDKLog", "mForumView onclick come in");
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenForum();
		}else if(v == mCustomerView){
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKFeedback();
		}else if(v == mAccountView){
			Logs.d("MIDBaseSDKLog", "mAccountView onclick come in");
			// Account, logout and switch re-check their SDK enable method at click time, so a
			// button left visible does nothing if the feature was turned off since.
			if(MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isUserCenterEnable()){
				MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKShowUserCenter();
			}
		}else if(v == mLogoutView){
			Logs.d("MIDBaseSDKLog", "mLogoutView onclick come in");
			if(MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isLogoutEnable()){
				// isLogin is cleared before calling the SDK logout, so a refresh triggered during
				// logout already hides the login-only buttons.
				isLogin = false;
				MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKLogout();
			}

		}else if(v == mSwitchView){
			Logs.d("MIDBaseSDKLog", "mSwitchView onclick come in");
			if(MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).isSwitchAccountEnable()){
				// Switching records a statistics event and a custom point before calling the
				// account switch, matching the login-start tracking.
				MIDStatisticsEntry.getInstance().sendSdkEventLog("3004","sdk-login-start", null);
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_login_call","游戏调用登录","注册登录","注册登录"," 悬浮按钮调用切换登录接口");
				MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
			}
		}
	}
	

	/**
	 * Returns true when a tap comes under 500 ms after the last accepted tap. A rejected tap does
	 * not move lastClickTime, so the window runs from the accepted one: accepted at 1000 ms, a tap
	 * at 1300 ms is rejected, a tap at 1600 ms is accepted and recorded.
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
		// The first tap ever, or a clock that went backwards, is accepted and starts a new window.
		if(lastClickTime ==0 ||lastClickTime > time){
			lastClickTime = time;
			return false;
		}
		// 按键时间间隔,0.5秒(避免500毫秒内多次触发事件)
	    long timeD = 500;
	    boolean isClick = false;
	    // lastClickTime is not after time here, so the absolute value is the plain elapsed time.
	    if ( Math.abs( time - lastClickTime) < timeD ) {
	    	isClick= true;
	    	return isClick;
	    }
	    lastClickTime = time;
	    return isClick;
	}
	
	/**
	 * 获取横竖屏方向
	 * @return 0和1  0 横屏 ，1 竖屏
	 */
   public int GetScreenOrientation(Activity mActivity){
	    boolean landscape = false;
	   int iScreenOrientation = 0;
		try {
			mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			landscape = MIDSDKUtils.IsLandscape(mActivity);
		}
		catch(Exception e) {
			Logs.i("MIDBaseSDKLog", "GetScreenOrientation e = "+ e.getMessage());
			return 0;
		}
		//获取横竖屏方向
		if (landscape) {
			//横屏
			iScreenOrientation = 0;

		} else {
			//竖屏
			iScreenOrientation = 1;
		}
		return iScreenOrientation;
	}

	/**
	 * Returns the full real display height in pixels of the collector's Activity, which follows
	 * the current rotation.
	 */
	public int getScreenSizeOfHeigth() {
		Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize: start" );
		DisplayMetrics dm = new DisplayMetrics();  
		MIDBaseDataCollector.getInstance().getmActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;  
		Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize widthPixels :"+screenWidth+"  heightPixels:"+screenHeight );
		return screenHeight;
	}
	
	/**
	 * Returns the full real display width in pixels of the collector's Activity, which follows the
	 * current rotation.
	 */
	public int getScreenSizeOfWidth() {
		Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize: start" );
		DisplayMetrics dm = new DisplayMetrics();  
		MIDBaseDataCollector.getInstance().getmActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;  
		Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize widthPixels :"+screenWidth+"  heightPixels:"+screenHeight );
		return screenWidth;
	}

    /**
     * Sets the button's main-axis size to the icon size for the current orientation and its
     * cross-axis size to the shared width or heigth; a column sizes height by icon and width by
     * width, a row the reverse.
     */
    private void setParamsIcon(LinearLayout.LayoutParams params) {
		if (GetScreenOrientation(MIDBaseDataCollector.getInstance().getmActivity()) == 1) {
			if (viewOrientation == 1) {
                params.height = IconSizeOfPortrait;
                params.width = width;
            } else {
                params.width = IconSizeOfPortrait;
                params.height = heigth;
            }
		} else {
			if (viewOrientation == 1) {
                params.height = IconSizeOfLandscape;
                params.width = width;
            } else {
                params.width = IconSizeOfLandscape;
                params.height = heigth;
            }
		}

    }
	
	/**
	 * Chooses the main-axis icon size by dividing the screen dimension along the strip by a
	 * divisor that grows with size. A column on a 2400 px tall screen falls in the 2560 band: 2400
	 * / 17 = 141, and width becomes (int)(141 * 0.7) = 98.
	 */
	public int setIconSizeOfPortrait() {
		Logs.i("MIDBaseSDKLog", "setIconSize....");
        int value = 0;
        if (viewOrientation == 1) {
            if (getScreenSizeOfHeigth() <= 960) {
                value = getScreenSizeOfHeigth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize960...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1280) {
                value = getScreenSizeOfHeigth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize1280...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1600) {
                value = getScreenSizeOfHeigth() / 15;
				Logs.i("MIDBaseSDKLog", "setIconSize1600...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1920) {
                value = getScreenSizeOfHeigth() / 16;
				Logs.i("MIDBaseSDKLog", "setIconSize1920...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2240) {
                value = getScreenSizeOfHeigth() / 17;
				Logs.i("MIDBaseSDKLog", "setIconSize2240...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2560) {
                value = getScreenSizeOfHeigth() / 17;
				Logs.i("MIDBaseSDKLog", "setIconSize2560...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2880) {
                value = getScreenSizeOfHeigth() / 18;
				Logs.i("MIDBaseSDKLog", "setIconSize2880...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 3200) {
                value = getScreenSizeOfHeigth() / 19;
				Logs.i("MIDBaseSDKLog", "setIconSize3200...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 3840) {
                value = getScreenSizeOfHeigth() / 20;
				Logs.i("MIDBaseSDKLog", "setIconSize3840...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 4480) {
                value = getScreenSizeOfHeigth() / 21;
				Logs.i("MIDBaseSDKLog", "setIconSize4480...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 5120) {
                value = getScreenSizeOfHeigth() / 22;
				Logs.i("MIDBaseSDKLog", "setIconSize5120...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 5760) {
                value = getScreenSizeOfHeigth() / 23;
				Logs.i("MIDBaseSDKLog", "setIconSize5760...value=" + value);
                width = (int) (value * 0.7);
            } else {
                value = getScreenSizeOfHeigth() / 24;
				Logs.i("MIDBaseSDKLog", "setIconSizeelse...value=" + value);
                width = (int) (value * 0.7);
            }
        } else {
            // A row uses screen width and a larger ratio for the cross size: at 1080 px wide, 1080
            // / 11 = 98, and heigth becomes (int)(98 * 1.4) = 137.
            if (getScreenSizeOfWidth() <= 540) {
                value = getScreenSizeOfWidth() / 10;
				Logs.i("MIDBaseSDKLog", "setIconSize540...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 720) {
                value = getScreenSizeOfWidth() / 10;
				Logs.i("MIDBaseSDKLog", "setIconSize720...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 900) {
                value = getScreenSizeOfWidth() / 11;
				Logs.i("MIDBaseSDKLog", "setIconSize900...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1080) {
                value = getScreenSizeOfWidth() / 11;
				Logs.i("MIDBaseSDKLog", "setIconSize1080...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1440) {
                value = getScreenSizeOfWidth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize1440...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1800) {
                value = getScreenSizeOfWidth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize1800...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2160) {
                value = getScreenSizeOfWidth() / 13;
				Logs.i("MIDBaseSDKLog", "setIconSize2160...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2520) {
                value = getScreenSizeOfWidth() / 13;
				Logs.i("MIDBaseSDKLog", "setIconSize2520...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2880) {
                value = getScreenSizeOfWidth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize2880...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 3240) {
                value = getScreenSizeOfWidth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize3240...value=" + value);
                heigth = (int) (value * 1.4);
            } else {
                value = getScreenSizeOfWidth() / 15;
				Logs.i("MIDBaseSDKLog", "setIconSizeelse...value=" + value);
                heigth = (int) (value * 1.4);
            }

        }
        return value;
	}
	
	/**
	 * Same scheme as the portrait sizing with the bands swapped between height and width. A column
	 * on a 1080 px tall screen gives 1080 / 11 = 98 and width (int)(98 * 0.7) = 68; a row on a
	 * 2400 px wide screen gives 2400 / 17 = 141 and heigth (int)(141 * 1.4) = 197.
	 */
	public int setIconSizeOfLandscape() {
		Logs.i("MIDBaseSDKLog", "setIconSizeLandscape....");
        int value = 0;
        if (viewOrientation == 1) {
            if (getScreenSizeOfHeigth() <= 540) {
                value = getScreenSizeOfHeigth() / 10;
				Logs.i("MIDBaseSDKLog", "setIconSize540...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 720) {
                value = getScreenSizeOfHeigth() / 10;
				Logs.i("MIDBaseSDKLog", "setIconSize720...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 900) {
                value = getScreenSizeOfHeigth() / 11;
				Logs.i("MIDBaseSDKLog", "setIconSize900...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1080) {
                value = getScreenSizeOfHeigth() / 11;
				Logs.i("MIDBaseSDKLog", "setIconSize1080...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1440) {
                value = getScreenSizeOfHeigth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize1440...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 1800) {
                value = getScreenSizeOfHeigth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize1800...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2160) {
                value = getScreenSizeOfHeigth() / 13;
				Logs.i("MIDBaseSDKLog", "setIconSize2160...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2520) {
                value = getScreenSizeOfHeigth() / 13;
				Logs.i("MIDBaseSDKLog", "setIconSize2520...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 2880) {
                value = getScreenSizeOfHeigth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize2880...value=" + value);
                width = (int) (value * 0.7);
            } else if (getScreenSizeOfHeigth() <= 3240) {
                value = getScreenSizeOfHeigth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize3240...value=" + value);
                width = (int) (value * 0.7);
            } else {
                value = getScreenSizeOfHeigth() / 15;
				Logs.i("MIDBaseSDKLog", "setIconSizeelse...value=" + value);
                width = (int) (value * 0.7);
            }
        } else {
            if (getScreenSizeOfWidth() <= 960) {
                value = getScreenSizeOfWidth() / 12;
				Logs.i("MIDBaseSDKLog", "setIconSize960...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1280) {
                value = getScreenSizeOfWidth() / 14;
				Logs.i("MIDBaseSDKLog", "setIconSize1280...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1600) {
                value = getScreenSizeOfWidth() / 15;
				Logs.i("MIDBaseSDKLog", "setIconSize1600...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 1920) {
                value = getScreenSizeOfWidth() / 16;
				Logs.i("MIDBaseSDKLog", "setIconSize1920...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2240) {
                value = getScreenSizeOfWidth() / 17;
				Logs.i("MIDBaseSDKLog", "setIconSize2240...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2560) {
                value = getScreenSizeOfWidth() / 17;
				Logs.i("MIDBaseSDKLog", "setIconSize2560...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 2880) {
                value = getScreenSizeOfWidth() / 18;
				Logs.i("MIDBaseSDKLog", "setIconSize2880...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 3200) {
                value = getScreenSizeOfWidth() / 19;
				Logs.i("MIDBaseSDKLog", "setIconSize3200...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 3840) {
                value = getScreenSizeOfWidth() / 21;
				Logs.i("MIDBaseSDKLog", "setIconSize3840...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 4480) {
                value = getScreenSizeOfWidth() / 23;
				Logs.i("MIDBaseSDKLog", "setIconSize4480...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 5120) {
                value = getScreenSizeOfWidth() / 25;
				Logs.i("MIDBaseSDKLog", "setIconSize5120...value=" + value);
                heigth = (int) (value * 1.4);
            } else if (getScreenSizeOfWidth() <= 5760) {
                value = getScreenSizeOfWidth() / 27;
				Logs.i("MIDBaseSDKLog", "setIconSize5760...value=" + value);
                heigth = (int) (value * 1.4);
            } else {
                value = getScreenSizeOfWidth() / 28;
				Logs.i("MIDBaseSDKLog", "setIconSizeelse...value=" + value);
                heigth = (int) (value * 1.4);
            }

        }
		// Returned value becomes IconSizeOfLandscape; the width or heigth written here is what
		// setParamsIcon uses for every button.
		return value;
	}
	
	
}
