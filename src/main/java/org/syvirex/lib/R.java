package org.syvirex.lib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int accelerate_cubic = 2130771980;
        public static int accelerate_quint = 2130771981;
        public static int decelerate_cubic = 2130771995;
        public static int decelerate_quint = 2130771996;
        public static int fade_in = 2130772001;
        public static int fade_out = 2130772002;
        public static int input_method_enter = 2130772004;
        public static int input_method_exit = 2130772005;

        private anim() {
        }
    }

    public static final class color {
        public static int contents_text = 2131034194;
        public static int encode_view = 2131034247;
        public static int possible_result_points = 2131034914;
        public static int result_minor_text = 2131034924;
        public static int result_points = 2131034925;
        public static int result_text = 2131034926;
        public static int result_view = 2131034927;
        public static int status_text = 2131034938;
        public static int transparent = 2131034947;
        public static int viewfinder_laser = 2131034973;
        public static int viewfinder_mask = 2131034974;

        private color() {
        }
    }

    public static final class dimen {
        public static int half_padding = 2131099832;
        public static int standard_padding = 2131100501;

        private dimen() {
        }
    }

    public static final class id {
        public static int barcode_image_view = 2131230824;
        public static int decode = 2131230970;
        public static int decode_failed = 2131230971;
        public static int decode_succeeded = 2131230972;
        public static int launch_product_query = 2131231091;
        public static int preview_view = 2131231277;
        public static int quit = 2131231281;
        public static int restart_preview = 2131231288;
        public static int result_view = 2131231289;
        public static int return_scan_result = 2131231290;
        public static int status_view = 2131231407;
        public static int viewfinder_view = 2131231492;

        private id() {
        }
    }

    public static final class layout {
        public static int capture = 2131427369;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131886109;
        public static int ask_access_media_one = 2131886111;
        public static int ask_access_media_two = 2131886112;
        public static int ask_camera_one = 2131886113;
        public static int ask_camera_two = 2131886114;
        public static int ask_for_permission_again = 2131886115;
        public static int ask_location_one = 2131886116;
        public static int ask_location_two = 2131886117;
        public static int ask_read_calendar = 2131886118;
        public static int ask_record_audio_one = 2131886119;
        public static int ask_record_audio_two = 2131886120;
        public static int ask_red_phone_state_one = 2131886121;
        public static int ask_red_phone_state_two = 2131886122;
        public static int ask_to_settings = 2131886123;
        public static int continue_to_game = 2131886229;
        public static int talsalin = 2131886337;
        public static int msg_camera_framework_bug = 2131886340;
        public static int msg_camera_title = 2131886341;
        public static int msg_default_status = 2131886342;
        public static int note_access_media = 2131886410;
        public static int note_camera = 2131886411;
        public static int note_location = 2131886412;
        public static int note_read_calendar_one = 2131886413;
        public static int note_read_calendar_two = 2131886414;
        public static int note_record_audio = 2131886415;
        public static int note_red_phone_state = 2131886416;
        public static int permission_denied_title = 2131886423;
        public static int preferences_actions_title = 2131886426;
        public static int preferences_auto_focus_title = 2131886427;
        public static int preferences_auto_open_web_title = 2131886428;
        public static int preferences_bulk_mode_summary = 2131886429;
        public static int preferences_bulk_mode_title = 2131886430;
        public static int preferences_copy_to_clipboard_title = 2131886431;
        public static int preferences_custom_product_search_summary = 2131886432;
        public static int preferences_custom_product_search_title = 2131886433;
        public static int preferences_decode_1D_industrial_title = 2131886434;
        public static int preferences_decode_1D_product_title = 2131886435;
        public static int preferences_decode_Aztec_title = 2131886436;
        public static int preferences_decode_Data_Matrix_title = 2131886437;
        public static int preferences_decode_PDF417_title = 2131886438;
        public static int preferences_decode_QR_title = 2131886439;
        public static int preferences_device_bug_workarounds_title = 2131886440;
        public static int preferences_disable_barcode_scene_mode_title = 2131886441;
        public static int preferences_disable_continuous_focus_summary = 2131886442;
        public static int preferences_disable_continuous_focus_title = 2131886443;
        public static int preferences_disable_exposure_title = 2131886444;
        public static int preferences_disable_metering_title = 2131886445;
        public static int preferences_front_light_auto = 2131886446;
        public static int preferences_front_light_off = 2131886447;
        public static int preferences_front_light_on = 2131886448;
        public static int preferences_front_light_summary = 2131886449;
        public static int preferences_front_light_title = 2131886450;
        public static int preferences_general_title = 2131886451;
        public static int preferences_history_summary = 2131886452;
        public static int preferences_history_title = 2131886453;
        public static int preferences_invert_scan_summary = 2131886454;
        public static int preferences_invert_scan_title = 2131886455;
        public static int preferences_name = 2131886456;
        public static int preferences_orientation_title = 2131886457;
        public static int preferences_play_beep_title = 2131886458;
        public static int preferences_remember_duplicates_summary = 2131886459;
        public static int preferences_remember_duplicates_title = 2131886460;
        public static int preferences_result_title = 2131886461;
        public static int preferences_scanning_title = 2131886462;
        public static int preferences_search_country = 2131886463;
        public static int preferences_supplemental_summary = 2131886464;
        public static int preferences_supplemental_title = 2131886465;
        public static int preferences_vibrate_title = 2131886466;
        public static int request_permission_title = 2131886472;

        private string() {
        }
    }

    public static final class style {
        public static int BottomDialogAnimation = 2131951919;
        public static int BottomDialogStyle = 2131951920;
        public static int CaptureTheme = 2131951922;
        public static int DialogActivityStyle = 2131951926;

        private style() {
        }
    }

    public static final class xml {
        public static int preferences = 2132082694;

        private xml() {
        }
    }
}
