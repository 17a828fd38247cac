package com.norvarel.ponycamera.ugcalbum;

/** Application-specific resources. */
public final class R {

    public static final class string {
    public final static int abc_action_bar_home_description = 2131623936;
    public final static int abc_action_bar_up_description = 2131623937;
    public final static int abc_action_menu_overflow_description = 2131623938;
    public final static int abc_action_mode_done = 2131623939;
    public final static int abc_activity_chooser_view_see_all = 2131623940;
    public final static int abc_activitychooserview_choose_application = 2131623941;
    public final static int abc_capital_off = 2131623942;
    public final static int abc_capital_on = 2131623943;
    public final static int abc_font_family_body_1_material = 2131623944;
    public final static int abc_font_family_body_2_material = 2131623945;
    public final static int abc_font_family_button_material = 2131623946;
    public final static int abc_font_family_caption_material = 2131623947;
    public final static int abc_font_family_display_1_material = 2131623948;
    public final static int abc_font_family_display_2_material = 2131623949;
    public final static int abc_font_family_display_3_material = 2131623950;
    public final static int abc_font_family_display_4_material = 2131623951;
    public final static int abc_font_family_headline_material = 2131623952;
    public final static int abc_font_family_menu_material = 2131623953;
    public final static int abc_font_family_subhead_material = 2131623954;
    public final static int abc_font_family_title_material = 2131623955;
    public final static int abc_search_hint = 2131623956;
    public final static int abc_searchview_description_clear = 2131623957;
    public final static int abc_searchview_description_query = 2131623958;
    public final static int abc_searchview_description_search = 2131623959;
    public final static int abc_searchview_description_submit = 2131623960;
    public final static int abc_searchview_description_voice = 2131623961;
    public final static int abc_shareactionprovider_share_with = 2131623962;
    public final static int abc_shareactionprovider_share_with_application = 2131623963;
    public final static int abc_toolbar_collapse_description = 2131623964;
    public final static int account_errcode_cancel = 2131623965;
    public final static int account_errcode_deny = 2131623966;
    public final static int account_errcode_success = 2131623967;
    public final static int account_login_btn = 2131623968;
    public final static int account_text_install_wx_tips = 2131623970;
    public final static int ams_accountId = 2131623971;
    public final static int app_name = 2131623972;
    public final static int appbar_scrolling_view_behavior = 2131623973;
    public final static int appdownloader_button_cancel_download = 2131623974;
    public final static int appdownloader_button_queue_for_wifi = 2131623975;
    public final static int appdownloader_button_start_now = 2131623976;
    public final static int appdownloader_download_percent = 2131623977;
    public final static int appdownloader_download_remaining = 2131623978;
    public final static int appdownloader_download_unknown_title = 2131623979;
    public final static int appdownloader_duration_hours = 2131623980;
    public final static int appdownloader_duration_minutes = 2131623981;
    public final static int appdownloader_duration_seconds = 2131623982;
    public final static int appdownloader_label_cancel = 2131623983;
    public final static int appdownloader_label_ok = 2131623984;
    public final static int appdownloader_notification_download = 2131623985;
    public final static int appdownloader_notification_download_complete_open = 2131623986;
    public final static int appdownloader_notification_download_complete_with_install = 2131623987;
    public final static int appdownloader_notification_download_complete_without_install = 2131623988;
    public final static int appdownloader_notification_download_delete = 2131623989;
    public final static int appdownloader_notification_download_failed = 2131623990;
    public final static int appdownloader_notification_download_install = 2131623991;
    public final static int appdownloader_notification_download_open = 2131623992;
    public final static int appdownloader_notification_download_pause = 2131623993;
    public final static int appdownloader_notification_download_restart = 2131623994;
    public final static int appdownloader_notification_download_resume = 2131623995;
    public final static int appdownloader_notification_download_space_failed = 2131623996;
    public final static int appdownloader_notification_downloading = 2131623997;
    public final static int appdownloader_notification_need_wifi_for_size = 2131623998;
    public final static int appdownloader_notification_paused_in_background = 2131623999;
    public final static int appdownloader_notification_prepare = 2131624000;
    public final static int appdownloader_notification_request_btn_no = 2131624001;
    public final static int appdownloader_notification_request_btn_yes = 2131624002;
    public final static int appdownloader_notification_request_message = 2131624003;
    public final static int appdownloader_notification_request_title = 2131624004;
    public final static int appdownloader_tip = 2131624005;
    public final static int appdownloader_wifi_recommended_body = 2131624006;
    public final static int appdownloader_wifi_recommended_title = 2131624007;
    public final static int appdownloader_wifi_required_body = 2131624008;
    public final static int appdownloader_wifi_required_title = 2131624009;
    public final static int arrive_notification_message = 2131624010;
    public final static int audio_list_title = 2131624011;
    public final static int audio_list_title_text = 2131624012;
    public final static int bind_tel = 2131624013;
    public final static int bind_wechat = 2131624014;
    public final static int bind_wechat_confirm = 2131624015;
    public final static int bind_wechat_duplicate = 2131624016;
    public final static int bind_wechat_fail = 2131624017;
    public final static int bind_wechat_same = 2131624018;
    public final static int bind_wechat_success = 2131624019;
    public final static int bottom_sheet_behavior = 2131624020;
    public final static int box_open_tips = 2131624021;
    public final static int cancel = 2131624022;
    public final static int captcha_count_down_1 = 2131624023;
    public final static int captcha_count_down_2 = 2131624024;
    public final static int change_phonenumber = 2131624025;
    public final static int change_wechat = 2131624026;
    public final static int change_wx_tips = 2131624027;
    public final static int change_wx_title = 2131624028;
    public final static int change_zfb = 2131624029;
    public final static int change_zfb_tips = 2131624030;
    public final static int character_counter_pattern = 2131624031;
    public final static int check_template_btn_text = 2131624032;
    public final static int choose_all = 2131624033;
    public final static int clear_image_text = 2131624034;
    public final static int click_notification_message = 2131624035;
    public final static int common_business_history_cancel = 2131624036;
    public final static int common_business_history_delete = 2131624037;
    public final static int common_business_history_edit = 2131624038;
    public final static int common_business_history_watch_rate = 2131624039;
    public final static int common_business_plot_detail = 2131624040;
    public final static int common_recycler_view_loadmore_load_error_text = 2131624041;
    public final static int common_recycler_view_loadmore_no_more_text = 2131624042;
    public final static int connect_server_fail_prompt_toast = 2131624043;
    public final static int connect_service = 2131624044;
    public final static int cpc_download_pause = 2131624045;
    public final static int current_music_label = 2131624046;
    public final static int current_template_label = 2131624047;
    public final static int custom_album_choose_tips = 2131624048;
    public final static int custom_album_image_first_text = 2131624049;
    public final static int custom_album_tab_image = 2131624050;
    public final static int custom_album_tab_subtitles = 2131624051;
    public final static int custom_album_tab_template = 2131624052;
    public final static int custom_album_upload = 2131624053;
    public final static int custom_album_upload_fail = 2131624054;
    public final static int custom_album_upload_wait = 2131624055;
    public final static int error_ssl_cert_invalid = 2131624056;

    public final static int exit_dialog_message = 2131624057;
    public final static int exit_dialog_negative_btn_text = 2131624058;
    public final static int exit_dialog_negative_btn_text_v2 = 2131624059;
    public final static int exit_dialog_only_title = 2131624060;
    public final static int exit_dialog_positive_btn_text = 2131624061;
    public final static int exit_dialog_positive_btn_text_v2 = 2131624062;
    public final static int exit_dialog_title = 2131624063;
    public final static int feed_coin_toast_title = 2131624064;
    public final static int feed_comment_empty = 2131624065;
    public final static int feed_comment_error = 2131624066;
    public final static int feed_comment_replay = 2131624067;
    public final static int feed_comment_talk = 2131624068;
    public final static int feed_comment_title = 2131624069;
    public final static int feed_detail_comment_error = 2131624070;
    public final static int feed_detail_error = 2131624071;
    public final static int feed_detail_reload = 2131624072;
    public final static int feed_net_error_text = 2131624073;
    public final static int feed_no_content = 2131624074;
    public final static int feed_no_network_layout_tips_first = 2131624075;
    public final static int feed_no_network_layout_tips_second = 2131624076;
    public final static int feed_retry_layout_tips = 2131624077;
    public final static int feed_reward_ad_video = 2131624078;
    public final static int feed_timer_no_login_tips = 2131624079;
    public final static int feed_video_error_msg = 2131624080;
    public final static int fgh_mask_bottom = 2131624081;
    public final static int fgh_mask_top_pull = 2131624082;
    public final static int fgh_mask_top_release = 2131624083;
    public final static int fgh_text_game_over = 2131624084;
    public final static int fgh_text_loading = 2131624085;
    public final static int fgh_text_loading_failed = 2131624086;
    public final static int fgh_text_loading_finish = 2131624087;
    public final static int final_poublish_video_tips = 2131624088;
    public final static int final_publish_btn_text = 2131624089;
    public final static int final_publish_ctn_hint = 2131624090;
    public final static int final_publish_tips_text = 2131624091;
    public final static int final_publish_title = 2131624092;
    public final static int final_publish_topic_title = 2131624093;
    public final static int gaoyuan_help = 2131624094;
    public final static int gaoyuan_skip = 2131624095;
    public final static int get = 2131624096;
    public final static int get_captcha = 2131624097;
    public final static int getting_message_fail_prompt_toast = 2131624098;
    public final static int go_to_see = 2131624099;
    public final static int has_not_bind_tel_tips = 2131624100;
    public final static int has_send_captcha = 2131624101;
    public final static int has_send_captcha_1 = 2131624102;
    public final static int has_send_captcha_2 = 2131624103;
    public final static int hello_blank_fragment = 2131624104;
    public final static int help_sub_title_1 = 2131624105;
    public final static int help_sub_title_1_step1 = 2131624106;
    public final static int help_sub_title_1_step2 = 2131624107;
    public final static int help_sub_title_1_step3 = 2131624108;
    public final static int help_sub_title_2 = 2131624109;
    public final static int help_sub_title_2_step1 = 2131624110;
    public final static int help_sub_title_2_step2 = 2131624111;
    public final static int help_sub_title_2_tips = 2131624112;
    public final static int help_sub_title_3 = 2131624113;
    public final static int help_sub_title_3_tips = 2131624114;
    public final static int help_sub_title_4 = 2131624115;
    public final static int help_sub_title_4_tips = 2131624116;
    public final static int help_sub_title_5 = 2131624117;
    public final static int help_sub_title_5_tips = 2131624118;
    public final static int help_sub_title_5_tips2 = 2131624119;
    public final static int help_title = 2131624120;
    public final static int hms_abort = 2131624121;
    public final static int hms_abort_message = 2131624122;
    public final static int hms_base_google = 2131624123;
    public final static int hms_base_vmall = 2131624124;
    public final static int hms_bindfaildlg_message = 2131624125;
    public final static int hms_bindfaildlg_title = 2131624126;
    public final static int hms_cancel = 2131624127;
    public final static int hms_check_failure = 2131624128;
    public final static int hms_check_no_update = 2131624129;
    public final static int hms_checking = 2131624130;
    public final static int hms_confirm = 2131624131;
    public final static int hms_download_failure = 2131624132;
    public final static int hms_download_no_space = 2131624133;
    public final static int hms_download_retry = 2131624134;
    public final static int hms_downloading = 2131624135;
    public final static int hms_downloading_loading = 2131624136;
    public final static int hms_downloading_new = 2131624137;
    public final static int hms_game_auto_hide_notice = 2131624138;
    public final static int hms_game_floatwindow_click_fail_toast = 2131624139;
    public final static int hms_game_hide_guide_btn_cancel = 2131624140;
    public final static int hms_game_hide_guide_btn_confirm = 2131624141;
    public final static int hms_game_hide_guide_content_nosensor = 2131624142;
    public final static int hms_game_hide_guide_content_sensor = 2131624143;
    public final static int hms_game_hide_guide_noremind = 2131624144;
    public final static int hms_game_hide_guide_title = 2131624145;
    public final static int hms_game_login_notice = 2131624146;
    public final static int hms_gamebox_name = 2131624147;
    public final static int hms_install = 2131624148;
    public final static int hms_install_message = 2131624149;
    public final static int hms_push_channel = 2131624150;
    public final static int hms_push_google = 2131624151;
    public final static int hms_push_vmall = 2131624152;
    public final static int hms_retry = 2131624153;
    public final static int hms_update = 2131624154;
    public final static int hms_update_continue = 2131624155;
    public final static int hms_update_message = 2131624156;
    public final static int hms_update_message_new = 2131624157;
    public final static int hms_update_nettype = 2131624158;
    public final static int hms_update_title = 2131624159;
    public final static int hot_templates_more = 2131624160;
    public final static int hot_templates_title = 2131624161;
    public final static int known = 2131624162;
    public final static int last_step = 2131624163;
    public final static int load_end = 2131624164;
    public final static int load_failed = 2131624165;
    public final static int loading = 2131624166;
    public final static int loadmore_load_error_text = 2131624167;
    public final static int loadmore_loading_text = 2131624168;
    public final static int loadmore_no_more_text = 2131624169;
    public final static int login_and_get_packet = 2131624170;
    public final static int login_auto_after_register = 2131624171;
    public final static int login_btn_login = 2131624172;
    public final static int login_btn_text = 2131624173;
    public final static int login_by_phone = 2131624174;
    public final static int login_by_phone_2 = 2131624175;
    public final static int login_by_user_password = 2131624176;
    public final static int login_find_pwd = 2131624177;
    public final static int login_get_captcha = 2131624178;
    public final static int login_get_no_captcha = 2131624179;
    public final static int login_input_captcha = 2131624180;
    public final static int login_input_new_pwd = 2131624181;
    public final static int login_input_password = 2131624182;
    public final static int login_input_phone = 2131624183;
    public final static int login_next = 2131624184;
    public final static int login_no_get_captcha_detail = 2131624185;
    public final static int login_no_pass_word = 2131624186;
    public final static int login_one_step = 2131624187;
    public final static int login_permission = 2131624188;
    public final static int login_title_account = 2131624189;
    public final static int login_title_alipay = 2131624190;
    public final static int login_title_phone = 2131624191;
    public final static int login_title_sms = 2131624192;
    public final static int login_title_wechat = 2131624193;
    public final static int login_user_pass_word = 2131624194;
    public final static int login_wechat_1 = 2131624195;
    public final static int login_wechat_2 = 2131624196;
    public final static int max_phonenum_bind_warning = 2131624197;
    public final static int munity_action_back = 2131624198;
    public final static int munity_action_cancel = 2131624199;
    public final static int munity_action_delete = 2131624200;
    public final static int munity_action_finish = 2131624201;
    public final static int munity_action_generate = 2131624202;
    public final static int munity_action_next = 2131624203;
    public final static int munity_action_re_take_video = 2131624204;
    public final static int munity_action_release = 2131624205;
    public final static int munity_beauty_off = 2131624206;
    public final static int munity_beauty_on = 2131624207;
    public final static int munity_filter_off = 2131624208;
    public final static int munity_filter_on = 2131624209;
    public final static int munity_space_not_enough = 2131624210;
    public final static int munity_upload_photo = 2131624211;
    public final static int munity_video_error_msg;
    public final static int munity_video_selected_duration = 2131624213;
    public final static int net_error_retry = 2131624214;
    public final static int net_error_text = 2131624215;
    public final static int no_available_network_prompt_toast = 2131624216;
    public final static int other_login_alipay = 2131624218;
    public final static int other_login_message = 2131624219;
    public final static int other_login_password = 2131624220;
    public final static int other_login_phone = 2131624221;
    public final static int other_login_wechat = 2131624222;
    public final static int pass_word = 2131624223;
    public final static int password_toggle_content_description = 2131624224;
    public final static int paste = 2131624225;
    public final static int path_password_eye = 2131624226;
    public final static int path_password_eye_mask_strike_through = 2131624227;
    public final static int path_password_eye_mask_visible = 2131624228;
    public final static int path_password_strike_through = 2131624229;
    public final static int please_input_phone = 2131624230;
    public final static int please_input_phone_11 = 2131624231;
    public final static int please_input_phone_captcha = 2131624232;
    public final static int please_verify_phone = 2131624233;
    public final static int please_verify_wechat = 2131624234;
    public final static int pluginshare_err_alipay_not_install = 2131624235;
    public final static int pluginshare_err_alipay_not_support = 2131624236;
    public final static int pluginshare_err_image_process = 2131624237;
    public final static int pluginshare_err_mini_program_open = 2131624238;
    public final static int pluginshare_err_mini_program_share = 2131624239;
    public final static int pluginshare_err_qq_not_install = 2131624240;
    public final static int pluginshare_err_req_share_config = 2131624241;
    public final static int pluginshare_err_sms_empty = 2131624242;
    public final static int pluginshare_err_sys_share_not_support = 2131624243;
    public final static int pluginshare_err_weibo_not_install = 2131624244;
    public final static int pluginshare_err_weibo_share_param = 2131624245;
    public final static int pluginshare_err_wx_not_install = 2131624246;
    public final static int pluginshare_errcode_cancel = 2131624247;
    public final static int pluginshare_errcode_deny = 2131624248;
    public final static int pluginshare_errcode_send_fail = 2131624249;
    public final static int pluginshare_errcode_success = 2131624250;
    public final static int pluginshare_errcode_unknown = 2131624251;
    public final static int pluginshare_msg_clipboard = 2131624252;
    public final static int pluginshare_permission_write_storage = 2131624253;
    public final static int pluginshare_txt_share_to = 2131624254;
    public final static int publish_dialog_message_audio = 2131624255;
    public final static int publish_dialog_message_template = 2131624256;
    public final static int publish_dialog_negative_btn_text = 2131624257;
    public final static int publish_dialog_positive_btn_text = 2131624258;
    public final static int publish_dialog_title = 2131624259;
    public final static int push_cat_body = 2131624260;
    public final static int push_cat_head = 2131624261;
    public final static int q_app_name = 2131624262;
    public final static int q_appbar_scrolling_view_behavior = 2131624263;
    public final static int q_black_color = 2131624264;
    public final static int q_web_browser_default_title = 2131624265;
    public final static int qdown_downloader_btn_desc = 2131624266;
    public final static int qdown_downloader_desc = 2131624267;
    public final static int qtt_user_agreement = 2131624268;
    public final static int qtt_user_agreement_wechat = 2131624269;
    public final static int recv_passthrough_message = 2131624270;
    public final static int register_fail = 2131624271;
    public final static int register_success = 2131624272;
    public final static int remove_dialog_message = 2131624273;
    public final static int remove_dialog_negative_btn_text = 2131624274;
    public final static int remove_dialog_positive_btn_text = 2131624275;
    public final static int remove_image_btn_delete_text = 2131624276;
    public final static int remove_image_btn_finish_text = 2131624277;
    public final static int remove_image_btn_text = 2131624278;
    public final static int remove_image_title_text = 2131624279;
    public final static int search_menu_title = 2131624281;
    public final static int select_image_error_tips = 2131624282;
    public final static int select_image_next_text = 2131624283;
    public final static int select_image_title_text = 2131624284;
    public final static int select_template_text = 2131624285;
    public final static int send_again = 2131624286;
    public final static int set_accept_time_fail = 2131624287;
    public final static int set_accept_time_success = 2131624288;
    public final static int set_account_fail = 2131624289;
    public final static int set_account_success = 2131624290;
    public final static int set_alias_fail = 2131624291;
    public final static int set_alias_success = 2131624292;
    public final static int song_list_title = 2131624293;
    public final static int srl_component_falsify = 2131624294;
    public final static int srl_content_empty = 2131624295;
    public final static int srl_footer_failed = 2131624296;
    public final static int srl_footer_finish = 2131624297;
    public final static int srl_footer_loading = 2131624298;
    public final static int srl_footer_nothing = 2131624299;
    public final static int srl_footer_pulling = 2131624300;
    public final static int srl_footer_refreshing = 2131624301;
    public final static int srl_footer_release = 2131624302;
    public final static int srl_header_failed = 2131624303;
    public final static int srl_header_finish = 2131624304;
    public final static int srl_header_loading = 2131624305;
    public final static int srl_header_pulling = 2131624306;
    public final static int srl_header_refreshing = 2131624307;
    public final static int srl_header_release = 2131624308;
    public final static int srl_header_secondary = 2131624309;
    public final static int srl_header_update = 2131624310;
    public final static int start_make_album = 2131624311;
    public final static int status_bar_notification_info_overflow = 2131624312;
    public final static int store_name = 2131624313;
    public final static int story_continue = 2131624314;
    public final static int story_name_tips = 2131624315;
    public final static int string_network_error = 2131624316;
    public final static int string_page_not_found = 2131624317;
    public final static int submit_work_btn_text = 2131624318;
    public final static int subscribe_topic_fail = 2131624319;
    public final static int subscribe_topic_success = 2131624320;
    public final static int sure = 2131624321;
    public final static int take_photo_title = 2131624322;
    public final static int template_exit_preview_btn_text = 2131624323;
    public final static int template_list_title = 2131624324;
    public final static int template_list_title_text = 2131624325;
    public final static int template_preview_title = 2131624326;
    public final static int template_preview_title_text = 2131624327;
    public final static int template_preview_use_text = 2131624328;
    public final static int text_continue_pulling = 2131624329;
    public final static int text_get_public = 2131624330;
    public final static int text_pulling = 2131624331;
    public final static int text_qtt = 2131624332;
    public final static int text_release_jump = 2131624333;
    public final static int third_app_dl_cancel_download_prompt_ex = 2131624334;
    public final static int third_app_dl_install_failed = 2131624335;
    public final static int third_app_dl_sure_cancel_download = 2131624336;
    public final static int tips_bind_tel = 2131624337;
    public final static int tips_preview_template = 2131624338;
    public final static int title_activity_feed_collection_classify = 2131624339;
    public final static int title_activity_feed_collection_list = 2131624340;
    public final static int title_activity_feed_more_collection = 2131624341;
    public final static int title_activity_remove_image = 2131624342;
    public final static int title_activity_short_video = 2131624343;
    public final static int topic_name = 2131624344;
    public final static int topic_tips = 2131624345;
    public final static int tt_00_00 = 2131624346;
    public final static int tt_ad = 2131624347;
    public final static int tt_ad_logo_txt = 2131624348;
    public final static int tt_app_name = 2131624349;
    public final static int tt_auto_play_cancel_text = 2131624350;
    public final static int tt_cancel = 2131624351;
    public final static int tt_comment_num = 2131624352;
    public final static int tt_comment_num_backup = 2131624353;
        public static final int tt_comment_score = 0x7f0e01a2;
        public static final int tt_confirm_download = 0x7f0e01a3;
        public static final int tt_confirm_download_have_app_name = 0x7f0e01a4;
        public static final int tt_dislike_header_tv_back = 0x7f0e01a5;
        public static final int tt_dislike_header_tv_title = 0x7f0e01a6;
        public static final int tt_full_screen_skip_tx = 0x7f0e01a7;
        public static final int tt_label_cancel = 0x7f0e01a8;
        public static final int tt_label_ok = 0x7f0e01a9;
        public static final int tt_no_network = 0x7f0e01aa;
        public static final int tt_permission_denied = 0x7f0e01ab;
        public static final int tt_request_permission_descript_external_storage = 0x7f0e01ac;
        public static final int tt_request_permission_descript_location = 0x7f0e01ad;
        public static final int tt_request_permission_descript_read_phone_state = 0x7f0e01ae;
        public static final int tt_reward_feedback = 0x7f0e01af;
        public static final int tt_reward_screen_skip_tx = 0x7f0e01b0;
        public static final int tt_splash_skip_tv_text = 0x7f0e01b1;
        public static final int tt_tip = 0x7f0e01b2;
        public static final int tt_unlike = 0x7f0e01b3;
        public static final int tt_video_bytesize = 0x7f0e01b4;
        public static final int tt_video_bytesize_M = 0x7f0e01b5;
        public static final int tt_video_bytesize_MB = 0x7f0e01b6;
        public static final int tt_video_continue_play = 0x7f0e01b7;
        public static final int tt_video_dial_phone = 0x7f0e01b8;
        public static final int tt_video_download_apk = 0x7f0e01b9;
        public static final int tt_video_mobile_go_detail = 0x7f0e01ba;
        public static final int tt_video_retry_des_txt = 0x7f0e01bb;
        public static final int tt_video_without_wifi_tips = 0x7f0e01bc;
        public static final int tt_web_title_default = 0x7f0e01bd;
        public static final int tt_will_play = 0x7f0e01be;
        public static final int ugc_album_all_image = 0x7f0e01bf;
        public static final int ugc_pre_countdown = 0x7f0e01c0;
        public static final int unbind = 0x7f0e01c1;
        public static final int unbind_wx_success = 0x7f0e01c2;
        public static final int unbind_wx_tips = 0x7f0e01c3;
        public static final int unbind_wx_title = 0x7f0e01c4;
        public static final int unbind_zfb_tips = 0x7f0e01c5;
        public static final int unbind_zfb_title = 0x7f0e01c6;
        public static final int unset_account_fail = 0x7f0e01c7;
        public static final int unset_account_success = 0x7f0e01c8;
        public static final int unset_alias_fail = 0x7f0e01c9;
        public static final int unset_alias_success = 0x7f0e01ca;
        public static final int unsubscribe_topic_fail = 0x7f0e01cb;
        public static final int unsubscribe_topic_success = 0x7f0e01cc;
        public static final int upgrade_has_pkg_confirm = 0x7f0e01cd;
        public static final int upgrade_has_pkg_delay = 0x7f0e01ce;
        public static final int upgrade_move_download_background = 0x7f0e01cf;
        public static final int upgrade_no_pkg_confirm = 0x7f0e01d0;
        public static final int upgrade_no_pkg_delay = 0x7f0e01d1;
        public static final int upgrade_pkg_info_format = 0x7f0e01d2;
        public static final int upload_dialog_message = 0x7f0e01d3;
        public static final int upload_dialog_negative_btn_text = 0x7f0e01d4;
        public static final int upload_dialog_positive_btn_text = 0x7f0e01d5;
        public static final int upsdk_app_dl_installing = 0x7f0e01d6;
        public static final int upsdk_app_download_info_new = 0x7f0e01d7;
        public static final int upsdk_app_size = 0x7f0e01d8;
        public static final int upsdk_app_version = 0x7f0e01d9;
        public static final int upsdk_cancel = 0x7f0e01da;
        public static final int upsdk_checking_update_prompt = 0x7f0e01db;
        public static final int upsdk_choice_update = 0x7f0e01dc;
        public static final int upsdk_connect_server_fail_prompt_toast = 0x7f0e01dd;
        public static final int upsdk_detail = 0x7f0e01de;
        public static final int upsdk_getting_message_fail_prompt_toast = 0x7f0e01df;
        public static final int upsdk_install = 0x7f0e01e0;
        public static final int upsdk_no_available_network_prompt_toast = 0x7f0e01e1;
        public static final int upsdk_ota_app_name = 0x7f0e01e2;
        public static final int upsdk_ota_cancel = 0x7f0e01e3;
        public static final int upsdk_ota_force_cancel_new = 0x7f0e01e4;
        public static final int upsdk_ota_notify_updatebtn = 0x7f0e01e5;
        public static final int upsdk_ota_title = 0x7f0e01e6;
        public static final int upsdk_storage_utils = 0x7f0e01e7;
        public static final int upsdk_store_url = 0x7f0e01e8;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f0e01e9;
        public static final int upsdk_third_app_dl_install_failed = 0x7f0e01ea;
        public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f0e01eb;
        public static final int upsdk_update_check_no_new_version = 0x7f0e01ec;
        public static final int upsdk_updating = 0x7f0e01ed;

        static {
            munity_video_error_msg = 0x7f0e0114;
        }
    }

    public static final class layout {

    	public static final int abc_action_bar_title_item = 0x7f0b0000;
    	public static final int abc_action_bar_up_container = 0x7f0b0001;
    	public static final int abc_action_menu_item_layout = 0x7f0b0002;
    	public static final int abc_action_menu_layout = 0x7f0b0003;
    	public static final int abc_action_mode_bar = 0x7f0b0004;
    	public static final int abc_action_mode_close_item_material = 0x7f0b0005;
        public static final int abc_activity_chooser_view = 0x7f0b0006;
        public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
        public static final int abc_alert_dialog_material = 0x7f0b0009;
        public static final int abc_alert_dialog_title_material = 0x7f0b000a;
        public static final int abc_dialog_title_material = 0x7f0b000b;
        public static final int abc_expanded_menu_layout = 0x7f0b000c;
        public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
        public static final int abc_list_menu_item_icon = 0x7f0b000e;
        public static final int abc_list_menu_item_layout = 0x7f0b000f;
        public static final int abc_list_menu_item_radio = 0x7f0b0010;
        public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
        public static final int abc_popup_menu_item_layout = 0x7f0b0012;
        public static final int abc_screen_content_include = 0x7f0b0013;
        public static final int abc_screen_simple = 0x7f0b0014;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
        public static final int abc_screen_toolbar = 0x7f0b0016;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
        public static final int abc_search_view = 0x7f0b0018;
        public static final int abc_select_dialog_material = 0x7f0b0019;
        public static final int abc_tooltip = 0x7f0b001a;
        public static final int ablum_image_folder_layout = 0x7f0b001b;
        public static final int account_activity_bind_phone = 0x7f0b001c;
        public static final int account_activity_find_pwd = 0x7f0b001d;
        public static final int account_activity_login_switch = 0x7f0b001e;
        public static final int account_activity_modify_pwd = 0x7f0b001f;
        public static final int account_activity_wechat_bind = 0x7f0b0020;
        public static final int account_dialog_bind_phonenumber = 0x7f0b0021;
        public static final int account_dialog_bind_telephone = 0x7f0b0022;
        public static final int account_dialog_changephonenumber_success = 0x7f0b0023;
        public static final int account_dialog_confirm_change_bindwechat = 0x7f0b0024;
        public static final int account_dialog_confirm_result = 0x7f0b0025;
        public static final int account_dialog_graph_verify = 0x7f0b0026;
        public static final int account_fragment_input_authentication = 0x7f0b0027;
        public static final int account_round_pwd_textview = 0x7f0b0028;
        public static final int account_round_pwd_view = 0x7f0b0029;
        public static final int account_view_change_phonenumber = 0x7f0b002a;
        public static final int account_view_fast_account_login = 0x7f0b002b;
        public static final int account_view_fast_login = 0x7f0b002c;
        public static final int account_view_fast_phone_login = 0x7f0b002d;
        public static final int account_view_title_back = 0x7f0b002e;
        public static final int account_view_wechat = 0x7f0b002f;
        public static final int account_view_wechat_login = 0x7f0b0030;
        public static final int activity_base_webview = 0x7f0b0031;
        public static final int activity_empty_view = 0x7f0b0032;
        public static final int activity_feed_collection_classify_list = 0x7f0b0033;
        public static final int activity_feed_collection_list = 0x7f0b0034;
        public static final int activity_feed_mutil_collection_list = 0x7f0b0035;
        public static final int activity_find_pwd = 0x7f0b0036;
        public static final int activity_install_startup_patch = 0x7f0b0037;
        public static final int activity_issue_list = 0x7f0b0038;
        public static final int activity_jfpush_click = 0x7f0b0039;
        public static final int activity_main = 0x7f0b003a;
        public static final int activity_ponny_pre_photo = 0x7f0b003b;
        public static final int activity_ponny_pre_video = 0x7f0b003c;
        public static final int activity_remove_image = 0x7f0b003e;
        public static final int activity_short_video = 0x7f0b003f;
        public static final int activity_short_video_permission = 0x7f0b0040;
        public static final int activity_video_player = 0x7f0b0041;
        public static final int activity_watch_history = 0x7f0b0042;
        public static final int activity_webview = 0x7f0b0043;
        public static final int adv_layout_advanced_recyclerview = 0x7f0b0045;
        public static final int adv_layout_advanced_recyclerview_opt = 0x7f0b0046;
        public static final int adv_layout_empty = 0x7f0b0047;
        public static final int adv_layout_error = 0x7f0b0048;
        public static final int adv_layout_progress = 0x7f0b0049;
        public static final int adv_view_load_more = 0x7f0b004a;
        public static final int album_dialog_layout = 0x7f0b004b;
        public static final int album_exit_dialog_layout = 0x7f0b004c;
        public static final int album_item_list_folder = 0x7f0b004d;
        public static final int album_item_list_image = 0x7f0b004e;
        public static final int album_item_list_template = 0x7f0b004f;
        public static final int album_item_list_video = 0x7f0b0050;
        public static final int appdownloader_notification_layout = 0x7f0b0051;
        public static final int audio_list_activity = 0x7f0b0052;
        public static final int audio_list_fragment = 0x7f0b0053;
        public static final int audio_list_item_layout = 0x7f0b0054;
        public static final int bottom_dialog_horizontal = 0x7f0b0055;
        public static final int bubble_popupwindow_content_view = 0x7f0b0056;
        public static final int bubble_popupwindow_content_view_simple = 0x7f0b0057;
        public static final int common_dialog_layout = 0x7f0b0059;
        public static final int common_dialog_layout_vertical = 0x7f0b005a;
        public static final int common_dialog_notice_layout = 0x7f0b005b;
        public static final int common_fragment_empty = 0x7f0b005c;
        public static final int common_layout_ad_dialog = 0x7f0b005d;
        public static final int common_layout_red_dot_text = 0x7f0b005e;
        public static final int common_layout_result_ad_dialog = 0x7f0b005f;
        public static final int common_layout_task_ad_dialog = 0x7f0b0060;
        public static final int content_feed_collection_list = 0x7f0b0061;
        public static final int content_short_video = 0x7f0b0062;
        public static final int cpc_notification_download = 0x7f0b0063;
        public static final int custom_album_activity = 0x7f0b0064;
        public static final int custom_album_func_image_item = 0x7f0b0065;
        public static final int custom_album_image_item = 0x7f0b0066;
        public static final int custom_album_image_layout = 0x7f0b0067;
        public static final int custom_album_subtitles_layout = 0x7f0b0068;
        public static final int custom_album_template_layout = 0x7f0b0069;
        public static final int design_bottom_navigation_item = 0x7f0b006a;
        public static final int design_bottom_sheet_dialog = 0x7f0b006b;
        public static final int design_layout_snackbar = 0x7f0b006c;
        public static final int design_layout_snackbar_include = 0x7f0b006d;
        public static final int design_layout_tab_icon = 0x7f0b006e;
        public static final int design_layout_tab_text = 0x7f0b006f;
        public static final int design_menu_item_action_area = 0x7f0b0070;
        public static final int design_navigation_item = 0x7f0b0071;
        public static final int design_navigation_item_header = 0x7f0b0072;
        public static final int design_navigation_item_separator = 0x7f0b0073;
        public static final int design_navigation_item_subheader = 0x7f0b0074;
        public static final int design_navigation_menu = 0x7f0b0075;
        public static final int design_navigation_menu_item = 0x7f0b0076;
        public static final int design_text_input_password_icon = 0x7f0b0077;
        public static final int dialog_ad_base = 0x7f0b0078;
        public static final int dialog_ad_normal = 0x7f0b0079;
        public static final int dialog_ad_normal_new = 0x7f0b007a;
        public static final int dialog_bottom_compat = 0x7f0b007b;
        public static final int dialog_bottom_operate = 0x7f0b007c;
        public static final int dialog_confirm_result = 0x7f0b007d;
        public static final int dialog_download_progress = 0x7f0b007e;
        public static final int dialog_exit = 0x7f0b007f;
        public static final int dialog_fragment_sitcom_plot = 0x7f0b0080;
        public static final int dialog_go_task_center = 0x7f0b0081;
        public static final int dialog_guide_honor = 0x7f0b0082;
        public static final int dialog_guide_short_video = 0x7f0b0083;
        public static final int dialog_login_notice = 0x7f0b0084;
        public static final int dialog_net_image_layout = 0x7f0b0085;
        public static final int dialog_net_notice = 0x7f0b0086;
        public static final int dialog_not_get_captcha = 0x7f0b0089;
        public static final int dialog_privacy = 0x7f0b008a;
        public static final int dialog_read_timer_award = 0x7f0b008b;
        public static final int dialog_red_packet_guide = 0x7f0b008c;
        public static final int dialog_rz_ad_normal = 0x7f0b008d;
        public static final int dialog_upgrade_check = 0x7f0b008e;
        public static final int dialog_upgrade_download_err = 0x7f0b008f;
        public static final int dialog_upgrade_newest = 0x7f0b0090;
        public static final int dialog_withdraw_layout = 0x7f0b0092;
        public static final int discover_frag_video_comment = 0x7f0b0097;
        public static final int discover_item_video_comment = 0x7f0b0099;
        public static final int discover_item_video_comment_reply = 0x7f0b009a;
        public static final int discover_view_video_comment_reply = 0x7f0b009d;
        public static final int feed_adapter_detail_cpc = 0x7f0b009e;
        public static final int feed_adapter_short_sub = 0x7f0b009f;
        public static final int feed_adv_layout_empty = 0x7f0b00a0;
        public static final int feed_adv_layout_error = 0x7f0b00a1;
        public static final int feed_adv_layout_progress = 0x7f0b00a2;
        public static final int feed_base_view_bottom_sheet_dialog = 0x7f0b00a3;
        public static final int feed_collection_classify_root_recyview_stub = 0x7f0b00a4;
        public static final int feed_collection_classify_sub_recyview_stub = 0x7f0b00a5;
        public static final int feed_collection_common_head_view = 0x7f0b00a6;
        public static final int feed_comment_bottom = 0x7f0b00a7;
        public static final int feed_comment_layout_custom_recyclerview = 0x7f0b00a8;
        public static final int feed_comment_view_empty = 0x7f0b00a9;
        public static final int feed_common_error_view = 0x7f0b00aa;
        public static final int feed_common_load_more = 0x7f0b00ab;
        public static final int feed_common_loading_view = 0x7f0b00ac;
        public static final int feed_common_title_line = 0x7f0b00ad;
        public static final int feed_default_detail_error = 0x7f0b00ae;
        public static final int feed_default_detail_no_content = 0x7f0b00af;
        public static final int feed_detail_comment_replay = 0x7f0b00b0;
        public static final int feed_detail_empty = 0x7f0b00b1;
        public static final int feed_detail_status = 0x7f0b00b2;
        public static final int feed_fragment_collection_classify = 0x7f0b00b3;
        public static final int feed_fragment_collection_list = 0x7f0b00b4;
        public static final int feed_fragment_more_collection = 0x7f0b00b5;
        public static final int feed_fragment_short_video = 0x7f0b00b6;
        public static final int feed_item_ad_view_layout = 0x7f0b00b7;
        public static final int feed_layout_comon_recyclerview_wrapper = 0x7f0b00b8;
        public static final int feed_more_collection_rootrecycleview_stub = 0x7f0b00b9;
        public static final int feed_more_collection_subrecycleview_stub = 0x7f0b00ba;
        public static final int feed_one_collection_list_page_ad_stub = 0x7f0b00bb;
        public static final int feed_one_collection_list_page_stub = 0x7f0b00bc;
        public static final int feed_one_collection_start_end_stub = 0x7f0b00bd;
        public static final int feed_short_video_control = 0x7f0b00be;
        public static final int feed_short_video_refresh_progress_bar = 0x7f0b00bf;
        public static final int feed_timer_tips_layout = 0x7f0b00c0;
        public static final int feed_toast_coin_tip_view = 0x7f0b00c1;
        public static final int feed_view_double_click_guide = 0x7f0b00c2;
        public static final int feed_view_timer = 0x7f0b00c3;
        public static final int feed_view_top_tab_text = 0x7f0b00c4;
        public static final int floating_button_content = 0x7f0b00c5;
        public static final int fragment_base = 0x7f0b00c6;
        public static final int fragment_feed_collection_list = 0x7f0b00c8;
        public static final int fragment_feed_container = 0x7f0b00c9;
        public static final int fragment_wrapper = 0x7f0b00cb;
        public static final int fu_inc_top_bar = 0x7f0b00cc;
        public static final int fu_inc_top_center = 0x7f0b00cd;
        public static final int fu_inc_top_icon = 0x7f0b00ce;
        public static final int fu_inc_top_left = 0x7f0b00cf;
        public static final int getui_notification = 0x7f0b00d0;
        public static final int head_view_two = 0x7f0b00d4;
        public static final int head_view_two_level_loading = 0x7f0b00d5;
        public static final int hms_download_progress = 0x7f0b00d6;
        public static final int hwpush_buttons_layout = 0x7f0b00d8;
        public static final int hwpush_icons_layout = 0x7f0b00d9;
        public static final int hwpush_layout2 = 0x7f0b00da;
        public static final int hwpush_layout4 = 0x7f0b00db;
        public static final int hwpush_layout7 = 0x7f0b00dc;
        public static final int hwpush_layout8 = 0x7f0b00dd;
        public static final int image_preview_layout = 0x7f0b00de;
        public static final int inno_notification = 0x7f0b00df;
        public static final int item_bottom_dialog = 0x7f0b00e0;
        public static final int item_bottom_dialog_horizontal = 0x7f0b00e1;
        public static final int item_issue_list = 0x7f0b00e2;
        public static final int item_popup_list = 0x7f0b00e3;
        public static final int item_video_player_error = 0x7f0b00e4;
        public static final int item_video_player_fragment = 0x7f0b00e5;
        public static final int item_video_player_loading = 0x7f0b00e6;
        public static final int item_view_history_login = 0x7f0b00e7;
        public static final int layout_advideo_view_bottom_container = 0x7f0b00e8;
        public static final int layout_ijk_video_view = 0x7f0b00e9;
        public static final int layout_main_bottom_view = 0x7f0b00ea;
        public static final int more_beauty_bottom_sheet = 0x7f0b00ec;
        public static final int more_beauty_bottom_sheet_video = 0x7f0b00ed;
        public static final int munity_activity_community_camera = 0x7f0b00ee;
        public static final int munity_item_camera_filter = 0x7f0b00ef;
        public static final int munity_template_video_control_layout;
        public static final int munity_template_video_palyer;
        public static final int munity_video_preview_layout;
        public static final int munity_view_back_pop = 0x7f0b00f3;
        public static final int munity_view_focuse = 0x7f0b00f4;
        public static final int munity_view_image_with_text = 0x7f0b00f5;
        public static final int my_album_classic_layout_item = 0x7f0b00f6;
        public static final int new_red_bag = 0x7f0b00f8;
        public static final int notification_action = 0x7f0b00f9;
        public static final int notification_action_tombstone = 0x7f0b00fa;
        public static final int notification_media_action = 0x7f0b00fb;
        public static final int notification_media_cancel_action = 0x7f0b00fc;
        public static final int notification_template_big_media = 0x7f0b00fd;
        public static final int notification_template_big_media_custom = 0x7f0b00fe;
        public static final int notification_template_big_media_narrow = 0x7f0b00ff;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b0100;
        public static final int notification_template_custom_big = 0x7f0b0101;
        public static final int notification_template_icon_group = 0x7f0b0102;
        public static final int notification_template_lines_media = 0x7f0b0103;
        public static final int notification_template_media = 0x7f0b0104;
        public static final int notification_template_media_custom = 0x7f0b0105;
        public static final int notification_template_part_chronometer = 0x7f0b0106;
        public static final int notification_template_part_time = 0x7f0b0107;
        public static final int ponny_activity_album_making = 0x7f0b0108;
        public static final int ponny_activity_source_select = 0x7f0b0109;
        public static final int ponny_activity_trans_export = 0x7f0b010a;
        public static final int ponny_activity_video_edit = 0x7f0b010b;
        public static final int ponny_album_publish_activity = 0x7f0b010c;
        public static final int ponny_dialog_delete = 0x7f0b010d;
        public static final int ponny_fragment_activity = 0x7f0b010e;
        public static final int ponny_munity_fragment_shoot = 0x7f0b010f;
        public static final int ponny_munity_view_image_with_text = 0x7f0b0110;
        public static final int ponny_save_and_share = 0x7f0b0111;
        public static final int ponny_template_preview_activity = 0x7f0b0112;
        public static final int ponny_video_player_fragment = 0x7f0b0113;
        public static final int pony_activity_music_category_list = 0x7f0b0114;
        public static final int pony_activity_music_list = 0x7f0b0115;
        public static final int pony_activity_mv_making = 0x7f0b0116;
        public static final int pony_activity_mv_music_list = 0x7f0b0117;
        public static final int pony_activity_sitcom_list = 0x7f0b0118;
        public static final int pony_activity_sitcom_video_detail = 0x7f0b0119;
        public static final int pony_activity_template_making = 0x7f0b011a;
        public static final int pony_adapter_detail_cpc = 0x7f0b011b;
        public static final int pony_adapter_short_sub = 0x7f0b011c;
        public static final int pony_common_empty_view = 0x7f0b011d;
        public static final int pony_common_error_view = 0x7f0b011e;
        public static final int pony_common_loading_view = 0x7f0b011f;
        public static final int pony_detail_status = 0x7f0b0120;
        public static final int pony_dialog_edit_text = 0x7f0b0121;
        public static final int pony_dialog_sitcom_desc = 0x7f0b0122;
        public static final int pony_frag_album_category_music_list = 0x7f0b0123;
        public static final int pony_frag_sitcom_category = 0x7f0b0124;
        public static final int pony_frag_sitcom_container = 0x7f0b0125;
        public static final int pony_fragment_making_container = 0x7f0b0126;
        public static final int pony_fragment_mv_music_list = 0x7f0b0127;
        public static final int pony_fragment_short_video = 0x7f0b0128;
        public static final int pony_fragment_template_container = 0x7f0b0129;
        public static final int pony_fragment_video_feed = 0x7f0b012a;
        public static final int pony_item_album_music_list = 0x7f0b012b;
        public static final int pony_item_album_text_effect = 0x7f0b012c;
        public static final int pony_item_making_top_bar = 0x7f0b012d;
        public static final int pony_item_music_category = 0x7f0b012e;
        public static final int pony_item_mv_music_list = 0x7f0b012f;
        public static final int pony_item_sitcom_category = 0x7f0b0130;
        public static final int pony_item_sitcom_list = 0x7f0b0131;
        public static final int pony_item_sitcom_right_feed = 0x7f0b0132;
        public static final int pony_item_stick = 0x7f0b0133;
        public static final int pony_short_video_control = 0x7f0b0134;
        public static final int pony_view_cover_and_desc = 0x7f0b0135;
        public static final int pony_view_making_top_tab = 0x7f0b0136;
        public static final int pony_view_making_view_pager_preview_item = 0x7f0b0137;
        public static final int pony_view_music_choose_panel = 0x7f0b0138;
        public static final int pony_view_picture_cover = 0x7f0b0139;
        public static final int pony_view_select_image_making_item = 0x7f0b013a;
        public static final int pony_view_stick_choose = 0x7f0b013b;
        public static final int pony_view_text_choose = 0x7f0b013c;
        public static final int pony_view_top_tab_text = 0x7f0b013d;
        public static final int popup_list = 0x7f0b013e;
        public static final int preview_image_item = 0x7f0b013f;
        public static final int publish_activity = 0x7f0b0140;
        public static final int publish_album_dialog_layout = 0x7f0b0141;
        public static final int push_expandable_big_image_notification = 0x7f0b0142;
        public static final int push_expandable_big_text_notification = 0x7f0b0143;
        public static final int push_pure_pic_notification = 0x7f0b0144;
        public static final int q_activity_abstract_webview = 0x7f0b0145;
        public static final int q_activity_cocos_layout = 0x7f0b0146;
        public static final int q_activity_image_pages = 0x7f0b0147;
        public static final int q_activity_qweb_picture = 0x7f0b0148;
        public static final int q_activity_web = 0x7f0b0149;
        public static final int q_activity_webview = 0x7f0b014a;
        public static final int q_activity_x5_webview = 0x7f0b014b;
        public static final int q_content_qweb_picture = 0x7f0b014c;
        public static final int q_dialog_read_contact = 0x7f0b014d;
        public static final int q_filechooser_layout = 0x7f0b014e;
        public static final int q_fragment_photo_view = 0x7f0b014f;
        public static final int q_layout_titlebar = 0x7f0b0150;
        public static final int q_runtime_layout = 0x7f0b0151;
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
            munity_template_video_control_layout = 2131427568;
            munity_template_video_palyer = 2131427569;
            munity_video_preview_layout = 2131427570;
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
        public static final int album_template_video_exit_btn;
        public static final int album_template_video_footer;
        public static final int album_template_video_fragment;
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
    public static final int feed_video_description = 0x7f090155;

    public static final int feed_video_share = 0x7f090156;

    public static final int fetch_time = 0x7f090157;

    public static final int fg_im_wehcat = 0x7f090158;

    public static final int fill = 0x7f090159;

    public static final int fill_horizontal = 0x7f09015a;

    public static final int fill_vertical = 0x7f09015b;

    public static final int filter_image = 0x7f09015c;

    public static final int filter_image_bg = 0x7f09015d;

    public static final int filter_iv = 0x7f09015e;

    public static final int filter_name = 0x7f09015f;

    public static final int filter_recycler = 0x7f090160;

    public static final int filter_tab = 0x7f090161;

    public static final int filter_tv = 0x7f090162;

    public static final int find_pwd = 0x7f090163;

    public static final int finger_center = 0x7f090164;

    public static final int fixed = 0x7f090165;

    public static final int fl_ad_bidding = 0x7f090166;

    public static final int fl_back = 0x7f090167;

    public static final int fl_bg = 0x7f090168;

    public static final int fl_cancel = 0x7f090169;

    public static final int fl_container = 0x7f09016a;

    public static final int fl_container_captcha = 0x7f09016b;

    public static final int fl_container_telephone = 0x7f09016c;

    public static final int fl_control_panel_container = 0x7f09016d;

    public static final int fl_description = 0x7f09016f;

    public static final int fl_edit_container = 0x7f090170;

    public static final int fl_edit_panel_container = 0x7f090171;

    public static final int fl_final_edit = 0x7f090172;

    public static final int fl_headline = 0x7f090173;

    public static final int fl_home_content = 0x7f090174;

    public static final int fl_img_filter_remove = 0x7f090175;

    public static final int fl_loading = 0x7f090176;

    public static final int fl_round = 0x7f090177;

    public static final int fl_start_content = 0x7f090179;

    public static final int fl_state = 0x7f09017a;

    public static final int fl_tab_text_container = 0x7f09017b;

    public static final int fl_tv_gold_double_root = 0x7f09017c;

    public static final int fl_video_container = 0x7f09017d;

    public static final int flow = 0x7f09017f;

    public static final int footer_tips = 0x7f090180;

    public static final int forever = 0x7f090181;

    public static final int frag_container = 0x7f090182;

    public static final int frag_template_container = 0x7f090183;

    public static final int fragment_base_tip = 0x7f090184;

    public static final int fragment_frame = 0x7f090185;

    public static final int fragment_ll = 0x7f090186;

    public static final int frame_web_video = 0x7f090187;

    public static final int fst_lin_panel = 0x7f090188;

    public static final int fst_view_background = 0x7f090189;

    public static final int game_error_reload = 0x7f09018a;

    public static final int game_error_view = 0x7f09018b;

    public static final int game_loading_game_coin_text = 0x7f09018c;

    public static final int game_loading_game_coin_title = 0x7f09018d;

    public static final int game_loading_game_coin_toast = 0x7f09018e;

    public static final int game_loading_view = 0x7f09018f;

    public static final int game_loading_view_icon = 0x7f090190;

    public static final int game_loading_view_name = 0x7f090191;

    public static final int game_loading_view_progress = 0x7f090192;

    public static final int game_loading_view_progress_text = 0x7f090193;

    public static final int game_loading_view_text = 0x7f090194;

    public static final int getui_big_bigtext_defaultView = 0x7f090195;

    public static final int getui_big_bigview_defaultView = 0x7f090196;

    public static final int getui_big_defaultView = 0x7f090197;

    public static final int getui_big_default_Content = 0x7f090198;

    public static final int getui_big_imageView_headsup = 0x7f090199;

    public static final int getui_big_imageView_headsup2 = 0x7f09019a;

    public static final int getui_big_notification = 0x7f09019b;

    public static final int getui_big_notification_content = 0x7f09019c;

    public static final int getui_big_notification_date = 0x7f09019d;

    public static final int getui_big_notification_icon = 0x7f09019e;

    public static final int getui_big_notification_icon2 = 0x7f09019f;

    public static final int getui_big_notification_title = 0x7f0901a0;

    public static final int getui_big_notification_title_center = 0x7f0901a1;

    public static final int getui_big_text_headsup = 0x7f0901a2;

    public static final int getui_bigview_banner = 0x7f0901a3;

    public static final int getui_bigview_expanded = 0x7f0901a4;

    public static final int getui_headsup_banner = 0x7f0901a5;

    public static final int getui_icon_headsup = 0x7f0901a6;

    public static final int getui_message_headsup = 0x7f0901a7;

    public static final int getui_notification__style2_title = 0x7f0901a8;

    public static final int getui_notification_bg = 0x7f0901a9;

    public static final int getui_notification_date = 0x7f0901aa;

    public static final int getui_notification_download_content = 0x7f0901ab;

    public static final int getui_notification_download_progressbar = 0x7f0901ac;

    public static final int getui_notification_headsup = 0x7f0901ad;

    public static final int getui_notification_icon = 0x7f0901ae;

    public static final int getui_notification_icon2 = 0x7f0901af;

    public static final int getui_notification_style1 = 0x7f0901b0;

    public static final int getui_notification_style1_content = 0x7f0901b1;

    public static final int getui_notification_style1_title = 0x7f0901b2;

    public static final int getui_notification_style2 = 0x7f0901b3;

    public static final int getui_notification_style3 = 0x7f0901b4;

    public static final int getui_notification_style3_content = 0x7f0901b5;

    public static final int getui_notification_style4 = 0x7f0901b6;

    public static final int getui_time_headsup = 0x7f0901b7;

    public static final int getui_title_headsup = 0x7f0901b8;

    public static final int ghost_view = 0x7f0901b9;

    public static final int glide_tag_id = 0x7f0901ba;

    public static final int gone = 0x7f0901bb;

    public static final int green_choose_topic_notice = 0x7f0901bc;

    public static final int groups = 0x7f0901bd;

    public static final int guide_horizontal_center_line = 0x7f0901c1;

    public static final int guide_vertical_center_line = 0x7f0901c2;

    public static final int history_back = 0x7f0901c3;

    public static final int history_recycler_view = 0x7f0901c4;

    public static final int hms_message_text = 0x7f0901c5;

    public static final int hms_progress_bar = 0x7f0901c6;

    public static final int hms_progress_text = 0x7f0901c7;

    public static final int home = 0x7f0901c8;

    public static final int homeAsUp = 0x7f0901c9;

    public static final int honor_panel = 0x7f0901ca;

    public static final int horizontal = 0x7f0901cb;

    public static final int ib_close_btn = 0x7f0901cd;

    public static final int icon = 0x7f0901ce;

    public static final int icon_earn_coin = 0x7f0901cf;

    public static final int icon_group = 0x7f0901d0;

    public static final int icon_image_view = 0x7f0901d1;

    public static final int icon_is_select = 0x7f0901d2;

    public static final int icon_redbag_coin_left = 0x7f0901d3;

    public static final int icon_redbag_coin_right = 0x7f0901d4;

    public static final int icon_volume = 0x7f0901d5;

    public static final int id_custom_status_bar = 0x7f0901d6;

    public static final int ifRoom = 0x7f0901d7;

    public static final int image = 0x7f0901d8;

    public static final int imageView = 0x7f0901d9;

    public static final int image_bg = 0x7f0901da;

    public static final int image_complete = 0x7f0901db;

    public static final int image_gold_egg = 0x7f0901dc;

    public static final int image_loading = 0x7f0901dd;

    public static final int image_preview_back = 0x7f0901de;

    public static final int image_preview_index = 0x7f0901df;

    public static final int image_preview_remove_btn = 0x7f0901e0;

    public static final int image_preview_view = 0x7f0901e1;

    public static final int image_preview_viewpager = 0x7f0901e2;

    public static final int image_red_bg_icon = 0x7f0901e3;

    public static final int image_red_packet = 0x7f0901e4;

    public static final int img = 0x7f0901e5;

    public static final int img_app_icon = 0x7f0901e6;

    public static final int img_center = 0x7f0901e7;

    public static final int img_change_bind = 0x7f0901e8;

    public static final int img_dermabrasion = 0x7f0901e9;

    public static final int img_exit = 0x7f0901ea;

    public static final int img_filter_remove = 0x7f0901eb;

    public static final int img_floating_btn = 0x7f0901ec;

    public static final int img_go_download = 0x7f0901ed;

    public static final int img_phone_login = 0x7f0901ef;

    public static final int img_refresh_icon = 0x7f0901f0;

    public static final int img_refresh_light = 0x7f0901f1;

    public static final int img_sharpening = 0x7f0901f2;

    public static final int img_top = 0x7f0901f3;

    public static final int img_white = 0x7f0901f4;

    public static final int imv_bg = 0x7f0901f5;

    public static final int imv_comment_icon = 0x7f0901f6;

    public static final int imv_empry = 0x7f0901f7;

    public static final int imv_munity_avtor = 0x7f0901f8;

    public static final int imv_pause = 0x7f0901f9;

    public static final int info = 0x7f0901fa;

    public static final int inputView = 0x7f0901fb;

    public static final int input_num_tip = 0x7f0901fc;

    public static final int invisible = 0x7f0901fd;

    public static final int italic = 0x7f0901fe;

    public static final int item_content = 0x7f0901ff;

    public static final int item_index = 0x7f090200;

    public static final int item_key = 0x7f090201;

    public static final int item_tag = 0x7f090203;

    public static final int item_time = 0x7f090204;

    public static final int item_touch_helper_previous_elevation = 0x7f090205;

    public static final int item_type = 0x7f090206;

    public static final int iv_add_picture_tips = 0x7f090208;

    public static final int iv_add_tips = 0x7f090209;

    public static final int iv_arraw = 0x7f09020a;

    public static final int iv_avatar = 0x7f09020b;

    public static final int iv_back = 0x7f09020c;

    public static final int iv_bg = 0x7f09020d;

    public static final int iv_bottom_icon = 0x7f09020e;

    public static final int iv_change_source = 0x7f09020f;

    public static final int iv_checked = 0x7f090210;

    public static final int iv_close = 0x7f090211;

    public static final int iv_close_left = 0x7f090212;

    public static final int iv_code = 0x7f090213;

    public static final int iv_cover = 0x7f090215;

    public static final int iv_cross = 0x7f090216;

    public static final int iv_delete = 0x7f090217;

    public static final int iv_delete_source = 0x7f090218;

    public static final int iv_download = 0x7f090219;

    public static final int iv_download_app_logo = 0x7f09021a;

    public static final int iv_download_stimulate = 0x7f09021b;

    public static final int iv_end_close = 0x7f09021c;

    public static final int iv_err_img = 0x7f09021d;

    public static final int iv_folder = 0x7f09021e;

    public static final int iv_goldicon = 0x7f090220;

    public static final int iv_guide_hand = 0x7f090221;

    public static final int iv_history = 0x7f090222;

    public static final int iv_icon = 0x7f090223;

    public static final int iv_image_processing = 0x7f090224;

    public static final int iv_img = 0x7f090225;

    public static final int iv_indicate = 0x7f090226;

    public static final int iv_item = 0x7f090227;

    public static final int iv_logo = 0x7f090229;

    public static final int iv_mask = 0x7f09022a;

    public static final int iv_open_btn = 0x7f09022b;

    public static final int iv_pause_video = 0x7f09022c;

    public static final int iv_play = 0x7f09022d;

    public static final int iv_player_stop = 0x7f09022e;

    public static final int iv_refresh = 0x7f090230;

    public static final int iv_ring_inner = 0x7f090231;

    public static final int iv_ring_outer = 0x7f090232;

    public static final int iv_select_tag = 0x7f090233;

    public static final int iv_shine = 0x7f090234;

    public static final int iv_sitcom_tips = 0x7f090235;

    public static final int iv_stick = 0x7f090236;

    public static final int iv_tab = 0x7f090238;

    public static final int iv_tag = 0x7f090239;

    public static final int iv_thumb = 0x7f09023a;

    public static final int iv_toolbar_bg = 0x7f09023b;

    public static final int iv_transformative = 0x7f09023c;

    public static final int iv_triangle_down = 0x7f09023d;

    public static final int iv_triangle_up = 0x7f09023e;

    public static final int iv_verify_close = 0x7f09023f;

    public static final int iv_web_top_back = 0x7f090241;

    public static final int iv_web_top_icon = 0x7f090242;

    public static final int job_id_download_service = 0x7f090243;

    public static final int job_id_restart_app = 0x7f090244;

    public static final int largeLabel = 0x7f090245;

    public static final int lc_activity_frame = 0x7f090246;

    public static final int left = 0x7f090247;

    public static final int left_panel = 0x7f090248;

    public static final int left_to_right = 0x7f090249;

    public static final int line1 = 0x7f09024a;

    public static final int line3 = 0x7f09024b;

    public static final int line_char_1 = 0x7f09024c;

    public static final int line_char_2 = 0x7f09024d;

    public static final int line_char_3 = 0x7f09024e;

    public static final int line_phone = 0x7f09024f;

    public static final int linear = 0x7f090250;

    public static final int linearLayout = 0x7f090251;

    public static final int linear_buttons = 0x7f090252;

    public static final int linear_icons = 0x7f090253;

    public static final int listMode = 0x7f090254;

    public static final int listView = 0x7f090255;

    public static final int list_item = 0x7f090256;

    public static final int ll_action_container = 0x7f090257;

    public static final int ll_ad = 0x7f090258;

    public static final int ll_add_source = 0x7f090259;

    public static final int ll_bg = 0x7f09025a;

    public static final int ll_bind = 0x7f09025b;

    public static final int ll_bottom = 0x7f09025c;

    public static final int ll_bottom_choose_video = 0x7f09025d;

    public static final int ll_bottom_container = 0x7f09025e;

    public static final int ll_bottom_edit = 0x7f09025f;

    public static final int ll_bottom_root = 0x7f090260;

    public static final int ll_bottom_root_with_progress = 0x7f090261;

    public static final int ll_bottom_template_root = 0x7f090262;

    public static final int ll_captcha = 0x7f090263;

    public static final int ll_category = 0x7f090264;

    public static final int ll_center_container = 0x7f090265;

    public static final int ll_center_root = 0x7f090266;

    public static final int ll_change_music = 0x7f090267;

    public static final int ll_change_source = 0x7f090268;

    public static final int ll_container = 0x7f090269;

    public static final int ll_container_horizontal = 0x7f09026a;

    public static final int ll_content = 0x7f09026b;

    public static final int ll_delete = 0x7f09026c;

    public static final int ll_dermabrasion_root = 0x7f09026d;

    public static final int ll_dialog = 0x7f09026e;

    public static final int ll_download_container = 0x7f09026f;

    public static final int ll_download_fail = 0x7f090270;

    public static final int ll_edit = 0x7f090271;

    public static final int ll_edit_pass_word = 0x7f090272;

    public static final int ll_empty = 0x7f090273;

    public static final int ll_field_bar = 0x7f090274;

    public static final int ll_get_coin = 0x7f090275;

    public static final int ll_graph_verification = 0x7f090276;

    public static final int ll_history_login_container = 0x7f090277;

    public static final int ll_inout_captcha_change = 0x7f090278;

    public static final int ll_left_container = 0x7f090279;

    public static final int ll_loading = 0x7f09027a;

    public static final int ll_login_pwd = 0x7f09027b;

    public static final int ll_login_pwd_change = 0x7f09027c;

    public static final int ll_more = 0x7f09027d;

    public static final int ll_music_hub = 0x7f09027e;

    public static final int ll_music_mute = 0x7f09027f;

    public static final int ll_music_origin = 0x7f090280;

    public static final int ll_network_err_view = 0x7f090281;

    public static final int ll_no_comment = 0x7f090282;

    public static final int ll_operate_frame = 0x7f090283;

    public static final int ll_other_login_way = 0x7f090284;

    public static final int ll_other_way = 0x7f090285;

    public static final int ll_panel_root = 0x7f090286;

    public static final int ll_phone = 0x7f090287;

    public static final int ll_player_progress = 0x7f090288;

    public static final int ll_ponny_make_album = 0x7f090289;

    public static final int ll_ponny_more_beatuy = 0x7f09028a;

    public static final int ll_ponny_save_by_onekey = 0x7f09028b;

    public static final int ll_ponny_share_by_onekey = 0x7f09028c;

    public static final int ll_right_container = 0x7f09028e;

    public static final int ll_share = 0x7f09028f;

    public static final int ll_show_or_hide = 0x7f090290;

    public static final int ll_tab_cover = 0x7f090291;

    public static final int ll_tab_music = 0x7f090292;

    public static final int ll_tab_stick = 0x7f090293;

    public static final int ll_tab_text = 0x7f090294;

    public static final int ll_tip = 0x7f090296;

    public static final int ll_top = 0x7f090297;

    public static final int ll_warning_phone = 0x7f090298;

    public static final int ll_warning_wechat = 0x7f090299;

    public static final int ll_webview = 0x7f09029a;

    public static final int ll_wx_pyq_share = 0x7f09029b;

    public static final int ll_wx_share = 0x7f09029c;

    public static final int load_more_load_end_view = 0x7f09029d;

    public static final int load_more_load_fail_view = 0x7f09029e;

    public static final int load_more_loading_view = 0x7f09029f;

    public static final int loading_head_view = 0x7f0902a0;

    public static final int loading_in = 0x7f0902a1;

    public static final int loading_out = 0x7f0902a2;

    public static final int loading_progress = 0x7f0902a3;

    public static final int loading_seg = 0x7f0902a4;

    public static final int loading_text = 0x7f0902a5;

    public static final int loading_view = 0x7f0902a6;

    public static final int loading_view_container = 0x7f0902a7;

    public static final int loadmore_load_fail_icon = 0x7f0902a8;

    public static final int loadmore_load_finish_layout = 0x7f0902a9;

    public static final int loadmore_load_status_text = 0x7f0902aa;

    public static final int loadmore_loading_layout = 0x7f0902ab;

    public static final int loadmore_loading_text = 0x7f0902ac;

    public static final int loadmore_progress = 0x7f0902ad;

    public static final int login_title = 0x7f0902ae;

    public static final int lottie_animation = 0x7f0902af;

    public static final int lottie_layer_name = 0x7f0902b0;

    public static final int main_bottom_divider = 0x7f0902b1;

    public static final int main_bottom_layout = 0x7f0902b2;

    public static final int main_bottom_tab_get_money = 0x7f0902b3;

    public static final int main_bottom_tab_home = 0x7f0902b4;

    public static final int main_bottom_tab_iwatch = 0x7f0902b5;

    public static final int main_bottom_tab_my = 0x7f0902b6;

    public static final int main_bottom_tab_sport = 0x7f0902b7;

    public static final int main_bottom_tab_vidoe = 0x7f0902b8;

    public static final int main_bottom_tab_web = 0x7f0902b9;

    public static final int make_same_img = 0x7f0902bb;

    public static final int make_same_str = 0x7f0902bc;

    public static final int masked = 0x7f0902bd;

    public static final int max_height_scroll_view = 0x7f0902be;

    public static final int medal_icon = 0x7f0902bf;

    public static final int medal_text = 0x7f0902c0;

    public static final int media_actions = 0x7f0902c1;

    public static final int message = 0x7f0902c2;

    public static final int message_text_view = 0x7f0902c3;

    public static final int middle = 0x7f0902c4;

    public static final int mini = 0x7f0902c5;

    public static final int more_template_btn = 0x7f0902c6;

    public static final int more_template_btn_arrow = 0x7f0902c7;

    public static final int move_panel = 0x7f0902c8;

    public static final int multi_scroll_number = 0x7f0902c9;

    public static final int multiply = 0x7f0902ca;

    public static final int munity_comment_tv = 0x7f0902cb;

    public static final int munity_imgClose = 0x7f0902cc;

    public static final int music_pannel = 0x7f0902cd;

    public static final int music_player = 0x7f0902ce;

    public static final int music_player_play_btn = 0x7f0902cf;

    public static final int music_player_played_time = 0x7f0902d0;

    public static final int music_player_remain_time = 0x7f0902d1;

    public static final int music_player_seekbar = 0x7f0902d2;

    public static final int music_player_title = 0x7f0902d3;

    public static final int my_album_des_text = 0x7f0902d4;

    public static final int my_album_image_view = 0x7f0902d5;

    public static final int my_album_title_text = 0x7f0902d6;

    public static final int name = 0x7f0902d8;

    public static final int name_layout = 0x7f0902d9;

    public static final int name_textview = 0x7f0902da;

    public static final int nativeADView = 0x7f0902db;

    public static final int navigation_header_container = 0x7f0902dc;

    public static final int negative_button = 0x7f0902dd;

    public static final int never = 0x7f0902de;

    public static final int next_photo_item = 0x7f0902df;

    public static final int next_photo_item_img = 0x7f0902e0;

    public static final int next_photo_item_qkRDv = 0x7f0902e1;

    public static final int next_step_button = 0x7f0902e2;

    public static final int next_video_item = 0x7f0902e3;

    public static final int next_video_item_img = 0x7f0902e4;

    public static final int niv_ad_render = 0x7f0902e5;

    public static final int niv_loading_pic = 0x7f0902e6;

    public static final int none = 0x7f0902ef;

    public static final int normal = 0x7f0902f0;

    public static final int notification_background = 0x7f0902f1;

    public static final int notification_bar_image = 0x7f0902f2;

    public static final int notification_large_icon1 = 0x7f0902f3;

    public static final int notification_large_icon2 = 0x7f0902f4;

    public static final int notification_main_column = 0x7f0902f5;

    public static final int notification_main_column_container = 0x7f0902f6;

    public static final int notification_text = 0x7f0902f7;

    public static final int notification_title = 0x7f0902f8;

    public static final int numberPassword = 0x7f0902f9;

    public static final int open_lottie_animation = 0x7f0902fa;

    public static final int packed = 0x7f0902fb;

    public static final int parallax = 0x7f0902fc;

    public static final int parent = 0x7f0902fd;

    public static final int parentPanel = 0x7f0902fe;

    public static final int parent_matrix = 0x7f0902ff;

    public static final int pb_download_progressbar = 0x7f090300;

    public static final int pb_web_progress = 0x7f090301;

    public static final int percent = 0x7f090302;

    public static final int percent_container = 0x7f090303;

    public static final int permission_container = 0x7f090304;

    public static final int photoIm = 0x7f090305;

    public static final int picture_edit_layout = 0x7f090306;

    public static final int pin = 0x7f090307;

    public static final int play_audio_btn = 0x7f090308;

    public static final int played_time = 0x7f090309;

    public static final int player_control_btn = 0x7f09030a;

    public static final int playerview = 0x7f09030b;

    public static final int plot_author = 0x7f09030c;

    public static final int plot_description = 0x7f09030d;

    public static final int plot_platform = 0x7f09030e;

    public static final int plot_tv_name = 0x7f09030f;

    public static final int ponny_video_player_recycler_view = 0x7f090310;

    public static final int positive_button = 0x7f090311;

    public static final int preview_iv = 0x7f090312;

    public static final int preview_player = 0x7f090313;

    public static final int preview_seek_bar = 0x7f090314;

    public static final int preview_template_tips = 0x7f090315;

    public static final int preview_template_tips_v2 = 0x7f090316;

    public static final int progressBar = 0x7f090317;

    public static final int progressBar1 = 0x7f090318;

    public static final int progress_bar = 0x7f090319;

    public static final int progress_circular = 0x7f09031a;

    public static final int progress_horizontal = 0x7f09031b;

    public static final int progress_num = 0x7f09031c;

    public static final int progress_rl = 0x7f09031d;

    public static final int progress_text = 0x7f09031e;

    public static final int progress_time = 0x7f09031f;

    public static final int progress_tv = 0x7f090320;

    public static final int push_big_bigtext_defaultView = 0x7f090321;

    public static final int push_big_bigview_defaultView = 0x7f090322;

    public static final int push_big_defaultView = 0x7f090323;

    public static final int push_big_notification = 0x7f090324;

    public static final int push_big_notification_content = 0x7f090325;

    public static final int push_big_notification_date = 0x7f090326;

    public static final int push_big_notification_icon = 0x7f090327;

    public static final int push_big_notification_icon2 = 0x7f090328;

    public static final int push_big_notification_title = 0x7f090329;

    public static final int push_big_pic_default_Content = 0x7f09032a;

    public static final int push_big_text_notification_area = 0x7f09032b;

    public static final int push_pure_bigview_banner = 0x7f09032c;

    public static final int push_pure_bigview_expanded = 0x7f09032d;

    public static final int q_close_explain = 0x7f09032e;

    public static final int q_runtime_menu = 0x7f09032f;

    public static final int q_runtime_menu_close_btn = 0x7f090330;

    public static final int q_runtime_menu_close_btn_l = 0x7f090331;

    public static final int q_runtime_menu_drag = 0x7f090332;

    public static final int q_runtime_menu_drag_logo = 0x7f090333;

    public static final int q_runtime_menu_drag_progress = 0x7f090334;

    public static final int q_runtime_menu_drag_text = 0x7f090335;

    public static final int q_runtime_menu_l = 0x7f090336;

    public static final int q_runtime_menu_more_btn = 0x7f090337;

    public static final int q_runtime_menu_more_btn_l = 0x7f090338;

    public static final int q_runtime_more_cancel = 0x7f090339;

    public static final int q_runtime_more_dialog_layout = 0x7f09033a;

    public static final int q_timer_value = 0x7f09033b;

    public static final int q_toolbar = 0x7f09033c;

    public static final int q_toolbar_layout = 0x7f09033d;

    public static final int q_web_view = 0x7f09033e;

    public static final int qdown_notification_id = 0x7f09033f;

    public static final int qdown_progressbar = 0x7f090340;

    public static final int qdown_tv_check_background = 0x7f090341;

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
            album_template_video_exit_btn = 2131296304;
            album_template_video_footer = 2131296305;
            album_template_video_fragment = 2131296306;
        }
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        public static final int account_bg_captcha_input_normal = 2131230809;
        public static final int account_bg_captcha_input_selected = 2131230810;
        public static final int account_bg_selector_fast_login_get_captcha = 2131230811;
        public static final int account_bing_treasurebox_bg = 2131230812;
        public static final int account_bing_wechat_bg = 2131230813;
        public static final int account_corner_gray_login_bg = 2131230814;
        public static final int account_corner_gray_solid_login_bg = 2131230815;
        public static final int account_corner_gray_solid_login_bg_right = 2131230816;
        public static final int account_corner_gray_solid_login_bg_right_pressed = 2131230817;
        public static final int account_corner_gray_solid_login_bg_right_unselected = 2131230818;
        public static final int account_corner_green_main_sub_login_bg = 2131230819;
        public static final int account_corner_green_main_sub_press_login_bg = 2131230820;
        public static final int account_corner_white_bg = 2131230821;
        public static final int account_dialog_confirm_result_bt_normal = 2131230822;
        public static final int account_dialog_confirm_result_bt_selected = 2131230823;
        public static final int account_dialog_confirm_result_btn_left_normal = 2131230824;
        public static final int account_dialog_confirm_result_btn_left_selected = 2131230825;
        public static final int account_dialog_confirm_result_btn_normal = 2131230826;
        public static final int account_dialog_confirm_result_btn_right_normal = 2131230827;
        public static final int account_dialog_confirm_result_btn_right_selected = 2131230828;
        public static final int account_dialog_confirm_result_btn_selected = 2131230829;
        public static final int account_dialog_negative_btn_bg = 2131230830;
        public static final int account_dialog_positive_btn_bg = 2131230831;
        public static final int account_dialog_verify_refresh_bg = 2131230832;
        public static final int account_divider_width_pass = 2131230833;
        public static final int account_edit_cursor_login = 2131230834;
        public static final int account_edt_cursor = 2131230835;
        public static final int account_gradient_trans = 2131230836;
        public static final int account_icon_fast_login_checkbox = 2131230837;
        public static final int account_selector_arrow_back_gray = 2131230838;
        public static final int account_selector_captcha_input = 2131230839;
        public static final int account_selector_confirm_result = 2131230840;
        public static final int account_selector_confirm_result_left = 2131230841;
        public static final int account_selector_confirm_result_one = 2131230842;
        public static final int account_selector_confirm_result_right = 2131230843;
        public static final int account_selector_corner_login_green = 2131230844;
        public static final int account_selector_cornor_stroke_login_bg = 2131230845;
        public static final int account_selector_cornor_stroke_login_switch_text = 2131230846;
        public static final int account_selector_login_bottom_text = 2131230847;
        public static final int account_selector_login_forget_pass = 2131230848;
        public static final int account_selector_login_service = 2131230849;
        public static final int account_shape_corner_login_green_line = 2131230850;
        public static final int account_shape_corner_login_green_line_pressed = 2131230851;
        public static final int album_line = 2131230852;
        public static final int appdownloader_action_bg = 2131230854;
        public static final int appdownloader_ad_detail_download_progress = 2131230855;
        public static final int appdownloader_detail_download_progress_bar_horizontal = 2131230856;
        public static final int appdownloader_detail_download_success_bg = 2131230857;
        public static final int appdownloader_download_progress_bar_horizontal = 2131230858;
        public static final int appdownloader_download_progress_bar_horizontal_night = 2131230859;
        public static final int audio_cover = 2131230860;
        public static final int audio_list_item_tapped = 2131230861;
        public static final int audio_player_seekbar = 2131230862;
        public static final int avd_hide_password = 2131230863;
        public static final int avd_show_password = 2131230864;
        public static final int background_tab = 2131230865;
        public static final int bg_6d63a0a = 2131230868;
        public static final int bg_94faad4 = 2131230869;
        public static final int bg_album_publish = 2131230870;
        public static final int bg_b1ae2a0 = 2131230871;
        public static final int bg_corner_6_black_50 = 2131230876;
        public static final int bg_corner_6_color_202122 = 2131230877;
        public static final int bg_corner_6_color_e248483 = 2131230878;
        public static final int bg_corner_black_50 = 2131230879;
        public static final int bg_corner_black_slot = 2131230880;
        public static final int bg_corner_music_use = 2131230881;
        public static final int bg_corner_red = 2131230882;
        public static final int bg_corner_white = 2131230883;
        public static final int bg_e24843_12 = 2131230886;
        public static final int bg_grient_orange = 2131230888;
        public static final int bg_history_login_item = 2131230889;
        public static final int bg_making_top_bar = 2131230890;
        public static final int bg_music_header = 2131230891;
        public static final int bg_pre_3_000 = 2131230892;
        public static final int bg_red_8dp = 2131230893;
        public static final int bg_red_packed_text = 2131230895;
        public static final int bg_round_3e3e3e = 2131230897;
        public static final int bg_round_white_10 = 2131230898;
        public static final int bg_scroll_view_bar = 2131230899;
        public static final int bg_share_save = 2131230901;
        public static final int bg_sitcom_cover_bottom = 2131230902;
        public static final int bg_source_select = 2131230903;
        public static final int bg_take_tips_bg = 2131230904;
        public static final int bg_take_video_time = 2131230905;
        public static final int bg_template_top_tab_indicate = 2131230906;
        public static final int bg_top_bubble = 2131230907;
        public static final int bg_top_corner_white = 2131230908;
        public static final int bg_transparent = 2131230910;
        public static final int bg_ugc_filter_point_shape = 2131230913;
        public static final int bg_video_controller_progress = 2131230914;
        public static final int bg_video_controller_title = 2131230915;
        public static final int bg_video_forward = 2131230918;
        public static final int bg_video_player_delete_dialog = 2131230919;
        public static final int bg_white_8dp = 2131230920;
        public static final int bg_white_top_12dp = 2131230921;
        public static final int btn_history_choose = 2131230924;
        public static final int btn_history_delete = 2131230925;
        public static final int btn_login_default = 2131230926;
        public static final int btn_login_enabled = 2131230927;
        public static final int btn_login_pressed = 2131230928;
        public static final int btn_login_white = 2131230929;
        public static final int button_login_enabled = 2131230930;
        public static final int cicle_privacy_dialog_no = 2131230931;
        public static final int cicle_privacy_dialog_yes = 2131230932;
        public static final int coin_bg = 2131230933;
        public static final int common_bg_1ec694_100 = 2131230934;
        public static final int common_bg_1ec694_18 = 2131230935;
        public static final int common_bg_bubble = 2131230936;
        public static final int common_dash_line = 2131230937;
        public static final int common_dialog_ad_bg_countdown = 2131230938;
        public static final int common_dialog_ad_bg_gold_double = 2131230939;
        public static final int common_dialog_ad_bg_selector = 2131230940;
        public static final int common_dialog_ad_dash = 2131230941;


        public static final int   common_dialog_layout_bg                            = 2131230942;
        public static final int   common_dialog_loading                              = 2131230943;
        public static final int   common_dialog_task_ad_bg_countdown                 = 2131230944;
        public static final int   common_dialog_task_ad_bg_selector                  = 2131230945;
        public static final int   common_dialog_task_ad_bg_trans                     = 2131230946;
        public static final int   common_ic_tab_home_normal                          = 2131230947;
        public static final int   common_ic_tab_home_selected                        = 2131230948;
        public static final int   common_select_tab_discover                         = 2131230949;
        public static final int   common_select_tab_making                           = 2131230950;
        public static final int   common_select_tab_mine                             = 2131230951;
        public static final int   common_select_tab_task                             = 2131230952;
        public static final int   common_select_tab_video                            = 2131230953;
        public static final int   common_start_page                                  = 2131230954;
        public static final int   corner_read_timer_bg                               = 2131230955;
        public static final int   corner_white_bg                                    = 2131230956;
        public static final int   cpc_download_small_icon                            = 2131230957;
        public static final int   cpc_progressbar_download_color                     = 2131230958;
        public static final int   cpc_shape_rect_download_cancel                     = 2131230959;
        public static final int   cpc_shape_rect_download_control                    = 2131230960;
        public static final int   custom_album_index_bg                              = 2131230961;
        public static final int   custom_album_upload_bg                             = 2131230962;
        public static final int   design_bottom_navigation_item_background           = 2131230963;
        public static final int   design_fab_background                              = 2131230964;
        public static final int   design_ic_visibility                               = 2131230965;
        public static final int   design_ic_visibility_off                           = 2131230966;
        public static final int   design_password_eye                                = 2131230967;
        public static final int   design_snackbar_background                         = 2131230968;
        public static final int   dialog_confirm_result_bt_normal                    = 2131230970;
        public static final int   dialog_confirm_result_bt_selected                  = 2131230971;
        public static final int   dialog_confirm_result_btn_left_normal              = 2131230972;
        public static final int   dialog_confirm_result_btn_left_selected            = 2131230973;
        public static final int   dialog_confirm_result_btn_normal                   = 2131230974;
        public static final int   dialog_confirm_result_btn_right_normal             = 2131230975;
        public static final int   dialog_confirm_result_btn_right_selected           = 2131230976;
        public static final int   dialog_confirm_result_btn_selected                 = 2131230977;
        public static final int   dialog_layout_bg                                   = 2131230978;
        public static final int   dialog_loading_bg                                  = 2131230979;
        public static final int   dialog_negative_btn_bg                             = 2131230980;
        public static final int   dialog_negative_btn_bg_normal                      = 2131230981;
        public static final int   dialog_negative_btn_bg_pressed                     = 2131230982;
        public static final int   dialog_positive_btn_bg                             = 2131230983;
        public static final int   dialog_positive_btn_bg_normal                      = 2131230984;
        public static final int   dialog_positive_btn_bg_pressed                     = 2131230985;
        public static final int   dialog_upgrade_bg                                  = 2131230986;
        public static final int   earnmoney_bg_drawable_fff                          = 2131230987;
        public static final int   edit_cursor_color                                  = 2131230988;
        public static final int   edit_cursor_login                                  = 2131230989;
        public static final int   fake_ic_launcher                                   = 2131230990;
        public static final int   feed_bg_ring_white                                 = 2131230991;
        public static final int   feed_bg_timer_task_layout                          = 2131230992;
        public static final int   feed_clip_progress                                 = 2131230993;
        public static final int   feed_collection_classify_sub_recyview_top_bg       = 2131230994;
        public static final int   feed_comment_bg                                    = 2131230995;
        public static final int   feed_common_dialog_ad_bg_countdown                 = 2131230996;
        public static final int   feed_common_dialog_ad_bg_gold_double               = 2131230997;
        public static final int   feed_common_dialog_ad_bg_selector                  = 2131230998;
        public static final int   feed_common_dialog_ad_dash                         = 2131230999;
        public static final int   feed_common_shape_line                             = 2131231000;
        public static final int   feed_common_shine_rotate                           = 2131231001;
        public static final int   feed_common_view_all_bg                            = 2131231002;
        public static final int   feed_common_view_bottom_bg                         = 2131231003;
        public static final int   feed_common_view_top_bg                            = 2131231004;
        public static final int   feed_dd_timer_tips_bg                              = 2131231005;
        public static final int   feed_ic_dialog_money                               = 2131231006;
        public static final int   feed_make_same_bg                                  = 2131231007;
        public static final int   feed_new_icon                                      = 2131231008;
        public static final int   feed_reload_bg                                     = 2131231009;
        public static final int   feed_retry_bg                                      = 2131231010;
        public static final int   feed_ring_bg_confirm_permission                    = 2131231011;
        public static final int   feed_ring_bg_gray                                  = 2131231012;
        public static final int   feed_shape_toast_coin_bg                           = 2131231013;
        public static final int   feed_short_video_bottom_bg                         = 2131231014;
        public static final int   feed_short_video_refresh_progress_bar_animate      = 2131231015;
        public static final int   feed_short_video_top_bg                            = 2131231016;
        public static final int   feed_video_cllection_bg                            = 2131231017;
        public static final int   feed_video_seek_bar_progress_drawable              = 2131231018;
        public static final int   filter_backgroud                                   = 2131231019;
        public static final int   floating_button                                    = 2131231020;
        public static final int   gdt_ic_back                                        = 2131231021;
        public static final int   gdt_ic_browse                                      = 2131231022;
        public static final int   gdt_ic_download                                    = 2131231023;
        public static final int   gdt_ic_enter_fullscreen                             = 2131231024;
        public static final int   gdt_ic_exit_fullscreen                              = 2131231025;
        public static final int   gdt_ic_express_back_to_port                         = 2131231026;
        public static final int   gdt_ic_express_close                                = 2131231027;
        public static final int   gdt_ic_express_enter_fullscreen                     = 2131231028;
        public static final int   gdt_ic_express_pause                                = 2131231029;
        public static final int   gdt_ic_express_play                                 = 2131231030;
        public static final int   gdt_ic_express_volume_off                           = 2131231031;
        public static final int   gdt_ic_express_volume_on                            = 2131231032;
        public static final int   gdt_ic_pause                                        = 2131231033;
        public static final int   gdt_ic_play                                         = 2131231034;
        public static final int   gdt_ic_progress_thumb_normal                         = 2131231035;
        public static final int   gdt_ic_replay                                        = 2131231036;
        public static final int   gdt_ic_seekbar_background                            = 2131231037;
        public static final int   gdt_ic_seekbar_progress                              = 2131231038;
        public static final int   gdt_ic_volume_off                                     = 2131231039;
        public static final int   gdt_ic_volume_on                                      = 2131231040;
        public static final int   grid_images_default                                = 2131231041;
        public static final int   history_not_selected                               = 2131231042;
        public static final int   history_selected                                   = 2131231043;
        public static final int   image_preview_raduibutton_bg                       = 2131231044;
        public static final int   line_white                                         = 2131231045;
        public static final int   link_with_gray_border                              = 2131231046;
        public static final int   loadmore_progress_bg                               = 2131231047;
        public static final int   login_btn_bg                                       = 2131231048;
        public static final int   login_btn_gradient_bg                              = 2131231049;
        public static final int   login_edit_cursor                                  = 2131231050;
        public static final int   login_notice_bg                                    = 2131231051;
        public static final int   msg_toast_bg                                       = 2131231053;
        public static final int   munity_action_take_off                             = 2131231054;
        public static final int   munity_action_take_on                              = 2131231055;
        public static final int   munity_back_pop_bg                                 = 2131231056;
        public static final int   munity_clip_progress;
        public static final int   munity_template_bottom_bg                            = 2131231058;
        public static final int   munity_template_exit_fullscreen;
        public static final int   munity_template_fullscreen;
        public static final int   munity_template_play;
        public static final int   munity_template_seekbar_bar                          = 2131231062;
        public static final int   munity_template_seekbar_thumb                        = 2131231063;
        public static final int   munity_template_stop;
        public static final int   music_player_bg                                      = 2131231065;
        public static final int   music_player_cover                                   = 2131231066;
        public static final int   music_player_seekbar                                 = 2131231067;
        public static final int   music_player_seekbar_thumb                           = 2131231068;
        public static final int   navigation_empty_icon                                = 2131231069;
        public static final int   net_notice_bg                                        = 2131231070;
        public static final int   new_select_image_chb_selected                       = 2131231071;
        public static final int   new_select_image_check_background                   = 2131231072;
        public static final int   new_unselect_image_chb_selected                     = 2131231073;
        public static final int   notification_action_background                      = 2131231074;
        public static final int   notification_bg                                      = 2131231075;
        public static final int   notification_bg_low                                  = 2131231076;
        public static final int   notification_bg_low_normal                           = 2131231077;
        public static final int   notification_bg_low_pressed                          = 2131231078;
        public static final int   notification_bg_normal                               = 2131231079;
        public static final int   notification_bg_normal_pressed                       = 2131231080;
        public static final int   notification_icon_background                        = 2131231081;
        public static final int   notification_template_icon_bg                       = 2131231082;
        public static final int   notification_template_icon_low_bg                    = 2131231083;
        public static final int   notification_tile_bg                                 = 2131231084;
        public static final int   notify_panel_notification_icon_bg                    = 2131231085;
        public static final int   open_button                                          = 2131231086;
        public static final int   oval_slide_dot_selected                              = 2131231087;
        public static final int   oval_slide_dot_unselected                            = 2131231088;
        public static final int   oval_white                                           = 2131231089;
        public static final int   plot_dialog_close                                    = 2131231092;
        public static final int   ponny_bg_6_fff                                       = 2131231093;
        public static final int   ponny_bg_bottom_cover                                = 2131231094;
        public static final int   ponny_bg_e24843_6                                    = 2131231095;
        public static final int   ponny_bg_e24843_6_full                               = 2131231096;
        public static final int   ponny_bg_edit_loading                                = 2131231097;
        public static final int   ponny_bg_start_make                                  = 2131231099;
        public static final int   ponny_button_underlin                                = 2131231100;
        public static final int   ponny_cover_pic_bg                                   = 2131231101;
        public static final int   ponny_cover_pic_bg2                                  = 2131231102;
        public static final int   ponny_selected_dot                                   = 2131231105;
        public static final int   ponny_share_bottom_sheet                             = 2131231106;
        public static final int   ponny_top_cover                                      = 2131231107;
        public static final int   ponny_video_player_seekbar_bar                       = 2131231108;
        public static final int   ponny_video_player_seekbar_bg                        = 2131231109;
        public static final int   ponny_video_player_seekbar_thumb                     = 2131231110;
        public static final int   pony_bg_edit_text                                    = 2131231111;
        public static final int   pony_bg_top_tab                                      = 2131231112;
        public static final int   pony_mv_music_seekbar_bar                            = 2131231113;
        public static final int   pony_mv_music_seekbar_thumb                          = 2131231114;
        public static final int   pony_select_tab_cover                                = 2131231115;
        public static final int   pony_select_tab_music                                = 2131231116;
        public static final int   pony_select_tab_stick                                = 2131231117;
        public static final int   pony_select_tab_text                                 = 2131231118;
        public static final int   popup_arrow                                          = 2131231119;
        public static final int   poster_add_icon                                      = 2131231120;
        public static final int   progress_bar_style                                   = 2131231124;
        public static final int   publish_tag_bg                                       = 2131231125;
        public static final int   push                                                 = 2131231126;
        public static final int   push_small                                           = 2131231127;
        public static final int   q_button_style                                       = 2131231128;
        public static final int   q_close_count_down_bg                                = 2131231129;
        public static final int   q_close_count_down_bg_small                          = 2131231130;
        public static final int   q_corner_gray_stroke_oval                            = 2131231131;
        public static final int   q_drawable_anim_read_contact                         = 2131231132;
        public static final int   q_ic_action_back                                     = 2131231133;
        public static final int   q_runtime_game_loading_dot_0                          = 2131231134;
        public static final int   q_runtime_game_loading_dot_1                          = 2131231135;
        public static final int   q_runtime_game_reward_bg                              = 2131231136;
        public static final int   q_runtime_game_timer_bg                               = 2131231137;
        public static final int   q_runtime_item_selector                               = 2131231138;
        public static final int   q_web_progress_blue                                   = 2131231139;
        public static final int   qdown_corner_btn_bg                                   = 2131231140;
        public static final int   qdown_corner_white                                    = 2131231141;
        public static final int   qdown_dialog_custom_progressbar                       = 2131231142;
        public static final int   qkui_dialog_btn_green_bg                              = 2131231143;
        public static final int   qkui_dialog_btn_green_box_bg                           = 2131231144;
        public static final int   qkui_dialog_btn_green_textcolor                        = 2131231145;
        public static final int   qkui_dialog_btn_white_textcolor                        = 2131231146;
        public static final int   qkui_dialog_custom_progressbar                         = 2131231147;
        public static final int   qkui_dialog_edt_bg                                    = 2131231148;
        public static final int   qkui_dialog_edt_cursor_color                           = 2131231149;
        public static final int   qkui_dialog_progressbar_tv_bg                           = 2131231150;
        public static final int   qkui_dialog_red_coin_bg                               = 2131231151;
        public static final int   qkui_dialog_white_bg                                   = 2131231152;
        public static final int   qkui_icon_bottom_close                                  = 2131231153;
        public static final int   qkui_icon_close                                        = 2131231154;
        public static final int   qkui_icon_edt_clean                                    = 2131231155;
        public static final int   qkui_icon_volume_big                                    = 2131231156;
        public static final int   qkui_icon_volume_close                                = 2131231157;
        public static final int   qkui_icon_volume_open                                  = 2131231158;
        public static final int   qkui_volume_bg                                         = 2131231159;
        public static final int   qkui_volume_progress_bar                               = 2131231160;
        public static final int   recycler_divider                                      = 2131231163;
        public static final int   red_packet_bg                                         = 2131231164;
        public static final int   remove_image_check_background                          = 2131231165;
        public static final int   retry_btn_default                                     = 2131231167;
        public static final int   retry_btn_press                                       = 2131231168;
        public static final int   retry_btn_selector                                    = 2131231169;
        public static final int   sample_footer_loading                                 = 2131231171;
        public static final int   sample_footer_loading_progress                         = 2131231172;
        public static final int   seekbar_bar                                           = 2131231173;
        public static final int   seekbar_thumb                                         = 2131231174;
        public static final int   select_image_chb_selected                             = 2131231175;
        public static final int   select_image_next_bg                                  = 2131231176;
        public static final int   select_image_next_bg_2                                = 2131231177;
        public static final int   select_image_next_bg_2_corner_27                      = 2131231178;
        public static final int   select_image_next_bg_normal                           = 2131231179;
        public static final int   select_image_next_bg_normal_2                         = 2131231180;
        public static final int   select_image_next_bg_normal_2_corner_27               = 2131231181;
        public static final int   select_image_next_bg_selected                          = 2131231182;
        public static final int   select_image_next_bg_selected_2                        = 2131231183;
        public static final int   select_image_next_bg_selected_2_corner_27              = 2131231184;
        public static final int   select_image_tab_bg_2                                 = 2131231185;
        public static final int   select_image_tab_selected_bg                           = 2131231186;
        public static final int   select_image_tab_selected_bg_2                         = 2131231187;
        public static final int   selector_arrow_back_gray                              = 2131231188;
        public static final int   selector_confirm_result                                = 2131231189;
        public static final int   selector_confirm_result_left                           = 2131231190;
        public static final int   selector_confirm_result_one                            = 2131231191;
        public static final int   selector_confirm_result_right                          = 2131231192;
        public static final int   selector_confirm_white                                = 2131231193;
        public static final int   selector_corner_login_green_v4                        = 2131231194;
        public static final int   selector_corner_login_white_v4                        = 2131231195;
        public static final int   selector_slide_dot                                   = 2131231196;
        public static final int   selector_transparent2gray                            = 2131231197;
        public static final int   selector_video_play_pause_left                        = 2131231198;
        public static final int   shap_story_border_btm                                  = 2131231199;
        public static final int   shap_story_raius                                       = 2131231200;
        public static final int   shape_bottom_left_right_bg_fff_6                        = 2131231201;
        public static final int   shape_divider_subtitle                                  = 2131231203;
        public static final int   shape_red_packet_max                                    = 2131231205;
        public static final int   shape_subtitle_top_bg                                 = 2131231206;
        public static final int   shape_take_back_tips_bg                                 = 2131231207;
        public static final int   shape_toast_coin_bg                                    = 2131231208;
        public static final int   shape_toast_coin_bg_black                               = 2131231209;
        public static final int   shape_topic_bg                                       = 2131231210;
        public static final int   shape_topic_rect                                      = 2131231211;
        public static final int   shape_topic_rect_active                                = 2131231212;
        public static final int   song_list_item_tapped                                   = 2131231213;
        public static final int   stat_sys_third_app_notify                                = 2131231214;
        public static final int   template_item_check_bg                               = 2131231215;
        public static final int   template_item_check_normal                           = 2131231216;
        public static final int   template_list_item_tapped                                = 2131231217;
        public static final int   toast_bg                                             = 2131231221;
        public static final int   tooltip_frame_dark                                 = 2131231222;
        public static final int   tooltip_frame_light                                = 2131231223;
        public static final int   tt_ad_cover_btn_begin_bg                            = 2131231224;
        public static final int   tt_ad_cover_btn_draw_begin_bg                       = 2131231225;
        public static final int   tt_ad_download_progress_bar_horizontal                = 2131231226;
        public static final int   tt_ad_logo                                           = 2131231227;
        public static final int   tt_ad_logo_background                                 = 2131231228;
        public static final int   tt_ad_logo_reward_full                                = 2131231229;
        public static final int   tt_ad_logo_small                                      = 2131231230;
        public static final int   tt_ad_skip_btn_bg                                      = 2131231231;
        public static final int   tt_back_video                                          = 2131231232;
        public static final int   tt_browser_download_selector                           = 2131231233;
        public static final int   tt_browser_progress_style                               = 2131231234;
        public static final int   tt_circle_solid_mian                                   = 2131231235;
        public static final int   tt_close_move_detail                                    = 2131231236;
        public static final int   tt_close_move_details_normal                             = 2131231237;
        public static final int   tt_close_move_details_pressed                            = 2131231238;
        public static final int   tt_custom_dialog_bg                                     = 2131231239;
        public static final int   tt_detail_video_btn_bg                                   = 2131231240;
        public static final int   tt_dislike_bottom_seletor                              = 2131231241;
        public static final int   tt_dislike_cancle_bg_selector                            = 2131231242;
        public static final int   tt_dislike_icon                                         = 2131231243;
        public static final int   tt_dislike_middle_seletor                                = 2131231244;
        public static final int   tt_dislike_top_bg                                       = 2131231245;
        public static final int   tt_dislike_top_seletor                                   = 2131231246;
        public static final int   tt_download_corner_bg                                   = 2131231247;
        public static final int   tt_enlarge_video                                         = 2131231248;
        public static final int   tt_forward_video                                         = 2131231249;
        public static final int   tt_install_bk                                           = 2131231250;
        public static final int   tt_install_btn_bk                                        = 2131231251;
        public static final int   tt_leftbackbutton_titlebar_photo_preview                   = 2131231252;
        public static final int   tt_leftbackicon_selector                                 = 2131231253;
        public static final int   tt_leftbackicon_selector_for_dark                          = 2131231254;
        public static final int   tt_lefterbackicon_titlebar                                = 2131231255;
        public static final int   tt_lefterbackicon_titlebar_for_dark                         = 2131231256;
        public static final int   tt_lefterbackicon_titlebar_press                            = 2131231257;
        public static final int   tt_lefterbackicon_titlebar_press_for_dark                    = 2131231258;
        public static final int   tt_mute                                                 = 2131231259;
        public static final int   tt_mute_btn_bg                                           = 2131231260;
        public static final int   tt_new_pause_video                                         = 2131231261;
        public static final int   tt_new_pause_video_press                                   = 2131231262;
        public static final int   tt_new_play_video                                        = 2131231263;
        public static final int   tt_normalscreen_loading                                   = 2131231264;
        public static final int   tt_play_movebar_textpage                                  = 2131231265;
        public static final int   tt_refreshing_video_textpage                              = 2131231266;
        public static final int   tt_refreshing_video_textpage_normal                         = 2131231267;
        public static final int   tt_refreshing_video_textpage_pressed                        = 2131231268;
        public static final int   tt_reward_countdown_bg                                    = 2131231269;
        public static final int   tt_reward_dislike_icon                                    = 2131231270;
        public static final int   tt_reward_full_new_bar_bg                                   = 2131231271;
        public static final int   tt_reward_full_new_bar_btn_bg                                = 2131231272;
        public static final int   tt_reward_full_video_backup_btn_bg                           = 2131231273;
        public static final int   tt_reward_video_download_btn_bg                                = 2131231274;
        public static final int   tt_seek_progress                                             = 2131231275;
        public static final int   tt_seek_thumb                                               = 2131231276;
        public static final int   tt_seek_thumb_fullscreen                                       = 2131231277;
        public static final int   tt_seek_thumb_fullscreen_press                                  = 2131231278;
        public static final int   tt_seek_thumb_fullscreen_selector                                = 2131231279;
        public static final int   tt_seek_thumb_normal                                             = 2131231280;
        public static final int   tt_seek_thumb_press                                              = 2131231281;
        public static final int   tt_shadow_btn_back                                               = 2131231282;
        public static final int   tt_shadow_btn_back_withoutnight                                    = 2131231283;
        public static final int   tt_shadow_fullscreen_top                                              = 2131231284;
        public static final int   tt_shadow_lefterback_titlebar                                            = 2131231285;
        public static final int   tt_shadow_lefterback_titlebar_press                                   = 2131231286;
        public static final int   tt_shadow_lefterback_titlebar_press_withoutnight                               = 2131231287;
        public static final int   tt_shadow_lefterback_titlebar_withoutnight                                      = 2131231288;
        public static final int   tt_shrink_fullscreen                                                 = 2131231289;
        public static final int   tt_shrink_video                                                     = 2131231290;
        public static final int   tt_skip_text_bg                                                      = 2131231291;
        public static final int   tt_splash_mute                                                     = 2131231292;
        public static final int   tt_splash_unmute                                                      = 2131231293;
        public static final int   tt_star_empty_bg                                                       = 2131231294;
        public static final int   tt_star_full_bg                                                        = 2131231295;
        public static final int   tt_stop_movebar_textpage                                               = 2131231296;
        public static final int   tt_titlebar_close_drawable                                               = 2131231297;
        public static final int   tt_titlebar_close_for_dark                                                 = 2131231298;
        public static final int   tt_titlebar_close_press                                                     = 2131231299;
        public static final int   tt_titlebar_close_press_for_dark                                             = 2131231300;
        public static final int   tt_titlebar_close_seletor                                                 = 2131231301;
        public static final int   tt_titlebar_close_seletor_for_dark                                          = 2131231302;
        public static final int   tt_unmute                                                                    = 2131231303;
        public static final int   tt_video_black_desc_gradient                                                = 2131231304;
        public static final int   tt_video_close_drawable                                                       = 2131231305;
        public static final int   tt_video_loading_progress_bar                                               = 2131231306;
        public static final int   tt_video_progress_drawable                                                     = 2131231307;
        public static final int   tt_video_traffic_continue_play_bg                                              = 2131231308;
        public static final int   tt_white_lefterbackicon_titlebar                                                = 2131231309;
        public static final int   tt_white_lefterbackicon_titlebar_press                                              = 2131231310;
        public static final int   two_level_refresh_text_bg                                              = 2131231311;
        public static final int   ugc_bg_filter_seek_tv                                            = 2131231312;
        public static final int   ugc_filter_download_bg                                              = 2131231313;
        public static final int   ugc_filter_download_progress_bg                                    = 2131231314;
        public static final int   ugc_filter_seek_bar                                                   = 2131231315;
        public static final int   ugc_filter_storke_bg                                                   = 2131231316;
        public static final int   ugc_filter_storke_bg_filter                                                = 2131231317;
        public static final int   ugc_progress_bg                                                           = 2131231318;
        public static final int   ugc_publish_default_preview                                                = 2131231319;
        public static final int   ugc_share_color_cursor                                                      = 2131231320;
        public static final int   upsdk_btn_emphasis_normal_layer                                               = 2131231321;
        public static final int   upsdk_cancel_bg                                                                 = 2131231322;
        public static final int   upsdk_cancel_normal                                                              = 2131231323;
        public static final int   upsdk_cancel_pressed                                                               = 2131231324;
        public static final int   upsdk_cancel_pressed_bg                                                             = 2131231325;
        public static final int   upsdk_third_download_bg                                                              = 2131231326;
        public static final int   upsdk_update_all_button                                                                = 2131231327;
        public static final int   video_cut_next_step_btn_bg                                                                 = 2131231328;
        public static final int   video_icon_left                                                                               = 2131231330;
        public static final int   video_icon_right                                                                             = 2131231331;
        public static final int   video_preview_pause_normal                                                                    = 2131231332;
        public static final int   video_preview_play_normal                                                                       = 2131231333;
        public static final int   weibosdk_common_shadow_top                                                                         = 2131231338;
        public static final int   weibosdk_empty_failed                                                                            = 2131231339;

        static {
            munity_clip_progress = 2131231057;
            munity_template_exit_fullscreen = 2131231059;
            munity_template_fullscreen = 2131231060;
            munity_template_play = 2131231061;
            munity_template_stop = 2131231064;
        }

    }
}
