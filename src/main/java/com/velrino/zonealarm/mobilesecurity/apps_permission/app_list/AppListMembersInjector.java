package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list;

import android.content.pm.PackageManager;

import com.gallarix.dagger.MembersInjector;

public final class AppListMembersInjector implements MembersInjector<PermissionAppListViewModel> {
    /**
     * Assigns the field directly, so packageManager must stay visible to this package.
     */
    public static void injectPackageManager(PermissionAppListViewModel instance, PackageManager packageManager) {
        instance.packageManager = packageManager;
    }
}
