/*
 * Creates the activation view model from the Application it was given.
 */
package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A factory for the activation view model.
 *
 */
public final class ActivationViewModelFactory
    implements ViewModelProvider.Factory {

    private final Application application;

    public ActivationViewModelFactory(Application app) {
        application = app;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T)new ActivationViewModel(application);
    }
}
