/*
 * Holds int identifiers for drawable resources as public static final fields, with no methods or
 * instance state. Fields given a value in their declaration are compile-time constants that javac
 * copies into calling classes. The thirteen blank finals get theirs in the static block at the end
 * and are read from this class once it is initialized. Values rise with declaration order,
 * static-block values included, and no two fields share one, so an int can be matched against the
 * fields with == to tell which drawable it names.
 */
package app.resources;

/**
 * Constants for drawable resources.
 */
public final class DrawableResources {

  /**
   * The abc_ run takes consecutive values from 2131230821 to 2131230899 with no gap, 79 fields in
   * all. Because these are compile-time constants, changing one of them only reaches a calling
   * class when that class is recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230821;

  public static final int abc_action_bar_item_background_material = 2131230822;

  public static final int abc_btn_borderless_material = 2131230823;

  public static final int abc_btn_check_material = 2131230824;

  public static final int abc_btn_check_material_anim = 2131230825;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230826;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230827;

  public static final int abc_btn_colored_material = 2131230828;

  public static final int abc_btn_default_mtrl_shape = 2131230829;

  /**
   * A control with an _anim variant is listed right before it, e.g. abc_btn_radio_material at
   * 2131230830 and abc_btn_radio_material_anim at 2131230831.
   */
  public static final int abc_btn_radio_material = 2131230830;

  public static final int abc_btn_radio_material_anim = 2131230831;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230832;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230833;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230834;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230835;

  public static final int abc_cab_background_internal_bg = 2131230836;

  public static final int abc_cab_background_top_material = 2131230837;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230838;

  public static final int abc_control_background_material = 2131230839;

  public static final int abc_dialog_material_background = 2131230840;

  public static final int abc_edit_text_material = 2131230841;

  public static final int abc_ic_ab_back_material = 2131230842;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230843;

  public static final int abc_ic_clear_material = 2131230844;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230845;

  public static final int abc_ic_go_search_api_material = 2131230846;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230847;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230848;

  public static final int abc_ic_menu_overflow_material = 2131230849;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230850;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230851;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230852;

  public static final int abc_ic_search_api_material = 2131230853;

  public static final int abc_ic_voice_search_api_material = 2131230854;

  public static final int abc_item_background_holo_dark = 2131230855;

  public static final int abc_item_background_holo_light = 2131230856;

  public static final int abc_list_divider_material = 2131230857;

  public static final int abc_list_divider_mtrl_alpha = 2131230858;

  public static final int abc_list_focused_holo = 2131230859;

  public static final int abc_list_longpressed_holo = 2131230860;

  public static final int abc_list_pressed_holo_dark = 2131230861;

  public static final int abc_list_pressed_holo_light = 2131230862;

  /**
   * The _holo_dark and _holo_light entries sit side by side with consecutive values, dark first,
   * e.g. 2131230863 and 2131230864 here.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131230863;

  public static final int abc_list_selector_background_transition_holo_light = 2131230864;

  public static final int abc_list_selector_disabled_holo_dark = 2131230865;

  public static final int abc_list_selector_disabled_holo_light = 2131230866;

  public static final int abc_list_selector_holo_dark = 2131230867;

  public static final int abc_list_selector_holo_light = 2131230868;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230869;

  public static final int abc_popup_background_mtrl_mult = 2131230870;

  public static final int abc_ratingbar_indicator_material = 2131230871;

  public static final int abc_ratingbar_material = 2131230872;

  public static final int abc_ratingbar_small_material = 2131230873;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230874;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230875;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230876;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230877;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230878;

  public static final int abc_seekbar_thumb_material = 2131230879;

  public static final int abc_seekbar_tick_mark_material = 2131230880;

  public static final int abc_seekbar_track_material = 2131230881;

  public static final int abc_spinner_mtrl_am_alpha = 2131230882;

  public static final int abc_spinner_textfield_background_material = 2131230883;

  public static final int abc_star_black_48dp = 2131230884;

  public static final int abc_star_half_black_48dp = 2131230885;

  public static final int abc_switch_thumb_material = 2131230886;

  public static final int abc_switch_track_mtrl_alpha = 2131230887;

  public static final int abc_tab_indicator_material = 2131230888;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230889;

  public static final int abc_text_cursor_material = 2131230890;

  public static final int abc_text_select_handle_left_mtrl = 2131230891;

  public static final int abc_text_select_handle_middle_mtrl = 2131230892;

  public static final int abc_text_select_handle_right_mtrl = 2131230893;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230894;

  public static final int abc_textfield_default_mtrl_alpha = 2131230895;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230896;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230897;

  public static final int abc_textfield_search_material = 2131230898;

  public static final int abc_vector_test = 2131230899;

  /**
   * After abc_vector_test at 2131230899 the values jump to 2131230928, so from here the
   * identifiers are not contiguous and none should be computed from another by offset.
   */
  public static final int avd_hide_password = 2131230928;

  public static final int avd_show_password = 2131230929;

  /**
   * The btn_checkbox_ and btn_radio_ groups each hold four consecutive values, but the two groups
   * are 13 apart, from 2131230957 to 2131230970.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230954;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230955;

  public static final int btn_checkbox_unchecked_mtrl = 2131230956;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230957;

  public static final int btn_radio_off_mtrl = 2131230970;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230971;

  public static final int btn_radio_on_mtrl = 2131230972;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230973;

  public static final int design_fab_background = 2131231053;

  public static final int design_ic_visibility = 2131231054;

  public static final int design_ic_visibility_off = 2131231055;

  /**
   * Blank final: the static block sets it to 2131231056, which keeps it between
   * design_ic_visibility_off at 2131231055 and design_snackbar_background at 2131231057.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 2131231057;

  /**
   * Also set in the static block, to 2131231234, a gap of 177 after design_snackbar_background.
   */
  public static final int ic_arrow_back_black_24;

  public static final int ic_clear_black_24 = 2131231323;

  public static final int ic_clock_black_24dp = 2131231325;

  public static final int ic_keyboard_black_24dp = 2131231460;

  /**
   * The ic_m3_ and ic_mtrl_ chip icons form two separate consecutive runs, 2131231475 to
   * 2131231477 and 2131231491 to 2131231494.
   */
  public static final int ic_m3_chip_check = 2131231475;

  public static final int ic_m3_chip_checked_circle = 2131231476;

  public static final int ic_m3_chip_close = 2131231477;

  public static final int ic_mtrl_checked_circle = 2131231491;

  public static final int ic_mtrl_chip_checked_black = 2131231492;

  public static final int ic_mtrl_chip_checked_circle = 2131231493;

  public static final int ic_mtrl_chip_close_circle = 2131231494;

  /**
   * Set in the static block to 2131231588, which still falls between ic_mtrl_chip_close_circle and
   * m3_appbar_background.
   */
  public static final int ic_search_black_24;

  /**
   * The m3_ entries run consecutively from 2131231719 to 2131231729.
   */
  public static final int m3_appbar_background = 2131231719;

  public static final int m3_avd_hide_password = 2131231720;

  public static final int m3_avd_show_password = 2131231721;

  public static final int m3_password_eye = 2131231722;

  public static final int m3_popupmenu_background_overlay = 2131231723;

  public static final int m3_radiobutton_ripple = 2131231724;

  public static final int m3_selection_control_ripple = 2131231725;

  public static final int m3_tabs_background = 2131231726;

  public static final int m3_tabs_line_indicator = 2131231727;

  public static final int m3_tabs_rounded_line_indicator = 2131231728;

  public static final int m3_tabs_transparent_background = 2131231729;

  public static final int material_cursor_drawable = 2131231733;

  /**
   * This field and material_ic_edit_black_24dp are blank finals placed among declared constants;
   * together the material_ic_ entries are consecutive from 2131231734 to 2131231742.
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 2131231735;

  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231737;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231738;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231739;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231740;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231741;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231742;

  public static final int mtrl_bottomsheet_drag_handle = 2131231760;

  /**
   * The first three mtrl_checkbox_button fields are blank finals, 2131231761 to 2131231763, while
   * the rest carry their values in place up to 2131231770; only the latter are constant
   * expressions, so only they can serve as case labels in a switch.
   */
  public static final int mtrl_checkbox_button;

  public static final int mtrl_checkbox_button_checked_unchecked;

  public static final int mtrl_checkbox_button_icon;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231764;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231765;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231766;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231767;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231768;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231769;

  public static final int mtrl_checkbox_button_unchecked_checked = 2131231770;

  public static final int mtrl_dialog_background = 2131231771;

  /**
   * This field, mtrl_ic_arrow_drop_down and mtrl_ic_cancel are set in the static block, while
   * mtrl_ic_arrow_drop_up between them is not; whether a field is a compile-time constant depends
   * only on where its value is written, not on its position in the list.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down;

  public static final int mtrl_ic_arrow_drop_up = 2131231774;

  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_check_mark = 2131231776;

  public static final int mtrl_ic_checkbox_checked = 2131231777;

  public static final int mtrl_ic_checkbox_unchecked = 2131231778;

  public static final int mtrl_ic_error = 2131231779;

  public static final int mtrl_ic_indeterminate = 2131231780;

  /**
   * Also a blank final, set to 2131231781; the mtrl_popupmenu_ fields after it are declared
   * constants again.
   */
  public static final int mtrl_navigation_bar_item_background;

  public static final int mtrl_popupmenu_background = 2131231782;

  public static final int mtrl_popupmenu_background_overlay = 2131231783;

  /**
   * The mtrl_switch_thumb variants run consecutively from 2131231784 to 2131231793, with
   * mtrl_switch_track following at 2131231794.
   */
  public static final int mtrl_switch_thumb = 2131231784;

  public static final int mtrl_switch_thumb_checked = 2131231785;

  public static final int mtrl_switch_thumb_checked_pressed = 2131231786;

  public static final int mtrl_switch_thumb_checked_unchecked = 2131231787;

  public static final int mtrl_switch_thumb_pressed = 2131231788;

  public static final int mtrl_switch_thumb_pressed_checked = 2131231789;

  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231790;

  public static final int mtrl_switch_thumb_unchecked = 2131231791;

  public static final int mtrl_switch_thumb_unchecked_checked = 2131231792;

  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231793;

  public static final int mtrl_switch_track = 2131231794;

  public static final int mtrl_switch_track_decoration = 2131231795;

  public static final int mtrl_tabs_default_indicator = 2131231796;

  /**
   * The last blank final, set to 2131231805 in the static block, between
   * mtrl_tabs_default_indicator at 2131231796 and notification_action_background at 2131231819.
   */
  public static final int navigation_empty_icon;

  /**
   * The notification values skip 2131231826, 2131231828 and 2131231829, so this run is not
   * contiguous either.
   */
  public static final int notification_action_background = 2131231819;

  public static final int notification_bg = 2131231820;

  public static final int notification_bg_low = 2131231821;

  public static final int notification_bg_low_normal = 2131231822;

  public static final int notification_bg_low_pressed = 2131231823;

  public static final int notification_bg_normal = 2131231824;

  public static final int notification_bg_normal_pressed = 2131231825;

  public static final int notification_icon_background = 2131231827;

  public static final int notification_template_icon_bg = 2131231830;

  public static final int notification_template_icon_low_bg = 2131231831;

  public static final int notification_tile_bg = 2131231832;

  public static final int notify_panel_notification_icon_bg = 2131231833;

  /**
   * The values jump here to 2131231997 and then to 2131232004 and 2131232005 for the two tooltip
   * frames, the largest identifiers in the class.
   */
  public static final int test_level_drawable = 2131231997;

  public static final int tooltip_frame_dark = 2131232004;

  public static final int tooltip_frame_light = 2131232005;

  static {
    // Each blank final declared above is assigned exactly once here, as javac requires. These
    // assignments run when the class is initialized, which the first read of any of these blank
    // finals triggers, so callers in other classes read the assigned value rather than zero.
    design_password_eye = 2131231056;
    ic_arrow_back_black_24 = 2131231234;
    ic_search_black_24 = 2131231588;
    material_ic_calendar_black_24dp = 2131231734;
    material_ic_edit_black_24dp = 2131231736;
    mtrl_checkbox_button = 2131231761;
    mtrl_checkbox_button_checked_unchecked = 2131231762;
    mtrl_checkbox_button_icon = 2131231763;
    mtrl_dropdown_arrow = 2131231772;
    mtrl_ic_arrow_drop_down = 2131231773;
    mtrl_ic_cancel = 2131231775;
    mtrl_navigation_bar_item_background = 2131231781;
    // Moving a value from here into its field's declaration would make that field a compile-time
    // constant copied into callers at their compile time, so callers would keep whatever number
    // they were built with until recompiled.
    navigation_empty_icon = 2131231805;
  }
}
