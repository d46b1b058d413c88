package com.velnedor.sdk.utils.secret;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

/**
 * MD5 signing; hands on to MIDSDKUtils.md5 (32 lower-case hex characters, "" for empty input).
 */
public class MIDMD5Utils {

    public static String Create_MD5(String str) {
        return MIDSDKUtils.md5(str);
    }
}
