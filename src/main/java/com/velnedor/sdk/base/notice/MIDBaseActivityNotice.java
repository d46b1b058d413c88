/*
 * Asks the notice server, through the shared MIDBaseActivityNoticeUtil instance, whether an
 * activity notice exists, and then either tells the caller whether it is new or opens it in a
 * full-screen web dialog. isNotice compares the server's latestTime with a timestamp kept on the
 * device under the key activityNotice. It stores the server value whenever it reports a new
 * notice, so a timestamp that was saved is not reported as new again. OpenNoticeWebView sends the
 * same request, shows a loading indicator first and hands noticeUrl to
 * MIDBaseActivityNoticeWebview on the UI thread. Both methods put their callback in the util's
 * single listener field, so a reply goes to whichever callback was registered last.
 */
package com.velnedor.sdk.base.notice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告通知
 */
public class MIDBaseActivityNotice {
    /**
     * Created when the class loads; with the private constructor, getInstance is the only way to
     * reach it.
     */
    private static MIDBaseActivityNotice activityNotice = new MIDBaseActivityNotice();

    /**
     * Holds the listener of the latest isNotice call. The callbacks below read this field rather
     * than the parameter, so a later call changes where a pending reply is reported.
     */
    private ActivityNoticeListener mActivityNoticeListener;

    private MIDBaseActivityNotice() {
    }

    public static MIDBaseActivityNotice getInstance() {
        return activityNotice;
    }

    /**
     * A null context or listener only logs and returns, and the caller then gets no callback at
     * all.
     */
    public void isNotice(final Context mContext, ActivityNoticeListener mActivityNoticeListener) {
        if (mContext == null) {
            Logs.i("MIDBaseSDKLog","activityNotice mContext is null!");
        } else if (mActivityNoticeListener == null) {
            Logs.i("MIDBaseSDKLog","activityNoticeListener is null!");
        } else {
            this.mActivityNoticeListener = mActivityNoticeListener;
            // The util keeps the context from the first call that ever created it, so the context
            // passed here matters only on that first call.
            MIDBaseActivityNoticeUtil.getInstance(mContext).getData(new MIDBaseActivityNoticeUtil.Listener() {

                @Override
                public void isnothave(JSONObject res) {
                    // A missing URL config, a failed request, a non-success status or a JSON error
                    // all end up here as no new notice.
                    MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseNoNewNotice();
                }

                @Override
                public void ishave(JSONObject res) {
                    try {
                        // The notice field holds a JSON object stored as a string, so it is parsed
                        // a second time. getString throws if noticeUrl or latestTime is absent,
                        // and the catch turns that into no new notice.
                        JSONObject data = new JSONObject(res.getString("notice"));
                        String url = data.getString("noticeUrl");//公告地址
                        String latestTime = data.getString("latestTime");//最新时间戳
                        if (TextUtils.isEmpty(url)) {
                            MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseNoNewNotice();
                            return;
                        }
                        // Without a timestamp there is nothing to compare, so a notice with a URL
                        // counts as new and nothing is stored.
                        if (TextUtils.isEmpty(latestTime)) {
                            MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseExistNewNotice();
                            return;
                        }


                        // The stored value is the raw bytes of the last timestamp that was
                        // reported as new.
                        byte[] mByte = MIDSDKUtils.getDataFromPhone(mContext, "activityNotice");//获取本地保存的时间戳
                        if (mByte != null) {

                            String latestTime2 = new String(mByte);
                            Logs.i("MIDBaseSDKLog","latestTime="+latestTime);
                            Logs.i("MIDBaseSDKLog","latestTime2="+latestTime2);

                            // The values are compared as numbers, not as text. A server value of
                            // 25 against a stored 9 counts as new, although "25" sorts before "9"
                            // as text. An equal or older server value reports nothing new and
                            // leaves storage unchanged.
                            if (Long.valueOf(latestTime) > Long.valueOf(latestTime2)) {
                                // The listener hears of the new notice whatever flag is, so if the
                                // save fails the same timestamp is reported as new again next
                                // time.
                                boolean flag = MIDSDKUtils.saveDataToPhone(mContext, latestTime.getBytes(), "activityNotice");
                                Logs.i("MIDBaseSDKLog","flag="+flag);
                                MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseExistNewNotice();
                            } else {
                                MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseNoNewNotice();
                            }
                        } else {
                            // Nothing is stored yet, so any notice with a timestamp is new, and
                            // its timestamp becomes the baseline for later checks.
                            boolean flag = MIDSDKUtils.saveDataToPhone(mContext, latestTime.getBytes(), "activityNotice");
                            Logs.i("MIDBaseSDKLog","flag="+flag);
                            MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseExistNewNotice();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MIDBaseActivityNotice.this.mActivityNoticeListener.MIDBaseNoNewNotice();
                    }
                }
            });

        }

    }


    /**
     * A null activity only logs. Otherwise the loading indicator is shown before the request. Each
     * path that does not open the dialog stops the indicator here; once the dialog opens, its page
     * callbacks show and stop the indicator.
     */
    public void OpenNoticeWebView(final Activity activity) {

        if (activity == null) {
            Logs.i("MIDBaseSDKLog","activityNotice mContext is null!");
        } else {

            MIDLoading.show_Loading(activity,  MIDRhelperUtil.getString(activity,"midbase_tip_loading"),false);
            MIDBaseActivityNoticeUtil.getInstance(activity).getData(new MIDBaseActivityNoticeUtil.Listener() {

                @Override
                public void isnothave(JSONObject res) {
                   MIDLoading.stop_Loading();
                }

                @Override
                public void ishave(JSONObject res) {
                    try {
                        String notice = res.getString("notice");
                        JSONObject data = new JSONObject(notice);
                        final String url = data.getString("noticeUrl");//公告地址
                        if (TextUtils.isEmpty(url)) {
                            MIDLoading.stop_Loading();
                            return;
                        }
                        final int themeResId = MIDRhelperUtil.getStyleResIDByName(activity,"midbase_LoginDialog");
                        final MIDBaseActivityNoticeWebview mWebView = new MIDBaseActivityNoticeWebview(activity, themeResId);
                       // The dialog object is built inside the callback, but its web view is
                       // created and shown inside runOnUiThread, the thread Android views need. An
                       // exception while showing only stops the indicator.
                       activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mWebView.show_webview(url);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MIDLoading.stop_Loading();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MIDLoading.stop_Loading();
                    }
                }
            });

        }

    }


    /**
     * Receives the outcome of isNotice.
     */
    public interface ActivityNoticeListener {
        /**
         * 无新公告
         */
        void MIDBaseNoNewNotice();

        /**
         * 有新公告
         */
        void MIDBaseExistNewNotice();
    }
}
