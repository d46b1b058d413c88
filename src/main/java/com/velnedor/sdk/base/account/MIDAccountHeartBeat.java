/*
 * Sends a periodic heartbeat request carrying session, role, user and channel data, and turns
 * failure replies into on-screen dialogs. startHeartbeat reads the URL and interval from the
 * collector's net-init data and schedules run() on a scheduled thread pool. stopHeartbeat shuts
 * that pool down and drops it. Each run() builds a JSON payload and hands it to the inherited
 * startTask. The reply comes back through Response, which passes replies with status "0" to
 * HeartbeatLimit. HeartbeatLimit posts a tip dialog to the main thread through mHandler. mTime and
 * mUrl are written by startHeartbeat and read by run() on pool threads.
 */
package com.velnedor.sdk.base.account;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDAccountHeartBeat extends MIDHttpBase implements Runnable {

    /**
     * Created lazily by startHeartbeat and set back to null by stopHeartbeat, so a start after a
     * stop builds a fresh pool.
     */
    private ScheduledExecutorService service;
    /**
     * Handle of the current periodic task; a repeated start cancels it before scheduling again, so
     * repeated starts don't pile up tasks on the same pool.
     */
    private ScheduledFuture<?> mSchedule;
    /**
     * Interval in minutes, from net-init data or 5 when absent; a value of 0 or less is never
     * scheduled, and run() sends nothing while it is 0.
     */
    private int mTime;
    /**
     * Captured by startHeartbeat; run() checks the current heartbeat URL in net-init data but
     * posts to this stored value.
     */
    private String mUrl;
    /**
     * Number of payloads handed to startTask since construction, used only in log lines.
     */
    private int count = 0;
    /**
     * Bound to the main looper so dialogs built in HeartbeatLimit are created on the UI thread,
     * whichever thread delivered the reply.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public MIDAccountHeartBeat() {

        super(MIDBaseDataCollector.getInstance().getmActivity());
    }

    @Override
    public void run() {
        // Runs on a pool thread once per interval and builds one heartbeat payload from the
        // collector's current state each time.
        Logs.fi("MIDBaseSDKLog", "   MIDAccountHeartBeat run... "+"count =  "+count+" time = "+mTime);
        try {
            if(mTime == 0){
                Logs.i("MIDBaseSDKLog", "   MIDAccountHeartBeat stopHeartbeat, time is 0");
                return;
            }
            // Without a session id or a heartbeat URL this round sends nothing, but the schedule
            // keeps running and later rounds check again.
            if (MIDBaseDataCollector.getInstance().getNetInitData() == null || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId())) {
                return;
            }
            if (MIDBaseDataCollector.getInstance().getNetInitData() == null || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl())) {
                return;
            }
            JSONObject jsonObject
 = new JSONObject();
            jsonObject.put("service", "palm.platform.ucenter.heartbeat_v2" );
            jsonObject.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            // Role fields pass through getNotNull; if getRoleInfo() or getUserInfo() returned
            // null, the NullPointerException would end this round in the catch below.
            jsonObject.put("roleId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
            jsonObject.put("roleName", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            jsonObject.put("roleLevel", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv()));
            jsonObject.put("roleVipLevel", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv()));
            jsonObject.put("serverId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
            jsonObject.put("userId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
            jsonObject.put("pcode", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getPcode()));
            jsonObject.put("heartbeatType", "1");
            jsonObject.put("sdkClientVersion", "2.0");
            jsonObject.put("gameId", "");
            jsonObject.put("happenTime", MIDSDKUtils.getTimeDate());
            // isTour is sent as the user's boolean when logged in and as an empty string
            // otherwise, so the field's JSON type depends on login state.
            if (MIDBaseDataCollector.getInstance().isLogin()) {
                jsonObject.put("isTour", MIDBaseDataCollector.getInstance().getUserInfo().isTour());
            } else {
                jsonObject.put("isTour", "");
            }
            // Age, adult flag and identity id travel nested under channelInfo rather than at the
            // top level.
            JSONObject channelInfo = new JSONObject();
            channelInfo.put("age", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserAge()));
            channelInfo.put("isAdult", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserisAdult()));
            channelInfo.put("identityId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getIdentityId()));
            jsonObject.put("channelInfo", channelInfo);
            int length = jsonObject.length();
            if (length > 0) {
                String data = jsonObject.toString();
                if (MIDSDKUtils.isEmpty(data)) {
                    Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat run fail, maybe JSONObject tostring is error");
                    return;
                }
                Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat 心跳明文数据 length =  " + data.length());
                // The inherited encryptType is set right before each startTask call, so every
                // heartbeat request goes out with this value.
                encryptType = "unencrypted,initialized";
                startTask(mUrl, data, false, true, null);
                Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat count = "+count);
                // Incremented only after startTask returns, so a round that returned early or
                // threw is not counted.
                count++;
            } else {
                Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat run fail, json length = 0, maybe tokenId is null");
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat is error, e = " + e);
        }
    }

    /**
     * Schedules run() first after 1 second, then mTime*60 seconds after each previous run ends; a
     * heartbeat time of "3" gives 180 seconds between runs.
     */
    public void startHeartbeat() {
        Logs.i("MIDBaseSDKLog", " MIDAccountHeartBeat startHeartbeat ");
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl())) {
            mUrl = MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl();
        }
        //5 mins get one data
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime())) {
            // A non-numeric heartbeat time throws NumberFormatException out of this method before
            // anything is scheduled.
            mTime = Integer.parseInt(MIDBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime());
        } else {
            mTime = 5;
        }
        if (null == service) {
            // The pool has 10 threads, yet this class places only one periodic task on it at a
            // time.
            service = Executors.newScheduledThreadPool(10);
            if (mTime > 0) {
                mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60L, TimeUnit.SECONDS);
            }
        } else {
            //如果没有关闭，认为是重复开始发送
            if (service.isShutdown() || service.isTerminated()) {
                if (mTime > 0) {
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60L, TimeUnit.SECONDS);
                }
            } else{
                // cancel(true) may interrupt a run in progress; rescheduling afterwards leaves
                // exactly one periodic task on the live pool.
                if (mSchedule != null) {
                    mSchedule.cancel(true);
                }
                Logs.i("MIDBaseSDKLog", " MIDAccountHeartBeat startHeartbeat 重新开始发送一次 ");
               
                if(mTime>0){
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60L, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * shutdown() lets an in-flight run finish and, under the pool's default policy, drops further
     * periodic runs; nulling service makes the next start build a new pool.
     */
    public void stopHeartbeat() {

        Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat stopHeartbeat...");
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * 心跳限制
     *
     * @param jsonObject  返回值
     */
    public void HeartbeatLimit(JSONObject jsonObject){
        // On a JSONException errorCode stays null and errorDesc stays empty, so no branch below
        // matches and no dialog appears.
        String errorDesc = "";
        String errorCode = null;
        try {
            errorCode = MIDSDKUtils.getJsonString(jsonObject,"errorCode");
            errorDesc = MIDSDKUtils.getJsonString(jsonObject,"errorDesc");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logs.fi("MIDBaseSDKLog"," MIDAccountHeartBeat HeartbeatLimit errorDesc = "+ errorDesc + " errorCode = "+errorCode);

        // Codes come in pairs, and each pair gets its own dialog behaviour; the dialog text is
        // always the server's errorDesc, and any other code is ignored.
        if("50122001".equals(errorCode) || "50122002".equals(errorCode)){
            // No dialog is shown when the collector holds no activity.
            if(MIDBaseDataCollector.getInstance().getmActivity() != null){
                final boolean is50122002 = "50122002".equals(errorCode);
                final String finalErrorDesc = errorDesc;    //解决lamda匿名参数不能非final赋值问题

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MIDTip tip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_cancel"), finalErrorDesc, new MIDTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                        // For the second code of this pair the confirm button is hidden, leaving
                        // only cancel; both buttons do nothing when clicked.
                        if (is50122002) {
                            tip.setConfirmVisibility(View.GONE);
                        }
                        tip.show( );
                    }
                });
            }
        } else if ("50122003".equals(errorCode) || "50122004".equals(errorCode)) {
            if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                // Confirm exits the game for the second code of this pair and logs out for the
                // first; cancel only dismisses.
                final boolean isExitGame = "50122004".equals(errorCode);
                final String finalErrorDesc = errorDesc;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_cancel"), finalErrorDesc, new MIDTip.OnTipClickListener() {

                            @Override
                            public void onClickConfirm() {
                                if (isExitGame) {
                                    //游戏退出SDK
                                    MIDBaseUnionCallBack.exitGame();
                                } else {
                                    MIDAccount.logout();
                                }
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).show( );
                    }
                });
            }
        }else if ("50122005".equals(errorCode) || "50122006".equals(errorCode)) {
            if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                // This pair has no cancel text and is shown with show(10000L, 1000L); confirm
                // again exits for the second code and logs out for the first.
                final boolean isExitGame = "50122006".equals(errorCode);
                final String finalErrorDesc = errorDesc;    //解决lamda匿名参数不能非final赋值问题
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), "", finalErrorDesc, new MIDTip.OnTipClickListener() {// 显示提示

                            @Override
                            public void onClickConfirm() {
                                if (isExitGame) {
                                    MIDBaseUnionCallBack.exitGame();
                                } else {
                                    MIDAccount.logout();
                                }

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        }).show(10000L, 1000L);
                    }
                });
            }
        }

    }

    @Override
    protected boolean Response(String res_tem) {
        if (res_tem != null) {
            Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat 心跳返回数据 res_tem =  " +res_tem+ "  size =  "+res_tem.length());
            if (!MIDSDKUtils.isEmpty(res_tem)) {
                try {
                    JSONObject jsonObject = new JSONObject(res_tem);
                    // A reply without a status key throws here and is only logged by the catch.
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {// 失败回调
                        HeartbeatLimit(jsonObject);
                    } else { // success
                        // For non-"0" replies the data object is read and discarded; a missing or
                        // non-object data field throws and is logged by the catch below.
                        jsonObject.getJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog", "MIDAccountHeartBeat is error, e = " + e);
                }
            }
        }
        return true;
    }
}
