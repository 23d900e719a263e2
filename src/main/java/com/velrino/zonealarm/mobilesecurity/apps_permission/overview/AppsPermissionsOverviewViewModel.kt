/*
 * Builds, for each permission group named in a string-array resource, the list of user-installed
 * apps holding it, and serves those groups to a QuaveViaAdapter exposed through viewState.
 * initialize() loads every group on a background coroutine into permissionsByApp, then
 * updateAdapter() either creates the adapter from that map or re-applies the current filter.
 * Filter and sort changes both end in submitList, which re-sorts by the current order and hands
 * the list to the adapter on the main thread. The yearly highlights filter needs usage-stats
 * access and reports its absence as a state instead of filtering.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.permission.util.copyGroups
import app.permission.util.getEnabledAccessibilityPackages
import app.permission.util.getGrantedPermissions
import app.permission.util.getLastTimeUsed
import app.permission.util.getPermissionsForType
import app.permission.util.hasUsageStatsAccess
import app.permission.util.isUserApp
import app.permission.util.queryUsageStats
import app.permissions.apps.QuaveViaAdapter
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class AppsPermissionsOverviewViewModel(
    app: Application,
    private val onPermissionClicked: (Pair<String, ArrayList<PackageInfo>>) -> Unit
) : AndroidViewModel(app) {

    private lateinit var usageStatsManager: UsageStatsManager

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops a running load job and any pending list submission.
        viewModelScope.cancel()
    }

    companion object {

        enum class FilterType {
            ALL, NOT_EMPTY, HIGHLIGHTS_YEARLY
        }

        enum class SortOrder {
            SORT_BY_A_Z, SORT_BY_COUNT
        }
    }

    /**
     * Stays null until the first updateAdapter; while it is null, filter and sort changes submit
     * nothing.
     */
    private var permissionsAdapter: QuaveViaAdapter? = null
    private var loadJob: Job? = null
    /**
     * Snapshot of permissionsByApp taken when the adapter is created; every filter starts from it,
     * so one filter never narrows the result of another.
     */
    private var appEntries: List<Pair<String, ArrayList<PackageInfo>>>? = null
    /**
     * Keyed by group name; insertion order follows the resource array, so the first adapter list
     * has that order.
     */
    private val permissionsByApp = LinkedHashMap<String, ArrayList<PackageInfo>>()
    private var _sortOrder: SortOrder = SortOrder.SORT_BY_A_Z
    private var _filterType: FilterType = FilterType.ALL
    val filterType: FilterType
        get() = _filterType
    val sortOrder: SortOrder
        get() = _sortOrder

    private val _viewState = MutableLiveData<OverviewState>()
    val viewState: LiveData<OverviewState> = _viewState

    lateinit var packageManager: PackageManager
    lateinit var accessibilityManager: AccessibilityManager

    /**
     * Injection must come before the appsWithPermissions initializer further down, which reads
     * packageManager; Kotlin runs init blocks and property initializers in textual order.
     */
    init {
        (app as ZaApplication).zaComponent.inject(this)
        _viewState.postValue(OverviewState.Idle.INSTANCE)
        usageStatsManager = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    // Keeps only the apps not used within the last year; returns whether any such app was found
    private fun removeUnusedApps(
        group: Pair<String, ArrayList<PackageInfo>>,
        intervalType: Int
    ): Boolean {
        val stats = queryUsageStats(usageStatsManager, intervalType)

        var hasRemoved = false
        val apps = ArrayList<PackageInfo>()
        group.second.forEach {
            // An app counts as unused when its last use is earlier than now minus 365 days; for
            // example, last used 400 days ago means unused and it stays in the group.
            if (getLastTimeUsed(stats, it.packageName) < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                    365
                )
            ) {
                hasRemoved = true
            } else {
                apps.add(it)
            }
        }
        // Removes the recently used apps from the passed list in place, so the caller's group
        // itself ends up holding only the unused ones.
        group.second.removeAll(apps)
        return hasRemoved
    }

    /**
     * Computed once at construction, so apps installed later are not seen until a new view model;
     * its size is also given to the adapter.
     */
    private val appsWithPermissions =
        packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            .filter { packageInfo -> packageInfo != null && isUserApp(packageInfo, packageManager) }

    private fun sortApps(
        order: SortOrder,
        list: List<Pair<String, ArrayList<PackageInfo>>>?
    ): List<Pair<String, ArrayList<PackageInfo>>>? = when (order) {
        SortOrder.SORT_BY_A_Z -> sortByName(list)
        SortOrder.SORT_BY_COUNT -> sortByCount(list)
    }

    private fun sortByName(list: List<Pair<String, ArrayList<PackageInfo>>>?): List<Pair<String, ArrayList<PackageInfo>>>? {
        return list?.sortedWith(AppNameComparator())
    }

    private fun sortByCount(list: List<Pair<String, ArrayList<PackageInfo>>>?): List<Pair<String, ArrayList<PackageInfo>>>? {
        return list?.sortedWith(AppCountComparator())
    }

    private fun updateAdapter() {

        Logger.infoMessage("creating permissions adapter")
        if (permissionsAdapter == null) {
            // Copies the map entries into pairs in map order; the adapter is created with this
            // unsorted list.
            appEntries = permissionsByApp.entries.size.let {
                val destination = ArrayList<Pair<String, ArrayList<PackageInfo>>>(it)
                for (item in permissionsByApp.entries) {
                    destination.add(
                        Pair(
                            item.key,
                            item.value
                        )
                    )
                }
                return@let destination
            }
            permissionsAdapter = QuaveViaAdapter(
                appEntries!!,
                appsWithPermissions.size, getApplication(),
                onPermissionClicked
            )

            Logger.infoMessage(("new adapter created"))
        } else {
            // The current filter is passed as both the new and previous filter, so a missing usage
            // permission would point back to the same filter.
            _filterType.also {
                applyFilterType(it, it)
            }
            Logger.infoMessage(("adapter filtered and sorted"))
        }
        // postValue is used because this runs on the Default dispatcher when called from
        // initialize.
        _viewState.postValue(OverviewState.AppListLoaded(permissionsAdapter!!))

    }

    private fun loadQuaveVia(permissionName: String) {
        // Replaces any earlier list stored under the same group name.
        permissionsByApp[permissionName] = getPackagesForPermission(permissionName).let { ArrayList(it) }
    }

    private fun applyFilter(
        list: List<Pair<String, ArrayList<PackageInfo>>>?,
        predicate: (Pair<String, ArrayList<PackageInfo>>) -> Boolean
    ) {
        Logger.infoMessage(("filtering from ${appEntries}"))
        // A null list or a null adapter means nothing is submitted.
        list?.filter {
            predicate(it)
        }?.also { filtered -> permissionsAdapter?.let { submitList(it, filtered) } }
    }

    private fun applyFilterType(filter: FilterType, previousFilter: FilterType) {
        when (filter) {
            FilterType.ALL -> applyFilter(appEntries, AllAppsFilter)
            FilterType.NOT_EMPTY -> applyFilter(appEntries, NotEmptyAppsFilter)
            FilterType.HIGHLIGHTS_YEARLY -> applyHighlightsFilter(previousFilter)

        }
    }

    private fun applyHighlightsFilter(previousOption: FilterType) {
        if (!hasUsageStatsAccess(getApplication())) {
            _viewState.postValue(OverviewState.MissingUsagePermission(previousOption))
        } else {
            // The predicate mutates each copied group and keeps only groups with at least one
            // unused app; a group of 3 apps with 1 unused is kept holding just that 1.
            applyFilter(copyGroups(appEntries)) { removeUnusedApps(it, 3) }
            Logger.infoMessage("filtering from ${appEntries}")
        }
    }

    private fun getPackagesForPermission(permissionName: String): List<PackageInfo> {
        val permissions = getPermissionsForType(permissionName, getApplication())
        // The accessibility group ignores the permission set and lists packages with enabled
        // accessibility services instead.
        return if (permissionName == getApplication<ZaApplication>().getString(R.string.accessibility)) {
            getEnabledAccessibilityPackages(accessibilityManager, packageManager)
        } else {
            // An app joins a group if any of its granted permissions is in the group's permission
            // set.
            appsWithPermissions.filter { getGrantedPermissions(it).intersect(permissions).isNotEmpty() }
        }
    }

    fun setFilterType(value: FilterType) {
        // The also block runs before the assignment, so _filterType inside it is still the old
        // value, passed on as the previous filter; choosing the same value applies nothing.
        _filterType = value.also {
            if (it != _filterType)
                applyFilterType(it, _filterType)
        }
    }


    fun setSortOrder(value: SortOrder) {
        if (value != _sortOrder) {
            // Sorts what the adapter currently shows, so the active filter is kept.
            sortApps(value, permissionsAdapter?.getPermissionsAppsList())?.also { sorted ->
                permissionsAdapter?.let { submitList(it, sorted) }
            }
        }
        _sortOrder = value
    }

    private fun submitList(
        adapter: QuaveViaAdapter,
        list: List<Pair<String, ArrayList<PackageInfo>>>

    ) {
        // The list is sorted again with _sortOrder as read when the coroutine runs on the main
        // thread.
        viewModelScope.launch(Dispatchers.Main) {
            sortApps(_sortOrder, list)?.let {
                adapter.updateList(it)
            }
        }
    }

    fun initialize() {
        // A call during loading is ignored; a later call reloads all groups, and updateAdapter
        // then reuses the existing adapter.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(Dispatchers.Default) {

            this@AppsPermissionsOverviewViewModel.getApplication<ZaApplication>()
                .resources.getStringArray(R.array.permissions_list).forEach {

                    // Cancellation is checked between groups; a cancelled load returns before
                    // updateAdapter.
                    if (!this.coroutineContext.isActive) {
                        return@launch
                    }
                    loadQuaveVia(it)
                }
            updateAdapter()
        }

    }

    private object AllAppsFilter : (Pair<String, ArrayList<PackageInfo>>) -> Boolean {
        override fun invoke(it: Pair<String, ArrayList<PackageInfo>>): Boolean {
            return true
        }
    }

    private object NotEmptyAppsFilter : (Pair<String, ArrayList<PackageInfo>>) -> Boolean {
        override fun invoke(it: Pair<String, ArrayList<PackageInfo>>): Boolean {
            return !it.second.isEmpty()
        }
    }

    private class AppNameComparator : Comparator<Pair<String, ArrayList<PackageInfo>>> {
        override fun compare(lhs: Pair<String, ArrayList<PackageInfo>>, rhs: Pair<String, ArrayList<PackageInfo>>): Int {
            // Plain String ordering, so it is case-sensitive and uppercase letters sort before
            // lowercase.
            return compareValues(lhs.first, rhs.first)
        }

    }

    // Descending by number of apps
    private class AppCountComparator : Comparator<Pair<String, ArrayList<PackageInfo>>> {
        override fun compare(lhs: Pair<String, ArrayList<PackageInfo>>, rhs: Pair<String, ArrayList<PackageInfo>>): Int {
            // Arguments are swapped to get descending order: sizes 5 and 2 give the 5 first; equal
            // sizes keep input order because sortedWith is stable.
            return compareValues(rhs.second.size, lhs.second.size)
        }

    }

}
