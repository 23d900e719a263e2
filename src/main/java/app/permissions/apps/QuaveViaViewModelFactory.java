/*
 * Lets a ViewModelProvider build the permissions overview ViewModel with the application and the
 * permission-click callback it needs, which a no-argument constructor could not supply.
 */
package app.permissions.apps;

import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/*
ViewModel Factory class for creating the ViewModel instance.
 */
public final class QuaveViaViewModelFactory implements ViewModelProvider.Factory {
    private final ZaApplication app;

    private final Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionClicked;

    public QuaveViaViewModelFactory(ZaApplication app, Function1<? super Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionClicked) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(onPermissionClicked, "onPermissionClicked");
        this.app = app;
        // The unchecked cast through the raw Function1 drops the "? super" wildcard; erasure means
        // no runtime check takes place.
        this.onPermissionClicked = (Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit>) (Function1) onPermissionClicked;

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is only null-checked: each call returns a new
        // AppsPermissionsOverviewViewModel sharing this app and callback, and the cast to T is
        // unchecked.
        return (T) new AppsPermissionsOverviewViewModel(this.app,this.onPermissionClicked);
    }
}
