/*
 * Renders the whole activation code screen as a composable lambda, with a null first argument and
 * the no-op DismissAction, so a dismiss request from the screen has no effect here.
 */
package activation.ui;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

/* compiled from: ActivationCodeScreen.kt */
final class DismissDialogContent extends Lambda implements Function2 {
    public static final DismissDialogContent INSTANCE = new DismissDialogContent();

    DismissDialogContent() {
        super(2);
    }

    public final void content(Composer composer, int $changed) {
        // Returns early through skipToGroupEnd when the mask and the composer both allow skipping,
        // so the screen is not rebuilt when nothing has changed.
        if (($changed & 11) == 2) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-380385193, $changed, -1, "com.velrino.za.ui.registration.ComposableSingletons$ActivationCodeScreenKt.lambda-5.<anonymous> (ActivationCodeScreen.kt:142)");
        }
        ActivationCodeScreenKt.ActivationCodeScreen(null, DismissAction.INSTANCE, composer, 48, 1);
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
