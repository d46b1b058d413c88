package com.velnedor.midbasesdk;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int midbase_in_anim = 0x7f010026;
        public static int midbase_loading_anim = 0x7f010027;
        public static int midbase_out_anim = 0x7f010028;
    }

    public static final class color {

        private color() {
        }

        public static int midbase_blue_deep = 0x7f050290;
        public static int midbase_blue_light = 0x7f050291;
        public static int midbase_blue_line = 0x7f050292;
        public static int midbase_color_1eb9ee = 0x7f050293;
        public static int midbase_color_28bab7b7 = 0x7f050294;
        public static int midbase_color_323749 = 0x7f050295;
        public static int midbase_color_333333 = 0x7f050296;
        public static int midbase_color_3f454f = 0x7f050297;
        public static int midbase_color_434343 = 0x7f050298;
        public static int midbase_color_4937a3 = 0x7f050299;
        public static int midbase_color_636161 = 0x7f05029a;
        public static int midbase_color_677180 = 0x7f05029b;
        public static int midbase_color_7056fc = 0x7f05029c;
        public static int midbase_color_737373 = 0x7f05029d;
        public static int midbase_color_ad0f14 = 0x7f05029e;
        public static int midbase_color_black = 0x7f05029f;
        public static int midbase_color_c9c9c9 = 0x7f0502a0;
        public static int midbase_color_d7d7d7 = 0x7f0502a1;
        public static int midbase_color_dark_transparent = 0x7f0502a2;
        public static int midbase_color_dd2025 = 0x7f0502a3;
        public static int midbase_color_eaeaeaea = 0x7f0502a4;
        public static int midbase_color_ebebeb = 0x7f0502a5;
        public static int midbase_color_f2eaeaea = 0x7f0502a6;
        public static int midbase_color_f5f5f5 = 0x7f0502a7;
        public static int midbase_color_f8b551 = 0x7f0502a8;
        public static int midbase_color_ff605f = 0x7f0502a9;
        public static int midbase_color_ff6060 = 0x7f0502aa;
        public static int midbase_color_notice_transparent = 0x7f0502ab;
        public static int midbase_color_reg = 0x7f0502ac;
        public static int midbase_color_tipdialog_btn = 0x7f0502ad;
        public static int midbase_color_tipdialog_btn_down = 0x7f0502ae;
        public static int midbase_color_tipdialog_btn_grey = 0x7f0502af;
        public static int midbase_color_tipdialog_btn_grey_down = 0x7f0502b0;
        public static int midbase_color_transparent = 0x7f0502b1;
        public static int midbase_color_white = 0x7f0502b2;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int midbase_autologin_minheight = 0x7f0601bf;
        public static int midbase_autologin_minwidth = 0x7f0601c0;
        public static int midbase_autologin_textsize15 = 0x7f0601c1;
        public static int midbase_autologin_textsize24 = 0x7f0601c2;
        public static int midbase_floatview_iconsize_h = 0x7f0601c3;
        public static int midbase_floatview_iconsize_w = 0x7f0601c4;
        public static int midbase_login_button_height = 0x7f0601c5;
        public static int midbase_login_button_text_size = 0x7f0601c6;
        public static int midbase_login_findpwd_icon_size = 0x7f0601c7;
        public static int midbase_login_findpwd_text_size = 0x7f0601c8;
        public static int midbase_login_height = 0x7f0601c9;
        public static int midbase_login_input_edit_size = 0x7f0601ca;
        public static int midbase_login_input_height = 0x7f0601cb;
        public static int midbase_login_input_icon_marginRight = 0x7f0601cc;
        public static int midbase_login_input_icon_marginleft = 0x7f0601cd;
        public static int midbase_login_interval_marginTop = 0x7f0601ce;
        public static int midbase_login_marginleft = 0x7f0601cf;
        public static int midbase_login_ui_pulllist_can_bt_height = 0x7f0601d0;
        public static int midbase_login_ui_pulllist_height = 0x7f0601d1;
        public static int midbase_login_ui_pulllist_icon_size = 0x7f0601d2;
        public static int midbase_login_ui_pulllist_textsize18 = 0x7f0601d3;
        public static int midbase_login_ui_pulllist_textsize20 = 0x7f0601d4;
        public static int midbase_login_ui_pulllist_width = 0x7f0601d5;
        public static int midbase_login_width = 0x7f0601d6;
        public static int midbase_ui_tip_textSize_12 = 0x7f0601d7;
        public static int midbase_ui_tip_textSize_14 = 0x7f0601d8;
        public static int midbase_ui_tip_textSize_15 = 0x7f0601d9;
        public static int midbase_ui_tip_textSize_16 = 0x7f0601da;
        public static int midbase_ui_tip_textSize_18 = 0x7f0601db;
        public static int midbase_ui_tip_textSize_18sp = 0x7f0601dc;
        public static int midbase_ui_tip_textSize_19sp = 0x7f0601dd;
        public static int midbase_ui_tip_textSize_20 = 0x7f0601de;
        public static int midbase_ui_tip_textSize_22 = 0x7f0601df;
        public static int midbase_webview_tab_update_icon_marginLeft = 0x7f0601e0;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int midbase_account_ui_loginwelcome_bg = 0x7f0701cd;
        public static int midbase_button_1eb9ee_background = 0x7f0701ce;
        public static int midbase_button_3f454f_background = 0x7f0701cf;
        public static int midbase_button_4937a3_background = 0x7f0701d0;
        public static int midbase_button_677180_background = 0x7f0701d1;
        public static int midbase_button_7056fc_background = 0x7f0701d2;
        public static int midbase_button_ad0f14_background = 0x7f0701d3;
        public static int midbase_button_basetipbtn_grey_bg = 0x7f0701d4;
        public static int midbase_button_basetipbtn_grey_bg_down = 0x7f0701d5;
        public static int midbase_button_basetipbtn_grey_bg_up = 0x7f0701d6;
        public static int midbase_button_dd2025_background = 0x7f0701d7;
        public static int midbase_button_dialog_ok_bg = 0x7f0701d8;
        public static int midbase_button_ff6060_background = 0x7f0701d9;
        public static int midbase_button_grey_bg = 0x7f0701da;
        public static int midbase_floatview_default_account = 0x7f0701de;
        public static int midbase_floatview_default_agreement = 0x7f0701df;
        public static int midbase_floatview_default_customer = 0x7f0701e0;
        public static int midbase_floatview_default_forum = 0x7f0701e1;
        public static int midbase_floatview_default_logout = 0x7f0701e2;
        public static int midbase_floatview_default_notice = 0x7f0701e3;
        public static int midbase_floatview_default_scan = 0x7f0701e4;
        public static int midbase_floatview_default_switch = 0x7f0701e5;
        public static int midbase_loading = 0x7f0701eb;
        public static int midbase_loading_dialog_bg = 0x7f0701ec;
        public static int midbase_loading_white = 0x7f0701ed;
        public static int midbase_localagreent_background = 0x7f0701ee;
        public static int midbase_localagreent_btn_background = 0x7f0701ef;
        public static int midbase_localagreent_content_background = 0x7f0701f0;
        public static int midbase_nativenotice_bg = 0x7f0701f1;
        public static int midbase_nativenotice_close = 0x7f0701f2;
        public static int midbase_swittchbutton_d7d7d7_background = 0x7f0701f4;
        public static int midbase_ui_basetip_background = 0x7f0701f5;
        public static int midbase_ui_closebtn = 0x7f0701f6;
        public static int midbase_ui_forum_closebtn = 0x7f0701f7;
        public static int midbase_ui_notice_background = 0x7f0701f8;
        public static int midbase_ui_redtipbox_bottom_background = 0x7f0701f9;
        public static int midbase_ui_redtipbox_content_background = 0x7f0701fa;
        public static int midbase_ui_redtipbox_top_background = 0x7f0701fb;
        public static int midbase_ui_tipbox_background = 0x7f0701fc;
        public static int midbase_ui_webview_tab_close_bg = 0x7f0701fd;
        public static int midbase_ui_webview_tab_update_bg = 0x7f0701fe;
        public static int midbase_updata_tipbox_background = 0x7f0701ff;
        public static int midbase_update_bg = 0x7f070200;
        public static int midbase_update_line = 0x7f070201;
        public static int midbase_update_loading_bg = 0x7f070202;
        public static int midbase_update_loading_line = 0x7f070203;
        public static int midbase_webviewtab_back = 0x7f070204;
        public static int midbase_webviewtab_back_bg = 0x7f070205;
        public static int midbase_webviewtab_back_down = 0x7f070206;
        public static int midbase_webviewtab_back_up = 0x7f070207;
        public static int midbase_webviewtab_bottom_bg = 0x7f070208;
        public static int midbase_webviewtab_forward = 0x7f070209;
        public static int midbase_webviewtab_forward_bg = 0x7f07020a;
        public static int midbase_webviewtab_forward_down = 0x7f07020b;
        public static int midbase_webviewtab_forward_up = 0x7f07020c;
    }

    public static final class id {

        private id() {
        }

        public static int account_ui_autoloading_swittch = 0x7f080030;
        public static int localagreement_btn = 0x7f080162;
        public static int localagreement_cancel_btn = 0x7f080163;
        public static int localagreement_checkbox = 0x7f080164;
        public static int localagreement_msg = 0x7f080165;
        public static int midbase_account_autoloading_username = 0x7f08023a;
        public static int midbase_agreement_linearlayout = 0x7f08023b;
        public static int midbase_baseview_baselayout = 0x7f08023c;
        public static int midbase_loading = 0x7f08023d;
        public static int midbase_loadingimg = 0x7f08023e;
        public static int midbase_loadingmsg = 0x7f08023f;
        public static int midbase_mAccountView = 0x7f080240;
        public static int midbase_mAgreement = 0x7f080241;
        public static int midbase_mCustomerview = 0x7f080242;
        public static int midbase_mForumView = 0x7f080243;
        public static int midbase_mLogoutView = 0x7f080244;
        public static int midbase_mNoticeView = 0x7f080245;
        public static int midbase_mScan = 0x7f080246;
        public static int midbase_mSwitchView = 0x7f080247;
        public static int midbase_nativenotice_bg_layout = 0x7f080248;
        public static int midbase_nativenotice_layout = 0x7f080249;
        public static int midbase_nativenotice_webview = 0x7f08024a;
        public static int midbase_redtipbox_ui_tip = 0x7f08024b;
        public static int midbase_tab_back_icon = 0x7f08024c;
        public static int midbase_tab_close_icon = 0x7f08024d;
        public static int midbase_tab_forward_icon = 0x7f08024e;
        public static int midbase_tab_update_icon = 0x7f08024f;
        public static int midbase_tip_cancel_btn = 0x7f080250;
        public static int midbase_tip_close_btn = 0x7f080251;
        public static int midbase_tip_confirm_btn = 0x7f080252;
        public static int midbase_tip_linearlayout = 0x7f080253;
        public static int midbase_tip_msg = 0x7f080254;
        public static int midbase_ui_account_loading = 0x7f080255;
        public static int midbase_ui_loginwelcom_icon = 0x7f080256;
        public static int midbase_ui_loginwelcom_tip = 0x7f080257;
        public static int midbase_ui_loginwelcom_username = 0x7f080258;
        public static int midbase_ui_redtipbox_confirm_btn = 0x7f080259;
        public static int midbase_ui_redtipbox_content = 0x7f08025a;
        public static int midbase_ui_webview = 0x7f08025b;
        public static int midbase_ui_webview_closebtn = 0x7f08025c;
        public static int midbase_ui_webview_closelayout = 0x7f08025d;
        public static int midbase_ui_webview_frameLayout = 0x7f08025e;
        public static int midbase_ui_webview_tablayout = 0x7f08025f;
        public static int midbase_upadate_tv1 = 0x7f080260;
        public static int midbase_upadate_tv2 = 0x7f080261;
        public static int midbase_update_progress = 0x7f080262;
        public static int midbase_video_view = 0x7f080263;
    }

    public static final class layout {

        private layout() {
        }

        public static int midbase_account_ui_autoloading = 0x7f0b00a2;
        public static int midbase_account_ui_loginwelcome_bg = 0x7f0b00a3;
        public static int midbase_floatview_show = 0x7f0b00a4;
        public static int midbase_loading = 0x7f0b00a5;
        public static int midbase_localagreement_layout = 0x7f0b00a6;
        public static int midbase_localagreementglobal_layout = 0x7f0b00a7;
        public static int midbase_logo_activity = 0x7f0b00a8;
        public static int midbase_logo_video = 0x7f0b00a9;
        public static int midbase_nativenotice_layout = 0x7f0b00aa;
        public static int midbase_redtitle_tipview_layout = 0x7f0b00ab;
        public static int midbase_tip = 0x7f0b00ac;
        public static int midbase_tip_exit = 0x7f0b00ad;
        public static int midbase_top_tip_layout = 0x7f0b00ae;
        public static int midbase_ui_baseview_webview = 0x7f0b00af;
        public static int midbase_ui_forum_webview = 0x7f0b00b0;
        public static int midbase_update_loading = 0x7f0b00b1;
    }

    public static final class string {

        private string() {
        }

        public static int midbase_LoginFail_Login_Cancel = 0x7f100121;
        public static int midbase_LoginFail_Login_Error = 0x7f100122;
        public static int midbase_agreement_agree_btn = 0x7f100123;
        public static int midbase_agreement_agree_checkbox = 0x7f100124;
        public static int midbase_agreement_agree_tip = 0x7f100125;
        public static int midbase_agreement_agree_title = 0x7f100126;
        public static int midbase_agreement_agree_title_global = 0x7f100127;
        public static int midbase_agreement_cancel_btn = 0x7f100128;
        public static int midbase_agreement_refuse_btn = 0x7f100129;
        public static int midbase_agreement_refuse_btn_tip = 0x7f10012a;
        public static int midbase_agreement_refuse_exit_btn = 0x7f10012b;
        public static int midbase_basetipview_title_tips = 0x7f10012c;
        public static int midbase_basewebview_loadurl_error_msg = 0x7f10012d;
        public static int midbase_basewebview_tab_text_close = 0x7f10012e;
        public static int midbase_basewebview_tab_text_update = 0x7f10012f;
        public static int midbase_dialog_Exit_cancel = 0x7f100130;
        public static int midbase_dialog_Exit_confirm = 0x7f100131;
        public static int midbase_dialog_cancel = 0x7f100132;
        public static int midbase_dialog_confirm = 0x7f100133;
        public static int midbase_dialog_confirmpwd_string = 0x7f100134;
        public static int midbase_dialog_continue_tencent = 0x7f100135;
        public static int midbase_dialog_loading_tip_otherUser_AppleSign = 0x7f100136;
        public static int midbase_dialog_loading_tip_otherUser_FB = 0x7f100137;
        public static int midbase_dialog_loading_tip_otherUser_GOOGLE = 0x7f100138;
        public static int midbase_dialog_loading_tip_otherUser_Twitter = 0x7f100139;
        public static int midbase_dialog_loading_tip_tourist = 0x7f10013a;
        public static int midbase_dialog_login_login_fail = 0x7f10013b;
        public static int midbase_dialog_open = 0x7f10013c;
        public static int midbase_dialog_update_title = 0x7f10013d;
        public static int midbase_exit_msg = 0x7f10013e;
        public static int midbase_exit_title = 0x7f10013f;
        public static int midbase_float_colse = 0x7f100140;
        public static int midbase_float_la_cancel = 0x7f100141;
        public static int midbase_float_la_confirm = 0x7f100142;
        public static int midbase_float_la_tiptext = 0x7f100143;
        public static int midbase_float_la_titile = 0x7f100144;
        public static int midbase_float_msg = 0x7f100145;
        public static int midbase_float_ops = 0x7f100146;
        public static int midbase_float_tip = 0x7f100147;
        public static int midbase_float_user = 0x7f100148;
        public static int midbase_floatview_cfgerror = 0x7f100149;
        public static int midbase_game_errortip_order_tip = 0x7f10014a;
        public static int midbase_game_errortip_qrcode_order_deviceType = 0x7f10014b;
        public static int midbase_game_errortip_qrcode_order_error = 0x7f10014c;
        public static int midbase_game_errortip_qrcode_order_nologin = 0x7f10014d;
        public static int midbase_game_errortip_qrcode_order_paysuccess = 0x7f10014e;
        public static int midbase_game_errortip_qrcode_order_serviceId = 0x7f10014f;
        public static int midbase_game_errortip_qrcode_order_success = 0x7f100150;
        public static int midbase_game_errortip_qrcode_order_userId = 0x7f100151;
        public static int midbase_http_error_nodata = 0x7f100152;
        public static int midbase_libao_code_null = 0x7f100153;
        public static int midbase_local_olanguage = 0x7f100154;
        public static int midbase_localagreement_agree_tip = 0x7f100155;
        public static int midbase_localagreement_agree_tip_global = 0x7f100156;
        public static int midbase_localagreement_children_privacy_policy = 0x7f100157;
        public static int midbase_localagreement_privacy_policy = 0x7f100158;
        public static int midbase_localagreement_third_party_list = 0x7f100159;
        public static int midbase_localagreement_user_agreement = 0x7f10015a;
        public static int midbase_logingading_tip = 0x7f10015b;
        public static int midbase_loginsuccess_loginwelcom_tip = 0x7f10015c;
        public static int midbase_loginsuccess_tip = 0x7f10015d;
        public static int midbase_net_bindcheck_fail = 0x7f10015e;
        public static int midbase_net_login_loading = 0x7f10015f;
        public static int midbase_net_logincheck_fail = 0x7f100160;
        public static int midbase_net_logincheck_loading = 0x7f100161;
        public static int midbase_net_usercenterurl_error = 0x7f100162;
        public static int midbase_not_install_qq = 0x7f100163;
        public static int midbase_not_install_weixin = 0x7f100164;
        public static int midbase_order_success = 0x7f100165;
        public static int midbase_pay_cancel = 0x7f100166;
        public static int midbase_pay_fail = 0x7f100167;
        public static int midbase_pay_fail_token_360 = 0x7f100168;
        public static int midbase_pay_success = 0x7f100169;
        public static int midbase_pay_success_prompt_tencent = 0x7f10016a;
        public static int midbase_pay_success_tencent = 0x7f10016b;
        public static int midbase_pay_webchath5_paydatanull = 0x7f10016c;
        public static int midbase_pay_webchath5_qqdisable = 0x7f10016d;
        public static int midbase_pay_webchath5_query = 0x7f10016e;
        public static int midbase_pay_webchath5_query_retry = 0x7f10016f;
        public static int midbase_pay_webchath5_querying = 0x7f100170;
        public static int midbase_pay_webchath5_wechatdisable = 0x7f100171;
        public static int midbase_picalertvideo_largeerror = 0x7f100172;
        public static int midbase_service_permission_msg = 0x7f100173;
        public static int midbase_service_question_NOPermission_tip = 0x7f100174;
        public static int midbase_tip_account_notchinese_error = 0x7f10017d;
        public static int midbase_tip_account_swittch_name_tip = 0x7f10017e;
        public static int midbase_tip_accounturlerror = 0x7f10017f;
        public static int midbase_tip_backgame = 0x7f100180;
        public static int midbase_tip_callbackerror = 0x7f100181;
        public static int midbase_tip_cfgerror = 0x7f100182;
        public static int midbase_tip_gameinfologin_noset = 0x7f100183;
        public static int midbase_tip_getcharginfoerror = 0x7f100184;
        public static int midbase_tip_gw_chargfail = 0x7f100185;
        public static int midbase_tip_gw_chargsuccess = 0x7f100186;
        public static int midbase_tip_gw_chargtype_disable = 0x7f100187;
        public static int midbase_tip_gw_payurlerror = 0x7f100188;
        public static int midbase_tip_lenovo_chargefail = 0x7f100189;
        public static int midbase_tip_loading = 0x7f10018a;
        public static int midbase_tip_opennetwork = 0x7f10018b;
        public static int midbase_tip_paramserror = 0x7f10018c;
        public static int midbase_tip_pay_prepareing = 0x7f10018d;
        public static int midbase_tip_paying = 0x7f10018e;
        public static int midbase_tip_payurlerror = 0x7f10018f;
        public static int midbase_tip_pbiderror = 0x7f100190;
        public static int midbase_tip_prasecharginfoerror = 0x7f100191;
        public static int midbase_tip_regist_account_error = 0x7f100192;
        public static int midbase_tip_regist_pwd_error = 0x7f100193;
        public static int midbase_tip_setgameinfoerror = 0x7f100194;
        public static int midbase_tip_setlog_true = 0x7f100195;
        public static int midbase_tip_title = 0x7f100196;
        public static int midbase_tip_useriderror = 0x7f100197;
        public static int midbase_unbalance_tencent = 0x7f100198;
        public static int midbase_update_exit = 0x7f100199;
        public static int midbase_update_later = 0x7f10019a;
        public static int midbase_update_now = 0x7f10019b;
        public static int midbase_update_text = 0x7f10019c;
        public static int midbase_update_text_en = 0x7f10019d;
        public static int midbase_update_tip_newworktype = 0x7f10019e;
        public static int midbase_update_version_size = 0x7f10019f;
        public static int midbase_utils_permissions_def_cancel = 0x7f1001a0;
        public static int midbase_utils_permissions_def_content = 0x7f1001a1;
        public static int midbase_utils_permissions_def_ensure = 0x7f1001a2;
        public static int midbase_utils_permissions_def_title = 0x7f1001a3;
        public static int midbase_wx_login_fail_tencent = 0x7f1001a4;
        public static int midbase_wx_refresh_ok_tencent = 0x7f1001a5;
    }

    public static final class style {

        private style() {
        }

        public static int midbase_LoginDialog = 0x7f11044f;
        public static int midbase_dialog_style_nativenotice_notitle = 0x7f110450;
        public static int midbase_dialog_style_notitle = 0x7f110451;
        public static int midbase_loading_style = 0x7f110452;
        public static int midbase_loading_style_opengl = 0x7f110453;
        public static int midbase_logo_video_style = 0x7f110454;
    }
}
