/*
 * Builds the list adapter for the installed packages passed in at construction. It combines them
 * with an injected PackageManager and, from Android M on, usage statistics. Injection in init must
 * finish before buildAdapter runs.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.permissions.PermissionUtils

class PermissionAppListViewModel(application: ZaApplication, private val listOfApps: ArrayList<PackageInfo>) : AndroidViewModel(application) {

    init {
        val component = application.zaComponent
        component.inject(this)
    }

    /**
     * Filled by the injection in init; buildAdapter reads it and throws if it was never set.
     */
    lateinit var packageManager: PackageManager
    /**
     * Null below API 23, so every use must check for null, as buildAdapter does.
     */
    private val usageStatsManager: UsageStatsManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    } else {
        null
    }

    fun buildAdapter(): PermissionAppListAdapter {
        // Without the service, usage stats stay null and the adapter gets null.
        val usageStats = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && usageStatsManager != null) {
            PermissionUtils.getUsageStatsForYear(usageStatsManager, 3)
        } else {
            null
        }
        // Checked again on each call, so a usage-access grant given later takes effect in the next
        // adapter.
        val allowUsageStatsForUnmodifiableApps = PermissionUtils.hasUsageStatsAccess(getApplication<Application>())
        return PermissionAppListAdapter(getApplication<Application>(), listOfApps,  packageManager, allowUsageStatsForUnmodifiableApps, usageStats)
    }
}
