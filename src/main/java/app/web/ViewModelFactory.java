/*
 * Creates the web screen's WebFragmentViewModel for the lifecycle library, passing it the
 * Application and the AppPolicy this factory was built with.
 */
package app.web;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import policy.AppPolicy;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final AppPolicy threatDefinitions;
    private final Application app;

    public ViewModelFactory(Application app, AppPolicy threatDefinitions) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(threatDefinitions, "threatDefinitions");

        this.app = app;
        this.threatDefinitions = threatDefinitions;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Whatever modelClass asks for, this returns a new WebFragmentViewModel cast unchecked to
        // T, so callers must only request that class.
        return (T) new WebFragmentViewModel(this.app, this.threatDefinitions);
    }
}
