package com.velrino.za.ui.onboarding;

import bh.p_2;

import d0.k_2;
import d0.m_2;

import app.theme.ZAThemeKt;

import k0.c_2;

import og.z_2;

/**
 * Outer content lambda. It wraps the inner content in ZaMainTheme and passes the flag and actions
 * through unchanged.
 */
final class OnboardingContent extends p_2 implements ah.p_2 {
    final boolean featureEnabled;
    final OnboardingActions actions;

    OnboardingContent(boolean featureEnabled, OnboardingActions actions) {
        super(2);
        this.featureEnabled = featureEnabled;
        this.actions = actions;
    }

    @Override
    public Object y0(Object composer, Object changed) {
        this.render((k_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }

    public final void render(k_2 composer, int changed) {
        // Work is skipped only when (changed & 11) equals 2 and composer.t() is true; composer.z()
        // is then called instead. Any other bits in changed force a full render.
        if ((changed & 11) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(-1947164097, changed, -1, "com.velrino.za.ui.onboarding.WelcomeFragment.onCreateView.<anonymous>.<anonymous> (WelcomeFragment.kt:34)");
            }

            // The key 1512476033 matches the one OnboardingContentInner passes to m_2.Z.
            ZAThemeKt.ZaMainTheme(c_2.b(composer, 1512476033, true, new OnboardingContentInner(featureEnabled, actions)), composer, 6);
            if (m_2.O()) {
                m_2.Y();
            }

        } else {
            composer.z();
        }
    }
}
