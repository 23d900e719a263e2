package app.text;

import androidx.lifecycle.AndroidViewModel;

import app.di.AppComponent;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

/**
 * Gives a view model the application's component, so it can have its fields injected.
 */
public final class TextInjector {

    private TextInjector() {
    }

    public static AppComponent get(AndroidViewModel viewModel) {
        return ((ZaApplication) viewModel.getApplication()).getZaComponent();
    }
}
