package com.ixvitix.jiuxg;

public final class R {
    private R() {}

    public static final class color {
        public static int dark = 2131034159;
        public static int gold = 2131034206;
        public static int gold_light = 2131034207;
        public static int gold_text = 2131034208;
        public static int ink = 2131034211;
        public static int nav_icon_tint = 2131035037;
        public static int paper = 2131035040;
        public static int paper_card = 2131035041;
        public static int title_gold = 2131035062;
        public static int water = 2131035065;
        public static int water_light = 2131035066;
        private color() {}
    }

    public static final class drawable {
        public static int bg_bottom_nav = 2131165306;
        public static int bg_dashed_divider = 2131165307;
        public static int bg_delete_circle = 2131165308;
        public static int bg_image_slider_container = 2131165309;
        public static int bg_modal = 2131165310;
        public static int bg_modal_btn_cancel = 2131165311;
        public static int bg_modal_btn_danger = 2131165312;
        public static int bg_modal_btn_primary = 2131165313;
        public static int bg_notice_icon = 2131165314;
        public static int bg_qr_placeholder = 2131165315;
        public static int bg_side_notice_card = 2131165316;
        public static int bg_style_classic = 2131165317;
        public static int bg_style_pure = 2131165318;
        public static int bg_style_zencolor = 2131165319;
        public static int bg_top_plate = 2131165320;
        public static int contact_wechat_qr = 2131165329;
        public static int ic_back = 2131165336;
        public static int ic_broom = 2131165337;
        public static int ic_launcher_background = 2131165349;
        public static int ic_launcher_foreground = 2131165350;
        public static int ic_music_mode_after = 2131165359;
        public static int ic_music_mode_during = 2131165360;
        public static int ic_nav_hand = 2131165361;
        public static int ic_nav_meditation = 2131165362;
        public static int ic_nav_settings = 2131165363;
        public static int ic_notice_bell = 2131165364;
        public static int ic_player_pause = 2131165365;
        public static int ic_player_play = 2131165366;
        public static int ic_trash = 2131165368;
        public static int thoug_1_01 = 2131165443;
        public static int thoug_1_02 = 2131165444;
        public static int thoug_1_03 = 2131165445;
        public static int thoug_1_04 = 2131165446;
        public static int thoug_2_01 = 2131165447;
        public static int thoug_2_02 = 2131165448;
        public static int thoug_3_01 = 2131165449;
        public static int thoug_3_02 = 2131165450;
        public static int thoug_3_03 = 2131165451;
        public static int thoug_3_04 = 2131165452;
        public static int thoug_3_05 = 2131165453;
        public static int thoug_4_01 = 2131165454;
        public static int thoug_4_02 = 2131165455;
        public static int thoug_4_04 = 2131165456;
        public static int thoug_4_05 = 2131165457;
        public static int thoug_5_01 = 2131165458;
        public static int thoug_5_02 = 2131165459;
        public static int thoug_5_03 = 2131165460;
        public static int thoug_5_04 = 2131165461;
        public static int thoug_5_05 = 2131165462;
        public static int thoug_6_01 = 2131165463;
        public static int thoug_6_02 = 2131165464;
        public static int thoug_6_04 = 2131165465;
        public static int thoug_6_05 = 2131165466;
        public static int thoug_6_3 = 2131165467;
        public static int thoug_7_01 = 2131165468;
        public static int thoug_7_02 = 2131165469;
        public static int thoug_7_03 = 2131165470;
        public static int thoug_7_04 = 2131165471;
        public static int thoug_8_01 = 2131165472;
        public static int thoug_8_02 = 2131165473;
        public static int thoug_8_03 = 2131165474;
        public static int thoug_8_04 = 2131165475;
        public static int thoug_9_01 = 2131165476;
        public static int thoug_9_02 = 2131165477;
        private drawable() {}
    }

    public static final class id {
        public static int action_thoughtsFragment_to_practiceRecordsFragment = 2131230789;
        public static int action_thoughtsFragment_to_thoughtDetailFragment = 2131230790;
        public static int back_button = 2131230816;
        public static int bottom_nav = 2131230825;
        public static int btn_cancel = 2131230830;
        public static int btn_confirm = 2131230831;
        public static int btn_default = 2131230832;
        public static int btn_delete = 2131230833;
        public static int btn_next = 2131230834;
        public static int btn_play = 2131230835;
        public static int btn_skip = 2131230836;
        public static int btns = 2131230837;
        public static int card = 2131230842;
        public static int close = 2131230860;
        public static int concept_text = 2131230865;
        public static int contact_author_card = 2131230868;
        public static int date = 2131230882;
        public static int date_stamp = 2131230884;
        public static int default_thought_spinner = 2131230889;
        public static int delete_button = 2131230890;
        public static int desc = 2131230893;
        public static int detail_card = 2131230899;
        public static int detail_divider = 2131230900;
        public static int detail_info = 2131230901;
        public static int detail_title = 2131230902;
        public static int detail_verse = 2131230903;
        public static int dialog_text = 2131230905;
        public static int divider = 2131230913;
        public static int duration_slider = 2131230923;
        public static int duration_value = 2131230924;
        public static int empty = 2131230934;
        public static int font_slider = 2131230957;
        public static int font_value = 2131230958;
        public static int header = 2131230971;
        public static int header_divider = 2131230972;
        public static int highlight_view = 2131230977;
        public static int image = 2131230988;
        public static int image_recycler = 2131230989;
        public static int modal_root = 2131231042;
        public static int music_add_button = 2131231073;
        public static int music_enable_label = 2131231074;
        public static int music_enable_switch = 2131231075;
        public static int music_mode_after_button = 2131231076;
        public static int music_mode_during_button = 2131231077;
        public static int music_player_card = 2131231078;
        public static int music_player_play = 2131231079;
        public static int music_player_seek = 2131231080;
        public static int music_player_time = 2131231081;
        public static int music_player_title = 2131231082;
        public static int music_recycler = 2131231083;
        public static int music_section_arrow = 2131231084;
        public static int music_section_body = 2131231085;
        public static int music_section_header = 2131231086;
        public static int name = 2131231087;
        public static int nav_graph = 2131231089;
        public static int nav_host_fragment = 2131231090;
        public static int overlay_root = 2131231135;
        public static int page_title = 2131231138;
        public static int practiceFragment = 2131231153;
        public static int practiceRecordsFragment = 2131231154;
        public static int practice_button = 2131231155;
        public static int qq1 = 2131231159;
        public static int qq2 = 2131231160;
        public static int qr = 2131231161;
        public static int record_button = 2131231164;
        public static int recycler = 2131231166;
        public static int reset_button = 2131231168;
        public static int root = 2131231175;
        public static int save_button = 2131231179;
        public static int settingsFragment = 2131231203;
        public static int slider_auto_switch = 2131231214;
        public static int slider_container = 2131231215;
        public static int style_classic = 2131231244;
        public static int style_pure = 2131231245;
        public static int style_zencolor = 2131231246;
        public static int sub = 2131231247;
        public static int thought = 2131231283;
        public static int thoughtDetailFragment = 2131231284;
        public static int thought_info = 2131231285;
        public static int thought_title = 2131231286;
        public static int thought_verse = 2131231287;
        public static int thoughtsFragment = 2131231288;
        public static int time = 2131231289;
        public static int timer_card = 2131231290;
        public static int timer_text = 2131231291;
        public static int tip_container = 2131231292;
        public static int tip_description = 2131231293;
        public static int tip_title = 2131231294;
        public static int title = 2131231295;
        public static int title_text = 2131231298;
        public static int top_plate_text = 2131231303;
        public static int water_ball = 2131231332;
        public static int water_ball_container = 2131231333;
        public static int web = 2131231334;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_terms = 2131427357;
        public static int dialog_confirm = 2131427374;
        public static int dialog_contact_author = 2131427375;
        public static int dialog_end_music = 2131427376;
        public static int dialog_image_viewer = 2131427377;
        public static int dialog_tutorial_overlay = 2131427378;
        public static int fragment_practice = 2131427379;
        public static int fragment_records = 2131427380;
        public static int fragment_settings = 2131427381;
        public static int fragment_thought_detail = 2131427382;
        public static int fragment_thoughts = 2131427383;
        public static int item_music_track = 2131427386;
        public static int item_record = 2131427387;
        public static int item_thought_card = 2131427388;
        public static int item_thought_image = 2131427389;
        public static int view_side_notice = 2131427453;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;
        private navigation() {}
    }

    public static final class string {
        public static int app_name = 2131820572;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131886091;
        public static int Base_AppTheme = 2131886097;
        public static int TermsTheme = 2131886523;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        private xml() {}
    }
}
