/*
 * Groups integer identifiers for notification text appearances, notification action widgets and a
 * coordinator layout widget style as static constants; callers pass a field where a style id is
 * expected.
 */
package app.resourceids;

public final class StyleIds {
  public static final int TextAppearance_Compat_Notification = 2132017651;

  public static final int TextAppearance_Compat_Notification_Info = 2132017652;

  public static final int TextAppearance_Compat_Notification_Line2 = 2132017654;

  public static final int TextAppearance_Compat_Notification_Time = 2132017657;

  public static final int TextAppearance_Compat_Notification_Title = 2132017659;

  public static final int Widget_Compat_NotificationActionContainer = 2132018017;

  public static final int Widget_Compat_NotificationActionText = 2132018018;

  public static final int Widget_Support_CoordinatorLayout = 2132018317;
}
