/*
 * Holds a fixed table of named int constants that act as identifiers for the program's dimension
 * values, so other code can refer to each one by name instead of by number. Nothing here computes
 * anything or holds run-time state. Every field is a compile-time constant, so javac copies its
 * number into each class that reads it. The numbers form consecutive runs separated by gaps.
 * Declaration order does not follow value order everywhere, and no two fields share a value.
 */
package com.fentavio.storyly;

/**
 * Being final blocks subclassing. With no declared constructor, Java supplies a public no-argument
 * one, but an instance would carry nothing, because every member is static.
 */
public final class DimenResources {
    /**
     * Because this is a static final int with a constant initializer, each referring class holds
     * its own copy of 2131165190. Editing the number here without recompiling those classes leaves
     * them using the old value, so a number should change only together with every class that
     * reads it.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    /**
     * From abc_action_bar_content_inset_material through abc_text_size_title_material_toolbar,
     * each value is one above the previous, a run of 78 numbers from 2131165190 to 2131165267.
     * Inserting a field inside such a run means renumbering every later entry or taking an unused
     * number.
     */
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    public static final int abc_action_bar_stacked_max_height = 2131165199;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165200;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    public static final int abc_cascading_menus_min_smallest_width = 2131165212;
    public static final int abc_config_prefDialogWidth = 2131165213;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    public static final int abc_dropdownitem_icon_width = 2131165231;
    public static final int abc_dropdownitem_text_padding_left = 2131165232;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    public static final int abc_search_view_preferred_height = 2131165244;
    public static final int abc_search_view_preferred_width = 2131165245;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * The values jump from 2131165267 to 2131165348 here, so the 80 numbers from 2131165268 to
     * 2131165347 belong to no field. Code that tests whether an int is one of these constants
     * cannot rely on a simple range check.
     */
    public static final int compat_button_inset_horizontal_material = 2131165348;
    public static final int compat_button_inset_vertical_material = 2131165349;
    public static final int compat_button_padding_horizontal_material = 2131165350;
    public static final int compat_button_padding_vertical_material = 2131165351;
    public static final int compat_control_corner_material = 2131165352;
    /**
     * Height and width limits are kept as two separate identifiers, 2131165353 and 2131165354, so
     * each axis is read on its own.
     */
    public static final int compat_notification_large_icon_max_height = 2131165353;
    public static final int compat_notification_large_icon_max_width = 2131165354;
    /**
     * Another gap: after the compat group ends at 2131165354, the sequence resumes at 2131165428,
     * and these two fields take consecutive numbers.
     */
    public static final int disabled_alpha_material_dark = 2131165428;
    public static final int disabled_alpha_material_light = 2131165429;
    /**
     * These three fields share the run 2131165436 to 2131165438. Like every field here, they are
     * constant expressions and can therefore serve as case labels in a switch.
     */
    public static final int fastscroll_default_thickness = 2131165436;
    public static final int fastscroll_margin = 2131165437;
    public static final int fastscroll_minimum_range = 2131165438;
    /**
     * Seven consecutive values, 2131165539 through 2131165545, cover this group. Each dark and
     * light variant sits next to its partner, so the two differ by one.
     */
    public static final int highlight_alpha_material_colored = 2131165539;
    public static final int highlight_alpha_material_dark = 2131165540;
    public static final int highlight_alpha_material_light = 2131165541;
    public static final int hint_alpha_material_dark = 2131165542;
    public static final int hint_alpha_material_light = 2131165543;
    public static final int hint_pressed_alpha_material_dark = 2131165544;
    public static final int hint_pressed_alpha_material_light = 2131165545;
    /**
     * The three fields from 2131165573 to 2131165575 form their own short run, separated from the
     * neighbouring groups by gaps on both sides.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165573;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165574;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165575;
    /**
     * Fifteen consecutive numbers, 2131165819 through 2131165833, cover this group, ending with
     * notification_top_pad_large_text.
     */
    public static final int notification_action_icon_size = 2131165819;
    public static final int notification_action_text_size = 2131165820;
    public static final int notification_big_circle_margin = 2131165821;
    public static final int notification_content_margin_start = 2131165822;
    public static final int notification_large_icon_height = 2131165823;
    public static final int notification_large_icon_width = 2131165824;
    public static final int notification_main_column_padding_top = 2131165825;
    public static final int notification_media_narrow_margin = 2131165826;
    public static final int notification_right_icon_size = 2131165827;
    public static final int notification_right_side_padding_top = 2131165828;
    public static final int notification_small_icon_background_padding = 2131165829;
    public static final int notification_small_icon_size_as_large = 2131165830;
    public static final int notification_subtext_size = 2131165831;
    public static final int notification_top_pad = 2131165832;
    public static final int notification_top_pad_large_text = 2131165833;
    /**
     * This value, 2131165853, lies between st_button_action_border_initial_thickness (2131165852)
     * and st_button_action_border_thickness_step (2131165854), both declared further down. The
     * fields from here to st_vod_seek_bar_thumb_size fill holes in that later run rather than
     * starting a new one.
     */
    public static final int st_button_action_border_radius = 2131165853;
    /**
     * 2131165887 fits between st_rating_average_text_font_size at 2131165886 and
     * st_rating_background_border_initial_thickness at 2131165888 below. Checking both neighbours
     * before choosing a number for a new field avoids a collision.
     */
    public static final int st_rating_average_view_bottom_margin = 2131165887;
    /**
     * 2131165900 sits between st_story_group_icon_distance_to_border (2131165899) and
     * st_story_group_ivod_size_large_height (2131165901), both of which are declared lower in the
     * class.
     */
    public static final int st_story_group_ivod_size_custom_margin_bottom = 2131165900;
    /**
     * The size fields for large, small and xlarge take 2131165913, 2131165914 and 2131165915, yet
     * the xlarge one is declared far below. The numbers, not the layout of the source, show how
     * these fields pair.
     */
    public static final int st_story_group_size_large = 2131165913;
    public static final int st_story_group_size_small = 2131165914;
    /**
     * Text sizes for large, small and xlarge take 2131165916 to 2131165918, directly after the
     * group sizes. The three fields that follow continue the run to 2131165921.
     */
    public static final int st_story_group_text_size_large = 2131165916;
    public static final int st_story_group_text_size_small = 2131165917;
    public static final int st_story_group_text_size_xlarge = 2131165918;
    public static final int st_story_ivod_create_time_text_size = 2131165919;
    public static final int st_story_sponsored_text_size = 2131165920;
    public static final int st_story_title_text_size = 2131165921;
    /**
     * 2131165936 is one past st_vod_seek_bar_background_thickness at 2131165935, the last field
     * declared in the class, so it closes the run that begins at 2131165845.
     */
    public static final int st_vod_seek_bar_thumb_size = 2131165936;
    /**
     * The eight fields from 2131165953 to 2131165960 hold the highest values in the table, and the
     * declarations after them drop back to lower numbers.
     */
    public static final int tooltip_corner_radius = 2131165953;
    public static final int tooltip_horizontal_padding = 2131165954;
    public static final int tooltip_margin = 2131165955;
    public static final int tooltip_precise_anchor_extra_offset = 2131165956;
    public static final int tooltip_precise_anchor_threshold = 2131165957;
    public static final int tooltip_vertical_padding = 2131165958;
    public static final int tooltip_y_offset_non_touch = 2131165959;
    public static final int tooltip_y_offset_touch = 2131165960;
    /**
     * Value order restarts here at 2131165845, well below the 2131165960 of the field just above.
     * Anything that walks these fields in declaration order, for example by reflection, sees the
     * values out of sequence.
     */
    public static final int slider_particle_system_anchor_offset = 2131165845;
    public static final int slider_particle_system_particle_max_size = 2131165846;
    public static final int slider_particle_system_particle_min_size = 2131165847;
    /**
     * The four padding fields take 2131165848 through 2131165851 in bottom, left, right, top
     * order, which is alphabetical rather than spatial.
     */
    public static final int st_button_action_bg_bottom_padding = 2131165848;
    public static final int st_button_action_bg_left_padding = 2131165849;
    public static final int st_button_action_bg_right_padding = 2131165850;
    public static final int st_button_action_bg_top_padding = 2131165851;
    public static final int st_button_action_border_initial_thickness = 2131165852;
    public static final int st_button_action_border_thickness_step = 2131165854;
    /**
     * The initial size and its step are separate identifiers, 2131165855 and 2131165856. Whatever
     * combines them into a scaled size lives in the code that reads them, not here.
     */
    public static final int st_button_action_initial_text_size = 2131165855;
    public static final int st_button_action_text_size_step = 2131165856;
    public static final int st_cd_background_border_initial_thickness = 2131165857;
    public static final int st_cd_toast_message_padding_end = 2131165858;
    public static final int st_cd_toast_message_padding_start = 2131165859;
    public static final int st_emoji_bottom_margin = 2131165860;
    public static final int st_emoji_selectable_bottom_top_padding = 2131165861;
    public static final int st_emoji_selectable_left_right_padding = 2131165862;
    public static final int st_emoji_size = 2131165863;
    /**
     * The emoji slider fields pair each initial measure with a step across 2131165864 through
     * 2131165869, alternating initial and step.
     */
    public static final int st_emoji_slider_initial_height = 2131165864;
    public static final int st_emoji_slider_scale_height_step = 2131165865;
    public static final int st_emoji_slider_thumb_initial_size = 2131165866;
    public static final int st_emoji_slider_thumb_scale_size_step = 2131165867;
    public static final int st_emoji_slider_track_initial_height = 2131165868;
    public static final int st_emoji_slider_track_scale_height_step = 2131165869;
    /**
     * The product tag fields run without holes from 2131165870 to 2131165882, 13 numbers for 13
     * fields.
     */
    public static final int st_product_tag_chevron_bottom_margin = 2131165870;
    public static final int st_product_tag_chevron_right_margin = 2131165871;
    public static final int st_product_tag_price_text_bottom_padding = 2131165872;
    public static final int st_product_tag_price_text_horizontal_padding = 2131165873;
    public static final int st_product_tag_price_text_right_padding = 2131165874;
    public static final int st_product_tag_price_text_size = 2131165875;
    public static final int st_product_tag_price_text_vertical_padding = 2131165876;
    public static final int st_product_tag_title_text_bottom_padding = 2131165877;
    public static final int st_product_tag_title_text_chevron_horizontal_padding = 2131165878;
    public static final int st_product_tag_title_text_horizontal_padding = 2131165879;
    public static final int st_product_tag_title_text_size = 2131165880;
    public static final int st_product_tag_title_text_temp_right_padding = 2131165881;
    public static final int st_product_tag_title_text_vertical_padding = 2131165882;
    /**
     * The two gap padding fields take 2131165883 and 2131165884, directly before the rating group.
     */
    public static final int st_progress_bar_gap_left_padding = 2131165883;
    public static final int st_progress_bar_gap_right_padding = 2131165884;
    public static final int st_rating_average_text_bottom_margin = 2131165885;
    public static final int st_rating_average_text_font_size = 2131165886;
    public static final int st_rating_background_border_initial_thickness = 2131165888;
    public static final int st_rating_child_horizontal_margin = 2131165889;
    public static final int st_rating_child_vertical_margin = 2131165890;
    /**
     * The initial title text size and its step are 2131165891 and 2131165892. Their adjacency is
     * the only link between them visible here.
     */
    public static final int st_rating_title_initial_text_size = 2131165891;
    public static final int st_rating_title_scale_text_size_step = 2131165892;
    public static final int st_rating_tooltip_height = 2131165893;
    public static final int st_rating_tooltip_width = 2131165894;
    /**
     * The st_story_cd fields run from 2131165895 to 2131165897 and hand off to the story group
     * icon fields at 2131165898.
     */
    public static final int st_story_cd_alarm_size = 2131165895;
    public static final int st_story_cd_horizontal_margin = 2131165896;
    public static final int st_story_cd_vertical_margin = 2131165897;
    public static final int st_story_group_icon_border_thickness = 2131165898;
    public static final int st_story_group_icon_distance_to_border = 2131165899;
    /**
     * The ivod size fields come in height, radius and width triples for large, small and xlarge,
     * taking nine consecutive numbers from 2131165901 to 2131165909.
     */
    public static final int st_story_group_ivod_size_large_height = 2131165901;
    public static final int st_story_group_ivod_size_large_radius = 2131165902;
    public static final int st_story_group_ivod_size_large_width = 2131165903;
    public static final int st_story_group_ivod_size_small_height = 2131165904;
    public static final int st_story_group_ivod_size_small_radius = 2131165905;
    public static final int st_story_group_ivod_size_small_width = 2131165906;
    public static final int st_story_group_ivod_size_xlarge_height = 2131165907;
    public static final int st_story_group_ivod_size_xlarge_radius = 2131165908;
    public static final int st_story_group_ivod_size_xlarge_width = 2131165909;
    /**
     * Pin sizes for large, small and xlarge take 2131165910 to 2131165912, just below the group
     * sizes that start at 2131165913.
     */
    public static final int st_story_group_pin_size_large = 2131165910;
    public static final int st_story_group_pin_size_small = 2131165911;
    public static final int st_story_group_pin_size_xlarge = 2131165912;
    public static final int st_story_group_size_xlarge = 2131165915;
    /**
     * The toast fields take 2131165922 through 2131165926, continuing straight on from
     * st_story_title_text_size at 2131165921.
     */
    public static final int st_story_toast_button_size = 2131165922;
    public static final int st_story_toast_height = 2131165923;
    public static final int st_story_toast_inline_margin = 2131165924;
    public static final int st_story_toast_margin = 2131165925;
    public static final int st_story_toast_width = 2131165926;
    /**
     * The swipe action fields follow at 2131165927 to 2131165929, and the text fields below pick
     * up at 2131165930.
     */
    public static final int st_swipe_action_button_text_size = 2131165927;
    public static final int st_swipe_action_image_height = 2131165928;
    public static final int st_swipe_action_padding = 2131165929;
    public static final int st_text_color_span_padding = 2131165930;
    public static final int st_text_initial_text_size = 2131165931;
    public static final int st_text_padding_horizontal = 2131165932;
    public static final int st_text_text_size_step = 2131165933;
    /**
     * These last two fields, 2131165934 and 2131165935, end the declarations. A new field after
     * them given 2131165936 would duplicate st_vod_seek_bar_thumb_size.
     */
    public static final int st_vod_seek_bar_background_padding = 2131165934;
    public static final int st_vod_seek_bar_background_thickness = 2131165935;
}
