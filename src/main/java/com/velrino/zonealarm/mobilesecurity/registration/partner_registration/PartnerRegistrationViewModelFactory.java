/*
 * Builds the partner registration view model for the lifecycle library, using the application
 * stored at construction.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class PartnerRegistrationViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public PartnerRegistrationViewModelFactory(Application app) {
        this.application = app;
    }

    /**
     * Ignores modelClass, so every request yields a PartnerRegistrationViewModel made with the
     * stored application.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new PartnerRegistrationViewModel(this.application);
    }
}
