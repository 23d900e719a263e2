/*
 * Builds the navigation action that opens the per-permission app list, carrying a permission name
 * and its packages as arguments. Callers go through the static Companion instance, whose factory
 * method null-checks both values and wraps them in a private NavDirections. Navigation then reads
 * the shared action id and a Bundle built from the two values.
 */
package app.permissions.apps;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuaveViaFragmentDirections {
    public static final class Companion {
        public final NavDirections actionGoToPermissionAppListOverview(String permissionName,
                                                                       PackageInfo[] appsList) {
            Intrinsics.checkNotNullParameter(permissionName, "permissionName");
            Intrinsics.checkNotNullParameter(appsList, "appsList");
            // Returned as the NavDirections interface, so the concrete action type stays private
            // to this class.
            return (NavDirections)(new QuaveViaFragmentDirections.ActionGoToPermissionAppListOverview(permissionName, appsList));
        }

        private Companion() {
        }

        /**
         * Public so the static Companion field can be built with a null marker while the
         * no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    private static final class ActionGoToPermissionAppListOverview implements NavDirections {
        private final String permissionName;
        private final PackageInfo[] appsList;
        public ActionGoToPermissionAppListOverview(String permissionName,
                                                   PackageInfo[] appsList) {
            this.permissionName = permissionName;
            this.appsList = appsList;

        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The keys "permission_name" and "apps_list" must match the names the destination
            // reads its arguments under.
            bundle.putString("permission_name", permissionName);
            // Stored through putParcelableArray because PackageInfo is Parcelable.
            bundle.putParcelableArray("apps_list", appsList);
            return bundle;
        }

        @Override
        public int getActionId() {

            // Every instance returns the same id, taken from the static constant.
            return actionId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            QuaveViaFragmentDirections.ActionGoToPermissionAppListOverview that =
                    (QuaveViaFragmentDirections.ActionGoToPermissionAppListOverview) other;
            if (!Intrinsics.areEqual(permissionName, that.permissionName)) {
                return false;
            }
            if (!Intrinsics.areEqual(appsList, that.appsList)) {
                return false;
            }
            return true;

        }

        @Override
        public int hashCode() {
            // The name is non-null by the factory's check; the array enters by content through
            // Arrays.hashCode, combined with a factor of 31.
            int result = permissionName.hashCode();
            result = 31 * result + Arrays.hashCode(appsList);
            return result;
        }

        public String toString() {
            return "ActionGoToPermissionAppListOverview(permissionName=" +
                    permissionName + ", appsList=" + Arrays.toString(appsList) + ')';
        }
    }
    /**
     * Resolved once when the class loads; shared by all actions built here.
     */
    private static final int actionId = R.id.action_go_to_permission_app_list_overview;
    public static final QuaveViaFragmentDirections.Companion Companion = new QuaveViaFragmentDirections.Companion((DefaultConstructorMarker)null);
}
