/*
 * Holds int identifiers for animator resources as public static final fields, with no methods or
 * instance state. Fields valued in their declaration are compile-time constants that javac copies
 * into calling classes. The eight blank finals are set in the static block at the end and are read
 * from this class at run time. Values rise with declaration order and no two fields share one.
 */
package app.resources;

/**
 * Constants for animator resources.
 */
public final class AnimatorResources {

  /**
   * Values are not contiguous: 2130837515 and 2130837522 to 2130837525 are skipped, so no
   * identifier can be derived from a neighbour by adding an offset.
   */
  public static final int design_appbar_state_list_animator = 2130837512;

  public static final int design_fab_hide_motion_spec = 2130837513;

  public static final int design_fab_show_motion_spec = 2130837514;

  /**
   * The fragment_ entries come in enter/exit pairs with consecutive values, e.g. 2130837516 and
   * 2130837517 for close.
   */
  public static final int fragment_close_enter = 2130837516;

  public static final int fragment_close_exit = 2130837517;

  public static final int fragment_fade_enter = 2130837518;

  public static final int fragment_fade_exit = 2130837519;

  public static final int fragment_open_enter = 2130837520;

  public static final int fragment_open_exit = 2130837521;

  public static final int m3_btn_elevated_btn_state_list_anim = 2130837526;

  public static final int m3_btn_state_list_anim = 2130837527;

  public static final int m3_card_elevated_state_list_anim = 2130837528;

  public static final int m3_card_state_list_anim = 2130837529;

  public static final int m3_chip_state_list_anim = 2130837530;

  public static final int m3_elevated_chip_state_list_anim = 2130837531;

  public static final int m3_extended_fab_change_size_collapse_motion_spec = 2130837532;

  public static final int m3_extended_fab_change_size_expand_motion_spec = 2130837533;

  public static final int m3_extended_fab_hide_motion_spec = 2130837534;

  public static final int m3_extended_fab_show_motion_spec = 2130837535;

  public static final int m3_extended_fab_state_list_animator = 2130837536;

  public static final int mtrl_btn_state_list_anim = 2130837537;

  public static final int mtrl_btn_unelevated_state_list_anim = 2130837538;

  public static final int mtrl_card_state_list_anim = 2130837539;

  public static final int mtrl_chip_state_list_anim = 2130837540;

  /**
   * Blank final, like the next three and the four mtrl_fab_ fields below; it relies on exactly one
   * assignment in the static block, and javac rejects the class if that assignment is dropped or
   * repeated.
   */
  public static final int mtrl_extended_fab_change_size_collapse_motion_spec;

  public static final int mtrl_extended_fab_change_size_expand_motion_spec;

  public static final int mtrl_extended_fab_hide_motion_spec;

  public static final int mtrl_extended_fab_show_motion_spec;

  public static final int mtrl_extended_fab_state_list_animator = 2130837545;

  public static final int mtrl_fab_hide_motion_spec;

  public static final int mtrl_fab_show_motion_spec;

  public static final int mtrl_fab_transformation_sheet_collapse_spec;

  public static final int mtrl_fab_transformation_sheet_expand_spec;

  static {
    // These values continue the ascending sequence around the declared field, e.g. 2130837544 here
    // and then mtrl_extended_fab_state_list_animator at 2130837545.
    mtrl_extended_fab_change_size_collapse_motion_spec = 2130837541;
    mtrl_extended_fab_change_size_expand_motion_spec = 2130837542;
    mtrl_extended_fab_hide_motion_spec = 2130837543;
    mtrl_extended_fab_show_motion_spec = 2130837544;
    mtrl_fab_hide_motion_spec = 2130837546;
    mtrl_fab_show_motion_spec = 2130837547;
    mtrl_fab_transformation_sheet_collapse_spec = 2130837548;
    mtrl_fab_transformation_sheet_expand_spec = 2130837549;
  }
}
