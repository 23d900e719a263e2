/*
 * Turns welcome-screen listener events into host actions: accepting consent is passed to the
 * activity, and a tip opens its URL in a browser from the fragment's activity.
 */
package com.velrino.za.ui.onboarding;

import androidx.fragment.app.FragmentActivity;

import app.log.Logger;

import app.navigation.FragmentUtilsKt;

import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import onboarding.OnBoardingListener;

public final class OnboardingActions implements OnBoardingListener {
    final WelcomeFragment fragment;

    OnboardingActions(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast throws ClassCastException unless getFragmentView returns an ActivationActivity.
     */
    @Override
    public void onAccept() {
        ((ActivationActivity) FragmentUtilsKt.getFragmentView(fragment)).onConsentClicked();
    }

    @Override
    public void onTip(String url) {
        Logger.infoMessage("opening url: " + url);
        FragmentActivity activity = this.fragment.requireActivity();
        FragmentUtilsKt.openUrlInBrowser(activity, url);
    }
}
