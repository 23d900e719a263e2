/*
 * Factory that gives a ViewModelProvider a PartnerRegistrationViewModel bound to the stored
 * Application.
 */
package partnerregistration;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public ViewModelFactory(Application application) {
        Intrinsics.checkNotNullParameter(application, "app");
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        // The requested class is checked for null but otherwise ignored, so every call returns
        // this view model cast to T.
        return (T) new PartnerRegistrationViewModel(this.application);
    }
}
