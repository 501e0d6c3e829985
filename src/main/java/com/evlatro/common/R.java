package com.evlatro.common;

public final class R {
	private R() {
	}

	public static final class anim {

		public static int activity_exit_anim = 2130771982;

		public static int popupwindow_enter_anim = 2130772025;

		public static int popupwindow_exit_anim = 2130772026;

		private anim() {
		}
	}

	public static final class attr {

		public static int annular_background_color = 2130903098;

		public static int annular_circle_starting_degree = 2130903099;

		public static int annular_finished_color = 2130903100;

		public static int annular_finished_gradient_enabled = 2130903101;

		public static int annular_finished_gradient_end_color = 2130903102;

		public static int annular_finished_gradient_start_color = 2130903103;

		public static int annular_finished_stroke_width = 2130903104;

		public static int annular_inner_bottom_text = 2130903105;

		public static int annular_inner_bottom_text_color = 2130903106;

		public static int annular_inner_bottom_text_size = 2130903107;

		public static int annular_inner_drawable = 2130903108;

		public static int annular_max = 2130903109;

		public static int annular_prefix_text = 2130903110;

		public static int annular_progress = 2130903111;

		public static int annular_progress_corner = 2130903112;

		public static int annular_show_text = 2130903113;

		public static int annular_suffix_text = 2130903114;

		public static int annular_text = 2130903115;

		public static int annular_text_color = 2130903116;

		public static int annular_text_size = 2130903117;

		public static int annular_unfinished_color = 2130903118;

		public static int annular_unfinished_stroke_width = 2130903119;

		public static int editor_at_text_color = 2130903516;

		public static int editor_headline_text_size = 2130903517;

		public static int editor_image_radius = 2130903518;

		public static int editor_show_gif_mark = 2130903519;

		public static int editor_show_long_image_mark = 2130903520;

		public static int editor_show_video_mark = 2130903521;

		public static int editor_video_mark_resource_id = 2130903522;

		public static int hint = 2130903667;

		public static int maxLength = 2130903925;

		public static int maxLines = 2130903926;

		public static int overLimitTips = 2130904015;

		public static int pattern = 2130904037;

		public static int showCountAlarmRatio = 2130904142;

		public static int showCountType = 2130904143;

		public static int strokeColor = 2130904246;

		public static int strokeWidth = 2130904247;

		public static int textColor = 2130904344;

		public static int textHintColor = 2130904349;

		public static int textSize = 2130904363;

		public static int yc_bottomShow = 2130904509;

		public static int yc_cornerRadius = 2130904510;

		public static int yc_dx = 2130904511;

		public static int yc_dy = 2130904512;

		public static int yc_leftShow = 2130904513;

		public static int yc_rightShow = 2130904514;

		public static int yc_shadowColor = 2130904515;

		public static int yc_shadowLimit = 2130904516;

		public static int yc_topShow = 2130904517;

		private attr() {
		}
	}

	public static final class color {

		public static int bg_def_color = 2131034145;

		public static int bg_pad_secondary_color = 2131034146;

		public static int black = 2131034147;

		public static int def_card_shadow_color = 2131034195;

		public static int def_des_color = 2131034196;

		public static int def_hint_color = 2131034197;

		public static int def_main_color = 2131034198;

		public static int def_red_point_color = 2131034199;

		public static int def_title_color = 2131034200;

		public static int default_shadow_color = 2131034201;

		public static int dialog_background = 2131034240;

		public static int dialog_background_color = 2131034241;

		public static int dialog_bg_def_color = 2131034242;

		public static int gray_bt = 2131034252;

		public static int green_bt = 2131034253;

		public static int ic_def_color = 2131034256;

		public static int primary_dark = 2131034915;

		public static int rich_editor_image_type_bg_color = 2131034928;

		public static int rich_editor_image_type_text_color = 2131034929;

		public static int rich_editor_quote_bg_color = 2131034930;

		public static int rich_editor_quote_stripe_color = 2131034931;

		public static int transparent = 2131034947;

		public static int white = 2131034975;

		private color() {
		}
	}

	public static final class dimen {

		public static int btn_def_height = 2131099732;

		public static int btn_def_radius = 2131099733;

		public static int btn_def_stroke_width = 2131099734;

		public static int common_bg_radius = 2131099755;

		public static int common_divider_def = 2131099756;

		public static int common_ic_radius = 2131099757;

		public static int common_margin_hor = 2131099758;

		public static int common_margin_hor_pad = 2131099759;

		public static int common_tab_height = 2131099760;

		public static int def_red_badge_size = 2131099771;

		public static int dialog_common_btn_text_size = 2131099820;

		public static int dialog_common_btn_width = 2131099821;

		public static int dialog_common_margin = 2131099822;

		public static int dialog_common_width = 2131099823;

		public static int rich_editor_default_image_width = 2131100481;

		public static int rich_editor_headline_text_size = 2131100482;

		public static int rich_editor_image_span_padding_bottom = 2131100483;

		public static int rich_editor_image_span_padding_left = 2131100484;

		public static int rich_editor_image_span_padding_right = 2131100485;

		public static int rich_editor_image_span_padding_top = 2131100486;

		public static int rich_editor_image_type_text_size = 2131100487;

		public static int rich_editor_quote_gap_width = 2131100488;

		public static int rich_editor_quote_stripe_height = 2131100489;

		public static int rich_editor_quote_stripe_width = 2131100490;

		public static int rich_editor_quote_text_size = 2131100491;

		public static int sw_dp_1 = 2131100506;

		public static int sw_dp_10 = 2131100507;

		public static int sw_dp_100 = 2131100508;

		public static int sw_dp_101 = 2131100509;

		public static int sw_dp_109 = 2131100510;

		public static int sw_dp_11 = 2131100511;

		public static int sw_dp_12 = 2131100512;

		public static int sw_dp_13 = 2131100513;

		public static int sw_dp_132 = 2131100514;

		public static int sw_dp_138_6 = 2131100515;

		public static int sw_dp_14 = 2131100516;

		public static int sw_dp_145_2 = 2131100517;

		public static int sw_dp_15 = 2131100518;

		public static int sw_dp_16 = 2131100519;

		public static int sw_dp_164 = 2131100520;

		public static int sw_dp_18 = 2131100521;

		public static int sw_dp_2 = 2131100522;

		public static int sw_dp_20 = 2131100523;

		public static int sw_dp_220 = 2131100524;

		public static int sw_dp_235 = 2131100525;

		public static int sw_dp_24 = 2131100526;

		public static int sw_dp_3 = 2131100527;

		public static int sw_dp_32 = 2131100528;

		public static int sw_dp_36 = 2131100529;

		public static int sw_dp_38 = 2131100530;

		public static int sw_dp_4 = 2131100531;

		public static int sw_dp_42 = 2131100532;

		public static int sw_dp_44 = 2131100533;

		public static int sw_dp_46 = 2131100534;

		public static int sw_dp_5 = 2131100535;

		public static int sw_dp_50 = 2131100536;

		public static int sw_dp_52 = 2131100537;

		public static int sw_dp_6 = 2131100538;

		public static int sw_dp_64 = 2131100539;

		public static int sw_dp_7 = 2131100540;

		public static int sw_dp_8 = 2131100541;

		public static int sw_dp_80 = 2131100542;

		public static int sw_dp_88 = 2131100543;

		public static int sw_dp_90 = 2131100544;

		public static int sw_dp_96_8 = 2131100545;

		public static int sw_sp_10 = 2131100546;

		public static int sw_sp_11 = 2131100547;

		public static int sw_sp_12 = 2131100548;

		public static int sw_sp_13 = 2131100549;

		public static int sw_sp_14 = 2131100550;

		public static int sw_sp_15 = 2131100551;

		public static int sw_sp_16 = 2131100552;

		private dimen() {
		}
	}

	public static final class drawable {

		public static int bg_corner_2000c2ff_5 = 2131165306;

		public static int bg_corner_7f000000_3 = 2131165307;

		public static int bg_corner_b4d9d9d9_5 = 2131165308;

		public static int bg_corner_d6d6d6_8 = 2131165309;

		public static int bg_corner_d9d9d9 = 2131165310;

		public static int bg_corner_def_5 = 2131165311;

		public static int bg_corner_ed9836_8 = 2131165312;

		public static int bg_corner_white_12 = 2131165313;

		public static int bg_corner_white_top = 2131165314;

		public static int bg_gif_mark = 2131165315;

		public static int bg_list_item_divider_h = 2131165316;

		public static int bg_loading_circle = 2131165317;

		public static int bg_toast_corner = 2131165325;

		public static int bg_toast_corner_text = 2131165326;

		public static int btn_stroke_corner_def_color = 2131165343;

		public static int btn_stroke_corner_main = 2131165344;

		public static int btn_stroke_corner_orange = 2131165345;

		public static int ic_back = 2131165401;

		public static int ic_back_right = 2131165402;

		public static int ic_back_right_gray = 2131165403;

		public static int ic_camera = 2131165411;

		public static int ic_close_black = 2131165415;

		public static int ic_def_avatar = 2131165418;

		public static int ic_def_avatar_gray = 2131165419;

		public static int ic_loading_circle = 2131165423;

		public static int ic_loading_circle_bg = 2131165424;

		public static int ic_loading_green = 2131165425;

		public static int ic_loading_orange = 2131165426;

		public static int ic_loading_square = 2131165427;

		public static int ic_page_logo = 2131165435;

		public static int ic_rich_editor_gif = 2131165437;

		public static int ic_rich_editor_video = 2131165438;

		public static int ic_tab_754df6 = 2131165444;

		public static int ic_toast_ok = 2131165445;

		public static int ic_warn = 2131165446;

		private drawable() {
		}
	}

	public static final class id {

		public static int alarm = 2131230804;

		public static int base_common_bg = 2131230826;

		public static int base_common_bg_header = 2131230827;

		public static int base_common_btn = 2131230828;

		public static int base_common_collapsing_toolbar = 2131230829;

		public static int base_common_content = 2131230830;

		public static int base_common_content_coordinator = 2131230831;

		public static int base_common_empty = 2131230832;

		public static int base_common_empty_tv = 2131230833;

		public static int base_common_error = 2131230834;

		public static int base_common_float = 2131230835;

		public static int base_common_iv = 2131230836;

		public static int base_common_loading = 2131230837;

		public static int base_common_parent = 2131230838;

		public static int base_common_refresh = 2131230839;

		public static int base_common_tab_anim = 2131230840;

		public static int base_common_tab_appbar = 2131230841;

		public static int base_common_tab_header = 2131230842;

		public static int base_common_tab_image = 2131230843;

		public static int base_common_tab_left = 2131230844;

		public static int base_common_tab_right = 2131230845;

		public static int base_common_tab_right_float = 2131230846;

		public static int base_common_tab_scroll_tabs = 2131230847;

		public static int base_common_tab_title = 2131230848;

		public static int base_common_tab_toolbar = 2131230849;

		public static int base_common_tab_toolbar_view = 2131230850;

		public static int base_common_tab_viewpager = 2131230851;

		public static int base_common_tab_views = 2131230852;

		public static int base_common_tv = 2131230853;

		public static int base_fragment_content = 2131230854;

		public static int base_fragment_title = 2131230855;

		public static int base_refresh_float_bottom = 2131230856;

		public static int base_refresh_float_top = 2131230857;

		public static int base_refresh_header = 2131230858;

		public static int base_refresh_pull_des = 2131230859;

		public static int base_refresh_pull_lottie = 2131230860;

		public static int base_refresh_recycler = 2131230861;

		public static int base_refresh_swipe = 2131230862;

		public static int bottom = 2131230869;

		public static int bottomLine = 2131230870;

		public static int btnBarrier = 2131230881;

		public static int cancelBtn = 2131230887;

		public static int circleLoadingView = 2131230909;

		public static int close = 2131230916;

		public static int closeBtn = 2131230917;

		public static int confirmBtn = 2131230932;

		public static int container = 2131230938;

		public static int content = 2131230940;

		public static int contentBg = 2131230941;

		public static int description = 2131230977;

		public static int dialog_close = 2131230984;

		public static int dialog_recycler = 2131230985;

		public static int dialog_sub_title = 2131230986;

		public static int dialog_title = 2131230987;

		public static int divider = 2131230996;

		public static int goBack = 2131231045;

		public static int icon = 2131231061;

		public static int image = 2131231067;

		public static int ivVideoIcon = 2131231086;

		public static int load_more_load_complete_view = 2131231111;

		public static int load_more_load_end_view = 2131231112;

		public static int load_more_load_fail_view = 2131231113;

		public static int load_more_loading_view = 2131231114;

		public static int loading = 2131231115;

		public static int loading_animation = 2131231116;

		public static int network_tip_view_name = 2131231217;

		public static int no = 2131231226;

		public static int normal = 2131231230;

		public static int pad_blank_view = 2131231259;

		public static int pad_content_view = 2131231260;

		public static int rightBtn = 2131231296;

		public static int rightImgBtn = 2131231299;

		public static int squareLoadingView = 2131231390;

		public static int statusBar = 2131231405;

		public static int text = 2131231427;

		public static int title = 2131231450;

		public static int tvGifOrLongImageMark = 2131231471;

		public static int tv_load_more_end = 2131231472;

		public static int tv_prompt = 2131231473;

		private id() {
		}
	}

	public static final class layout {

		public static int base_activity = 2131427356;

		public static int base_empty_view = 2131427357;

		public static int base_error_view = 2131427358;

		public static int base_fragment_lay = 2131427359;

		public static int base_image_tab_view = 2131427360;

		public static int base_lay = 2131427361;

		public static int base_refresh_lay = 2131427362;

		public static int base_tab_lay = 2131427363;

		public static int base_tab_view = 2131427364;

		public static int dialog_circle_loading_lay = 2131427392;

		public static int dialog_common_bottom_lay = 2131427393;

		public static int dialog_common_icon_lay = 2131427394;

		public static int dialog_common_lay = 2131427395;

		public static int dialog_square_loading_lay = 2131427396;

		public static int load_more_lottie_view = 2131427399;

		public static int load_pull_refresh_view = 2131427400;

		public static int loading_circle_view = 2131427401;

		public static int loading_square_view = 2131427402;

		public static int network_tip_view = 2131427462;

		public static int page_title_view = 2131427478;

		public static int toast_icon = 2131427490;

		public static int toast_text = 2131427491;

		public static int view_icon_text_view = 2131427499;

		public static int view_rich_editor_image = 2131427500;

		private layout() {
		}
	}

	public static final class string {

		public static int agree = 2131886107;

		public static int base_common_load_empty = 2131886124;

		public static int base_common_load_error = 2131886125;

		public static int base_common_loading = 2131886126;

		public static int base_common_no_network = 2131886127;

		public static int base_common_page_missing = 2131886128;

		public static int base_common_refresh = 2131886129;

		public static int base_common_refresh_des = 2131886130;

		public static int cancel = 2131886148;

		public static int cancel_hide = 2131886149;

		public static int commit = 2131886207;

		public static int complete = 2131886226;

		public static int confirm = 2131886227;

		public static int confirm_revoke = 2131886228;

		public static int copy = 2131886230;

		public static int current = 2131886233;

		public static int determine = 2131886239;

		public static int disagree = 2131886240;

		public static int edit = 2131886241;

		public static int got_it = 2131886252;

		public static int goto_look = 2131886253;

		public static int hide = 2131886254;

		public static int hour = 2131886256;

		public static int http_certificate_error = 2131886257;

		public static int http_connect_error = 2131886258;

		public static int http_connect_timeout = 2131886259;

		public static int http_error = 2131886260;

		public static int http_network_error = 2131886261;

		public static int http_parse_error = 2131886262;

		public static int http_request_cancel = 2131886263;

		public static int join = 2131886270;

		public static int keep_on = 2131886271;

		public static int load_more_click = 2131886290;

		public static int load_more_end = 2131886291;

		public static int load_more_failed = 2131886292;

		public static int loading_now = 2131886293;

		public static int minute = 2131886338;

		public static int more = 2131886339;

		public static int network_tip_name = 2131886407;

		public static int next = 2131886408;

		public static int no_open = 2131886409;

		public static int paste = 2131886418;

		public static int permission_dialog_confirm = 2131886424;

		public static int permission_dialog_open = 2131886425;

		public static int quit = 2131886469;

		public static int reload = 2131886470;

		public static int rename = 2131886471;

		public static int retry = 2131886473;

		public static int revoke = 2131886474;

		public static int save = 2131886480;

		public static int second = 2131886485;

		public static int skip = 2131886489;

		public static int think_again = 2131886491;

		public static int time_day_ago = 2131886492;

		public static int time_hours_ago = 2131886493;

		public static int time_just_now = 2131886494;

		public static int time_minutes_ago = 2131886495;

		public static int time_yesterday = 2131886496;

		public static int tip = 2131886497;

		public static int toast_app_background_running = 2131886499;

		public static int toast_root = 2131886500;

		public static int use = 2131886509;

		public static int video_loading_cache = 2131886511;

		public static int video_retry_play = 2131886512;

		public static int video_speed_normal = 2131886513;

		public static int video_speed_rate = 2131886514;

		private string() {
		}
	}

	public static final class style {

		public static int ActivityAnimation = 2131951616;

		public static int Animation = 2131951619;

		public static int AppCommonTheme = 2131951629;

		public static int AppFullScreenTheme = 2131951630;

		public static int AppTheme = 2131951631;

		public static int AppThemeCompat = 2131951632;

		public static int BaseMainTheme = 2131951916;

		public static int BaseSplashTheme = 2131951917;

		public static int BaseTheme = 2131951918;

		public static int BottomDialogTheme = 2131951921;

		public static int DialogTheme = 2131951927;

		public static int HomeTheme = 2131951928;

		public static int TransparentDialogTheme = 2131952405;

		private style() {
		}
	}

	public static final class styleable {

		public static int[] AnnularProgress = new int[] { 2130903098, 2130903099, 2130903100, 2130903101,
				2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903108, 2130903109,
				2130903110, 2130903111, 2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117,
				2130903118, 2130903119 };

		public static int AnnularProgress_annular_background_color = 0;

		public static int AnnularProgress_annular_circle_starting_degree = 1;

		public static int AnnularProgress_annular_finished_color = 2;

		public static int AnnularProgress_annular_finished_gradient_enabled = 3;

		public static int AnnularProgress_annular_finished_gradient_end_color = 4;

		public static int AnnularProgress_annular_finished_gradient_start_color = 5;

		public static int AnnularProgress_annular_finished_stroke_width = 6;

		public static int AnnularProgress_annular_inner_bottom_text = 7;

		public static int AnnularProgress_annular_inner_bottom_text_color = 8;

		public static int AnnularProgress_annular_inner_bottom_text_size = 9;

		public static int AnnularProgress_annular_inner_drawable = 10;

		public static int AnnularProgress_annular_max = 11;

		public static int AnnularProgress_annular_prefix_text = 12;

		public static int AnnularProgress_annular_progress = 13;

		public static int AnnularProgress_annular_progress_corner = 14;

		public static int AnnularProgress_annular_show_text = 15;

		public static int AnnularProgress_annular_suffix_text = 16;

		public static int AnnularProgress_annular_text = 17;

		public static int AnnularProgress_annular_text_color = 18;

		public static int AnnularProgress_annular_text_size = 19;

		public static int AnnularProgress_annular_unfinished_color = 20;

		public static int AnnularProgress_annular_unfinished_stroke_width = 21;

		public static int[] LimitEditText = new int[] { 2130903667, 2130903925, 2130903926, 2130904015,
				2130904142, 2130904143, 2130904344, 2130904349, 2130904363 };

		public static int LimitEditText_hint = 0;

		public static int LimitEditText_maxLength = 1;

		public static int LimitEditText_maxLines = 2;

		public static int LimitEditText_overLimitTips = 3;

		public static int LimitEditText_showCountAlarmRatio = 4;

		public static int LimitEditText_showCountType = 5;

		public static int LimitEditText_textColor = 6;

		public static int LimitEditText_textHintColor = 7;

		public static int LimitEditText_textSize = 8;

		public static int[] RichEditText = new int[] { 2130903516, 2130903517, 2130903518, 2130903519, 2130903520,
				2130903521, 2130903522 };

		public static int RichEditText_editor_at_text_color = 0;

		public static int RichEditText_editor_headline_text_size = 1;

		public static int RichEditText_editor_image_radius = 2;

		public static int RichEditText_editor_show_gif_mark = 3;

		public static int RichEditText_editor_show_long_image_mark = 4;

		public static int RichEditText_editor_show_video_mark = 5;

		public static int RichEditText_editor_video_mark_resource_id = 6;

		public static int[] ShadowLayout = new int[] { 2130904509, 2130904510, 2130904511, 2130904512, 2130904513,
				2130904514, 2130904515, 2130904516, 2130904517 };

		public static int ShadowLayout_yc_bottomShow = 0;

		public static int ShadowLayout_yc_cornerRadius = 1;

		public static int ShadowLayout_yc_dx = 2;

		public static int ShadowLayout_yc_dy = 3;

		public static int ShadowLayout_yc_leftShow = 4;

		public static int ShadowLayout_yc_rightShow = 5;

		public static int ShadowLayout_yc_shadowColor = 6;

		public static int ShadowLayout_yc_shadowLimit = 7;

		public static int ShadowLayout_yc_topShow = 8;

		public static int[] StrokeTextView = new int[] { 2130904246, 2130904247 };

		public static int StrokeTextView_strokeColor = 0;

		public static int StrokeTextView_strokeWidth = 1;

		private styleable() {
		}
	}

	public static final class xml {

		public static int file_paths = 2132082691;

		public static int network_security_config = 2132082693;

		private xml() {
		}
	}
}
