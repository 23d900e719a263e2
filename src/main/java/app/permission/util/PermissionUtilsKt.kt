/*
 * Helpers for a permission browser that turn a localized permission category label into an icon or
 * a list of Android permission names. They also collect the apps that hold granted permissions or
 * enabled accessibility services, and read usage history from UsageStatsManager over the past 365
 * days. Results of queryUsageStats feed formatLastTimeUsed and getLastTimeUsed, which pick one
 * entry per package. Category matching compares the label with getString results, so callers must
 * pass exactly the label the current resources produce. The only shared state is the single date
 * formatter.
 */
@file:JvmName("PermissionUtilsKt")

package app.permission.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityManager

import gr.cosmote.mobilesecurity.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * One formatter is reused by every formatLastTimeUsed call. Locale.ROOT keeps the day-month-year
 * and 24-hour layout independent of the device locale.
 */
private val dateFormat =
    SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ROOT)

/**
 * Builds a new outer list and a new inner list for each group, but the PackageInfo objects are
 * shared. Adding to or removing from a copied group leaves the source alone, while edits to a
 * PackageInfo show in both. Null input returns null.
 */
fun copyGroups(groups: List<Pair<String, ArrayList<PackageInfo>>>?): ArrayList<Pair<String, ArrayList<PackageInfo>>>? {
    return groups?.mapTo(ArrayList()) {
        val groupCopy = ArrayList<PackageInfo>()
        for (app in it.second) {
            groupCopy.add(app)
        }
        Pair(
            it.first,
            groupCopy
        )
    }
}

/**
 * The when compares perm with each resource string in order. A label that matches none of them,
 * such as one from another language, throws IllegalArgumentException.
 */
fun getPermissionIcon(perm: String, context: Context): Int {
    return when(perm){
        context.getString(R.string.body_sensors) -> R.drawable.ic_body_sensors
        context.getString(R.string.calendar) -> R.drawable.ic_calendar
        context.getString(R.string.call_logs) -> R.drawable.ic_call_logs
        context.getString(R.string.camera) -> R.drawable.ic_camera
        context.getString(R.string.contacts) -> R.drawable.ic_contacts
        context.getString(R.string.location) -> R.drawable.ic_location
        context.getString(R.string.microphone) -> R.drawable.ic_microphone
        context.getString(R.string.phone) -> R.drawable.ic_phone
        context.getString(R.string.sms) -> R.drawable.ic_sms
        context.getString(R.string.storage) -> R.drawable.ic_storage
        context.getString(R.string.accessibility) -> R.drawable.ic_accessibility
        else -> throw IllegalArgumentException("Invalid Permission Type")
    }
}

/**
 * Checks every installed accessibility service. Its package is kept if an enabled service has the
 * same package and class name and the installed service declares BIND_ACCESSIBILITY_SERVICE as its
 * permission. A package with two qualifying services is added twice. getPackageInfo runs for every
 * installed service, enabled or not.
 */
fun getEnabledAccessibilityPackages(
    accessibilityManager: AccessibilityManager,
    packageManager: PackageManager
): ArrayList<PackageInfo> {
    val entries: ArrayList<PackageInfo> = ArrayList()
    val enabledPackages = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
    val installedPackages = accessibilityManager.installedAccessibilityServiceList
    installedPackages.forEach { serviceInfo ->
        val service = serviceInfo.resolveInfo.serviceInfo
        val info = packageManager.getPackageInfo(service.packageName, PackageManager.GET_PERMISSIONS)
        if (enabledPackages.any { it.resolveInfo.serviceInfo.packageName == service.packageName
                    && it.resolveInfo.serviceInfo.name == service.name
                    && service.permission == "android.permission.BIND_ACCESSIBILITY_SERVICE" })
        entries.add(info)
    }
    return entries
}

/**
 * The window ends now and starts 365 days earlier. intervalType only chooses the bucket size, for
 * example INTERVAL_DAILY.
 */
fun queryUsageStats(usageStatsManager: UsageStatsManager, intervalType: Int): List<UsageStats> {
    return usageStatsManager.queryUsageStats(intervalType, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365), System.currentTimeMillis())
}

/**
 * One package can have several buckets, and lastOrNull takes the last one in list order. Any time
 * before the cutoff counts as never; the cutoff is the current moment with its year set to 2005.
 * This covers the 0 stored for apps that were never used.
 */
fun formatLastTimeUsed(usageStats: List<UsageStats>?, context: Context, packageName: String?): String {
    return if (usageStats != null){
        val stats = usageStats.lastOrNull{
            it.packageName == packageName
        }
        if (stats != null){
            val _2005 = Calendar.getInstance()
            _2005.set(Calendar.YEAR, 2005)
            if (stats.lastTimeUsed < _2005.time.time) context.getString(R.string.never) else dateFormat.format(Date(stats.lastTimeUsed))
        } else {
            context.getString(R.string.never)
        }
    } else {
        context.getString(R.string.never)
    }
}

/**
 * Uses the same lookup as formatLastTimeUsed but returns raw milliseconds. It returns 0 for a null
 * list or no match, so such apps sort as oldest.
 */
fun getLastTimeUsed(usageStats: List<UsageStats>?, packageName: String?): Long {
    return if (usageStats != null){
        val stats = usageStats.lastOrNull{
            it.packageName == packageName
        }
        stats?.lastTimeUsed ?: 0L
    } else {
    0L
    }
}

/**
 * requestedPermissionsFlags is read as a parallel array, so index i's GRANTED bit belongs to
 * requestedPermissions[i]. BIND_ACCESSIBILITY_SERVICE is added whenever it is requested, whatever
 * its flag.
 */
fun getGrantedPermissions(packageInfo: PackageInfo) : Set<String> {
    val permissions = HashSet<String>()
    packageInfo.requestedPermissions?.let {
        for (i in it.indices){
            if (packageInfo.requestedPermissionsFlags!![i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0 || it[i] == "android.permission.BIND_ACCESSIBILITY_SERVICE")
            permissions.add(it[i])
        }
    }
    return permissions
}

/**
 * Any non-empty yearly result counts as access. An empty result is read as no access, which also
 * happens when nothing was recorded in the year.
 */
fun hasUsageStatsAccess(context: Context): Boolean {
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    val time: Long = System.currentTimeMillis()
    val stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, time - TimeUnit.DAYS.toMillis(365), time)
    return stats.size > 0
}

fun isUserApp(packageInfo: PackageInfo, packageManager: PackageManager): Boolean {
    return !isSystemApp(packageInfo, packageManager)
}

/**
 * The flags come from a fresh getApplicationInfo lookup by package name, not from packageInfo
 * itself. The app counts as a system app when FLAG_SYSTEM is set.
 */
fun isSystemApp(packageInfo: PackageInfo, packageManager: PackageManager): Boolean {
    return packageManager.getApplicationInfo(packageInfo.packageName, 0).flags and ApplicationInfo.FLAG_SYSTEM != 0
}

/**
 * Uses the same labels as getPermissionIcon, but a null or unknown label returns an empty list
 * instead of throwing.
 */
fun getPermissionsForType(permissionType: String?, context: Context): ArrayList<String> {
    return when(permissionType){
        context.getString(R.string.accessibility) -> {
            arrayListOf("android.permission.BIND_ACCESSIBILITY_SERVICE")
        }
        context.getString(R.string.body_sensors) -> {
            arrayListOf("android.permission.BODY_SENSORS")
        }
        context.getString(R.string.calendar) -> {
            arrayListOf("android.permission.READ_CALENDAR","android.permission.WRITE_CALENDAR")
        }
        context.getString(R.string.call_logs) -> {
            arrayListOf("android.permission.READ_CALL_LOG","android.permission.WRITE_CALL_LOG")
        }
        context.getString(R.string.camera) -> {
            arrayListOf("android.permission.CAMERA")
        }
        context.getString(R.string.contacts) -> {
            arrayListOf("android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS")
        }
        context.getString(R.string.location) -> {
            arrayListOf("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_BACKGROUND_LOCATION","android.permission.ACCESS_COARSE_LOCATION")
        }
        context.getString(R.string.microphone) -> {
            arrayListOf("android.permission.RECORD_AUDIO")
        }
        context.getString(R.string.phone) -> {
            arrayListOf("android.permission.CALL_PHONE")
        }
        context.getString(R.string.sms) -> {
            arrayListOf("android.permission.READ_SMS","android.permission.SEND_SMS","android.permission.RECEIVE_SMS")
        }
        context.getString(R.string.storage) -> {
            arrayListOf("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.MANAGE_EXTERNAL_STORAGE")
        }
        else -> {
            ArrayList()
        }
    }
}
