/*
 * Builds the deep-link activation view model for a ViewModelProvider. It passes along the
 * Application it was given so the view model can inject itself.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkActivationViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // modelClass only has to be non-null; a DeepLinkActivationViewModel is returned whatever
        // class is requested.
        return (T) (new DeepLinkActivationViewModel(this.application));
    }

    public DeepLinkActivationViewModelFactory(@NonNull Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        this.application = app;
    }
}
