package app.theme;

import d0.k_2;
import d0.m_2;

public final class ZaTheme {
    public static final ZaTheme INSTANCE = new ZaTheme();

    private ZaTheme() {
    }

    /**
     * Reads LocalZaColors, which throws unless ZaMainTheme or another provider is above the
     * caller.
     */
    public final ZaColors getColors(k_2 composer, int changed) {
        // Opens a group closed by composer.J before returning.
        composer.d(-728266454);
        if (m_2.O()) {
            m_2.Z(-728266454, changed, -1, "com.example.app.ui.compose.ZaTheme.<get-colors> (ZATheme.kt:37)");
        }
        ZaColors zaColors = composer.N(ZAThemeKt.getLocalZaColors());
        if (m_2.O()) {
            m_2.Y();
        }
        composer.J();
        return zaColors;
    }
}
