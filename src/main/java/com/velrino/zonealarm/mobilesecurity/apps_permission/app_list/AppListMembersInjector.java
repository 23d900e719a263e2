/*
 * Assigns a PackageManager straight into a PermissionAppListViewModel's packageManager field,
 * outside its constructor.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list;

import android.content.pm.PackageManager;


public final class AppListMembersInjector {
    public static void injectPackageManager(PermissionAppListViewModel instance, PackageManager packageManager) {
        instance.packageManager = packageManager;
    }
}
