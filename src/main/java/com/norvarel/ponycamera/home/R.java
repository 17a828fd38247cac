package com.norvarel.ponycamera.home;

public final class R {

    public static final class layout {

        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_menu_item_layout = 2131427330;

        public static final int abc_action_menu_layout = 2131427331;

        public static final int abc_action_mode_bar = 2131427332;

        public static final int abc_action_mode_close_item_material = 2131427333;

        public static final int abc_activity_chooser_view = 2131427334;

        public static final int abc_activity_chooser_view_list_item = 2131427335;

        public static final int abc_alert_dialog_button_bar_material = 2131427336;

        public static final int abc_alert_dialog_material = 2131427337;

        public static final int abc_alert_dialog_title_material = 2131427338;

        public static final int abc_dialog_title_material = 2131427339;

        public static final int abc_expanded_menu_layout = 2131427340;

        public static final int abc_list_menu_item_checkbox = 2131427341;

        public static final int abc_list_menu_item_icon = 2131427342;

        public static final int abc_list_menu_item_layout = 2131427343;

        public static final int abc_list_menu_item_radio = 2131427344;

        public static final int abc_popup_menu_header_item_layout = 2131427345;

        public static final int abc_popup_menu_item_layout = 2131427346;

        public static final int abc_screen_content_include = 2131427347;

        public static final int abc_screen_simple = 2131427348;

        public static final int abc_screen_simple_overlay_action_mode = 2131427349;

        public static final int abc_screen_toolbar = 2131427350;

        public static final int abc_search_dropdown_item_icons_2line = 2131427351;

        public static final int abc_search_view = 2131427352;

        public static final int abc_select_dialog_material = 2131427353;

        public static final int abc_tooltip = 2131427354;

        public static final int ablum_image_folder_layout = 2131427355;

        public static final int account_activity_bind_phone = 2131427356;

        public static final int account_activity_find_pwd = 2131427357;

        public static final int account_activity_login_switch = 2131427358;

        public static final int account_activity_modify_pwd = 2131427359;

        public static final int account_activity_wechat_bind = 2131427360;

        public static final int account_dialog_bind_phonenumber = 2131427361;

        public static final int account_dialog_bind_telephone = 2131427362;

        public static final int account_dialog_changephonenumber_success = 2131427363;

        public static final int account_dialog_confirm_change_bindwechat = 2131427364;

        public static final int account_dialog_confirm_result = 2131427365;

        public static final int account_dialog_graph_verify = 2131427366;

        public static final int account_fragment_input_authentication = 2131427367;

        public static final int account_round_pwd_textview = 2131427368;

        public static final int account_round_pwd_view = 2131427369;

        public static final int account_view_change_phonenumber = 2131427370;

        public static final int account_view_fast_account_login = 2131427371;

        public static final int account_view_fast_login = 2131427372;

        public static final int account_view_fast_phone_login = 2131427373;

        public static final int account_view_title_back = 2131427374;

        public static final int account_view_wechat = 2131427375;

        public static final int account_view_wechat_login = 2131427376;

        public static final int activity_base_webview = 2131427377;

        public static final int activity_empty_view = 2131427378;

        public static final int activity_feed_collection_classify_list = 2131427379;

        public static final int activity_feed_collection_list = 2131427380;

        public static final int activity_feed_mutil_collection_list = 2131427381;

        public static final int activity_find_pwd = 2131427382;

        public static final int activity_install_startup_patch = 2131427383;

        public static final int activity_issue_list = 2131427384;

        public static final int activity_jfpush_click = 2131427385;

        public static final int activity_main = 2131427386;

        public static final int activity_ponny_pre_photo = 2131427387;

        public static final int activity_ponny_pre_video = 2131427388;

        public static final int activity_remove_image = 2131427390;

        public static final int activity_short_video = 2131427391;

        public static final int activity_short_video_permission = 2131427392;

        public static final int activity_video_player = 2131427393;

        public static final int activity_watch_history = 2131427394;

        public static final int activity_webview = 2131427395;

        public static final int adv_layout_advanced_recyclerview = 2131427397;

        public static final int adv_layout_advanced_recyclerview_opt = 2131427398;

        public static final int adv_layout_empty = 2131427399;

        public static final int adv_layout_error = 2131427400;

        public static final int adv_layout_progress = 2131427401;

        public static final int adv_view_load_more = 2131427402;

        public static final int album_dialog_layout = 2131427403;

        public static final int album_exit_dialog_layout = 2131427404;

        public static final int album_item_list_folder = 2131427405;

        public static final int album_item_list_image = 2131427406;

        public static final int album_item_list_template = 2131427407;

        public static final int album_item_list_video = 2131427408;

        public static final int appdownloader_notification_layout = 2131427409;

        public static final int audio_list_activity = 2131427410;

        public static final int audio_list_fragment = 2131427411;

        public static final int audio_list_item_layout = 2131427412;

        public static final int bottom_dialog_horizontal = 2131427413;

        public static final int bubble_popupwindow_content_view = 2131427414;

        public static final int bubble_popupwindow_content_view_simple = 2131427415;

        public static final int common_dialog_layout = 2131427417;

        public static final int common_dialog_layout_vertical = 2131427418;

        public static final int common_dialog_notice_layout = 2131427419;

        public static final int common_fragment_empty = 2131427420;

        public static final int common_layout_ad_dialog = 2131427421;

        public static final int common_layout_red_dot_text = 2131427422;

        public static final int common_layout_result_ad_dialog = 2131427423;

        public static final int common_layout_task_ad_dialog = 2131427424;

        public static final int content_feed_collection_list = 2131427425;

        public static final int content_short_video = 2131427426;

        public static final int cpc_notification_download = 2131427427;

        public static final int custom_album_activity = 2131427428;

        public static final int custom_album_func_image_item = 2131427429;

        public static final int custom_album_image_item = 2131427430;

        public static final int custom_album_image_layout = 2131427431;

        public static final int custom_album_subtitles_layout = 2131427432;

        public static final int custom_album_template_layout = 2131427433;

        public static final int design_bottom_navigation_item = 2131427434;

        public static final int design_bottom_sheet_dialog = 2131427435;

        public static final int design_layout_snackbar = 2131427436;

        public static final int design_layout_snackbar_include = 2131427437;

        public static final int design_layout_tab_icon = 2131427438;

        public static final int design_layout_tab_text = 2131427439;

        public static final int design_menu_item_action_area = 2131427440;

        public static final int design_navigation_item = 2131427441;

        public static final int design_navigation_item_header = 2131427442;

        public static final int design_navigation_item_separator = 2131427443;

        public static final int design_navigation_item_subheader = 2131427444;

        public static final int design_navigation_menu = 2131427445;

        public static final int design_navigation_menu_item = 2131427446;

        public static final int design_text_input_password_icon = 2131427447;

        public static final int dialog_ad_base = 2131427448;

        public static final int dialog_ad_normal = 2131427449;

        public static final int dialog_ad_normal_new = 2131427450;

        public static final int dialog_bottom_compat = 2131427451;

        public static final int dialog_bottom_operate = 2131427452;

        public static final int dialog_confirm_result = 2131427453;

        public static final int dialog_download_progress = 2131427454;

        public static final int dialog_exit = 2131427455;

        public static final int dialog_fragment_sitcom_plot = 2131427456;

        public static final int dialog_go_task_center = 2131427457;

        public static final int dialog_guide_honor = 2131427458;

        public static final int dialog_guide_short_video = 2131427459;

        public static final int dialog_login_notice = 2131427460;

        public static final int dialog_net_image_layout = 2131427461;

        public static final int dialog_net_notice = 2131427462;

        public static final int dialog_not_get_captcha = 2131427465;

        public static final int dialog_privacy = 2131427466;

        public static final int dialog_read_timer_award = 2131427467;

        public static final int dialog_red_packet_guide = 2131427468;

        public static final int dialog_rz_ad_normal = 2131427469;

        public static final int dialog_upgrade_check = 2131427470;

        public static final int dialog_upgrade_download_err = 2131427471;

        public static final int dialog_upgrade_newest = 2131427472;

        public static final int dialog_withdraw_layout = 2131427474;

        public static final int discover_frag_video_comment = 2131427479;

        public static final int discover_item_video_comment = 2131427481;

        public static final int discover_item_video_comment_reply = 2131427482;

        public static final int discover_view_video_comment_reply = 2131427485;

        public static final int feed_adapter_detail_cpc = 2131427486;

        public static final int feed_adapter_short_sub = 2131427487;

        public static final int feed_adv_layout_empty = 2131427488;

        public static final int feed_adv_layout_error = 2131427489;

        public static final int feed_adv_layout_progress = 2131427490;

        public static final int feed_base_view_bottom_sheet_dialog = 2131427491;

        public static final int feed_collection_classify_root_recyview_stub = 2131427492;

        public static final int feed_collection_classify_sub_recyview_stub = 2131427493;

        public static final int feed_collection_common_head_view = 2131427494;

        public static final int feed_comment_bottom = 2131427495;

        public static final int feed_comment_layout_custom_recyclerview = 2131427496;

        public static final int feed_comment_view_empty = 2131427497;

        public static final int feed_common_error_view = 2131427498;

        public static final int feed_common_load_more = 2131427499;

        public static final int feed_common_loading_view = 2131427500;

        public static final int feed_common_title_line = 2131427501;

        public static final int feed_default_detail_error = 2131427502;

        public static final int feed_default_detail_no_content = 2131427503;

        public static final int feed_detail_comment_replay = 2131427504;

        public static final int feed_detail_empty = 2131427505;

        public static final int feed_detail_status = 2131427506;

        public static final int feed_fragment_collection_classify = 2131427507;

        public static final int feed_fragment_collection_list = 2131427508;

        public static final int feed_fragment_more_collection = 2131427509;

        public static final int feed_fragment_short_video = 2131427510;

        public static final int feed_item_ad_view_layout = 2131427511;

        public static final int feed_layout_comon_recyclerview_wrapper = 2131427512;

        public static final int feed_more_collection_rootrecycleview_stub = 2131427513;

        public static final int feed_more_collection_subrecycleview_stub = 2131427514;

        public static final int feed_one_collection_list_page_ad_stub = 2131427515;

        public static final int feed_one_collection_list_page_stub = 2131427516;

        public static final int feed_one_collection_start_end_stub = 2131427517;

        public static final int feed_short_video_control = 2131427518;

        public static final int feed_short_video_refresh_progress_bar = 2131427519;

        public static final int feed_timer_tips_layout = 2131427520;

        public static final int feed_toast_coin_tip_view = 2131427521;

        public static final int feed_view_double_click_guide = 2131427522;

        public static final int feed_view_timer = 2131427523;

        public static final int feed_view_top_tab_text = 2131427524;

        public static final int floating_button_content = 2131427525;

        public static final int fragment_base = 2131427526;

        public static final int fragment_feed_collection_list = 2131427528;

        public static final int fragment_feed_container = 2131427529;

        public static final int fragment_wrapper = 2131427531;

        public static final int fu_inc_top_bar = 2131427532;

        public static final int fu_inc_top_center = 2131427533;

        public static final int fu_inc_top_icon = 2131427534;

        public static final int fu_inc_top_left = 2131427535;

        public static final int getui_notification = 2131427536;

        public static final int head_view_two = 2131427540;

        public static final int head_view_two_level_loading = 2131427541;

        public static final int hms_download_progress = 2131427542;

        public static final int home_main_fragment;

        public static final int hwpush_buttons_layout = 2131427544;

        public static final int hwpush_icons_layout = 2131427545;

        public static final int hwpush_layout2 = 2131427546;

        public static final int hwpush_layout4 = 2131427547;

        public static final int hwpush_layout7 = 2131427548;

        public static final int hwpush_layout8 = 2131427549;

        public static final int image_preview_layout = 2131427550;

        public static final int inno_notification = 2131427551;

        public static final int item_bottom_dialog = 2131427552;

        public static final int item_bottom_dialog_horizontal = 2131427553;

        public static final int item_issue_list = 2131427554;

        public static final int item_popup_list = 2131427555;

        public static final int item_video_player_error = 2131427556;

        public static final int item_video_player_fragment = 2131427557;

        public static final int item_video_player_loading = 2131427558;

        public static final int item_view_history_login = 2131427559;

        public static final int layout_advideo_view_bottom_container = 2131427560;

        public static final int layout_ijk_video_view = 2131427561;

        public static final int layout_main_bottom_view = 2131427562;

        public static final int more_beauty_bottom_sheet = 2131427564;

        public static final int more_beauty_bottom_sheet_video = 2131427565;

        public static final int munity_activity_community_camera = 2131427566;

        public static final int munity_item_camera_filter = 2131427567;

        public static final int munity_template_video_control_layout = 2131427568;

        public static final int munity_template_video_palyer = 2131427569;

        public static final int munity_video_preview_layout = 2131427570;

        public static final int munity_view_back_pop = 2131427571;

        public static final int munity_view_focuse = 2131427572;

        public static final int munity_view_image_with_text = 2131427573;

        public static final int my_album_classic_layout_item = 2131427574;

        public static final int new_red_bag = 2131427576;

        public static final int notification_action = 2131427577;

        public static final int notification_action_tombstone = 2131427578;

        public static final int notification_media_action = 2131427579;

        public static final int notification_media_cancel_action = 2131427580;

        public static final int notification_template_big_media = 2131427581;

        public static final int notification_template_big_media_custom = 2131427582;

        public static final int notification_template_big_media_narrow = 2131427583;

        public static final int notification_template_big_media_narrow_custom = 2131427584;

        public static final int notification_template_custom_big = 2131427585;

        public static final int notification_template_icon_group = 2131427586;

        public static final int notification_template_lines_media = 2131427587;

        public static final int notification_template_media = 2131427588;

        public static final int notification_template_media_custom = 2131427589;

        public static final int notification_template_part_chronometer = 2131427590;

        public static final int notification_template_part_time = 2131427591;

        public static final int ponny_activity_album_making = 2131427592;

        public static final int ponny_activity_source_select = 2131427593;

        public static final int ponny_activity_trans_export = 2131427594;

        public static final int ponny_activity_video_edit = 2131427595;

        public static final int ponny_album_publish_activity = 2131427596;

        public static final int ponny_dialog_delete = 2131427597;

        public static final int ponny_fragment_activity = 2131427598;

        public static final int ponny_munity_fragment_shoot = 2131427599;

        public static final int ponny_munity_view_image_with_text = 2131427600;

        public static final int ponny_save_and_share = 2131427601;

        public static final int ponny_template_preview_activity = 2131427602;

        public static final int ponny_video_player_fragment = 2131427603;

        public static final int pony_activity_music_category_list = 2131427604;

        public static final int pony_activity_music_list = 2131427605;

        public static final int pony_activity_mv_making = 2131427606;

        public static final int pony_activity_mv_music_list = 2131427607;

        public static final int pony_activity_sitcom_list = 2131427608;

        public static final int pony_activity_sitcom_video_detail = 2131427609;

        public static final int pony_activity_template_making = 2131427610;

        public static final int pony_adapter_detail_cpc = 2131427611;

        public static final int pony_adapter_short_sub = 2131427612;

        public static final int pony_common_empty_view = 2131427613;

        public static final int pony_common_error_view = 2131427614;

        public static final int pony_common_loading_view = 2131427615;

        public static final int pony_detail_status = 2131427616;

        public static final int pony_dialog_edit_text = 2131427617;

        public static final int pony_dialog_sitcom_desc = 2131427618;

        public static final int pony_frag_album_category_music_list = 2131427619;

        public static final int pony_frag_sitcom_category = 2131427620;

        public static final int pony_frag_sitcom_container = 2131427621;

        public static final int pony_fragment_making_container = 2131427622;

        public static final int pony_fragment_mv_music_list = 2131427623;

        public static final int pony_fragment_short_video = 2131427624;

        public static final int pony_fragment_template_container = 2131427625;

        public static final int pony_fragment_video_feed = 2131427626;

        public static final int pony_item_album_music_list = 2131427627;

        public static final int pony_item_album_text_effect = 2131427628;

        public static final int pony_item_making_top_bar = 2131427629;

        public static final int pony_item_music_category = 2131427630;

        public static final int pony_item_mv_music_list = 2131427631;

        public static final int pony_item_sitcom_category = 2131427632;

        public static final int pony_item_sitcom_list = 2131427633;

        public static final int pony_item_sitcom_right_feed = 2131427634;

        public static final int pony_item_stick = 2131427635;

        public static final int pony_short_video_control = 2131427636;

        public static final int pony_view_cover_and_desc = 2131427637;

        public static final int pony_view_making_top_tab = 2131427638;

        public static final int pony_view_making_view_pager_preview_item = 2131427639;

        public static final int pony_view_music_choose_panel = 2131427640;

        public static final int pony_view_picture_cover = 2131427641;

        public static final int pony_view_select_image_making_item = 2131427642;

        public static final int pony_view_stick_choose = 2131427643;

        public static final int pony_view_text_choose = 2131427644;

        public static final int pony_view_top_tab_text = 2131427645;

        public static final int popup_list = 2131427646;

        public static final int preview_image_item = 2131427647;

        public static final int publish_activity = 2131427648;

        public static final int publish_album_dialog_layout = 2131427649;

        public static final int push_expandable_big_image_notification = 2131427650;

        public static final int push_expandable_big_text_notification = 2131427651;

        public static final int push_pure_pic_notification = 2131427652;

        public static final int q_activity_abstract_webview = 2131427653;

        public static final int q_activity_cocos_layout = 2131427654;

        public static final int q_activity_image_pages = 2131427655;

        public static final int q_activity_qweb_picture = 2131427656;

        public static final int q_activity_web = 2131427657;

        public static final int q_activity_webview = 2131427658;

        public static final int q_activity_x5_webview = 2131427659;

        public static final int q_content_qweb_picture = 2131427660;

        public static final int q_dialog_read_contact = 2131427661;

        public static final int q_filechooser_layout = 2131427662;

        public static final int q_fragment_photo_view = 2131427663;

        public static final int q_layout_titlebar = 2131427664;

        public static final int q_runtime_layout = 2131427665;

        public static final int q_runtime_layout_cocos = 2131427666;

        public static final int q_runtime_layout_x5 = 2131427667;

        public static final int q_runtime_menu = 2131427668;

        public static final int q_runtime_more_dialog = 2131427669;

        public static final int q_runtime_more_item = 2131427670;

        public static final int q_timer_close_view = 2131427671;

        public static final int q_toolbar_layout = 2131427672;

        public static final int q_view_game_error = 2131427673;

        public static final int q_view_game_loading = 2131427674;

        public static final int qdown_dialog_downloader = 2131427675;

        public static final int qkui_dialog_btns_hor = 2131427676;

        public static final int qkui_dialog_btns_ver = 2131427677;

        public static final int qkui_dialog_download_app = 2131427678;

        public static final int qkui_dialog_input = 2131427679;

        public static final int qkui_dialog_lottie = 2131427680;

        public static final int qkui_dialog_normal = 2131427681;

        public static final int qkui_dialog_placeholder = 2131427682;

        public static final int qkui_dialog_update_app = 2131427683;

        public static final int qkui_dialog_with_img_in = 2131427684;

        public static final int qkui_dialog_with_img_out = 2131427685;

        public static final int qkui_toast_text = 2131427686;

        public static final int qkui_toast_volume = 2131427687;

        public static final int qshare_activity_share = 2131427688;

        public static final int quick_view_load_more = 2131427691;

        public static final int remove_item_list_image = 2131427692;

        public static final int runtime_loop = 2131427693;

        public static final int scroll_group_layout = 2131427694;

        public static final int select_dialog_item_material = 2131427695;

        public static final int select_dialog_multichoice_material = 2131427696;

        public static final int select_dialog_singlechoice_material = 2131427697;

        public static final int select_image_activity = 2131427698;

        public static final int select_template_fragment = 2131427699;

        public static final int share_bottom_sheet = 2131427700;

        public static final int song_list_activity = 2131427701;

        public static final int song_list_fragment = 2131427702;

        public static final int song_list_item_layout = 2131427703;

        public static final int story_activity = 2131427705;

        public static final int support_simple_spinner_dropdown_item = 2131427706;

        public static final int template_list_activity = 2131427707;

        public static final int template_list_fragment = 2131427708;

        public static final int template_list_item_layout = 2131427709;

        public static final int template_subtitle_item = 2131427710;

        public static final int thumb_empty_item_view = 2131427711;

        public static final int thumb_item_view = 2131427712;

        public static final int toast_coin_tip_view = 2131427713;

        public static final int toast_take_reward_coin = 2131427714;

        public static final int topic_activity = 2131427715;

        public static final int tt_activity_full_video = 2131427716;

        public static final int tt_activity_full_video_new_bar_3_style = 2131427717;

        public static final int tt_activity_full_video_newstyle = 2131427718;

        public static final int tt_activity_reward_and_full_video_bar = 2131427719;

        public static final int tt_activity_reward_and_full_video_new_bar = 2131427720;

        public static final int tt_activity_reward_video_newstyle = 2131427721;

        public static final int tt_activity_rewardvideo = 2131427722;

        public static final int tt_activity_rewardvideo_new_bar_3_style = 2131427723;

        public static final int tt_activity_ttlandingpage = 2131427724;

        public static final int tt_activity_ttlandingpage_playable = 2131427725;

        public static final int tt_activity_videolandingpage = 2131427726;

        public static final int tt_browser_download_layout = 2131427727;

        public static final int tt_browser_titlebar = 2131427728;

        public static final int tt_browser_titlebar_for_dark = 2131427729;

        public static final int tt_custom_dailog_layout = 2131427730;

        public static final int tt_dialog_listview_item = 2131427731;

        public static final int tt_dislike_dialog_layout = 2131427732;

        public static final int tt_insert_ad_layout = 2131427733;

        public static final int tt_insert_express_ad_layout = 2131427734;

        public static final int tt_install_dialog_layout = 2131427735;

        public static final int tt_native_video_ad_view = 2131427736;

        public static final int tt_native_video_img_cover_layout = 2131427737;

        public static final int tt_splash_view = 2131427738;

        public static final int tt_top_full_1 = 2131427739;

        public static final int tt_top_reward_1 = 2131427740;

        public static final int tt_top_reward_dislike_2 = 2131427741;

        public static final int tt_video_ad_cover_layout = 2131427742;

        public static final int tt_video_detail_layout = 2131427743;

        public static final int tt_video_draw_btn_layout = 2131427744;

        public static final int tt_video_play_layout_for_live = 2131427745;

        public static final int tt_video_traffic_tip = 2131427746;

        public static final int tt_video_traffic_tips_layout = 2131427747;

        public static final int ugc_bottom_select_bar = 2131427748;

        public static final int ugc_bottom_select_slide_bar = 2131427749;

        public static final int ugc_item_filter = 2131427750;

        public static final int ugc_item_template = 2131427751;

        public static final int upsdk_app_dl_progress_dialog = 2131427752;

        public static final int upsdk_ota_update_view = 2131427753;

        public static final int upush_bar_image_notification = 2131427754;

        public static final int upush_notification = 2131427755;

        public static final int video_exit_dialog_layout = 2131427756;

        public static final int videocut_activity_layout = 2131427757;

        public static final int view_account_login = 2131427758;

        public static final int view_coin = 2131427759;

        public static final int view_dialog_image_processing_seg = 2131427760;

        public static final int view_dialog_loading = 2131427761;

        public static final int view_dialog_video_player_delete = 2131427763;

        public static final int view_fast_login = 2131427764;

        public static final int view_floating_btn = 2131427765;

        public static final int view_head_refresh = 2131427766;

        public static final int view_history_login = 2131427767;

        public static final int view_other_login = 2131427768;

        public static final int view_phone_login = 2131427769;

        public static final int view_slide_view = 2131427770;

        public static final int view_state = 2131427771;

        public static final int view_toast = 2131427772;

        public static final int view_video_player_view = 2131427773;

        public static final int view_wechat_login = 2131427774;

        static {
            home_main_fragment = 2131427543;
        }
    }

    public static final class id {

        public static final int ALT = 2131296256;

        public static final int BaseQuickAdapter_databinding_support = 2131296257;

        public static final int BaseQuickAdapter_dragging_support = 2131296258;

        public static final int BaseQuickAdapter_swiping_support = 2131296259;

        public static final int BaseQuickAdapter_viewholder_support = 2131296260;

        public static final int CTRL = 2131296261;

        public static final int FUNCTION = 2131296262;

        public static final int FixedBehind = 2131296263;

        public static final int FixedFront = 2131296264;

        public static final int LB = 2131296265;

        public static final int LB_to_RT = 2131296266;

        public static final int LT = 2131296267;

        public static final int LT_to_RB = 2131296268;

        public static final int META = 2131296269;

        public static final int MatchLayout = 2131296270;

        public static final int RB = 2131296271;

        public static final int RT = 2131296272;

        public static final int SHIFT = 2131296273;

        public static final int SYM = 2131296274;

        public static final int Scale = 2131296275;

        public static final int Translate = 2131296276;

        public static final int action = 2131296278;

        public static final int action0 = 2131296279;

        public static final int action_bar = 2131296280;

        public static final int action_bar_activity_content = 2131296281;

        public static final int action_bar_container = 2131296282;

        public static final int action_bar_root = 2131296283;

        public static final int action_bar_spinner = 2131296284;

        public static final int action_bar_subtitle = 2131296285;

        public static final int action_bar_title = 2131296286;

        public static final int action_container = 2131296287;

        public static final int action_context_bar = 2131296288;

        public static final int action_divider = 2131296289;

        public static final int action_image = 2131296290;

        public static final int action_menu_divider = 2131296291;

        public static final int action_menu_presenter = 2131296292;

        public static final int action_mode_bar = 2131296293;

        public static final int action_mode_bar_stub = 2131296294;

        public static final int action_mode_close_button = 2131296295;

        public static final int action_text = 2131296296;

        public static final int actions = 2131296297;

        public static final int activity_chooser_view_content = 2131296298;

        public static final int adbanner = 2131296299;

        public static final int add = 2131296300;

        public static final int afi_text = 2131296301;

        public static final int aip_view_top_bar = 2131296302;

        public static final int aip_viewpager = 2131296303;

        public static final int album_template_video_exit_btn = 2131296304;

        public static final int album_template_video_footer = 2131296305;

        public static final int album_template_video_fragment = 2131296306;

        public static final int alertTitle = 2131296307;

        public static final int all = 2131296308;

        public static final int always = 2131296309;

        public static final int ap_edt = 2131296310;

        public static final int ap_topic_text = 2131296311;

        public static final int app_bar_layout = 2131296312;

        public static final int appdownloader_action = 2131296313;

        public static final int appdownloader_desc = 2131296314;

        public static final int appdownloader_download_progress = 2131296315;

        public static final int appdownloader_download_size = 2131296316;

        public static final int appdownloader_download_status = 2131296317;

        public static final int appdownloader_download_success = 2131296318;

        public static final int appdownloader_download_success_size = 2131296319;

        public static final int appdownloader_download_success_status = 2131296320;

        public static final int appdownloader_download_text = 2131296321;

        public static final int appdownloader_icon = 2131296322;

        public static final int appdownloader_root = 2131296323;

        public static final int appsize_textview = 2131296324;

        public static final int area_folders = 2131296325;

        public static final int area_photos = 2131296326;

        public static final int area_video = 2131296327;

        public static final int async = 2131296328;

        public static final int audio_list_item = 2131296329;

        public static final int audio_list_item_title = 2131296330;

        public static final int audio_list_pager = 2131296331;

        public static final int audio_list_tabs = 2131296332;

        public static final int audio_message_text_view = 2131296333;

        public static final int audio_player = 2131296334;

        public static final int audio_player_seekbar = 2131296335;

        public static final int audios_holder = 2131296336;

        public static final int auto = 2131296337;

        public static final int auto_center = 2131296338;

        public static final int back_change = 2131296339;

        public static final int back_icon_image_view = 2131296340;

        public static final int back_iv = 2131296341;

        public static final int barrier = 2131296342;

        public static final int base_card_dialog_bg = 2131296343;

        public static final int base_card_dialog_close = 2131296344;

        public static final int base_card_dialog_confirm = 2131296345;

        public static final int base_loading_textView = 2131296346;

        public static final int begin_look = 2131296347;

        public static final int beginning = 2131296348;

        public static final int bg_loading = 2131296349;

        public static final int big_pic = 2131296350;

        public static final int biv_background = 2131296355;

        public static final int blocking = 2131296356;

        public static final int bottom = 2131296357;

        public static final int bottom_bg = 2131296358;

        public static final int bottom_bg_view = 2131296359;

        public static final int bottom_container = 2131296360;

        public static final int btn_action = 2131296361;

        public static final int btn_back = 2131296362;

        public static final int btn_back_audio_to_home = 2131296363;

        public static final int btn_back_template_to_home = 2131296364;

        public static final int btn_bind_telephone = 2131296365;

        public static final int btn_bind_wechat = 2131296366;

        public static final int btn_cancel = 2131296367;

        public static final int btn_confirm = 2131296368;

        public static final int btn_confirm_change = 2131296369;

        public static final int btn_finish = 2131296370;

        public static final int btn_known = 2131296372;

        public static final int btn_layout = 2131296373;

        public static final int btn_other_login = 2131296375;

        public static final int btn_publish = 2131296376;

        public static final int btn_remove_images = 2131296377;

        public static final int btn_retry = 2131296378;

        public static final int btn_upgrade = 2131296379;

        public static final int buffer_bar = 2131296380;

        public static final int buttonPanel = 2131296381;

        public static final int cancel_action = 2131296382;

        public static final int cancel_imageview = 2131296383;

        public static final int cancel_tv = 2131296384;

        public static final int center = 2131296385;

        public static final int center_horizontal = 2131296386;

        public static final int center_vertical = 2131296387;

        public static final int chains = 2131296388;

        public static final int check_audio_btn = 2131296389;

        public static final int checkbox = 2131296390;

        public static final int choose_all = 2131296391;

        public static final int choose_audio = 2131296392;

        public static final int chronometer = 2131296393;

        public static final int circle_big_icon_image_view = 2131296394;

        public static final int cl_bottom = 2131296395;

        public static final int cl_loading = 2131296396;

        public static final int cl_publish = 2131296397;

        public static final int clear_image_text_btn = 2131296399;

        public static final int clip_horizontal = 2131296400;

        public static final int clip_vertical = 2131296401;

        public static final int close = 2131296402;

        public static final int close_bottom_button = 2131296403;

        public static final int close_bottom_button_layout = 2131296404;

        public static final int close_button = 2131296405;

        public static final int close_iv = 2131296406;

        public static final int close_tips = 2131296407;

        public static final int close_tips_text = 2131296408;

        public static final int close_top_button = 2131296409;

        public static final int cocos_game_view = 2131296410;

        public static final int cocos_game_view_layout = 2131296411;

        public static final int cocos_web_view = 2131296412;

        public static final int coin_count = 2131296413;

        public static final int collapseActionView = 2131296416;

        public static final int collapsing_toolbar_layout = 2131296417;

        public static final int comment_baseline = 2131296418;

        public static final int comment_bottom = 2131296419;

        public static final int common_fl_state = 2131296420;

        public static final int common_recycler_view = 2131296421;

        public static final int common_recycler_view_top = 2131296422;

        public static final int community_detail_status = 2131296423;

        public static final int community_recycler_view = 2131296424;

        public static final int community_refresh_layout = 2131296425;

        public static final int contact_kefu_change = 2131296426;

        public static final int container = 2131296427;

        public static final int contentPanel = 2131296429;

        public static final int content_layout = 2131296430;

        public static final int content_textview = 2131296431;

        public static final int content_view = 2131296432;

        public static final int coordinator = 2131296433;

        public static final int crl_bottom_cover = 2131296434;

        public static final int cur_video_time = 2131296435;

        public static final int current_music = 2131296439;

        public static final int current_template = 2131296440;

        public static final int custom = 2131296442;

        public static final int customPanel = 2131296443;

        public static final int custom_album_action_bar_back = 2131296444;

        public static final int custom_album_action_help = 2131296445;

        public static final int custom_album_choose_template_view = 2131296446;

        public static final int custom_album_func_image_view = 2131296447;

        public static final int custom_album_image_error_tips = 2131296448;

        public static final int custom_album_image_func_recycler_view = 2131296449;

        public static final int custom_album_image_recycler_view = 2131296450;

        public static final int custom_album_image_recycler_view_4_remove = 2131296451;

        public static final int custom_album_image_scroll_view = 2131296452;

        public static final int custom_album_image_view = 2131296453;

        public static final int custom_album_index_view = 2131296454;

        public static final int custom_album_tabs = 2131296455;

        public static final int custom_album_upload_progress_text = 2131296456;

        public static final int custom_album_upload_status_layout = 2131296457;

        public static final int custom_album_upload_status_text = 2131296458;

        public static final int custom_album_viewpager = 2131296459;

        public static final int custom_tab_text = 2131296460;

        public static final int d_webview = 2131296461;

        public static final int dcr_img_close = 2131296462;

        public static final int dcr_img_title = 2131296463;

        public static final int dcr_lin_content = 2131296464;

        public static final int dcr_text_desc = 2131296465;

        public static final int dcr_text_title = 2131296466;

        public static final int dcr_view_btn_top_diving = 2131296467;

        public static final int decor_content_parent = 2131296468;

        public static final int default_activity_button = 2131296470;

        public static final int default_templates_holders = 2131296471;

        public static final int delete = 2131296472;

        public static final int design_bottom_sheet = 2131296476;

        public static final int design_menu_item_action_area = 2131296477;

        public static final int design_menu_item_action_area_stub = 2131296478;

        public static final int design_menu_item_text = 2131296479;

        public static final int design_navigation_view = 2131296480;

        public static final int dialog_button_gap = 2131296481;

        public static final int dialognn_img_bg = 2131296483;

        public static final int dialognn_text_content = 2131296484;

        public static final int dialogrc_img = 2131296485;

        public static final int dimensions = 2131296486;

        public static final int direct = 2131296487;

        public static final int disableHome = 2131296488;

        public static final int dismiss_dialog = 2131296489;

        public static final int divider = 2131296490;

        public static final int download_info_progress = 2131296491;

        public static final int du_btn_cancel = 2131296492;

        public static final int du_btn_confirm = 2131296493;

        public static final int du_view_btn_diving = 2131296494;

        public static final int edit_query = 2131296495;

        public static final int edt_captcha_1 = 2131296496;

        public static final int edt_captcha_2 = 2131296497;

        public static final int edt_captcha_3 = 2131296498;

        public static final int edt_captcha_4 = 2131296499;

        public static final int edt_find_captcha = 2131296500;

        public static final int edt_find_new_pwd = 2131296501;

        public static final int edt_find_phone = 2131296502;

        public static final int edt_login_captcha = 2131296503;

        public static final int edt_login_phone = 2131296504;

        public static final int edt_login_pwd = 2131296505;

        public static final int edt_login_tel_change = 2131296506;

        public static final int edt_modify_sms_captcha = 2131296507;

        public static final int edt_modify_sms_new_pwd = 2131296508;

        public static final int empty_container = 2131296509;

        public static final int empty_text = 2131296510;

        public static final int empty_view = 2131296511;

        public static final int empty_view_container = 2131296512;

        public static final int end = 2131296513;

        public static final int end_padder = 2131296514;

        public static final int enterAlways = 2131296515;

        public static final int enterAlwaysCollapsed = 2131296516;

        public static final int error_text = 2131296517;

        public static final int error_view = 2131296518;

        public static final int error_view_container = 2131296519;

        public static final int et_content = 2131296520;

        public static final int exitUntilCollapsed = 2131296521;

        public static final int exit_button = 2131296522;

        public static final int exit_tv = 2131296523;

        public static final int expand_activities_button = 2131296524;

        public static final int expanded_menu = 2131296525;

        public static final int fast_login_img = 2131296526;

        public static final int fast_login_title = 2131296527;

        public static final int feed_author_name = 2131296528;

        public static final int feed_bottom_collection_view = 2131296529;

        public static final int feed_bottom_main_view = 2131296530;

        public static final int feed_collection_classify_modify_margin = 2131296531;

        public static final int feed_collection_classify_name = 2131296532;

        public static final int feed_collection_classify_recycler_view = 2131296533;

        public static final int feed_collection_classify_recycleview_container = 2131296534;

        public static final int feed_collection_classify_refresh_layout = 2131296535;

        public static final int feed_collection_classify_root_container = 2131296536;

        public static final int feed_collection_classify_status_view = 2131296537;

        public static final int feed_collection_classify_subrecycleview_item_container = 2131296538;

        public static final int feed_collection_classify_subrecycleview_top_bg_view = 2131296539;

        public static final int feed_collection_classify_type = 2131296540;

        public static final int feed_collection_common_title_line = 2131296541;

        public static final int feed_collection_cover_img = 2131296542;

        public static final int feed_collection_description = 2131296543;

        public static final int feed_collection_duration = 2131296544;

        public static final int feed_collection_go_back = 2131296545;

        public static final int feed_collection_is_like = 2131296546;

        public static final int feed_collection_like_count = 2131296547;

        public static final int feed_collection_list_container = 2131296548;

        public static final int feed_collection_list_item_container = 2131296549;

        public static final int feed_collection_list_layout = 2131296550;

        public static final int feed_collection_list_recycler_view = 2131296551;

        public static final int feed_collection_list_status_view = 2131296552;

        public static final int feed_collection_look_more_shape = 2131296553;

        public static final int feed_collection_look_more_str = 2131296554;

        public static final int feed_collection_one_type_chapter = 2131296555;

        public static final int feed_collection_one_type_cover_img = 2131296556;

        public static final int feed_collection_one_type_status = 2131296557;

        public static final int feed_collection_root_container = 2131296558;

        public static final int feed_collection_title = 2131296559;

        public static final int feed_common_error_view_retry = 2131296560;

        public static final int feed_common_refresh_loading = 2131296561;

        public static final int feed_common_refresh_no_more = 2131296562;

        public static final int feed_common_status_view_container = 2131296563;

        public static final int feed_container_smartTabLayout = 2131296564;

        public static final int feed_container_view_pager = 2131296565;

        public static final int feed_custom_tab_text = 2131296566;

        public static final int feed_empty_view_id = 2131296567;

        public static final int feed_head_image_view = 2131296568;

        public static final int feed_icon_arrow_go_back = 2131296569;

        public static final int feed_more_collection_go_back = 2131296570;

        public static final int feed_more_collection_recycler_view = 2131296571;

        public static final int feed_more_collection_refresh_layout = 2131296572;

        public static final int feed_more_collection_status_view = 2131296573;

        public static final int feed_more_collection_subrecycleview_bg = 2131296574;

        public static final int feed_more_collection_subrecycleview_bottom_bg_view = 2131296575;

        public static final int feed_more_collection_subrecycleview_container = 2131296576;

        public static final int feed_more_collection_subrecycleview_item_container = 2131296577;

        public static final int feed_more_collection_subrecycleview_top_bg_view = 2131296578;

        public static final int feed_more_collection_title = 2131296579;

        public static final int feed_nickname_at_one_collection_detail = 2131296580;

        public static final int feed_nickname_suffix_at_one_collection_detail = 2131296581;

        public static final int feed_one_collection_chapter = 2131296582;

        public static final int feed_one_collection_cover_img = 2131296583;

        public static final int feed_one_collection_look_more_container = 2131296584;

        public static final int feed_one_collection_look_more_str = 2131296585;

        public static final int feed_one_collection_watch_times_img = 2131296586;

        public static final int feed_one_collection_watch_times_str = 2131296587;

        public static final int feed_short_video_recycler_view_type = 2131296588;

        public static final int feed_status_at_one_collection_detail = 2131296589;

        public static final int feed_title_at_one_collection_detail = 2131296590;

        public static final int feed_total_at_one_collection_detail = 2131296591;

        public static final int feed_video_cllection_flag_bg = 2131296592;

        public static final int feed_video_cllection_flag_img = 2131296593;

        public static final int feed_video_cllection_go_img = 2131296594;

        public static final int feed_video_cllection_name = 2131296595;

        public static final int feed_video_comment = 2131296596;

        public static final int feed_video_description = 2131296597;

        public static final int feed_video_share = 2131296598;

        public static final int fetch_time = 2131296599;

        public static final int fg_im_wehcat = 2131296600;

        public static final int fill = 2131296601;

        public static final int fill_horizontal = 2131296602;

        public static final int fill_vertical = 2131296603;

        public static final int filter_image = 2131296604;

        public static final int filter_image_bg = 2131296605;

        public static final int filter_iv = 2131296606;

        public static final int filter_name = 2131296607;

        public static final int filter_recycler = 2131296608;

        public static final int filter_tab = 2131296609;

        public static final int filter_tv = 2131296610;

        public static final int find_pwd = 2131296611;

        public static final int finger_center = 2131296612;

        public static final int fixed = 2131296613;

        public static final int fl_ad_bidding = 2131296614;

        public static final int fl_back = 2131296615;

        public static final int fl_bg = 2131296616;

        public static final int fl_cancel = 2131296617;

        public static final int fl_container = 2131296618;

        public static final int fl_container_captcha = 2131296619;

        public static final int fl_container_telephone = 2131296620;

        public static final int fl_control_panel_container = 2131296621;

        public static final int fl_description = 2131296623;

        public static final int fl_edit_container = 2131296624;

        public static final int fl_edit_panel_container = 2131296625;

        public static final int fl_final_edit = 2131296626;

        public static final int fl_headline = 2131296627;

        public static final int fl_home_content = 2131296628;

        public static final int fl_img_filter_remove = 2131296629;

        public static final int fl_loading = 2131296630;

        public static final int fl_round = 2131296631;

        public static final int fl_start_content = 2131296633;

        public static final int fl_state = 2131296634;

        public static final int fl_tab_text_container = 2131296635;

        public static final int fl_tv_gold_double_root = 2131296636;

        public static final int fl_video_container = 2131296637;

        public static final int flow = 2131296639;

        public static final int footer_tips = 2131296640;

        public static final int forever = 2131296641;

        public static final int frag_container = 2131296642;

        public static final int frag_template_container = 2131296643;

        public static final int fragment_base_tip = 2131296644;

        public static final int fragment_frame = 2131296645;

        public static final int fragment_ll = 2131296646;

        public static final int frame_web_video = 2131296647;

        public static final int fst_lin_panel = 2131296648;

        public static final int fst_view_background = 2131296649;

        public static final int game_error_reload = 2131296650;

        public static final int game_error_view = 2131296651;

        public static final int game_loading_game_coin_text = 2131296652;

        public static final int game_loading_game_coin_title = 2131296653;

        public static final int game_loading_game_coin_toast = 2131296654;

        public static final int game_loading_view = 2131296655;

        public static final int game_loading_view_icon = 2131296656;

        public static final int game_loading_view_name = 2131296657;

        public static final int game_loading_view_progress = 2131296658;

        public static final int game_loading_view_progress_text = 2131296659;

        public static final int game_loading_view_text = 2131296660;

        public static final int getui_big_bigtext_defaultView = 2131296661;

        public static final int getui_big_bigview_defaultView = 2131296662;

        public static final int getui_big_defaultView = 2131296663;

        public static final int getui_big_default_Content = 2131296664;

        public static final int getui_big_imageView_headsup = 2131296665;

        public static final int getui_big_imageView_headsup2 = 2131296666;

        public static final int getui_big_notification = 2131296667;

        public static final int getui_big_notification_content = 2131296668;

        public static final int getui_big_notification_date = 2131296669;

        public static final int getui_big_notification_icon = 2131296670;

        public static final int getui_big_notification_icon2 = 2131296671;

        public static final int getui_big_notification_title = 2131296672;

        public static final int getui_big_notification_title_center = 2131296673;

        public static final int getui_big_text_headsup = 2131296674;

        public static final int getui_bigview_banner = 2131296675;

        public static final int getui_bigview_expanded = 2131296676;

        public static final int getui_headsup_banner = 2131296677;

        public static final int getui_icon_headsup = 2131296678;

        public static final int getui_message_headsup = 2131296679;

        public static final int getui_notification__style2_title = 2131296680;

        public static final int getui_notification_bg = 2131296681;

        public static final int getui_notification_date = 2131296682;

        public static final int getui_notification_download_content = 2131296683;

        public static final int getui_notification_download_progressbar = 2131296684;

        public static final int getui_notification_headsup = 2131296685;

        public static final int getui_notification_icon = 2131296686;

        public static final int getui_notification_icon2 = 2131296687;

        public static final int getui_notification_style1 = 2131296688;

        public static final int getui_notification_style1_content = 2131296689;

        public static final int getui_notification_style1_title = 2131296690;

        public static final int getui_notification_style2 = 2131296691;

        public static final int getui_notification_style3 = 2131296692;

        public static final int getui_notification_style3_content = 2131296693;

        public static final int getui_notification_style4 = 2131296694;

        public static final int getui_time_headsup = 2131296695;

        public static final int getui_title_headsup = 2131296696;

        public static final int ghost_view = 2131296697;

        public static final int glide_tag_id = 2131296698;

        public static final int gone = 2131296699;

        public static final int green_choose_topic_notice = 2131296700;

        public static final int groups = 2131296701;

        public static final int guide_horizontal_center_line = 2131296705;

        public static final int guide_vertical_center_line = 2131296706;

        public static final int history_back = 2131296707;

        public static final int history_recycler_view = 2131296708;

        public static final int hms_message_text = 2131296709;

        public static final int hms_progress_bar = 2131296710;

        public static final int hms_progress_text = 2131296711;

        public static final int home = 2131296712;

        public static final int homeAsUp = 2131296713;

        public static final int honor_panel = 2131296714;

        public static final int horizontal = 2131296715;

        public static final int ib_close_btn = 2131296717;

        public static final int icon = 2131296718;

        public static final int icon_earn_coin = 2131296719;

        public static final int icon_group = 2131296720;

        public static final int icon_image_view = 2131296721;

        public static final int icon_is_select = 2131296722;

        public static final int icon_redbag_coin_left = 2131296723;

        public static final int icon_redbag_coin_right = 2131296724;

        public static final int icon_volume = 2131296725;

        public static final int id_custom_status_bar = 2131296726;

        public static final int ifRoom = 2131296727;

        public static final int image = 2131296728;

        public static final int imageView = 2131296729;

        public static final int image_bg = 2131296730;

        public static final int image_complete = 2131296731;

        public static final int image_gold_egg = 2131296732;

        public static final int image_loading = 2131296733;

        public static final int image_preview_back = 2131296734;

        public static final int image_preview_index = 2131296735;

        public static final int image_preview_remove_btn = 2131296736;

        public static final int image_preview_view = 2131296737;

        public static final int image_preview_viewpager = 2131296738;

        public static final int image_red_bg_icon = 2131296739;

        public static final int image_red_packet = 2131296740;

        public static final int img = 2131296741;

        public static final int img_app_icon = 2131296742;

        public static final int img_center = 2131296743;

        public static final int img_change_bind = 2131296744;

        public static final int img_dermabrasion = 2131296745;

        public static final int img_exit = 2131296746;

        public static final int img_filter_remove = 2131296747;

        public static final int img_floating_btn = 2131296748;

        public static final int img_go_download = 2131296749;

        public static final int img_phone_login = 2131296751;

        public static final int img_refresh_icon = 2131296752;

        public static final int img_refresh_light = 2131296753;

        public static final int img_sharpening = 2131296754;

        public static final int img_top = 2131296755;

        public static final int img_white = 2131296756;

        public static final int imv_bg = 2131296757;

        public static final int imv_comment_icon = 2131296758;

        public static final int imv_empry = 2131296759;

        public static final int imv_munity_avtor = 2131296760;

        public static final int imv_pause = 2131296761;

        public static final int info = 2131296762;

        public static final int inputView = 2131296763;

        public static final int input_num_tip = 2131296764;

        public static final int invisible = 2131296765;

        public static final int italic = 2131296766;

        public static final int item_content = 2131296767;

        public static final int item_index = 2131296768;

        public static final int item_key = 2131296769;

        public static final int item_tag = 2131296771;

        public static final int item_time = 2131296772;

        public static final int item_touch_helper_previous_elevation = 2131296773;

        public static final int item_type = 2131296774;

        public static final int iv_add_picture_tips = 2131296776;

        public static final int iv_add_tips = 2131296777;

        public static final int iv_arraw = 2131296778;

        public static final int iv_avatar = 2131296779;

        public static final int iv_back = 2131296780;

        public static final int iv_bg = 2131296781;

        public static final int iv_bottom_icon = 2131296782;

        public static final int iv_change_source = 2131296783;

        public static final int iv_checked = 2131296784;

        public static final int iv_close = 2131296785;

        public static final int iv_close_left = 2131296786;

        public static final int iv_code = 2131296787;

        public static final int iv_cover = 2131296789;

        public static final int iv_cross = 2131296790;

        public static final int iv_delete = 2131296791;

        public static final int iv_delete_source = 2131296792;

        public static final int iv_download = 2131296793;

        public static final int iv_download_app_logo = 2131296794;

        public static final int iv_download_stimulate = 2131296795;

        public static final int iv_end_close = 2131296796;

        public static final int iv_err_img = 2131296797;

        public static final int iv_folder = 2131296798;

        public static final int iv_goldicon = 2131296800;

        public static final int iv_guide_hand = 2131296801;

        public static final int iv_history = 2131296802;

        public static final int iv_icon = 2131296803;

        public static final int iv_image_processing = 2131296804;

        public static final int iv_img = 2131296805;

        public static final int iv_indicate = 2131296806;

        public static final int iv_item = 2131296807;

        public static final int iv_logo = 2131296809;

        public static final int iv_mask = 2131296810;

        public static final int iv_open_btn = 2131296811;

        public static final int iv_pause_video = 2131296812;

        public static final int iv_play = 2131296813;

        public static final int iv_player_stop = 2131296814;

        public static final int iv_refresh = 2131296816;

        public static final int iv_ring_inner = 2131296817;

        public static final int iv_ring_outer = 2131296818;

        public static final int iv_select_tag = 2131296819;

        public static final int iv_shine = 2131296820;

        public static final int iv_sitcom_tips = 2131296821;

        public static final int iv_stick = 2131296822;

        public static final int iv_tab = 2131296824;

        public static final int iv_tag = 2131296825;

        public static final int iv_thumb = 2131296826;

        public static final int iv_toolbar_bg = 2131296827;

        public static final int iv_transformative = 2131296828;

        public static final int iv_triangle_down = 2131296829;

        public static final int iv_triangle_up = 2131296830;

        public static final int iv_verify_close = 2131296831;

        public static final int iv_web_top_back = 2131296833;

        public static final int iv_web_top_icon = 2131296834;

        public static final int job_id_download_service = 2131296835;

        public static final int job_id_restart_app = 2131296836;

        public static final int largeLabel = 2131296837;

        public static final int lc_activity_frame = 2131296838;

        public static final int left = 2131296839;

        public static final int left_panel = 2131296840;

        public static final int left_to_right = 2131296841;

        public static final int line1 = 2131296842;

        public static final int line3 = 2131296843;

        public static final int line_char_1 = 2131296844;

        public static final int line_char_2 = 2131296845;

        public static final int line_char_3 = 2131296846;

        public static final int line_phone = 2131296847;

        public static final int linear = 2131296848;

        public static final int linearLayout = 2131296849;

        public static final int linear_buttons = 2131296850;

        public static final int linear_icons = 2131296851;

        public static final int listMode = 2131296852;

        public static final int listView = 2131296853;

        public static final int list_item = 2131296854;

        public static final int ll_action_container = 2131296855;

        public static final int ll_ad = 2131296856;

        public static final int ll_add_source = 2131296857;

        public static final int ll_bg = 2131296858;

        public static final int ll_bind = 2131296859;

        public static final int ll_bottom = 2131296860;

        public static final int ll_bottom_choose_video = 2131296861;

        public static final int ll_bottom_container = 2131296862;

        public static final int ll_bottom_edit = 2131296863;

        public static final int ll_bottom_root = 2131296864;

        public static final int ll_bottom_root_with_progress = 2131296865;

        public static final int ll_bottom_template_root = 2131296866;

        public static final int ll_captcha = 2131296867;

        public static final int ll_category = 2131296868;

        public static final int ll_center_container = 2131296869;

        public static final int ll_center_root = 2131296870;

        public static final int ll_change_music = 2131296871;

        public static final int ll_change_source = 2131296872;

        public static final int ll_container = 2131296873;

        public static final int ll_container_horizontal = 2131296874;

        public static final int ll_content = 2131296875;

        public static final int ll_delete = 2131296876;

        public static final int ll_dermabrasion_root = 2131296877;

        public static final int ll_dialog = 2131296878;

        public static final int ll_download_container = 2131296879;

        public static final int ll_download_fail = 2131296880;

        public static final int ll_edit = 2131296881;

        public static final int ll_edit_pass_word = 2131296882;

        public static final int ll_empty = 2131296883;

        public static final int ll_field_bar = 2131296884;

        public static final int ll_get_coin = 2131296885;

        public static final int ll_graph_verification = 2131296886;

        public static final int ll_history_login_container = 2131296887;

        public static final int ll_inout_captcha_change = 2131296888;

        public static final int ll_left_container = 2131296889;

        public static final int ll_loading = 2131296890;

        public static final int ll_login_pwd = 2131296891;

        public static final int ll_login_pwd_change = 2131296892;

        public static final int ll_more = 2131296893;

        public static final int ll_music_hub = 2131296894;

        public static final int ll_music_mute = 2131296895;

        public static final int ll_music_origin = 2131296896;

        public static final int ll_network_err_view = 2131296897;

        public static final int ll_no_comment = 2131296898;

        public static final int ll_operate_frame = 2131296899;

        public static final int ll_other_login_way = 2131296900;

        public static final int ll_other_way = 2131296901;

        public static final int ll_panel_root = 2131296902;

        public static final int ll_phone = 2131296903;

        public static final int ll_player_progress = 2131296904;

        public static final int ll_ponny_make_album = 2131296905;

        public static final int ll_ponny_more_beatuy = 2131296906;

        public static final int ll_ponny_save_by_onekey = 2131296907;

        public static final int ll_ponny_share_by_onekey = 2131296908;

        public static final int ll_right_container = 2131296910;

        public static final int ll_share = 2131296911;

        public static final int ll_show_or_hide = 2131296912;

        public static final int ll_tab_cover = 2131296913;

        public static final int ll_tab_music = 2131296914;

        public static final int ll_tab_stick = 2131296915;

        public static final int ll_tab_text = 2131296916;

        public static final int ll_take_photo;

        public static final int ll_tip = 2131296918;

        public static final int ll_top = 2131296919;

        public static final int ll_warning_phone = 2131296920;

        public static final int ll_warning_wechat = 2131296921;

        public static final int ll_webview = 2131296922;

        public static final int ll_wx_pyq_share = 2131296923;

        public static final int ll_wx_share = 2131296924;

        public static final int load_more_load_end_view = 2131296925;

        public static final int load_more_load_fail_view = 2131296926;

        public static final int load_more_loading_view = 2131296927;

        public static final int loading_head_view = 2131296928;

        public static final int loading_in = 2131296929;

        public static final int loading_out = 2131296930;

        public static final int loading_progress = 2131296931;

        public static final int loading_seg = 2131296932;

        public static final int loading_text = 2131296933;

        public static final int loading_view = 2131296934;

        public static final int loading_view_container = 2131296935;

        public static final int loadmore_load_fail_icon = 2131296936;

        public static final int loadmore_load_finish_layout = 2131296937;

        public static final int loadmore_load_status_text = 2131296938;

        public static final int loadmore_loading_layout = 2131296939;

        public static final int loadmore_loading_text = 2131296940;

        public static final int loadmore_progress = 2131296941;

        public static final int login_title = 2131296942;

        public static final int lottie_animation = 2131296943;

        public static final int lottie_layer_name = 2131296944;

        public static final int main_bottom_divider = 2131296945;

        public static final int main_bottom_layout = 2131296946;

        public static final int main_bottom_tab_get_money = 2131296947;

        public static final int main_bottom_tab_home = 2131296948;

        public static final int main_bottom_tab_iwatch = 2131296949;

        public static final int main_bottom_tab_my = 2131296950;

        public static final int main_bottom_tab_sport = 2131296951;

        public static final int main_bottom_tab_vidoe = 2131296952;

        public static final int main_bottom_tab_web = 2131296953;

        public static final int make_album_root;

        public static final int make_same_img = 2131296955;

        public static final int make_same_str = 2131296956;

        public static final int masked = 2131296957;

        public static final int max_height_scroll_view = 2131296958;

        public static final int medal_icon = 2131296959;

        public static final int medal_text = 2131296960;

        public static final int media_actions = 2131296961;

        public static final int message = 2131296962;

        public static final int message_text_view = 2131296963;

        public static final int middle = 2131296964;

        public static final int mini = 2131296965;

        public static final int more_template_btn = 2131296966;

        public static final int more_template_btn_arrow = 2131296967;

        public static final int move_panel = 2131296968;

        public static final int multi_scroll_number = 2131296969;

        public static final int multiply = 2131296970;

        public static final int munity_comment_tv = 2131296971;

        public static final int munity_imgClose = 2131296972;

        public static final int music_pannel = 2131296973;

        public static final int music_player = 2131296974;

        public static final int music_player_play_btn = 2131296975;

        public static final int music_player_played_time = 2131296976;

        public static final int music_player_remain_time = 2131296977;

        public static final int music_player_seekbar = 2131296978;

        public static final int music_player_title = 2131296979;

        public static final int my_album_des_text = 2131296980;

        public static final int my_album_image_view = 2131296981;

        public static final int my_album_title_text = 2131296982;

        public static final int name = 2131296984;

        public static final int name_layout = 2131296985;

        public static final int name_textview = 2131296986;

        public static final int nativeADView = 2131296987;

        public static final int navigation_header_container = 2131296988;

        public static final int negative_button = 2131296989;

        public static final int never = 2131296990;

        public static final int next_photo_item = 2131296991;

        public static final int next_photo_item_img = 2131296992;

        public static final int next_photo_item_qkRDv = 2131296993;

        public static final int next_step_button = 2131296994;

        public static final int next_video_item = 2131296995;

        public static final int next_video_item_img = 2131296996;

        public static final int niv_ad_render = 2131296997;

        public static final int niv_loading_pic = 2131296998;

        public static final int none = 2131297007;

        public static final int normal = 2131297008;

        public static final int notification_background = 2131297009;

        public static final int notification_bar_image = 2131297010;

        public static final int notification_large_icon1 = 2131297011;

        public static final int notification_large_icon2 = 2131297012;

        public static final int notification_main_column = 2131297013;

        public static final int notification_main_column_container = 2131297014;

        public static final int notification_text = 2131297015;

        public static final int notification_title = 2131297016;

        public static final int numberPassword = 2131297017;

        public static final int open_lottie_animation = 2131297018;

        public static final int packed = 2131297019;

        public static final int parallax = 2131297020;

        public static final int parent = 2131297021;

        public static final int parentPanel = 2131297022;

        public static final int parent_matrix = 2131297023;

        public static final int pb_download_progressbar = 2131297024;

        public static final int pb_web_progress = 2131297025;

        public static final int percent = 2131297026;

        public static final int percent_container = 2131297027;

        public static final int permission_container = 2131297028;

        public static final int photoIm = 2131297029;

        public static final int picture_edit_layout = 2131297030;

        public static final int pin = 2131297031;

        public static final int play_audio_btn = 2131297032;

        public static final int played_time = 2131297033;

        public static final int player_control_btn = 2131297034;

        public static final int playerview = 2131297035;

        public static final int plot_author = 2131297036;

        public static final int plot_description = 2131297037;

        public static final int plot_platform = 2131297038;

        public static final int plot_tv_name = 2131297039;

        public static final int ponny_video_player_recycler_view = 2131297040;

        public static final int positive_button = 2131297041;

        public static final int preview_iv = 2131297042;

        public static final int preview_player = 2131297043;

        public static final int preview_seek_bar = 2131297044;

        public static final int preview_template_tips = 2131297045;

        public static final int preview_template_tips_v2 = 2131297046;

        public static final int progressBar = 2131297047;

        public static final int progressBar1 = 2131297048;

        public static final int progress_bar = 2131297049;

        public static final int progress_circular = 2131297050;

        public static final int progress_horizontal = 2131297051;

        public static final int progress_num = 2131297052;

        public static final int progress_rl = 2131297053;

        public static final int progress_text = 2131297054;

        public static final int progress_time = 2131297055;

        public static final int progress_tv = 2131297056;

        public static final int push_big_bigtext_defaultView = 2131297057;

        public static final int push_big_bigview_defaultView = 2131297058;

        public static final int push_big_defaultView = 2131297059;

        public static final int push_big_notification = 2131297060;

        public static final int push_big_notification_content = 2131297061;

        public static final int push_big_notification_date = 2131297062;

        public static final int push_big_notification_icon = 2131297063;

        public static final int push_big_notification_icon2 = 2131297064;

        public static final int push_big_notification_title = 2131297065;

        public static final int push_big_pic_default_Content = 2131297066;

        public static final int push_big_text_notification_area = 2131297067;

        public static final int push_pure_bigview_banner = 2131297068;

        public static final int push_pure_bigview_expanded = 2131297069;

        public static final int q_close_explain = 2131297070;

        public static final int q_runtime_menu = 2131297071;

        public static final int q_runtime_menu_close_btn = 2131297072;

        public static final int q_runtime_menu_close_btn_l = 2131297073;

        public static final int q_runtime_menu_drag = 2131297074;

        public static final int q_runtime_menu_drag_logo = 2131297075;

        public static final int q_runtime_menu_drag_progress = 2131297076;

        public static final int q_runtime_menu_drag_text = 2131297077;

        public static final int q_runtime_menu_l = 2131297078;

        public static final int q_runtime_menu_more_btn = 2131297079;

        public static final int q_runtime_menu_more_btn_l = 2131297080;

        public static final int q_runtime_more_cancel = 2131297081;

        public static final int q_runtime_more_dialog_layout = 2131297082;

        public static final int q_timer_value = 2131297083;

        public static final int q_toolbar = 2131297084;

        public static final int q_toolbar_layout = 2131297085;

        public static final int q_web_view = 2131297086;

        public static final int qdown_notification_id = 2131297087;

        public static final int qdown_progressbar = 2131297088;

        public static final int qdown_tv_check_background = 2131297089;

        public static final int qdown_tv_progress = 2131297090;

        public static final int qkRDv = 2131297091;

        public static final int qk_player = 2131297092;

        public static final int qk_video_view = 2131297093;

        public static final int qkui_dialog_app_coin = 2131297094;

        public static final int qkui_dialog_app_tips = 2131297095;

        public static final int qkui_dialog_app_title = 2131297096;

        public static final int qkui_dialog_btn_get_coin = 2131297097;

        public static final int qkui_dialog_btn_negative_hor = 2131297098;

        public static final int qkui_dialog_btn_negative_ver = 2131297099;

        public static final int qkui_dialog_btn_positive_hor = 2131297100;

        public static final int qkui_dialog_btn_positive_ver = 2131297101;

        public static final int qkui_dialog_btn_progress_txt = 2131297102;

        public static final int qkui_dialog_container = 2131297103;

        public static final int qkui_dialog_edt_input = 2131297104;

        public static final int qkui_dialog_fg_container = 2131297105;

        public static final int qkui_dialog_fl_container = 2131297106;

        public static final int qkui_dialog_ic_clean = 2131297107;

        public static final int qkui_dialog_iv_bottom_colse = 2131297108;

        public static final int qkui_dialog_iv_close = 2131297109;

        public static final int qkui_dialog_iv_logo = 2131297110;

        public static final int qkui_dialog_iv_top = 2131297111;

        public static final int qkui_dialog_pb_download = 2131297112;

        public static final int qkui_dialog_progress_layout = 2131297113;

        public static final int qkui_dialog_tv_desc = 2131297114;

        public static final int qkui_dialog_tv_package = 2131297115;

        public static final int qkui_dialog_tv_title = 2131297116;

        public static final int qkui_dialog_v_btns_hor = 2131297117;

        public static final int qkui_dialog_v_btns_ver = 2131297118;

        public static final int qkui_dialog_v_interval_hor = 2131297119;

        public static final int qkui_dialog_v_interval_ver = 2131297120;

        public static final int radio = 2131297124;

        public static final int radioGroup = 2131297125;

        public static final int radio_beauty = 2131297126;

        public static final int radio_filter = 2131297127;

        public static final int real_edit_panel = 2131297128;

        public static final int record_button = 2131297129;

        public static final int recycler_view = 2131297130;

        public static final int recyler_template = 2131297131;

        public static final int refresh_layout = 2131297132;

        public static final int refresh_text = 2131297134;

        public static final int relative_bg_view = 2131297135;

        public static final int remain_time = 2131297136;

        public static final int remove_image_back = 2131297137;

        public static final int remove_image_selected_view = 2131297138;

        public static final int remove_image_title_text = 2131297139;

        public static final int remove_image_view = 2131297140;

        public static final int renderView = 2131297141;

        public static final int reset_tv = 2131297142;

        public static final int reset_view = 2131297143;

        public static final int restart = 2131297144;

        public static final int reverse = 2131297151;

        public static final int right = 2131297152;

        public static final int right_btn = 2131297153;

        public static final int right_container = 2131297154;

        public static final int right_icon = 2131297155;

        public static final int right_side = 2131297156;

        public static final int rl_bg = 2131297157;

        public static final int rl_bottom = 2131297158;

        public static final int rl_bottom_root = 2131297159;

        public static final int rl_captcha = 2131297160;

        public static final int rl_close = 2131297161;

        public static final int rl_community_adbanner = 2131297162;

        public static final int rl_content = 2131297163;

        public static final int rl_dermabrasion = 2131297164;

        public static final int rl_download = 2131297165;

        public static final int rl_download_progress_container = 2131297166;

        public static final int rl_fast_login = 2131297167;

        public static final int rl_filter_root = 2131297168;

        public static final int rl_login_content = 2131297169;

        public static final int rl_login_head = 2131297170;

        public static final int rl_login_other = 2131297171;

        public static final int rl_navbar = 2131297172;

        public static final int rl_other_way_alipay = 2131297173;

        public static final int rl_other_way_wechat = 2131297174;

        public static final int rl_popup = 2131297175;

        public static final int rl_preview = 2131297176;

        public static final int rl_rea_packet = 2131297177;

        public static final int rl_real_container = 2131297178;

        public static final int rl_refresh = 2131297179;

        public static final int rl_root_view = 2131297180;

        public static final int rl_seek_bar = 2131297181;

        public static final int rl_sharpening = 2131297182;

        public static final int rl_tab = 2131297183;

        public static final int rl_title_root = 2131297184;

        public static final int rl_top = 2131297185;

        public static final int rl_top_back = 2131297186;

        public static final int rl_top_seek_root = 2131297187;

        public static final int rl_top_selected = 2131297188;

        public static final int rl_video_container = 2131297189;

        public static final int rl_view = 2131297190;

        public static final int rl_view_container = 2131297191;

        public static final int rl_wechat_login = 2131297192;

        public static final int rl_white = 2131297193;

        public static final int root_cl = 2131297194;

        public static final int root_common_recycler_view = 2131297195;

        public static final int root_rl = 2131297196;

        public static final int root_view = 2131297197;

        public static final int round_progress_time = 2131297198;

        public static final int rpv_normal = 2131297199;

        public static final int rv_image_folder = 2131297200;

        public static final int rv_popup = 2131297201;

        public static final int rv_right_feed = 2131297202;

        public static final int rv_title = 2131297203;

        public static final int save_image_matrix = 2131297204;

        public static final int save_non_transition_alpha = 2131297205;

        public static final int save_scale_type = 2131297206;

        public static final int sb_progress = 2131297207;

        public static final int screen = 2131297208;

        public static final int scroll = 2131297209;

        public static final int scrollIndicatorDown = 2131297210;

        public static final int scrollIndicatorUp = 2131297211;

        public static final int scrollView = 2131297212;

        public static final int scrollable = 2131297213;

        public static final int search_badge = 2131297215;

        public static final int search_bar = 2131297216;

        public static final int search_button = 2131297217;

        public static final int search_close_btn = 2131297218;

        public static final int search_edit_frame = 2131297219;

        public static final int search_go_btn = 2131297220;

        public static final int search_mag_icon = 2131297221;

        public static final int search_plate = 2131297222;

        public static final int search_src_text = 2131297223;

        public static final int search_voice_btn = 2131297224;

        public static final int seek_bar = 2131297225;

        public static final int seek_bar_filter = 2131297226;

        public static final int select_bar = 2131297228;

        public static final int select_dialog_listview = 2131297229;

        public static final int select_image_back = 2131297230;

        public static final int select_image_image_folder_view = 2131297231;

        public static final int select_image_item_mask = 2131297232;

        public static final int select_image_item_root = 2131297233;

        public static final int select_image_item_status = 2131297234;

        public static final int select_image_item_view = 2131297235;

        public static final int select_image_loading_image = 2131297236;

        public static final int select_image_loading_layout = 2131297237;

        public static final int select_image_main_layout = 2131297238;

        public static final int select_image_next_text = 2131297239;

        public static final int select_image_photo_folder = 2131297240;

        public static final int select_image_preview_layout = 2131297241;

        public static final int select_image_recycler_view = 2131297242;

        public static final int select_image_tab_album = 2131297243;

        public static final int select_image_tab_album_indicator = 2131297244;

        public static final int select_image_tab_illustration = 2131297245;

        public static final int select_image_tab_illustration_indicator = 2131297246;

        public static final int select_image_tab_list = 2131297247;

        public static final int select_image_tab_video = 2131297248;

        public static final int select_image_tab_video_indicator = 2131297249;

        public static final int select_image_title = 2131297250;

        public static final int select_rb = 2131297251;

        public static final int select_template_item_root = 2131297252;

        public static final int select_template_item_view = 2131297253;

        public static final int select_template_recycler_view = 2131297254;

        public static final int select_text = 2131297255;

        public static final int select_video_item_mask = 2131297256;

        public static final int select_video_recycler_view = 2131297257;

        public static final int selected_video_duration_tv = 2131297258;

        public static final int senior_function_rl = 2131297259;

        public static final int short_video_refresh_footer = 2131297260;

        public static final int shortcut = 2131297261;

        public static final int showCustom = 2131297262;

        public static final int showHome = 2131297263;

        public static final int showTitle = 2131297264;

        public static final int size_layout = 2131297265;

        public static final int slidable_content = 2131297266;

        public static final int slidable_panel = 2131297267;

        public static final int slide_bar = 2131297268;

        public static final int smallLabel = 2131297269;

        public static final int small_btn = 2131297270;

        public static final int smallicon = 2131297271;

        public static final int smart = 2131297272;

        public static final int snackbar_action = 2131297273;

        public static final int snackbar_text = 2131297274;

        public static final int snap = 2131297275;

        public static final int song_list = 2131297276;

        public static final int song_list_back_to_home_btn = 2131297277;

        public static final int song_list_item = 2131297278;

        public static final int song_list_item_check_btn = 2131297279;

        public static final int song_list_item_play_btn = 2131297280;

        public static final int song_list_item_title = 2131297281;

        public static final int song_list_pager = 2131297282;

        public static final int song_list_tabs = 2131297283;

        public static final int spacer = 2131297284;

        public static final int split_action_bar = 2131297287;

        public static final int spread = 2131297288;

        public static final int spread_inside = 2131297289;

        public static final int sr_progressbar = 2131297290;

        public static final int src_atop = 2131297291;

        public static final int src_in = 2131297292;

        public static final int src_over = 2131297293;

        public static final int standard = 2131297294;

        public static final int start = 2131297295;

        public static final int start_make = 2131297296;

        public static final int status_bar = 2131297297;

        public static final int status_bar_latest_event_content = 2131297298;

        public static final int story_title = 2131297300;

        public static final int submenuarrow = 2131297301;

        public static final int submit_area = 2131297302;

        public static final int submit_work_button = 2131297303;

        public static final int subtitle_edit_view = 2131297304;

        public static final int subtitles_header_layout = 2131297305;

        public static final int subtitles_image_view = 2131297306;

        public static final int subtitles_index_view = 2131297307;

        public static final int subtitles_recycler_view = 2131297308;

        public static final int subtitles_title_tips_text = 2131297309;

        public static final int surface_view = 2131297310;

        public static final int surface_view_video = 2131297311;

        public static final int sv_root = 2131297312;

        public static final int tabMode = 2131297313;

        public static final int tab_layout = 2131297314;

        public static final int tag_adapter = 2131297315;

        public static final int tag_transition_group = 2131297316;

        public static final int take_picture = 2131297317;

        public static final int take_picture_empty = 2131297318;

        public static final int take_tips = 2131297319;

        public static final int template_control_buffer_bar = 2131297320;

        public static final int template_control_fullscreen_func_btn = 2131297321;

        public static final int template_control_func_bar = 2131297322;

        public static final int template_control_loading = 2131297323;

        public static final int template_control_panel_container = 2131297324;

        public static final int template_control_progress_func_view = 2131297325;

        public static final int template_control_progress_min_view = 2131297326;

        public static final int template_control_remain_time_view = 2131297327;

        public static final int template_control_start_func_view = 2131297328;

        public static final int template_list_item_check_image = 2131297329;

        public static final int template_list_item_check_layout = 2131297330;

        public static final int template_list_item_check_text = 2131297331;

        public static final int template_list_item_cover = 2131297332;

        public static final int template_list_item_subtitle = 2131297333;

        public static final int template_list_item_title = 2131297334;

        public static final int template_list_pager = 2131297335;

        public static final int template_list_tabs = 2131297336;

        public static final int template_list_title_text = 2131297337;

        public static final int template_message_text_view = 2131297338;

        public static final int template_name = 2131297339;

        public static final int template_preview_back_to_home = 2131297340;

        public static final int template_preview_header = 2131297341;

        public static final int template_preview_use_btn = 2131297342;

        public static final int template_time = 2131297343;

        public static final int template_video_container = 2131297344;

        public static final int template_video_controller = 2131297345;

        public static final int template_video_view_group = 2131297346;

        public static final int templates_holder = 2131297347;

        public static final int text = 2131297348;

        public static final int text2 = 2131297349;

        public static final int textPassword = 2131297350;

        public static final int textSpacerNoButtons = 2131297351;

        public static final int textSpacerNoTitle = 2131297352;

        public static final int textView2 = 2131297353;

        public static final int textVisiblePassword = 2131297354;

        public static final int textWebPassword = 2131297355;

        public static final int text_fast_login = 2131297357;

        public static final int text_input_password_toggle = 2131297358;

        public static final int text_redbag = 2131297359;

        public static final int text_title = 2131297360;

        public static final int text_view_title = 2131297361;

        public static final int text_wechat_login = 2131297362;

        public static final int textinput_counter = 2131297363;

        public static final int textinput_error = 2131297364;

        public static final int third_app_dl_progress_text = 2131297365;

        public static final int third_app_dl_progressbar = 2131297366;

        public static final int third_app_warn_text = 2131297367;

        public static final int thumb_image_view = 2131297368;

        public static final int thumb_iv = 2131297369;

        public static final int time = 2131297370;

        public static final int time_progress = 2131297371;

        public static final int times = 2131297372;

        public static final int tips_empty = 2131297373;

        public static final int title = 2131297374;

        public static final int titleDividerNoCustom = 2131297375;

        public static final int title_nums = 2131297376;

        public static final int title_template = 2131297377;

        public static final int title_text_view = 2131297378;

        public static final int toast_text = 2131297379;

        public static final int tool_bar = 2131297380;

        public static final int top = 2131297381;

        public static final int topPanel = 2131297382;

        public static final int top_container = 2131297383;

        public static final int top_to_bottom = 2131297384;

        public static final int top_transparent_view = 2131297385;

        public static final int topic_back = 2131297386;

        public static final int topic_header_layout = 2131297387;

        public static final int topic_tips_detail = 2131297388;

        public static final int topic_tips_text = 2131297389;

        public static final int touch_outside = 2131297391;

        public static final int transition_current_scene = 2131297392;

        public static final int transition_layout_save = 2131297393;

        public static final int transition_position = 2131297394;

        public static final int transition_scene_layoutid_cache = 2131297395;

        public static final int transition_transform = 2131297396;

        public static final int tt_ad_logo = 2131297397;

        public static final int tt_battery_time_layout = 2131297398;

        public static final int tt_browser_download_btn = 2131297399;

        public static final int tt_browser_download_btn_stub = 2131297400;

        public static final int tt_browser_progress = 2131297401;

        public static final int tt_browser_titlebar_dark_view_stub = 2131297402;

        public static final int tt_browser_titlebar_view_stub = 2131297403;

        public static final int tt_browser_webview = 2131297404;

        public static final int tt_browser_webview_loading = 2131297405;

        public static final int tt_click_lower_non_content_layout = 2131297406;

        public static final int tt_click_upper_non_content_layout = 2131297407;

        public static final int tt_column_line = 2131297408;

        public static final int tt_comment_backup = 2131297409;

        public static final int tt_comment_vertical = 2131297410;

        public static final int tt_dislike_header_back = 2131297411;

        public static final int tt_dislike_header_tv = 2131297412;

        public static final int tt_dislike_line1 = 2131297413;

        public static final int tt_dislike_title_content = 2131297414;

        public static final int tt_filer_words_lv = 2131297415;

        public static final int tt_filer_words_lv_second = 2131297416;

        public static final int tt_image = 2131297417;

        public static final int tt_insert_ad_img = 2131297418;

        public static final int tt_insert_ad_logo = 2131297419;

        public static final int tt_insert_ad_text = 2131297420;

        public static final int tt_insert_dislike_icon_img = 2131297421;

        public static final int tt_insert_express_ad_fl = 2131297422;

        public static final int tt_insert_express_dislike_icon_img = 2131297423;

        public static final int tt_install_btn_no = 2131297424;

        public static final int tt_install_btn_yes = 2131297425;

        public static final int tt_install_content = 2131297426;

        public static final int tt_install_title = 2131297427;

        public static final int tt_item_arrow = 2131297428;

        public static final int tt_item_tv = 2131297429;

        public static final int tt_message = 2131297430;

        public static final int tt_native_video_container = 2131297431;

        public static final int tt_native_video_frame = 2131297432;

        public static final int tt_native_video_img_cover = 2131297433;

        public static final int tt_native_video_img_cover_viewStub = 2131297434;

        public static final int tt_native_video_img_id = 2131297435;

        public static final int tt_native_video_layout = 2131297436;

        public static final int tt_native_video_play = 2131297437;

        public static final int tt_native_video_titlebar = 2131297438;

        public static final int tt_negtive = 2131297439;

        public static final int tt_playable_ad_close = 2131297440;

        public static final int tt_playable_ad_close_layout = 2131297441;

        public static final int tt_positive = 2131297442;

        public static final int tt_rb_score = 2131297443;

        public static final int tt_rb_score_backup = 2131297444;

        public static final int tt_reward_ad_appname = 2131297445;

        public static final int tt_reward_ad_appname_backup = 2131297446;

        public static final int tt_reward_ad_download = 2131297447;

        public static final int tt_reward_ad_download_backup = 2131297448;

        public static final int tt_reward_ad_download_layout = 2131297449;

        public static final int tt_reward_ad_icon = 2131297450;

        public static final int tt_reward_ad_icon_backup = 2131297451;

        public static final int tt_reward_browser_webview = 2131297452;

        public static final int tt_reward_full_endcard_backup = 2131297453;

        public static final int tt_reward_root = 2131297454;

        public static final int tt_rl_download = 2131297455;

        public static final int tt_root_view = 2131297456;

        public static final int tt_splash_ad_gif = 2131297457;

        public static final int tt_splash_express_container = 2131297458;

        public static final int tt_splash_skip_btn = 2131297459;

        public static final int tt_splash_video_ad_mute = 2131297460;

        public static final int tt_splash_video_container = 2131297461;

        public static final int tt_title = 2131297462;

        public static final int tt_titlebar_back = 2131297463;

        public static final int tt_titlebar_close = 2131297464;

        public static final int tt_titlebar_title = 2131297465;

        public static final int tt_top_countdown = 2131297466;

        public static final int tt_top_dislike = 2131297467;

        public static final int tt_top_layout_proxy = 2131297468;

        public static final int tt_top_mute = 2131297469;

        public static final int tt_top_skip = 2131297470;

        public static final int tt_video_ad_bottom_layout = 2131297471;

        public static final int tt_video_ad_button = 2131297472;

        public static final int tt_video_ad_button_draw = 2131297473;

        public static final int tt_video_ad_close = 2131297474;

        public static final int tt_video_ad_close_layout = 2131297475;

        public static final int tt_video_ad_cover = 2131297476;

        public static final int tt_video_ad_cover_center_layout = 2131297477;

        public static final int tt_video_ad_cover_center_layout_draw = 2131297478;

        public static final int tt_video_ad_covers = 2131297479;

        public static final int tt_video_ad_finish_cover_image = 2131297480;

        public static final int tt_video_ad_full_screen = 2131297481;

        public static final int tt_video_ad_logo_image = 2131297482;

        public static final int tt_video_ad_name = 2131297483;

        public static final int tt_video_ad_replay = 2131297484;

        public static final int tt_video_back = 2131297485;

        public static final int tt_video_btn_ad_image_tv = 2131297486;

        public static final int tt_video_close = 2131297487;

        public static final int tt_video_current_time = 2131297488;

        public static final int tt_video_draw_layout_viewStub = 2131297489;

        public static final int tt_video_fullscreen_back = 2131297490;

        public static final int tt_video_loading_cover_image = 2131297491;

        public static final int tt_video_loading_progress = 2131297492;

        public static final int tt_video_loading_retry = 2131297493;

        public static final int tt_video_loading_retry_layout = 2131297494;

        public static final int tt_video_play = 2131297495;

        public static final int tt_video_progress = 2131297496;

        public static final int tt_video_retry = 2131297497;

        public static final int tt_video_retry_des = 2131297498;

        public static final int tt_video_reward_bar = 2131297499;

        public static final int tt_video_reward_container = 2131297500;

        public static final int tt_video_seekbar = 2131297501;

        public static final int tt_video_time_left_time = 2131297502;

        public static final int tt_video_time_play = 2131297503;

        public static final int tt_video_title = 2131297504;

        public static final int tt_video_top_layout = 2131297505;

        public static final int tt_video_top_title = 2131297506;

        public static final int tt_video_traffic_continue_play_btn = 2131297507;

        public static final int tt_video_traffic_continue_play_tv = 2131297508;

        public static final int tt_video_traffic_tip_layout = 2131297509;

        public static final int tt_video_traffic_tip_layout_viewStub = 2131297510;

        public static final int tt_video_traffic_tip_tv = 2131297511;

        public static final int tv_account_description = 2131297512;

        public static final int tv_account_name = 2131297513;

        public static final int tv_action = 2131297514;

        public static final int tv_ad_button = 2131297515;

        public static final int tv_already_get = 2131297516;

        public static final int tv_author = 2131297517;

        public static final int tv_award = 2131297518;

        public static final int tv_beauty = 2131297519;

        public static final int tv_bottom = 2131297520;

        public static final int tv_bottom_title = 2131297521;

        public static final int tv_bubble = 2131297522;

        public static final int tv_cancel = 2131297523;

        public static final int tv_canel = 2131297524;

        public static final int tv_change_source = 2131297525;

        public static final int tv_change_wx_title = 2131297526;

        public static final int tv_close = 2131297527;

        public static final int tv_close_btn = 2131297528;

        public static final int tv_close_timer = 2131297529;

        public static final int tv_cmcc_login = 2131297530;

        public static final int tv_coin_text = 2131297532;

        public static final int tv_comment = 2131297534;

        public static final int tv_comment_count = 2131297535;

        public static final int tv_confirm = 2131297536;

        public static final int tv_congratulations = 2131297538;

        public static final int tv_content = 2131297539;

        public static final int tv_content_munity_comment = 2131297540;

        public static final int tv_count_down = 2131297541;

        public static final int tv_custom = 2131297542;

        public static final int tv_custom_service = 2131297543;

        public static final int tv_daily_tips = 2131297544;

        public static final int tv_delete_source = 2131297545;

        public static final int tv_des = 2131297546;

        public static final int tv_desc = 2131297547;

        public static final int tv_dialog_read_time_moeny = 2131297548;

        public static final int tv_download_app_name = 2131297549;

        public static final int tv_download_cancel = 2131297550;

        public static final int tv_download_control = 2131297551;

        public static final int tv_download_progress_value = 2131297552;

        public static final int tv_download_size = 2131297553;

        public static final int tv_duration = 2131297554;

        public static final int tv_earn = 2131297555;

        public static final int tv_earn_coin_num = 2131297556;

        public static final int tv_earn_title = 2131297557;

        public static final int tv_edit = 2131297558;

        public static final int tv_empty = 2131297559;

        public static final int tv_end = 2131297560;

        public static final int tv_error_tips = 2131297561;

        public static final int tv_error_try_first_str = 2131297562;

        public static final int tv_error_try_second_str = 2131297563;

        public static final int tv_failure = 2131297564;

        public static final int tv_finish = 2131297565;

        public static final int tv_floating_red_packed_count_time = 2131297566;

        public static final int tv_folder_name = 2131297567;

        public static final int tv_gain_coin_num = 2131297568;

        public static final int tv_generate = 2131297569;

        public static final int tv_get_captcha = 2131297570;

        public static final int tv_get_captcha_change = 2131297571;

        public static final int tv_go_get = 2131297572;

        public static final int tv_gold_double = 2131297573;

        public static final int tv_guide_text = 2131297574;

        public static final int tv_has_send_captcha = 2131297575;

        public static final int tv_headline = 2131297576;

        public static final int tv_history = 2131297577;

        public static final int tv_history_login_warning = 2131297578;

        public static final int tv_image_processing = 2131297579;

        public static final int tv_item = 2131297580;

        public static final int tv_last_step = 2131297581;

        public static final int tv_lastlogin_alipay = 2131297582;

        public static final int tv_lastlogin_wechat = 2131297583;

        public static final int tv_like = 2131297584;

        public static final int tv_loading_txt = 2131297585;

        public static final int tv_loading_txt_tip = 2131297586;

        public static final int tv_logo_title = 2131297587;

        public static final int tv_make_money_tips = 2131297588;

        public static final int tv_making_tips = 2131297589;

        public static final int tv_my_gold_num = 2131297590;

        public static final int tv_my_money_num = 2131297591;

        public static final int tv_name = 2131297592;

        public static final int tv_name_munity_comment = 2131297593;

        public static final int tv_newest = 2131297594;

        public static final int tv_next = 2131297595;

        public static final int tv_next_step = 2131297596;

        public static final int tv_nickname = 2131297597;

        public static final int tv_no = 2131297598;

        public static final int tv_not_get_captcha = 2131297599;

        public static final int tv_num = 2131297600;

        public static final int tv_order = 2131297601;

        public static final int tv_other_login = 2131297602;

        public static final int tv_other_way_1 = 2131297603;

        public static final int tv_other_way_2 = 2131297604;

        public static final int tv_other_way_3 = 2131297605;

        public static final int tv_other_way_alipay = 2131297606;

        public static final int tv_other_way_wechat = 2131297607;

        public static final int tv_per = 2131297608;

        public static final int tv_phone = 2131297609;

        public static final int tv_pic_index = 2131297610;

        public static final int tv_pkg = 2131297611;

        public static final int tv_please_bind_wechat = 2131297612;

        public static final int tv_please_input_phone_captcha = 2131297613;

        public static final int tv_plot_detail = 2131297614;

        public static final int tv_popup = 2131297615;

        public static final int tv_pre_content = 2131297616;

        public static final int tv_privacy_no = 2131297617;

        public static final int tv_privacy_policy = 2131297618;

        public static final int tv_privacy_privacy = 2131297619;

        public static final int tv_privacy_service = 2131297620;

        public static final int tv_privacy_yes = 2131297621;

        public static final int tv_progress_num = 2131297622;

        public static final int tv_prompt = 2131297623;

        public static final int tv_protocol = 2131297624;

        public static final int tv_publish = 2131297625;

        public static final int tv_remove = 2131297626;

        public static final int tv_reply_count = 2131297627;

        public static final int tv_right = 2131297628;

        public static final int tv_seek = 2131297629;

        public static final int tv_share = 2131297630;

        public static final int tv_share_title = 2131297631;

        public static final int tv_sharpening = 2131297632;

        public static final int tv_show_pwd = 2131297633;

        public static final int tv_size = 2131297634;

        public static final int tv_start = 2131297635;

        public static final int tv_subtitle = 2131297636;

        public static final int tv_subtitle_top = 2131297637;

        public static final int tv_tab = 2131297638;

        public static final int tv_take = 2131297639;

        public static final int tv_take_v2 = 2131297640;

        public static final int tv_task_status = 2131297641;

        public static final int tv_tel = 2131297643;

        public static final int tv_text = 2131297644;

        public static final int tv_time = 2131297645;

        public static final int tv_time_munity_comment = 2131297646;

        public static final int tv_tips = 2131297648;

        public static final int tv_tips_bind_tel = 2131297649;

        public static final int tv_title = 2131297650;

        public static final int tv_to_phone_login = 2131297651;

        public static final int tv_to_pwd_login = 2131297652;

        public static final int tv_toolbar_title = 2131297655;

        public static final int tv_top_center = 2131297656;

        public static final int tv_upgrade_cancel = 2131297657;

        public static final int tv_use = 2131297658;

        public static final int tv_user_policy = 2131297659;

        public static final int tv_wechat = 2131297660;

        public static final int tv_wechat_login = 2131297661;

        public static final int tv_white = 2131297662;

        public static final int tx_change = 2131297663;

        public static final int uniform = 2131297667;

        public static final int up = 2131297668;

        public static final int upb_progress = 2131297669;

        public static final int upush_notification1 = 2131297670;

        public static final int upush_notification2 = 2131297671;

        public static final int useLogo = 2131297672;

        public static final int v_divider = 2131297673;

        public static final int v_top_line = 2131297674;

        public static final int vcoin_content = 2131297675;

        public static final int vcoin_img = 2131297676;

        public static final int version_layout = 2131297677;

        public static final int version_textview = 2131297678;

        public static final int vertical = 2131297679;

        public static final int video_ad_container = 2131297680;

        public static final int video_area = 2131297681;

        public static final int video_buffer_bar = 2131297682;

        public static final int video_container = 2131297683;

        public static final int video_controller = 2131297684;

        public static final int video_cover_preview = 2131297686;

        public static final int video_cut_view = 2131297687;

        public static final int video_detail_status = 2131297688;

        public static final int video_drawer_layout = 2131297689;

        public static final int video_iv_back = 2131297690;

        public static final int video_iv_comment = 2131297691;

        public static final int video_iv_cover = 2131297692;

        public static final int video_iv_pause = 2131297693;

        public static final int video_iv_user_avatar = 2131297694;

        public static final int video_playerview = 2131297696;

        public static final int video_preview_area = 2131297697;

        public static final int video_progress_bar = 2131297698;

        public static final int video_re_select = 2131297699;

        public static final int video_recycler_view = 2131297700;

        public static final int video_refresh_layout = 2131297701;

        public static final int video_tv_choose_sitcom = 2131297703;

        public static final int video_tv_desc = 2131297704;

        public static final int video_tv_like = 2131297705;

        public static final int video_tv_share = 2131297706;

        public static final int video_tv_user_nickname = 2131297707;

        public static final int video_view = 2131297708;

        public static final int view = 2131297709;

        public static final int view_bg = 2131297710;

        public static final int view_bottom = 2131297711;

        public static final int view_bubble = 2131297712;

        public static final int view_choose = 2131297713;

        public static final int view_click_close = 2131297714;

        public static final int view_collapsing = 2131297715;

        public static final int view_cover_and_desc = 2131297717;

        public static final int view_dash = 2131297718;

        public static final int view_dash_line = 2131297719;

        public static final int view_des_divider = 2131297720;

        public static final int view_divider = 2131297721;

        public static final int view_edit_bg = 2131297722;

        public static final int view_head = 2131297723;

        public static final int view_line = 2131297724;

        public static final int view_line_0 = 2131297725;

        public static final int view_line_1 = 2131297726;

        public static final int view_line_2 = 2131297727;

        public static final int view_line_3 = 2131297728;

        public static final int view_music_clip = 2131297729;

        public static final int view_music_panel = 2131297730;

        public static final int view_offset_helper = 2131297731;

        public static final int view_pager = 2131297732;

        public static final int view_reddot = 2131297734;

        public static final int view_reddot_bubble = 2131297735;

        public static final int view_reply = 2131297736;

        public static final int view_stick = 2131297737;

        public static final int view_stick_panel = 2131297738;

        public static final int view_tag = 2131297739;

        public static final int view_text_panel = 2131297740;

        public static final int view_top_bar = 2131297741;

        public static final int view_touch = 2131297742;

        public static final int view_v = 2131297743;

        public static final int view_video_content = 2131297744;

        public static final int visible = 2131297745;

        public static final int vp_login = 2131297746;

        public static final int vs_state = 2131297747;

        public static final int vslideview_lin_dots = 2131297748;

        public static final int vslideview_viewpager = 2131297749;

        public static final int vtoast_content = 2131297750;

        public static final int vtoast_img = 2131297751;

        public static final int web_filechooser = 2131297752;

        public static final int withText = 2131297754;

        public static final int wrap = 2131297767;

        public static final int wrap_content = 2131297768;

        public static final int wraps_left = 2131297769;

        static {
            ll_take_photo = 2131296917;
            make_album_root = 2131296954;
        }
    }

}
