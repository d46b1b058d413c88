package hk.pelmerio.defender;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int app_banner=0x7f070063;
        public static int midbase_floatview_account=0x7f0701db;
        public static int midbase_floatview_agreement=0x7f0701dc;
        public static int midbase_floatview_customer=0x7f0701dd;
        public static int midbase_floatview_forum=0x7f0701e6;
        public static int midbase_floatview_logout=0x7f0701e7;
        public static int midbase_floatview_notice=0x7f0701e8;
        public static int midbase_floatview_scan=0x7f0701e9;
        public static int midbase_floatview_switch=0x7f0701ea;
    }
    public static final class id {
        private id() {}
        public static int unitySurfaceView=0x7f080367;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int app_icon=0x7f0d0000;
    }
    public static final class string {
        private string() {}
        public static int CHANNEL=0x7f100000;
        public static int FreeformWindowOrientation_landscape=0x7f100002;
        public static int FreeformWindowOrientation_portrait=0x7f100003;
        public static int FreeformWindowSize_maximize=0x7f100004;
        public static int FreeformWindowSize_phone=0x7f100005;
        public static int FreeformWindowSize_tablet=0x7f100006;
        public static int MIDGoogleLoginClient=0x7f100007;
        public static int app_name=0x7f100024;
        public static int applovin_sdk_key=0x7f100027;
        public static int appsFlyerSDK_key=0x7f100033;
        public static int auto_login_at_first_lanch=0x7f100034;
        public static int com_facebook_sdk_ApplicationId=0x7f10004b;
        public static int com_facebook_sdk_ApplicationName=0x7f10004c;
        public static int com_facebook_sdk_ClientToken=0x7f10004d;
        public static int com_google_android_gms_ads_APPLICATION_ID=0x7f10004e;
        public static int com_google_android_gms_games_APP_ID=0x7f10004f;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f100050;
        public static int consoleApplicationId=0x7f10007a;
        public static int default_web_client_id=0x7f100086;
        public static int dukpay_secret_id=0x7f100089;
        public static int dukpay_secret_key=0x7f10008a;
        public static int firebase_database_url=0x7f1000a8;
        public static int game_view_content_description=0x7f1000a9;
        public static int gcm_defaultSenderId=0x7f1000aa;
        public static int google_api_key=0x7f1000ab;
        public static int google_app_id=0x7f1000ac;
        public static int google_crash_reporting_api_key=0x7f1000ad;
        public static int google_storage_bucket=0x7f1000ae;
        public static int isTaxRate=0x7f1000bc;
        public static int linkScheme=0x7f1000be;
        public static int privateKey=0x7f1001f6;
        public static int privateKeyId=0x7f1001f7;
        public static int project_id=0x7f1001fa;
        public static int secretKey_sandbox=0x7f100205;
    }
    public static final class style {
        private style() {}
        public static int BaseUnityTheme=0x7f110112;
        public static int SplashTheme=0x7f110175;
        public static int UnityThemeSelector=0x7f1102bc;
        public static int UnityThemeSelector_Translucent=0x7f1102bd;
    }
}
