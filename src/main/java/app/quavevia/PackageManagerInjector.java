package app.quavevia;

import android.content.pm.PackageManager;

/**
 * this is a dedicated helper to inject {@link PackageManager} into {@link PermissionAppListViewModel}
 */
public final class PackageManagerInjector {

    /**
     * Writes the field directly and overwrites any packageManager already set.
     */
    public static void injectPackageManager(PermissionAppListViewModel viewmodel, PackageManager packageManager) {

        viewmodel.packageManager = packageManager;
    }
}
