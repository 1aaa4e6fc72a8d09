package com.jd.ad.sdk.splash;

/**
 * Aapt tool generated drawable resource r class file.
 */
public final class R$drawable {
    /** ab_share_pack_mtrl_alpha */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07003d;

    /** action_bar_item_background_material */
    public static final int abc_action_bar_item_background_material = 0x7f07003e;

    /** btn_borderless_material */
    public static final int abc_btn_borderless_material = 0x7f07003f;

    /** btn_check_material */
    public static final int abc_btn_check_material = 0x7f070040;

    /** btn_check_to_on_mtrl_000 */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070042;

    /** btn_check_to_on_mtrl_015 */
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070043;

    /** btn_colored_material */
    public static final int abc_btn_colored_material = 0x7f070044;

    /** btn_default_mtrl_shape */
    public static final int abc_btn_default_mtrl_shape = 0x7f070045;

    /** btn_radio_material */
    public static final int abc_btn_radio_material = 0x7f070046;

    /** btn_radio_to_on_mtrl_000 */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070048;

    /** btn_radio_to_on_mtrl_015 */
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070049;

    /** btn_switch_to_on_mtrl_00001 */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07004a;

    /** btn_switch_to_on_mtrl_00012 */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07004b;

    /** cab_background_internal_bg */
    public static final int abc_cab_background_internal_bg = 0x7f07004c;

    /** cab_background_top_material */
    public static final int abc_cab_background_top_material = 0x7f07004d;

    /** cab_background_top_mtrl_alpha */
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07004e;

    /** control_background_material */
    public static final int abc_control_background_material = 0x7f07004f;

    /** dialog_material_background */
    public static final int abc_dialog_material_background = 0x7f070050;

    /** edit_text_material */
    public static final int abc_edit_text_material = 0x7f070051;

    /** ic_ab_back_material */
    public static final int abc_ic_ab_back_material = 0x7f070052;

    /** ic_arrow_drop_right_black_24dp */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070053;

    /** ic_clear_material */
    public static final int abc_ic_clear_material = 0x7f070054;

    /** ic_commit_search_api_mtrl_alpha */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070055;

    /** ic_go_search_api_material */
    public static final int abc_ic_go_search_api_material = 0x7f070056;

    /** ic_menu_copy_mtrl_am_alpha */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070057;

    /** ic_menu_cut_mtrl_alpha */
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070058;

    /** ic_menu_overflow_material */
    public static final int abc_ic_menu_overflow_material = 0x7f070059;

    /** ic_menu_paste_mtrl_am_alpha */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07005a;

    /** ic_menu_selectall_mtrl_alpha */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07005b;

    /** ic_menu_share_mtrl_alpha */
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07005c;

    /** ic_search_api_material */
    public static final int abc_ic_search_api_material = 0x7f07005d;

    /** ic_voice_search_api_material */
    public static final int abc_ic_voice_search_api_material = 0x7f07005e;

    /** item_background_holo_dark */
    public static final int abc_item_background_holo_dark = 0x7f07005f;

    /** item_background_holo_light */
    public static final int abc_item_background_holo_light = 0x7f070060;

    /** list_divider_material */
    public static final int abc_list_divider_material = 0x7f070061;

    /** list_divider_mtrl_alpha */
    public static final int abc_list_divider_mtrl_alpha = 0x7f070062;

    /** list_focused_holo */
    public static final int abc_list_focused_holo = 0x7f070063;

    /** list_longpressed_holo */
    public static final int abc_list_longpressed_holo = 0x7f070064;

    /** list_pressed_holo_dark */
    public static final int abc_list_pressed_holo_dark = 0x7f070065;

    /** list_pressed_holo_light */
    public static final int abc_list_pressed_holo_light = 0x7f070066;

    /** list_selector_background_transition_holo_dark */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070067;

    /** list_selector_background_transition_holo_light */
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070068;

    /** list_selector_disabled_holo_dark */
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070069;

    /** list_selector_disabled_holo_light */
    public static final int abc_list_selector_disabled_holo_light = 0x7f07006a;

    /** list_selector_holo_dark */
    public static final int abc_list_selector_holo_dark = 0x7f07006b;

    /** list_selector_holo_light */
    public static final int abc_list_selector_holo_light = 0x7f07006c;

    /** menu_hardkey_panel_mtrl_mult */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07006d;

    /** popup_background_mtrl_mult */
    public static final int abc_popup_background_mtrl_mult = 0x7f07006e;

    /** ratingbar_indicator_material */
    public static final int abc_ratingbar_indicator_material = 0x7f07006f;

    /** ratingbar_material */
    public static final int abc_ratingbar_material = 0x7f070070;

    /** ratingbar_small_material */
    public static final int abc_ratingbar_small_material = 0x7f070071;

    /** scrubber_control_off_mtrl_alpha */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070072;

    /** scrubber_control_to_pressed_mtrl_000 */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070073;

    /** scrubber_control_to_pressed_mtrl_005 */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070074;

    /** scrubber_primary_mtrl_alpha */
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070075;

    /** scrubber_track_mtrl_alpha */
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070076;

    /** seekbar_thumb_material */
    public static final int abc_seekbar_thumb_material = 0x7f070077;

    /** seekbar_tick_mark_material */
    public static final int abc_seekbar_tick_mark_material = 0x7f070078;

    /** seekbar_track_material */
    public static final int abc_seekbar_track_material = 0x7f070079;

    /** spinner_mtrl_am_alpha */
    public static final int abc_spinner_mtrl_am_alpha = 0x7f07007a;

    /** spinner_textfield_background_material */
    public static final int abc_spinner_textfield_background_material = 0x7f07007b;

    /** switch_thumb_material */
    public static final int abc_switch_thumb_material = 0x7f07007e;

    /** switch_track_mtrl_alpha */
    public static final int abc_switch_track_mtrl_alpha = 0x7f07007f;

    /** tab_indicator_material */
    public static final int abc_tab_indicator_material = 0x7f070080;

    /** tab_indicator_mtrl_alpha */
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070081;

    /** text_cursor_material */
    public static final int abc_text_cursor_material = 0x7f070082;

    /** textfield_activated_mtrl_alpha */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070086;

    /** textfield_default_mtrl_alpha */
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070087;

    /** textfield_search_activated_mtrl_alpha */
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070088;

    /** textfield_search_default_mtrl_alpha */
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070089;

    /** textfield_search_material */
    public static final int abc_textfield_search_material = 0x7f07008a;

    /** vector_test */
    public static final int abc_vector_test = 0x7f07008b;

    /** avd_hide_password */
    public static final int avd_hide_password = 0x7f070099;

    /** avd_show_password */
    public static final int avd_show_password = 0x7f07009a;

    /** design_fab_background */
    public static final int design_fab_background = 0x7f0700cc;

    /** design_ic_visibility */
    public static final int design_ic_visibility = 0x7f0700cd;

    /** design_ic_visibility_off */
    public static final int design_ic_visibility_off = 0x7f0700ce;

    /** design_password_eye */
    public static final int design_password_eye = 0x7f0700cf;

    /** design_snackbar_background */
    public static final int design_snackbar_background = 0x7f0700d0;

    /** ic_mtrl_chip_checked_black */
    public static final int ic_mtrl_chip_checked_black = 0x7f070127;

    /** ic_mtrl_chip_checked_circle */
    public static final int ic_mtrl_chip_checked_circle = 0x7f070128;

    /** ic_mtrl_chip_close_circle */
    public static final int ic_mtrl_chip_close_circle = 0x7f070129;

    /** jad_back_close */
    public static final int jad_back_close = 0x7f070175;

    /** jad_back_ic */
    public static final int jad_back_ic = 0x7f070176;

    /** jad_btn_skip_background */
    public static final int jad_btn_skip_background = 0x7f070177;

    /** jad_splash_click_area_arrow */
    public static final int jad_splash_click_area_arrow = 0x7f07017d;

    /** jad_splash_logo_default */
    public static final int jad_splash_logo_default = 0x7f07017e;

    /** mtrl_tabs_default_indicator */
    public static final int mtrl_tabs_default_indicator = 0x7f0702cd;

    /** navigation_empty_icon */
    public static final int navigation_empty_icon = 0x7f0702ce;

    /** notification_action_background */
    public static final int notification_action_background = 0x7f0702cf;

    /** notification_bg */
    public static final int notification_bg = 0x7f0702d0;

    /** notification_bg_low */
    public static final int notification_bg_low = 0x7f0702d1;

    /** notification_bg_low_normal */
    public static final int notification_bg_low_normal = 0x7f0702d2;

    /** notification_bg_low_pressed */
    public static final int notification_bg_low_pressed = 0x7f0702d3;

    /** notification_bg_normal */
    public static final int notification_bg_normal = 0x7f0702d4;

    /** notification_bg_normal_pressed */
    public static final int notification_bg_normal_pressed = 0x7f0702d5;

    /** notification_icon_background */
    public static final int notification_icon_background = 0x7f0702d6;

    /** notification_template_icon_bg */
    public static final int notification_template_icon_bg = 0x7f0702d8;

    /** notification_template_icon_low_bg */
    public static final int notification_template_icon_low_bg = 0x7f0702d9;

    /** notification_tile_bg */
    public static final int notification_tile_bg = 0x7f0702da;

    /** notify_panel_notification_icon_bg */
    public static final int notify_panel_notification_icon_bg = 0x7f0702db;

    /** tooltip_frame_dark */
    public static final int tooltip_frame_dark = 0x7f070310;

    /** tooltip_frame_light */
    public static final int tooltip_frame_light = 0x7f070311;

}
