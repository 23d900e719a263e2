/*
 * Shows the subscribe label from string resources through ComposeInterop.text, following the same
 * skip and trace steps as the other label lambdas in this package.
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
final class SubscribeButtonContent extends Lambda implements Function2 {
    public static final SubscribeButtonContent INSTANCE = new SubscribeButtonContent();

    SubscribeButtonContent() {
        super(2);
    }

    public final void content(Composer composer, int $changed) {
        // For example, $changed = 10 gives 10 & 11 = 10, not 2, so the label is drawn even if the
        // composer could skip.
        if (($changed & 11) == 2) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1277943187, $changed, -1, "com.velrino.za.ui.registration.ComposableSingletons$ActivationCodeScreenKt.lambda-4.<anonymous> (ActivationCodeScreen.kt:128)");
        }
        // stringResource is read inside composition, so a configuration change such as a new
        // locale yields the new label on recomposition.
        ComposeInterop.text(StringResources_androidKt.stringResource(gr.cosmote.mobilesecurity.R.string.subscribe, composer, 0), Modifier.Companion, null, null, null, null, composer, 0);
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
