/*
 * Base for consent pages: it inflates the shared consent layout, wires the OK button to accept
 * consent, then lets each subclass adjust the views. Because binding is assigned before setupViews
 * is called, subclasses can read getBinding during setup, and accepting consent hands control to
 * the hosting consent activity.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.consent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.binding.PrivacyBaseBinding;
import com.velrino.zonealarm.mobilesecurity.core.NavigationUtilsKt;

import gr.cosmote.mobilesecurity.R;

/**
 * Base page of the client consent flow.
 */
public abstract class BaseConsentFragment extends Fragment {

    /**
     * Consent screen binding.
     */
    protected PrivacyBaseBinding binding;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the host activity's context for the inflater and passes false because the fragment
        // returns the root itself rather than attaching it to the container.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(NavigationUtilsKt.getHostActivity(this)), R.layout.fragment_consent_page, container, false);
        // The cast assumes the consent page layout produces this binding type.
        binding = (PrivacyBaseBinding) inflated;
        binding.consentPageOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onAgreeClicked();
            }
        });

        // Runs after the OK listener is set, so a subclass that hides or changes the button acts
        // on an already wired view.
        setupViews();
        return binding.getRoot();
    }

    protected abstract void setupViews();

    /**
     * Get the screen name.
     *
     * @return screen name
     */
    public abstract String getScreenName();

    /**
     * Get the screen binding.
     *
     * @return binding
     */
    protected final PrivacyBaseBinding getBinding() {
        return binding;
    }

    /**
     * On agree clicked.
     */
    public final void onAgreeClicked() {
        // Casts the host to the consent activity, so this page only works when hosted by it; any
        // other host throws ClassCastException.
        AppLogger.info("User agree with the terms. Continue with the app flow");
        ((ClientConsentActivity) NavigationUtilsKt.getHostActivity(this)).onConsentAccepted();
    }
}
