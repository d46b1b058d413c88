/*
 * Loads up to six optional share and login channel modules by class name through reflection,
 * forwards each activity lifecycle event to whichever modules loaded, and routes share and login
 * requests to one module by a numeric type. Init must run first, since it creates the modules,
 * keeps the activity and builds the share dialog that every later call uses. A share call without
 * a type builds a list of the channels that are present, filtered by the share flag, then sends at
 * once when the list has one entry or shows the dialog when it has more. A pick in the dialog maps
 * its position back to a type through the stored list. The most recent share callback is kept in a
 * field, which the dialog's cancel path and the failure helper both report to.
 */
package com.velnedor.android.channels.ShareLogin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velnedor.android.channels.ShareLogin.uidialog.MIDBaseShareDialog;
import com.velnedor.android.channels.ShareLogin.uidialog.MIDBaseShareItemNode;
import com.velnedor.sdk.base.share.MIDBaseShareLogin;
import com.velnedor.sdk.base.share.MIDLoginCallback;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.ArrayList;

/**
 * 分享和登陆的功能集合
 */
public class MIDBaseManage extends MIDBaseShareLogin {
    /**
     * Each of these six names is instantiated in Init; when a class cannot be loaded or created,
     * its field stays null, and every method below then skips that channel or reports a failure
     * for it.
     */
    private final String Class_Name_WeChat = "com.velnedor.android.channels.ShareLogin.WeChat.MIDShareLoginWeChat";
    private final String Class_Name_QQ = "com.velnedor.android.channels.ShareLogin.QQ.MIDShareLoginQQ";
    private final String Class_Name_WeiBo = "com.velnedor.android.channels.ShareLogin.WeiBo.MIDShareLoginWeibo";
    private final String Class_Name_Facebook = "com.velnedor.android.channels.Share.facebook.MIDShareFacebook";
    private final String Class_Name_Twitter = "com.velnedor.android.channels.Share.twitter.MIDShareTwitter";
    private final String Class_Name_SystemShare = "com.velnedor.android.channels.Share.system.MIDShareSystem";
    /**
     * Set only in Init; used for resource lookups, for building and reshaping the dialog, and for
     * posting callbacks with runOnUiThread.
     */
    private Activity mActivity;
    /** 分享的回调 **/
    private MIDShareCallback mMIDShareCallback;
    /** 分享的dialog **/
    private MIDBaseShareDialog mMIDBaseShareDialog;
    /** 分享的列表 **/
    private ArrayList<MIDBaseShareItemNode> shareDialogItem;
    /** 各个渠道的接口模块 **/
    private MIDBaseShareLogin mShareLogin_Wechat, mShareLogin_QQ, mShareLogin_WeiBo, mShare_Facebook, mShare_Twitter,
        mShare_SystemShare;

    /**
     * Creates all six modules first and only then calls Init on each loaded one, so a module is
     * never initialised before every module exists. The dialog is built last and given the cancel
     * listener. Every other method depends on the fields set here.
     */
    @Override
    public void Init(Activity mActivity1) {
        Logs.i("midshareLogin", " Init Ver:50009.001");
        mActivity = mActivity1;
        // init_BaseClass returns null on any failure, and a null passes through the cast, which
        // leaves this channel disabled.
        mShareLogin_Wechat = (MIDBaseShareLogin)init_BaseClass(Class_Name_WeChat);
        mShareLogin_QQ = (MIDBaseShareLogin)init_BaseClass(Class_Name_QQ);
        mShareLogin_WeiBo = (MIDBaseShareLogin)init_BaseClass(Class_Name_WeiBo);
        mShare_Facebook = (MIDBaseShareLogin)init_BaseClass(Class_Name_Facebook);
        mShare_Twitter = (MIDBaseShareLogin)init_BaseClass(Class_Name_Twitter);
        mShare_SystemShare = (MIDBaseShareLogin)init_BaseClass(Class_Name_SystemShare);

        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.Init(mActivity);
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.Init(mActivity);
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.Init(mActivity);
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.Init(mActivity);
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.Init(mActivity);
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.Init(mActivity);
        }
        // The cancel listener passed here turns a dismissed dialog into a failure report to the
        // stored share callback.
        mMIDBaseShareDialog = new MIDBaseShareDialog(mActivity, mOnCancelListener);
    }

    /** 取消的回调 **/
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

        // Fires when the user cancels the chooser; it reports type 0 and flag 0 because no channel
        // was picked.
        @Override
        public void onCancel(DialogInterface dialog) {
            MIDBaseShareFail(0, 0);
        }
    };

    /**
     * 初始化登陆所需要的模块
     */
    private Object init_BaseClass(String classname) {
        // Returns a new instance made with the class's no-argument constructor, or null; every
        // exception is logged and swallowed, so a missing channel never stops Init.
        Logs.i("midshareLogin", " init_BaseClass classname = " + classname);
        Object tmpClass = null;
        if (!MIDSDKUtils.isEmpty(classname)) {
            if (!MIDSDKUtils.isEmpty(classname)) {
                try {
                    // newInstance needs an accessible no-argument constructor; otherwise
                    // InstantiationException or IllegalAccessException is caught below and null is
                    // returned.
                    tmpClass = (Object)Class.forName(classname).newInstance();
                }
                catch (InstantiationException e) {
                    Logs.i("midshareLogin", " init_BaseClass InstantiationException classname = " + classname);
                }
                catch (IllegalAccessException e) {
                    Logs.i("midshareLogin", " init_BaseClass IllegalAccessException classname = " + classname);
                }
                catch (ClassNotFoundException e) {
                    Logs.i("midshareLogin", " init_BaseClass ClassNotFoundException classname = " + classname);
                }
                catch (Exception e) {
                    Logs.i("midshareLogin", " init_BaseClass Exception classname = " + classname);
                }
            }
        }
        return tmpClass;
    }

    /**
     * Every lifecycle forwarder below uses the same fixed order (WeChat, QQ, WeiBo, Facebook,
     * Twitter, system share) and skips modules that failed to load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 调用登陆模块的ONCREATE
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onCreate(savedInstanceState);
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onCreate(savedInstanceState);
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onCreate(savedInstanceState);
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onCreate(savedInstanceState);
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onCreate(savedInstanceState);
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onCreate(savedInstanceState);
        }
    }

    /**
     * The module fields are not cleared afterwards, so calls made after this still reach the same
     * instances.
     */
    @Override
    public void Destroyed() {
        // 调用登陆模块的DESTROYED
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.Destroyed();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.Destroyed();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.Destroyed();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.Destroyed();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.Destroyed();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.Destroyed();
        }
    }

    @Override
    public void onStart() {
        // 调用登陆模块的ONSTART
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onStart();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onStart();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onStart();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onStart();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onStart();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onStart();
        }
    }

    @Override
    public void onResume() {
        // 调用登陆模块的ONRESUME
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onResume();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onResume();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onResume();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onResume();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onResume();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onResume();
        }
    }

    @Override
    public void onPause() {
        // 调用登陆模块的ONPAUSE
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onPause();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onPause();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onPause();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onPause();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onPause();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onPause();
        }
    }

    @Override
    public void onStop() {
        // 调用登陆模块的ONSTOP
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onStop();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onStop();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onStop();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onStop();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onStop();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onStop();
        }
    }

    @Override
    public void onRestart() {
        // 调用登陆模块的ONRESTART
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onRestart();
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onRestart();
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onRestart();
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onRestart();
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onRestart();
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onRestart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 调用登陆模块的CONFIG
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onConfigurationChanged(newConfig);
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onConfigurationChanged(newConfig);
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onConfigurationChanged(newConfig);
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onConfigurationChanged(newConfig);
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onConfigurationChanged(newConfig);
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Every loaded module receives the intent, and each one must decide for itself whether the
     * intent concerns it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onNewIntent(intent);
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onNewIntent(intent);
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onNewIntent(intent);
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onNewIntent(intent);
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onNewIntent(intent);
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onNewIntent(intent);
        }
    }

    /**
     * All loaded modules receive every result, whatever its request code, so each module has to
     * filter by requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 调用登陆模块的ONACTIVITYRESULT
        if (mShareLogin_Wechat != null) {
            mShareLogin_Wechat.onActivityResult(requestCode, resultCode, data);
        }
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.onActivityResult(requestCode, resultCode, data);
        }
        if (mShareLogin_WeiBo != null) {
            mShareLogin_WeiBo.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_Facebook != null) {
            mShare_Facebook.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_Twitter != null) {
            mShare_Twitter.onActivityResult(requestCode, resultCode, data);
        }
        if (mShare_SystemShare != null) {
            mShare_SystemShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the type to a module: 1 and 2 go to QQ, 3 and 4 to WeChat, 5 to WeiBo, 6 to Facebook, 7
     * to Twitter and 8 to system share. The type is passed on unchanged, so type 4 with WeChat
     * loaded reaches the WeChat module as 4. Any other type does nothing and the callback is never
     * called.
     */
    @Override
    public void MIDBaseSendShare(final int type, final MIDShareParams logValue,
        final MIDShareCallback mMIDShareCallback1) {
        // A null callback ends the call silently, with no share and no report, because every
        // outcome is delivered through the callback.
        if (mMIDShareCallback1 == null) {
            Logs.f("midshareLogin", "MIDBaseManage callback = null ,回调为null 不允许分享");
            return;
        }

        mMIDShareCallback = mMIDShareCallback1;
        // logValue.toString() dereferences the params, so a null logValue throws here before any
        // routing happens.
        Logs.i("midshareLogin", "MIDBaseManage type = " + type + "  logValue = " + logValue.toString());
        switch (type) {
        case 1:
        case 2:
            if (mShareLogin_QQ != null) {
                mShareLogin_QQ.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                // When the module is absent, the failure goes to the caller's callback right away
                // on the current thread, not posted through MIDBaseShareFail.
                Logs.f("midshareLogin", " apk内不支持QQ渠道分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);
                }
            }
            break;
        case 3:
        case 4:
            if (mShareLogin_Wechat != null) {
                mShareLogin_Wechat.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                Logs.f("midshareLogin", " apk内不支持微信渠道分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);
                }
            }
            break;
        case 5:
            if (mShareLogin_WeiBo != null) {
                mShareLogin_WeiBo.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                Logs.f("midshareLogin", " apk内不支持微博渠道分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);

                }
            }

            break;
        case 6:
            if (mShare_Facebook != null) {
                mShare_Facebook.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                Logs.f("midshareLogin", " apk内不支持facebook渠道分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);
                }
            }

            break;
        case 7:
            if (mShare_Twitter != null) {
                mShare_Twitter.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                Logs.f("midshareLogin", " apk内不支持twitter渠道分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);
                }
            }

            break;
        case 8:
            Logs.f("midshareLogin", " 准备进行系统分享");
            if (mShare_SystemShare != null) {
                mShare_SystemShare.MIDBaseSendShare(type, logValue, mMIDShareCallback1);
            }
            else {
                Logs.f("midshareLogin", " apk内不支持系统分享， 请打包以后使用此功能或联系技术支持");
                if (mMIDShareCallback1 != null) {
                    mMIDShareCallback1.MIDBaseShareFail(type, 0);

                }
            }

            break;
        // Unknown types fall through with no failure report, and the callback has already been
        // stored in mMIDShareCallback.
        default:
            break;

        }
    }

    /**
     * Builds the available channel list from the params. An empty list reports failure (0, 0);
     * exactly one entry is sent at once with no dialog; two or more show the chooser. For example,
     * with only system share loaded the list is [8] and type 8 is sent immediately, but with only
     * WeChat loaded the list is [3, 4] and the dialog appears.
     */
    @Override
    public void MIDBaseSendShare(final MIDShareParams logValue, final MIDShareCallback mMIDShareCallback1) {
        if (mMIDShareCallback1 == null) {
            Logs.f("midshareLogin", "MIDBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        Logs.f("midshareLogin", "MIDBaseManage MIDBaseSendShare start ");
        mMIDShareCallback = mMIDShareCallback1;
        // Kept in a field rather than a local because sendShare reads it later by position; a
        // newer share call replaces it, so a pending dialog click indexes the newest list.
        shareDialogItem = getShareDialogItem(logValue);
        if (shareDialogItem.size() > 0) {
            if (shareDialogItem.size() == 1) {
                sendShare(0, logValue);
            }
            else {
                mMIDBaseShareDialog.reShape(mActivity, shareDialogItem, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                        // The click is posted to the UI thread so the dismiss and the forwarded
                        // share both run there.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendShare(position, logValue);
                            }
                        });

                    }
                });
            }
        }
        else {
            Logs.f("midshareLogin", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            MIDBaseShareFail(0, 0);
        }
    }

    /**
     * Dismisses the dialog even on the single-entry path, where it was never shown, then looks up
     * the type at this position and sends through the typed overload with the stored callback. The
     * position must index the list from the latest getShareDialogItem call.
     */
    private void sendShare(int postion, MIDShareParams logValue) {
        mMIDBaseShareDialog.dismiss();
        MIDBaseSendShare(shareDialogItem.get(postion).getShareType(), logValue, mMIDShareCallback);
    }

    /**
     * Only checks and stores the callback; this overload starts no share and never calls the
     * callback.
     */
    @Override
    public void MIDBaseSendShareTask(int taskType, String serverUrl, MIDShareParams logValue,
        final MIDShareCallback mMIDShareCallback1) {
        if (mMIDShareCallback1 == null) {
            Logs.f("midshareLogin", "MIDBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        mMIDShareCallback = mMIDShareCallback1;
    }

    /**
     * Unlike the plain share, this always shows the dialog, even for a single entry, and a click
     * only dismisses it; serverUrl and the picked position are not used, and the callback is not
     * called on a pick.
     */
    @Override
    public void MIDBaseSendShareTask(String serverUrl, MIDShareParams logValue, MIDShareCallback mMIDShareCallback1) {
        if (mMIDShareCallback1 == null) {
            Logs.f("midshareLogin", "MIDBaseManage callback = null ,回调为null 不允许分享");
            return;
        }
        mMIDShareCallback = mMIDShareCallback1;
        shareDialogItem = getShareDialogItem(logValue);
        if (shareDialogItem.size() > 0) {
            mMIDBaseShareDialog.reShape(mActivity, shareDialogItem, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    mMIDBaseShareDialog.dismiss();

                }
            });
        }
        else {
            Logs.f("midshareLogin", " apk内不支持任何渠道分享， 请打包以后使用此功能或联系技术支持");
            MIDBaseShareFail(0, 0);
        }
    }

    /**
     * <p>
     * getShareDialogItem(获取分享对话框的选项)
     * </p>
     * 
     * @param logValue 分享内容
     * @return 对话框选区
     */
    private ArrayList<MIDBaseShareItemNode> getShareDialogItem(MIDShareParams logValue) {

        // The order of adds sets the dialog positions that sendShare maps back to types. For
        // example, with flag "link", no image and no thumb, and with QQ and WeChat loaded, the
        // list is [1, 3, 4], so tapping position 1 sends type 3.
        ArrayList<MIDBaseShareItemNode> tmpArrayList = new ArrayList<MIDBaseShareItemNode>();
        // A null or unrecognised flag adds no QQ entries, because each comparison calls equals on
        // the literal, while Facebook is still added since only "text" excludes it.
        String tmpflag = logValue.getShareFlag();
        if (mShareLogin_QQ != null) {
            // Plain text offers only type 2, not the type 1 entry.
            if ("text".equals(tmpflag)) {
                tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                    "midbase_share_QZONE"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                    "midsharebase_logo_qzone"), 2));
            }
            else if ("textimage".equals(tmpflag)) {
                tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                    "midbase_share_QQ"), MIDRhelperUtil.getDrawableResIDByName(mActivity, "midsharebase_logo_qq"),
                    1));
                tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                    "midbase_share_QZONE"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                    "midsharebase_logo_qzone"), 2));
            }
            else if ("link".equals(tmpflag)) {
                // Fills an empty title with the app name; this changes the caller's params object,
                // and the module that later receives logValue sees the filled title.
                if (MIDSDKUtils.isEmpty(logValue.getShareTitle())) {
                    logValue.setShareTitle(MIDSDKUtils.getAppName(mActivity));
                }
                tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                    "midbase_share_QQ"), MIDRhelperUtil.getDrawableResIDByName(mActivity, "midsharebase_logo_qq"),
                    1));
                // For links the type 2 entry is offered only when an image path or a thumbnail is
                // present.
                if (!MIDSDKUtils.isEmpty(logValue.getShareImagepath())
                    || !MIDSDKUtils.isEmpty(logValue.getShareThumbImage())) {
                    tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                        "midbase_share_QZONE"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                        "midsharebase_logo_qzone"), 2));
                }
            }
        }

        // WeChat always adds two entries, types 3 and 4, whatever the flag.
        if (mShareLogin_Wechat != null) {
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_WX"), MIDRhelperUtil.getDrawableResIDByName(mActivity, "midsharebase_logo_wechat"),
                3));
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_PY"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                "midsharebase_logo_wechatmoments"), 4));
        }
        if (mShareLogin_WeiBo != null) {
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_WB"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                "midsharebase_logo_sinaweibo"), 5));
        }

        // Facebook is left out for plain text shares and offered for every other flag, including
        // null.
        if (mShare_Facebook != null && !"text".equals(tmpflag)) {
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_FB"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                "midsharebase_logo_fbmoments"), 6));
        }

        if (mShare_Twitter != null) {
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_Twitter"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                "midsharebase_logo_twitter"), 7));
        }
        if (mShare_SystemShare != null) {
            tmpArrayList.add(new MIDBaseShareItemNode(MIDRhelperUtil.getStringResIDByName(mActivity,
                "midbase_share_SystemShare"), MIDRhelperUtil.getDrawableResIDByName(mActivity,
                "midsharebase_logo_systemshare"), 8));
        }

        return tmpArrayList;
    }

    /** 分享失败 **/
    private void MIDBaseShareFail(final int type, final int flag) {
        Logs.f("midshareLogin", " MIDBaseShareFail type = " + type + " flag = " + flag);
        if (mMIDShareCallback != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mMIDShareCallback.MIDBaseShareFail(type, flag);
                }
            });
        }
    }

    /**
     * 1001 goes to QQ, 1002 to WeChat and 1003 to WeiBo. An unknown type or a module that did not
     * load does nothing at all, and the callback is never called. The callback is passed on
     * without a null check.
     */
    @Override
    public void Login(final int loginType, final MIDLoginCallback callback) {
        Logs.f("midshareLogin", " Login... loginType=" + loginType);
        switch (loginType) {
        case 1001:
            if (mShareLogin_QQ != null) {
                mShareLogin_QQ.Login(loginType, callback);
            }
            break;
        case 1002:
            if (mShareLogin_Wechat != null) {
                mShareLogin_Wechat.Login(loginType, callback);
            }
            break;
        case 1003:
            if (mShareLogin_WeiBo != null) {
                mShareLogin_WeiBo.Login(loginType, callback);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Only the QQ module receives the logout; the other loaded modules are not called.
     */
    @Override
    public void Logout() {
        if (mShareLogin_QQ != null) {
            mShareLogin_QQ.Logout();
        }
    }
}
