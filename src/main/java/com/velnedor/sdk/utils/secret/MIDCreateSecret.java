package com.velnedor.sdk.utils.secret;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.security.MessageDigest;

/**
 * Request encryption and password digests. The DES call hands on to MIDSDKUtils, so it stays
 * cipher-compatible with the replies that MIDSDKUtils.DecryptByDESFromStringKey reads.
 */
public class MIDCreateSecret {

    public static String EncryptByDESFromStringKey(String data, String key) {
        return MIDSDKUtils.EncryptByDESFromStringKey(data, key);
    }

    /**
     * Upper-case hex SHA-1 ("SHA") digest of the UTF-8 text; "" on failure.
     */
    public static String CreateToSHA(String pwd) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logs.e("MIDBaseSDKLog", "CreateToSHA e = " + e);
            return "";
        }
    }
}
