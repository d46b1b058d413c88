/* Stand-in for Google Play services' CommonStatusCodes: the one code the stand-ins answer with. */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
}
