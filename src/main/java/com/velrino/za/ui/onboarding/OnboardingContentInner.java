package com.velrino.za.ui.onboarding;

import bh.p_2;

import d0.k_2;
import d0.m_2;

import onboarding.WelcomeScreenKt;

import og.z_2;

/**
 * Inner content lambda. It calls welcomeScreen with exactly the flag and actions it was built
 * with.
 */
final class OnboardingContentInner extends p_2 implements ah.p_2 {
    final boolean featureEnabled;
    final OnboardingActions actions;

    OnboardingContentInner(boolean featureEnabled, OnboardingActions actions) {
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
        // Same skip rule as the outer lambda: skip only when (changed & 11) equals 2 and
        // composer.t() is true.
        if ((changed & 11) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(1512476033, changed, -1, "com.velrino.za.ui.onboarding.WelcomeFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (WelcomeFragment.kt:35)");
            }

            // The flag and the listener reach the screen unchanged from WelcomeFragment.
            WelcomeScreenKt.welcomeScreen(featureEnabled, actions, composer, 0);
            if (m_2.O()) {
                m_2.Y();
            }

        } else {
            composer.z();
        }
    }
}
