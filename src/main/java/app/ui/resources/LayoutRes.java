/*
 * Holds a second table of named int constants in the same two forms as the drawable table: inline
 * compile-time constants and blank finals set by static initializer blocks. Every value in the
 * class is distinct.
 */
package app.ui.resources;

public final class LayoutRes {

	/**
	 * As an inline constant, 2131492865 is copied into readers at compile time, so a change here
	 * needs those readers recompiled.
	 */
	public static final int abc_action_bar_up_container = 2131492865;

	public static final int abc_action_mode_bar = 2131492868;

	public static final int abc_activity_chooser_view = 2131492870;

	public static final int abc_activity_chooser_view_list_item = 2131492871;

	public static final int abc_alert_dialog_button_bar_material = 2131492872;

	public static final int abc_alert_dialog_material = 2131492873;

	public static final int abc_alert_dialog_title_material = 2131492874;

	public static final int abc_screen_content_include = 2131492884;

	public static final int abc_select_dialog_material = 2131492890;

	public static final int custom_dialog = 2131492903;

	/**
	 * The inline notification entries jump from 2131492903 to 2131493002 and stay in rising order
	 * through 2131493059.
	 */
	public static final int notification_action = 2131493002;

	public static final int notification_action_tombstone = 2131493003;

	public static final int notification_template_custom_big = 2131493010;

	public static final int notification_template_icon_group = 2131493011;

	public static final int notification_template_part_chronometer = 2131493015;

	public static final int notification_template_part_time = 2131493016;

	public static final int select_dialog_item_material = 2131493057;

	public static final int select_dialog_multichoice_material = 2131493058;

	public static final int select_dialog_singlechoice_material = 2131493059;

	/**
	 * Set by the static block below, so reads go through the field at run time and trigger class
	 * initialization, and the name cannot be a switch case label.
	 */
	public static final int abc_action_bar_title_item;

	static {
		// Together the two groups fill 2131492864 through 2131492891 with no repeats. This field
		// takes 2131492864, the inline abc_action_bar_up_container takes 2131492865, and the blank
		// finals at 2131492866 and 2131492867 follow.
		abc_action_bar_title_item = 2131492864;
	}

	public static final int abc_action_menu_item_layout;

	static {
		abc_action_menu_item_layout = 2131492866;
	}

	public static final int abc_action_menu_layout;

	static {
		abc_action_menu_layout = 2131492867;
	}

	public static final int abc_action_mode_close_item_material;

	static {
		abc_action_mode_close_item_material = 2131492869;
	}

	public static final int abc_cascading_menu_item_layout;

	static {
		abc_cascading_menu_item_layout = 2131492875;
	}

	public static final int abc_dialog_title_material;

	static {
		abc_dialog_title_material = 2131492876;
	}

	public static final int abc_expanded_menu_layout;

	static {
		abc_expanded_menu_layout = 2131492877;
	}

	public static final int abc_list_menu_item_checkbox;

	static {
		abc_list_menu_item_checkbox = 2131492878;
	}

	public static final int abc_list_menu_item_icon;

	static {
		abc_list_menu_item_icon = 2131492879;
	}

	public static final int abc_list_menu_item_layout;

	static {
		abc_list_menu_item_layout = 2131492880;
	}

	public static final int abc_list_menu_item_radio;

	static {
		abc_list_menu_item_radio = 2131492881;
	}

	public static final int abc_popup_menu_header_item_layout;

	static {
		abc_popup_menu_header_item_layout = 2131492882;
	}

	public static final int abc_popup_menu_item_layout;

	static {
		abc_popup_menu_item_layout = 2131492883;
	}

	public static final int abc_screen_simple;

	static {
		abc_screen_simple = 2131492885;
	}

	public static final int abc_screen_simple_overlay_action_mode;

	static {
		abc_screen_simple_overlay_action_mode = 2131492886;
	}

	public static final int abc_screen_toolbar;

	static {
		abc_screen_toolbar = 2131492887;
	}

	public static final int abc_search_dropdown_item_icons_2line;

	static {
		abc_search_dropdown_item_icons_2line = 2131492888;
	}

	public static final int abc_search_view;

	static {
		abc_search_view = 2131492889;
	}

	public static final int abc_tooltip;

	static {
		abc_tooltip = 2131492891;
	}

	public static final int support_simple_spinner_dropdown_item;

	static {
		// This is the only blank final outside that run. Its value, 2131493064, lies above every
		// inline value, the highest of which is 2131493059.
		support_simple_spinner_dropdown_item = 2131493064;
	}
}
