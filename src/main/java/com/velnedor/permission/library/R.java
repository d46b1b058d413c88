package com.velnedor.permission.library;

public final class R {
    private R() {

    }

    public static final class string {
        public static int midbasepermission_alert_title = 2131755433;
        public static int midbasepermission_tipdesc = 2131755434;
        public static int midbasepermission_alert_fail = 2131755430;
        public static int midbasepermission_alert_fail1 = 2131755431;
        public static int midbasepermission_alert_goto_setting = 2131755432;

        private string() {

        }
    }

    public static final class drawable {
        public static int midbasepermission_ui_tipbox_background = 2131165709;

        private drawable() {

        }
    }

    public static final class layout {
        public static int midbasepermission_activity_layout = 2131427506;
        public static int midbasepermission_dialogtip_layout = 2131427507;

        private layout() {

        }
    }

    public static final class id {
        public static int midbasepermission_account_ui_title = 2131231332;
        public static int midbasepermission_tip_msg = 2131231334;
        public static int midbasepermission_tip_confirm_btn = 2131231333;

        private id() {

        }
    }

    public static final class color {
        public static int midbasepermission_color_eaeaeaea = 2131034803;

        private color() {

        }
    }

    public static final class style {
        public static int midbasepermission_dialog_style_notitle = 2131821654;
        public static int midbasepermission_activity_style_notitle = 2131821653;

        private style() {

        }
    }
}
