/*
 * Fragment whose view is a ComposeView showing the welcome screen: onCreateView reads a feature
 * flag, builds an OnboardingActions bound to this fragment, and sets content through
 * OnboardingContent, which themes OnboardingContentInner.
 */
package com.velrino.za.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Hosts the welcome screen as Compose content.
 */
public final class WelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final ComposeView view;
        // Read once per onCreateView and captured in the content lambdas, so a change is only seen
        // when the view is recreated.
        final boolean featureEnabled = ZaApplication.isEnabled(4100);
        OnboardingActions actions = new OnboardingActions(this);
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        view = new ComposeView(requireContext(), null, 0);

        {
            // The key -1947164097 is the same one OnboardingContent passes to traceEventStart.
            view.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1947164097, true, new OnboardingContent(featureEnabled, actions)));
        }

        return view;
    }
}
