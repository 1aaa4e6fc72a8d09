/*
 * Maps drawable names to fixed int identifiers, one public static final constant per name, so Java
 * code can refer to each drawable by a symbol instead of a bare number. The class has no methods,
 * no mutable state and no behavior; it only groups the constants. Each field is a compile-time
 * constant, so the Java compiler copies its value into every class that reads it, and a changed
 * value here reaches those callers only after they are recompiled.
 */
package me.dkzwm.widget.srl.ext.material;

/**
 * The class is final and every member is static, so it is read only through its name, as in
 * R$drawable.abc_vector_test, and never through an instance or a subclass.
 */
public final class R$drawable {
  /**
   * Within this class the values rise strictly from top to bottom and none repeats; in this first
   * run each entry is exactly one above the one before, e.g. 0x7f07003d, 0x7f07003e, 0x7f07003f.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07003d;

  /**
   * Because these are constant expressions, they can serve as case labels in a switch or as
   * annotation arguments, which a field that is not final or not constant could not.
   */
  public static final int abc_action_bar_item_background_material = 0x7f07003e;

  public static final int abc_btn_borderless_material = 0x7f07003f;

  public static final int abc_btn_check_material = 0x7f070040;

  public static final int abc_btn_check_material_anim = 0x7f070041;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070042;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070043;

  public static final int abc_btn_colored_material = 0x7f070044;

  public static final int abc_btn_default_mtrl_shape = 0x7f070045;

  public static final int abc_btn_radio_material = 0x7f070046;

  public static final int abc_btn_radio_material_anim = 0x7f070047;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070048;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070049;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07004a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07004b;

  public static final int abc_cab_background_internal_bg = 0x7f07004c;

  public static final int abc_cab_background_top_material = 0x7f07004d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07004e;

  public static final int abc_control_background_material = 0x7f07004f;

  public static final int abc_dialog_material_background = 0x7f070050;

  public static final int abc_edit_text_material = 0x7f070051;

  public static final int abc_ic_ab_back_material = 0x7f070052;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070053;

  public static final int abc_ic_clear_material = 0x7f070054;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070055;

  public static final int abc_ic_go_search_api_material = 0x7f070056;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070057;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070058;

  public static final int abc_ic_menu_overflow_material = 0x7f070059;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07005a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07005b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07005c;

  public static final int abc_ic_search_api_material = 0x7f07005d;

  public static final int abc_ic_voice_search_api_material = 0x7f07005e;

  public static final int abc_item_background_holo_dark = 0x7f07005f;

  public static final int abc_item_background_holo_light = 0x7f070060;

  public static final int abc_list_divider_material = 0x7f070061;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070062;

  public static final int abc_list_focused_holo = 0x7f070063;

  public static final int abc_list_longpressed_holo = 0x7f070064;

  public static final int abc_list_pressed_holo_dark = 0x7f070065;

  public static final int abc_list_pressed_holo_light = 0x7f070066;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070067;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070068;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070069;

  public static final int abc_list_selector_disabled_holo_light = 0x7f07006a;

  public static final int abc_list_selector_holo_dark = 0x7f07006b;

  public static final int abc_list_selector_holo_light = 0x7f07006c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07006d;

  public static final int abc_popup_background_mtrl_mult = 0x7f07006e;

  public static final int abc_ratingbar_indicator_material = 0x7f07006f;

  public static final int abc_ratingbar_material = 0x7f070070;

  public static final int abc_ratingbar_small_material = 0x7f070071;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070072;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070073;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070074;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070075;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070076;

  public static final int abc_seekbar_thumb_material = 0x7f070077;

  public static final int abc_seekbar_tick_mark_material = 0x7f070078;

  public static final int abc_seekbar_track_material = 0x7f070079;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f07007a;

  public static final int abc_spinner_textfield_background_material = 0x7f07007b;

  /**
   * The run breaks here, since 0x7f07007b is followed by 0x7f07007e, so an identifier cannot be
   * computed by adding an offset to a neighbouring constant; refer to each one by its own name.
   */
  public static final int abc_switch_thumb_material = 0x7f07007e;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07007f;

  public static final int abc_tab_indicator_material = 0x7f070080;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070081;

  public static final int abc_text_cursor_material = 0x7f070082;

  /**
   * Another jump, from 0x7f070082 to 0x7f070086, so position in this list is not a value offset
   * either.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070086;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070087;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070088;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070089;

  public static final int abc_textfield_search_material = 0x7f07008a;

  public static final int abc_vector_test = 0x7f07008b;

  /**
   * Jump from 0x7f07008b to 0x7f070099; the two entries here are consecutive again.
   */
  public static final int avd_hide_password = 0x7f070099;

  public static final int avd_show_password = 0x7f07009a;

  /**
   * Jump from 0x7f07009a to 0x7f0700c2; the eight btn_ entries that follow run consecutively to
   * 0x7f0700c9.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0700c2;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700c3;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700c4;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700c5;

  public static final int btn_radio_off_mtrl = 0x7f0700c6;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700c7;

  public static final int btn_radio_on_mtrl = 0x7f0700c8;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700c9;

  /**
   * Jump from 0x7f0700c9 to 0x7f0700cc; the design_ entries then run consecutively to 0x7f0700d0.
   */
  public static final int design_fab_background = 0x7f0700cc;

  public static final int design_ic_visibility = 0x7f0700cd;

  public static final int design_ic_visibility_off = 0x7f0700ce;

  public static final int design_password_eye = 0x7f0700cf;

  public static final int design_snackbar_background = 0x7f0700d0;

  /**
   * Jump from 0x7f0700d0 to 0x7f070126 before the four consecutive ic_mtrl_ entries.
   */
  public static final int ic_mtrl_checked_circle = 0x7f070126;

  public static final int ic_mtrl_chip_checked_black = 0x7f070127;

  public static final int ic_mtrl_chip_checked_circle = 0x7f070128;

  public static final int ic_mtrl_chip_close_circle = 0x7f070129;

  /**
   * Jump from 0x7f070129 to 0x7f0702b4; the gap widens further before the mtrl_ entries.
   */
  public static final int mtrl_dialog_background = 0x7f0702b4;

  public static final int mtrl_dropdown_arrow = 0x7f0702b5;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0702b6;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0702b7;

  public static final int mtrl_ic_cancel = 0x7f0702b8;

  /**
   * Small jump from 0x7f0702b8 to 0x7f0702bc, followed by further jumps to 0x7f0702bf and
   * 0x7f0702cd.
   */
  public static final int mtrl_ic_error = 0x7f0702bc;

  public static final int mtrl_popupmenu_background = 0x7f0702bf;

  public static final int mtrl_tabs_default_indicator = 0x7f0702cd;

  public static final int navigation_empty_icon = 0x7f0702ce;

  /**
   * From 0x7f0702ce the notification entries run consecutively to 0x7f0702d6.
   */
  public static final int notification_action_background = 0x7f0702cf;

  public static final int notification_bg = 0x7f0702d0;

  public static final int notification_bg_low = 0x7f0702d1;

  public static final int notification_bg_low_normal = 0x7f0702d2;

  public static final int notification_bg_low_pressed = 0x7f0702d3;

  public static final int notification_bg_normal = 0x7f0702d4;

  public static final int notification_bg_normal_pressed = 0x7f0702d5;

  public static final int notification_icon_background = 0x7f0702d6;

  /**
   * Jump from 0x7f0702d6 to 0x7f0702d8, then consecutive values through 0x7f0702db.
   */
  public static final int notification_template_icon_bg = 0x7f0702d8;

  public static final int notification_template_icon_low_bg = 0x7f0702d9;

  public static final int notification_tile_bg = 0x7f0702da;

  public static final int notify_panel_notification_icon_bg = 0x7f0702db;

  /**
   * Last jump, from 0x7f0702db to 0x7f070310; the final two entries are consecutive and 0x7f070311
   * is the largest value in this class.
   */
  public static final int tooltip_frame_dark = 0x7f070310;

  public static final int tooltip_frame_light = 0x7f070311;
}
