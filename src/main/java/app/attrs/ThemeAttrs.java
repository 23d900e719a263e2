/*
 * Groups integer identifiers for theme attributes, such as alpha, elevation and font-provider
 * settings, as compile-time constants that other code reads by name.
 */
package app.attrs;

/**
 * Declared final so it cannot be subclassed; it holds no instance state, only static constants
 * whose values are used as given.
 */
public final class ThemeAttrs {
    public static final int alpha = 2130968631;
    public static final int drawerLayoutStyle = 2130969112;
    public static final int elevation = 2130969122;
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
    public static final int ttcIndex = 2130969998;
}
