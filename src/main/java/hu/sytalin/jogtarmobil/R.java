package hu.sytalin.jogtarmobil;

public final class R {
    private R() {}

    public static final class anim {
        public static final int main_fragment_enter = 0x7f01001d;
        public static final int main_fragment_exit = 0x7f01001e;

        private anim() {}
    }

    public static final class attr {
        public static final int jogtarSpinnerBackColor = 0x7f0301c4;
        public static final int jogtarSpinnerTextColor = 0x7f0301c5;
        public static final int jogtarToolbarBgColor = 0x7f0301c6;
        public static final int jogtarToolbarStyle = 0x7f0301c7;

        private attr() {}
    }

    public static final class bool {
        public static final int hasToolbarIcons = 0x7f040007;
        public static final int isTablet = 0x7f040008;

        private bool() {}
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int black_two = 0x7f050022;
        public static final int black_with_60_percent_transparency = 0x7f050023;
        public static final int cerulean = 0x7f050034;
        public static final int cerulean25 = 0x7f050035;
        public static final int cerulean30 = 0x7f050036;
        public static final int cerulean50 = 0x7f050037;
        public static final int cerulean70 = 0x7f050038;
        public static final int ceruleanDark = 0x7f050039;
        public static final int darkGreen = 0x7f050046;
        public static final int divider = 0x7f050071;
        public static final int document_toolbar_text_color_dark = 0x7f050072;
        public static final int document_toolbar_text_color_light = 0x7f050073;
        public static final int extraLightGreyGreen30 = 0x7f050076;
        public static final int german_black = 0x7f050079;
        public static final int german_grey = 0x7f05007a;
        public static final int greyish = 0x7f05007b;
        public static final int greyishBrown = 0x7f05007c;
        public static final int greyishBrown35 = 0x7f05007d;
        public static final int headerTextColor = 0x7f05007e;
        public static final int home_search_button_text_color = 0x7f050081;
        public static final int lightBlueBG = 0x7f050082;
        public static final int lightGreyGreen = 0x7f050083;
        public static final int lipstick = 0x7f050084;
        public static final int modified_orange = 0x7f0500a7;
        public static final int navbar_bg_not_so_white = 0x7f0500db;
        public static final int navbar_text_color = 0x7f0500dc;
        public static final int peacockBlue = 0x7f0500e0;
        public static final int perrywinkle = 0x7f0500e1;
        public static final int sicklyGreen = 0x7f0500f1;
        public static final int silver = 0x7f0500f2;
        public static final int slateGrey = 0x7f0500f3;
        public static final int spinner_dark_bg = 0x7f0500f4;
        public static final int textview_background = 0x7f0500fd;
        public static final int validity_notyetoperative = 0x7f050100;
        public static final int validity_operative = 0x7f050101;
        public static final int validity_repelled = 0x7f050102;
        public static final int warmGrey = 0x7f050103;
        public static final int white = 0x7f050104;
        public static final int white25 = 0x7f050105;
        public static final int white75 = 0x7f050106;
        public static final int whiteTree = 0x7f050107;

        private color() {}
    }

    public static final class dimen {
        public static final int banner_size = 0x7f060053;
        public static final int drawer_size = 0x7f060093;

        private dimen() {}
    }

    public static final class drawable {
        public static final int btn_blue_bg = 0x7f07005a;
        public static final int btn_blue_standard = 0x7f07005b;
        public static final int btn_gray_bg = 0x7f070060;
        public static final int btn_green_bg = 0x7f070061;
        public static final int btn_green_standard = 0x7f070062;
        public static final int btn_home_left_blue_bg = 0x7f070063;
        public static final int btn_home_left_blue_standard = 0x7f070064;
        public static final int btn_home_left_gray_bg = 0x7f070065;
        public static final int btn_home_right_blue_bg = 0x7f070066;
        public static final int btn_home_right_blue_standard = 0x7f070067;
        public static final int btn_home_right_gray_bg = 0x7f070068;
        public static final int btn_password_visibility = 0x7f070069;
        public static final int checkers = 0x7f07006e;
        public static final int cursor_color = 0x7f070084;
        public static final int ic_arrow_back_white_24dp = 0x7f07008d;
        public static final int ic_arrowright = 0x7f07008e;
        public static final int ic_disclosure = 0x7f070090;
        public static final int ic_doctoc_95 = 0x7f070091;
        public static final int ic_downarrow = 0x7f070092;
        public static final int ic_idogep = 0x7f070093;
        public static final int ic_kedvenc_off_95 = 0x7f070094;
        public static final int ic_kedvenc_on_95 = 0x7f070095;
        public static final int ic_kedvencek = 0x7f070096;
        public static final int ic_kereses = 0x7f070097;
        public static final int ic_kereses_95 = 0x7f070098;
        public static final int ic_kiemelt = 0x7f07009a;
        public static final int ic_letoltesek = 0x7f07009b;
        public static final int ic_letoltesek_95 = 0x7f07009c;
        public static final int ic_nyito = 0x7f0700a1;
        public static final int ic_paragrafus_95 = 0x7f0700a2;
        public static final int ic_password_hidden = 0x7f0700a3;
        public static final int ic_password_visible = 0x7f0700a4;
        public static final int ic_settings = 0x7f0700a5;
        public static final int ic_table_of_contents = 0x7f0700a6;
        public static final int ic_uparrow = 0x7f0700a7;
        public static final int ic_valtozo = 0x7f0700a8;
        public static final int ic_valtozott = 0x7f0700a9;
        public static final int ic_visibility_off = 0x7f0700aa;
        public static final int ic_visibility_on = 0x7f0700ab;
        public static final int img_wklogo = 0x7f0700ad;
        public static final int new1 = 0x7f0700c2;
        public static final int new3 = 0x7f0700c3;
        public static final int timemachine_rounded_gazette = 0x7f0700d2;
        public static final int timemachine_rounded_not_yet_operative = 0x7f0700d3;
        public static final int timemachine_rounded_operative = 0x7f0700d4;
        public static final int timemachine_rounded_repealed = 0x7f0700d5;
        public static final int timestate_hand_bg = 0x7f0700d6;
        public static final int timestate_text_bg = 0x7f0700d7;
        public static final int usp1 = 0x7f0700da;
        public static final int usp2 = 0x7f0700db;
        public static final int view_dialog_bg = 0x7f0700dc;
        public static final int view_toolbar_shadow = 0x7f0700dd;

        private drawable() {}
    }

    public static final class id {
        public static final int TOC_ACT_content = 0x7f08000c;
        public static final int TOC_ACT_navbar_relative_layout = 0x7f08000d;
        public static final int TOC_ACT_toolbar = 0x7f08000e;
        public static final int TOC_frag_content = 0x7f08000f;
        public static final int TOC_frag_progressbar = 0x7f080010;
        public static final int abbreviation_framelayout = 0x7f080013;
        public static final int abbreviation_list_view = 0x7f080014;
        public static final int abbreviation_progressbar = 0x7f080015;
        public static final int action_search = 0x7f080049;
        public static final int banner = 0x7f08005c;
        public static final int card_downloads_delete = 0x7f08006c;
        public static final int card_downloads_downloadTime = 0x7f08006d;
        public static final int card_downloads_fulltitle = 0x7f08006e;
        public static final int card_downloads_open = 0x7f08006f;
        public static final int card_downloads_timestates = 0x7f080070;
        public static final int card_downloads_title = 0x7f080071;
        public static final int centerShim = 0x7f080073;
        public static final int cr_TOC_header_open_image = 0x7f08008e;
        public static final int cr_TOC_header_title = 0x7f08008f;
        public static final int cr_TOC_lvl0_open_image = 0x7f080090;
        public static final int cr_TOC_lvl0_title = 0x7f080091;
        public static final int cr_TOC_lvl1p_open_image = 0x7f080092;
        public static final int cr_TOC_lvl1p_title = 0x7f080093;
        public static final int cr_abbrev_alphabet = 0x7f080094;
        public static final int cr_abbrev_title = 0x7f080095;
        public static final int cr_abbrev_year = 0x7f080096;
        public static final int cr_fav_folder_title = 0x7f080097;
        public static final int cr_fav_full_title = 0x7f080098;
        public static final int cr_fav_separator_title = 0x7f080099;
        public static final int cr_fav_short_title = 0x7f08009a;
        public static final int cr_fav_validity_image = 0x7f08009b;
        public static final int cr_recdoc_full_title = 0x7f08009c;
        public static final int cr_recdoc_short_title = 0x7f08009d;
        public static final int cr_recdoc_validity_image = 0x7f08009e;
        public static final int cr_search_full_title = 0x7f08009f;
        public static final int cr_search_short_title = 0x7f0800a0;
        public static final int cr_search_validity_image = 0x7f0800a1;
        public static final int cr_spinner_title = 0x7f0800a2;
        public static final int dialog_cancel = 0x7f0800b3;
        public static final int dialog_done = 0x7f0800b4;
        public static final int dialog_ok = 0x7f0800b5;
        public static final int dialog_subtitle = 0x7f0800b6;
        public static final int dialog_title = 0x7f0800b7;
        public static final int docu_content = 0x7f0800be;
        public static final int docu_download = 0x7f0800bf;
        public static final int docu_favourite = 0x7f0800c0;
        public static final int docu_modified_para = 0x7f0800c1;
        public static final int docu_modifying_para = 0x7f0800c2;
        public static final int docu_para_search = 0x7f0800c3;
        public static final int docu_search = 0x7f0800c4;
        public static final int document_dark_bg = 0x7f0800c5;
        public static final int document_downarrow = 0x7f0800c6;
        public static final int document_footnote = 0x7f0800c7;
        public static final int document_navbar = 0x7f0800c8;
        public static final int document_navbar_content = 0x7f0800c9;
        public static final int document_navbar_content_modified_para = 0x7f0800ca;
        public static final int document_navbar_content_modifying_para = 0x7f0800cb;
        public static final int document_navbar_modified_para_image = 0x7f0800cc;
        public static final int document_navbar_modifying_para_image = 0x7f0800cd;
        public static final int document_navbar_state = 0x7f0800ce;
        public static final int document_navbar_title = 0x7f0800cf;
        public static final int document_navbar_toolbar = 0x7f0800d0;
        public static final int document_progressbar = 0x7f0800d1;
        public static final int document_root_layout = 0x7f0800d2;
        public static final int document_splitter = 0x7f0800d3;
        public static final int document_stepper = 0x7f0800d4;
        public static final int document_toc_frame = 0x7f0800d5;
        public static final int document_uparrow = 0x7f0800d6;
        public static final int document_webview = 0x7f0800d7;
        public static final int downloads_anon_login_btn = 0x7f0800d8;
        public static final int downloads_anon_message1 = 0x7f0800d9;
        public static final int downloads_anon_message2 = 0x7f0800da;
        public static final int downloads_anon_reg_btn = 0x7f0800db;
        public static final int downloads_anonymous_view = 0x7f0800dc;
        public static final int downloads_banner = 0x7f0800dd;
        public static final int downloads_offline_textview1 = 0x7f0800de;
        public static final int downloads_offline_textview2 = 0x7f0800df;
        public static final int downloads_recyclerView = 0x7f0800e0;
        public static final int drawer_layout = 0x7f0800e7;
        public static final int expired_subtitle = 0x7f0800f6;
        public static final int favourite_anon_login_btn = 0x7f0800f8;
        public static final int favourite_anon_message1 = 0x7f0800f9;
        public static final int favourite_anon_message2 = 0x7f0800fa;
        public static final int favourite_anon_reg_btn = 0x7f0800fb;
        public static final int favourite_anonymous_view = 0x7f0800fc;
        public static final int favourite_banner = 0x7f0800fd;
        public static final int favourite_list_view = 0x7f0800fe;
        public static final int favourite_progressbar = 0x7f0800ff;
        public static final int home_banner = 0x7f080116;
        public static final int home_list_view = 0x7f080117;
        public static final int home_login_panel = 0x7f080118;
        public static final int home_recentdoc_label = 0x7f080119;
        public static final int home_search_fulltext_btn = 0x7f08011a;
        public static final int home_search_mode_layout = 0x7f08011b;
        public static final int home_search_onlytitle_btn = 0x7f08011c;
        public static final int inapppur_iap_annual_button = 0x7f080125;
        public static final int inapppur_iap_annual_button_img = 0x7f080126;
        public static final int inapppur_iap_annual_button_title2 = 0x7f080127;
        public static final int inapppur_iap_colored_back = 0x7f080128;
        public static final int inapppur_iap_main_title = 0x7f080129;
        public static final int inapppur_iap_monthly_button = 0x7f08012a;
        public static final int inapppur_iap_monthly_button_img = 0x7f08012b;
        public static final int inapppur_iap_monthly_button_title2 = 0x7f08012c;
        public static final int inapppur_iap_more_info1 = 0x7f08012d;
        public static final int inapppur_iap_more_info2 = 0x7f08012e;
        public static final int inapppur_iap_more_info3 = 0x7f08012f;
        public static final int inapppur_iap_title = 0x7f080130;
        public static final int login_divider = 0x7f080148;
        public static final int login_firstname_lbl = 0x7f080149;
        public static final int login_licence = 0x7f08014a;
        public static final int login_licence_lbl = 0x7f08014b;
        public static final int login_password = 0x7f08014c;
        public static final int login_password_lbl = 0x7f08014d;
        public static final int login_progressbar = 0x7f08014e;
        public static final int login_reset = 0x7f08014f;
        public static final int login_signin_btn = 0x7f080150;
        public static final int login_signup = 0x7f080151;
        public static final int login_title = 0x7f080152;
        public static final int login_tos = 0x7f080153;
        public static final int login_username = 0x7f080154;
        public static final int login_username_lbl = 0x7f080155;
        public static final int main_content = 0x7f080156;
        public static final int main_content_relative_layout = 0x7f080157;
        public static final int main_navbar_relative_layout = 0x7f080158;
        public static final int main_toolbar = 0x7f080159;
        public static final int main_toolbar_shadow = 0x7f08015a;
        public static final int main_toolbar_title = 0x7f08015b;
        public static final int nav_abbreviation = 0x7f080193;
        public static final int nav_downloads = 0x7f080194;
        public static final int nav_drawer_header_username = 0x7f080195;
        public static final int nav_favourites = 0x7f080196;
        public static final int nav_header_bg_img = 0x7f080197;
        public static final int nav_home = 0x7f080198;
        public static final int nav_logout = 0x7f080199;
        public static final int nav_search = 0x7f08019a;
        public static final int nav_settings = 0x7f08019b;
        public static final int nav_view = 0x7f08019c;
        public static final int news_colored_back = 0x7f08019f;
        public static final int news_main_title = 0x7f0801a0;
        public static final int news_more_info1 = 0x7f0801a1;
        public static final int news_more_info2 = 0x7f0801a2;
        public static final int news_more_info3 = 0x7f0801a3;
        public static final int news_panel = 0x7f0801a4;
        public static final int news_scroll = 0x7f0801a5;
        public static final int news_start_button = 0x7f0801a6;
        public static final int news_title = 0x7f0801a7;
        public static final int publisher_act_list_view = 0x7f0801c4;
        public static final int publisher_act_navbar = 0x7f0801c5;
        public static final int publisher_navbar_title = 0x7f0801c6;
        public static final int publisher_progressbar = 0x7f0801c7;
        public static final int publisher_toolbar = 0x7f0801c8;
        public static final int register_email_lbl = 0x7f0801cc;
        public static final int register_main_divider = 0x7f0801cd;
        public static final int register_main_email = 0x7f0801ce;
        public static final int register_main_firstname = 0x7f0801cf;
        public static final int register_main_lastname = 0x7f0801d0;
        public static final int register_main_login = 0x7f0801d1;
        public static final int register_main_password = 0x7f0801d2;
        public static final int register_main_privacypol = 0x7f0801d3;
        public static final int register_main_register = 0x7f0801d4;
        public static final int register_main_user = 0x7f0801d5;
        public static final int register_password_lbl = 0x7f0801d6;
        public static final int register_password_visibility = 0x7f0801d7;
        public static final int register_secondary_address = 0x7f0801d8;
        public static final int register_secondary_city = 0x7f0801d9;
        public static final int register_secondary_postalcode = 0x7f0801da;
        public static final int register_secondary_save = 0x7f0801db;
        public static final int register_secondary_tel = 0x7f0801dc;
        public static final int register_username_lbl = 0x7f0801dd;
        public static final int register_warning = 0x7f0801de;
        public static final int search_act_list_view = 0x7f0801f0;
        public static final int search_act_navbar = 0x7f0801f1;
        public static final int search_act_navbar_back = 0x7f0801f2;
        public static final int search_num = 0x7f0801fa;
        public static final int search_num_panel = 0x7f0801fb;
        public static final int search_para = 0x7f0801fc;
        public static final int search_para_etc_lbl = 0x7f0801fd;
        public static final int search_para_panel = 0x7f0801fe;
        public static final int search_progressbar = 0x7f080200;
        public static final int search_publisher = 0x7f080201;
        public static final int search_publisher_lbl = 0x7f080202;
        public static final int search_publisher_open_image = 0x7f080203;
        public static final int search_publisher_panel = 0x7f080204;
        public static final int search_restrictions_lbl = 0x7f080205;
        public static final int search_search_btn = 0x7f080206;
        public static final int search_year = 0x7f080209;
        public static final int search_year_panel = 0x7f08020a;
        public static final int settings_debug_label = 0x7f08020e;
        public static final int settings_debug_server_label = 0x7f08020f;
        public static final int settings_debug_server_ok_button = 0x7f080210;
        public static final int settings_debug_server_panel = 0x7f080211;
        public static final int settings_debug_server_reset_button = 0x7f080212;
        public static final int settings_debug_server_url = 0x7f080213;
        public static final int settings_iap_annual_button = 0x7f080214;
        public static final int settings_iap_annual_button_img = 0x7f080215;
        public static final int settings_iap_annual_button_title2 = 0x7f080216;
        public static final int settings_iap_colored_back = 0x7f080217;
        public static final int settings_iap_monthly_button = 0x7f080218;
        public static final int settings_iap_monthly_button_img = 0x7f080219;
        public static final int settings_iap_monthly_button_title2 = 0x7f08021a;
        public static final int settings_iap_more_info = 0x7f08021b;
        public static final int settings_iap_panel = 0x7f08021c;
        public static final int settings_iap_title = 0x7f08021d;
        public static final int settings_info_feedback_panel = 0x7f08021e;
        public static final int settings_info_help_panel = 0x7f08021f;
        public static final int settings_info_label = 0x7f080220;
        public static final int settings_info_panel = 0x7f080221;
        public static final int settings_info_privacy_panel = 0x7f080222;
        public static final int settings_info_termsofuse_panel = 0x7f080223;
        public static final int settings_login_colored_back = 0x7f080224;
        public static final int settings_login_login_button = 0x7f080225;
        public static final int settings_login_more_info = 0x7f080226;
        public static final int settings_login_panel = 0x7f080227;
        public static final int settings_login_reg_button = 0x7f080228;
        public static final int settings_search_label = 0x7f080229;
        public static final int settings_search_mode_switch = 0x7f08022a;
        public static final int settings_search_panel = 0x7f08022b;
        public static final int settings_search_switch_label = 0x7f08022c;
        public static final int settings_top_view = 0x7f08022d;
        public static final int settings_user_info = 0x7f08022e;
        public static final int settings_user_label = 0x7f08022f;
        public static final int settings_user_panel = 0x7f080230;
        public static final int settings_user_username_label = 0x7f080231;
        public static final int settings_user_username_name = 0x7f080232;
        public static final int settings_user_username_panel = 0x7f080233;
        public static final int settins_user_logout_button = 0x7f080234;
        public static final int splash_bottomwhite = 0x7f080243;
        public static final int splash_lightblue = 0x7f080244;
        public static final int splash_title = 0x7f080245;
        public static final int title = 0x7f08027e;
        public static final int toolbar_container = 0x7f080282;

        private id() {}
    }

    public static final class layout {
        public static final int activity_document = 0x7f0b001c;
        public static final int activity_main = 0x7f0b001d;
        public static final int activity_news = 0x7f0b001e;
        public static final int activity_publisher_selector = 0x7f0b001f;
        public static final int activity_register_secondary = 0x7f0b0020;
        public static final int activity_search = 0x7f0b0021;
        public static final int activity_splash_screen = 0x7f0b0022;
        public static final int activity_table_of_contents = 0x7f0b0023;
        public static final int card_view_downloads = 0x7f0b0027;
        public static final int cell_row_abbreviation = 0x7f0b0028;
        public static final int cell_row_fav_end = 0x7f0b0029;
        public static final int cell_row_fav_folder = 0x7f0b002a;
        public static final int cell_row_fav_separator = 0x7f0b002b;
        public static final int cell_row_favourites = 0x7f0b002c;
        public static final int cell_row_recentdocuments = 0x7f0b002d;
        public static final int cell_row_search = 0x7f0b002e;
        public static final int cell_row_state_spinner = 0x7f0b002f;
        public static final int cell_row_state_spinner_menu_item = 0x7f0b0030;
        public static final int cell_row_toc_header = 0x7f0b0031;
        public static final int cell_row_toc_level0 = 0x7f0b0032;
        public static final int cell_row_toc_level1p = 0x7f0b0033;
        public static final int dialog_buttons = 0x7f0b0044;
        public static final int dialog_delete = 0x7f0b0045;
        public static final int dialog_error = 0x7f0b0046;
        public static final int dialog_header = 0x7f0b0047;
        public static final int fragment_abbreviation = 0x7f0b0048;
        public static final int fragment_downloads = 0x7f0b0049;
        public static final int fragment_favourite = 0x7f0b004a;
        public static final int fragment_home = 0x7f0b004b;
        public static final int fragment_in_app_purchase = 0x7f0b004c;
        public static final int fragment_login = 0x7f0b004d;
        public static final int fragment_register = 0x7f0b004e;
        public static final int fragment_search = 0x7f0b004f;
        public static final int fragment_settings = 0x7f0b0050;
        public static final int fragment_table_of_contents = 0x7f0b0051;
        public static final int nav_header_main = 0x7f0b007c;

        private layout() {}
    }

    public static final class menu {
        public static final int activity_main_drawer = 0x7f0c0000;
        public static final int document_menu = 0x7f0c0001;
        public static final int main = 0x7f0c0004;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;

        private mipmap() {}
    }

    public static final class raw {
        public static final int ir = 0x7f0f0000;

        private raw() {}
    }

    public static final class string {
        public static final int Menu_Abbreviation = 0x7f100000;
        public static final int Menu_Downloads = 0x7f100001;
        public static final int Menu_Favourites = 0x7f100002;
        public static final int Menu_Header_Unregistred_User = 0x7f100003;
        public static final int Menu_Home = 0x7f100004;
        public static final int Menu_Login = 0x7f100005;
        public static final int Menu_Logout = 0x7f100006;
        public static final int Menu_Search = 0x7f100007;
        public static final int Menu_Settings = 0x7f100008;
        public static final int Recent_doc_title = 0x7f100009;
        public static final int Toolbar_Title_Abbreviation = 0x7f10000a;
        public static final int Toolbar_Title_Downloads = 0x7f10000b;
        public static final int Toolbar_Title_Favourites = 0x7f10000c;
        public static final int Toolbar_Title_Home = 0x7f10000d;
        public static final int Toolbar_Title_IAP = 0x7f10000e;
        public static final int Toolbar_Title_Login = 0x7f10000f;
        public static final int Toolbar_Title_Publishers = 0x7f100010;
        public static final int Toolbar_Title_Reg = 0x7f100011;
        public static final int Toolbar_Title_Search = 0x7f100012;
        public static final int Toolbar_Title_Settings = 0x7f100013;
        public static final int Toolbar_Title_TabeOfContents = 0x7f100014;
        public static final int abbr_search_hint = 0x7f100015;
        public static final int advert_placementId = 0x7f100031;
        public static final int advert_url = 0x7f100032;
        public static final int app_function_not_yet_implemented_message = 0x7f100034;
        public static final int app_name = 0x7f100035;
        public static final int com_crashlytics_android_build_id = 0x7f10003e;
        public static final int connection_failure_text = 0x7f100051;
        public static final int dialog_cancel = 0x7f100053;
        public static final int dialog_cancel_btn = 0x7f100054;
        public static final int dialog_change_offline_cancel_btn = 0x7f100055;
        public static final int dialog_change_offline_done_btn = 0x7f100056;
        public static final int dialog_change_offline_subtitle = 0x7f100057;
        public static final int dialog_change_offline_title = 0x7f100058;
        public static final int dialog_change_online_cancel_btn = 0x7f100059;
        public static final int dialog_change_online_done_btn = 0x7f10005a;
        public static final int dialog_change_online_subtitle = 0x7f10005b;
        public static final int dialog_change_online_title = 0x7f10005c;
        public static final int dialog_delete_doc_fav_subtitle = 0x7f10005d;
        public static final int dialog_delete_fav_done_btn = 0x7f10005e;
        public static final int dialog_delete_fav_subtitle = 0x7f10005f;
        public static final int dialog_delete_fav_title = 0x7f100060;
        public static final int dialog_error_title = 0x7f100061;
        public static final int dialog_ok = 0x7f100062;
        public static final int dialog_remove = 0x7f100063;
        public static final int dialog_subtitle = 0x7f100064;
        public static final int dialog_title = 0x7f100065;
        public static final int document_add_fav_success_text = 0x7f100066;
        public static final int document_cant_find_paragraph_text = 0x7f100067;
        public static final int document_cant_show_text = 0x7f100068;
        public static final int document_del_fav_success_text = 0x7f100069;
        public static final int document_download_complete_toast = 0x7f10006a;
        public static final int document_download_failed_toast = 0x7f10006b;
        public static final int document_menu_content = 0x7f10006c;
        public static final int document_menu_download = 0x7f10006d;
        public static final int document_menu_fav = 0x7f10006e;
        public static final int document_menu_fav_del = 0x7f10006f;
        public static final int document_menu_modifiedpara = 0x7f100070;
        public static final int document_menu_modifyingpara = 0x7f100071;
        public static final int document_menu_parasearch = 0x7f100072;
        public static final int document_menu_search = 0x7f100073;
        public static final int document_no_permission_text = 0x7f100074;
        public static final int document_parasearch_hint = 0x7f100075;
        public static final int document_search_hint = 0x7f100076;
        public static final int document_search_hits = 0x7f100077;
        public static final int document_search_no = 0x7f100078;
        public static final int downloads_anonymous_text1 = 0x7f100079;
        public static final int downloads_anonymous_text2 = 0x7f10007a;
        public static final int downloads_button_delete = 0x7f10007b;
        public static final int downloads_button_open = 0x7f10007c;
        public static final int downloads_delete_complete_toast = 0x7f10007d;
        public static final int downloads_delete_failed_toast = 0x7f10007e;
        public static final int downloads_offline_text1 = 0x7f10007f;
        public static final int downloads_offline_text2 = 0x7f100080;
        public static final int favourite_anonymous_text1 = 0x7f100088;
        public static final int favourite_anonymous_text2 = 0x7f100089;
        public static final int favourite_end_text = 0x7f10008a;
        public static final int favourite_separator_text = 0x7f10008b;
        public static final int gcm_defaultSenderId = 0x7f10008c;
        public static final int google_api_key = 0x7f10008e;
        public static final int google_app_id = 0x7f10008f;
        public static final int google_crash_reporting_api_key = 0x7f100090;
        public static final int home_search_hint = 0x7f100092;
        public static final int home_search_left_btn = 0x7f100093;
        public static final int home_search_right_btn = 0x7f100094;
        public static final int iap_licence_key = 0x7f100095;
        public static final int iap_product_code_annual = 0x7f100096;
        public static final int iap_product_code_monthly = 0x7f100097;
        public static final int inapppur_iap_main_play_service_unavailable = 0x7f100099;
        public static final int inapppur_iap_main_title_text = 0x7f10009a;
        public static final int inapppur_iap_more_info_1_text = 0x7f10009b;
        public static final int inapppur_iap_more_info_2_text = 0x7f10009c;
        public static final int inapppur_iap_more_info_3_text = 0x7f10009d;
        public static final int inapppur_iap_title_text = 0x7f10009e;
        public static final int licence_text = 0x7f1000a0;
        public static final int login_disklicence_hint = 0x7f1000a1;
        public static final int login_fields_not_valid_text = 0x7f1000a2;
        public static final int login_fields_password_too_short = 0x7f1000a3;
        public static final int login_fields_username_contains_illegal_characters = 0x7f1000a4;
        public static final int login_fields_username_too_short = 0x7f1000a5;
        public static final int login_general_error_text = 0x7f1000a6;
        public static final int login_password_hint = 0x7f1000a7;
        public static final int login_reset_password_link = 0x7f1000a8;
        public static final int login_resetpassword = 0x7f1000a9;
        public static final int login_signup = 0x7f1000aa;
        public static final int login_singin = 0x7f1000ab;
        public static final int login_spec_char_filter = 0x7f1000ac;
        public static final int login_subtitle = 0x7f1000ad;
        public static final int login_title = 0x7f1000ae;
        public static final int login_tos = 0x7f1000af;
        public static final int login_tos_link = 0x7f1000b0;
        public static final int login_username_hint = 0x7f1000b1;
        public static final int navigation_drawer_close = 0x7f1000e7;
        public static final int navigation_drawer_open = 0x7f1000e8;
        public static final int news_main_title_text = 0x7f1000e9;
        public static final int news_more_info_1_text = 0x7f1000ea;
        public static final int news_more_info_2_text = 0x7f1000eb;
        public static final int news_more_info_3_text = 0x7f1000ec;
        public static final int news_start_btn_text = 0x7f1000ed;
        public static final int news_title_text = 0x7f1000ee;
        public static final int offline_connection_failure_text = 0x7f1000ef;
        public static final int password_text = 0x7f1000f7;
        public static final int project_id = 0x7f1000fd;
        public static final int publisher_all_element_name = 0x7f1000fe;
        public static final int registration_connection_error_toast_message = 0x7f1000ff;
        public static final int registration_email = 0x7f100100;
        public static final int registration_email_hint = 0x7f100101;
        public static final int registration_fields_not_valid_toast_message = 0x7f100102;
        public static final int registration_firstname = 0x7f100103;
        public static final int registration_firstname_hint = 0x7f100104;
        public static final int registration_lastname_hint = 0x7f100105;
        public static final int registration_login_lbl = 0x7f100106;
        public static final int registration_password_hint = 0x7f100107;
        public static final int registration_privacypol = 0x7f100108;
        public static final int registration_privacypol_link = 0x7f100109;
        public static final int registration_register_btn = 0x7f10010a;
        public static final int registration_subtitle = 0x7f10010b;
        public static final int registration_title = 0x7f10010c;
        public static final int registration_user_cannot_be_modified_warning_text = 0x7f10010d;
        public static final int registration_username_lbl = 0x7f10010e;
        public static final int registration_usernamehint = 0x7f10010f;
        public static final int search_button_text = 0x7f100117;
        public static final int search_hitcount = 0x7f100118;
        public static final int search_num_lbl_text = 0x7f10011a;
        public static final int search_para_etc_lbl_text = 0x7f10011b;
        public static final int search_para_lbl_text = 0x7f10011c;
        public static final int search_publisher_hint_text = 0x7f10011d;
        public static final int search_publisher_lbl_text = 0x7f10011e;
        public static final int search_restrictions_lbl_text = 0x7f10011f;
        public static final int search_year_format_error = 0x7f100120;
        public static final int search_year_format_notnumber = 0x7f100121;
        public static final int search_year_hint_text = 0x7f100122;
        public static final int search_year_lbl_text = 0x7f100123;
        public static final int secondaryregistration_address_lbl_text = 0x7f100124;
        public static final int secondaryregistration_bottom_text = 0x7f100125;
        public static final int secondaryregistration_optional_hint_text = 0x7f100126;
        public static final int secondaryregistration_postalcode_lbl_text = 0x7f100127;
        public static final int secondaryregistration_required_hint_text = 0x7f100128;
        public static final int secondaryregistration_save_button_text = 0x7f100129;
        public static final int secondaryregistration_street_lbl_text = 0x7f10012a;
        public static final int secondaryregistration_telephone_lbl_text = 0x7f10012b;
        public static final int secondaryregistration_title = 0x7f10012c;
        public static final int settings_debug_label_text = 0x7f10012d;
        public static final int settings_debug_server_api_modified = 0x7f10012e;
        public static final int settings_debug_server_api_resetted = 0x7f10012f;
        public static final int settings_debug_server_label_text = 0x7f100130;
        public static final int settings_feedback_email = 0x7f100131;
        public static final int settings_feedback_email_subject = 0x7f100132;
        public static final int settings_help_link = 0x7f100133;
        public static final int settings_iap_annual_btn_text = 0x7f100134;
        public static final int settings_iap_annual_btn_text_price = 0x7f100135;
        public static final int settings_iap_monthly_btn_text = 0x7f100136;
        public static final int settings_iap_monthly_btn_text_price = 0x7f100137;
        public static final int settings_iap_more_info_text = 0x7f100138;
        public static final int settings_iap_title_text = 0x7f100139;
        public static final int settings_info_feedback = 0x7f10013a;
        public static final int settings_info_help = 0x7f10013b;
        public static final int settings_info_privacy = 0x7f10013c;
        public static final int settings_info_termsofuse = 0x7f10013d;
        public static final int settings_info_title = 0x7f10013e;
        public static final int settings_login_login_btn_text = 0x7f10013f;
        public static final int settings_login_more_info_text = 0x7f100140;
        public static final int settings_login_reg_btn_text = 0x7f100141;
        public static final int settings_search_switch_label = 0x7f100142;
        public static final int settings_search_switch_label2 = 0x7f100143;
        public static final int settings_search_title = 0x7f100144;
        public static final int settings_user_info = 0x7f100145;
        public static final int settings_user_logout = 0x7f100146;
        public static final int settings_user_name = 0x7f100147;
        public static final int settings_user_title = 0x7f100148;
        public static final int splash_maintitle = 0x7f100149;
        public static final int splash_subsubtitle = 0x7f10014a;
        public static final int splash_subtitle = 0x7f10014b;
        public static final int username_text = 0x7f10014d;
        public static final int wk_product_code_annual = 0x7f10014f;
        public static final int wk_product_code_monthly = 0x7f100150;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f110008;
        public static final int AppTheme_AppBarOverlay = 0x7f110009;
        public static final int AppTheme_Dark = 0x7f11000a;
        public static final int AppTheme_Light = 0x7f11000b;
        public static final int AppTheme_NoActionBar = 0x7f11000c;
        public static final int AppTheme_PopupOverlay = 0x7f11000d;
        public static final int BlueButtonStyle = 0x7f1100ef;
        public static final int DocToolbarTheme_Dark = 0x7f1100f3;
        public static final int DocToolbarTheme_Light = 0x7f1100f4;
        public static final int DrawerIcon = 0x7f1100f5;
        public static final int EditTextLabelStyle = 0x7f1100f6;
        public static final int EditTextStyle = 0x7f1100f7;
        public static final int GreenButtonStyle = 0x7f1100f9;
        public static final int HomeLeftButtonStyle = 0x7f1100fa;
        public static final int HomeRightButtonStyle = 0x7f1100fb;
        public static final int NewDialog = 0x7f110106;
        public static final int SignupLabelBlueStyle = 0x7f11013b;
        public static final int SignupLabelStyle = 0x7f11013c;
        public static final int dialog_animation_fade = 0x7f1102ee;
        public static final int settings_search_switch = 0x7f1102ef;

        private style() {}
    }
}
