package com.norvarel.framework.video.editor;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

/**
 * Holds resource IDs as compile-time constants. Every field is a static final int set from a
 * literal, so each one can be used where Java needs a constant expression, such as an annotation
 * argument or a switch case label. The compiler copies these values into every class that reads
 * them. After any value here changes, the classes that use it must be recompiled, or they keep the
 * old number.
 */
public final class R2 {

    public static final class drawable {
        /**
         * Android resource IDs pack three parts as 0xPPTTEEEE: package, type and entry. 2131296257
         * is 0x7F090001, which gives package 0x7F, type 0x09 and entry 0x0001. Every drawable here
         * shares the 0x7F09 prefix and differs only in the entry. The last one, 2131296498, is
         * 0x7F0900F2, entry 0x00F2, or 242.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296260;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296267;
        @DrawableRes
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2131296268;
        @DrawableRes
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2131296269;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296270;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296272;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296273;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296274;
        @DrawableRes
        public static final int abc_control_background_material = 2131296275;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296276;
        @DrawableRes
        public static final int abc_dialog_material_background_dark = 2131296277;
        @DrawableRes
        public static final int abc_dialog_material_background_light = 2131296278;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296279;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296280;
        @DrawableRes
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2131296281;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296282;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296283;
        @DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2131296284;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296285;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296286;
        @DrawableRes
        public static final int abc_ic_go_search_api_mtrl_alpha = 2131296287;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296288;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296289;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2131296290;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296291;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296292;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296293;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296294;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296295;
        @DrawableRes
        public static final int abc_ic_search_api_mtrl_alpha = 2131296296;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296297;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296298;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296299;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296300;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296301;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296302;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296303;
        @DrawableRes
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2131296304;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296305;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296306;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2131296307;
        @DrawableRes
        public static final int abc_list_focused_holo = 2131296308;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 2131296309;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 2131296310;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 2131296311;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2131296312;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2131296313;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2131296314;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2131296315;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 2131296316;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 2131296317;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131296318;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2131296319;
        @DrawableRes
        public static final int abc_ratingbar_full_material = 2131296320;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 2131296321;
        @DrawableRes
        public static final int abc_ratingbar_material = 2131296322;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 2131296323;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131296324;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131296325;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131296326;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 2131296327;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 2131296328;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 2131296329;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 2131296330;
        @DrawableRes
        public static final int abc_seekbar_track_material = 2131296331;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2131296332;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 2131296333;
        @DrawableRes
        public static final int abc_switch_thumb_material = 2131296334;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2131296335;
        @DrawableRes
        public static final int abc_tab_indicator_material = 2131296336;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2131296337;
        @DrawableRes
        public static final int abc_text_cursor_material = 2131296338;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 2131296339;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 2131296340;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131296341;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 2131296342;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 2131296343;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 2131296344;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2131296345;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2131296346;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131296347;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2131296348;
        @DrawableRes
        public static final int abc_textfield_search_material = 2131296349;
        @DrawableRes
        public static final int abc_vector_test = 2131296350;
        @DrawableRes
        public static final int account_bg_captcha_input_normal = 2131296351;
        @DrawableRes
        public static final int account_bg_captcha_input_selected = 2131296352;
        @DrawableRes
        public static final int account_bg_selector_fast_login_get_captcha = 2131296353;
        @DrawableRes
        public static final int account_bing_treasurebox_bg = 2131296354;
        @DrawableRes
        public static final int account_bing_wechat_bg = 2131296355;
        @DrawableRes
        public static final int account_corner_gray_login_bg = 2131296356;
        @DrawableRes
        public static final int account_corner_gray_solid_login_bg = 2131296357;
        @DrawableRes
        public static final int account_corner_gray_solid_login_bg_right = 2131296358;
        @DrawableRes
        public static final int account_corner_gray_solid_login_bg_right_pressed = 2131296359;
        @DrawableRes
        public static final int account_corner_gray_solid_login_bg_right_unselected = 2131296360;
        @DrawableRes
        public static final int account_corner_green_main_sub_login_bg = 2131296361;
        @DrawableRes
        public static final int account_corner_green_main_sub_press_login_bg = 2131296362;
        @DrawableRes
        public static final int account_corner_white_bg = 2131296363;
        @DrawableRes
        public static final int account_dialog_confirm_result_bt_normal = 2131296364;
        @DrawableRes
        public static final int account_dialog_confirm_result_bt_selected = 2131296365;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_left_normal = 2131296366;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_left_selected = 2131296367;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_normal = 2131296368;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_right_normal = 2131296369;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_right_selected = 2131296370;
        @DrawableRes
        public static final int account_dialog_confirm_result_btn_selected = 2131296371;
        @DrawableRes
        public static final int account_dialog_negative_btn_bg = 2131296372;
        @DrawableRes
        public static final int account_dialog_positive_btn_bg = 2131296373;
        @DrawableRes
        public static final int account_dialog_verify_refresh_bg = 2131296374;
        @DrawableRes
        public static final int account_divider_width_pass = 2131296375;
        @DrawableRes
        public static final int account_edit_cursor_login = 2131296376;
        @DrawableRes
        public static final int account_edt_cursor = 2131296377;
        @DrawableRes
        public static final int account_gradient_trans = 2131296378;
        @DrawableRes
        public static final int account_icon_fast_login_checkbox = 2131296379;
        @DrawableRes
        public static final int account_selector_arrow_back_gray = 2131296380;
        @DrawableRes
        public static final int account_selector_captcha_input = 2131296381;
        @DrawableRes
        public static final int account_selector_confirm_result = 2131296382;
        @DrawableRes
        public static final int account_selector_confirm_result_left = 2131296383;
        @DrawableRes
        public static final int account_selector_confirm_result_one = 2131296384;
        @DrawableRes
        public static final int account_selector_confirm_result_right = 2131296385;
        @DrawableRes
        public static final int account_selector_corner_login_green = 2131296386;
        @DrawableRes
        public static final int account_selector_cornor_stroke_login_bg = 2131296387;
        @DrawableRes
        public static final int account_selector_cornor_stroke_login_switch_text = 2131296388;
        @DrawableRes
        public static final int account_selector_login_bottom_text = 2131296389;
        @DrawableRes
        public static final int account_selector_login_forget_pass = 2131296390;
        @DrawableRes
        public static final int account_selector_login_service = 2131296391;
        @DrawableRes
        public static final int account_shape_corner_login_green_line = 2131296392;
        @DrawableRes
        public static final int account_shape_corner_login_green_line_pressed = 2131296393;
        @DrawableRes
        public static final int album_line = 2131296394;
        @DrawableRes
        public static final int appdownloader_action_bg = 2131296395;
        @DrawableRes
        public static final int appdownloader_ad_detail_download_progress = 2131296396;
        @DrawableRes
        public static final int appdownloader_detail_download_progress_bar_horizontal = 2131296397;
        @DrawableRes
        public static final int appdownloader_detail_download_success_bg = 2131296398;
        @DrawableRes
        public static final int appdownloader_download_progress_bar_horizontal = 2131296399;
        @DrawableRes
        public static final int appdownloader_download_progress_bar_horizontal_night = 2131296400;
        @DrawableRes
        public static final int audio_cover = 2131296401;
        @DrawableRes
        public static final int audio_list_item_tapped = 2131296402;
        @DrawableRes
        public static final int audio_player_seekbar = 2131296403;
        @DrawableRes
        public static final int avd_hide_password = 2131296404;
        @DrawableRes
        public static final int avd_hide_password_1 = 2131296405;
        @DrawableRes
        public static final int avd_hide_password_2 = 2131296406;
        @DrawableRes
        public static final int avd_hide_password_3 = 2131296407;
        @DrawableRes
        public static final int avd_show_password = 2131296408;
        @DrawableRes
        public static final int avd_show_password_1 = 2131296409;
        @DrawableRes
        public static final int avd_show_password_2 = 2131296410;
        @DrawableRes
        public static final int avd_show_password_3 = 2131296411;
        @DrawableRes
        public static final int background_tab = 2131296412;
        @DrawableRes
        public static final int bg_6d63a0a = 2131296413;
        @DrawableRes
        public static final int bg_94faad4 = 2131296414;
        @DrawableRes
        public static final int bg_album_publish = 2131296415;
        @DrawableRes
        public static final int bg_b1ae2a0 = 2131296416;
        @DrawableRes
        public static final int bg_corner_6_black_50 = 2131296417;
        @DrawableRes
        public static final int bg_corner_6_color_202122 = 2131296418;
        @DrawableRes
        public static final int bg_corner_6_color_e248483 = 2131296419;
        @DrawableRes
        public static final int bg_corner_black_50 = 2131296420;
        @DrawableRes
        public static final int bg_corner_black_slot = 2131296421;
        @DrawableRes
        public static final int bg_corner_music_use = 2131296422;
        @DrawableRes
        public static final int bg_corner_red = 2131296423;
        @DrawableRes
        public static final int bg_corner_white = 2131296424;
        @DrawableRes
        public static final int bg_e24843_12 = 2131296425;
        @DrawableRes
        public static final int bg_grient_orange = 2131296426;
        @DrawableRes
        public static final int bg_history_login_item = 2131296427;
        @DrawableRes
        public static final int bg_making_top_bar = 2131296428;
        @DrawableRes
        public static final int bg_music_header = 2131296429;
        @DrawableRes
        public static final int bg_pre_3_000 = 2131296430;
        @DrawableRes
        public static final int bg_red_8dp = 2131296431;
        @DrawableRes
        public static final int bg_red_packed_text = 2131296432;
        @DrawableRes
        public static final int bg_round_3e3e3e = 2131296433;
        @DrawableRes
        public static final int bg_round_white_10 = 2131296434;
        @DrawableRes
        public static final int bg_scroll_view_bar = 2131296435;
        @DrawableRes
        public static final int bg_share_save = 2131296436;
        @DrawableRes
        public static final int bg_sitcom_cover_bottom = 2131296437;
        @DrawableRes
        public static final int bg_source_select = 2131296438;
        @DrawableRes
        public static final int bg_take_tips_bg = 2131296439;
        @DrawableRes
        public static final int bg_take_video_time = 2131296440;
        @DrawableRes
        public static final int bg_template_top_tab_indicate = 2131296441;
        @DrawableRes
        public static final int bg_top_bubble = 2131296442;
        @DrawableRes
        public static final int bg_top_corner_white = 2131296443;
        @DrawableRes
        public static final int bg_transparent = 2131296444;
        @DrawableRes
        public static final int bg_ugc_filter_point_shape = 2131296445;
        @DrawableRes
        public static final int bg_video_controller_progress = 2131296446;
        @DrawableRes
        public static final int bg_video_controller_title = 2131296447;
        @DrawableRes
        public static final int bg_video_forward = 2131296448;
        @DrawableRes
        public static final int bg_video_player_delete_dialog = 2131296449;
        @DrawableRes
        public static final int bg_white_8dp = 2131296450;
        @DrawableRes
        public static final int bg_white_top_12dp = 2131296451;
        @DrawableRes
        public static final int btn_history_choose = 2131296452;
        @DrawableRes
        public static final int btn_history_delete = 2131296453;
        @DrawableRes
        public static final int btn_login_default = 2131296454;
        @DrawableRes
        public static final int btn_login_enabled = 2131296455;
        @DrawableRes
        public static final int btn_login_pressed = 2131296456;
        @DrawableRes
        public static final int btn_login_white = 2131296457;
        @DrawableRes
        public static final int button_login_enabled = 2131296458;
        @DrawableRes
        public static final int cicle_privacy_dialog_no = 2131296459;
        @DrawableRes
        public static final int cicle_privacy_dialog_yes = 2131296460;
        @DrawableRes
        public static final int coin_bg = 2131296461;
        @DrawableRes
        public static final int common_bg_1ec694_100 = 2131296462;
        @DrawableRes
        public static final int common_bg_1ec694_18 = 2131296463;
        @DrawableRes
        public static final int common_bg_bubble = 2131296464;
        @DrawableRes
        public static final int common_dash_line = 2131296465;
        @DrawableRes
        public static final int common_dialog_ad_bg_countdown = 2131296466;
        @DrawableRes
        public static final int common_dialog_ad_bg_gold_double = 2131296467;
        @DrawableRes
        public static final int common_dialog_ad_bg_selector = 2131296468;
        @DrawableRes
        public static final int common_dialog_ad_dash = 2131296469;
        @DrawableRes
        public static final int common_dialog_layout_bg = 2131296470;
        @DrawableRes
        public static final int common_dialog_loading = 2131296471;
        @DrawableRes
        public static final int common_dialog_task_ad_bg_countdown = 2131296472;
        @DrawableRes
        public static final int common_dialog_task_ad_bg_selector = 2131296473;
        @DrawableRes
        public static final int common_dialog_task_ad_bg_trans = 2131296474;
        @DrawableRes
        public static final int common_ic_tab_home_normal = 2131296475;
        @DrawableRes
        public static final int common_ic_tab_home_selected = 2131296476;
        @DrawableRes
        public static final int common_select_tab_discover = 2131296477;
        @DrawableRes
        public static final int common_select_tab_making = 2131296478;
        @DrawableRes
        public static final int common_select_tab_mine = 2131296479;
        @DrawableRes
        public static final int common_select_tab_task = 2131296480;
        @DrawableRes
        public static final int common_select_tab_video = 2131296481;
        @DrawableRes
        public static final int common_start_page = 2131296482;
        @DrawableRes
        public static final int corner_read_timer_bg = 2131296483;
        @DrawableRes
        public static final int corner_white_bg = 2131296484;
        @DrawableRes
        public static final int cpc_download_small_icon = 2131296485;
        @DrawableRes
        public static final int cpc_progressbar_download_color = 2131296486;
        @DrawableRes
        public static final int cpc_shape_rect_download_cancel = 2131296487;
        @DrawableRes
        public static final int cpc_shape_rect_download_control = 2131296488;
        @DrawableRes
        public static final int custom_album_index_bg = 2131296489;
        @DrawableRes
        public static final int custom_album_upload_bg = 2131296490;
        @DrawableRes
        public static final int design_bottom_navigation_item_background = 2131296491;
        @DrawableRes
        public static final int design_fab_background = 2131296492;
        @DrawableRes
        public static final int design_ic_visibility = 2131296493;
        @DrawableRes
        public static final int design_ic_visibility_off = 2131296494;
        @DrawableRes
        public static final int design_password_eye = 2131296495;
        @DrawableRes
        public static final int design_snackbar_background = 2131296496;
        @DrawableRes
        public static final int dialog_confirm_result_bt_normal = 2131296497;
        @DrawableRes
        public static final int dialog_confirm_result_bt_selected = 2131296498;
    }

    public static final class id {
        @IdRes
        public static final int view_text_panel = 2131494276;
        @IdRes
        public static final int view_top_bar = 2131494277;
        @IdRes
        public static final int view_touch = 2131494278;
        @IdRes
        public static final int view_v = 2131494279;
        @IdRes
        public static final int view_video_content = 2131494280;
        @IdRes
        public static final int visible = 2131494281;
        @IdRes
        public static final int vp_login = 2131494282;
        @IdRes
        public static final int vs_state = 2131494283;
        @IdRes
        public static final int vslideview_lin_dots = 2131494284;
        @IdRes
        public static final int vslideview_viewpager = 2131494285;
        @IdRes
        public static final int vtoast_content = 2131494286;
        @IdRes
        public static final int vtoast_img = 2131494287;
        @IdRes
        public static final int web_filechooser = 2131494288;
        @IdRes
        public static final int withText = 2131494289;
        @IdRes
        public static final int wrap = 2131494290;
        @IdRes
        public static final int wrap_content = 2131494291;
        @IdRes
        public static final int wraps_left = 2131494292;
    }

}
