/*
 * Serves a web page's request to upload an image or video through the jsbridge. setUpdateImageInfo
 * must be called first to store the upload URL and the reply function. updateGameImage then opens
 * the picker through MIDOpServiceUpdateImage. A picked image is uploaded from its saved PNG path.
 * A picked video has its name and size read from the content provider, is rejected at 50 MB or
 * more, and otherwise is uploaded by Uri. Replies go through the stored CallBackFunction as
 * encoded JSON, with status "0" for success or "1" for failure, plus localurl and data.
 * OpServiceActFlag is a static flag that the picker handlers clear.
 */
package com.velnedor.sdk.base.opservice;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class MIDOpServiceUpdateImageModel {

    private static MIDOpServiceUpdateImageModel mUpdate_Image_Model;
    /**
     * Static, so it is shared by every instance and replaced by each setUpdateImageInfo call,
     * whichever instance receives it.
     */
    private static CallBackFunction mCallBackFunction;
    /**
     * Upload target passed to MIDOpServiceNet for both images and videos.
     */
    private String mUpImageUrl;
    private String mFileSize;

    /**
     * The flag is reset only when a fresh instance is built, so after cleanUpdateImageModel the
     * next call starts with the flag false.
     */
    public static MIDOpServiceUpdateImageModel getInstance() {
        if (mUpdate_Image_Model == null) {
            OpServiceActFlag = false;
            mUpdate_Image_Model = new MIDOpServiceUpdateImageModel();
        }
        return mUpdate_Image_Model;
    }

    public MIDOpServiceUpdateImageModel() {
    }

    /**
     * Must run after setUpdateImageInfo, because both handlers read mUpImageUrl and the static
     * mCallBackFunction.
     */
    public void updateGameImage() {
        MIDOpServiceUpdateImage.getInstance().updateGameImage(new MIDOpServiceCallBack() {
            @Override
            public void MIDOpServiceSuccess(JSONObject info) {
                Logs.i("MIDBaseSDKLog", " updateGameImage MIDOpServiceSuccess str:" + info);
                try {
                    String mimeType = info.getString("mimeType");
                    // The branch is chosen by prefix, e.g. "video/mp4" goes to video. Any other
                    // prefix does nothing, but the flag is still cleared below.
                    if (mimeType.startsWith("image")) {
                        String BitmapPath = info.getString("imagepath");
                        Logs.i("MIDBaseSDKLog", " updateGameImage imageUri 处理图片 imagePath:" + BitmapPath);
                        //图片
                        toUpdateImage(mUpImageUrl, BitmapPath);
                    } else if (mimeType.startsWith("video")) {
                        // This cast works because MIDOpServiceUpdateImage put the Uri object
                        // itself into the JSON.
                        Uri videoUri = (Uri) info.get("videoUri");
                        Logs.i("MIDBaseSDKLog", " updateGameImage imageUri 处理视频 videoUri:" + videoUri);
                        //视频
                        toUpdateVideo(mUpImageUrl, videoUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or a failed cast lands here and sends the page a status "1"
                    // reply.
                    MIDOpServiceFail(null);
                }

                // Cleared as soon as the upload is posted, not when it finishes, because the
                // upload runs later on the main thread.
                setOpServiceActFlag(false);
            }

            @Override
            public void MIDOpServiceFail(JSONObject info) {
                // Failure reply: status "1" with empty localurl and data, encoded with
                // WebViewDataEnCode before it is sent.
                JSONObject res = new JSONObject();
                try {
                    res.put("status", "1");
                    res.put("localurl", "");
                    res.put("data", "");
                    mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setOpServiceActFlag(false);
            }
        });

    }

    /**
     * Within this class it is only assigned false directly; setOpServiceActFlag lets callers set
     * any value.
     */
    public static boolean OpServiceActFlag = false;

    public boolean getOpServiceActFlag() {
        return OpServiceActFlag;
    }

    public void setOpServiceActFlag(boolean flag) {
        OpServiceActFlag = flag;
    }

    /**
     * Drops the instance, so the next getInstance builds one with mUpImageUrl unset. The static
     * mCallBackFunction is kept.
     */
    public void cleanUpdateImageModel() {
        mUpdate_Image_Model = null;
        OpServiceActFlag = false;
    }

    private void toUpdateImage(String mUpImageUrl, String BitmapPath) {
        Logs.i("MIDBaseSDKLog", "toUpdateImage imagePath =" + BitmapPath);

        // Posts to the main looper because the loading dialog is shown from there before the
        // upload starts.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
                MIDOpServiceNet opservicenet = new MIDOpServiceNet(MIDBaseDataCollector.getInstance().getmActivity());
                opservicenet.toUpdateImage(mUpImageUrl, BitmapPath, new MIDOpServiceCallBack() {
                    @Override
                    public void MIDOpServiceSuccess(JSONObject info) {
                        Logs.i("MIDBaseSDKLog", "toUpdateImage postImageFile MIDOpServiceSuccess");
                        JSONObject res = new JSONObject();
                        try {
                            res.put("status", "0");
                            // localurl returns the local PNG path, and data returns the server's
                            // response object.
                            res.put("localurl", BitmapPath);
                            res.put("data", info);
                            Logs.i("MIDBaseSDKLog", "toUpdateImage res =" + res);
                            mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logs.e("MIDBaseSDKLog", "toUpdateImage e =" + e);
                        }

                        // The loading dialog is stopped on both the success and failure paths, so
                        // each shown dialog is closed once the upload reports back.
                        MIDLoading.stop_Loading();
                    }

                    @Override
                    public void MIDOpServiceFail(JSONObject info) {
                        Logs.i("MIDBaseSDKLog", "toSubmitQuestion postImageFile MIDOpServiceFail");
                        JSONObject res = new JSONObject();
                        try {
                            res.put("status", "1");
                            res.put("localurl", "");
                            if (info == null) {
                                res.put("data", "");
                            } else {
                                res.put("data", info);
                            }
                            mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MIDLoading.stop_Loading();
                    }
                });
            }
        });
    }

    /**
     * For an existing file, returns the byte count from available(). Otherwise it creates an empty
     * file and returns 0.
     */
    public static long getFileSize(File f) throws Exception {//取得文件大小
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Stores the upload URL and size string on this instance. The reply function goes into the
     * static field, so it is shared.
     */
    public void setUpdateImageInfo(String mUpImageUrl, String mFileSize, CallBackFunction mCallBackFunction) {
        this.mUpImageUrl = mUpImageUrl;
        this.mFileSize = mFileSize;
        MIDOpServiceUpdateImageModel.mCallBackFunction = mCallBackFunction;
    }

    private void toUpdateVideo(String mUpImageUrl, Uri videoUri) {
        // 1. 获取视频基础信息
        Cursor cursor = MIDBaseDataCollector.getInstance().getmActivity().getContentResolver().query(
                videoUri, null, null, null, null);
        String fileName = null;
        long fileSize = 0;

        // If the cursor is null or empty, the name stays null and the size 0. That gives the
        // extension "mp4" and 0.00 MB, which passes the size limit.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    fileName = cursor.getString(nameIndex);
                    fileSize = cursor.getLong(sizeIndex);
                }
            } finally {
                cursor.close();
            }
        }

        // 2. 根据扩展名推导类型
        String extension = getExtensionFromFileName(fileName);
        if (extension == null || extension.isEmpty()) {
            // 如果没有扩展名，默认 mp4
            extension = "mp4";
        }

        // Example: 52,428,800 bytes divided by 1,048,576 is exactly 50.00 MB, so it is rejected;
        // 52,428,799 bytes falls just under 50 and is accepted.
        double fileSizeMB = fileSize / (1024.0 * 1024.0);
        // String.format uses the default locale, so the decimal mark may be a comma; the result is
        // only logged.
        String sizeFormatted = String.format("%.2f", fileSizeMB);

        String videoInfo = "已选择视频:\n" +
                "名称: " + (fileName != null ? fileName : "未知") + "\n" +
                "类型: " + (extension != null ? extension : "video/*") + "\n" +
                "大小: " + sizeFormatted + " MB";

        // 3. 输出视频信息
        Logs.i("MIDBaseSDKLog", "toUpdateVideo info:" + videoInfo);

        // A rejected video gets a status "1" reply without any loading dialog or network call.
        if (fileSizeMB >= 50) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_picalertvideo_largeerror"),
                    Toast.LENGTH_SHORT);

            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_picalertvideo_largeerror"),
                    Toast.LENGTH_SHORT);

            JSONObject res = new JSONObject();
            try {
                res.put("status", "1");
                res.put("localurl", "");
                res.put("data", "");
                mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Logs.i("MIDBaseSDKLog", "toUpdateImage imagePath =" + videoUri);
            Handler mHandler = new Handler(Looper.getMainLooper());
            // 使用 final 变量供内部类使用
            final String finalFileName = fileName;
            final String finalExtension = extension;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"),
                            false);
                    MIDOpServiceNet opservicenet = new MIDOpServiceNet(MIDBaseDataCollector.getInstance().getmActivity());
                    // The file name passed here may be null when the provider returned none; the
                    // extension is never empty by this point.
                    opservicenet.toUpdateVideo(mUpImageUrl, finalFileName, finalExtension, videoUri, new MIDOpServiceCallBack() {
                        @Override
                        public void MIDOpServiceSuccess(JSONObject info) {
                            Logs.i("MIDBaseSDKLog", "toUpdateImage postImageFile MIDOpServiceSuccess");
                            JSONObject res = new JSONObject();
                            try {
                                res.put("status", "0");
                                // The Uri object is stored as is; JSONObject.toString writes it in
                                // its string form.
                                res.put("localurl", videoUri);
                                res.put("data", info);
                                Logs.i("MIDBaseSDKLog", "toUpdateImage res =" + res);
                                mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logs.e("MIDBaseSDKLog", "toUpdateImage e =" + e);
                            }
                            MIDLoading.stop_Loading();
                        }

                        @Override
                        public void MIDOpServiceFail(JSONObject info) {
                            Logs.i("MIDBaseSDKLog", "toSubmitQuestion postImageFile MIDOpServiceFail");
                            JSONObject res = new JSONObject();
                            try {
                                res.put("status", "1");
                                res.put("localurl", "");
                                if (info == null) {
                                    res.put("data", "");
                                } else {
                                    res.put("data", info);
                                }
                                mCallBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(res.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stops the loading dialog on failure, matching the success path.
                            MIDLoading.stop_Loading();
                        }
                    });
                }
            });
        }
    }

    // 辅助方法：从文件名提取扩展名
    private String getExtensionFromFileName(String fileName) {
        // Returns the lowercased text after the last dot. "Clip.MP4" gives "mp4" and ".mp4" gives
        // "mp4". "clip." and "clip" both give null, since the dot must not be the last character.
        if (fileName == null) return null;
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex >= 0 && dotIndex < fileName.length() - 1) {
            return fileName.substring(dotIndex + 1).toLowerCase();
        }
        return null; // 无扩展名
    }
}
