/*
 * Draws the activation code label as Compose content: it reads the string resource in the current
 * composition and shows it through ComposeInterop.text.
 */
package activation.ui;

import androidx.compose.ui.Modifier;

import app.theme.ComposeInterop;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import androidx.compose.ui.res.StringResources_androidKt;

/* compiled from: ActivationCodeScreen.kt */
final class ActivationCodeTextContent extends Lambda implements Function2 {
    public static final ActivationCodeTextContent INSTANCE = new ActivationCodeTextContent();

    /**
     * Arity 2 matches Function2: a Composer and the change mask.
     */
    ActivationCodeTextContent() {
        super(2);
    }

    public final void content(Composer composer, int $changed) {
        // Skips when the mask reports no forced recomposition and the composer allows skipping.
        // For $changed = 2, 2 & 11 = 2, so it may skip; for $changed = 3, the result is 3, so it
        // draws.
        if (($changed & 11) == 2) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }
        // Trace start and end run only while tracing is on, and they bracket the drawing so events
        // stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(209846268, $changed, -1, "com.velrino.za.ui.registration.ComposableSingletons$ActivationCodeScreenKt.lambda-1.<anonymous> (ActivationCodeScreen.kt:89)");
        }
        ComposeInterop.text(StringResources_androidKt.stringResource(gr.cosmote.mobilesecurity.R.string.activation_code, composer, 0), Modifier.Companion, null, null, null, null, composer, 0);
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
