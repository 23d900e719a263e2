/*
 * Sets up the application process. attachBaseContext builds the Dagger graph: first a shared
 * ForegroundServiceComponent, which is stored in SharedComponentHolder, then AppComponent on top
 * of it. onCreate injects the fields from that graph, sets up logging and policy, runs
 * first-install tasks, analytics and an update check, then updates the license. Launch services
 * are started on a separate thread only when the license is active and the user has authenticated
 * once. In the URL reputation service process, or when AppProtect.isOnDevice() is true, neither
 * the graph nor the rest of onCreate runs.
 */
package com.velrino.zonealarm.mobilesecurity

import app.analytics.Analytics
import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import app.foreground.ForegroundServiceComponent
import app.foreground.SharedComponentHolder
import app.log.DataMessage
import app.log.Logger
import app.log.LoggerAdapter
import app.log.ReportType
import app.protect.AppProtect
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.ZeroPhishingManager
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.navigation.PreferencesMigrator
import app.di.AndroidServices
import app.di.AppComponent
import app.di.ComponentFactory
import app.di.DaggerAppComponent
import app.events.EventDbHandler
import gr.cosmote.mobilesecurity.R
import java.util.Date
import java.util.Objects
import javax.inject.Inject
import policy.AppPolicy
import app.prefs.PreferenceKeys
import app.registration.AnalyticsClient
import registration.RegistrationHost
import app.sdkconfig.AlarmScheduler
import shared.SharedLog
import app.launch.LaunchServices

open class ZaApplication : Application() {

    private var component: AppComponent? = null

    /**
     * Throws NullPointerException with the message "zaComponent" when read before
     * attachBaseContext built the graph, or in a process where the graph is never built.
     */
    val zaComponent: AppComponent
        get() = Objects.requireNonNull<AppComponent>(component, "zaComponent")

    @Inject lateinit var sp: SharedPreferences
    @Inject lateinit var oneSignalApi: Analytics
    @Inject lateinit var licenseUtils: LicenseManager
    @Inject lateinit var launchServices: LaunchServices
    @Inject lateinit var installReferrerManager: AnalyticsClient
    @Inject lateinit var utils: AppUtils
    @Inject lateinit var licenseRestClientUsage: AlarmScheduler
    @Inject lateinit var selmeLixManager: SelmeLixManager
    @Inject lateinit var eventDBHandler: EventDbHandler
    @Inject lateinit var migrations: PreferencesMigrator
    @Inject lateinit var foregroundObserver: ForegroundObserver
    @Inject lateinit var flavorable: RegistrationHost
    @Inject lateinit var linkScanningManager: LinkScanningManager
    @Inject lateinit var sharedLogCallback: LoggerAdapter

    companion object {
        @JvmStatic
        fun isFlagSet(flags: Int): Boolean {
            return flags and 4 == 4
        }

        /**
         * The flavor checks below are the same bit test under the names their callers use; Java
         * callers reach them through ZaApplication.Companion, ZaApplication.companion or statically.
         */
        @JvmField
        val companion = this

        @JvmStatic
        fun checkFlag(flags: Int): Boolean = isFlagSet(flags)

        @JvmStatic
        fun isFlavor(flags: Int): Boolean = isFlagSet(flags)

        @JvmStatic
        fun isProduct(flags: Int): Boolean = isFlagSet(flags)

        @JvmStatic
        fun isVersion(flags: Int): Boolean = isFlagSet(flags)

        @JvmStatic
        fun isFeatureEnabled(flags: Int): Boolean = isFlagSet(flags)

        @JvmStatic
        fun isEnabled(flags: Int): Boolean = isFlagSet(flags)

        /**
         * Called on a background thread from onCreate, and it reads licenseUtils, utils and
         * launchServices, so it relies on injection having already finished. When either check
         * fails, link sharing is switched off instead of starting the services.
         */
        private fun initializeComponentsIfLicensed(application: ZaApplication) {
            // License is valid AND user successfully authenticated
            if (application.licenseUtils.isLicenseActive() && application.utils.isAuthenticatedOnce()) {
                application.launchServices.start()
                application.launchServices.initComponents()
            } else {
                Logger.infoMessage("Not initializing components - license is invalid")
                application.linkScanningManager.setLinkSharingEnabled(false)
            }
        }
    }

    private fun initializeApp() {
        initLogger()
        AppPolicy.initialize(applicationContext)
        // Replaces the injected SharedPreferences with the private "ZoneAlarm" file, so later
        // writes through sp go to that file.
        sp = getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE)
        foregroundObserver.registerLifecycleObserver()
    }

    private fun initLogger() {
        Logger.init(this,
            if (AppUtils.isDevBuild()) Logger.LEVEL_DEBUG else Logger.LEVEL_INFO)
        SharedLog.setCallback(sharedLogCallback)
        Logger.infoMessage("Log initiated")
    }

    private fun checkForUpdates() {
        val appUpdateInfoTask = AppUpdateManagerFactory.create(applicationContext).appUpdateInfo
        // The listener fires asynchronously once Play returns the update info. Any availability
        // other than 2 counts as up to date and stores priority -1. Otherwise the update's own
        // priority is stored, so a stored -1 marks "no update" apart from any real priority.
        appUpdateInfoTask.addOnSuccessListener { appInfo: AppUpdateInfo ->
            val noUpdateAvailable = appInfo.updateAvailability() != 2
            eventDBHandler.setUpToDate(noUpdateAvailable)
            val priority = if (noUpdateAvailable) -1 else appInfo.updatePriority()
            sp.edit().putInt(
                PreferenceKeys.updatePriorityKey,
                priority
            ).commit()
        }
    }

    private fun initComponents() {
        // The shared component is built and registered in the holder before AppComponent, which
        // takes it as its dependency.
        val sharedComponent = ForegroundServiceComponent.builder()
            .dependencies(ComponentFactory(this))
            .build()
        SharedComponentHolder.INSTANCE.setSharedComponent(sharedComponent)
        component = DaggerAppComponent.builder()
            .setAndroidServices(AndroidServices(this))
            .setDependencies(sharedComponent)
            .build()
    }

    @TargetApi(Build.VERSION_CODES.R)
    private fun getRecentExitReasons(count: Int): String {
        try {
            val activityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val exitReasons =
                activityManager.getHistoricalProcessExitReasons(null, 0, count)
            if (exitReasons.isNotEmpty()) {
                return exitReasons.joinToString("\n")
            }
        } catch (ex: Exception) {
            Logger.error("Error getting app exit info", ex)
        }
        return ""
    }

    private fun initUrlReputationSdk(): Boolean {
        // Returns true only in the SDK's service process, and onCreate then stops right after this
        // setup.
        if (UrlReputationSdk.isServiceProcess()) {
            UrlReputationSdk.init(
                this,
                R.string.onp_block_page,
                R.string.onp_badssl_page,
                R.string.onp_block_download,
                R.string.onp_zp_block_page,
                R.string.onp_block_page,
                R.string.onp_block_page,
                R.string.onp_block_page,
                R.string.onp_block_page,
                getString(R.string.long_app_name),
                ZeroPhishingManager.ZPIconFromResource(
                    this,
                    R.mipmap.icon
                )
            )
            return true
        }
        return false
    }

    private fun logLastExitInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val recentExitInfo = getRecentExitReasons(1)
            Logger.infoMessage("Last exit info: $recentExitInfo")
        }
    }

    private fun runStartupTasks() {
        // onCreate calls utils.saveVersionCode() only after this method, so the check here sees
        // the state from before the current launch. The tutorial flag is set whenever the check
        // passes.
        if (utils.isVersionCodeUnset()) {
            installReferrerManager.start()
            if (isFlagSet(1024)) {
                flavorable.configure()
                sp.edit()
                    .putBoolean(PreferenceKeys.notificationsEnabledKey, false)
                    .commit()
            }
            sp.edit()
                .putBoolean(PreferenceKeys.shouldShowTutorialKey, true)
                .commit()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The graph is built only in the main app process and when AppProtect.isOnDevice() is
        // false. These are the same conditions under which onCreate goes on to inject from it.
        if (!AppProtect.isOnDevice() && !UrlReputationSdk.isServiceProcess()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                Date().toString()
            }
            initComponents()
        }
    }

    /**
     * Collects the device name, Android version, vendor and app version for a report. A failed
     * version lookup is logged and that entry is left out. On Android R and later, up to ten
     * recent exit records are added.
     */
    fun buildDebugInfo(): DataMessage {
        val dataMessage = DataMessage(ReportType.APPLICATION_INFO)
            .setTitle("Application Info")
            .addKeyValue("Device name", LicenseManager.getDeviceName())
            .addKeyValue("Android version", Build.VERSION.SDK_INT)
            .addKeyValue("Vendor", AppUtils.getOperatorName(4))
        try {
            dataMessage.addKeyValue(
                "App version",
                "${utils.versionNameAndCode}${if (AppUtils.isDevBuild()) " QA" else ""}"
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warnMessage("Failed to log application version")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dataMessage.addKeyValue("App exit info:\n", getRecentExitReasons(10))
        }
        return dataMessage
    }

    override fun onCreate() {
        super.onCreate()

        // Mirrors attachBaseContext: in these processes no component exists, so reading
        // zaComponent below would throw.
        if (AppProtect.isOnDevice() || initUrlReputationSdk()) {
            return
        }

        // Injection comes first because every later step reads injected fields. initializeApp must
        // also run before runStartupTasks and checkForUpdates, which write through sp.
        zaComponent.inject(this)
        initializeApp()
        Logger.infoMessage("ZaApplication - onCreate")
        logLastExitInfo()
        runStartupTasks()
        oneSignalApi.initialize()
        checkForUpdates()

        licenseUtils.updateLicense(licenseRestClientUsage, selmeLixManager)
        // Initializing components is done in a background thread
        val application = this
        Thread {
            initializeComponentsIfLicensed(
                application
            )
        }.start()

        // Migrations and saving the version code run on the main thread, while the license check
        // thread may still be running.
        migrations.migrate()
        utils.saveVersionCode()
    }
}
