package app.navigation2;

import com.velrino.zonealarm.mobilesecurity.BuildFlags;

/**
 * Build-time switches for what the screens show. The web circle and the card/category switch are
 * the same flags the older screens read from BuildFlags (showWebCircle for the web circle,
 * featureTheta for the apps-permission card); the others are read the same way, so javac keeps
 * every branch that tests them.
 */
public final class LayoutConfig {
    /** A fourth circle (web) on the main screen. */
    public static final boolean showWebCircle = BuildFlags.showWebCircle;
    /** The apps-permission card, and stored blocked-category choices instead of the flavor defaults. */
    public static final boolean enabled = BuildFlags.featureTheta;
    /** The content-filtering entry on the web screen; it edits the choices that enabled applies. */
    public static final boolean contentFilteringEnabled = enabled;
    /** The backend a fresh install talks to until the about screen's debug switch stores another. */
    public static final boolean isProductionDefault = Boolean.parseBoolean("true");
    /** The subscription rows (partner, activation code, expiry) on the settings screen. */
    public static final boolean isShowSubscriptionSection = Boolean.parseBoolean("true");

    private LayoutConfig() {
    }
}
