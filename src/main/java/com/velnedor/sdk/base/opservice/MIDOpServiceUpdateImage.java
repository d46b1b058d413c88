/*
 * Lets the user pick an image or video in the system document picker and passes the result to a
 * caller-supplied callback. updateGameImage stores the callback and starts the picker from the
 * shared MIDOpServiceActivity. That activity must pass its result on to serviceActivityResult,
 * which hands a picked Uri to SaveOpServicePath. For an image, the content is decoded and saved
 * again as a PNG under the external cache, and the callback gets the mime type and the file path.
 * For a video, the callback gets the mime type and the content Uri itself.
 */
package com.velnedor.sdk.base.opservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOpServiceUpdateImage {
    /**
     * Holds the callback from the latest updateGameImage call; every result and failure path
     * reports to it, so a new request replaces the old one.
     */
    private MIDOpServiceCallBack mCallBack;

    /**
     * Subfolder appended to the external cache directory; every PNG copy is written here.
     */
    static String defPath = "/OpServicePath";

    private static MIDOpServiceUpdateImage mMIDOpServiceUpdateImage;

    /**
     * Creates the one instance on first use and returns it on every later call.
     */
    public static MIDOpServiceUpdateImage getInstance() {
        if (mMIDOpServiceUpdateImage == null) {
            mMIDOpServiceUpdateImage = new MIDOpServiceUpdateImage();
        }
        return mMIDOpServiceUpdateImage;
    }

    private MIDOpServiceUpdateImage() {
    }

    public void updateGameImage(MIDOpServiceCallBack mMIDOpServiceCallBack) {
        // A null callback returns before the picker opens, so any earlier callback stays stored.
        if (mMIDOpServiceCallBack == null) {
            return;
        }
        this.mCallBack = mMIDOpServiceCallBack;
        updateGameImage_new();
    }

    /**
     * Request code that ties the picker's result back to serviceActivityResult; any other code
     * goes to the failure branch there.
     */
    private static final int SELECT_PICTURE = 99998;
    private void updateGameImage_new() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/* video/*");
        // Image and video are listed as separate entries in this extra so the picker can offer
        // both kinds.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        // The result comes back through MIDOpServiceActivity, which must pass it to
        // serviceActivityResult unchanged.
        MIDOpServiceActivity.getOpServiceActivity().startActivityForResult(intent,
                SELECT_PICTURE);
    }

    /**
     * An OK result with this request code and a non-null Uri goes on to SaveOpServicePath. A null
     * Uri or an exception reports failure. An OK result with null data reports nothing.
     */
    public void serviceActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE) {
            if (data != null) {
                try {
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        Logs.i("MIDBaseSDKLog"," selectedUri:" + selectedUri.toString());
                        // Exceptions thrown inside SaveOpServicePath, such as from taking the URI
                        // permission, are caught below and reported as failure.
                        SaveOpServicePath(MIDOpServiceActivity.getOpServiceActivity(),selectedUri);
                    } else {
                        Log.i("MIDBaseSDKLog", " selectedUri:null");
                        if (mCallBack != null) {
                            mCallBack.MIDOpServiceFail(null);
                        }
                    }
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog","serviceActivityResult e" + e);
                    if (mCallBack != null) {
                        mCallBack.MIDOpServiceFail(null);
                    }
                }
            }
        }else{
            mCallBack.MIDOpServiceFail(null);
        }
    }

    /**
     * For an existing file, returns the byte count from available(). Otherwise it creates an empty
     * file and returns 0.
     */
    private static long getFileSize(File f) throws Exception {//取得文件大小
        long size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Returns the saved PNG path for an image, null when the image step fails, and "" for a video.
     * It also returns "" for an unknown or other mime type; in those cases the callback is not
     * called.
     */
    public String SaveOpServicePath(Context context, Uri imageUri){
        Logs.i("MIDBaseSDKLog"," imageUri : " + imageUri);
        // Taking a persistable grant keeps the Uri readable after this result returns. The video
        // path needs this because it passes the Uri itself onward.
        context.getContentResolver().takePersistableUriPermission(imageUri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String mimeType = context.getContentResolver().getType(imageUri);
        if (mimeType == null)
            return "";
        if (mimeType.startsWith("image")) {
            Logs.i("MIDBaseSDKLog"," SaveOpServicePath imageUri 处理图片 start");

            Bitmap BitmapImage = getBitmapFromUri(context, imageUri);
            if (BitmapImage == null) {
                Logs.i("MIDBaseSDKLog"," BitmapImage :null");
                Log.i("MIDBaseSDKLog", " BitmapPath == null");
                if (mCallBack != null) {
                    mCallBack.MIDOpServiceFail(null);
                }
                return null;
            }
            String cacheDir = context.getExternalCacheDir().getAbsolutePath();
            File folder = new File(cacheDir + defPath);
            if (!folder.exists()) {
                // mkdir creates only this one level; the cache directory above it already exists.
                folder.mkdir();
            }
            // The name taken from the Uri is only logged. The saved file is named from
            // MIDSDKUtils.getTimeDate() plus .png, whatever the source format was.
            String imageNameReg = getEntryName(imageUri.toString());
            Logs.i("MIDBaseSDKLog"," imageNameReg : " + imageNameReg);
            String fimeName = folder.getAbsolutePath() + "/" + MIDSDKUtils.getTimeDate() + ".png";
            Logs.i("MIDBaseSDKLog"," fimeName : " + fimeName);

            if (MIDSDKUtils.isEmpty(fimeName)) {
                Logs.i("MIDBaseSDKLog"," fimeName :null");
                if (mCallBack != null) {
                    mCallBack.MIDOpServiceFail(null);
                }
                return null;
            }else {
                saveBitmap(context,fimeName,BitmapImage);
                if (mCallBack!=null) {
                    // The keys mimeType and imagepath are the ones the model's success handler
                    // reads back.
                    JSONObject respinfo = new JSONObject();
                    try {
                        respinfo.put("mimeType", mimeType);
                        respinfo.put("imagepath", fimeName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCallBack.MIDOpServiceSuccess(respinfo);
                }
                return fimeName;
            }

        }else if (mimeType.startsWith("video")) {
            //处理视频
            Logs.i("MIDBaseSDKLog"," SaveOpServicePath imageUri 处理视频 start");
            if (mCallBack!=null) {
                JSONObject respinfo = new JSONObject();
                try {
                    respinfo.put("mimeType", mimeType);
                    // The Uri object itself is stored, so the receiver can cast
                    // info.get("videoUri") back to Uri.
                    respinfo.put("videoUri", imageUri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallBack.MIDOpServiceSuccess(respinfo);
            }
        }
        return "";
    }

    public static String getEntryName(String path) {
        String entryName = path;
        if (TextUtils.isEmpty(path))
            return "";
        int index = path.lastIndexOf("/");
        if (index >= 0)
            entryName = path.substring(index + 1);
        return entryName;
    }

    /**
     * Returns null when the stream can't be opened (the FileNotFoundException is an IOException
     * and is caught) or when decoding fails. Try-with-resources closes the stream.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        try (InputStream is = context.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void saveBitmap(Context context,String imagePath,Bitmap bitmap){
        Logs.i("MIDBaseSDKLog","saveBitmap start");
        File file = new File(imagePath);//将要保存图片的路径
        // Deleting first makes the new PNG replace any earlier file with the same name.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream bos = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
            Logs.i("MIDBaseSDKLog"," saveBitmap  已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Key for an integer counter in the app's default shared preferences.
     */
    private static final String Permission_Applying_KEY = "Permission_Applying_Num";
    public static int ReadApplyNum(Context context) {
        SharedPreferences prf = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns 0 when no value has been saved yet.
        return prf.getInt(Permission_Applying_KEY, 0);
    }

    public static void SaveApplyNum(Context context, int num) {
        SharedPreferences prf = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prf.edit();
        editor.putInt(Permission_Applying_KEY, num);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

}
