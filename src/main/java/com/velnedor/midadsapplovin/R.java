package com.velnedor.midadsapplovin;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int applovin_sdk_key = 2131755047;

        public static int com_google_android_gms_ads_APPLICATION_ID = 2131755086;
    }
}
