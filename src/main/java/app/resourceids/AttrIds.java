/*
 * Holds integer identifiers for attributes such as fonts, font-provider settings, coordinator
 * layout anchors, keylines, inset edges and a status bar background, as public static final int
 * fields that callers read by name. The class has no methods or mutable state, so it works only as
 * a lookup table, and each value must keep matching the resource table it indexes.
 */
package app.resourceids;

public final class AttrIds {
  public static final int alpha = 2130968631;

  public static final int coordinatorLayoutStyle = 2130968972;

  public static final int font = 2130969230;

  public static final int fontProviderAuthority = 2130969232;

  public static final int fontProviderCerts = 2130969233;

  public static final int fontProviderFetchStrategy = 2130969234;

  public static final int fontProviderFetchTimeout = 2130969235;

  public static final int fontProviderPackage = 2130969236;

  public static final int fontProviderQuery = 2130969237;

  public static final int fontStyle = 2130969239;

  public static final int fontVariationSettings = 2130969240;

  public static final int fontWeight = 2130969241;

  public static final int keylines = 2130969340;

  public static final int layout_anchor = 2130969354;

  public static final int layout_anchorGravity = 2130969355;

  public static final int layout_behavior = 2130969356;

  public static final int layout_dodgeInsetEdges = 2130969405;

  public static final int layout_insetEdge = 2130969415;

  public static final int layout_keyline = 2130969416;

  public static final int statusBarBackground = 2130969794;

  public static final int ttcIndex = 2130969998;
}
