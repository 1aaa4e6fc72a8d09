/*
 * Maps layout resource names to integer IDs for Android's inflation calls, all in type 0x0b of the
 * app package. Every field is a compile-time constant set where declared, so javac copies the
 * values into the classes that read them, and the class has no initializer or other state. It
 * holds each name of com.jd.ad.sdk.R$layout with the same value, and adds jad_shake_template and
 * jad_swipe_template.
 */
package com.jd.ad.sdk.nativead;

/**
 * Inflation finds a layout by number alone, so each value must equal the ID in the packaged
 * resource table or a different layout is inflated.
 */
public final class R$layout {
  /**
   * Worked split: 0x7f0b0011 is package 0x7f, type 0x0b and entry 0x0011, which is 17 decimal.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0011;
  public static final int abc_action_bar_up_container = 0x7f0b0012;
  public static final int abc_action_menu_item_layout = 0x7f0b0013;
  public static final int abc_action_menu_layout = 0x7f0b0014;
  public static final int abc_action_mode_bar = 0x7f0b0015;
  public static final int abc_action_mode_close_item_material = 0x7f0b0016;
  public static final int abc_activity_chooser_view = 0x7f0b0017;
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;
  public static final int abc_alert_dialog_material = 0x7f0b001a;
  public static final int abc_alert_dialog_title_material = 0x7f0b001b;
  public static final int abc_cascading_menu_item_layout = 0x7f0b001c;
  public static final int abc_dialog_title_material = 0x7f0b001d;
  public static final int abc_expanded_menu_layout = 0x7f0b001e;
  public static final int abc_list_menu_item_checkbox = 0x7f0b001f;
  public static final int abc_list_menu_item_icon = 0x7f0b0020;
  public static final int abc_list_menu_item_layout = 0x7f0b0021;
  public static final int abc_list_menu_item_radio = 0x7f0b0022;
  public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;
  public static final int abc_popup_menu_item_layout = 0x7f0b0024;
  public static final int abc_screen_content_include = 0x7f0b0025;
  public static final int abc_screen_simple = 0x7f0b0026;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;
  public static final int abc_screen_toolbar = 0x7f0b0028;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;
  public static final int abc_search_view = 0x7f0b002a;
  public static final int abc_select_dialog_material = 0x7f0b002b;
  public static final int abc_tooltip = 0x7f0b002c;
  /**
   * Layout entries jump from 0x002c to 0x0052 here; the IDs are not contiguous.
   */
  public static final int design_bottom_navigation_item = 0x7f0b0052;
  public static final int design_bottom_sheet_dialog = 0x7f0b0053;
  public static final int design_layout_snackbar = 0x7f0b0054;
  public static final int design_layout_snackbar_include = 0x7f0b0055;
  public static final int design_layout_tab_icon = 0x7f0b0056;
  public static final int design_layout_tab_text = 0x7f0b0057;
  public static final int design_menu_item_action_area = 0x7f0b0058;
  public static final int design_navigation_item = 0x7f0b0059;
  public static final int design_navigation_item_header = 0x7f0b005a;
  public static final int design_navigation_item_separator = 0x7f0b005b;
  public static final int design_navigation_item_subheader = 0x7f0b005c;
  public static final int design_navigation_menu = 0x7f0b005d;
  public static final int design_navigation_menu_item = 0x7f0b005e;
  /**
   * These two carry, as constants, the same values that com.jd.ad.sdk.R$layout assigns in its
   * static block; unlike those copies, these can serve as switch case labels.
   */
  public static final int jad_activity_webview = 0x7f0b00eb;
  public static final int jad_dynamic_render_layout = 0x7f0b00ec;
  /**
   * This is a layout ID; the drawable of the same name in nativead R$drawable is a different
   * resource, with ID 0x7f07017c.
   */
  public static final int jad_shake_template = 0x7f0b00ed;
  /**
   * Entries 0x00ee to 0x00f2 have no field, so jad_swipe_template cannot be found by counting on
   * from jad_shake_template.
   */
  public static final int jad_swipe_template = 0x7f0b00f3;
  /**
   * Entries then jump from 0x00f3 to 0x01e4, so values must come from the resource table.
   */
  public static final int mtrl_layout_snackbar = 0x7f0b01e4;
  public static final int mtrl_layout_snackbar_include = 0x7f0b01e5;
  public static final int notification_action = 0x7f0b01f3;
  public static final int notification_action_tombstone = 0x7f0b01f4;
  public static final int notification_template_custom_big = 0x7f0b01fc;
  public static final int notification_template_icon_group = 0x7f0b01fd;
  public static final int notification_template_part_chronometer = 0x7f0b0201;
  public static final int notification_template_part_time = 0x7f0b0202;
  public static final int select_dialog_item_material = 0x7f0b0210;
  public static final int select_dialog_multichoice_material = 0x7f0b0211;
  public static final int select_dialog_singlechoice_material = 0x7f0b0212;
  public static final int support_simple_spinner_dropdown_item = 0x7f0b0213;
}
