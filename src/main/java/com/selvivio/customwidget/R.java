package com.selvivio.customwidget;

public final class R {
    public static final class attr {
        public static final int borderWidth = 2130772269;
        public static final int custom_scale = 2130771970;
        public static final int left_image = 2130772306;
        public static final int left_imageHeight = 2130772308;
        public static final int left_imageWidth = 2130772307;
        public static final int left_largeSize = 2130772309;
        public static final int left_text = 2130772302;
        public static final int left_text_2 = 2130772304;
        public static final int left_text_3 = 2130772305;
        public static final int left_text_change = 2130772303;
        public static final int offBorderColor = 2130772270;
        public static final int offColor = 2130772271;
        public static final int onColor = 2130772272;
        public static final int right_image = 2130772311;
        public static final int right_text = 2130772310;
        public static final int shape = 2130772065;
        public static final int show_arrow = 2130772301;
        public static final int show_filter = 2130772300;
        public static final int show_togglebutton = 2130771976;
        public static final int spotColor = 2130772273;
        public static final int svg_raw_resource = 2130772066;
        public static final int table_backgroud = 2130771978;
        public static final int table_backgroud_change = 2130771979;
        public static final int table_backgroud_type = 2130771980;
        public static final int table_text_editable = 2130771981;
        public static final int table_text_hint = 2130771982;
        public static final int table_text_image = 2130771983;
        public static final int table_text_requir = 2130771984;
        public static final int table_text_title = 2130771985;
    }

    public static final class color {
        public static final int base_divider_color = 2131165198;
        public static final int base_item_bg_color_default = 2131165199;
        public static final int base_item_bg_color_pressed = 2131165200;
        public static final int base_item_text_color_default = 2131165201;
        public static final int base_item_text_color_pressed = 2131165202;
        public static final int base_theme_color = 2131165203;
        public static final int base_window_bg_color = 2131165204;
        public static final int calender_blue_light = 2131165271;
        public static final int calender_divider = 2131165272;
        public static final int calender_gray_light = 2131165273;
        public static final int calender_green_light = 2131165274;
        public static final int calender_item_day_bg = 2131165275;
        public static final int calender_item_day_text = 2131165276;
        public static final int calender_item_day_text_dis = 2131165277;
        public static final int calender_item_day_text_sel = 2131165278;
        public static final int calender_item_week_text = 2131165279;
        public static final int colorBlack = 2131165280;
        public static final int colorBlue = 2131165281;
        public static final int colorDark = 2131165282;
        public static final int colorDarkBlue = 2131165283;
        public static final int colorGray = 2131165284;
        public static final int colorGreen = 2131165285;
        public static final int colorLightGray = 2131165286;
        public static final int colorLightestGray = 2131165287;
        public static final int colorOrange = 2131165288;
        public static final int colorRed = 2131165289;
        public static final int colorWhite = 2131165290;
        public static final int colorWhiteGray = 2131165291;
        public static final int item_text_selector = 2131165435;
        public static final int main_link_text_color = 2131165359;
        public static final int search_tool_background = 2131165387;
        public static final int timeline_clickable_text_highlighted_background = 2131165404;
        public static final int transparent = 2131165405;
    }

    public static final class dimen {
        public static final int space_1 = 2131230820;
        public static final int space_10 = 2131230821;
        public static final int space_11 = 2131230822;
        public static final int space_12 = 2131230823;
        public static final int space_13 = 2131230824;
        public static final int space_14 = 2131230825;
        public static final int space_15 = 2131230826;
        public static final int space_16 = 2131230827;
        public static final int space_17 = 2131230828;
        public static final int space_18 = 2131230829;
        public static final int space_19 = 2131230830;
        public static final int space_2 = 2131230831;
        public static final int space_20 = 2131230832;
        public static final int space_21 = 2131230833;
        public static final int space_22 = 2131230834;
        public static final int space_23 = 2131230835;
        public static final int space_24 = 2131230836;
        public static final int space_25 = 2131230837;
        public static final int space_26 = 2131230838;
        public static final int space_27 = 2131230839;
        public static final int space_28 = 2131230840;
        public static final int space_29 = 2131230841;
        public static final int space_3 = 2131230842;
        public static final int space_30 = 2131230843;
        public static final int space_32 = 2131230844;
        public static final int space_36 = 2131230845;
        public static final int space_4 = 2131230846;
        public static final int space_40 = 2131230847;
        public static final int space_45 = 2131230848;
        public static final int space_5 = 2131230849;
        public static final int space_50 = 2131230850;
        public static final int space_6 = 2131230851;
        public static final int space_60 = 2131230852;
        public static final int space_7 = 2131230853;
        public static final int space_70 = 2131230854;
        public static final int space_8 = 2131230855;
        public static final int space_80 = 2131230856;
        public static final int space_9 = 2131230857;
        public static final int space_90 = 2131230858;
        public static final int text_size_10 = 2131230864;
        public static final int text_size_11 = 2131230865;
        public static final int text_size_12 = 2131230866;
        public static final int text_size_13 = 2131230867;
        public static final int text_size_14 = 2131230868;
        public static final int text_size_15 = 2131230869;
        public static final int text_size_16 = 2131230870;
        public static final int text_size_17 = 2131230871;
        public static final int text_size_18 = 2131230872;
        public static final int text_size_19 = 2131230873;
        public static final int text_size_20 = 2131230874;
        public static final int text_size_21 = 2131230875;
        public static final int text_size_22 = 2131230876;
        public static final int text_size_23 = 2131230877;
        public static final int text_size_24 = 2131230878;
        public static final int text_size_25 = 2131230879;
        public static final int text_size_26 = 2131230880;
        public static final int text_size_27 = 2131230881;
        public static final int text_size_28 = 2131230882;
        public static final int text_size_29 = 2131230883;
        public static final int text_size_30 = 2131230884;
        public static final int text_size_31 = 2131230885;
        public static final int text_size_32 = 2131230886;
        public static final int text_size_7 = 2131230887;
        public static final int text_size_8 = 2131230888;
        public static final int text_size_9 = 2131230889;
        public static final int timeline_small_card_height = 2131230890;
        public static final int timeline_small_card_icon_height = 2131230891;
        public static final int timeline_small_card_icon_margin_left = 2131230892;
        public static final int timeline_small_card_icon_width = 2131230893;
        public static final int timeline_small_card_min_width = 2131230894;
        public static final int timeline_small_card_padding_right = 2131230895;
        public static final int timeline_small_card_title_margin_left = 2131230896;
        public static final int timeline_small_card_title_text_size = 2131230897;
        public static final int timeline_small_card_triangle_margin_left = 2131230898;
        public static final int timeline_small_card_triangle_margin_right = 2131230899;
    }

    public static final class drawable {
        public static final int calendar_item_day_background = 2130837639;
        public static final int calendar_item_day_background_now = 2130837640;
        public static final int calendar_item_day_bg_blue = 2130837641;
        public static final int calendar_item_day_bg_green = 2130837642;
        public static final int calendar_item_day_dot = 2130837643;
        public static final int calendar_item_day_dot_nor = 2130837644;
        public static final int calendar_item_day_dot_over = 2130837645;
        public static final int calendar_next_arrow_nor = 2130837646;
        public static final int calendar_next_arrow_over = 2130837647;
        public static final int calendar_prev_arrow_nor = 2130837648;
        public static final int calendar_prev_arrow_over = 2130837649;
        public static final int calender_left_arrow = 2130837650;
        public static final int calender_right_arrow = 2130837651;
        public static final int search_edit_background = 2130837738;
        public static final int table_arrow = 2130837760;
        public static final int table_bottom_selector = 2130837761;
        public static final int table_center_selector = 2130837762;
        public static final int table_normal_selector = 2130837763;
        public static final int table_off = 2130837764;
        public static final int table_on = 2130837765;
        public static final int table_switch_selector = 2130837766;
        public static final int table_top_selector = 2130837767;
        public static final int tag_add = 2130837768;
        public static final int tag_bottom = 2130837769;
        public static final int tag_call = 2130837770;
        public static final int tag_fill_location = 2130837771;
        public static final int tag_fill_star = 2130837772;
        public static final int tag_lock = 2130837773;
        public static final int tag_msg = 2130837774;
        public static final int tag_search = 2130837775;
        public static final int text_clear = 2130837778;
        public static final int text_clear_disabled = 2130837779;
        public static final int text_clear_selector = 2130837780;
        public static final int timeline_card_small_button = 2130837785;
        public static final int timeline_card_small_button_highlighted = 2130837786;
        public static final int timeline_card_small_placeholder = 2130837787;
        public static final int wheel_background = 2130837826;
        public static final int wheel_bg = 2130837827;
        public static final int wheel_bottom_background = 2130837828;
        public static final int wheel_btn_bg = 2130837829;
        public static final int wheel_val = 2130837830;
    }

    public static final class id {
        public static final int address_name = 2131296676;
        public static final int calendar_title_view = 2131296373;
        public static final int circle = 2131296287;
        public static final int date = 2131296370;
        public static final int date_icon = 2131296371;
        public static final int gridview = 2131296377;
        public static final int linearLayout1 = 2131296685;
        public static final int next = 2131296375;
        public static final int previous = 2131296374;
        public static final int rectangle = 2131296288;
        public static final int scrollview = 2131296372;
        public static final int search_editer = 2131296688;
        public static final int search_filter = 2131296687;
        public static final int search_search = 2131296689;
        public static final int svg = 2131296289;
        public static final int table_arrow = 2131296655;
        public static final int table_bottom = 2131296273;
        public static final int table_center = 2131296274;
        public static final int table_cutline = 2131296679;
        public static final int table_iconView = 2131296683;
        public static final int table_left_image = 2131296677;
        public static final int table_left_text = 2131296657;
        public static final int table_left_text_2 = 2131296658;
        public static final int table_left_text_3 = 2131296686;
        public static final int table_normal = 2131296275;
        public static final int table_right_image = 2131296680;
        public static final int table_right_text = 2131296684;
        public static final int table_text = 2131296681;
        public static final int table_title = 2131296678;
        public static final int table_toggleButton = 2131296682;
        public static final int table_top = 2131296276;
        public static final int time2_monthday = 2131296675;
        public static final int time2_weekday = 2131296674;
        public static final int title = 2131296323;
        public static final int weekday_gridview = 2131296376;
    }

    public static final class layout {
        public static final int calendar_item_day = 2130968606;
        public static final int calendar_item_week = 2130968607;
        public static final int calendar_view = 2130968608;
        public static final int wheel_date_layout = 2130968699;
        public static final int wheel_text_layout = 2130968700;
        public static final int widget_input_layout = 2130968701;
        public static final int widget_read_layout = 2130968702;
        public static final int widget_table_layout = 2130968703;
        public static final int widget_tool_search_layout = 2130968704;
    }

    public static final class string {
        public static final int nav_filter = 2131427540;
        public static final int nav_search = 2131427541;
        public static final int table_cutline = 2131427579;
        public static final int wheel_btn_cancel = 2131427617;
        public static final int wheel_btn_clear = 2131427618;
        public static final int wheel_btn_sure = 2131427619;
    }

    public static final class style {
        public static final int TextViewBase = 2131493075;
        public static final int TextViewBase_EditText = 2131493076;
        public static final int text_18 = 2131493194;
        public static final int text_22 = 2131493195;
        public static final int text_24 = 2131493196;
        public static final int text_blue_18 = 2131493198;
        public static final int text_blue_22 = 2131493199;
        public static final int text_blue_24 = 2131493200;
        public static final int text_dark_blue_18 = 2131493201;
        public static final int text_dark_blue_22 = 2131493202;
        public static final int text_dark_blue_24 = 2131493203;
        public static final int text_dark_gray_18 = 2131493204;
        public static final int text_dark_gray_22 = 2131493205;
        public static final int text_dark_gray_24 = 2131493206;
        public static final int text_gray_18 = 2131493207;
        public static final int text_gray_22 = 2131493208;
        public static final int text_gray_24 = 2131493209;
        public static final int text_green_18 = 2131493210;
        public static final int text_green_22 = 2131493211;
        public static final int text_green_24 = 2131493212;
        public static final int text_light_gray_18 = 2131493213;
        public static final int text_light_gray_22 = 2131493214;
        public static final int text_light_gray_24 = 2131493215;
        public static final int text_orange_18 = 2131493217;
        public static final int text_orange_22 = 2131493218;
        public static final int text_orange_24 = 2131493219;
        public static final int text_selector_18 = 2131493220;
        public static final int text_selector_22 = 2131493221;
        public static final int text_selector_24 = 2131493222;
        public static final int wheel_button = 2131493223;
        public static final int wheel_item_divider = 2131493224;
    }

    public static final class styleable {
        public static final int[] CustomShapeImageView = {2130772065, 2130772066};
        public static final int[] ScaleHeightLinearLayout = {2130771970};
        public static final int[] ToggleButton = {2130772269, 2130772270, 2130772271, 2130772272, 2130772273},
                                  inputView = {16843296, 2130771979, 2130771980, 2130771982, 2130771983, 2130771984, 2130771985},
                                  readView = {2130771976, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985},
                                  searchToolView = {16843296, 2130771982, 2130772300},
                                  tableView = {2130771976, 2130771979, 2130771980, 2130772301, 2130772302, 2130772303, 2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311};
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int ScaleHeightLinearLayout_custom_scale = 0;
        public static final int ToggleButton_borderWidth = 0;
        public static final int ToggleButton_offBorderColor = 1;
        public static final int ToggleButton_offColor = 2;
        public static final int ToggleButton_onColor = 3;
        public static final int ToggleButton_spotColor = 4;
        public static final int inputView_android_inputType = 0;
        public static final int inputView_table_backgroud_change = 1;
        public static final int inputView_table_backgroud_type = 2;
        public static final int inputView_table_text_hint = 3;
        public static final int inputView_table_text_image = 4;
        public static final int inputView_table_text_requir = 5;
        public static final int inputView_table_text_title = 6;
        public static final int readView_show_togglebutton = 0;
        public static final int readView_table_backgroud_change = 1;
        public static final int readView_table_backgroud_type = 2;
        public static final int readView_table_text_editable = 3;
        public static final int readView_table_text_hint = 4;
        public static final int readView_table_text_image = 5;
        public static final int readView_table_text_requir = 6;
        public static final int readView_table_text_title = 7;
        public static final int searchToolView_android_inputType = 0;
        public static final int searchToolView_show_filter = 2;
        public static final int searchToolView_table_text_hint = 1;
        public static final int tableView_left_image = 8;
        public static final int tableView_left_imageHeight = 10;
        public static final int tableView_left_imageWidth = 9;
        public static final int tableView_left_largeSize = 11;
        public static final int tableView_left_text = 4;
        public static final int tableView_left_text_2 = 6;
        public static final int tableView_left_text_3 = 7;
        public static final int tableView_left_text_change;
        public static final int tableView_right_image;
        public static final int tableView_right_text;
        public static final int tableView_show_arrow;
        public static final int tableView_show_togglebutton;
        public static final int tableView_table_backgroud_change;
        public static final int tableView_table_backgroud_type;

        static {
            tableView_left_text_change = 5;
            tableView_right_image = 13;
            tableView_right_text = 12;
            tableView_show_arrow = 3;
            tableView_show_togglebutton = 0;
            tableView_table_backgroud_change = 1;
            tableView_table_backgroud_type = 2;
        }
    }
}
