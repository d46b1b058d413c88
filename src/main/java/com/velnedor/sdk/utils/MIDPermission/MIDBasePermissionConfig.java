/*
 * Holds a permission-prompt configuration: confirm text, tip text, whether to show the tip, and
 * the permissions with a type each. praseToConfigInfo fills it from a JSON string one key at a
 * time. Values set before a parse error stay in place, so readers such as getmPermissions can see
 * a partly parsed state.
 */
package com.velnedor.sdk.utils.MIDPermission;

import android.text.TextUtils;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBasePermissionConfig implements Serializable {
    public static final String MIDPermissionVersion = "V1.0.1";
    public static final String ConfigFileName = "midpermissionConfigJson.json";
    /**
     * Type codes for each permission's "type" value; praseToConfigInfo stores the number as given
     * without checking it against these.
     */
    public static final int MIDPeriminssion_Type_Compulsory = 0;//必传
    public static final int MIDPeriminssion_Type_No_Compulsory = 1;//非必传
    public static final int MIDPeriminssion_Type_none = 2;

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing config.
     */
    class PermissionInfo implements Serializable{
        private String PermissionName;
        private int Type;

        public String getPermissionName() {
            return PermissionName;
        }

        public void setPermissionName(String permissionName) {
            PermissionName = permissionName;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }

    private String confirmBtn;
    private String tipDesc;
    /**
     * Stays true unless the JSON sets isshowTip.
     */
    private boolean isShowTip = true;//是否显示提示语句
    private ArrayList<String> mPermissions;
    private ArrayList<PermissionInfo> mPermissionInfos;

    public String getConfirm() {
        return confirmBtn;
    }

    public void setConfirm(String confirm) {
        this.confirmBtn = confirm;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    /**
     * Returns the stored list itself; it is null until a parse finds the perimissions key or the
     * setter is called.
     */
    public List<String> getmPermissions() {
        return mPermissions;
    }

    public void setmPermissions(ArrayList<String> mPermissions) {
        this.mPermissions = mPermissions;
    }

    @Override
    public String toString() {
        return "BasePermissionConfig{" +
                "confirmBtn='" + confirmBtn + '\'' +
                ", tipDesc='" + tipDesc + '\'' +
                ", isShowTip=" + isShowTip +
                ", mPermissions=" + mPermissions +
                ", mPermissionInfos=" + mPermissionInfos +
                '}';
    }



    public boolean praseToConfigInfo(String strJson){
        Logs.i("MIDPermissions >> ", " praseToConfigInfo start");
        // Null or empty input returns false before any field changes.
        if(TextUtils.isEmpty(strJson)) return false;
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            // Each key is optional; an absent key leaves that field as it was, so a second parse
            // merges into the first.
            if(jsonObject.has("TipConfirm")){
                String confirm = jsonObject.getString("TipConfirm");
                setConfirm(confirm);
            }
            if(jsonObject.has("TipDesc")){
                String tipDesc = jsonObject.getString("TipDesc");
                setTipDesc(tipDesc);
            }
            if(jsonObject.has("isshowTip")){
                boolean isshowTip = jsonObject.getBoolean("isshowTip");
                setShowTip(isshowTip);
            }

            if(jsonObject.has("perimissions")){
                JSONArray permissionArray = jsonObject.getJSONArray("perimissions");
                if(null != permissionArray){
                    // Both lists are replaced whenever the key is present, and an empty array
                    // leaves them empty. mPermissions is assigned before the loop. An element
                    // lacking name or type, e.g. {"name":"x"}, makes getString or getInt throw,
                    // which leaves earlier entries in place while the method returns false.
                    ArrayList<String> permissionName = new ArrayList<>();
                    mPermissions = permissionName;
                    mPermissionInfos = new ArrayList<PermissionInfo>();
                    for (int i = 0; i <permissionArray.length() ; i++) {
                        JSONObject permissionObj = permissionArray.getJSONObject(i);
                        String name = permissionObj.getString("name");
                        int type = permissionObj.getInt("type");
                        permissionName.add(name);

                        PermissionInfo info = new PermissionInfo();
                        info.setPermissionName(name);
                        info.setType(type);

                        mPermissionInfos.add(info);
                    }

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDPermissions >> ", " praseToConfigInfo Exception e: " + e.getMessage());
            return false;
        }




        // Also true when the JSON holds none of the known keys, e.g. "{}".
        return true;
    }
}
