package com.velrino.za.ui.onboarding;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.theme.ZAThemeKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Outer content lambda. It wraps the inner content in ZaMainTheme and passes the flag and actions
 * through unchanged.
 */
final class OnboardingContent extends Lambda implements Function2 {
    final boolean featureEnabled;
    final OnboardingActions actions;

    OnboardingContent(boolean featureEnabled, OnboardingActions actions) {
        super(2);
        this.featureEnabled = featureEnabled;
        this.actions = actions;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        this.render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // Work is skipped only when (changed & 11) equals 2 and composer.getSkipping() is true;
        // composer.skipToGroupEnd() is then called instead. Any other bits in changed force a full
        // render.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1947164097, changed, -1, "com.velrino.za.ui.onboarding.WelcomeFragment.onCreateView.<anonymous>.<anonymous> (WelcomeFragment.kt:34)");
            }

            // The key 1512476033 matches the one OnboardingContentInner passes to traceEventStart.
            ZAThemeKt.ZaMainTheme((Function2) ComposableLambdaKt.composableLambda(composer, 1512476033, true, new OnboardingContentInner(featureEnabled, actions)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
}
