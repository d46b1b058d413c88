/*
 * Stand-in for Google Play services' AdvertisingIdClient. The advertising id comes from Google
 * Play services, which is not on this device: getAdvertisingIdInfo fails with an IOException, as
 * the real call does when it cannot reach the service, and so no Info is ever made.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services advertising id is not available (stand-in)");
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
