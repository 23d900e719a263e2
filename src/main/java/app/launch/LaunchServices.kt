/*
 * Runs app startup work. start enables VPN permission and begins the root and device-settings
 * scans, whose callbacks log their results. initComponents runs the rest inside runBlocking:
 * registration completion, SDK initialization, scan scheduling and connectivity monitoring run in
 * sequence. SelmeLix startup and notification refresh are launched as child coroutines.
 * runBlocking waits for those children before returning, but onInitCompleted is called from the
 * block body, so it is not ordered after them.
 */
package app.launch

import app.notifications.NotificationUpdater
import app.protect.ScanResult
import app.scanner.DeviceSettingsScanner
import app.scanner.SdkManager
import app.log.Logger
import background.scan.BackgroundScanScheduler
import connectivity.NetworkChangeMonitor
import registration.RegistrationHost
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper
import app.events.EventDbHandler
import app.root.RootChecker
import app.foreground.ZaForegroundHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

open class LaunchServices(
    private val backgroundScanAlarmManager: BackgroundScanScheduler,
    private val safelyVpnPermissionPreparer: VpnPermissionHelper,
    private val deviceSettingsChecker: DeviceSettingsScanner,
    private val sdkClientWrapper: SdkManager,
    private val rootChecker: RootChecker,
    private val selmeLixManager: SelmeLixManager,
    private val eventDBHandler: EventDbHandler,
    private val flavorable: RegistrationHost,
    private var notificationUpdater: NotificationUpdater,
    private val connectivityMonitor: NetworkChangeMonitor,
    private val zaForegroundHandler: ZaForegroundHandler,
) {

    fun start() {
        safelyVpnPermissionPreparer.setAllowed(true)
        startAppStartScans()
    }

    private fun startAppStartScans() {
        rootChecker.scan { result -> logRootScanResult(result) }
        deviceSettingsChecker.scan { result -> logDeviceSettingsScanResult(result) }
    }

    private fun logRootScanResult(result: ScanResult.ScanStatus) {
        Logger.infoMessage("App-start scan for root finished (result = $result)")
        // The scan status is only logged; the stored root state comes from a fresh isRooted query
        // and is passed to the event log with false as its second argument.
        val isRooted = rootChecker.isRooted()
        eventDBHandler.logRootStatus(isRooted, false)
    }

    private fun logDeviceSettingsScanResult(result: ScanResult.ScanStatus) {
        Logger.infoMessage("App-start scan for device settings finished (result = $result)")
    }

    fun initComponents(onInitCompleted: (Boolean) -> Unit = { }) {
        runBlocking {
            Logger.infoMessage("Initialize components")
            flavorable.onCompleted(zaForegroundHandler)

            launch {
                SelmeLixStarter(selmeLixManager).start()
            }

            // This Boolean is held until the end and passed to onInitCompleted, so the callback
            // reports only the outcome of SDK initialization.
            val initializeResult = SdkInitializer(sdkClientWrapper).initialize()

            stopBackgroundScan()

            launch {
                notificationUpdater.refreshNotifications()
            }

            connectivityMonitor.startMonitoring()

            onInitCompleted(initializeResult)
        }
    }

    /**
     * Schedules the first routine background scan through the scheduler.
     */
    private fun stopBackgroundScan() {
        backgroundScanAlarmManager.scheduleFirstRoutineScan()
    }
}
