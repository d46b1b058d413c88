/*
 * Queues SDK statistics logs as JSON records in a local database, decides from each log ID and the
 * server strategy whether to upload them, and then uploads them and settles the stored rows. Each
 * public send method builds a payload and hands it to sendStrategyLog. That method runs on one
 * shared single-thread executor, stores the row with status "0" (DATA_ADD) and, when upload is
 * due, calls sendStatisticsRequest. sendStatisticsRequest marks the selected rows "1"
 * (DATA_SENDING) and posts Action_run to the main thread, which builds request packets and sends
 * them over HTTP. The completion listeners go back to the executor to delete the rows once the
 * server reply is saved, or to reset them to "0" so a later upload picks them up. The fields
 * mLogID, mLogKey, mLogVal and mStatisticsDataFlag hold the latest request and are shared by the
 * executor thread, the main thread and the callbacks.
 */
package com.velnedor.sdk.base.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log ID 0 (InitLogId is never assigned, so it stays 0), 1, 11, 15, 114, 115, 3001 to 3003, 5001,
 * 2, 3, 6 and 7 bypass the per-ID strategy checks in sendStrategyLog.
 */
public class MIDStatisticsMode {
	private String mLogKey;
	private String mLogVal;
	private int mLogID;
	/**
	 * Used both as the "stored, not yet sent" row status and, by initStatisticsLog and
	 * sendSDK_LAUCH, as the log ID of the launch record, which therefore matches InitLogId 0.
	 */
	private static final String DATA_ADD = "0";
	private static final String DATA_SENDING = "1";
	private static int InitLogId;
	private static int HeartBeatLogId = 1;
	private static int DeviceExceptionLogId = 11;
	private static int LogonFailLogId = 15;
	private static int SdkDebugLogId = 114;
	private static int AnalyticsLogId = 115;
	// -------- new log id--------------
	// sdk及访问阶段
	private static int SDK_INIT_START = 3001;
	private static int SDK_INIT_SUCCES = 3002;
	private static int SDK_UPDATE_START = 3003;
	private String mReq;
	private Context mContext;
	/**
	 * Holds the row flags of the batch most recently picked by sendStatisticsRequest; both failure
	 * paths and the success handlers use it to restore or delete rows.
	 */
	private String[] mStatisticsDataFlag = null;
	private MIDStatisticsData mStatisticsData = new MIDStatisticsData();
	/**
	 * Static, so every instance queues work on the same single thread; strategy decisions and
	 * database writes run one at a time, in submission order.
	 */
	private static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();

	// 发送统计数据，心跳日志单独处理
	private Runnable Action_run = new Runnable() {
		public void run() {
			if (mLogID == HeartBeatLogId) {
				sendHeartBeatHttpData(mContext, mLogID);
			} else {
				SendHttpData(mContext, mLogID);
			}
		}
	};
	/**
	 * Bound to the main looper, so packet building and HTTP dispatch in Action_run start on the UI
	 * thread, not on the executor.
	 */
	private Handler msendStatisticsHandler = new Handler(Looper.getMainLooper());
	// MidSDK 数据发送回调
	private MIDStatisticsHttp.OnCompleteListener mOnCompleteListener = new MIDStatisticsHttp.OnCompleteListener() {

		@Override
		public void onComplete_Success(String strPayBack, String[] dataFlag) {
			Logs.i("MIDStatisticsLog", " onComplete_Success " + "res=" + strPayBack
					+ "  dataFlag:" + dataFlag);
			// The reply is handed back to the executor so that row deletion or reset is queued
			// behind any pending strategy work.
			databaseExecutor.execute(() -> {
				analysisStaticLogs(strPayBack, dataFlag);
			});
		}

		@Override
		public void onComplete_Fail(int errorCode, String message) {
			Logs.i("MIDStatisticsLog", " onComplete_Fail " + "code=" + errorCode
					+ "  message:" + message);
			// 回收动作,只有在mStatisticsDataFlag不为空的状态下执行
			if (mStatisticsDataFlag != null) {
				databaseExecutor.execute(() -> {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, DATA_ADD);
				});
			}
		}
	};

	/**
	 * Used only for heartbeat packets; unlike the plain listener, its success path never creates a
	 * heartbeat.
	 */
	private MIDStatisticsHttp.OnCompleteListener mOnCompleteListenerHeader = new MIDStatisticsHttp.OnCompleteListener() {

		@Override
		public void onComplete_Success(String strPayBack, String[] dataFlag) {
			Logs.i("MIDStatisticsLog", " mOnCompleteListenerHeader " + "onComplete_Success " + "res=" + strPayBack
					+ "  dataFlag:" + dataFlag);
			databaseExecutor.execute(() -> {
				analysisStaticLogsHeader(strPayBack, dataFlag);
			});
		}

		@Override
		public void onComplete_Fail(int errorCode, String message) {
			Logs.i("MIDStatisticsLog", " mOnCompleteListenerHeader " + "onComplete_Fail " + "code=" + errorCode
					+ "  message:" + message);
			// 回收动作,只有在mStatisticsDataFlag不为空的状态下执行
			if (mStatisticsDataFlag != null) {
				databaseExecutor.execute(() -> {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(), mStatisticsDataFlag, DATA_ADD);
				});
			}
		}
	};

	/**
	 * The statistics URL is static, so only the first construction that finds it empty copies it
	 * from the local init data; later instances keep that value.
	 */
	public MIDStatisticsMode() {
		//使用默认的
		if (MIDSDKUtils.isEmpty(MIDStatisticsData.getStatisticsUrl())) {
			MIDStatisticsData.setStatisticsUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getStatisticsUrl());
		}
	}

	/**
	 * 初始化统计日志数据
	 */
	public void initStatisticsLog(Context context) {
		Logs.i("MIDStatisticsLog", " initStatisticsLog " + "MID_STATISTICS_ID_SDK_LAUCH "
				+ " MID_STATISTICS_ID_SDK_INIT_START start");
		// Keeps the context that Action_run later passes to packet building; sendSDK_LAUCH does
		// not set it.
		this.mContext = context;
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The launch row and the 3001 row below are only stored, never sent from here; they go out
		// with the next batch that sendStatisticsRequest collects.
		MIDStatisticsDBOption.addStatisticsInfo(DATA_ADD, "lauch", LogValue.toString(), DATA_ADD, context);
		//sdk 初始化
		JSONObject initsdkLogValue = new JSONObject();
		try {
			initsdkLogValue.put("time", MIDSDKUtils.getTimeDate());
			initsdkLogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			initsdkLogValue.put("loguuid", MIDStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MIDStatisticsDBOption.addStatisticsInfo(SDK_INIT_START + "", "sdk-init-start", initsdkLogValue.toString(), DATA_ADD, context);
		Logs.i("MIDStatisticsLog", " initStatisticsLog " + "MID_STATISTICS_ID_SDK_LAUCH "
				+ " MID_STATISTICS_ID_SDK_INIT_START end");

	}

	/**
	 * 记录启动日志
	 */
	public void sendSDK_LAUCH(Context context){
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MIDStatisticsDBOption.addStatisticsInfo(DATA_ADD, "lauch", LogValue.toString(), DATA_ADD, context);
	}

	/**
	 * 发送启动 心跳 启动日志
	 */
	public void sendHeartBeatLog() {
		Logs.d("MIDStatisticsLog", "sendHeartBeatLog start");
		if (mStatisticsData == null) {
			mStatisticsData = new MIDStatisticsData();
		}
		// ID 1 is exempt but not in the store list of sendStrategyLog, so the empty heartbeat
		// value is never written as a row; it only triggers an upload of already stored rows.
		sendStrategyLog(HeartBeatLogId + "", "heartbeat", "");
	}

	/**
	 * 账号注册完成
	 */
	public void sendAccountRegister() {
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("state", "2");
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
			LogValue.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
			LogValue.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
			LogValue.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
			LogValue.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mStatisticsData == null) {
			mStatisticsData = new MIDStatisticsData();
		}
		// ID 2 is exempt, so the record is stored and sent whatever the server strategy is;
		// sendAccountLogin does the same with ID 3.
		sendStrategyLog("2", "account-register", LogValue.toString());
	}

	/**
	 * 账号登录完成
	 */
	public void sendAccountLogin() {
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("state", "2");
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
			LogValue.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
			LogValue.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
			LogValue.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
			LogValue.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mStatisticsData == null) {
			mStatisticsData = new MIDStatisticsData();
		}
		sendStrategyLog("3", "account-login", LogValue.toString());
	}

	/**
	 * 账号登出
	 */
	public void sendAccountLogout() {
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
			LogValue.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
			LogValue.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
			LogValue.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mStatisticsData == null) {
			mStatisticsData = new MIDStatisticsData();
		}
		// ID 4 is not exempt: with strategy 9 it is dropped and the heartbeat stopped, otherwise
		// DetermineLegalLog and DetermineSpecialLogs decide whether it is stored and sent.
		sendStrategyLog("4", "account-logout", LogValue.toString());
	}

	/**
	 * 账号登录失败
	 */
	@Deprecated
	public void sendAccountLogonFail(String code, String msg, String detail) {
		JSONObject LogValue = new JSONObject();
		try {
			LogValue.put("time", MIDSDKUtils.getTimeDate());
			LogValue.put("timestamp", MIDSDKUtils.getTimeInMillis());
			LogValue.put("loguuid", MIDStatisticsData.getUUID());
			String uid = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
			// An empty string is written instead of a possibly null value, because org.json drops
			// a key when put is given null, and the key must stay present.
			if (MIDSDKUtils.isEmpty(uid)) {
				LogValue.put("uid", "");
			} else {
				LogValue.put("uid", uid);
			}
			String loginType = MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType();
			if (MIDSDKUtils.isEmpty(loginType)) {
				LogValue.put("loginType", "");
			} else {
				LogValue.put("loginType", loginType);
			}
			LogValue.put("code", code);
			LogValue.put("message", msg);
			LogValue.put("detail", detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mStatisticsData == null) {
			mStatisticsData = new MIDStatisticsData();
		}
		// Stored here because sendStrategyLog sends ID 15 without storing it; this way the failure
		// is written exactly once and then uploaded.
		MIDStatisticsDBOption.addStatisticsInfo(LogonFailLogId + "", "account-logon-fail", LogValue.toString(), DATA_ADD, MIDBaseDataCollector.getInstance().getmActivity());
		sendStrategyLog(LogonFailLogId + "", "account-logon-fail", LogValue.toString());
	}

	public void savePushLog(String LogID, String LogNum, HashMap<String, Object> logInfo, Context context) {
	}

	/**
	 * 自定义日志保存
	 */
	public void saveGameInfoLog(String logID, String logNum, HashMap<String, Object> LogValue) {
		try {
			// An empty map stores nothing; any exception, a null map included, ends the method
			// silently without storing.
			if (!LogValue.isEmpty()) {
				JSONObject logDetails = new JSONObject();
				for (String key : LogValue.keySet()) {
					Object value = LogValue.get(key);
					try {
						// A value that JSONObject rejects skips only its own key; the other
						// entries are still copied.
						logDetails.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Added after the caller's entries, so these three keys overwrite any caller value
				// with the same name.
				logDetails.put("time", MIDSDKUtils.getTimeDate());
				logDetails.put("timestamp", MIDSDKUtils.getTimeInMillis());
				logDetails.put("loguuid", MIDStatisticsData.getUUID());
				MIDStatisticsDBOption.addStatisticsInfo(logID + "", logNum, logDetails.toString(), DATA_ADD,
						MIDBaseDataCollector.getInstance().getmActivity());
			}
		} catch (Exception e) {

		}
	}

	public void sendSdkEventLog(String logID, String logNum, HashMap<String, Object> LogValue) {
		Logs.i("MIDStatisticsLog", "sendSdkEventLog logID = " + logID + " logKey = " + logNum);
		try {
			JSONObject logDetails = new JSONObject();
			// Unlike saveGameInfoLog, a null or empty map is accepted; the log is still sent with
			// only time, timestamp and loguuid.
			if (LogValue != null && !LogValue.isEmpty()) {
				for (String key : LogValue.keySet()) {
					Object value = LogValue.get(key);
					try {
						logDetails.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			logDetails.put("time", MIDSDKUtils.getTimeDate());
			logDetails.put("timestamp", MIDSDKUtils.getTimeInMillis());
			logDetails.put("loguuid", MIDStatisticsData.getUUID());
			String logcontent = logDetails.toString();
			if (mStatisticsData == null) {
				mStatisticsData = new MIDStatisticsData();
			}
			sendStrategyLog(logID, logNum, logcontent);
		} catch (Exception e) {
			Logs.f("MIDStatisticsLog", "sendSdkEventLog e = " + e.getMessage());
		}
	}

	/**
	 * 自定义日志发送
	 */
	public void sendGameInfoLog(String LogID, String LogKey, HashMap<String, Object> LogValue) {
		Logs.i("MIDStatisticsLog", " sendGameInfoLog logID:" + LogID + " logKey : " + LogKey);
		try {
			if (LogValue == null) {
				LogValue = new HashMap<>();
			}
			Logs.i("MIDStatisticsLog", " !LogValue.isEmpty() sendGameInfoLog logID:" + LogID + " logKey : " + LogKey);
			JSONObject logDetails = new JSONObject();
			for (String key : LogValue.keySet()) {
				Object value = LogValue.get(key);
				try {
					logDetails.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			logDetails.put("time", MIDSDKUtils.getTimeDate());
			logDetails.put("timestamp", MIDSDKUtils.getTimeInMillis());
			logDetails.put("loguuid", MIDStatisticsData.getUUID());
			// With no user info, empty uid, useridV1, useridV2 and accountName are sent; with user
			// info, useridV2 is not written at all.
			if (MIDBaseDataCollector.getInstance().getUserInfo() == null) {
				logDetails.put("uid", "");
				logDetails.put("useridV1", "");
				logDetails.put("useridV2", "");
				logDetails.put("accountName", "");
			} else {
				logDetails.put("uid", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				logDetails.put("useridV1", MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
				logDetails.put("accountName", MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
			}
			if (MIDBaseDataCollector.getInstance().getRoleInfo() == null) {
				logDetails.put("roleId", "");
				logDetails.put("roleName", "");
				logDetails.put("logicDeployNodeCode", "");
			} else {
				String faceId = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId();
				if (!MIDSDKUtils.isEmpty(faceId)) {
					logDetails.put("roleId", faceId);
				} else {
					logDetails.put("roleId", "");
				}
				String roleName = MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName();
				if (!MIDSDKUtils.isEmpty(roleName)) {
					logDetails.put("roleName", roleName);
				} else {
					logDetails.put("roleName", "");
				}
				// The role's game server id is reported under the logicDeployNodeCode key; each
				// role field falls back to "" when empty.
				String playerLevel = MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId();
				if (!MIDSDKUtils.isEmpty(playerLevel)) {
					logDetails.put("logicDeployNodeCode", playerLevel);
				} else {
					logDetails.put("logicDeployNodeCode", "");
				}
			}
			String logcontent = logDetails.toString();
			if (mStatisticsData == null) {
				mStatisticsData = new MIDStatisticsData();
			}
			Logs.i("MIDStatisticsLog", " end sendGameInfoLog logID:" + LogID + " logKey : " + LogKey);
			sendStrategyLog(LogID, LogKey, logcontent);
		} catch (Exception e) {
			Logs.f("MIDStatisticsLog", "sendGameInfoLog e = " + e.getMessage());
		}
	}

	/**
	 * 设置特殊属性参数
	 */
	public void setSpecialAttributes(HashMap<String, String> LogValue) {
		String LogContent = "";
		// An empty map sets the special attribute to "" rather than "{}".
		if (!LogValue.isEmpty()) {
			JSONObject logDetails = new JSONObject();
			for (String key : LogValue.keySet()) {
				String value = LogValue.get(key);
				try {
					logDetails.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			LogContent = logDetails.toString();
		}
		MIDStatisticsData.setSpecialAttr(LogContent);
	}

	/**
	 * 清除特殊属性参数
	 */
	public void cleanSpecialAttributes() {
		MIDStatisticsData.cleanSpecialAttr();
	}

	/**
	 * 停止心跳日志
	 */
	public void stopHeartBeatLog() {
		// The collector keeps its heartbeat reference after destroying it, so analysisStaticLogs,
		// which only creates a heartbeat when that reference is null, will not start a new one
		// afterwards.
		if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() != null) {
			MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().DestroyStatisticsHeartBeat();
		}
	}

	private void sendStrategyLog(String LogID, String LogKey, String LogValue) {
		// Everything runs on databaseExecutor, so a slow database write or a strategy check delays
		// later logs instead of blocking the caller.
		databaseExecutor.execute(() -> {
			// 数据的捕获入口
			try {
				int strategy = MIDStatisticsData.getLogType();
				// A non-numeric ID throws here; the outer catch logs it, and the log is neither
				// stored nor sent.
				int logID = Integer.valueOf(LogID);
				// These fields are read later by sendStatisticsRequest and by Action_run on the
				// main thread, so they describe the most recent log only.
				mLogKey = LogKey;
				mLogVal = LogValue;
				mLogID = logID;

				Logs.i("MIDStatisticsLog", " mLogKey = " + mLogKey + " mLogVal = " + mLogVal
						+ " mLogID = " + mLogID + " type = " + strategy);
				// 基础日志ID不受策略限制
				if (logID == InitLogId || logID == HeartBeatLogId || logID == DeviceExceptionLogId
						|| logID == LogonFailLogId || logID == SdkDebugLogId || logID == AnalyticsLogId
						|| logID == SDK_INIT_START || logID == SDK_INIT_SUCCES || logID == SDK_UPDATE_START
						|| logID == 5001 || logID == 2 || logID == 3 || logID == 7 || logID == 6) {

					// 注册，登录等基础功能不分策略数据收集和发送
					if (logID == InitLogId || logID == DeviceExceptionLogId || logID == AnalyticsLogId
							|| logID == SDK_INIT_START || logID == SDK_INIT_SUCCES || logID == SDK_UPDATE_START
							|| logID == 5001 || logID == 2 || logID == 3 || logID == 7 || logID == 6) {
						// IDs 1, 15 and 114 are exempt but are not stored here: heartbeat carries
						// no record, 15 is stored by its caller, and 114 is only sent.
						MIDStatisticsDBOption.addStatisticsInfo(LogID, LogKey, LogValue, DATA_ADD, MIDBaseDataCollector.getInstance().getmActivity());
					}
					sendStatisticsRequest(logID);// 心跳数据特殊处理

				} else if (strategy == 9) {//关闭日志使用
					stopHeartBeatLog();
				} else {
					boolean LegalLog = mStatisticsData.DetermineLegalLog(LogID);
					if (LegalLog) {
						Logs.i("MIDStatisticsLog", " DetermineLegalLog = " + LegalLog);
						int specialLegalLog = mStatisticsData.DetermineSpecialLogs(LogID);
						Logs.i("MIDStatisticsLog", " DetermineSpecialLogs logID:" + LogID + " periodicity:" + specialLegalLog);
						/**
						 * 0 记录之后马上上报
						 * 1 只记录，不上报
						 * 2 记录之后，策略为0时马上上报
						 */
						switch (specialLegalLog) {
							case 0:
								// mLogKey and mLogVal equal LogKey and LogValue here, because the
								// executor is single-threaded and they were set at the start of
								// this task.
								MIDStatisticsDBOption.addStatisticsInfo(LogID, mLogKey, mLogVal, DATA_ADD, MIDBaseDataCollector.getInstance().getmActivity());
								sendStatisticsRequest(logID);
								break;
							case 1:
								MIDStatisticsDBOption.addStatisticsInfo(LogID, mLogKey, mLogVal, DATA_ADD, MIDBaseDataCollector.getInstance().getmActivity());
								break;
							case 2:
								MIDStatisticsDBOption.addStatisticsInfo(LogID, mLogKey, mLogVal, DATA_ADD, MIDBaseDataCollector.getInstance().getmActivity());
								if (strategy == 0) {
									sendStatisticsRequest(logID);
								}
								break;
						}
					} else {
						Logs.i("MIDStatisticsLog", " logid " + LogID + " 不允许发送 ");
					}
				}
			} catch (Exception e) {
				Logs.i("MIDBaseSDKLog", " sendStrategyLog e:" + e.getMessage());
			}
		});
	}

	private void sendStatisticsRequest(int logID) {
		// With no phone info or no URL the function returns early, and rows stored before the call
		// stay in the database with status "0".
		if (MIDBaseDataCollector.getInstance().getMapPhoneInfo() == null)
			return;
		String url = MIDStatisticsData.getStatisticsUrl();
		// 没有统计地址时不发送
		if (MIDSDKUtils.isEmpty(url)) {
			Logs.fi("MIDStatisticsLog", " sendStatisticsRequest url = null ");
			return;
		}

		Logs.fi("MIDStatisticsLog", " sendStatisticsRequest logsid = " + logID);
		// The returned flags name the rows in this batch; marking them "1" before posting shows
		// they are in flight until a callback deletes them or resets them to "0".
		mStatisticsDataFlag = mStatisticsData.getStatisticsLogsInfo(mLogID, mLogKey, mLogVal, DATA_ADD, null);
		// 更新数据状态
		if (mStatisticsDataFlag != null) {
			MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
					mStatisticsDataFlag, DATA_SENDING);
		}
		msendStatisticsHandler.post(Action_run);
	}

	// 发送log到http层
	private void SendHttpData(Context context, int logID) {
		Logs.i("MIDStatisticsLog", "statistics SendHttpData" + " logid =" + logID + ",lognum="
				+ mStatisticsData.getSendingLogNumber() + " mStatisticsDataFlag = " + mStatisticsDataFlag);
		int i = 0;
		// Nothing in the loop body except the packet and send calls changes getSendingLogNumber,
		// so the loop ends only when those calls bring it down to zero; i numbers the packets 0,
		// 1, 2 and so on.
		while (mStatisticsData.getSendingLogNumber() > 0) {
			mReq = mStatisticsData.createStatisticsRequestPacket(i, context);
			// Every packet in the loop is sent with the same mStatisticsDataFlag batch array.
			sendHttpRequest(mReq);
			i++;
		}
	}

	//心跳报发送
	private void sendHeartBeatHttpData(Context context, int logID) {
		Logs.i("MIDStatisticsLog", "statistics sendHeartBeatHttpData" + " logid =" + logID + ",lognum="
				+ mStatisticsData.getSendingLogNumber() + " mStatisticsDataFlag = " + mStatisticsDataFlag);
		int i = 0;
		while (mStatisticsData.getSendingLogNumber() > 0) {
			String mReq = mStatisticsData.createStatisticsRequestPacket(i, context);
			sendHeartRequest(mReq);
			i++;
		}
	}

	private void sendHeartRequest(String req) {
		Logs.i("MIDStatisticsLog", " sendHeartRequest start ");
		// A new HTTP sender is made for each packet, bound to the heartbeat listener;
		// sendHttpRequest below does the same with the normal listener.
		MIDStatisticsHttp statistics = new MIDStatisticsHttp(MIDBaseDataCollector.getInstance().getmActivity(),
				mOnCompleteListenerHeader);
		statistics.sendLogs(req, mStatisticsDataFlag);
	}

	// 向后台发送log信息
	private void sendHttpRequest(String req) {
		Logs.i("MIDStatisticsLog", " sendHttpRequest start ");
		MIDStatisticsHttp statistics = new MIDStatisticsHttp(MIDBaseDataCollector.getInstance().getmActivity(),
				mOnCompleteListener);
		statistics.sendLogs(req, mStatisticsDataFlag);
	}

	/**
	 * MidSDK 返回信息接口
	 */
	private void analysisStaticLogs(String strPayBack, String[] dataFlag) {
		//有返回信息，则启动心跳机制
		if (!MIDSDKUtils.isEmpty(strPayBack)) {
			// Any non-empty reply to a normal upload starts the heartbeat, but only if none is
			// registered yet, so repeated successes create one at most.
			if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {//如果心跳包标示集为空
				MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
				MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();
			}
		}

		if (strPayBack != null) {
			boolean saveFlag = mStatisticsData.saveServerLogInfo(strPayBack);
			Logs.i("MIDStatisticsLog", "analysisStaticLogs " + "saveFlag:" + saveFlag + " dataFlag:" + dataFlag);
			// Deletion uses the mStatisticsDataFlag field, while the restore branches below prefer
			// the callback's own dataFlag.
			if (saveFlag) {// 有数据需要保存，同时将发送成功的数据删除
				if (mStatisticsDataFlag != null) {
					MIDStatisticsDBOption.deleteStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag);
				}
			} else {
				// 保存失败，则恢复数据
				if (dataFlag != null) {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							dataFlag, DATA_ADD);
				} else if (mStatisticsDataFlag != null) {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag, DATA_ADD);
				}
			}
		} else {
			// 回收动作.
			if (dataFlag != null) {
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
						dataFlag, DATA_ADD);
			}
		}
	}

	/**
	 * MidSDK 返回信息接口
	 */
	private void analysisStaticLogsHeader(String strPayBack, String[] dataFlag) {
		if (strPayBack != null) {
			boolean saveFlag = mStatisticsData.saveServerLogInfo(strPayBack);
			// Same settlement as analysisStaticLogs with the branches swapped, except that a
			// heartbeat reply never starts a new heartbeat.
			if (!saveFlag) {
				// 回收动作
				if (dataFlag != null) {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							dataFlag, DATA_ADD);
				} else if (mStatisticsDataFlag != null) {
					MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag, DATA_ADD);
				}
			} else {
				if (mStatisticsDataFlag != null) {
					MIDStatisticsDBOption.deleteStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
							mStatisticsDataFlag);
				}
			}
		} else {
			// 回收动作.
			if (dataFlag != null) {
				MIDStatisticsDBOption.updataStatisticsInfoMore(MIDBaseDataCollector.getInstance().getmActivity(),
						dataFlag, DATA_ADD);
			}
		}
	}
}
