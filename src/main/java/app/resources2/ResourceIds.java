/*
 * Holds int identifiers for shadow and notification drawables as fixed constants, with two
 * assigned in a static initializer instead of inline.
 */
package app.resources2;

public final class ResourceIds {

    public static final int above_shadow;
    public static final int below_shadow;
    public static final int notification_action_background = 2131231291;
    public static final int notification_bg = 2131231292;
    public static final int notification_bg_low = 2131231293;
    public static final int notification_bg_low_normal = 2131231294;
    public static final int notification_bg_low_pressed = 2131231295;
    public static final int notification_bg_normal = 2131231296;
    public static final int notification_bg_normal_pressed = 2131231297;
    public static final int notification_icon_background = 2131231299;
    public static final int notification_template_icon_bg = 2131231301;
    public static final int notification_template_icon_low_bg = 2131231302;
    public static final int notification_tile_bg = 2131231303;
    public static final int notify_panel_notification_icon_bg = 2131231304;

    static {
        // Because these two are assigned here rather than in their declarations, they are not
        // compile-time constants, so other classes read them at runtime instead of inlining the
        // values.
        above_shadow = 2131230839;
        below_shadow = 2131230857;
    }
}
