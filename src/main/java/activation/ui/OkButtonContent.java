/*
 * Supplies the OK label for a button body: it runs inside a RowScope, reads the ok string resource
 * and hands it to ComposeInterop.text.
 */
package activation.ui;

import androidx.compose.ui.Modifier;

import app.theme.ComposeInterop;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.foundation.layout.RowScope;

/* compiled from: ActivationCodeScreen.kt */
final class OkButtonContent extends Lambda implements Function3 {
    public static final OkButtonContent INSTANCE = new OkButtonContent();

    OkButtonContent() {
        // Arity 3 covers the RowScope receiver, the Composer and the change mask.
        super(3);
    }

    public final void content(RowScope $this$Button, Composer composer, int $changed) {
        // With three parameters the mask layout differs, so the test uses 81 and 16. For $changed
        // = 16, 16 & 81 = 16, so it may skip; for $changed = 17, the result is 17, so it draws.
        if (($changed & 81) == 16) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1203748097, $changed, -1, "com.velrino.za.ui.registration.ComposableSingletons$ActivationCodeScreenKt.lambda-2.<anonymous> (ActivationCodeScreen.kt:132)");
        }
        ComposeInterop.text(StringResources_androidKt.stringResource(gr.cosmote.mobilesecurity.R.string.ok, composer, 0), Modifier.Companion, null, null, null, null, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // Unboxes the mask from the Number that the generic Function3 call passes.
        content((RowScope) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }
}
