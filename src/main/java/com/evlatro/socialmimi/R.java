package com.evlatro.socialmimi;

public final class R {
  private R() {}

  public static final class dimen {
    public static int create_role_sex_icon_size = 0x7f060078;
    private dimen() {}
  }
  public static final class drawable {
    public static int bg_corner_1e3052_45 = 0x7f070079;
    public static int bg_login = 0x7f070086;
    public static int bg_random_nick_name = 0x7f070087;
    public static int bg_role = 0x7f070088;
    public static int bg_shop_item = 0x7f070089;
    public static int bg_splash = 0x7f07008a;
    public static int bg_tip_content = 0x7f07008b;
    public static int bg_tip_dialog = 0x7f07008c;
    public static int btn_blue_off = 0x7f070091;
    public static int btn_blue_on = 0x7f070092;
    public static int btn_blue_selector = 0x7f070093;
    public static int btn_green_off = 0x7f070098;
    public static int btn_green_on = 0x7f070099;
    public static int btn_green_selector = 0x7f07009a;
    public static int cb_agreement_off = 0x7f0700a2;
    public static int cb_agreement_on = 0x7f0700a3;
    public static int cb_agreement_selector = 0x7f0700a4;
    public static int ic_back = 0x7f0700d9;
    public static int ic_back_white = 0x7f0700dc;
    public static int ic_close = 0x7f0700e6;
    public static int ic_coin_diamond = 0x7f0700e8;
    public static int ic_coin_diamond_star = 0x7f0700e9;
    public static int ic_facebook = 0x7f0700ec;
    public static int ic_google = 0x7f0700ed;
    public static int ic_random = 0x7f0700fc;
    public static int ic_role_light = 0x7f0700ff;
    public static int ic_role_shadow = 0x7f070100;
    public static int ic_shop_item = 0x7f070102;
    public static int ic_shop_item_line = 0x7f070103;
    private drawable() {}
  }
  public static final class id {
    public static int cancel_btn = 0x7f0800a9;
    public static int cancel_btn_group = 0x7f0800aa;
    public static int close = 0x7f0800c4;
    public static int confirm_btn = 0x7f0800d5;
    public static int confirm_btn_group = 0x7f0800d6;
    public static int container_view = 0x7f0800db;
    public static int content_view = 0x7f0800df;
    public static int debug_btn = 0x7f0800f0;
    public static int debug_close_btn = 0x7f0800f1;
    public static int debug_info = 0x7f0800f2;
    public static int debug_logout_btn = 0x7f0800f3;
    public static int debug_map_btn = 0x7f0800f4;
    public static int debug_map_des = 0x7f0800f5;
    public static int debug_shop_btn = 0x7f0800f6;
    public static int debug_title = 0x7f0800f7;
    public static int description = 0x7f080101;
    public static int login_agreement_check = 0x7f080190;
    public static int login_agreement_des = 0x7f080191;
    public static int login_facebook = 0x7f080192;
    public static int login_facebook_group = 0x7f080193;
    public static int login_google = 0x7f080194;
    public static int login_google_group = 0x7f080195;
    public static int login_guest = 0x7f080196;
    public static int login_guest_group = 0x7f080197;
    public static int login_guide_end = 0x7f080198;
    public static int login_guide_start = 0x7f080199;
    public static int login_guide_top = 0x7f08019a;
    public static int main_navigation = 0x7f08019e;
    public static int nav_lite = 0x7f0801e5;
    public static int nav_login = 0x7f0801e6;
    public static int nav_role = 0x7f0801e7;
    public static int nav_shop = 0x7f0801e8;
    public static int nav_web = 0x7f0801e9;
    public static int nickNameBg = 0x7f0801f6;
    public static int nickNameGuide = 0x7f0801f7;
    public static int nickNameRandom = 0x7f0801f8;
    public static int nickNameTv = 0x7f0801f9;
    public static int role_back = 0x7f080249;
    public static int role_enter = 0x7f08024a;
    public static int role_enter_group = 0x7f08024b;
    public static int role_indicator = 0x7f08024c;
    public static int role_item_image = 0x7f08024d;
    public static int role_middle_guide = 0x7f08024e;
    public static int role_name = 0x7f08024f;
    public static int role_name_title = 0x7f080250;
    public static int role_tip = 0x7f080251;
    public static int role_title = 0x7f080252;
    public static int role_viewpager = 0x7f080253;
    public static int role_viewpager_light = 0x7f080254;
    public static int role_viewpager_shadow = 0x7f080255;
    public static int shop_back = 0x7f080275;
    public static int shop_coin_bg = 0x7f080276;
    public static int shop_coin_diamond = 0x7f080277;
    public static int shop_coin_diamond_star = 0x7f080278;
    public static int shop_coin_value = 0x7f080279;
    public static int shop_item_bg = 0x7f08027a;
    public static int shop_item_content_view = 0x7f08027b;
    public static int shop_item_guide_bottom = 0x7f08027c;
    public static int shop_item_guide_top = 0x7f08027d;
    public static int shop_item_icon = 0x7f08027e;
    public static int shop_item_name = 0x7f08027f;
    public static int shop_item_price = 0x7f080280;
    public static int shop_recycler = 0x7f080281;
    public static int splash_img = 0x7f080296;
    public static int tip_des_bottom = 0x7f0802d8;
    public static int tip_des_top = 0x7f0802d9;
    public static int title = 0x7f0802da;
    public static int titleView = 0x7f0802dc;
    public static int webView = 0x7f080308;
    private id() {}
  }
  public static final class layout {
    public static int debug_window = 0x7f0b0030;
    public static int login_lay = 0x7f0b004b;
    public static int main_lay = 0x7f0b0051;
    public static int random_nick_name_view = 0x7f0b0097;
    public static int role_item_view = 0x7f0b0098;
    public static int role_lay = 0x7f0b0099;
    public static int shop_item_view = 0x7f0b009d;
    public static int shop_lay = 0x7f0b009e;
    public static int tip_lay = 0x7f0b00a1;
    public static int web_lay = 0x7f0b00ad;
    private layout() {}
  }
  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    private mipmap() {}
  }
  public static final class navigation {
    public static int main_navigation = 0x7f0f0000;
    private navigation() {}
  }
  public static final class string {
    public static int app_name = 0x7f12001d;
    public static int code_1022 = 0x7f12004a;
    public static int code_1032 = 0x7f12004b;
    public static int code_1033 = 0x7f12004c;
    public static int code_1039 = 0x7f12004d;
    public static int code_1040 = 0x7f12004e;
    public static int code_1042 = 0x7f12004f;
    public static int code_1045 = 0x7f120050;
    public static int code_1049 = 0x7f120051;
    public static int code_1050 = 0x7f120052;
    public static int code_1053_phone = 0x7f120053;
    public static int code_28001 = 0x7f120054;
    public static int code_4017 = 0x7f120055;
    public static int code_4048 = 0x7f120056;
    public static int code_4056 = 0x7f120057;
    public static int code_4075 = 0x7f120058;
    public static int code_4104 = 0x7f120059;
    public static int code_4105 = 0x7f12005a;
    public static int code_4116 = 0x7f12005b;
    public static int code_4136 = 0x7f12005c;
    public static int code_4137 = 0x7f12005d;
    public static int code_4138 = 0x7f12005e;
    public static int code_4179 = 0x7f12005f;
    public static int code_account_password_error = 0x7f120060;
    public static int code_google = 0x7f120061;
    public static int code_no_friend = 0x7f120062;
    public static int code_no_register = 0x7f120063;
    public static int code_payment_error = 0x7f120064;
    public static int code_payment_success = 0x7f120065;
    public static int code_token_expire = 0x7f120066;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120067;
    public static int copy_failed = 0x7f120097;
    public static int copy_success = 0x7f120098;
    public static int default_web_client_id = 0x7f12009c;
    public static int gcm_defaultSenderId = 0x7f1200a7;
    public static int google_api_key = 0x7f1200a8;
    public static int google_app_id = 0x7f1200a9;
    public static int google_crash_reporting_api_key = 0x7f1200aa;
    public static int google_storage_bucket = 0x7f1200ab;
    public static int illegal_name = 0x7f1200b9;
    public static int illegal_name_count = 0x7f1200ba;
    public static int illegal_name_empty = 0x7f1200bb;
    public static int illegal_name_sensitive = 0x7f1200bc;
    public static int login_agreement = 0x7f1200d6;
    public static int login_facebook_des = 0x7f1200d7;
    public static int login_google_des = 0x7f1200d8;
    public static int login_guest_des = 0x7f1200d9;
    public static int privacy_policy = 0x7f120183;
    public static int project_id = 0x7f120184;
    public static int role_nickname_des = 0x7f12018b;
    public static int role_random_nick_hit = 0x7f12018c;
    public static int role_start = 0x7f12018d;
    public static int role_tip_default = 0x7f12018e;
    public static int role_title_des = 0x7f12018f;
    public static int shop_amount_unit = 0x7f120196;
    public static int tip_dialog_title = 0x7f1201a2;
    public static int user_agreement = 0x7f1201ae;
    private string() {}
  }
  public static final class style {
    public static int Theme_AndroidMimiApk = 0x7f130235;
    public static int Theme_AndroidMimiApk_Fullscreen = 0x7f130236;
    public static int button_common_style = 0x7f130496;
    public static int text_stroke_style = 0x7f13049f;
    private style() {}
  }
  public static final class xml {
    public static int backup_rules = 0x7f150000;
    public static int data_extraction_rules = 0x7f150002;
    private xml() {}
  }
}
