package com.jd.ad.sdk.splash;

/**
 * Aapt tool generated layout resource.
 */
public final class R$layout {
    /** abc_action_bar_title_item */
    public static final int abc_action_bar_title_item = 0x7f0b0011;

    /** abc_action_bar_up_container */
    public static final int abc_action_bar_up_container = 0x7f0b0012;

    /** abc_action_menu_item_layout */
    public static final int abc_action_menu_item_layout = 0x7f0b0013;

    /** abc_action_menu_layout */
    public static final int abc_action_menu_layout = 0x7f0b0014;

    /** abc_action_mode_bar */
    public static final int abc_action_mode_bar = 0x7f0b0015;

    /** abc_action_mode_close_item_material */
    public static final int abc_action_mode_close_item_material = 0x7f0b0016;

    /** abc_activity_chooser_view */
    public static final int abc_activity_chooser_view = 0x7f0b0017;

    /** abc_activity_chooser_view_list_item */
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

    /** abc_alert_dialog_button_bar_material */
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

    /** abc_alert_dialog_material */
    public static final int abc_alert_dialog_material = 0x7f0b001a;

    /** abc_alert_dialog_title_material */
    public static final int abc_alert_dialog_title_material = 0x7f0b001b;

    /** abc_cascading_menu_item_layout */
    public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

    /** abc_dialog_title_material */
    public static final int abc_dialog_title_material = 0x7f0b001d;

    /** abc_expanded_menu_layout */
    public static final int abc_expanded_menu_layout = 0x7f0b001e;

    /** abc_list_menu_item_checkbox */
    public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

    /** abc_list_menu_item_icon */
    public static final int abc_list_menu_item_icon = 0x7f0b0020;

    /** abc_list_menu_item_layout */
    public static final int abc_list_menu_item_layout = 0x7f0b0021;

    /** abc_list_menu_item_radio */
    public static final int abc_list_menu_item_radio = 0x7f0b0022;

    /** abc_popup_menu_header_item_layout */
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

    /** abc_popup_menu_item_layout */
    public static final int abc_popup_menu_item_layout = 0x7f0b0024;

    /** abc_screen_content_include */
    public static final int abc_screen_content_include = 0x7f0b0025;

    /** abc_screen_simple */
    public static final int abc_screen_simple = 0x7f0b0026;

    /** abc_screen_simple_overlay_action_mode */
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

    /** abc_screen_toolbar */
    public static final int abc_screen_toolbar = 0x7f0b0028;

    /** abc_search_dropdown_item_icons_2line */
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

    /** abc_search_view */
    public static final int abc_search_view = 0x7f0b002a;

    /** abc_select_dialog_material */
    public static final int abc_select_dialog_material = 0x7f0b002b;

    /** abc_tooltip */
    public static final int abc_tooltip = 0x7f0b002c;

    /** design_bottom_navigation_item */
    public static final int design_bottom_navigation_item = 0x7f0b0052;

    /** design_bottom_sheet_dialog */
    public static final int design_bottom_sheet_dialog = 0x7f0b0053;

    /** design_layout_snackbar */
    public static final int design_layout_snackbar = 0x7f0b0054;

    /** design_layout_snackbar_include */
    public static final int design_layout_snackbar_include = 0x7f0b0055;

    /** design_layout_tab_icon */
    public static final int design_layout_tab_icon = 0x7f0b0056;

    /** design_layout_tab_text */
    public static final int design_layout_tab_text = 0x7f0b0057;

    /** design_menu_item_action_area */
    public static final int design_menu_item_action_area = 0x7f0b0058;

    /** design_navigation_item */
    public static final int design_navigation_item = 0x7f0b0059;

    /** design_navigation_item_header */
    public static final int design_navigation_item_header = 0x7f0b005a;

    /** design_navigation_item_separator */
    public static final int design_navigation_item_separator = 0x7f0b005b;

    /** design_navigation_item_subheader */
    public static final int design_navigation_item_subheader = 0x7f0b005c;

    /** design_navigation_menu */
    public static final int design_navigation_menu = 0x7f0b005d;

    /** design_navigation_menu_item */
    public static final int design_navigation_menu_item = 0x7f0b005e;

    /** jad_activity_webview */
    public static final int jad_activity_webview = 0x7f0b00eb;

    /** jad_dynamic_render_layout */
    public static final int jad_dynamic_render_layout = 0x7f0b00ec;

    /** jad_skip_btn */
    public static final int jad_skip_btn = 0x7f0b00ee;

    /** jad_splash_click_area_type1 */
    public static final int jad_splash_click_area_type1 = 0x7f0b00ef;

    /** jad_splash_click_area_type2 */
    public static final int jad_splash_click_area_type2 = 0x7f0b00f0;

    /** jad_splash_layout */
    public static final int jad_splash_layout = 0x7f0b00f1;

    /** jad_splash_skip_btn */
    public static final int jad_splash_skip_btn = 0x7f0b00f2;

    /** mtrl_layout_snackbar */
    public static final int mtrl_layout_snackbar = 0x7f0b01e4;

    /** mtrl_layout_snackbar_include */
    public static final int mtrl_layout_snackbar_include = 0x7f0b01e5;

    /** notification_action */
    public static final int notification_action = 0x7f0b01f3;

    /** notification_action_tombstone */
    public static final int notification_action_tombstone = 0x7f0b01f4;

    /** notification_template_custom_big */
    public static final int notification_template_custom_big = 0x7f0b01fc;

    /** notification_template_icon_group */
    public static final int notification_template_icon_group = 0x7f0b01fd;

    /** notification_template_part_chronometer */
    public static final int notification_template_part_chronometer = 0x7f0b0201;

    /** notification_template_part_time */
    public static final int notification_template_part_time = 0x7f0b0202;

    /** select_dialog_item_material */
    public static final int select_dialog_item_material = 0x7f0b0210;

    /** select_dialog_multichoice_material */
    public static final int select_dialog_multichoice_material = 0x7f0b0211;

    /** select_dialog_singlechoice_material */
    public static final int select_dialog_singlechoice_material = 0x7f0b0212;

    /** support_simple_spinner_dropdown_item */
    public static final int support_simple_spinner_dropdown_item = 0x7f0b0213;

}
