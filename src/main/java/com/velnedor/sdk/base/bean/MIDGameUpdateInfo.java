/*
 * Holds one update-check result parsed from a JSON response, and reads from the default shared
 * preferences the version the user chose not to be reminded of. praseToUpdateInfo fills the fields
 * in key order, then turns any non-forced update for that ignored version into the no-prompt type.
 */
package com.velnedor.sdk.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnedor.sdk.base.MIDBaseDataCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDGameUpdateInfo {
    public final static int SDK_UpdateInfo_TYPE_Force = 1;// 强制更新
    public final static int SDK_UpdateInfo_TYPE_NotMandatory = 2;//一般通知更新
    public final static int SDK_UpdateInfo_TYPE_Not = 3;//不更新，即不提示更新信息

    /**
     * Defaults to no prompt, so an object whose parsing failed at the "code" key tells callers to
     * show nothing.
     */
    private int updateType = SDK_UpdateInfo_TYPE_Not;
    private String updateUrl;
    private String htmlData;
    private String newVersionName;
    private String newVersionCode;
    private String fileSize;

    public int getUpdateType() {
        return updateType;
    }
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
    public String getUpdateUrl() {
        return updateUrl;
    }
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    public String getHtmlData() {
        return htmlData;
    }
    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }
    public String getNewVersionName() {
        return newVersionName;
    }


    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }


    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Key in the default shared preferences under which the ignored version name is stored as a
     * string.
     */
    public static final String PREF_NOT_TOAST_VERSION = "mid_not_toast_version"; //用于已忽略更新的版本号

    public static MIDGameUpdateInfo praseToUpdateInfo(JSONObject data) {
        MIDGameUpdateInfo info = new MIDGameUpdateInfo();
        try {
            // Keys are read one by one. A missing key throws JSONException, which keeps the fields
            // set so far and skips the rest, including the ignore check below. A non-numeric
            // "code" throws NumberFormatException before any field is set.
            info.setUpdateType(Integer.parseInt(data.getString("code")));
            info.setUpdateUrl(data.getString("url"));
            info.setFileSize(data.getString("fileSize"));
            info.setHtmlData(data.getString("description"));
            info.setNewVersionName(data.getString("version"));
            String version = MIDGameUpdateInfo.getNotToastVersion(MIDBaseDataCollector.getInstance().getmActivity());
            // Example: ignored version "2.1", response version "2.1" and code 2 gives type 3; with
            // code 1 the forced update stays.
            if(version!=null && version.equals(info.getNewVersionName()) && info.getUpdateType()!=MIDGameUpdateInfo.SDK_UpdateInfo_TYPE_Force){
                info.setUpdateType(MIDGameUpdateInfo.SDK_UpdateInfo_TYPE_Not);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
    /**不再提示的版本*/
    public static String getNotToastVersion(Context activity) {
        // Returns null when nothing has been stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        return sp.getString(PREF_NOT_TOAST_VERSION,null);
    }
}
