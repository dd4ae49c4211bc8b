/*
 * Groups fixed int constants into three static nested classes by kind of name: layouts, strings
 * and view ids. There are no methods and no state beyond the fields. Most fields are compile-time
 * constants, which javac copies into each class that reads them, so a changed value reaches a
 * caller only after that caller is recompiled. privacy, policy and toolbar are blank finals set in
 * static initializers instead, so they are read from their nested class at run time, and the first
 * such read runs that class's initializer.
 */
package com.rennevel.appcenter;

/**
 * The nested classes are static, so each is used without an instance. Reading one of their
 * compile-time constants does not run any initializer.
 */
public final class AppResources {
    /**
     * Fields are listed by name, and in this class the values also rise with the names. The values
     * have gaps, for example after ad_wall_item, so a new entry's place in the list does not set
     * its value.
     */
    public static final class LayoutRes {
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_dialog_title_material = 2130903051;
        public static final int abc_expanded_menu_layout = 2130903052;
        public static final int abc_list_menu_item_checkbox = 2130903053;
        public static final int abc_list_menu_item_icon = 2130903054;
        public static final int abc_list_menu_item_layout = 2130903055;
        public static final int abc_list_menu_item_radio = 2130903056;
        public static final int abc_popup_menu_item_layout = 2130903057;
        public static final int abc_screen_content_include = 2130903058;
        public static final int abc_screen_simple = 2130903059;
        public static final int abc_screen_simple_overlay_action_mode = 2130903060;
        public static final int abc_screen_toolbar = 2130903061;
        public static final int abc_search_dropdown_item_icons_2line = 2130903062;
        public static final int abc_search_view = 2130903063;
        public static final int abc_select_dialog_material = 2130903064;
        /**
         * ad_wall_item has the same name AdWallAdapter passes to AppRateHelper.getLayoutId. That
         * lookup uses the name string and does not read this field, so renaming the field changes
         * nothing there.
         */
        public static final int ad_banner_layout_iconstyle = 2130903065;
        public static final int ad_demo_test = 2130903066;
        public static final int ad_enter_dialog1 = 2130903067;
        public static final int ad_enter_icondialog2 = 2130903068;
        public static final int ad_fullscreen = 2130903069;
        public static final int ad_icondialog = 2130903070;
        public static final int ad_notifi = 2130903071;
        public static final int ad_wall = 2130903072;
        public static final int ad_wall_item = 2130903073;
        public static final int notification_media_action = 2130903080;
        public static final int notification_media_cancel_action = 2130903081;
        public static final int notification_template_big_media = 2130903082;
        public static final int notification_template_big_media_narrow = 2130903083;
        public static final int notification_template_lines = 2130903084;
        public static final int notification_template_media = 2130903085;
        public static final int notification_template_part_chronometer = 2130903086;
        public static final int notification_template_part_time = 2130903087;
        /**
         * Blank final, set in the static block below, so unlike its neighbours it is not a
         * constant expression. It cannot be a switch case label or an annotation value, and
         * readers load it at run time.
         */
        public static final int privacy;
        public static final int select_dialog_item_material = 2130903090;
        public static final int select_dialog_multichoice_material = 2130903091;
        public static final int select_dialog_singlechoice_material = 2130903092;
        public static final int support_simple_spinner_dropdown_item = 2130903094;

        static {
            // A blank static final must be assigned exactly once, so removing or repeating this
            // line fails to compile.
            privacy = 2130903089;
        }
    }

    /**
     * Listed by name, but here the values do not follow name order: abc_action_mode_done is lower
     * than abc_action_bar_home_description. Neither the order nor nearby values show where a new
     * value belongs.
     */
    public static final class StringRes {
        public static final int abc_action_bar_home_description = 2131230765;
        public static final int abc_action_bar_home_description_format = 2131230769;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230770;
        public static final int abc_action_bar_up_description = 2131230766;
        public static final int abc_action_menu_overflow_description = 2131230767;
        public static final int abc_action_mode_done = 2131230764;
        public static final int abc_activity_chooser_view_see_all = 2131230778;
        public static final int abc_activitychooserview_choose_application = 2131230777;
        public static final int abc_capital_off = 2131230783;
        public static final int abc_capital_on = 2131230782;
        public static final int abc_search_hint = 2131230772;
        public static final int abc_searchview_description_clear = 2131230774;
        public static final int abc_searchview_description_query = 2131230773;
        public static final int abc_searchview_description_search = 2131230771;
        public static final int abc_searchview_description_submit = 2131230775;
        public static final int abc_searchview_description_voice = 2131230776;
        public static final int abc_shareactionprovider_share_with = 2131230780;
        public static final int abc_shareactionprovider_share_with_application = 2131230779;
        public static final int abc_toolbar_collapse_description = 2131230768;
        public static final int accept = 2131230722;
        public static final int ad_enter_appwall_exit_btn = 2131230787;
        public static final int ad_enter_appwall_title = 2131230786;
        public static final int ad_exit_appwall_cancel_btn = 2131230793;
        public static final int ad_exit_appwall_exit_btn = 2131230792;
        public static final int ad_exit_appwall_more_btn = 2131230794;
        public static final int ad_exit_rate_cancel = 2131230791;
        public static final int ad_exit_rate_msg = 2131230789;
        public static final int ad_exit_rate_title = 2131230788;
        public static final int ad_exit_rate_yes = 2131230790;
        public static final int app_name = 2131230785;
        public static final int auth_google_play_services_client_facebook_display_name = 2131230727;
        public static final int auth_google_play_services_client_google_display_name = 2131230726;
        public static final int cast_notification_connected_message = 2131230729;
        public static final int cast_notification_connecting_message = 2131230728;
        public static final int cast_notification_disconnect = 2131230730;
        public static final int common_android_wear_notification_needs_update_text = 2131230733;
        public static final int common_android_wear_update_text = 2131230746;
        public static final int common_android_wear_update_title = 2131230744;
        public static final int common_google_play_services_api_unavailable_text = 2131230760;
        public static final int common_google_play_services_enable_button = 2131230742;
        public static final int common_google_play_services_enable_text = 2131230741;
        public static final int common_google_play_services_enable_title = 2131230740;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230735;
        public static final int common_google_play_services_install_button = 2131230739;
        public static final int common_google_play_services_install_text_phone = 2131230737;
        public static final int common_google_play_services_install_text_tablet = 2131230738;
        public static final int common_google_play_services_install_title = 2131230736;
        public static final int common_google_play_services_invalid_account_text = 2131230752;
        public static final int common_google_play_services_invalid_account_title = 2131230751;
        public static final int common_google_play_services_needs_enabling_title = 2131230734;
        public static final int common_google_play_services_network_error_text = 2131230750;
        public static final int common_google_play_services_network_error_title = 2131230749;
        public static final int common_google_play_services_notification_needs_update_title = 2131230732;
        public static final int common_google_play_services_notification_ticker = 2131230731;
        public static final int common_google_play_services_sign_in_failed_text = 2131230762;
        public static final int common_google_play_services_sign_in_failed_title = 2131230761;
        public static final int common_google_play_services_unknown_issue = 2131230753;
        public static final int common_google_play_services_unsupported_text = 2131230755;
        public static final int common_google_play_services_unsupported_title = 2131230754;
        public static final int common_google_play_services_update_button = 2131230756;
        public static final int common_google_play_services_update_text = 2131230745;
        public static final int common_google_play_services_update_title = 2131230743;
        public static final int common_google_play_services_updating_text = 2131230748;
        public static final int common_google_play_services_updating_title = 2131230747;
        public static final int common_open_on_phone = 2131230759;
        public static final int common_signin_button_text = 2131230757;
        public static final int common_signin_button_text_long = 2131230758;
        public static final int create_calendar_message = 2131230725;
        public static final int create_calendar_title = 2131230724;
        public static final int decline = 2131230723;
        /**
         * Blank final, set in this class's static block, with the same limits as
         * LayoutRes.privacy: it is not a constant expression and is read at run time.
         */
        public static final int privacy;
        public static final int status_bar_notification_info_overflow = 2131230781;
        public static final int store_picture_message = 2131230721;
        public static final int store_picture_title = 2131230720;
        public static final int wallet_buy_button_place_holder = 2131230763;

        static {
            // The only assignment the blank final allows; it runs when StringRes is first
            // initialized.
            privacy = 2131230784;
        }
    }

    /**
     * The largest of the three classes. As in StringRes, values do not follow the alphabetical
     * order of the names.
     */
    public static final class ViewIdRes {
        public static final int action0 = 2131296407;
        public static final int action_bar = 2131296345;
        public static final int action_bar_activity_content = 2131296306;
        public static final int action_bar_container = 2131296344;
        public static final int action_bar_root = 2131296340;
        public static final int action_bar_spinner = 2131296305;
        public static final int action_bar_subtitle = 2131296313;
        public static final int action_bar_title = 2131296312;
        public static final int action_context_bar = 2131296346;
        public static final int action_divider = 2131296411;
        public static final int action_menu_divider = 2131296308;
        public static final int action_menu_presenter = 2131296309;
        public static final int action_mode_bar = 2131296342;
        public static final int action_mode_bar_stub = 2131296341;
        public static final int action_mode_close_button = 2131296314;
        public static final int activity_chooser_view_content = 2131296315;
        /**
         * ad_description, ad_image and ad_name have the same names AdWallAdapter resolves through
         * AppRateHelper.getViewId. That code looks the ids up by name and does not read these
         * fields.
         */
        public static final int ad_description = 2131296381;
        public static final int ad_image = 2131296378;
        public static final int ad_list = 2131296385;
        public static final int ad_name = 2131296386;
        public static final int ad_root = 2131296380;
        public static final int adjust_height = 2131296259;
        public static final int adjust_width = 2131296258;
        public static final int alertTitle = 2131296328;
        public static final int always = 2131296297;
        public static final int banner = 2131296360;
        public static final int banner_appname = 2131296362;
        public static final int banner_description = 2131296363;
        public static final int banner_image = 2131296361;
        public static final int beginning = 2131296300;
        public static final int book_now = 2131296276;
        public static final int btn_enternextactivity = 2131296368;
        public static final int btn_hide_banner = 2131296367;
        public static final int btn_show_ad_done = 2131296370;
        public static final int btn_show_banner = 2131296366;
        public static final int btn_show_enter_ad_appwall = 2131296365;
        public static final int btn_show_enter_ad_dialog = 2131296364;
        public static final int btn_show_intersittial = 2131296369;
        public static final int btn_show_more_apps = 2131296371;
        public static final int buttonPanel = 2131296323;
        public static final int buyButton = 2131296270;
        public static final int buy_now = 2131296275;
        public static final int buy_with_google = 2131296274;
        public static final int cancel_action = 2131296408;
        public static final int cast_notification_id = 2131296256;
        public static final int checkbox = 2131296337;
        public static final int chronometer = 2131296413;
        public static final int classic = 2131296278;
        public static final int collapseActionView = 2131296299;
        public static final int contentPanel = 2131296329;
        public static final int custom = 2131296335;
        public static final int customPanel = 2131296334;
        public static final int customviewlayLink = 2131296376;
        public static final int decor_content_parent = 2131296343;
        public static final int default_activity_button = 2131296318;
        public static final int dialog_btn_exit = 2131296373;
        public static final int dialog_btn_ok = 2131296377;
        public static final int dialog_ll_msg = 2131296374;
        public static final int dialog_tv_msg = 2131296375;
        public static final int dialog_tv_title = 2131296372;
        public static final int disableHome = 2131296289;
        public static final int donate_with_google = 2131296277;
        public static final int edit_query = 2131296347;
        public static final int end = 2131296302;
        public static final int end_padder = 2131296418;
        public static final int expand_activities_button = 2131296316;
        public static final int expanded_menu = 2131296336;
        public static final int fs_image = 2131296379;
        public static final int grayscale = 2131296279;
        public static final int holo_dark = 2131296264;
        public static final int holo_light = 2131296265;
        public static final int home = 2131296303;
        public static final int homeAsUp = 2131296286;
        public static final int hybrid = 2131296263;
        public static final int icon = 2131296321;
        public static final int ifRoom = 2131296296;
        public static final int image = 2131296317;
        public static final int image2 = 2131296319;
        public static final int info = 2131296417;
        public static final int line1 = 2131296412;
        public static final int line3 = 2131296415;
        public static final int listMode = 2131296282;
        public static final int list_item = 2131296320;
        public static final int match_parent = 2131296272;
        public static final int media_actions = 2131296410;
        public static final int middle = 2131296301;
        public static final int monochrome = 2131296280;
        public static final int multiply = 2131296293;
        public static final int never = 2131296295;
        public static final int none = 2131296257;
        public static final int normal = 2131296260;
        public static final int notif_des = 2131296384;
        public static final int notif_icon = 2131296382;
        public static final int notif_title = 2131296383;
        public static final int parentPanel = 2131296325;
        /**
         * Blank final, assigned together with toolbar in the static block at the end of this
         * class.
         */
        public static final int policy;
        public static final int production = 2131296266;
        public static final int progress_circular = 2131296310;
        public static final int progress_horizontal = 2131296311;
        public static final int radio = 2131296339;
        public static final int sandbox = 2131296268;
        public static final int satellite = 2131296261;
        public static final int screen = 2131296294;
        public static final int scrollIndicatorDown = 2131296333;
        public static final int scrollIndicatorUp = 2131296330;
        public static final int scrollView = 2131296331;
        public static final int search_badge = 2131296349;
        public static final int search_bar = 2131296348;
        public static final int search_button = 2131296350;
        public static final int search_close_btn = 2131296355;
        public static final int search_edit_frame = 2131296351;
        public static final int search_go_btn = 2131296357;
        public static final int search_mag_icon = 2131296352;
        public static final int search_plate = 2131296353;
        public static final int search_src_text = 2131296354;
        public static final int search_voice_btn = 2131296358;
        public static final int select_dialog_listview = 2131296359;
        public static final int selectionDetails = 2131296271;
        public static final int shortcut = 2131296338;
        public static final int showCustom = 2131296288;
        public static final int showHome = 2131296285;
        public static final int showTitle = 2131296287;
        public static final int slide = 2131296281;
        public static final int spacer = 2131296324;
        public static final int split_action_bar = 2131296307;
        public static final int src_atop = 2131296292;
        public static final int src_in = 2131296291;
        public static final int src_over = 2131296290;
        public static final int status_bar_latest_event_content = 2131296409;
        public static final int strict_sandbox = 2131296269;
        public static final int submit_area = 2131296356;
        public static final int tabMode = 2131296283;
        public static final int terrain = 2131296262;
        public static final int test = 2131296267;
        public static final int text = 2131296416;
        public static final int text2 = 2131296414;
        public static final int textSpacerNoButtons = 2131296332;
        public static final int time = 2131296390;
        public static final int title = 2131296322;
        public static final int title_template = 2131296327;
        /**
         * Blank final like policy, so it is read at run time and cannot be a case label.
         */
        public static final int toolbar;
        public static final int topPanel = 2131296326;
        public static final int up = 2131296304;
        public static final int useLogo = 2131296284;
        public static final int withText = 2131296298;
        public static final int wrap_content = 2131296273;

        static {
            // Both blank finals of this class are assigned here, once each. Neither assignment
            // reads the other, so their order does not matter.
            policy = 2131296439;
            toolbar = 2131296438;
        }
    }
}
