package com.norvarel.open.qu.upload;

public final class R {

    public static final class layout {

        public static final int q_activity_image_pages;
        public static final int q_activity_qweb_picture = 0x7f0b0148;
        public static final int q_content_qweb_picture = 0x7f0b014c;
        public static final int q_fragment_photo_view;

        static {
            q_activity_image_pages = 0x7f0b0147;
            q_fragment_photo_view = 0x7f0b014f;
        }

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

        public static final int notification_action = 0x7f0b00f9;

        public static final int notification_action_tombstone = 0x7f0b00fa;

        public static final int notification_template_custom_big = 0x7f0b0101;

        public static final int notification_template_icon_group = 0x7f0b0102;

        public static final int notification_template_part_chronometer = 0x7f0b0106;

        public static final int notification_template_part_time = 0x7f0b0107;

        public static final int select_dialog_item_material = 0x7f0b016f;

        public static final int select_dialog_multichoice_material = 0x7f0b0170;

        public static final int select_dialog_singlechoice_material = 0x7f0b0171;

        public static final int support_simple_spinner_dropdown_item = 0x7f0b017a;

    }

    public static final class id {

        public static final int aip_viewpager;
        public static final int ll_download_fail;
        public static final int ll_loading;
        public static final int photoIm;
        public static final int text_title;

        static {
            aip_viewpager = 0x7f09002f;
            ll_download_fail = 0x7f090270;
            ll_loading = 0x7f09027a;
            photoIm = 0x7f090305;
            text_title = 0x7f090450;
        }

        public static final int ALT = 0x7f090000;

        public static final int CTRL = 0x7f090005;

        public static final int FUNCTION = 0x7f090006;

        public static final int META = 0x7f09000d;

        public static final int SHIFT = 0x7f090011;

        public static final int SYM = 0x7f090012;

        public static final int action_bar = 0x7f090018;

        public static final int action_bar_activity_content = 0x7f090019;

        public static final int action_bar_container = 0x7f09001a;

        public static final int action_bar_root = 0x7f09001b;

        public static final int action_bar_spinner = 0x7f09001c;

        public static final int action_bar_subtitle = 0x7f09001d;

        public static final int action_bar_title = 0x7f09001e;

        public static final int action_container = 0x7f09001f;

        public static final int action_context_bar = 0x7f090020;

        public static final int action_divider = 0x7f090021;

        public static final int action_image = 0x7f090022;

        public static final int action_menu_divider = 0x7f090023;

        public static final int action_menu_presenter = 0x7f090024;

        public static final int action_mode_bar = 0x7f090025;

        public static final int action_mode_bar_stub = 0x7f090026;

        public static final int action_mode_close_button = 0x7f090027;

        public static final int action_text = 0x7f090028;

        public static final int actions = 0x7f090029;

        public static final int activity_chooser_view_content = 0x7f09002a;

        public static final int add = 0x7f09002c;

        public static final int aip_view_top_bar = 0x7f09002e;

        public static final int alertTitle = 0x7f090033;

        public static final int all = 0x7f090034;

        public static final int always = 0x7f090035;

        public static final int async = 0x7f090048;

        public static final int beginning = 0x7f09005c;

        public static final int blocking = 0x7f090064;

        public static final int bottom = 0x7f090065;

        public static final int buttonPanel = 0x7f09007d;

        public static final int center = 0x7f090081;

        public static final int center_horizontal = 0x7f090082;

        public static final int center_vertical = 0x7f090083;

        public static final int checkbox = 0x7f090086;

        public static final int chronometer = 0x7f090089;

        public static final int clip_horizontal = 0x7f090090;

        public static final int clip_vertical = 0x7f090091;

        public static final int collapseActionView = 0x7f0900a0;

        public static final int contentPanel = 0x7f0900ad;

        public static final int custom = 0x7f0900ba;

        public static final int customPanel = 0x7f0900bb;

        public static final int decor_content_parent = 0x7f0900d4;

        public static final int default_activity_button = 0x7f0900d6;

        public static final int disableHome = 0x7f0900e8;

        public static final int edit_query = 0x7f0900ef;

        public static final int end = 0x7f090101;

        public static final int expand_activities_button = 0x7f09010c;

        public static final int expanded_menu = 0x7f09010d;

        public static final int fill = 0x7f090159;

        public static final int fill_horizontal = 0x7f09015a;

        public static final int fill_vertical = 0x7f09015b;

        public static final int forever = 0x7f090181;

        public static final int home = 0x7f0901c8;

        public static final int homeAsUp = 0x7f0901c9;

        public static final int icon = 0x7f0901ce;

        public static final int icon_group = 0x7f0901d0;

        public static final int ifRoom = 0x7f0901d7;

        public static final int image = 0x7f0901d8;

        public static final int info = 0x7f0901fa;

        public static final int italic = 0x7f0901fe;

        public static final int left = 0x7f090247;

        public static final int line1 = 0x7f09024a;

        public static final int line3 = 0x7f09024b;

        public static final int listMode = 0x7f090254;

        public static final int list_item = 0x7f090256;

        public static final int message = 0x7f0902c2;

        public static final int middle = 0x7f0902c4;

        public static final int multiply = 0x7f0902ca;

        public static final int never = 0x7f0902de;

        public static final int none = 0x7f0902ef;

        public static final int normal = 0x7f0902f0;

        public static final int notification_background = 0x7f0902f1;

        public static final int notification_main_column = 0x7f0902f5;

        public static final int notification_main_column_container = 0x7f0902f6;

        public static final int parentPanel = 0x7f0902fe;

        public static final int progressBar = 0x7f090317;

        public static final int progress_circular = 0x7f09031a;

        public static final int progress_horizontal = 0x7f09031b;

        public static final int radio = 0x7f090364;

        public static final int right = 0x7f090380;

        public static final int right_icon = 0x7f090383;

        public static final int right_side = 0x7f090384;

        public static final int screen = 0x7f0903b8;

        public static final int scrollIndicatorDown = 0x7f0903ba;

        public static final int scrollIndicatorUp = 0x7f0903bb;

        public static final int scrollView = 0x7f0903bc;

        public static final int search_badge = 0x7f0903bf;

        public static final int search_bar = 0x7f0903c0;

        public static final int search_button = 0x7f0903c1;

        public static final int search_close_btn = 0x7f0903c2;

        public static final int search_edit_frame = 0x7f0903c3;

        public static final int search_go_btn = 0x7f0903c4;

        public static final int search_mag_icon = 0x7f0903c5;

        public static final int search_plate = 0x7f0903c6;

        public static final int search_src_text = 0x7f0903c7;

        public static final int search_voice_btn = 0x7f0903c8;

        public static final int select_dialog_listview = 0x7f0903cd;

        public static final int shortcut = 0x7f0903ed;

        public static final int showCustom = 0x7f0903ee;

        public static final int showHome = 0x7f0903ef;

        public static final int showTitle = 0x7f0903f0;

        public static final int spacer = 0x7f090404;

        public static final int split_action_bar = 0x7f090407;

        public static final int src_atop = 0x7f09040b;

        public static final int src_in = 0x7f09040c;

        public static final int src_over = 0x7f09040d;

        public static final int start = 0x7f09040f;

        public static final int status_bar = 0x7f090411;

        public static final int submenuarrow = 0x7f090415;

        public static final int submit_area = 0x7f090416;

        public static final int tabMode = 0x7f090421;

        public static final int tag_transition_group = 0x7f090424;

        public static final int text = 0x7f090444;

        public static final int text2 = 0x7f090445;

        public static final int textSpacerNoButtons = 0x7f090447;

        public static final int textSpacerNoTitle = 0x7f090448;

        public static final int time = 0x7f09045a;

        public static final int title = 0x7f09045e;

        public static final int titleDividerNoCustom = 0x7f09045f;

        public static final int title_template = 0x7f090461;

        public static final int top = 0x7f090465;

        public static final int topPanel = 0x7f090466;

        public static final int uniform = 0x7f090583;

        public static final int up = 0x7f090584;

        public static final int useLogo = 0x7f090588;

        public static final int withText = 0x7f0905da;

        public static final int wrap_content = 0x7f0905e8;
    }
}
