package app.quavevia;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.util.ArrayList;
import java.util.Objects;

/**
 * this is a dedicated {@link ViewModelProvider.Factory} to create a {@link PermissionAppListViewModel}.
 */
public final class AppsViewModelFactory implements ViewModelProvider.Factory {

    private final ZaApplication application;
    private final ArrayList<PackageInfo> listOfApps;

    /**
     * @param app is the {@link ZaApplication} instance
     * @param listOfApps is a list of {@link PackageInfo}
     */
    public AppsViewModelFactory(ZaApplication app, ArrayList<PackageInfo> listOfApps) {

        this.application = Objects.requireNonNull(app);
        // The same list instance, not a copy, goes to every view model this factory creates.
        this.listOfApps = Objects.requireNonNull(listOfApps);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // modelClass is ignored. Asking for any other ViewModel type fails with ClassCastException
        // at the caller.
        return (T) new PermissionAppListViewModel(application, listOfApps);
    }
}
