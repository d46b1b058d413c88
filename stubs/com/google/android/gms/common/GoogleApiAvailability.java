/*
 * Stand-in for Google Play services' GoogleApiAvailability. The Play services this project calls
 * are the stand-ins beside this one (sign-in, billing), and they are always there to answer, so
 * isGooglePlayServicesAvailable reports SUCCESS for any context.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
