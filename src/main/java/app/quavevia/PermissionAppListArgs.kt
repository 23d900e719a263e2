/*
 * Navigation arguments holding a permission name and an array of PackageInfo. equals, hashCode and
 * toString are written by hand to use the array's contents, because the data class defaults treat
 * an array by identity. fromBundle requires both keys and throws IllegalArgumentException when
 * either is absent or holds null.
 */
package app.quavevia

import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the permission app list screen, read from a [Bundle].
 */
data class PermissionAppListArgs(
    val permissionName: String,
    val appsList: Array<PackageInfo>,
) : NavArgs {

    /**
     * Compares the array element by element, so two argument sets built from separate but equal
     * arrays are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionAppListArgs) return false

        if (permissionName != other.permissionName) return false
        if (!appsList.contentEquals(other.appsList)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = permissionName.hashCode()
        // Combines the two field hashes with the usual multiplier of 31, using the array's content
        // hash to stay consistent with equals.
        result = 31 * result + appsList.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PermissionAppListOverviewFragmentArgs(permissionName=$permissionName, appsList=${appsList.contentToString()})"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionAppListArgs {
            // Setting the class loader lets the parcelable array be read back as PackageInfo
            // objects.
            bundle.classLoader = PermissionAppListArgs::class.java.classLoader
            val permissionName: String?
            if (bundle.containsKey("permission_name")) {
                permissionName = bundle.getString("permission_name")
                if (permissionName == null) {
                    throw IllegalArgumentException("Argument \"permission_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"permission_name\" is missing and does not have an android:defaultValue")
            }

            val appsList: Array<PackageInfo>?
            if (bundle.containsKey("apps_list")) {

                val p = bundle.getParcelableArray("apps_list")
                // Each element is cast to PackageInfo, so a foreign element throws
                // ClassCastException, while a null array leaves appsList null and falls into the
                // check below.
                appsList = p?.map { it as PackageInfo }?.toTypedArray()
                if (appsList == null) {
                    throw IllegalArgumentException("Argument \"apps_list\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"apps_list\" is missing and does not have an android:defaultValue")
            }

            return PermissionAppListArgs(permissionName, appsList)
        }
    }
}
