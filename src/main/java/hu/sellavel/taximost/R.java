package hu.sellavel.taximost;

public final class R {
    public static final class anim {
        public static final int bounce = 0x7f040000;
        public static final int bounce_layout_controller = 0x7f040001;
        public static final int slide_down = 0x7f040002;
        public static final int slide_down_layout_controller = 0x7f040003;
        public static final int slide_left = 0x7f040004;
        public static final int slide_left_layout_controller = 0x7f040005;
        public static final int slide_right = 0x7f040006;
        public static final int slide_right_layout_controller = 0x7f040007;
        public static final int slide_up = 0x7f040008;
        public static final int slide_up_layout_controller = 0x7f040009;
    }
    public static final class array {
        public static final int carCountOptions = 0x7f0c0002;
        public static final int extraLangOptions = 0x7f0c0004;
        public static final int extraLanguages = 0x7f0c0005;
        public static final int peopleCountOptions = 0x7f0c0003;
        public static final int supportedCities = 0x7f0c0007;
        public static final int supportedLanguages = 0x7f0c0006;
        public static final int updateIndex = 0x7f0c0001;
        public static final int updateOptions = 0x7f0c0000;
    }
    public static final class attr {
        public static final int adSize = 0x7f010017;
        public static final int adSizes = 0x7f010018;
        public static final int adUnitId = 0x7f010019;
        public static final int auxiliary_view_position = 0x7f010015;
        public static final int cameraBearing = 0x7f01001b;
        public static final int cameraTargetLat = 0x7f01001c;
        public static final int cameraTargetLng = 0x7f01001d;
        public static final int cameraTilt = 0x7f01001e;
        public static final int cameraZoom = 0x7f01001f;
        public static final int confirm_logout = 0x7f01000c;
        public static final int done_button_background = 0x7f010006;
        public static final int done_button_text = 0x7f010004;
        public static final int extra_fields = 0x7f010001;
        public static final int fetch_user_info = 0x7f01000d;
        public static final int foreground_color = 0x7f010012;
        public static final int horizontal_alignment = 0x7f010016;
        public static final int is_cropped = 0x7f010011;
        public static final int login_text = 0x7f01000e;
        public static final int logout_text = 0x7f01000f;
        public static final int mapType = 0x7f01001a;
        public static final int multi_select = 0x7f010007;
        public static final int object_id = 0x7f010013;
        public static final int preset_size = 0x7f010010;
        public static final int radius_in_meters = 0x7f010008;
        public static final int results_limit = 0x7f010009;
        public static final int search_text = 0x7f01000a;
        public static final int show_pictures = 0x7f010000;
        public static final int show_search_box = 0x7f01000b;
        public static final int show_title_bar = 0x7f010002;
        public static final int style = 0x7f010014;
        public static final int title_bar_background = 0x7f010005;
        public static final int title_text = 0x7f010003;
        public static final int uiCompass = 0x7f010020;
        public static final int uiRotateGestures = 0x7f010021;
        public static final int uiScrollGestures = 0x7f010022;
        public static final int uiTiltGestures = 0x7f010023;
        public static final int uiZoomControls = 0x7f010024;
        public static final int uiZoomGestures = 0x7f010025;
        public static final int useViewLifecycle = 0x7f010026;
        public static final int zOrderOnTop = 0x7f010027;
    }
    public static final class color {
        public static final int button_normal = 0x7f080019;
        public static final int button_pressed = 0x7f08001b;
        public static final int button_selected = 0x7f08001c;
        public static final int com_facebook_blue = 0x7f080002;
        public static final int com_facebook_likeboxcountview_border_color = 0x7f080009;
        public static final int com_facebook_likeboxcountview_text_color = 0x7f08000a;
        public static final int com_facebook_likebutton_text_color = 0x7f080008;
        public static final int com_facebook_likeview_text_color = 0x7f080007;
        public static final int com_facebook_loginview_text_color = 0x7f080006;
        public static final int com_facebook_picker_search_bar_background = 0x7f080000;
        public static final int com_facebook_picker_search_bar_text = 0x7f080001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f080004;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f080003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f080005;
        public static final int common_action_bar_splitter = 0x7f080014;
        public static final int common_signin_btn_dark_text_default = 0x7f08000b;
        public static final int common_signin_btn_dark_text_disabled = 0x7f08000d;
        public static final int common_signin_btn_dark_text_focused = 0x7f08000e;
        public static final int common_signin_btn_dark_text_pressed = 0x7f08000c;
        public static final int common_signin_btn_default_background = 0x7f080013;
        public static final int common_signin_btn_light_text_default = 0x7f08000f;
        public static final int common_signin_btn_light_text_disabled = 0x7f080011;
        public static final int common_signin_btn_light_text_focused = 0x7f080012;
        public static final int common_signin_btn_light_text_pressed = 0x7f080010;
        public static final int common_signin_btn_text_dark = 0x7f08001f;
        public static final int common_signin_btn_text_light = 0x7f080020;
        public static final int map_transparent = 0x7f08001a;
        public static final int taximost_bg_grey = 0x7f080015;
        public static final int taximost_grey = 0x7f080017;
        public static final int taximost_white = 0x7f080018;
        public static final int taximost_yelow = 0x7f080016;
        public static final int titlebackgroundcolor = 0x7f08001d;
        public static final int titletextcolor = 0x7f08001e;
    }
    public static final class dimen {
        public static final int com_facebook_likeboxcountview_border_radius = 0x7f070015;
        public static final int com_facebook_likeboxcountview_border_width = 0x7f070016;
        public static final int com_facebook_likeboxcountview_caret_height = 0x7f070014;
        public static final int com_facebook_likeboxcountview_caret_width = 0x7f070013;
        public static final int com_facebook_likeboxcountview_text_padding = 0x7f070018;
        public static final int com_facebook_likeboxcountview_text_size = 0x7f070017;
        public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f070011;
        public static final int com_facebook_likebutton_padding_bottom = 0x7f070010;
        public static final int com_facebook_likebutton_padding_left = 0x7f07000d;
        public static final int com_facebook_likebutton_padding_right = 0x7f07000e;
        public static final int com_facebook_likebutton_padding_top = 0x7f07000f;
        public static final int com_facebook_likebutton_text_size = 0x7f070012;
        public static final int com_facebook_likeview_edge_padding = 0x7f07000b;
        public static final int com_facebook_likeview_internal_padding = 0x7f07000c;
        public static final int com_facebook_likeview_text_size = 0x7f07000a;
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7f070008;
        public static final int com_facebook_loginview_padding_bottom = 0x7f070007;
        public static final int com_facebook_loginview_padding_left = 0x7f070004;
        public static final int com_facebook_loginview_padding_right = 0x7f070005;
        public static final int com_facebook_loginview_padding_top = 0x7f070006;
        public static final int com_facebook_loginview_text_size = 0x7f070009;
        public static final int com_facebook_picker_divider_width = 0x7f070001;
        public static final int com_facebook_picker_place_image_size = 0x7f070000;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f07001b;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f07001a;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f070019;
        public static final int com_facebook_tooltip_horizontal_padding = 0x7f07001c;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f070003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f070002;
    }
    public static final class drawable {
        public static final int airport01 = 0x7f020000;
        public static final int airport01_48 = 0x7f020001;
        public static final int airport02 = 0x7f020002;
        public static final int airport02_48 = 0x7f020003;
        public static final int airport02_aktiv = 0x7f020004;
        public static final int amex_32x20 = 0x7f020005;
        public static final int arrow01 = 0x7f020006;
        public static final int arrow01_48 = 0x7f020007;
        public static final int arrow01_aktiv = 0x7f020008;
        public static final int arrow02 = 0x7f020009;
        public static final int arrow02_48 = 0x7f02000a;
        public static final int arrow02_aktiv = 0x7f02000b;
        public static final int button_airport = 0x7f02000c;
        public static final int button_back = 0x7f02000d;
        public static final int button_cabstand = 0x7f02000e;
        public static final int button_cancel = 0x7f02000f;
        public static final int button_club = 0x7f020010;
        public static final int button_companies = 0x7f020011;
        public static final int button_corner = 0x7f020012;
        public static final int button_details = 0x7f020013;
        public static final int button_favorite = 0x7f020014;
        public static final int button_gps = 0x7f020015;
        public static final int button_help = 0x7f020016;
        public static final int button_hospital = 0x7f020017;
        public static final int button_hotel = 0x7f020018;
        public static final int button_map = 0x7f020019;
        public static final int button_next = 0x7f02001a;
        public static final int button_ok = 0x7f02001b;
        public static final int button_phone = 0x7f02001c;
        public static final int button_rail = 0x7f02001d;
        public static final int button_refresh = 0x7f02001e;
        public static final int button_restaurant = 0x7f02001f;
        public static final int button_search = 0x7f020020;
        public static final int button_shop = 0x7f020021;
        public static final int button_state_normal = 0x7f020022;
        public static final int button_state_pressed = 0x7f020023;
        public static final int button_state_selected = 0x7f020024;
        public static final int button_states = 0x7f020025;
        public static final int button_view = 0x7f020026;
        public static final int cabstand = 0x7f020027;
        public static final int cabstand_aktiv = 0x7f020028;
        public static final int cancel01 = 0x7f020029;
        public static final int cancel02 = 0x7f02002a;
        public static final int cancel02_aktiv = 0x7f02002b;
        public static final int close = 0x7f02002c;
        public static final int club = 0x7f02002d;
        public static final int club_aktiv = 0x7f02002e;
        public static final int com_facebook_button_blue = 0x7f02002f;
        public static final int com_facebook_button_blue_focused = 0x7f020030;
        public static final int com_facebook_button_blue_normal = 0x7f020031;
        public static final int com_facebook_button_blue_pressed = 0x7f020032;
        public static final int com_facebook_button_check = 0x7f020033;
        public static final int com_facebook_button_check_off = 0x7f020034;
        public static final int com_facebook_button_check_on = 0x7f020035;
        public static final int com_facebook_button_grey_focused = 0x7f020036;
        public static final int com_facebook_button_grey_normal = 0x7f020037;
        public static final int com_facebook_button_grey_pressed = 0x7f020038;
        public static final int com_facebook_button_like = 0x7f020039;
        public static final int com_facebook_button_like_background = 0x7f02003a;
        public static final int com_facebook_button_like_background_selected = 0x7f02003b;
        public static final int com_facebook_button_like_icon = 0x7f02003c;
        public static final int com_facebook_button_like_icon_selected = 0x7f02003d;
        public static final int com_facebook_button_like_pressed = 0x7f02003e;
        public static final int com_facebook_button_like_selected = 0x7f02003f;
        public static final int com_facebook_close = 0x7f020040;
        public static final int com_facebook_inverse_icon = 0x7f020041;
        public static final int com_facebook_list_divider = 0x7f020042;
        public static final int com_facebook_list_section_header_background = 0x7f020043;
        public static final int com_facebook_loginbutton_silver = 0x7f020044;
        public static final int com_facebook_logo = 0x7f020045;
        public static final int com_facebook_picker_default_separator_color = 0x7f0200e2;
        public static final int com_facebook_picker_item_background = 0x7f020046;
        public static final int com_facebook_picker_list_focused = 0x7f020047;
        public static final int com_facebook_picker_list_longpressed = 0x7f020048;
        public static final int com_facebook_picker_list_pressed = 0x7f020049;
        public static final int com_facebook_picker_list_selector = 0x7f02004a;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f02004b;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f02004c;
        public static final int com_facebook_picker_magnifier = 0x7f02004d;
        public static final int com_facebook_picker_top_button = 0x7f02004e;
        public static final int com_facebook_place_default_icon = 0x7f02004f;
        public static final int com_facebook_profile_default_icon = 0x7f020050;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020051;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020052;
        public static final int com_facebook_tooltip_black_background = 0x7f020053;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020054;
        public static final int com_facebook_tooltip_black_topnub = 0x7f020055;
        public static final int com_facebook_tooltip_black_xout = 0x7f020056;
        public static final int com_facebook_tooltip_blue_background = 0x7f020057;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020058;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020059;
        public static final int com_facebook_tooltip_blue_xout = 0x7f02005a;
        public static final int com_facebook_top_background = 0x7f02005b;
        public static final int com_facebook_top_button = 0x7f02005c;
        public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02005d;
        public static final int common_signin_btn_icon_dark = 0x7f02005e;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02005f;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020060;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020061;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020062;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020063;
        public static final int common_signin_btn_icon_focus_light = 0x7f020064;
        public static final int common_signin_btn_icon_light = 0x7f020065;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020066;
        public static final int common_signin_btn_icon_normal_light = 0x7f020067;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020068;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020069;
        public static final int common_signin_btn_text_dark = 0x7f02006a;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02006b;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02006c;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02006d;
        public static final int common_signin_btn_text_disabled_light = 0x7f02006e;
        public static final int common_signin_btn_text_focus_dark = 0x7f02006f;
        public static final int common_signin_btn_text_focus_light = 0x7f020070;
        public static final int common_signin_btn_text_light = 0x7f020071;
        public static final int common_signin_btn_text_normal_dark = 0x7f020072;
        public static final int common_signin_btn_text_normal_light = 0x7f020073;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020074;
        public static final int common_signin_btn_text_pressed_light = 0x7f020075;
        public static final int company01 = 0x7f020076;
        public static final int company01_aktiv = 0x7f020077;
        public static final int elutasit_32x32 = 0x7f020078;
        public static final int sellavel_small_grey = 0x7f020079;
        public static final int facebook64 = 0x7f02007a;
        public static final int facebook_icon = 0x7f02007b;
        public static final int favorite = 0x7f02007c;
        public static final int favorite_48 = 0x7f02007d;
        public static final int favorite_aktiv = 0x7f02007e;
        public static final int favorite_aktiv_48 = 0x7f02007f;
        public static final int google = 0x7f020080;
        public static final int gp_airport = 0x7f020081;
        public static final int gp_bar = 0x7f020082;
        public static final int gp_bus = 0x7f020083;
        public static final int gp_hospital = 0x7f020084;
        public static final int gp_hotel = 0x7f020085;
        public static final int gp_info = 0x7f020086;
        public static final int gp_restaurant = 0x7f020087;
        public static final int gp_shop = 0x7f020088;
        public static final int gp_taxi = 0x7f020089;
        public static final int gp_tram = 0x7f02008a;
        public static final int gps_refresh02 = 0x7f02008b;
        public static final int gps_refresh02_48 = 0x7f02008c;
        public static final int gps_refresh02_aktiv = 0x7f02008d;
        public static final int gvs_icon = 0x7f02008e;
        public static final int help = 0x7f02008f;
        public static final int help_aktiv = 0x7f020090;
        public static final int hotel = 0x7f020091;
        public static final int hotel_aktiv = 0x7f020092;
        public static final int ic_beallitasok = 0x7f020093;
        public static final int ic_cimek = 0x7f020094;
        public static final int ic_fooldal = 0x7f020095;
        public static final int ic_history = 0x7f020096;
        public static final int ic_kijelentkezes = 0x7f020097;
        public static final int ic_launcher = 0x7f020098;
        public static final int ic_menu_close_clear_cancel = 0x7f020099;
        public static final int ic_menu_help = 0x7f02009a;
        public static final int ic_menu_preferences = 0x7f02009b;
        public static final int ic_plusone_medium_off_client = 0x7f02009c;
        public static final int ic_plusone_small_off_client = 0x7f02009d;
        public static final int ic_plusone_standard_off_client = 0x7f02009e;
        public static final int ic_plusone_tall_off_client = 0x7f02009f;
        public static final int ic_segitseg = 0x7f0200a0;
        public static final int ic_user = 0x7f0200a1;
        public static final int icon = 0x7f0200a2;
        public static final int icon_home = 0x7f0200a3;
        public static final int icon_star = 0x7f0200a4;
        public static final int icona = 0x7f0200a5;
        public static final int iconb = 0x7f0200a6;
        public static final int korhaz = 0x7f0200a7;
        public static final int korhaz_aktiv = 0x7f0200a8;
        public static final int listitem_selector = 0x7f0200a9;
        public static final int map = 0x7f0200aa;
        public static final int map_aktiv = 0x7f0200ab;
        public static final int map_transparent_bg = 0x7f0200ac;
        public static final int mastercard_32x20 = 0x7f0200ad;
        public static final int menu_bg_10px = 0x7f0200ae;
        public static final int mic_icon = 0x7f0200af;
        public static final int microphone = 0x7f0200b0;
        public static final int microphone_sticker = 0x7f0200b1;
        public static final int mygradient = 0x7f0200b2;
        public static final int ok = 0x7f0200b3;
        public static final int ok_sign01 = 0x7f0200b4;
        public static final int ok_sign01_aktiv = 0x7f0200b5;
        public static final int ok_sign02 = 0x7f0200b6;
        public static final int persondot = 0x7f0200b7;
        public static final int phone = 0x7f0200b8;
        public static final int phone_aktiv = 0x7f0200b9;
        public static final int presentation = 0x7f0200ba;
        public static final int radio_microphone = 0x7f0200bb;
        public static final int rate_star_med_half = 0x7f0200bc;
        public static final int rate_star_med_off = 0x7f0200bd;
        public static final int rate_star_med_on = 0x7f0200be;
        public static final int rate_star_small_half = 0x7f0200bf;
        public static final int rate_star_small_off = 0x7f0200c0;
        public static final int rate_star_small_on = 0x7f0200c1;
        public static final int ratingbar_medium = 0x7f0200c2;
        public static final int ratingbar_small = 0x7f0200c3;
        public static final int reakcio_32x32 = 0x7f0200c4;
        public static final int red_marker_empty = 0x7f0200c5;
        public static final int refresh01 = 0x7f0200c6;
        public static final int refresh01_48 = 0x7f0200c7;
        public static final int refresh01_aktiv = 0x7f0200c8;
        public static final int restaurant = 0x7f0200c9;
        public static final int restaurant_aktiv = 0x7f0200ca;
        public static final int reszletek01 = 0x7f0200cb;
        public static final int reszletek01_aktiv = 0x7f0200cc;
        public static final int reszletek02 = 0x7f0200cd;
        public static final int reszletek03 = 0x7f0200ce;
        public static final int reszletek03_aktiv = 0x7f0200cf;
        public static final int sarok = 0x7f0200d0;
        public static final int sarok_aktiv = 0x7f0200d1;
        public static final int search = 0x7f0200d2;
        public static final int search_aktiv = 0x7f0200d3;
        public static final int shop = 0x7f0200d4;
        public static final int shop_aktiv = 0x7f0200d5;
        public static final int taximost_logo = 0x7f0200d6;
        public static final int taximost_small = 0x7f0200d7;
        public static final int train = 0x7f0200d8;
        public static final int train_aktiv = 0x7f0200d9;
        public static final int transparent = 0x7f0200da;
        public static final int uniform_32x32 = 0x7f0200db;
        public static final int varakozas_32x32 = 0x7f0200dc;
        public static final int view01 = 0x7f0200dd;
        public static final int view01_aktiv = 0x7f0200de;
        public static final int visa_32x20 = 0x7f0200df;
        public static final int wifi_32x32 = 0x7f0200e0;
        public static final int youarehere = 0x7f0200e1;
    }
    public static final class id {
        public static final int TextView01 = 0x7f060075;
        public static final int TextView02 = 0x7f060076;
        public static final int TextView03 = 0x7f060078;
        public static final int TextView04 = 0x7f060079;
        public static final int TextView05 = 0x7f06007b;
        public static final int TextView06 = 0x7f06007c;
        public static final int TextView07 = 0x7f060070;
        public static final int addressCity = 0x7f06001b;
        public static final int addressCount = 0x7f0601bc;
        public static final int addressList = 0x7f060021;
        public static final int addressProgressBar = 0x7f060019;
        public static final int addressProgressLayout = 0x7f060018;
        public static final int addressText = 0x7f06001a;
        public static final int address_airport = 0x7f0600d9;
        public static final int address_airport_button_layout = 0x7f0600d8;
        public static final int address_club = 0x7f0600d5;
        public static final int address_club_layout = 0x7f0600d4;
        public static final int address_corner_text = 0x7f060011;
        public static final int address_corners = 0x7f0600db;
        public static final int address_corners_button_layout = 0x7f0600da;
        public static final int address_fav = 0x7f0600dd;
        public static final int address_fav_button_layout = 0x7f0600dc;
        public static final int address_hospital = 0x7f0600cd;
        public static final int address_hospital_layout = 0x7f0600cc;
        public static final int address_hotel = 0x7f0600d1;
        public static final int address_hotel_layout = 0x7f0600d0;
        public static final int address_list = 0x7f060017;
        public static final int address_order = 0x7f0601bd;
        public static final int address_rail = 0x7f0600d7;
        public static final int address_rail_layout = 0x7f0600d6;
        public static final int address_restaurant = 0x7f0600d3;
        public static final int address_restaurant_layout = 0x7f0600d2;
        public static final int address_results_text = 0x7f060016;
        public static final int address_search_layout = 0x7f060012;
        public static final int address_search_layout2 = 0x7f060014;
        public static final int address_shop = 0x7f0600cf;
        public static final int address_shop_layout = 0x7f0600ce;
        public static final int address_text = 0x7f060013;
        public static final int address_text2 = 0x7f060015;
        public static final int addressesScroll = 0x7f060020;
        public static final int addresses_back = 0x7f06001d;
        public static final int addresses_map = 0x7f06001e;
        public static final int airConditioning = 0x7f060137;
        public static final int airport_button = 0x7f0600bc;
        public static final int airport_button_layout = 0x7f0600bb;
        public static final int animals = 0x7f060138;
        public static final int animalsRemarks = 0x7f060139;
        public static final int avatar = 0x7f06003c;
        public static final int bottom = 0x7f060006;
        public static final int box_count = 0x7f060005;
        public static final int button = 0x7f060004;
        public static final int button_submit = 0x7f060062;
        public static final int carCount = 0x7f06012e;
        public static final int carType = 0x7f060130;
        public static final int center = 0x7f060009;
        public static final int com_facebook_body_frame = 0x7f060034;
        public static final int com_facebook_button_xout = 0x7f060036;
        public static final int com_facebook_login_activity_progress_bar = 0x7f060024;
        public static final int com_facebook_picker_activity_circle = 0x7f060023;
        public static final int com_facebook_picker_checkbox = 0x7f060026;
        public static final int com_facebook_picker_checkbox_stub = 0x7f06002a;
        public static final int com_facebook_picker_divider = 0x7f06002e;
        public static final int com_facebook_picker_done_button = 0x7f06002d;
        public static final int com_facebook_picker_image = 0x7f060027;
        public static final int com_facebook_picker_list_section_header = 0x7f06002b;
        public static final int com_facebook_picker_list_view = 0x7f060022;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f060028;
        public static final int com_facebook_picker_row_activity_circle = 0x7f060025;
        public static final int com_facebook_picker_search_text = 0x7f060033;
        public static final int com_facebook_picker_title = 0x7f060029;
        public static final int com_facebook_picker_title_bar = 0x7f060030;
        public static final int com_facebook_picker_title_bar_stub = 0x7f06002f;
        public static final int com_facebook_picker_top_bar = 0x7f06002c;
        public static final int com_facebook_search_bar_view = 0x7f060032;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f060038;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f060037;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f060035;
        public static final int com_facebook_usersettingsfragment_login_button = 0x7f06003b;
        public static final int com_facebook_usersettingsfragment_logo_image = 0x7f060039;
        public static final int com_facebook_usersettingsfragment_profile_name = 0x7f06003a;
        public static final int companiesAvailable = 0x7f0600eb;
        public static final int companiesScroll = 0x7f0600ea;
        public static final int companyAmericanExpress = 0x7f06004a;
        public static final int companyArrival = 0x7f060047;
        public static final int companyArrivalHelp = 0x7f0600f0;
        public static final int companyArrivalHelpImg = 0x7f0600ef;
        public static final int companyArrivalImg = 0x7f060046;
        public static final int companyDressCode = 0x7f06004d;
        public static final int companyFare = 0x7f060041;
        public static final int companyFareRemarks = 0x7f060042;
        public static final int companyHelp = 0x7f0600ec;
        public static final int companyIsoInfo = 0x7f060040;
        public static final int companyMasterCard = 0x7f06004b;
        public static final int companyName = 0x7f06003f;
        public static final int companyRatingBar = 0x7f06003d;
        public static final int companyRatingCnt = 0x7f06003e;
        public static final int companyReaction = 0x7f060045;
        public static final int companyReactionHelp = 0x7f0600ee;
        public static final int companyReactionHelpImg = 0x7f0600ed;
        public static final int companyReactionImg = 0x7f060044;
        public static final int companyReject = 0x7f060049;
        public static final int companyRejectHelp = 0x7f0600f2;
        public static final int companyRejectHelpImg = 0x7f0600f1;
        public static final int companyRejectImg = 0x7f060048;
        public static final int companyStats = 0x7f060043;
        public static final int companyVisa = 0x7f06004c;
        public static final int companyWifi = 0x7f06004e;
        public static final int company_view_call = 0x7f060050;
        public static final int company_view_companies = 0x7f06004f;
        public static final int confirmAirConditioning = 0x7f060112;
        public static final int confirmAirConditioningRow = 0x7f060111;
        public static final int confirmAnimals = 0x7f060114;
        public static final int confirmAnimalsRow = 0x7f060113;
        public static final int confirmCarCount = 0x7f060109;
        public static final int confirmCarType = 0x7f06010b;
        public static final int confirmCompany = 0x7f0600f9;
        public static final int confirmElapsedTime = 0x7f060159;
        public static final int confirmElapsedTimeLabel = 0x7f060158;
        public static final int confirmEstDist = 0x7f060101;
        public static final int confirmEstDistRow = 0x7f060100;
        public static final int confirmEstDur = 0x7f060103;
        public static final int confirmEstDurRow = 0x7f060102;
        public static final int confirmEstPrice = 0x7f060106;
        public static final int confirmEstPriceLabel = 0x7f060105;
        public static final int confirmEstPriceRow = 0x7f060104;
        public static final int confirmExtraLangRow = 0x7f060117;
        public static final int confirmExtraLanguage = 0x7f060118;
        public static final int confirmFrom = 0x7f0600fa;
        public static final int confirmPackageDelivery = 0x7f060116;
        public static final int confirmPackageRow = 0x7f060115;
        public static final int confirmPassengerName = 0x7f060107;
        public static final int confirmPaymentNoteType = 0x7f06010e;
        public static final int confirmPaymentNoteTypeRow = 0x7f06010d;
        public static final int confirmPaymentType = 0x7f06010c;
        public static final int confirmPeopleCount = 0x7f06010a;
        public static final int confirmPhoneNumber = 0x7f060108;
        public static final int confirmRemarks = 0x7f06011a;
        public static final int confirmRemarksRow = 0x7f060119;
        public static final int confirmScroll = 0x7f0600f8;
        public static final int confirmSmoking = 0x7f060110;
        public static final int confirmSmokingRow = 0x7f06010f;
        public static final int confirmStartDate = 0x7f0600ff;
        public static final int confirmStartDateRow = 0x7f0600fe;
        public static final int confirmTo = 0x7f0600fd;
        public static final int confirmToRow = 0x7f0600fb;
        public static final int confirmToValueRow = 0x7f0600fc;
        public static final int cviewAddress = 0x7f06005d;
        public static final int cviewAddressRow = 0x7f06005c;
        public static final int cviewEmail = 0x7f060059;
        public static final int cviewEmailRow = 0x7f060058;
        public static final int cviewLocation = 0x7f06005b;
        public static final int cviewLocationRow = 0x7f06005a;
        public static final int cviewPhone = 0x7f060055;
        public static final int cviewPhoneRow = 0x7f060054;
        public static final int cviewWebsite = 0x7f060057;
        public static final int cviewWebsiteRow = 0x7f060056;
        public static final int cview_avatar = 0x7f060051;
        public static final int cview_name = 0x7f060052;
        public static final int detailsScroll = 0x7f06011e;
        public static final int divider = 0x7f06001f;
        public static final int do_login_fb = 0x7f06008c;
        public static final int do_login_google = 0x7f06008b;
        public static final int do_login_web = 0x7f06008d;
        public static final int edit_text_wall_post = 0x7f060061;
        public static final int extraLanguage = 0x7f06013b;
        public static final int facebook_activity_options_list = 0x7f06005f;
        public static final int from_favorites = 0x7f0600b4;
        public static final int gps_refresh_button = 0x7f0600ba;
        public static final int gps_refresh_button_layout = 0x7f0600b9;
        public static final int helpAvailable = 0x7f060065;
        public static final int helpDescription = 0x7f060068;
        public static final int helpScroll = 0x7f060064;
        public static final int helpTitle = 0x7f060067;
        public static final int help_back = 0x7f060063;
        public static final int help_button = 0x7f060066;
        public static final int hybrid = 0x7f06000f;
        public static final int imageView1 = 0x7f06006c;
        public static final int infoHeader = 0x7f06001c;
        public static final int info_main = 0x7f060069;
        public static final int inline = 0x7f060007;
        public static final int input_from = 0x7f0600b3;
        public static final int input_from_progress = 0x7f0600e1;
        public static final int input_to = 0x7f0600b5;
        public static final int label = 0x7f060060;
        public static final int large = 0x7f060002;
        public static final int lastOrderChronometer = 0x7f0600a5;
        public static final int lastOrderElapsedTime = 0x7f0600a6;
        public static final int lastOrderFrom = 0x7f0600a9;
        public static final int lastOrderInnerTable = 0x7f0600a8;
        public static final int lastOrderLayout = 0x7f0600a7;
        public static final int lastOrderName = 0x7f0600a4;
        public static final int lastOrderNameLayout = 0x7f0600a3;
        public static final int lastOrderRefresh = 0x7f0600ac;
        public static final int lastOrderRefreshLayout = 0x7f0600ab;
        public static final int lastOrderStatus = 0x7f0600aa;
        public static final int lastOrderTable = 0x7f0600a2;
        public static final int layout_btn = 0x7f060098;
        public static final int layout_err = 0x7f060096;
        public static final int layout_middle = 0x7f060142;
        public static final int layout_name = 0x7f060090;
        public static final int layout_pass = 0x7f060093;
        public static final int layout_root = 0x7f060010;
        public static final int left = 0x7f06000a;
        public static final int loginForgottenBtn = 0x7f06008f;
        public static final int loginProgressBar = 0x7f060081;
        public static final int loginRegisterBtn = 0x7f06008e;
        public static final int loginScroll = 0x7f060082;
        public static final int login_button = 0x7f060099;
        public static final int login_email = 0x7f060084;
        public static final int login_error = 0x7f060097;
        public static final int login_facebook = 0x7f06007f;
        public static final int login_google = 0x7f060080;
        public static final int login_google_spinner = 0x7f060086;
        public static final int login_help = 0x7f06007d;
        public static final int login_info_google = 0x7f060087;
        public static final int login_password = 0x7f060089;
        public static final int login_password_label = 0x7f060088;
        public static final int login_remember = 0x7f06008a;
        public static final int login_username_label = 0x7f060083;
        public static final int login_username_readonly = 0x7f060085;
        public static final int login_web = 0x7f06007e;
        public static final int mainAddressesBtn = 0x7f0600b1;
        public static final int mainHelpBtn = 0x7f0600b2;
        public static final int mainInfoBtn = 0x7f0600af;
        public static final int mainMyOrdersBtn = 0x7f0600ae;
        public static final int mainOrderBtn = 0x7f0600ad;
        public static final int mainProfileBtn = 0x7f0600b0;
        public static final int mainProgressBar = 0x7f06009c;
        public static final int mainProgressText = 0x7f06009d;
        public static final int main_logged_in_label = 0x7f0600a1;
        public static final int main_logged_in_layout = 0x7f0600a0;
        public static final int main_logo = 0x7f06009b;
        public static final int map = 0x7f0600e2;
        public static final int mapHeaderLayout = 0x7f0600ca;
        public static final int mapProgressBar = 0x7f0600bd;
        public static final int mapProgressCancelText = 0x7f0600e0;
        public static final int mapProgressLayout = 0x7f0600de;
        public static final int mapProgressText = 0x7f0600df;
        public static final int map_address = 0x7f0600c4;
        public static final int map_button = 0x7f0600c1;
        public static final int map_button_layout = 0x7f0600c0;
        public static final int map_control_panel = 0x7f0600b8;
        public static final int map_controls_scroll = 0x7f0600cb;
        public static final int map_destination = 0x7f0600c6;
        public static final int map_dialog_cancel = 0x7f0600c7;
        public static final int map_microphone = 0x7f0600e3;
        public static final int map_start = 0x7f0600c5;
        public static final int map_view = 0x7f0600b7;
        public static final int maps_layout = 0x7f0600c9;
        public static final int maps_main = 0x7f0600c8;
        public static final int myTitle = 0x7f0601b3;
        public static final int nametext = 0x7f060091;
        public static final int next_button = 0x7f0600c3;
        public static final int next_button_layout = 0x7f0600c2;
        public static final int none = 0x7f06000c;
        public static final int normal = 0x7f060001;
        public static final int notauser_button = 0x7f06009a;
        public static final int offlineCompaniesAvailable = 0x7f0600e6;
        public static final int offlineCompaniesScroll = 0x7f0600e5;
        public static final int offline_companies_refresh = 0x7f0600e4;
        public static final int options_help = 0x7f0601c2;
        public static final int options_home = 0x7f0601be;
        public static final int options_logout = 0x7f0601c1;
        public static final int options_newuser = 0x7f0601c0;
        public static final int options_preferences = 0x7f0601bf;
        public static final int orderDatePicker = 0x7f060122;
        public static final int orderList = 0x7f060140;
        public static final int orderListScroll = 0x7f06013f;
        public static final int orderRate = 0x7f060147;
        public static final int orderRatingBar = 0x7f060141;
        public static final int orderRatingDisplayLayout = 0x7f06014d;
        public static final int orderRatingLayout = 0x7f060146;
        public static final int orderRefresh = 0x7f06014c;
        public static final int orderRefreshLayout = 0x7f06014b;
        public static final int orderTimePicker = 0x7f060123;
        public static final int orderViewChronometer = 0x7f06015a;
        public static final int orderViewChronometerTextRow = 0x7f060157;
        public static final int orderViewProgressBar = 0x7f06014f;
        public static final int order_companies_map = 0x7f0600e7;
        public static final int order_companies_next = 0x7f0600e8;
        public static final int order_companies_selected = 0x7f0600e9;
        public static final int order_confirm_call = 0x7f0600f5;
        public static final int order_confirm_companies = 0x7f0600f4;
        public static final int order_confirm_details = 0x7f0600f6;
        public static final int order_confirm_map = 0x7f0600f3;
        public static final int order_confirm_next = 0x7f0600f7;
        public static final int order_details_companies = 0x7f06011c;
        public static final int order_details_map = 0x7f06011b;
        public static final int order_details_next = 0x7f06011d;
        public static final int order_item_date = 0x7f060144;
        public static final int order_item_from = 0x7f060143;
        public static final int order_item_status = 0x7f060145;
        public static final int order_lastrefresh = 0x7f06015c;
        public static final int order_list_back = 0x7f06013d;
        public static final int order_list_map = 0x7f06013e;
        public static final int order_status = 0x7f06015b;
        public static final int order_view_call = 0x7f06014a;
        public static final int order_view_cancel = 0x7f060149;
        public static final int order_view_cancel_layout = 0x7f060148;
        public static final int packageDelivery = 0x7f06013a;
        public static final int passengerNotSameOption = 0x7f060126;
        public static final int passengerOtherName = 0x7f060127;
        public static final int passengerOtherPhone = 0x7f06012d;
        public static final int passengerOtherPhoneLayout = 0x7f06012c;
        public static final int passengerSame = 0x7f060124;
        public static final int passengerSameOption = 0x7f060125;
        public static final int passtext = 0x7f060094;
        public static final int password = 0x7f060095;
        public static final int paymentNoteType = 0x7f060133;
        public static final int paymentNoteTypeLabel = 0x7f060132;
        public static final int paymentType = 0x7f060131;
        public static final int peopleCount = 0x7f06012f;
        public static final int phoneNotSameOption = 0x7f06012b;
        public static final int phoneSame = 0x7f060128;
        public static final int phoneSameOption = 0x7f060129;
        public static final int phoneThisOption = 0x7f06012a;
        public static final int picker_subtitle = 0x7f060031;
        public static final int profileProgressBar = 0x7f06017f;
        public static final int profileScroll = 0x7f060180;
        public static final int profile_back = 0x7f06017d;
        public static final int profile_email = 0x7f060183;
        public static final int profile_email_label = 0x7f060181;
        public static final int profile_email_layout = 0x7f060182;
        public static final int profile_fullname = 0x7f060184;
        public static final int profile_notification_email = 0x7f06018c;
        public static final int profile_notification_sms = 0x7f06018b;
        public static final int profile_phone = 0x7f060185;
        public static final int profile_request = 0x7f060187;
        public static final int profile_request_layout = 0x7f060186;
        public static final int profile_save = 0x7f06017e;
        public static final int profile_valid = 0x7f06018a;
        public static final int profile_validate = 0x7f060189;
        public static final int profile_validate_layout = 0x7f060188;
        public static final int progressProgressBar = 0x7f06018d;
        public static final int progressText = 0x7f06018e;
        public static final int ratingBar = 0x7f06018f;
        public static final int ratingDisplayBar = 0x7f06014e;
        public static final int ratingText = 0x7f060190;
        public static final int rating_send = 0x7f060191;
        public static final int registerFullName = 0x7f0601a7;
        public static final int registerPassword = 0x7f0601a5;
        public static final int registerPasswordAgain = 0x7f0601a6;
        public static final int registerPhoneNumber = 0x7f0601a8;
        public static final int registerProgressBar = 0x7f060194;
        public static final int registerScroll = 0x7f060195;
        public static final int registerUsername = 0x7f0601a4;
        public static final int register_agree = 0x7f0601a1;
        public static final int register_agree_link = 0x7f0601a0;
        public static final int register_agree_panel = 0x7f06019f;
        public static final int register_autologin = 0x7f06019e;
        public static final int register_autologin_panel = 0x7f06019d;
        public static final int register_back = 0x7f060192;
        public static final int register_button = 0x7f0601a9;
        public static final int register_confirm = 0x7f06019c;
        public static final int register_confirm_label = 0x7f06019a;
        public static final int register_confirm_panel = 0x7f06019b;
        public static final int register_email = 0x7f060197;
        public static final int register_error = 0x7f0601a3;
        public static final int register_fullname = 0x7f060196;
        public static final int register_help = 0x7f060193;
        public static final int register_password = 0x7f060199;
        public static final int register_phone = 0x7f060198;
        public static final int register_save = 0x7f0601a2;
        public static final int remarks = 0x7f06013c;
        public static final int reviewProgressBar = 0x7f0601b0;
        public static final int reviewScroll = 0x7f0601aa;
        public static final int review_email = 0x7f0601ad;
        public static final int review_email_label = 0x7f0601ab;
        public static final int review_email_layout = 0x7f0601ac;
        public static final int review_fullname = 0x7f0601ae;
        public static final int review_phone = 0x7f0601af;
        public static final int review_save = 0x7f0601b2;
        public static final int review_skip = 0x7f0601b1;
        public static final int right = 0x7f06000b;
        public static final int satellite = 0x7f06000d;
        public static final int satellite_button = 0x7f0600bf;
        public static final int satellite_button_layout = 0x7f0600be;
        public static final int scrollView1 = 0x7f06006b;
        public static final int small = 0x7f060000;
        public static final int smokingPreferences = 0x7f060135;
        public static final int smokingPreferencesLabel = 0x7f060134;
        public static final int smokingPreferencesText = 0x7f060136;
        public static final int splash_retry = 0x7f06009f;
        public static final int splash_retry_layout = 0x7f06009e;
        public static final int standard = 0x7f060003;
        public static final int startDateNotSameOption = 0x7f060121;
        public static final int startDateSame = 0x7f06011f;
        public static final int startDateSameOption = 0x7f060120;
        public static final int tableRow1 = 0x7f060071;
        public static final int tableRow2 = 0x7f060074;
        public static final int tableRow3 = 0x7f060077;
        public static final int tableRow4 = 0x7f06007a;
        public static final int terrain = 0x7f06000e;
        public static final int textView1 = 0x7f06006a;
        public static final int textView2 = 0x7f06006f;
        public static final int textView3 = 0x7f06006d;
        public static final int textView4 = 0x7f060072;
        public static final int textView5 = 0x7f060073;
        public static final int textView6 = 0x7f06006e;
        public static final int text_view_description = 0x7f06005e;
        public static final int to_favorites = 0x7f0600b6;
        public static final int top = 0x7f060008;
        public static final int tosLayout = 0x7f0601b5;
        public static final int tos_back = 0x7f0601b6;
        public static final int tos_kepernyo = 0x7f0601b4;
        public static final int tos_webview = 0x7f0601b8;
        public static final int tutorialLayout = 0x7f0601ba;
        public static final int tutorial_kepernyo = 0x7f0601b9;
        public static final int tutorial_webview = 0x7f0601bb;
        public static final int tutorital_title = 0x7f0601b7;
        public static final int username = 0x7f060092;
        public static final int validation_button = 0x7f06017c;
        public static final int validation_shortcode = 0x7f06017a;
        public static final int validation_shortcodetext = 0x7f060179;
        public static final int validation_skip_button = 0x7f06017b;
        public static final int viewAirConditioning = 0x7f060170;
        public static final int viewAirConditioningRow = 0x7f06016f;
        public static final int viewAnimals = 0x7f060172;
        public static final int viewAnimalsRow = 0x7f060171;
        public static final int viewCarCount = 0x7f060166;
        public static final int viewCarType = 0x7f060168;
        public static final int viewCompany = 0x7f060150;
        public static final int viewEstDist = 0x7f06015e;
        public static final int viewEstDistRow = 0x7f06015d;
        public static final int viewEstDur = 0x7f060160;
        public static final int viewEstDurRow = 0x7f06015f;
        public static final int viewEstPrice = 0x7f060163;
        public static final int viewEstPriceLabel = 0x7f060162;
        public static final int viewEstPriceRow = 0x7f060161;
        public static final int viewExtraLangRow = 0x7f060175;
        public static final int viewExtraLanguage = 0x7f060176;
        public static final int viewFrom = 0x7f060151;
        public static final int viewPackageDelivery = 0x7f060174;
        public static final int viewPackageRow = 0x7f060173;
        public static final int viewPassengerName = 0x7f060164;
        public static final int viewPaymentNoteType = 0x7f06016c;
        public static final int viewPaymentNoteTypeRow = 0x7f06016b;
        public static final int viewPaymentType = 0x7f06016a;
        public static final int viewPaymentTypeRow = 0x7f060169;
        public static final int viewPeopleCount = 0x7f060167;
        public static final int viewPhoneNumber = 0x7f060165;
        public static final int viewRemarks = 0x7f060178;
        public static final int viewRemarksRow = 0x7f060177;
        public static final int viewScroll = 0x7f060053;
        public static final int viewSmoking = 0x7f06016e;
        public static final int viewSmokingRow = 0x7f06016d;
        public static final int viewStartDate = 0x7f060156;
        public static final int viewStartDateRow = 0x7f060155;
        public static final int viewTo = 0x7f060154;
        public static final int viewToRow = 0x7f060152;
        public static final int viewToValueRow = 0x7f060153;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0000;
    }
    public static final class layout {
        public static final int address_dialog = 0x7f030000;
        public static final int address_item = 0x7f030001;
        public static final int addresses = 0x7f030002;
        public static final int com_facebook_friendpickerfragment = 0x7f030003;
        public static final int com_facebook_login_activity_layout = 0x7f030004;
        public static final int com_facebook_picker_activity_circle_row = 0x7f030005;
        public static final int com_facebook_picker_checkbox = 0x7f030006;
        public static final int com_facebook_picker_image = 0x7f030007;
        public static final int com_facebook_picker_list_row = 0x7f030008;
        public static final int com_facebook_picker_list_section_header = 0x7f030009;
        public static final int com_facebook_picker_search_box = 0x7f03000a;
        public static final int com_facebook_picker_title_bar = 0x7f03000b;
        public static final int com_facebook_picker_title_bar_stub = 0x7f03000c;
        public static final int com_facebook_placepickerfragment = 0x7f03000d;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f03000e;
        public static final int com_facebook_search_bar_layout = 0x7f03000f;
        public static final int com_facebook_tooltip_bubble = 0x7f030010;
        public static final int com_facebook_usersettingsfragment = 0x7f030011;
        public static final int company_list_item = 0x7f030012;
        public static final int company_view = 0x7f030013;
        public static final int facebook_activity_layout = 0x7f030014;
        public static final int facebook_wall_post_activity_layout = 0x7f030015;
        public static final int help = 0x7f030016;
        public static final int help_list_item = 0x7f030017;
        public static final int info_screen = 0x7f030018;
        public static final int list_item = 0x7f030019;
        public static final int login = 0x7f03001a;
        public static final int login_dialog = 0x7f03001b;
        public static final int main = 0x7f03001c;
        public static final int main_screen = 0x7f03001d;
        public static final int map_activity = 0x7f03001e;
        public static final int map_dialog = 0x7f03001f;
        public static final int map_full = 0x7f030020;
        public static final int map_full2 = 0x7f030021;
        public static final int offline_companies = 0x7f030022;
        public static final int order_companies = 0x7f030023;
        public static final int order_confirm = 0x7f030024;
        public static final int order_details = 0x7f030025;
        public static final int order_list = 0x7f030026;
        public static final int order_list_item = 0x7f030027;
        public static final int order_view = 0x7f030028;
        public static final int phone_validation_dialog = 0x7f030029;
        public static final int profile = 0x7f03002a;
        public static final int progress = 0x7f03002b;
        public static final int rating_dialog = 0x7f03002c;
        public static final int register = 0x7f03002d;
        public static final int register_dialog = 0x7f03002e;
        public static final int review_profile = 0x7f03002f;
        public static final int titlebar = 0x7f030030;
        public static final int tos = 0x7f030031;
        public static final int tutorial = 0x7f030032;
        public static final int user_address_item = 0x7f030033;
    }
    public static final class menu {
        public static final int options_menu = 0x7f0d0000;
    }
    public static final class string {
        public static final int address_corner_info = 0x7f09016c;
        public static final int address_results = 0x7f09016b;
        public static final int address_title = 0x7f09016a;
        public static final int address_too_short = 0x7f09016d;
        public static final int addresses_empty = 0x7f090152;
        public static final int addresses_loading = 0x7f090151;
        public static final int addresses_orders = 0x7f090150;
        public static final int app_name = 0x7f0901ce;
        public static final int auth_client_needs_enabling_title = 0x7f090032;
        public static final int auth_client_needs_installation_title = 0x7f090033;
        public static final int auth_client_needs_update_title = 0x7f090034;
        public static final int auth_client_play_services_err_notification_msg = 0x7f090035;
        public static final int auth_client_requested_by_msg = 0x7f090036;
        public static final int auth_client_using_bad_version_title = 0x7f090031;
        public static final int base_uri = 0x7f0901cf;
        public static final int button_airport = 0x7f09017b;
        public static final int button_back = 0x7f090177;
        public static final int button_cabstand = 0x7f09018a;
        public static final int button_cancel = 0x7f090170;
        public static final int button_cancelCap = 0x7f090171;
        public static final int button_cancel_order = 0x7f090172;
        public static final int button_club = 0x7f090186;
        public static final int button_companies = 0x7f090180;
        public static final int button_corner = 0x7f09018c;
        public static final int button_delete = 0x7f090184;
        public static final int button_details = 0x7f09017f;
        public static final int button_favorite = 0x7f090179;
        public static final int button_help = 0x7f090181;
        public static final int button_hospital = 0x7f090185;
        public static final int button_hotel = 0x7f090189;
        public static final int button_map = 0x7f09017d;
        public static final int button_map_destination = 0x7f09018e;
        public static final int button_map_start = 0x7f09018d;
        public static final int button_next = 0x7f09017c;
        public static final int button_order = 0x7f090175;
        public static final int button_order2address = 0x7f090176;
        public static final int button_phone = 0x7f090173;
        public static final int button_position = 0x7f09017a;
        public static final int button_rail = 0x7f09018b;
        public static final int button_rate = 0x7f090191;
        public static final int button_rating_send = 0x7f090190;
        public static final int button_refresh = 0x7f090174;
        public static final int button_request = 0x7f09018f;
        public static final int button_restaurant = 0x7f090188;
        public static final int button_retry = 0x7f090182;
        public static final int button_satellite = 0x7f09017e;
        public static final int button_save = 0x7f090178;
        public static final int button_search = 0x7f090183;
        public static final int button_shop = 0x7f090187;
        public static final int button_validate = 0x7f09016f;
        public static final int com_facebook_choose_friends = 0x7f090011;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f090000;
        public static final int com_facebook_image_download_unknown_error = 0x7f09001c;
        public static final int com_facebook_internet_permission_error_message = 0x7f090015;
        public static final int com_facebook_internet_permission_error_title = 0x7f090014;
        public static final int com_facebook_like_button_liked = 0x7f090002;
        public static final int com_facebook_like_button_not_liked = 0x7f090001;
        public static final int com_facebook_loading = 0x7f090013;
        public static final int com_facebook_loginview_cancel_action = 0x7f090008;
        public static final int com_facebook_loginview_log_in_button = 0x7f090004;
        public static final int com_facebook_loginview_log_out_action = 0x7f090007;
        public static final int com_facebook_loginview_log_out_button = 0x7f090003;
        public static final int com_facebook_loginview_logged_in_as = 0x7f090005;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f090006;
        public static final int com_facebook_logo_content_description = 0x7f090009;
        public static final int com_facebook_nearby = 0x7f090012;
        public static final int com_facebook_picker_done_button_text = 0x7f090010;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f09000e;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f09000d;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f09000f;
        public static final int com_facebook_requesterror_password_changed = 0x7f090018;
        public static final int com_facebook_requesterror_permissions = 0x7f09001a;
        public static final int com_facebook_requesterror_reconnect = 0x7f090019;
        public static final int com_facebook_requesterror_relogin = 0x7f090017;
        public static final int com_facebook_requesterror_web_login = 0x7f090016;
        public static final int com_facebook_tooltip_default = 0x7f09001b;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f09000a;
        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f09000b;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f09000c;
        public static final int common_google_play_services_enable_button = 0x7f090023;
        public static final int common_google_play_services_enable_text = 0x7f090022;
        public static final int common_google_play_services_enable_title = 0x7f090021;
        public static final int common_google_play_services_install_button = 0x7f090020;
        public static final int common_google_play_services_install_text_phone = 0x7f09001e;
        public static final int common_google_play_services_install_text_tablet = 0x7f09001f;
        public static final int common_google_play_services_install_title = 0x7f09001d;
        public static final int common_google_play_services_invalid_account_text = 0x7f090029;
        public static final int common_google_play_services_invalid_account_title = 0x7f090028;
        public static final int common_google_play_services_network_error_text = 0x7f090027;
        public static final int common_google_play_services_network_error_title = 0x7f090026;
        public static final int common_google_play_services_unknown_issue = 0x7f09002a;
        public static final int common_google_play_services_unsupported_date_text = 0x7f09002d;
        public static final int common_google_play_services_unsupported_text = 0x7f09002c;
        public static final int common_google_play_services_unsupported_title = 0x7f09002b;
        public static final int common_google_play_services_update_button = 0x7f09002e;
        public static final int common_google_play_services_update_text = 0x7f090025;
        public static final int common_google_play_services_update_title = 0x7f090024;
        public static final int common_signin_button_text = 0x7f09002f;
        public static final int common_signin_button_text_long = 0x7f090030;
        public static final int company_addresslabel = 0x7f09014a;
        public static final int company_average_arrival = 0x7f0901b4;
        public static final int company_average_reaction = 0x7f0901b3;
        public static final int company_average_rejection = 0x7f0901b5;
        public static final int company_emaillabel = 0x7f090148;
        public static final int company_locationlabel = 0x7f090149;
        public static final int company_logo = 0x7f090147;
        public static final int company_phonelabel = 0x7f090146;
        public static final int company_websitelabel = 0x7f09014b;
        public static final int corner = 0x7f0901af;
        public static final int db_name = 0x7f0901d5;
        public static final int db_passwd_local = 0x7f0901d4;
        public static final int error_maintenance = 0x7f0901b0;
        public static final int facebook_app_id = 0x7f0901d1;
        public static final int facebook_app_secret = 0x7f0901d0;
        public static final int facebook_login_invalid = 0x7f0901bf;
        public static final int facebook_oauth_callback_url = 0x7f0901d2;
        public static final int facebook_scope = 0x7f0901d3;
        public static final int facebook_updating = 0x7f09016e;
        public static final int font = 0x7f090037;
        public static final int forint_short = 0x7f0901ac;
        public static final int geocoder_error = 0x7f0901be;
        public static final int google_api_uri = 0x7f0901db;
        public static final int google_maps_key = 0x7f0901d6;
        public static final int google_places_key = 0x7f0901d7;
        public static final int google_play_services_disabled = 0x7f0901ca;
        public static final int google_play_services_invalid = 0x7f0901c9;
        public static final int google_play_services_missing = 0x7f0901c7;
        public static final int google_play_services_update_required = 0x7f0901c8;
        public static final int google_play_url = 0x7f0901d8;
        public static final int gpsPrefs_summary = 0x7f0900a2;
        public static final int gpsPrefs_title = 0x7f0900a1;
        public static final int gps_ACCURACY_COARSE = 0x7f090138;
        public static final int gps_ACCURACY_FINE = 0x7f090139;
        public static final int gps_not_available = 0x7f0901ab;
        public static final int help_companies_map = 0x7f090080;
        public static final int help_companies_map_desc = 0x7f090081;
        public static final int help_companies_next = 0x7f09007e;
        public static final int help_companies_next_desc = 0x7f09007f;
        public static final int help_confirm_companies = 0x7f09008a;
        public static final int help_confirm_companies_desc = 0x7f09008b;
        public static final int help_confirm_details = 0x7f09008e;
        public static final int help_confirm_details_desc = 0x7f09008f;
        public static final int help_confirm_map = 0x7f090088;
        public static final int help_confirm_map_desc = 0x7f090089;
        public static final int help_confirm_phone = 0x7f09008c;
        public static final int help_confirm_phone_desc = 0x7f09008d;
        public static final int help_confirm_send = 0x7f090090;
        public static final int help_confirm_send_desc = 0x7f090091;
        public static final int help_details_companies = 0x7f090086;
        public static final int help_details_companies_desc = 0x7f090087;
        public static final int help_details_map = 0x7f090084;
        public static final int help_details_map_desc = 0x7f090085;
        public static final int help_details_next = 0x7f090082;
        public static final int help_details_next_desc = 0x7f090083;
        public static final int help_main_next = 0x7f09006f;
        public static final int help_main_next_desc = 0x7f090070;
        public static final int help_map_airport = 0x7f090077;
        public static final int help_map_airport_desc = 0x7f090078;
        public static final int help_map_favorite = 0x7f090073;
        public static final int help_map_favorite_desc = 0x7f090074;
        public static final int help_map_gps = 0x7f090075;
        public static final int help_map_gps_desc = 0x7f090076;
        public static final int help_map_next = 0x7f090071;
        public static final int help_map_next_desc = 0x7f090072;
        public static final int help_offline_next = 0x7f09007c;
        public static final int help_offline_next_desc = 0x7f09007d;
        public static final int help_offline_refresh = 0x7f09007a;
        public static final int help_offline_refresh_desc = 0x7f09007b;
        public static final int help_orders_back = 0x7f09009c;
        public static final int help_orders_back_desc = 0x7f09009d;
        public static final int help_orders_map = 0x7f09009e;
        public static final int help_orders_map_desc = 0x7f09009f;
        public static final int help_profile_back = 0x7f090098;
        public static final int help_profile_back_desc = 0x7f090099;
        public static final int help_profile_save = 0x7f09009a;
        public static final int help_profile_save_desc = 0x7f09009b;
        public static final int help_text = 0x7f09006e;
        public static final int help_title = 0x7f09006d;
        public static final int help_view_cancel = 0x7f090092;
        public static final int help_view_cancel_desc = 0x7f090093;
        public static final int help_view_phone = 0x7f090094;
        public static final int help_view_phone_desc = 0x7f090095;
        public static final int help_view_refresh = 0x7f090096;
        public static final int help_view_refresh_desc = 0x7f090097;
        public static final int info_screen_copyright_char = 0x7f09019b;
        public static final int info_screen_date = 0x7f09019f;
        public static final int info_screen_date_head = 0x7f09019e;
        public static final int info_screen_email = 0x7f0901a5;
        public static final int info_screen_email_head = 0x7f0901a4;
        public static final int info_screen_firm_text = 0x7f09019c;
        public static final int info_screen_head = 0x7f09019a;
        public static final int info_screen_right_text = 0x7f09019d;
        public static final int info_screen_version = 0x7f0901a1;
        public static final int info_screen_version_head = 0x7f0901a0;
        public static final int info_screen_www = 0x7f0901a3;
        public static final int info_screen_www_head = 0x7f0901a2;
        public static final int location_confirm_message = 0x7f0901cd;
        public static final int location_confirm_title = 0x7f0901cc;
        public static final int location_gps_disabled = 0x7f0901b1;
        public static final int location_network_disabled = 0x7f0901b2;
        public static final int logged_in_as = 0x7f0900a5;
        public static final int loginLabel = 0x7f090069;
        public static final int login_agree = 0x7f0900b3;
        public static final int login_choose = 0x7f0900b4;
        public static final int login_enable_google_account = 0x7f0900b0;
        public static final int login_error_facebook = 0x7f0900b2;
        public static final int login_error_google_account = 0x7f0900b1;
        public static final int login_error_invalid_password = 0x7f090168;
        public static final int login_error_unknown = 0x7f090169;
        public static final int login_forgotten_password = 0x7f0901cb;
        public static final int login_google_invalid = 0x7f0900b9;
        public static final int login_info_google = 0x7f0900b5;
        public static final int login_newuser = 0x7f0900b8;
        public static final int login_no_facebook = 0x7f0900ae;
        public static final int login_no_google = 0x7f0900af;
        public static final int login_password = 0x7f0900ac;
        public static final int login_password_hint = 0x7f0900ab;
        public static final int login_progress_signing_in_facebook = 0x7f0900ba;
        public static final int login_register = 0x7f0900b6;
        public static final int login_remember = 0x7f0900ad;
        public static final int login_signin = 0x7f0900b7;
        public static final int login_username = 0x7f0900a8;
        public static final int login_username_fb = 0x7f0900a9;
        public static final int login_username_google = 0x7f0900aa;
        public static final int login_username_hint = 0x7f0900a7;
        public static final int main_addresses = 0x7f090063;
        public static final int main_help = 0x7f090064;
        public static final int main_info = 0x7f090066;
        public static final int main_lastorder = 0x7f09014f;
        public static final int main_lastorder_refreshed = 0x7f090067;
        public static final int main_logged_in = 0x7f090068;
        public static final int main_order = 0x7f090065;
        public static final int main_orders = 0x7f090062;
        public static final int main_preferences = 0x7f090061;
        public static final int map_detecting_location = 0x7f090197;
        public static final int map_distance = 0x7f090196;
        public static final int map_progress_cancel = 0x7f090198;
        public static final int map_search_error = 0x7f090194;
        public static final int map_search_noresults = 0x7f090195;
        public static final int map_voice_text = 0x7f0901c6;
        public static final int menu_addresses = 0x7f09005c;
        public static final int menu_help = 0x7f09005d;
        public static final int menu_home = 0x7f090058;
        public static final int menu_info = 0x7f090060;
        public static final int menu_newuser = 0x7f09005e;
        public static final int menu_order = 0x7f09005f;
        public static final int menu_orders = 0x7f09005a;
        public static final int menu_preferences = 0x7f090059;
        public static final int menu_signoff = 0x7f09005b;
        public static final int minutes = 0x7f0901ad;
        public static final int minutes_short = 0x7f0901ae;
        public static final int myorders_empty = 0x7f09014e;
        public static final int myorders_loaded = 0x7f09014d;
        public static final int myorders_loading = 0x7f09014c;
        public static final int no = 0x7f090112;
        public static final int no_internet = 0x7f0900a3;
        public static final int notauserLabel = 0x7f09006b;
        public static final int order_airlabel = 0x7f090105;
        public static final int order_animals_error = 0x7f090108;
        public static final int order_animals_remarks_hint = 0x7f090107;
        public static final int order_animalslabel = 0x7f090106;
        public static final int order_available_companies = 0x7f0900eb;
        public static final int order_available_companies_error = 0x7f0900f0;
        public static final int order_cancel_error = 0x7f09013c;
        public static final int order_cancel_message = 0x7f090140;
        public static final int order_cancel_title = 0x7f09013f;
        public static final int order_cancelled = 0x7f09013b;
        public static final int order_carcountlabel = 0x7f0900ff;
        public static final int order_cartype_COMBI = 0x7f090124;
        public static final int order_cartype_DRIVER_SERVICE = 0x7f090128;
        public static final int order_cartype_LIMO = 0x7f090127;
        public static final int order_cartype_MINIBUS = 0x7f090125;
        public static final int order_cartype_NORMAL = 0x7f090123;
        public static final int order_cartype_VAN = 0x7f090126;
        public static final int order_cartypelabel = 0x7f090101;
        public static final int order_companies_loading = 0x7f090143;
        public static final int order_companies_requested = 0x7f0900ee;
        public static final int order_company = 0x7f09010f;
        public static final int order_company_choose = 0x7f0900f2;
        public static final int order_company_selected = 0x7f0900f1;
        public static final int order_confirm_message = 0x7f090142;
        public static final int order_confirm_title = 0x7f090141;
        public static final int order_elanglabel = 0x7f09010a;
        public static final int order_estdistlabel = 0x7f0900f9;
        public static final int order_estdurlabel = 0x7f0900fa;
        public static final int order_estpricelabel = 0x7f0900fb;
        public static final int order_fixpricelabel = 0x7f0900fc;
        public static final int order_from = 0x7f0900f5;
        public static final int order_from_address_not_exact = 0x7f0900f4;
        public static final int order_fromlabel = 0x7f0900f7;
        public static final int order_gps_recieved = 0x7f0900ec;
        public static final int order_gps_requested = 0x7f0900ed;
        public static final int order_lastrefresh_label = 0x7f09010d;
        public static final int order_loading = 0x7f09013a;
        public static final int order_no_available_companies = 0x7f0900ef;
        public static final int order_no_from_address = 0x7f0900f3;
        public static final int order_nonsmokingonly = 0x7f090110;
        public static final int order_other_phone = 0x7f090116;
        public static final int order_packagelabel = 0x7f090109;
        public static final int order_passengerlabel = 0x7f0900fd;
        public static final int order_paymentnotetype_EUR_100 = 0x7f090133;
        public static final int order_paymentnotetype_EUR_20 = 0x7f090131;
        public static final int order_paymentnotetype_EUR_50 = 0x7f090132;
        public static final int order_paymentnotetype_EUR_500 = 0x7f090134;
        public static final int order_paymentnotetype_EUR_NOT_SPECIFIED = 0x7f09012d;
        public static final int order_paymentnotetype_HUF_10000 = 0x7f09012f;
        public static final int order_paymentnotetype_HUF_20000 = 0x7f090130;
        public static final int order_paymentnotetype_HUF_5000 = 0x7f09012e;
        public static final int order_paymentnotetype_HUF_NOT_SPECIFIED = 0x7f09012c;
        public static final int order_paymentnotetypelabel = 0x7f090103;
        public static final int order_paymenttype_CASH = 0x7f090129;
        public static final int order_paymenttype_CHEQUE = 0x7f09012a;
        public static final int order_paymenttype_CREDIT_CARD = 0x7f09012b;
        public static final int order_paymenttypelabel = 0x7f090102;
        public static final int order_phonelabel = 0x7f0900fe;
        public static final int order_pplcountlabel = 0x7f090100;
        public static final int order_profile_not_specified = 0x7f0901bc;
        public static final int order_profile_not_specified_title = 0x7f0901bd;
        public static final int order_rated = 0x7f090192;
        public static final int order_rating = 0x7f0900e8;
        public static final int order_rating_failed = 0x7f0900ea;
        public static final int order_rating_sent = 0x7f0900e9;
        public static final int order_refresh_error = 0x7f09013e;
        public static final int order_refreshed = 0x7f09013d;
        public static final int order_remarkslabel = 0x7f09010b;
        public static final int order_send_failed = 0x7f0900e3;
        public static final int order_send_retry_message = 0x7f0900e5;
        public static final int order_send_retry_title = 0x7f0900e4;
        public static final int order_sending = 0x7f0900e0;
        public static final int order_sent = 0x7f0900e1;
        public static final int order_sent2 = 0x7f0900e2;
        public static final int order_smoking_NON_SMOKING = 0x7f090121;
        public static final int order_smoking_N_A = 0x7f090120;
        public static final int order_smoking_SMOKING = 0x7f090122;
        public static final int order_smokinglabel = 0x7f090104;
        public static final int order_somebody_else = 0x7f090113;
        public static final int order_start_date = 0x7f090135;
        public static final int order_start_date_early = 0x7f0900e6;
        public static final int order_start_date_now = 0x7f090136;
        public static final int order_start_date_other = 0x7f090137;
        public static final int order_status_CANCELLED = 0x7f09011c;
        public static final int order_status_COMPLETED = 0x7f09011b;
        public static final int order_status_CONFIRMED = 0x7f090119;
        public static final int order_status_EDITED = 0x7f090117;
        public static final int order_status_EXPIRED = 0x7f09011e;
        public static final int order_status_IN_PROGRESS = 0x7f09011f;
        public static final int order_status_REJECTED = 0x7f09011d;
        public static final int order_status_SAVED = 0x7f090118;
        public static final int order_status_TAKEN = 0x7f09011a;
        public static final int order_statuslabel = 0x7f09010c;
        public static final int order_this_phone = 0x7f090115;
        public static final int order_time_elapsed = 0x7f0901b6;
        public static final int order_time_elapsed_accepted = 0x7f0901b7;
        public static final int order_time_elapsed_cancelled = 0x7f0901b9;
        public static final int order_time_elapsed_expired = 0x7f0901ba;
        public static final int order_time_elapsed_rejected = 0x7f0901b8;
        public static final int order_timelabel = 0x7f09010e;
        public static final int order_to = 0x7f0900f6;
        public static final int order_tolabel = 0x7f0900f8;
        public static final int order_user_phone = 0x7f090114;
        public static final int phone_format = 0x7f0901a9;
        public static final int phone_format_profile = 0x7f0901aa;
        public static final int preorder_start_date_early = 0x7f0900e7;
        public static final int profile_email = 0x7f090154;
        public static final int profile_error_email_empty = 0x7f090161;
        public static final int profile_error_email_invalid = 0x7f090165;
        public static final int profile_error_fullname_empty = 0x7f090160;
        public static final int profile_error_password_empty = 0x7f090162;
        public static final int profile_error_password_min = 0x7f090163;
        public static final int profile_error_password_mismatch = 0x7f090164;
        public static final int profile_error_phone_empty = 0x7f090166;
        public static final int profile_error_phone_invalid = 0x7f090167;
        public static final int profile_error_phone_short = 0x7f09015d;
        public static final int profile_fullname = 0x7f090153;
        public static final int profile_gps = 0x7f090158;
        public static final int profile_location = 0x7f090156;
        public static final int profile_notification_email = 0x7f090159;
        public static final int profile_notification_sms = 0x7f09015a;
        public static final int profile_notifications = 0x7f090157;
        public static final int profile_phone = 0x7f090155;
        public static final int profile_save_error = 0x7f09015b;
        public static final int profile_save_success = 0x7f09015c;
        public static final int profile_valid = 0x7f090079;
        public static final int quit = 0x7f09006c;
        public static final int rating_required = 0x7f090193;
        public static final int ratings = 0x7f0901bb;
        public static final int registerLabel = 0x7f09006a;
        public static final int register_agreement = 0x7f0900c6;
        public static final int register_autologin = 0x7f0900c7;
        public static final int register_email = 0x7f0900bb;
        public static final int register_email_hint = 0x7f0900bc;
        public static final int register_error = 0x7f0900ca;
        public static final int register_error_username_exists = 0x7f0900cb;
        public static final int register_error_validationcode = 0x7f0900cc;
        public static final int register_fullname = 0x7f0900c1;
        public static final int register_fullname_hint = 0x7f0900c2;
        public static final int register_inprogress = 0x7f0900cd;
        public static final int register_language = 0x7f0900c5;
        public static final int register_mail_sent = 0x7f0900cf;
        public static final int register_passagain = 0x7f0900bf;
        public static final int register_passagain_hint = 0x7f0900c0;
        public static final int register_password = 0x7f0900bd;
        public static final int register_password_hint = 0x7f0900be;
        public static final int register_phone = 0x7f0900c3;
        public static final int register_phone_hint = 0x7f0900c4;
        public static final int register_please_agree = 0x7f0900d0;
        public static final int register_success = 0x7f0900c9;
        public static final int register_validation_inprogress = 0x7f0900ce;
        public static final int register_youcanlogin = 0x7f0900c8;
        public static final int request_verification_code_error = 0x7f09015e;
        public static final int request_verification_code_unavailable = 0x7f09015f;
        public static final int review_cancel_message = 0x7f0900d8;
        public static final int review_cancel_title = 0x7f0900d7;
        public static final int review_error = 0x7f0900d2;
        public static final int review_inprogress = 0x7f0900d1;
        public static final int review_phone = 0x7f0900d4;
        public static final int review_phone_not_validated = 0x7f0900d6;
        public static final int review_phone_skip = 0x7f0900d5;
        public static final int review_success = 0x7f0900d3;
        public static final int settings = 0x7f0900a0;
        public static final int signing_in_as = 0x7f0900a4;
        public static final int sms_sender = 0x7f0901d9;
        public static final int sms_sender_number = 0x7f0901da;
        public static final int sms_validation_error = 0x7f090199;
        public static final int title = 0x7f090038;
        public static final int title_addresses = 0x7f090040;
        public static final int title_addresses_airports = 0x7f09004d;
        public static final int title_addresses_cabstands = 0x7f090054;
        public static final int title_addresses_clubs = 0x7f090051;
        public static final int title_addresses_corners = 0x7f09004e;
        public static final int title_addresses_favorites = 0x7f090050;
        public static final int title_addresses_from = 0x7f090056;
        public static final int title_addresses_hospitals = 0x7f09004f;
        public static final int title_addresses_hotels = 0x7f090055;
        public static final int title_addresses_restaurants = 0x7f090052;
        public static final int title_addresses_shops = 0x7f090053;
        public static final int title_addresses_stations = 0x7f09004c;
        public static final int title_addresses_to = 0x7f090057;
        public static final int title_company = 0x7f090039;
        public static final int title_companyview = 0x7f09003d;
        public static final int title_confirm = 0x7f09003c;
        public static final int title_details = 0x7f09003b;
        public static final int title_fb_login = 0x7f090043;
        public static final int title_help = 0x7f090046;
        public static final int title_login = 0x7f090042;
        public static final int title_map = 0x7f09004a;
        public static final int title_offline = 0x7f09003a;
        public static final int title_orders = 0x7f09003f;
        public static final int title_phonevalidation = 0x7f090049;
        public static final int title_preferences = 0x7f090048;
        public static final int title_profile = 0x7f090041;
        public static final int title_rating = 0x7f09004b;
        public static final int title_register = 0x7f090044;
        public static final int title_review_profile = 0x7f090045;
        public static final int title_tos = 0x7f090047;
        public static final int title_view = 0x7f09003e;
        public static final int tos_question = 0x7f0901a8;
        public static final int update_confirm_message = 0x7f090145;
        public static final int update_confirm_title = 0x7f090144;
        public static final int validation_do = 0x7f0900da;
        public static final int validation_error = 0x7f0900df;
        public static final int validation_error_shortcoderequired = 0x7f0900dd;
        public static final int validation_shortcode = 0x7f0900d9;
        public static final int validation_skip = 0x7f0900db;
        public static final int validation_skipped = 0x7f0900dc;
        public static final int validation_success = 0x7f0900de;
        public static final int version_check_in_progress = 0x7f0900a6;
        public static final int version_outdated = 0x7f0901a6;
        public static final int version_update_available = 0x7f0901a7;
        public static final int voice_error_audio = 0x7f0901c1;
        public static final int voice_error_client = 0x7f0901c2;
        public static final int voice_error_network = 0x7f0901c4;
        public static final int voice_error_server = 0x7f0901c3;
        public static final int voice_no_matches = 0x7f0901c5;
        public static final int voice_not_present = 0x7f0901c0;
        public static final int yes = 0x7f090111;
    }
    public static final class style {
        public static final int ButtonStyle = 0x7f0a0012;
        public static final int EditTextStyle = 0x7f0a0013;
        public static final int TaxiMostTheme = 0x7f0a001f;
        public static final int base = 0x7f0a0003;
        public static final int base_dialog = 0x7f0a0004;
        public static final int buttonImage = 0x7f0a0011;
        public static final int buttonLayout = 0x7f0a0010;
        public static final int buttonText = 0x7f0a000e;
        public static final int com_facebook_loginview_default_style = 0x7f0a0000;
        public static final int com_facebook_loginview_silver_style = 0x7f0a0001;
        public static final int companyFare = 0x7f0a0019;
        public static final int companyInfo = 0x7f0a001a;
        public static final int companyInfoGrey = 0x7f0a001c;
        public static final int companyInfoWhite = 0x7f0a001b;
        public static final int companyName = 0x7f0a0018;
        public static final int companyNameLarge = 0x7f0a000c;
        public static final int companyStat = 0x7f0a001d;
        public static final int header = 0x7f0a0006;
        public static final int headerBox = 0x7f0a0005;
        public static final int infoYellow = 0x7f0a000a;
        public static final int propertyName = 0x7f0a0007;
        public static final int propertyValue = 0x7f0a000b;
        public static final int ratingCount = 0x7f0a001e;
        public static final int ratingMedBase = 0x7f0a0015;
        public static final int ratingPropertyName = 0x7f0a0008;
        public static final int ratingPropertyValue = 0x7f0a0009;
        public static final int ratingSmallBase = 0x7f0a0014;
        public static final int ratingStyle = 0x7f0a0016;
        public static final int ratingStyleSmall = 0x7f0a0017;
        public static final int ratingText = 0x7f0a000f;
        public static final int styleName = 0x7f0a000d;
        public static final int tooltip_bubble_text = 0x7f0a0002;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        public static final int com_facebook_like_view_foreground_color = 0;
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        public static final int com_facebook_like_view_object_id = 1;
        public static final int com_facebook_like_view_style = 2;
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        /**  Attributes that can be used with a AdsAttrs.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #AdsAttrs_adSize hu.sellavel.taximost:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes hu.sellavel.taximost:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId hu.sellavel.taximost:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010017, 0x7f010018, 0x7f010019
        };
        /**  Attributes that can be used with a MapAttrs.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #MapAttrs_cameraBearing hu.sellavel.taximost:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat hu.sellavel.taximost:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng hu.sellavel.taximost:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt hu.sellavel.taximost:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom hu.sellavel.taximost:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType hu.sellavel.taximost:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass hu.sellavel.taximost:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures hu.sellavel.taximost:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures hu.sellavel.taximost:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures hu.sellavel.taximost:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls hu.sellavel.taximost:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures hu.sellavel.taximost:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle hu.sellavel.taximost:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop hu.sellavel.taximost:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027
        };
        /**  Attributes that can be used with a com_facebook_friend_picker_fragment.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select hu.sellavel.taximost:multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010007
        };
        /**  Attributes that can be used with a com_facebook_like_view.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_like_view_foreground_color hu.sellavel.taximost:foreground_color}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_object_id hu.sellavel.taximost:object_id}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_style hu.sellavel.taximost:style}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_auxiliary_view_position hu.sellavel.taximost:auxiliary_view_position}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_horizontal_alignment hu.sellavel.taximost:horizontal_alignment}</code></td><td></td></tr>
           </table>
           @see #com_facebook_like_view_foreground_color
           @see #com_facebook_like_view_object_id
           @see #com_facebook_like_view_style
           @see #com_facebook_like_view_auxiliary_view_position
           @see #com_facebook_like_view_horizontal_alignment
         */
        public static final int[] com_facebook_like_view = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016
        };
        /**  Attributes that can be used with a com_facebook_login_view.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_login_view_confirm_logout hu.sellavel.taximost:confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info hu.sellavel.taximost:fetch_user_info}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text hu.sellavel.taximost:login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text hu.sellavel.taximost:logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**  Attributes that can be used with a com_facebook_picker_fragment.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures hu.sellavel.taximost:show_pictures}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields hu.sellavel.taximost:extra_fields}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar hu.sellavel.taximost:show_title_bar}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text hu.sellavel.taximost:title_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text hu.sellavel.taximost:done_button_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background hu.sellavel.taximost:title_bar_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background hu.sellavel.taximost:done_button_background}</code></td><td></td></tr>
           </table>
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_text
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_done_button_background
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**  Attributes that can be used with a com_facebook_place_picker_fragment.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters hu.sellavel.taximost:radius_in_meters}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit hu.sellavel.taximost:results_limit}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text hu.sellavel.taximost:search_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box hu.sellavel.taximost:show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**  Attributes that can be used with a com_facebook_profile_picture_view.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size hu.sellavel.taximost:preset_size}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped hu.sellavel.taximost:is_cropped}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_preset_size
           @see #com_facebook_profile_picture_view_is_cropped
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
    }
    public static final class xml {
        public static final int prefs = 0x7f050000;
    }
}
