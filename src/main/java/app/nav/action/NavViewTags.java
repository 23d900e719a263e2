/*
 * Declares one compile-time integer constant, nav_controller_view_tag, for other code to
 * reference.
 */
package app.nav.action;

public final class NavViewTags {

   public static final int nav_controller_view_tag = 2131296826;
}
