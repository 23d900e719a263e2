/*
 * Lets ViewModelProvider build an AppsPermissionsOverviewViewModel that needs constructor
 * arguments: the application and a permission-click callback. Both are held from construction and
 * passed unchanged to each new view model.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class QuaveViaViewModelFactory implements ViewModelProvider.Factory {
    private final ZaApplication app;
    private final Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionClicked;

    public QuaveViaViewModelFactory(@NotNull ZaApplication app, @NotNull Function1<? super Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionClicked) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(onPermissionClicked, "onPermissionClicked");
        this.app = app;
        // Narrows the ? super callback type to the exact pair type the view model constructor
        // takes.
        this.onPermissionClicked = (Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit>) onPermissionClicked;
    }

    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        AppsPermissionsOverviewViewModel vm = new AppsPermissionsOverviewViewModel(this.app, this.onPermissionClicked);
        return (T) vm;
    }
}
