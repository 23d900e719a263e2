/*
 * Innermost composable lambda of the welcome screen, which renders welcomeScreen with the feature
 * flag and actions captured at construction. OnboardingContent wraps it in the main theme under
 * the key 1512476033, and render either draws it between trace events or skips the group.
 */
package com.velrino.za.ui.onboarding;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import onboarding.WelcomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class OnboardingContentInner extends Lambda implements Function2 {
    final boolean featureEnabled;
    final OnboardingActions actions;

    OnboardingContentInner(boolean featureEnabled, OnboardingActions actions) {
        super(2);
        this.featureEnabled = featureEnabled;
        this.actions = actions;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the change flags from the generic Function2 call and always returns Unit, so the
        // runtime can call it as an untyped two-argument function.
        this.render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // Same skip rule as the outer lambda: skip only when (changed & 11) equals 2 and
        // composer.getSkipping() is true.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            // Start and end trace calls are each guarded by the same check, so traceEventEnd only
            // runs when a matching start could have been recorded.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1512476033, changed, -1, "com.velrino.za.ui.onboarding.WelcomeFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (WelcomeFragment.kt:35)");
            }

            WelcomeScreenKt.welcomeScreen(featureEnabled, actions, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
}
