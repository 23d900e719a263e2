/*
 * Factory that makes PermissionAppListViewModel instances from an application object and a package
 * list, both fixed at construction.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list;

import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.util.ArrayList;

public final class AppListViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass: each call builds a new model from the same two stored values and
        // casts it to T unchecked.
        return (T)(new PermissionAppListViewModel(app, listOfApps));
    }

    private final ZaApplication app;
    private final ArrayList<PackageInfo> listOfApps;

    public AppListViewModelFactory(ZaApplication app, ArrayList<PackageInfo> listOfApps) {
        this.app = app;
        this.listOfApps = listOfApps;
    }
}
