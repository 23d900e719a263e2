/*
 * Holds the two navigation arguments of the permission app-list screen, a permission name and a
 * PackageInfo array, parsed from a Bundle. fromBundle is the only way to build an instance. It
 * throws IllegalArgumentException when either key is absent or null, so every instance it returns
 * holds both values. Values sit in an untyped map and the getters cast them back. Equality and
 * hashing cover both values, with the array compared element by element.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;

public class PermissionAppListOverviewFragmentArgs implements androidx.navigation.NavArgs {
    private final HashMap arguments = new HashMap();

    private PermissionAppListOverviewFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static PermissionAppListOverviewFragmentArgs fromBundle(Bundle bundle) {
        PermissionAppListOverviewFragmentArgs __result = new PermissionAppListOverviewFragmentArgs();
        // Sets the class loader so the PackageInfo parcelables can be unmarshalled from the
        // bundle.
        bundle.setClassLoader(PermissionAppListOverviewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("permission_name")) {
            String permissionName;
            permissionName = bundle.getString("permission_name");
            if (permissionName == null) {
                throw new IllegalArgumentException("Argument \"permission_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("permission_name", permissionName);
        } else {
            throw new IllegalArgumentException("Required argument \"permission_name\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("apps_list")) {
            PackageInfo[] appsList;
            // Parcelable arrays come back typed as Parcelable[], so the elements are copied into a
            // new PackageInfo[]. arraycopy throws ArrayStoreException if any element is not a
            // PackageInfo.
            Parcelable[] array = bundle.getParcelableArray("apps_list");
            if (array != null) {
                appsList = new PackageInfo[array.length];
                System.arraycopy(array, 0, appsList, 0, array.length);
            } else {
                appsList = null;
            }
            if (appsList == null) {
                throw new IllegalArgumentException("Argument \"apps_list\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("apps_list", appsList);
        } else {
            throw new IllegalArgumentException("Required argument \"apps_list\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Returns the array stored by fromBundle itself, not a copy.
     */
    public PackageInfo[] getAppsList() {
        return (PackageInfo[]) arguments.get("apps_list");
    }

    @SuppressWarnings("unchecked")
    public String getPermissionName() {
        return (String) arguments.get("permission_name");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PermissionAppListOverviewFragmentArgs that = (PermissionAppListOverviewFragmentArgs) object;
        if (arguments.containsKey("permission_name") != that.arguments.containsKey("permission_name")) {
            return false;
        }
        if (getPermissionName() != null ? !getPermissionName().equals(that.getPermissionName()) : that.getPermissionName() != null) {
            return false;
        }
        if (arguments.containsKey("apps_list") != that.arguments.containsKey("apps_list")) {
            return false;
        }
        // Arrays.equals compares element by element with equals, so two instances match when their
        // arrays hold equal entries in the same order.
        if (!Arrays.equals(getAppsList(), that.getAppsList())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getPermissionName() != null ? getPermissionName().hashCode() : 0);
        // Arrays.hashCode keeps the hash consistent with the element-wise comparison in equals.
        result = 31 * result + Arrays.hashCode(getAppsList());
        return result;
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so it prints as its type and identity hash, not its
        // contents.
        return "PermissionAppListOverviewFragmentArgs{"
                + "permissionName=" + getPermissionName()
                + ", appsList=" + getAppsList()
                + "}";
    }
}
