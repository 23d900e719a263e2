/*
 * Singleton accessor that lets composables read the ZaColors provided by an enclosing theme.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ZaTheme {
    public static final ZaTheme INSTANCE = new ZaTheme();

    private ZaTheme() {
    }

    public final ZaColors getColors(Composer composer, int changed) {
        // Opens a group closed by composer.endReplaceableGroup before returning.
        composer.startReplaceableGroup(-728266454);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-728266454, changed, -1, "com.example.app.ui.compose.ZaTheme.<get-colors> (ZATheme.kt:37)");
        }
        // Reads the nearest provided LocalZaColors; with no provider above, the local's default
        // factory throws IllegalStateException, so this works only inside content that provides
        // it, such as ZaMainTheme's.
        ZaColors zaColors = composer.consume(ZAThemeKt.getLocalZaColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return zaColors;
    }
}
