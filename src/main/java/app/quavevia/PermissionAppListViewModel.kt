/*
 * Builds the adapter for the permission app list from the apps it was given. Injection in init
 * supplies the PackageManager. Each call to buildUiState also checks usage access and queries
 * yearly usage statistics through the system service fetched at construction.
 */
package app.quavevia

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import app.permission.util.hasUsageStatsAccess
import app.permission.util.queryUsageStats
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject

class PermissionAppListViewModel(
    app: ZaApplication,
    private val listOfApps: ArrayList<PackageInfo>,
) : AndroidViewModel(app) {

    private val usageStatsManager = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

    init {
        // Must finish before buildUiState is called, since that reads the lateinit packageManager.
        app.zaComponent.inject(this)
    }

    @Inject
    lateinit var packageManager: PackageManager

    /**
     * Each call makes a new adapter and queries usage statistics afresh, so repeat calls redo that
     * query.
     */
    fun buildUiState() =
        AppPermissionsAdapter(
            getApplication<Application>(),
            listOfApps,
            packageManager,
            hasUsageStatsAccess(getApplication<Application>()),
            queryUsageStats(
                usageStatsManager,
                UsageStatsManager.INTERVAL_YEARLY
            )
        )
}
