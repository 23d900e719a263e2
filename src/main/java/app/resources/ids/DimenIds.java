/*
 * Holds dimension resource ids named for fast scrolling and for item touch helper dragging and
 * swiping, as constants the compiler inlines into callers.
 */
package app.resources.ids;

public final class DimenIds {
    public static final int fastscroll_default_thickness = 2131165355;
    public static final int fastscroll_margin = 2131165356;
    public static final int fastscroll_minimum_range = 2131165357;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165377;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165378;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165379;
}
