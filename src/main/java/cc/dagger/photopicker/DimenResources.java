/*
 * Collects named int constants in one final class so other code can refer to them as
 * DimenResources.name instead of repeating literals. Every field is static final with a literal
 * initializer, which makes it a compile-time constant: the compiler copies the value into each
 * class that reads it, so editing a value here reaches those classes only once they are recompiled
 * too. No constructor is declared, so the class keeps the implicit public one, but it holds no
 * instance state and nothing has to be called before the constants are read.
 */
package cc.dagger.photopicker;

public final class DimenResources {
        /**
         * Fields are ordered by name rather than by value: this one holds a number ending in 274
         * while the next ends in 259, so the value of a new entry cannot be worked out from where
         * it sits in the list.
         */
        public static final int abc_action_bar_content_inset_material=2131296274;
        public static final int abc_action_bar_default_height_material=2131296259;
        public static final int abc_action_bar_default_padding_end_material=2131296275;
        public static final int abc_action_bar_default_padding_start_material=2131296276;
        public static final int abc_action_bar_icon_vertical_padding_material=2131296278;
        public static final int abc_action_bar_overflow_padding_end_material=2131296279;
        public static final int abc_action_bar_overflow_padding_start_material=2131296280;
        public static final int abc_action_bar_progress_bar_size=2131296260;
        public static final int abc_action_bar_stacked_max_height=2131296281;
        public static final int abc_action_bar_stacked_tab_max_width=2131296282;
        public static final int abc_action_bar_subtitle_bottom_margin_material=2131296283;
        public static final int abc_action_bar_subtitle_top_margin_material=2131296284;
        public static final int abc_action_button_min_height_material=2131296285;
        public static final int abc_action_button_min_width_material=2131296286;
        public static final int abc_action_button_min_width_overflow_material=2131296287;
        public static final int abc_alert_dialog_button_bar_height=2131296256;
        public static final int abc_button_inset_horizontal_material=2131296288;
        public static final int abc_button_inset_vertical_material=2131296289;
        public static final int abc_button_padding_horizontal_material=2131296290;
        public static final int abc_button_padding_vertical_material=2131296291;
        public static final int abc_config_prefDialogWidth=2131296263;
        public static final int abc_control_corner_material=2131296292;
        public static final int abc_control_inset_material=2131296293;
        public static final int abc_control_padding_material=2131296294;
        public static final int abc_dialog_fixed_height_major=2131296264;
        public static final int abc_dialog_fixed_height_minor=2131296265;
        public static final int abc_dialog_fixed_width_major=2131296266;
        public static final int abc_dialog_fixed_width_minor=2131296267;
        public static final int abc_dialog_list_padding_vertical_material=2131296295;
        public static final int abc_dialog_min_width_major=2131296268;
        public static final int abc_dialog_min_width_minor=2131296269;
        public static final int abc_dialog_padding_material=2131296296;
        public static final int abc_dialog_padding_top_material=2131296297;
        /**
         * This abc_disabled_alpha pair and the plain disabled_alpha pair further down differ in
         * name only by prefix but hold separate values (ending 298/299 versus 330/331), so one
         * cannot stand in for the other.
         */
        public static final int abc_disabled_alpha_material_dark=2131296298;
        public static final int abc_disabled_alpha_material_light=2131296299;
        public static final int abc_dropdownitem_icon_width=2131296300;
        public static final int abc_dropdownitem_text_padding_left=2131296301;
        public static final int abc_dropdownitem_text_padding_right=2131296302;
        public static final int abc_edit_text_inset_bottom_material=2131296303;
        public static final int abc_edit_text_inset_horizontal_material=2131296304;
        public static final int abc_edit_text_inset_top_material=2131296305;
        public static final int abc_floating_window_z=2131296306;
        public static final int abc_list_item_padding_horizontal_material=2131296307;
        public static final int abc_panel_menu_list_width=2131296308;
        public static final int abc_search_view_preferred_width=2131296309;
        public static final int abc_search_view_text_min_width=2131296270;
        public static final int abc_seekbar_track_background_height_material=2131296310;
        public static final int abc_seekbar_track_progress_height_material=2131296311;
        public static final int abc_select_dialog_padding_start_material=2131296312;
        public static final int abc_switch_padding=2131296277;
        /**
         * Through abc_text_size_title_material the values rise by one per entry, from one ending
         * 313 to one ending 327, skipping over the subtitle toolbar entry; the two toolbar entries
         * hold values ending 261 and 262 instead.
         */
        public static final int abc_text_size_body_1_material=2131296313;
        public static final int abc_text_size_body_2_material=2131296314;
        public static final int abc_text_size_button_material=2131296315;
        public static final int abc_text_size_caption_material=2131296316;
        public static final int abc_text_size_display_1_material=2131296317;
        public static final int abc_text_size_display_2_material=2131296318;
        public static final int abc_text_size_display_3_material=2131296319;
        public static final int abc_text_size_display_4_material=2131296320;
        public static final int abc_text_size_headline_material=2131296321;
        public static final int abc_text_size_large_material=2131296322;
        public static final int abc_text_size_medium_material=2131296323;
        public static final int abc_text_size_menu_material=2131296324;
        public static final int abc_text_size_small_material=2131296325;
        public static final int abc_text_size_subhead_material=2131296326;
        public static final int abc_text_size_subtitle_material_toolbar=2131296261;
        public static final int abc_text_size_title_material=2131296327;
        public static final int abc_text_size_title_material_toolbar=2131296262;
        public static final int disabled_alpha_material_dark=2131296330;
        public static final int disabled_alpha_material_light=2131296331;
        /**
         * Because these are compile-time constants they may be used as case labels in a switch
         * over an int; two names sharing a value would then be rejected as duplicate labels, and
         * no value in this class repeats.
         */
        public static final int folder_cover_size = 2131296271;
        public static final int highlight_alpha_material_colored=2131296361;
        public static final int highlight_alpha_material_dark=2131296362;
        public static final int highlight_alpha_material_light=2131296363;
        public static final int image_size = 2131296272;
        public static final int item_touch_helper_max_drag_scroll_per_frame=2131296367;
        public static final int item_touch_helper_swipe_escape_max_velocity=2131296368;
        public static final int item_touch_helper_swipe_escape_velocity=2131296369;
        public static final int notification_large_icon_height=2131296371;
        public static final int notification_large_icon_width=2131296372;
        public static final int notification_subtext_size=2131296373;
        /**
         * A constant added here should keep a literal initializer; setting it from a method call
         * would make it an ordinary static field assigned during class initialization, so it would
         * no longer be inlined into readers or usable as a switch case label.
         */
        public static final int space_size = 2131296273;
}
