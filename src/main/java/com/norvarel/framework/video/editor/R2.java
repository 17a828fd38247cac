/*
 * Collects Android resource identifiers as integer constants, in one nested class per resource
 * type: drawables, view ids, a single array and theme attributes. There are no methods and nothing
 * runs here. Every member is a public static final int set from a literal, so javac copies the
 * number into any class that reads it. The same rule lets these fields appear where Java demands a
 * constant, such as an annotation element value or a switch case label. Each field carries the
 * support-library annotation for its resource type, and Android lint uses it to flag a value
 * passed where another kind of resource is expected.
 */
package com.norvarel.framework.video.editor;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

/**
 * Only static nested classes hang off this holder, so callers write paths like
 * R2.drawable.bg_transparent or R2.attr.tint. No code here builds an instance. Because every field
 * is a compile-time constant, a class compiled against R2 keeps the numbers it saw at build time.
 * Changing a value here has no effect on such a class until it is compiled again.
 */
public final class R2 {

    /**
     * Drawable identifiers. Within this group the names run in ASCII sort order and each value is
     * exactly one more than the one above. That gives 242 entries, from 2131296257 for the first
     * name to 2131296257 + 241 = 2131296498 for the last. A field's value can therefore be checked
     * from its position: the entry n places after the first must equal 2131296257 + n.
     */
    public static final class drawable {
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
        /**
         * This entry sits 23 places after the first, so its value is 2131296257 + 23 = 2131296280.
         * The next entry, whose name continues with _mtrl_am_alpha, follows at 2131296281. The
         * name ending _material sorts first because 'a' comes before 't' at the first character
         * where the two names differ.
         */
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
        /**
         * This entry and the next differ only in their last word, and "dark" sorts before "light".
         * The dark variant therefore takes the lower number: 2131296305 here and 2131296306 on the
         * light one. The same dark-before-light order holds for every such pair that follows in
         * this group, through the text-select-handle entries.
         */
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
        /**
         * Names that share the prefix abc_text run in three bands here: abc_text_cursor_material,
         * then the abc_text_select_handle entries, then abc_textfield. The underscore sorts before
         * 'f' in ASCII, so every abc_text_ name takes a lower value (2131296338 to 2131296344)
         * than any abc_textfield name (2131296345 onward).
         */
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
        /**
         * This is the last of the 94 entries whose names start with abc_. Counting from zero, it
         * is the 93rd step after the first, so its value is 2131296257 + 93 = 2131296350. The
         * account_ names that follow continue at 2131296351, with no gap between the two prefixes.
         */
        @DrawableRes
        public static final int abc_vector_test = 2131296350;
        /**
         * The account_ entries occupy 43 consecutive values, 2131296351 through 2131296393. Lint
         * treats them exactly like the abc_ entries above, because the annotation, not the name
         * prefix, is what it checks.
         */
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
        /**
         * This shows how the sort decides order inside one prefix. Names ending _bt_normal and
         * _bt_selected come before any _btn_ name, because after "bt" the underscore sorts before
         * 'n'. As a result, this entry gets 2131296364, while the first _btn_left_ entry gets
         * 2131296366.
         */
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
        /**
         * This entry is 137 steps after the first drawable, so its value is 2131296257 + 137 =
         * 2131296394. It is the only entry whose name starts with album_, and the six
         * appdownloader_ entries follow directly at 2131296395 through 2131296400.
         */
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
        /**
         * The eight avd_ entries run from 2131296404 to 2131296411. All names starting avd_hide
         * sort before those starting avd_show. Within each set, the bare name comes before its
         * numbered _1, _2 and _3 forms, because a shorter prefix sorts first.
         */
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
        /**
         * This entry is 155 steps after the first drawable, so its value is 2131296257 + 155 =
         * 2131296412. In ASCII order it comes before every bg_ name, since "ba" sorts before "bg".
         */
        @DrawableRes
        public static final int background_tab = 2131296412;
        /**
         * The 39 bg_ entries span 2131296413 to 2131296451. The names starting with a digit, such
         * as this one and the next, sort before bg_album_publish, because digits come before
         * lowercase letters in ASCII. That is why this entry holds the lowest bg_ value.
         */
        @DrawableRes
        public static final int bg_6d63a0a = 2131296413;
        @DrawableRes
        public static final int bg_94faad4 = 2131296414;
        @DrawableRes
        public static final int bg_album_publish = 2131296415;
        @DrawableRes
        public static final int bg_b1ae2a0 = 2131296416;
        /**
         * Names that begin bg_corner_6_ sort before bg_corner_black_ because '6' comes before 'b'
         * in ASCII. This name therefore gets 2131296417, and bg_corner_black_50 gets 2131296420,
         * three steps later.
         */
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
        /**
         * The btn_ entries come before button_login_enabled. At the third character, 't' sorts
         * before 'u', so button_login_enabled gets 2131296458, after the last btn_ value of
         * 2131296457.
         */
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
        /**
         * The 21 common_ entries run from 2131296462 to 2131296482. In this pair, the name ending
         * _100 sorts ahead of the one ending _18: the comparison is character by character, not
         * numeric, and '0' comes before '8'. So 2131296462 goes to _100 and 2131296463 to _18.
         */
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
        /**
         * The five common_select_tab_ entries take 2131296477 through 2131296481, in alphabetical
         * order of their last word. Adding a name in the middle of this run while keeping the
         * one-step pattern would shift every later drawable value by one. Classes compiled against
         * the old numbers would then disagree with this table until they are rebuilt.
         */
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
        /**
         * The design_ entries take 2131296491 through 2131296496. Like the rest of this group,
         * they carry only an identifier. Nothing in this class checks that a resource with this
         * number actually exists in the packaged resource table.
         */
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
        /**
         * This is the last drawable, 241 steps after the first, at 2131296498. Its value is two
         * above dialog_confirm_result_bt_normal and exactly 2131296257 + 241, which closes the
         * one-step run that started at the top of this class.
         */
        @DrawableRes
        public static final int dialog_confirm_result_bt_selected = 2131296498;
    }

    public static final class id {
        /**
         * This is the lowest id shown, 2131494276. The range of this group does not overlap the
         * drawable range (2131296257 to 2131296498) or the attr range (2130969003 to 2130969297).
         * A raw number seen in a log can therefore be traced to its group by which range holds it.
         */
        @IdRes
        public static final int view_text_panel = 2131494276;
        @IdRes
        public static final int view_top_bar = 2131494277;
        @IdRes
        public static final int view_touch = 2131494278;
        /**
         * Because view_v is a prefix of view_video_content, it sorts first and takes 2131494279.
         * The longer name follows at 2131494280.
         */
        @IdRes
        public static final int view_v = 2131494279;
        @IdRes
        public static final int view_video_content = 2131494280;
        @IdRes
        public static final int visible = 2131494281;
        @IdRes
        public static final int vp_login = 2131494282;
        /**
         * This entry sorts before the two vslideview_ names because '_' comes before 'l' in ASCII.
         * That gives it 2131494283, and the vslideview_ entries follow at 2131494284 and
         * 2131494285.
         */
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
        /**
         * The three wrap entries follow prefix-then-underscore-then-letter order: wrap at
         * 2131494290, wrap_content at 2131494291, and wraps_left at 2131494292. The last value is
         * 2131494276 + 16, the sixteenth step after the first id.
         */
        @IdRes
        public static final int wrap = 2131494290;
        @IdRes
        public static final int wrap_content = 2131494291;
        @IdRes
        public static final int wraps_left = 2131494292;
    }

  public static final class array {
    /**
     * Its value, 2130903041, lies below every attr value in this class (the lowest is 2130969003)
     * and below every drawable and id value. So the four groups shown sit in separate numeric
     * ranges.
     */
    @ArrayRes public static final int it_reconnect_interval = 2130903041;
  }

  public static final class attr {
    /**
     * This is the first attr, 2130969003. Each later attribute can be checked as 2130969003 plus
     * its position. For example, the entry seven places on, phAccentColor, must be 2130969010, and
     * it is.
     */
    @AttrRes public static final int panelMenuListWidth = 2130969003;
    @AttrRes public static final int passwordToggleContentDescription = 2130969004;
    @AttrRes public static final int passwordToggleDrawable = 2130969005;
    @AttrRes public static final int passwordToggleEnabled = 2130969006;
    @AttrRes public static final int passwordToggleTint = 2130969007;
    @AttrRes public static final int passwordToggleTintMode = 2130969008;
    @AttrRes public static final int paused = 2130969009;
    /**
     * Although it contains an uppercase letter, this entry sorts after paused because the
     * comparison already differs at the second character, where 'h' comes after 'a'. Uppercase
     * letters only change the order when the names match up to that point.
     */
    @AttrRes public static final int phAccentColor = 2130969010;
    @AttrRes public static final int phPrimaryColor = 2130969011;
    @AttrRes public static final int placeHolderResourceId = 2130969012;
    @AttrRes public static final int popupMenuStyle = 2130969013;
    @AttrRes public static final int popupTheme = 2130969014;
    @AttrRes public static final int popupWindowStyle = 2130969015;
    @AttrRes public static final int preserveIconSpacing = 2130969016;
    @AttrRes public static final int pressedTranslationZ = 2130969017;
    @AttrRes public static final int progressBarPadding = 2130969018;
    @AttrRes public static final int progressBarStyle = 2130969019;
    @AttrRes public static final int progressbar_color = 2130969020;
    @AttrRes public static final int progressrim_color = 2130969021;
    /**
     * The eleven psts entries take 2130969022 through 2130969032. They sort after
     * progressrim_color because 's' follows 'r' at the second character.
     */
    @AttrRes public static final int pstsDividerColor = 2130969022;
    @AttrRes public static final int pstsDividerPadding = 2130969023;
    @AttrRes public static final int pstsIndicatorColor = 2130969024;
    @AttrRes public static final int pstsIndicatorHeight = 2130969025;
    @AttrRes public static final int pstsScrollOffset = 2130969026;
    @AttrRes public static final int pstsShouldExpand = 2130969027;
    @AttrRes public static final int pstsTabBackground = 2130969028;
    @AttrRes public static final int pstsTabPaddingLeftRight = 2130969029;
    @AttrRes public static final int pstsTextAllCaps = 2130969030;
    @AttrRes public static final int pstsUnderlineColor = 2130969031;
    @AttrRes public static final int pstsUnderlineHeight = 2130969032;
    @AttrRes public static final int queryBackground = 2130969033;
    @AttrRes public static final int queryHint = 2130969034;
    @AttrRes public static final int radioButtonStyle = 2130969035;
    @AttrRes public static final int radius = 2130969036;
    @AttrRes public static final int ratingBarStyle = 2130969037;
    @AttrRes public static final int ratingBarStyleIndicator = 2130969038;
    @AttrRes public static final int ratingBarStyleSmall = 2130969039;
    /**
     * The four rcb_ entries take 2130969040 through 2130969043, just after the ratingBarStyle
     * entries. At the second character, 'c' sorts after 'a', which places ratingBarStyleSmall at
     * 2130969039 directly before them.
     */
    @AttrRes public static final int rcb_backgroundColor = 2130969040;
    @AttrRes public static final int rcb_backgroundColorDisabled = 2130969041;
    @AttrRes public static final int rcb_checkedBackgroundColor = 2130969042;
    @AttrRes public static final int rcb_cornerRadius = 2130969043;
    @AttrRes public static final int reverseLayout = 2130969044;
    @AttrRes public static final int revert_duration = 2130969045;
    @AttrRes public static final int rippleColor = 2130969046;
    @AttrRes public static final int rp_stroke = 2130969047;
    /**
     * The fourteen rv_ entries run from 2130969048 to 2130969061. Within rv_cornerRadius, the bare
     * name comes first at 2130969050. The four suffixed forms follow at 2130969051 to 2130969054,
     * in the order _BL, _BR, _TL, _TR.
     */
    @AttrRes public static final int rv_backgroundColor = 2130969048;
    @AttrRes public static final int rv_backgroundPressColor = 2130969049;
    @AttrRes public static final int rv_cornerRadius = 2130969050;
    @AttrRes public static final int rv_cornerRadius_BL = 2130969051;
    @AttrRes public static final int rv_cornerRadius_BR = 2130969052;
    @AttrRes public static final int rv_cornerRadius_TL = 2130969053;
    @AttrRes public static final int rv_cornerRadius_TR = 2130969054;
    @AttrRes public static final int rv_isRadiusHalfHeight = 2130969055;
    @AttrRes public static final int rv_isRippleEnable = 2130969056;
    @AttrRes public static final int rv_isWidthHeightEqual = 2130969057;
    @AttrRes public static final int rv_strokeColor = 2130969058;
    @AttrRes public static final int rv_strokePressColor = 2130969059;
    @AttrRes public static final int rv_strokeWidth = 2130969060;
    @AttrRes public static final int rv_textPressColor = 2130969061;
    @AttrRes public static final int scale_center = 2130969062;
    @AttrRes public static final int scrimAnimationDuration = 2130969063;
    @AttrRes public static final int scrimVisibleHeightTrigger = 2130969064;
    @AttrRes public static final int searchHintIcon = 2130969065;
    @AttrRes public static final int searchIcon = 2130969066;
    @AttrRes public static final int searchViewStyle = 2130969067;
    @AttrRes public static final int seekBarStyle = 2130969068;
    @AttrRes public static final int selectableItemBackground = 2130969069;
    @AttrRes public static final int selectableItemBackgroundBorderless = 2130969070;
    /**
     * The four shh entries take 2130969071 through 2130969074. Their names mix case, and the order
     * inside this run is still plain ASCII: 'D', 'E', 'L' and 'T' at the fourth character, in that
     * order.
     */
    @AttrRes public static final int shhDropHeight = 2130969071;
    @AttrRes public static final int shhEnableFadeAnimation = 2130969072;
    @AttrRes public static final int shhLineWidth = 2130969073;
    @AttrRes public static final int shhText = 2130969074;
    @AttrRes public static final int showAsAction = 2130969075;
    @AttrRes public static final int showDefaultImage = 2130969076;
    @AttrRes public static final int showDividers = 2130969077;
    @AttrRes public static final int showText = 2130969078;
    @AttrRes public static final int showTitle = 2130969079;
    @AttrRes public static final int singleChoiceItemLayout = 2130969080;
    @AttrRes public static final int size = 2130969081;
    @AttrRes public static final int spanCount = 2130969082;
    @AttrRes public static final int spinBars = 2130969083;
    @AttrRes public static final int spinnerDropDownItemStyle = 2130969084;
    @AttrRes public static final int spinnerStyle = 2130969085;
    @AttrRes public static final int splitTrack = 2130969086;
    @AttrRes public static final int src = 2130969087;
    @AttrRes public static final int srcCompat = 2130969088;
    /**
     * The srl entries form the largest run of one prefix here: 65 values from 2130969089 to
     * 2130969153. This first one sits 86 places after panelMenuListWidth, so 2130969003 + 86 =
     * 2130969089. It follows srcCompat because "src" sorts before "srl".
     */
    @AttrRes public static final int srlAccentColor = 2130969089;
    @AttrRes public static final int srlAnimatingColor = 2130969090;
    @AttrRes public static final int srlClassicsSpinnerStyle = 2130969091;
    @AttrRes public static final int srlDisableContentWhenLoading = 2130969092;
    @AttrRes public static final int srlDisableContentWhenRefresh = 2130969093;
    @AttrRes public static final int srlDragRate = 2130969094;
    @AttrRes public static final int srlDrawableArrow = 2130969095;
    @AttrRes public static final int srlDrawableArrowSize = 2130969096;
    @AttrRes public static final int srlDrawableMarginRight = 2130969097;
    @AttrRes public static final int srlDrawableProgress = 2130969098;
    @AttrRes public static final int srlDrawableProgressSize = 2130969099;
    @AttrRes public static final int srlDrawableSize = 2130969100;
    @AttrRes public static final int srlEnableAutoLoadMore = 2130969101;
    @AttrRes public static final int srlEnableClipFooterWhenFixedBehind = 2130969102;
    @AttrRes public static final int srlEnableClipHeaderWhenFixedBehind = 2130969103;
    @AttrRes public static final int srlEnableFooterFollowWhenLoadFinished = 2130969104;
    @AttrRes public static final int srlEnableFooterFollowWhenNoMoreData = 2130969105;
    @AttrRes public static final int srlEnableFooterTranslationContent = 2130969106;
    @AttrRes public static final int srlEnableHeaderTranslationContent = 2130969107;
    @AttrRes public static final int srlEnableHorizontalDrag = 2130969108;
    @AttrRes public static final int srlEnableLastTime = 2130969109;
    @AttrRes public static final int srlEnableLoadMore = 2130969110;
    @AttrRes public static final int srlEnableLoadMoreWhenContentNotFull = 2130969111;
    @AttrRes public static final int srlEnableNestedScrolling = 2130969112;
    @AttrRes public static final int srlEnableOverScrollBounce = 2130969113;
    @AttrRes public static final int srlEnableOverScrollDrag = 2130969114;
    @AttrRes public static final int srlEnablePreviewInEditMode = 2130969115;
    @AttrRes public static final int srlEnablePullToCloseTwoLevel = 2130969116;
    @AttrRes public static final int srlEnablePureScrollMode = 2130969117;
    @AttrRes public static final int srlEnableRefresh = 2130969118;
    @AttrRes public static final int srlEnableScrollContentWhenLoaded = 2130969119;
    @AttrRes public static final int srlEnableScrollContentWhenRefreshed = 2130969120;
    @AttrRes public static final int srlEnableTwoLevel = 2130969121;
    @AttrRes public static final int srlFinishDuration = 2130969122;
    @AttrRes public static final int srlFixedFooterViewId = 2130969123;
    @AttrRes public static final int srlFixedHeaderViewId = 2130969124;
    /**
     * Here a lowercase comparison decides the order: srlFloorDuration and srlFloorRage (2130969125
     * and 2130969126) precede srlFooterHeight (2130969127), because 'l' sorts before 'o' at the
     * fifth character.
     */
    @AttrRes public static final int srlFloorDuration = 2130969125;
    @AttrRes public static final int srlFloorRage = 2130969126;
    @AttrRes public static final int srlFooterHeight = 2130969127;
    @AttrRes public static final int srlFooterInsetStart = 2130969128;
    @AttrRes public static final int srlFooterMaxDragRate = 2130969129;
    @AttrRes public static final int srlFooterTranslationViewId = 2130969130;
    @AttrRes public static final int srlFooterTriggerRate = 2130969131;
    @AttrRes public static final int srlHeaderHeight = 2130969132;
    @AttrRes public static final int srlHeaderInsetStart = 2130969133;
    @AttrRes public static final int srlHeaderMaxDragRate = 2130969134;
    @AttrRes public static final int srlHeaderTranslationViewId = 2130969135;
    @AttrRes public static final int srlHeaderTriggerRate = 2130969136;
    @AttrRes public static final int srlMaxRage = 2130969137;
    @AttrRes public static final int srlNormalColor = 2130969138;
    @AttrRes public static final int srlPrimaryColor = 2130969139;
    @AttrRes public static final int srlReboundDuration = 2130969140;
    @AttrRes public static final int srlRefreshRage = 2130969141;
    @AttrRes public static final int srlTextFailed = 2130969142;
    @AttrRes public static final int srlTextFinish = 2130969143;
    @AttrRes public static final int srlTextLoading = 2130969144;
    @AttrRes public static final int srlTextNothing = 2130969145;
    @AttrRes public static final int srlTextPulling = 2130969146;
    @AttrRes public static final int srlTextRefreshing = 2130969147;
    @AttrRes public static final int srlTextRelease = 2130969148;
    @AttrRes public static final int srlTextSecondary = 2130969149;
    @AttrRes public static final int srlTextSizeTime = 2130969150;
    @AttrRes public static final int srlTextSizeTitle = 2130969151;
    @AttrRes public static final int srlTextTimeMarginTop = 2130969152;
    /**
     * This is the last srl entry, 150 places after the first attr: 2130969003 + 150 = 2130969153.
     * It closes the 65-value run that began at srlAccentColor.
     */
    @AttrRes public static final int srlTextUpdate = 2130969153;
    @AttrRes public static final int stackFromEnd = 2130969154;
    /**
     * The next four names show case and underscores working together. stackFromEnd (2130969154) is
     * followed by the three state_ entries (2130969155 to 2130969157), and then
     * statusBarBackground (2130969158). "state" sorts before "statu" because 'e' comes before 'u'.
     */
    @AttrRes public static final int state_above_anchor = 2130969155;
    @AttrRes public static final int state_collapsed = 2130969156;
    @AttrRes public static final int state_collapsible = 2130969157;
    @AttrRes public static final int statusBarBackground = 2130969158;
    @AttrRes public static final int statusBarScrim = 2130969159;
    /**
     * The 29 stl_ entries run from 2130969160 to 2130969188. This first one is 157 places after
     * panelMenuListWidth, so 2130969003 + 157 = 2130969160. The stl_defaultTab entries precede
     * stl_distributeEvenly because 'e' sorts before 'i'.
     */
    @AttrRes public static final int stl_clickable = 2130969160;
    @AttrRes public static final int stl_customTabTextLayoutId = 2130969161;
    @AttrRes public static final int stl_customTabTextViewId = 2130969162;
    @AttrRes public static final int stl_defaultTabBackground = 2130969163;
    @AttrRes public static final int stl_defaultTabTextAllCaps = 2130969164;
    @AttrRes public static final int stl_defaultTabTextColor = 2130969165;
    @AttrRes public static final int stl_defaultTabTextHorizontalPadding = 2130969166;
    @AttrRes public static final int stl_defaultTabTextMinWidth = 2130969167;
    @AttrRes public static final int stl_defaultTabTextSize = 2130969168;
    @AttrRes public static final int stl_distributeEvenly = 2130969169;
    @AttrRes public static final int stl_dividerColor = 2130969170;
    @AttrRes public static final int stl_dividerColors = 2130969171;
    @AttrRes public static final int stl_dividerThickness = 2130969172;
    @AttrRes public static final int stl_drawDecorationAfterTab = 2130969173;
    @AttrRes public static final int stl_indicatorAlwaysInCenter = 2130969174;
    @AttrRes public static final int stl_indicatorColor = 2130969175;
    @AttrRes public static final int stl_indicatorColors = 2130969176;
    @AttrRes public static final int stl_indicatorCornerRadius = 2130969177;
    @AttrRes public static final int stl_indicatorGravity = 2130969178;
    @AttrRes public static final int stl_indicatorInFront = 2130969179;
    @AttrRes public static final int stl_indicatorInterpolation = 2130969180;
    @AttrRes public static final int stl_indicatorThickness = 2130969181;
    @AttrRes public static final int stl_indicatorWidth = 2130969182;
    @AttrRes public static final int stl_indicatorWithoutPadding = 2130969183;
    @AttrRes public static final int stl_overlineColor = 2130969184;
    @AttrRes public static final int stl_overlineThickness = 2130969185;
    @AttrRes public static final int stl_titleOffset = 2130969186;
    @AttrRes public static final int stl_underlineColor = 2130969187;
    @AttrRes public static final int stl_underlineThickness = 2130969188;
    @AttrRes public static final int subMenuArrow = 2130969189;
    @AttrRes public static final int submitBackground = 2130969190;
    @AttrRes public static final int subtitle = 2130969191;
    @AttrRes public static final int subtitleTextAppearance = 2130969192;
    @AttrRes public static final int subtitleTextColor = 2130969193;
    @AttrRes public static final int subtitleTextStyle = 2130969194;
    @AttrRes public static final int suggestionRowLayout = 2130969195;
    @AttrRes public static final int swipeEnable = 2130969196;
    @AttrRes public static final int switchMinWidth = 2130969197;
    @AttrRes public static final int switchPadding = 2130969198;
    @AttrRes public static final int switchStyle = 2130969199;
    @AttrRes public static final int switchTextAppearance = 2130969200;
    @AttrRes public static final int tabBackground = 2130969201;
    @AttrRes public static final int tabContentStart = 2130969202;
    @AttrRes public static final int tabGravity = 2130969203;
    @AttrRes public static final int tabIndicatorColor = 2130969204;
    @AttrRes public static final int tabIndicatorHeight = 2130969205;
    @AttrRes public static final int tabMaxWidth = 2130969206;
    @AttrRes public static final int tabMinWidth = 2130969207;
    @AttrRes public static final int tabMode = 2130969208;
    @AttrRes public static final int tabPadding = 2130969209;
    @AttrRes public static final int tabPaddingBottom = 2130969210;
    @AttrRes public static final int tabPaddingEnd = 2130969211;
    @AttrRes public static final int tabPaddingStart = 2130969212;
    @AttrRes public static final int tabPaddingTop = 2130969213;
    @AttrRes public static final int tabSelectedTextColor = 2130969214;
    @AttrRes public static final int tabTextAppearance = 2130969215;
    @AttrRes public static final int tabTextColor = 2130969216;
    /**
     * This is a one-word name, 2130969217. It sorts before textAllCaps and every other name
     * starting with text, because the shorter name is a prefix of all of them.
     */
    @AttrRes public static final int text = 2130969217;
    @AttrRes public static final int textAllCaps = 2130969218;
    @AttrRes public static final int textAppearanceLargePopupMenu = 2130969219;
    @AttrRes public static final int textAppearanceListItem = 2130969220;
    @AttrRes public static final int textAppearanceListItemSecondary = 2130969221;
    @AttrRes public static final int textAppearanceListItemSmall = 2130969222;
    @AttrRes public static final int textAppearancePopupMenuHeader = 2130969223;
    @AttrRes public static final int textAppearanceSearchResultSubtitle = 2130969224;
    @AttrRes public static final int textAppearanceSearchResultTitle = 2130969225;
    @AttrRes public static final int textAppearanceSmallPopupMenu = 2130969226;
    @AttrRes public static final int textColorAlertDialogListItem = 2130969227;
    @AttrRes public static final int textColorError = 2130969228;
    @AttrRes public static final int textColorSearchUrl = 2130969229;
    /**
     * This entry, 2130969230, sorts before theme (2130969231). Both start with "th", and the next
     * characters are 'P' and 'e'; uppercase letters come before lowercase ones in ASCII.
     */
    @AttrRes public static final int thPrimaryColor = 2130969230;
    @AttrRes public static final int theme = 2130969231;
    @AttrRes public static final int thickness = 2130969232;
    @AttrRes public static final int thumbTextPadding = 2130969233;
    @AttrRes public static final int thumbTint = 2130969234;
    @AttrRes public static final int thumbTintMode = 2130969235;
    @AttrRes public static final int tickMark = 2130969236;
    @AttrRes public static final int tickMarkTint = 2130969237;
    @AttrRes public static final int tickMarkTintMode = 2130969238;
    @AttrRes public static final int tint = 2130969239;
    @AttrRes public static final int tintMode = 2130969240;
    @AttrRes public static final int title = 2130969241;
    @AttrRes public static final int titleEnabled = 2130969242;
    @AttrRes public static final int titleMargin = 2130969243;
    @AttrRes public static final int titleMarginBottom = 2130969244;
    @AttrRes public static final int titleMarginEnd = 2130969245;
    @AttrRes public static final int titleMarginStart = 2130969246;
    @AttrRes public static final int titleMarginTop = 2130969247;
    @AttrRes public static final int titleMargins = 2130969248;
    @AttrRes public static final int titleTextAppearance = 2130969249;
    @AttrRes public static final int titleTextColor = 2130969250;
    @AttrRes public static final int titleTextStyle = 2130969251;
    @AttrRes public static final int toolbarId = 2130969252;
    @AttrRes public static final int toolbarNavigationButtonStyle = 2130969253;
    @AttrRes public static final int toolbarStyle = 2130969254;
    @AttrRes public static final int tooltipForegroundColor = 2130969255;
    @AttrRes public static final int tooltipFrameBackground = 2130969256;
    @AttrRes public static final int tooltipText = 2130969257;
    @AttrRes public static final int track = 2130969258;
    @AttrRes public static final int trackTint = 2130969259;
    @AttrRes public static final int trackTintMode = 2130969260;
    @AttrRes public static final int useCompatPadding = 2130969261;
    @AttrRes public static final int vertical_margin = 2130969262;
    @AttrRes public static final int viewInflaterClass = 2130969263;
    /**
     * The view_ entries follow viewInflaterClass (2130969263) because 'I' sorts before '_'. This
     * entry, 2130969264, comes before view_bg because uppercase 'C' sorts before lowercase 'b'.
     * The 19 view_ names run up to 2130969282.
     */
    @AttrRes public static final int view_Click = 2130969264;
    @AttrRes public static final int view_Click_Alpha = 2130969265;
    @AttrRes public static final int view_bg = 2130969266;
    @AttrRes public static final int view_bg_orientation = 2130969267;
    @AttrRes public static final int view_border_color = 2130969268;
    @AttrRes public static final int view_border_size = 2130969269;
    @AttrRes public static final int view_end_bg = 2130969270;
    @AttrRes public static final int view_radius = 2130969271;
    /**
     * The four view_radius_ corner entries take 2130969272 through 2130969275, in the order LB,
     * LT, RB, RT. The bare view_radius sorts just before them at 2130969271.
     */
    @AttrRes public static final int view_radius_LB = 2130969272;
    @AttrRes public static final int view_radius_LT = 2130969273;
    @AttrRes public static final int view_radius_RB = 2130969274;
    @AttrRes public static final int view_radius_RT = 2130969275;
    @AttrRes public static final int view_select_bg = 2130969276;
    @AttrRes public static final int view_select_end_bg = 2130969277;
    @AttrRes public static final int view_select_start_bg = 2130969278;
    @AttrRes public static final int view_shadow_color = 2130969279;
    @AttrRes public static final int view_shadow_orientation = 2130969280;
    @AttrRes public static final int view_shadow_size = 2130969281;
    @AttrRes public static final int view_start_bg = 2130969282;
    @AttrRes public static final int voiceIcon = 2130969283;
    /**
     * This entry is 281 places after the first attr, at 2130969003 + 281 = 2130969284. The ten
     * window entries run from here to 2130969293.
     */
    @AttrRes public static final int windowActionBar = 2130969284;
    @AttrRes public static final int windowActionBarOverlay = 2130969285;
    @AttrRes public static final int windowActionModeOverlay = 2130969286;
    @AttrRes public static final int windowFixedHeightMajor = 2130969287;
    @AttrRes public static final int windowFixedHeightMinor = 2130969288;
    @AttrRes public static final int windowFixedWidthMajor = 2130969289;
    @AttrRes public static final int windowFixedWidthMinor = 2130969290;
    @AttrRes public static final int windowMinWidthMajor = 2130969291;
    @AttrRes public static final int windowMinWidthMinor = 2130969292;
    @AttrRes public static final int windowNoTitle = 2130969293;
    @AttrRes public static final int wshAccentColor = 2130969294;
    @AttrRes public static final int wshPrimaryColor = 2130969295;
    @AttrRes public static final int wshShadowColor = 2130969296;
    /**
     * This is the last attr and the highest value in its group: 2130969003 + 294 = 2130969297. Its
     * neighbours in the four-entry wsh run sit at 2130969294 through 2130969296.
     */
    @AttrRes public static final int wshShadowRadius = 2130969297;
  }
}
