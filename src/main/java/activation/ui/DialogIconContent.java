/*
 * Shows the Material default Warning icon with the fixed content description "dialog icon", and
 * skips the work when recomposition brings nothing new.
 */
package activation.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.WarningKt;

import app.theme.ComposeInterop;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

/* compiled from: ActivationCodeScreen.kt */
final class DialogIconContent extends Lambda implements Function2 {
    public static final DialogIconContent INSTANCE = new DialogIconContent();

    DialogIconContent() {
        super(2);
    }

    public final void content(Composer composer, int $changed) {
        // This is the same skip rule as the other dialog pieces: bits 0, 1 and 3 of the mask must
        // read exactly 2, and the composer must report that it is skipping.
        if (($changed & 11) == 2) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1415858062, $changed, -1, "com.velrino.za.ui.registration.ComposableSingletons$ActivationCodeScreenKt.lambda-3.<anonymous> (ActivationCodeScreen.kt:130)");
        }
        // The icon vector comes from the shared Icons.Default set, so no drawable resource is
        // needed.
        ComposeInterop.icon(WarningKt.getWarning(Icons.INSTANCE.getDefault()), "dialog icon", composer, 48);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        content((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
