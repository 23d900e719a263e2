/*
 * Assigns a PackageManager and an AccessibilityManager straight into the matching fields of an
 * AppsPermissionsOverviewViewModel, one static method per field, with no instance state of its
 * own.
 */
package app.permissions.apps;

import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityManager;

import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel;

/* Class that performs the required field injections for AppsPermissionsOverviewViewModel.
 */
public final class OverviewFieldInjector {
    public OverviewFieldInjector() {

    }

    public static final void injectPackageManager(AppsPermissionsOverviewViewModel viewModel,
                                                  PackageManager packageManager) {
        // Direct field writes need these fields to be visible from this package; there is no null
        // check, so a null argument is stored as is.
        viewModel.packageManager = packageManager;
    }

    public static final void injectAccessibilityManager(AppsPermissionsOverviewViewModel viewModel,
                                                        AccessibilityManager accessibilityManager) {
        // Same direct write as above; calling both methods before the ViewModel uses either field
        // fills both.
        viewModel.accessibilityManager = accessibilityManager;
    }
}
