/*
 * Helpers for a permission overview that map category labels to icons and Android permission
 * names, find enabled accessibility services, and read usage statistics to show when a package was
 * last used. Category labels are compared with context.getString results, so drawableId and
 * getPermissionsFor only match labels taken from the same string resources in the current locale.
 * The last-used helpers do not query the system themselves; they search a list already fetched,
 * for example by getIntervalStats. hasUsageStatsAccess runs its own yearly query and treats any
 * result as proof that access was granted.
 */
package com.velrino.zonealarm.mobilesecurity.permissions

import android.Manifest
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.accessibility.AccessibilityManager
import gr.cosmote.mobilesecurity.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shared by getLastUsedText; the root locale keeps the digit style fixed whatever the user's
 * language, while the time zone is the device default.
 */
private val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ROOT)


/**
 * Returned by getLastUsedTime when no stats entry matches the package.
 */
private val DEFAULT_TIME = 0.toLong()

/**
 * Returns null for null input; otherwise each group gets a new list holding the same PackageInfo
 * objects, so changing a copied list leaves the source lists intact.
 */
fun copyPackageGroups(permissionPackages: List<Pair<String, ArrayList<PackageInfo>>>?): ArrayList<Pair<String, ArrayList<PackageInfo>>>? =
    permissionPackages
        ?.let { ArrayList<Pair<String, ArrayList<PackageInfo>>>() }
        ?.apply {
            permissionPackages
                ?.forEach { (key, value) -> add(Pair(key, ArrayList(value))) }
        }

/**
 * Only the listed labels are accepted; any other string, including one from another locale, throws
 * IllegalArgumentException.
 */
fun String.drawableId(context: Context): Int =
    when (this) {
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

fun AccessibilityManager.getAccessibilityEnabledApps(packageManager: PackageManager): ArrayList<PackageInfo> {
    val packages = ArrayList<PackageInfo>()

    val enabledAccessibilityServices = getEnabledAccessibilityServiceList(-1)
    val installedServices = installedAccessibilityServiceList

    for (service in installedServices) {
        val serviceInfo = service.resolveInfo.serviceInfo
        // Looked up for every installed service, enabled or not, so an installed service whose
        // package cannot be found makes the whole call throw.
        val packageInfo = packageManager.getPackageInfo(
            serviceInfo.packageName,
            PackageManager.GET_PERMISSIONS
        )
        // An installed service counts only if an enabled entry has the same package and class name
        // and it is protected by BIND_ACCESSIBILITY_SERVICE; a package with two such enabled
        // services is added twice.
        val isEnabled = enabledAccessibilityServices.any {
            it.resolveInfo.serviceInfo.packageName == serviceInfo.packageName
                    && it.resolveInfo.serviceInfo.name == serviceInfo.name
                    && serviceInfo.permission == Manifest.permission.BIND_ACCESSIBILITY_SERVICE
        }

        if (isEnabled) {
            packages.add(packageInfo)
        }
    }

    return packages
}

/**
 * The window is the last 365 days up to now; interval is passed straight to queryUsageStats.
 */
fun UsageStatsManager.getIntervalStats(interval: Int): MutableList<UsageStats> {
    return queryUsageStats(
        interval,
        System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365),
        System.currentTimeMillis()
    )
}

fun getLastUsedText(usageStats: List<UsageStats>?, context: Context, packageName: String?): String {
    return usageStats
        ?.findLast { it.packageName == packageName }
        ?.let {
            val startOfAndroidCalendar = Calendar.getInstance()
            // Only the year changes, so the cutoff keeps today's month, day and time in year 2005;
            // a lastTimeUsed of 0 falls before it and shows as never.
            startOfAndroidCalendar.set(Calendar.YEAR, 2005)
            if (it.lastTimeUsed < startOfAndroidCalendar.time.time) {
                context.getString(R.string.never)
            } else {
                simpleDateFormat.format(Date(it.lastTimeUsed))
            }
        } ?: context.getString(R.string.never)
}

/**
 * Returns 0 when the list is null or has no entry for the package, so callers sorting by this
 * value put such packages first in ascending order.
 */
fun getLastUsedTime(usageStats: List<UsageStats>?, packageName: String?): Long {
    return usageStats
        ?.findLast { it.packageName == packageName }
        ?.let { it.lastTimeUsed } ?: DEFAULT_TIME
}

val PackageInfo.grantedPermissions: Set<String>
    get() {
        val grantedPermissions = HashSet<String>()

        val permissions = requestedPermissions
        // requestedPermissionsFlags is indexed in step with requestedPermissions;
        // BIND_ACCESSIBILITY_SERVICE is kept even without the granted flag.
        permissions?.forEachIndexed { index, permission ->
            if ((requestedPermissionsFlags[index] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
                || permission == Manifest.permission.BIND_ACCESSIBILITY_SERVICE) {
                grantedPermissions.add(permission)
            }
        }

        return grantedPermissions
    }

fun hasUsageStatsAccess(context: Context): Boolean {
    // Below Android M this always reports no access.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val currentTime = System.currentTimeMillis()
        val usageStatsList = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_YEARLY,
            currentTime - TimeUnit.DAYS.toMillis(365),
            currentTime
        )
        // An empty result is taken to mean the user has not granted usage access, though it is
        // also empty when no usage was recorded in the year.
        return usageStatsList.isNotEmpty()
    }
    return false
}

fun PackageInfo.isNotSystemApp(packageManager: PackageManager) =
    !isSystemApp(packageManager)

fun PackageInfo.isSystemApp(packageManager: PackageManager): Boolean {
    // Throws PackageManager.NameNotFoundException if the package is no longer installed.
    val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
    return (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
}

/**
 * Null or unknown labels yield an empty list rather than an exception, unlike drawableId.
 */
fun getPermissionsFor(packageViewType: String?, context: Context): ArrayList<String> =
    when (packageViewType) {
        context.getString(R.string.accessibility) -> arrayListOf(Manifest.permission.BIND_ACCESSIBILITY_SERVICE)
        context.getString(R.string.body_sensors) -> arrayListOf(Manifest.permission.BODY_SENSORS)
        context.getString(R.string.calendar) -> arrayListOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
        context.getString(R.string.call_logs) -> arrayListOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
        )
        context.getString(R.string.camera) -> arrayListOf(Manifest.permission.CAMERA)
        context.getString(R.string.contacts) -> arrayListOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        context.getString(R.string.location) -> arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        context.getString(R.string.microphone) -> arrayListOf(Manifest.permission.RECORD_AUDIO)
        context.getString(R.string.phone) -> arrayListOf(Manifest.permission.CALL_PHONE)
        context.getString(R.string.sms) -> arrayListOf(
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS
        )
        context.getString(R.string.storage) -> arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
        else -> arrayListOf()
    }
