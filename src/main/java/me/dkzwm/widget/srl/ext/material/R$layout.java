/*
 * Maps layout names to fixed int identifiers, one public static final int per layout, so code that
 * inflates or refers to a layout can name it by symbol. The class holds no behavior and no mutable
 * state. Each value is a compile-time constant that the Java compiler inlines into every reader,
 * so changing one takes effect only in classes that are recompiled against it.
 */
package me.dkzwm.widget.srl.ext.material;

/**
 * Only static constants and a final class, so it is used by name, as in R$layout.abc_tooltip, not
 * through an instance.
 */
public final class R$layout {
  /**
   * Values here rise strictly and are unique within this class; the first run, 0x7f0b0011 through
   * 0x7f0b002c, steps by exactly one per entry.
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
   * Jump from 0x7f0b002c to 0x7f0b0051, so an entry's position in this list does not give its
   * value; refer to each layout by its own constant.
   */
  public static final int custom_dialog = 0x7f0b0051;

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

  public static final int design_text_input_end_icon = 0x7f0b005f;

  public static final int design_text_input_start_icon = 0x7f0b0060;

  /**
   * Large jump from 0x7f0b0060 to 0x7f0b01d3 before the six consecutive mtrl_alert_ entries.
   */
  public static final int mtrl_alert_dialog = 0x7f0b01d3;

  public static final int mtrl_alert_dialog_actions = 0x7f0b01d4;

  public static final int mtrl_alert_dialog_title = 0x7f0b01d5;

  public static final int mtrl_alert_select_dialog_item = 0x7f0b01d6;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b01d7;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b01d8;

  /**
   * Jump from 0x7f0b01d8 to 0x7f0b01da; the calendar and snackbar entries then run consecutively
   * to 0x7f0b01e5.
   */
  public static final int mtrl_calendar_day = 0x7f0b01da;

  public static final int mtrl_calendar_day_of_week = 0x7f0b01db;

  public static final int mtrl_calendar_days_of_week = 0x7f0b01dc;

  public static final int mtrl_calendar_horizontal = 0x7f0b01dd;

  public static final int mtrl_calendar_month = 0x7f0b01de;

  public static final int mtrl_calendar_month_labeled = 0x7f0b01df;

  public static final int mtrl_calendar_month_navigation = 0x7f0b01e0;

  public static final int mtrl_calendar_months = 0x7f0b01e1;

  public static final int mtrl_calendar_vertical = 0x7f0b01e2;

  public static final int mtrl_calendar_year = 0x7f0b01e3;

  public static final int mtrl_layout_snackbar = 0x7f0b01e4;

  public static final int mtrl_layout_snackbar_include = 0x7f0b01e5;

  /**
   * Jump from 0x7f0b01e5 to 0x7f0b01e7; the picker entries run consecutively to 0x7f0b01f0.
   */
  public static final int mtrl_picker_actions = 0x7f0b01e7;

  public static final int mtrl_picker_dialog = 0x7f0b01e8;

  public static final int mtrl_picker_fullscreen = 0x7f0b01e9;

  public static final int mtrl_picker_header_dialog = 0x7f0b01ea;

  public static final int mtrl_picker_header_fullscreen = 0x7f0b01eb;

  public static final int mtrl_picker_header_selection_text = 0x7f0b01ec;

  public static final int mtrl_picker_header_title_text = 0x7f0b01ed;

  public static final int mtrl_picker_header_toggle = 0x7f0b01ee;

  public static final int mtrl_picker_text_input_date = 0x7f0b01ef;

  public static final int mtrl_picker_text_input_date_range = 0x7f0b01f0;

  /**
   * Jump from 0x7f0b01f0 to 0x7f0b01f3, and the next two entries are consecutive.
   */
  public static final int notification_action = 0x7f0b01f3;

  public static final int notification_action_tombstone = 0x7f0b01f4;

  /**
   * Jump from 0x7f0b01f4 to 0x7f0b01fc, then one more step to 0x7f0b01fd.
   */
  public static final int notification_template_custom_big = 0x7f0b01fc;

  public static final int notification_template_icon_group = 0x7f0b01fd;

  /**
   * Jump from 0x7f0b01fd to 0x7f0b0201, with the next entry one above it.
   */
  public static final int notification_template_part_chronometer = 0x7f0b0201;

  public static final int notification_template_part_time = 0x7f0b0202;

  /**
   * Final jump, from 0x7f0b0202 to 0x7f0b0210; the last four entries are consecutive, ending at
   * 0x7f0b0213, the largest value in this class.
   */
  public static final int select_dialog_item_material = 0x7f0b0210;

  public static final int select_dialog_multichoice_material = 0x7f0b0211;

  public static final int select_dialog_singlechoice_material = 0x7f0b0212;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b0213;
}
