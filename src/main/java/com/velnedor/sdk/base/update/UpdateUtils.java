/*
 * Downloads an update APK through the system DownloadManager into the public Downloads folder and
 * shows a non-cancelable progress dialog while the download runs. A content observer feeds that
 * dialog, and a completion broadcast opens the package installer once the download succeeds. The
 * singleton keeps the context, task id, file name, dialog handler and registrations between
 * downloadAPK and these later callbacks, so downloadAPK must run first. When storage permission is
 * missing, the download provider check fails, the manager is unavailable or a step throws, the URL
 * is opened with an ACTION_VIEW intent instead.
 */
package com.velnedor.sdk.base.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {
    /**
     * Package of the system download provider whose enabled state resolveEnable reads.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    private Context mContext;
    private boolean mPermission;
    private UpdateDialog mUpdateDialog;
    private Handler mHandler;
    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;
    /**
     * Id returned by enqueue; checkDownloadStatus and updateView both query the download row by
     * this id.
     */
    private long mTaskId;

    /**
     * Created eagerly and shared, so a second downloadAPK call replaces the context, task id, file
     * name and handler of the first.
     */
    private static final UpdateUtils mUpdateUtils = new UpdateUtils();

    /**
     * Observed with descendants included, so a change to any single download row under this URI
     * triggers onChange.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/");

    /**
     * Bare file name under the Downloads folder, such as "Game.apk"; checkDownloadStatus rebuilds
     * the install path from it, so it must match the destination given to the request.
     */
    private String mFileName;

    private UpdateUtils(){}

    public static UpdateUtils getInstance(){
        return mUpdateUtils;
    }

    /**
     * Each early exit and the catch block hand the URL to whatever app handles ACTION_VIEW,
     * usually a browser, instead of downloading in-app.
     */
    public void  downloadAPK(Context context,String url){
        mContext = context;
        // Yields the app label plus ".apk", or an empty string if the label cannot be read.
        mFileName = getApplicationName(mContext);
        boolean resolveEnable = resolveEnable(context);
        Logs.i("MIDBaseSDKLog","resolveEnable="+resolveEnable);
        checkPermission();
        if (!mPermission) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            return;
        }
        // resolveEnable returns false on API levels above 23, so on those devices this branch
        // always opens the URL.
        if (!resolveEnable) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            return;
        }
        try {

            // The dialog is built once and reused; setCancelable(false) keeps it on screen until
            // checkDownloadStatus dismisses it.
            if (null == mUpdateDialog) {
                mUpdateDialog = new UpdateDialog(mContext, MIDRhelperUtil.getStyleResIDByName(mContext, "midbase_LoginDialog"));
                mUpdateDialog.setCancelable(false);
            }
            //消息处理
            mHandler = mUpdateDialog.handler;
            // Any observer left from an earlier call is unregistered first so repeated calls do
            // not stack observers that each post progress.
            if (null != downloadObserver) {
                mContext.getContentResolver().unregisterContentObserver(downloadObserver);
            }
            // The observer is bound to the dialog's handler, so its onChange runs on that
            // handler's thread.
            downloadObserver = new DownloadChangeObserver(mHandler);
            mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(true);
            //设置文件类型
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // Derived from the URL's file extension; an unknown extension gives a null MIME type.
            String mimeString = mimeTypeMap
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            request.setMimeType(mimeString);
            //在下载管理界面中显示
            request.setVisibleInDownloadsUi(true);
            File file = null;
            File Download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(Download, mFileName);
            // An old copy is deleted so the new download can take the plain name. If deletion
            // fails, a 17-digit timestamp from the pattern is prefixed, turning "Game.apk" into
            // that timestamp followed by "Game.apk".
            if (file.exists()) {
                boolean flag = file.delete();
                Logs.i("MIDBaseSDKLog","flag="+flag);
                if (!flag) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String num = sdf.format(new Date());
                    file = new File(Download, num + mFileName);
                    // Records the prefixed name so the completion handler looks for the file that
                    // was actually written.
                    mFileName = file.getName();
                }
            }
            //设置目标目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    file.getName());
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            if (null == downloadManager) {
                Logs.i("MIDBaseSDKLog","downloadManager is null");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                return;
            }
            mTaskId = downloadManager.enqueue(request);
            // A zero id also opens the URL in a viewer, but execution goes on to register the
            // receiver and show the dialog.
            if(0 == mTaskId){
                Logs.i("MIDBaseSDKLog","mTaskId is 0");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
            // ACTION_DOWNLOAD_COMPLETE is broadcast for downloads in general, so
            // checkDownloadStatus filters by mTaskId.
            mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mUpdateDialog.show();
        }catch(Exception e ){
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog","DownloadManager err"+e.getMessage());
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs on completion broadcasts while it stays registered, which lasts until success or
        // failure is handled.
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();//检查下载状态
        }
    };

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change to the download rows re-queries progress and forwards it to the dialog.
            updateView();
        }
    }

    /**
     * Reads the row for mTaskId. If the row is gone, the cursor is empty and nothing happens apart
     * from closing it.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logs.i("MIDBaseSDKLog","status="+status);
            // States that are still in progress are ignored; a later broadcast or observer change
            // triggers another check.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    try {
                        //下载完成安装APK
                        File Download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);StringBuilder builder = new StringBuilder();
                        // Rebuilds the same path given to setDestinationInExternalPublicDir: the
                        // Downloads directory, a separator, then mFileName.
                        builder.append(Download.getAbsolutePath());
                        builder.append(File.separator);
                        builder.append(mFileName);
                        String saveFileStr = builder.toString();
                        File file = new File(saveFileStr);
                        installAPK(file);
                        // Unregistering only after the install intent is sent stops later
                        // broadcasts from launching the installer again.
                        mContext.unregisterReceiver(receiver);
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    // The reason column separates an out-of-space failure from other failures.
                    int erroStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Logs.i("MIDBaseSDKLog","errstatus="+erroStatus);
                    //存储空间不足时取消下载并释放资源
                    if (erroStatus == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                        // Removing the task cancels it and deletes its partial file. Clearing
                        // mContext and mUpdateDialog means the next downloadAPK call builds a
                        // fresh dialog.
                        downloadManager.remove(mTaskId);
                        mContext.unregisterReceiver(receiver);
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                        mContext = null;
                        mUpdateDialog = null;
                    } else {
                        // Other failures close the dialog and drop both registrations but keep the
                        // task, context and dialog fields.
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                        mContext.unregisterReceiver(receiver);
                        mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    }
                    break;
            }
        }
        c.close();
    }
    /**
     * 安装apk
     */
    protected void installAPK(File file) {
        if (!file.exists())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");

            // 从非Activity的Context启动activity必须设置此flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否能开启下载
    private boolean resolveEnable(Context context) {
        // Returns false for every API level above 23, and otherwise when the provider is in one of
        // the three disabled states; any other state, including the default, counts as usable.
        int state = context.getPackageManager().getApplicationEnabledSetting(
                DOWNLOAD_MANAGER_PACKAGE_NAME);
        Logs.i("MIDBaseSDKLog","Build.version.SDK_INT is "+Build.VERSION.SDK_INT);
        Logs.i("MIDBaseSDKLog","Build.VERSION_CODES.GINGERBREAD is "+Build.VERSION_CODES.GINGERBREAD);
        if (Build.VERSION.SDK_INT > 23) {
             return false;
        }

        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the app's own package holds the storage write permission and stores the
     * result in mPermission for downloadAPK to test.
     */
    private void checkPermission() {
        mPermission = true;
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int perm = mContext.getPackageManager().checkPermission(permission,
                mContext.getPackageName());
        if (perm != PackageManager.PERMISSION_GRANTED) {
            mPermission = false;
        }
    }

    /**
     * Returns {bytes downloaded, total bytes, status}. If no row matches or the query throws, it
     * returns the defaults {-1, -1, 0}. For example, a half-finished 10 MB download yields roughly
     * {5242880, 10485760, STATUS_RUNNING}.
     */
    private int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(new long[]{
                downloadId
        });
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return bytesAndStatus;
    }

    /**
     * 更新下载
     */
    private void updateView() {
        // Progress is only sent once downloadAPK has set mHandler from the dialog.
        int[] bytesAndStatus = getBytesAndStatus(mTaskId);
        if (mHandler == null) {
            return;
        }
        if (bytesAndStatus == null) {
            return;
        }
        // Sends message code 291 with downloaded bytes as arg1 and total bytes as arg2; the status
        // travels boxed as the message's obj.
        try {
            //进行数据发送
            mHandler.sendMessage(mHandler.obtainMessage(291, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取程序名称
     */
    private String getApplicationName(Context context) {
        // For a label of "Game" this gives "Game.apk". A lookup failure or an empty label leaves
        // an empty string.
        String applicationName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            if (!MIDSDKUtils.isEmpty(applicationName)) {
                applicationName = String.format("%s.apk", applicationName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "";
        }
        return applicationName;
    }
}
