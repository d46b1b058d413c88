package com.velnedor.sdk.utils.MIDPermission;

import android.content.Context;

import com.velnedor.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Permission helpers.
 */
public class PermissionUtils {

    /**
     * Text of an asset file read as UTF-8, or null when it is missing or empty.
     */
    public static String getFile_Assets(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.size() > 0 ? out.toString("UTF-8") : null;
        } catch (Exception e) {
            Logs.i("MIDPermissions >> ", "getFile_Assets " + assetName + " e = " + e);
            return null;
        }
    }
}
