package com.norvarel.ponycamera.ugcalbum;

public final class R {

  public static final class Id {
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

  }
}
