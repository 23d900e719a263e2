/*
 * Runs the home screen: a status circle that starts a manual security scan when tapped, four
 * category circles with threat badges, and a sliding panel that hosts the device, apps, network
 * and web detail screens. On a tap, startScan resets the per-scan flags, starts the staged
 * progress animation and hands off to a worker thread. That thread checks for a captive portal,
 * registers foregroundScanReceiver and calls scanModel.startScan. Results come back through
 * foregroundScanReceiver and setVisible, and markResultsReady combines them into gotAllResults.
 * The progress circle's IDLE events step animateProgressBar through its stages, and the last stage
 * calls finishScan. After a scan, and on other refreshes, updateUiFromLatestCheck rebuilds the
 * per-category counters and sets the badges and the overall risk view.
 */
package com.velrino.zonealarm.mobilesecurity.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import at.grabner.circleprogress.AnimationState
import at.grabner.circleprogress.AnimationStateChangedListener
import at.grabner.circleprogress.CircleProgressView

import com.skyfishjy.library.RippleBackground
import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.Notifications.StoragePermissionNotification
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextInitializer
import com.velrino.zonealarm.mobilesecurity.callbacks.Dismissible
import com.velrino.zonealarm.mobilesecurity.callbacks.Resettable
import com.velrino.zonealarm.mobilesecurity.callbacks.SimpleCallback
import com.velrino.zonealarm.mobilesecurity.callbacks.VisibilityListener
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult
import com.velrino.zonealarm.mobilesecurity.checkresult.ScanManager
import policy.AppPolicy as ThreatDefinitions
import com.velrino.zonealarm.mobilesecurity.checkresult.ThreatReport
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys
import com.velrino.zonealarm.mobilesecurity.core.RandomTimings
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.base.BaseMainFragment
import app.databinding.ScanStatusBinding
import app.events.EventDbHandler
import app.launch.LaunchServices
import app.mitm.MitmDetector
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.registration.RegistrationPrefs
import app.root.RootChecker
import app.scanner.DeviceSettingsScanner
import app.scanner.SdkManager
import app.security.ui.BaseCategoryFragment
import app.security.ui.MyAppsFragment
import app.security.ui.MyDeviceFragment
import app.security.ui.MyNetworkFragment
import app.threat.ThreatAnalyzer
import app.web.WebFragment
import net.ixrino.NetworkMonitor
import state.StateListener

import gr.cosmote.mobilesecurity.R

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The overrides below let outside components call back into the fragment: setVisible, dismiss,
 * initialize, reset, onDone and the panel slide events. Some of these may arrive off the main
 * thread, which is why several of them post their work with runOnUiThread.
 */
class MainScreenFragment : BaseMainFragment(), SimpleCallback, View.OnTouchListener,
    VisibilityListener, Dismissible, SlidingUpPanelLayout.PanelSlideListener, ContextInitializer, Resettable {

    /**
     * This lives in the companion object, so every instance shares it. initTitleTranslation sets
     * it in onCreateView, and updateTitle multiplies it by displayHeight.
     */
    companion object {
        private var sTitleTranslationY = 0f
        private val TAG: String = MainScreenFragment::class.java.simpleName
    }

    /**
     * The lateinit injected fields are filled by zaComponent.inject in onAttach. Reading any of
     * them before attach throws UninitializedPropertyAccessException; onCreateView depends on
     * utils, preferences and the scanners already being set.
     */
    @Inject
    lateinit var tracker: StateListener

    @Inject
    lateinit var utils: AppUtils

    @Inject
    lateinit var settingsHelper: LicenseManager

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var appThreatManager: AppScanner

    @Inject
    lateinit var notificationHandler: NotificationHelper

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var deviceSettingsChecker: DeviceSettingsScanner

    @Inject
    lateinit var sdkClientWrapper: SdkManager

    @Inject
    lateinit var rootChecker: RootChecker

    @Inject
    lateinit var threatFactorUtils: ThreatAnalyzer

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var eventDbHandler: EventDbHandler

    @Inject
    lateinit var mitmManager: MitmDetector

    @Inject
    lateinit var scanStarter: LaunchServices

    @Inject
    lateinit var registrationPrefs: RegistrationPrefs

    /**
     * Created in onCreateView with the injected scanners. Every open*Screen check and finishScan
     * reads it, so those calls need the view to have been created.
     */
    lateinit var scanModel: ScanManager

    /**
     * Set by animationStateListener while the progress circle reports ANIMATING. Only an IDLE that
     * arrives while this is true can advance the progress stages.
     */
    private var animating = false
    /**
     * True from a connected startScan until finishScan. It blocks dialogs, makes onPause, reset
     * and onBackPressed cancel the scan, and skips UI refreshes while a scan runs.
     */
    private var scanRunning = false
    private var dialog: AlertDialog? = null
    /**
     * Becomes true only when markResultsReady sees that both scanRequested and scanPending are
     * cleared. animateProgressBar reads it and clears it once to jump the bar to 100.
     */
    private var gotAllResults = false
    /**
     * While true, onTouch ignores touches on the status circle. showScanStartedUi sets it and
     * resetStatusView clears it.
     */
    private var scanInProgress = false
    /**
     * Set by resetStatusView. It keeps animationStateListener from advancing the progress stages
     * after the scan UI has been reset.
     */
    private var scanIdle = false
    /**
     * Cleared when foregroundScanReceiver delivers the network result. A result that arrives after
     * a cancel is dropped because finishScan has already cleared this flag.
     */
    private var scanRequested = false
    /**
     * Cleared when setVisible is called by the scan model. Only while it is still true does
     * setVisible record hasNewDetails.
     */
    private var scanPending = false
    private var checkResult: NetworkCheckResult? = null
    private var hasNewDetails = false
    /**
     * Monitor used by markResultsReady and by the IDLE branch of animationStateListener. Setting
     * gotAllResults and finishing the scan each happen under it.
     */
    private val lock = Any()
    private var displayHeight = 0
    /**
     * Stays -1 until onCreateView reads R.dimen.scanning_scale_size. animateStatusScale uses it as
     * the scanning size of the status circle.
     */
    private var scanningScale = -1f
    private var isCpxSupported = false
    /**
     * Loaded from array resources in onCreateView. They supply the threat titles by fixed index in
     * updateDeviceThreats, updateWebThreats and updateNetworkDetails.
     */
    private lateinit var deviceTrackerEventNames: Array<String>
    private lateinit var networkTrackerEventNames: Array<String>
    /**
     * updateUiFromLatestCheck replaces this on each refresh. addThreat and networkCheckReceiver
     * dereference it with !!, and onCreateView sets it before any receiver is registered.
     */
    private var threatCounts: ThreatReport? = null
    /**
     * Makes each updateUiFromLatestCheck coroutine wait for the previous one. Without it, two
     * refreshes could interleave, with one replacing threatCounts while the other is still adding
     * threats to it.
     */
    private val refreshMutex = Mutex()

    // View badges
    var deviceBadge: TextView? = null
        private set
    var networkBadge: TextView? = null
        private set
    var appsBadge: TextView? = null
        private set
    var webBadge: TextView? = null
        private set

    /**
     * Inflated in onCreateView. Every view access in the fragment goes through it, so no method
     * that touches views may run before then.
     */
    private lateinit var binding: ScanStatusBinding

    /**
     * Every setValueAnimated stage reports ANIMATING when it starts and IDLE when it ends. An IDLE
     * while animating and not idle asks animateProgressBar for the next stage. When that call
     * returns true, the final stage has finished and finishScan shows the results with a
     * vibration.
     */
    private val animationStateListener = AnimationStateChangedListener { _animationState ->
        AppLogger.verbose("State - $_animationState")
        if (_animationState == AnimationState.ANIMATING) {
            setAnimating(true)
        } else if (_animationState == AnimationState.IDLE && isAnimating() && !isScanIdle()) {
            setAnimating(false)
            synchronized(lock) {
                if (animateProgressBar()) {
                    finishScan(false, true)
                }
            }
        }
    }

    /**
     * Holds the last value the circle reported, so the early jump to 100 in animateProgressBar
     * starts where the bar currently is. -1 means no value has been reported in this scan.
     */
    private var progressValue = -1f

    private val progressChangedListener =
        CircleProgressView.OnProgressChangedListener { value -> progressValue = value }

    /**
     * Stage of the progress animation: 0 means not started, 1 to 3 are the intermediate stages, 4
     * means the run to 100 is under way, and -1 means no scan. deepLinkTarget records the open
     * category: 0 device, 1 apps, 2 network, 3 web, or -1 when none is open.
     */
    private var progressState = -1
    private var deepLinkTarget = -1
    /**
     * Scale states passed to animateStatusScale. State 0 (pressed) and state 3 (released without a
     * scan) are passed as literals.
     */
    private val STATE_SCANNING = 1
    private val STATE_FINISHED = 2

    /**
     * Listens for "mitmActionBackground" while the fragment is resumed. When a stored check result
     * is announced, it shows the status-3 refresh dialog if the current report had no stored
     * check, or if the broadcast says new details are available.
     */
    private val networkCheckReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("check_result_stored", false)) {
                if (!threatCounts!!.isEnabled() || intent.getBooleanExtra("NEW_DETAILS_AVAILABLE", false)) {
                    AppLogger.info("Display user dialog to refresh network details")
                    requestDialog(3)
                }
            }
        }
    }

    /**
     * Registered anew for each scan in startNetworkCheck, and unregisters itself on first
     * delivery, so each registration handles one result. The extra is kept only while the scan is
     * still requested. Whether or not reading it succeeds, scanRequested is then cleared and
     * readiness is checked; a failed read leaves checkResult null, which finishScan reports with
     * the network-scan-failed toast.
     */
    private val foregroundScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.info("foregroundScanReceiver.onReceive")
            mainActivity.unregisterReceiver(this)
            if (isScanRequested() && intent.extras != null) {
                try {
                    setCheckResult(intent.extras?.getSerializable("CHECK_RESULT") as NetworkCheckResult?)
                    AppLogger.info("MainScreenFragment, got valid network checkResult")
                } catch (exception: Exception) {
                    AppLogger.error("Can't get checkResult", exception)
                }
            }
            setScanRequested(false)
            markResultsReady()
        }
    }

    /**
     * On a risk-status broadcast, it offers the status-3 refresh dialog unless a UI scan is
     * running, so a scan in progress is not interrupted.
     */
    private val sdkStatusChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("Range")
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.info("sdkStatusChangeReceiver.onReceive")
            if (!isUiScanRunning()) {
                requestDialog(3)
            } else {
                AppLogger.info("UI scan is running - don't intervene (sdkStatusChangeReceiver)")
            }
        }
    }

    /**
     * The order of steps matters here. scanningScale and displayHeight are read before any
     * animation can use them, and utils must already be injected by onAttach. The panel is
     * collapsed before this fragment is added as its slide listener, so that first state change
     * reaches no listener. threatCounts and scanModel are created last, fresh for each view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AppLogger.info("onCreateView")
        scanningScale = getScanningScaleSize()
        displayHeight = utils.screenHeight
        binding = DataBindingUtil.inflate(inflater, R.layout.main_screen_fragment, container, false)
        binding.cancelScanButton.setOnClickListener { onCancelScanClicked() }
        isCpxSupported = resources.getBoolean(R.bool.does_cpx_changes_supported)
        deviceTrackerEventNames = resources.getStringArray(R.array.my_device_tracker_event_names)
        networkTrackerEventNames = resources.getStringArray(R.array.my_network_tracker_event_names)
        binding.statusView.setOnTouchListener(this)
        binding.progressCircle.setOnAnimationStateChangedListener(animationStateListener)
        binding.progressCircle.setOnProgressChangedListener(progressChangedListener)
        collapsePanel()
        binding.slidingLayout.addPanelSlideListener(this)
        setupCategoryCircles()
        initTitleTranslation()
        val actionBar = mainActivity.supportActionBar
        // Shows the activity's action bar again if another screen left it hidden.
        if (actionBar != null && !actionBar.isShowing) {
            mainActivity.supportActionBar?.show()
        }
        threatCounts = ThreatReport()
        scanModel = ScanManager(preferences, appThreatManager, deviceSettingsChecker, sdkClientWrapper, rootChecker, mitmManager)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When selmeLixManager asks for an alert, the status-2 dialog is shown, which carries the
        // URL filtering texts.
        selmeLixManager.setShowAlertCallback(Runnable { requestDialog(2) })
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when no scan registered the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info("onDestroy")
        try {
            mainActivity.unregisterReceiver(foregroundScanReceiver)
        } catch (e: IllegalArgumentException) {
            // The foreground scan receiver was not registered
        }
    }

    override fun onStart() {
        super.onStart()
        // When AlertActivity holds an alert type, the screen is refreshed with the title in its
        // expanded position. Type 1 opens the network screen, type 2 opens the apps screen, and
        // any other type only refreshes.
        if (AlertActivity.hasAlertType()) {
            updateUiFromLatestCheck()
            updateTitle(1.0f)
            when (AlertActivity.getAlertType()) {
                1 -> openNetworkScreen()
                2 -> openAppsScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("$TAG - onResume")
        // Receivers are registered before refreshScreen so broadcasts sent during the refresh are
        // received. The tracker item event is sent only when no category screen is open.
        MuteReceiver.unmute(this)
        registerReceivers()
        if (deepLinkTarget == -1) {
            tracker.onItemChanged(9, mainActivity.isAtTop())
        }
        // A handled deep link returns false here, and the launching intent is then left
        // unprocessed for this resume.
        if (!refreshScreen()) return
        openPendingScreen()
    }

    /**
     * Both receivers are non-exported and registered on each resume. unregisterReceivers removes
     * them on each pause, so each registration has a matching unregister.
     */
    private fun registerReceivers() {
        AppLogger.info("register receivers (Main fragment)")
        ContextCompat.registerReceiver(
            mainActivity, sdkStatusChangeReceiver,
            IntentFilter("com.velrino.app_protect.action.RISK_STATUS_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            mainActivity, networkCheckReceiver,
            IntentFilter("mitmActionBackground"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val zaApplication = context.applicationContext as ZaApplication
        zaApplication.zaComponent.inject(this)
    }

    override fun onStop() {
        super.onStop()
        // The dialog is dismissed on stop so it does not outlive the visible fragment. The dialog
        // field itself is not cleared.
        dismissDialog(dialog)
    }

    override fun onPause() {
        super.onPause()
        MuteReceiver.mute(this)
        unregisterReceivers()
        AppLogger.info("cancel scan - fragment pause")
        // A running scan is cancelled without result toasts or vibration. Its later broadcast then
        // finds scanRequested false and is ignored.
        if (scanRunning) {
            finishScan(true, false)
        }
        val slidingUpPanelLayout = binding.slidingLayout
        // A collapsed panel means no category is in view, so the remembered category is dropped
        // and the next onResume does not reopen it.
        if (slidingUpPanelLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            deepLinkTarget = -1
        }
        // The ripples are stopped while paused; refreshScreen starts them again on resume.
        binding.lowRiskRipple.stopRippleAnimation()
        binding.highRiskRipple.stopRippleAnimation()
        binding.safeRipple.stopRippleAnimation()
        binding.scanRipple.stopRippleAnimation()
    }

    private fun unregisterReceivers() {
        AppLogger.info("unregister receivers (Main fragment)")
        mainActivity.unregisterReceiver(sdkStatusChangeReceiver)
        mainActivity.unregisterReceiver(networkCheckReceiver)
    }

    /**
     * On ACTION_DOWN the circle shrinks from 1.0 to 0.9 (state 0) and the categories are disabled.
     * Returning true consumes the event so ACTION_UP also arrives here, and ACTION_UP starts the
     * scan. While a scan is in progress, the method returns false and touches pass through.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!scanInProgress) {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                if (!isCpxSupported) {
                    binding.tapToScanText.visibility = View.INVISIBLE
                }
                animateStatusScale(0, null)
                setCategoriesEnabled(false)
                return true
            }
            if (action == MotionEvent.ACTION_UP) {
                tracker.onReset()
                startScan()
                return true
            }
        }
        return false
    }

    fun onCancelScanClicked() {
        // The first-manual-scan flag defaults to true. It is reported to the tracker and then
        // stored as false, so only the first cancel or completion reports true.
        val firstManualScan = preferences.getBoolean(
            "com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment.sp_first_manual_scan", true
        )
        tracker.onFocusChanged(firstManualScan)
        if (firstManualScan) {
            preferences.edit().putBoolean(
                "com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment.sp_first_manual_scan", false
            ).commit()
        }
        // retryDismissed is true, so no result toast is shown and saveFirstScanState is skipped.
        // The vibration is still given.
        finishScan(true, true)
        AppLogger.info("Cancel has clicked")
    }

    /**
     * retryDismissed marks a cancelled scan, which skips the result toasts and the first-scan
     * bookkeeping. The method restores the idle views, reports the outcome, then clears every
     * per-scan field. The order matters: updateUiFromLatestCheck reads the stored check through
     * NetworkCheckResult.getInstance, which the save step has just written.
     */
    private fun finishScan(retryDismissed: Boolean, vibrate: Boolean) {
        setCategoriesEnabled(true)
        scanRunning = false
        mainActivity.setNavigationEnabled(true)
        binding.progressContainer.visibility = View.GONE
        binding.scanRipple.visibility = View.GONE
        binding.cancelScanButton.visibility = View.INVISIBLE
        binding.statusCircle.visibility = View.VISIBLE
        if (isCpxSupported) {
            binding.statusCircleText.visibility = View.VISIBLE
        } else {
            binding.statusIcon.visibility = View.VISIBLE
            binding.tapToScanText.visibility = View.VISIBLE
        }
        ViewAnimations.translateView(binding.contentLayout, false, 0, 400, 350, 0L, null, null)
        binding.lastTimeText.visibility = View.VISIBLE
        resetStatusView()
        if (!retryDismissed) {
            // Scan state 3 from the scan model leads only to the scan-failed toast. The network
            // result is not saved in that case.
            if (scanModel.getScanState() == 3) {
                Toast.makeText(requireContext(), getString(R.string.scan_failed), Toast.LENGTH_LONG).show()
            } else {
                val gallaRixCheckResult = checkResult
                if (gallaRixCheckResult == null) {
                    Toast.makeText(requireContext(), getString(R.string.network_scan_failed_toast), Toast.LENGTH_LONG).show()
                } else {
                    gallaRixCheckResult.save(requireContext(), utils)
                    AppLogger.info("Scan End")
                    eventDbHandler.reportAll()
                }
                // The background app-scan toast shows only when the scan brought no new details
                // and app counter 2 has state 1.
                if (!hasNewDetails) {
                    val appScanCounter = scanModel.getCounter(2)
                    if (appScanCounter != null && 1 == appScanCounter.state) {
                        Toast.makeText(requireContext(), getString(R.string.app_scan_background_toast), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        scanRequested = false
        scanPending = false
        updateUiFromLatestCheck()
        checkResult = null
        hasNewDetails = false
        progressValue = -1f
        gotAllResults = false
        // Only completed scans reach here. A cancelled scan leaves the first-manual-scan flag for
        // a later scan to report.
        if (!retryDismissed) {
            saveFirstScanState()
        }
        if (vibrate) {
            (mainActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(400L)
        }
        // Writing false enables the early-finish branch of animateProgressBar in later scans. That
        // branch reads the key with a default of true.
        preferences.edit().putBoolean("sp_first_scan_running", false).commit()
    }

    /**
     * Reports the first-manual-scan flag to the tracker's availability event, then stores it as
     * false. Completing a scan and cancelling one share this flag.
     */
    private fun saveFirstScanState() {
        val firstManualScan = preferences.getBoolean(
            "com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment.sp_first_manual_scan", true
        )
        tracker.onAvailabilityChanged(firstManualScan)
        if (firstManualScan) {
            preferences.edit().putBoolean(
                "com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment.sp_first_manual_scan", false
            ).commit()
        }
    }

    private fun isNoNetwork(): Boolean {
        // True when no check result is stored; openPendingScreen then closes an open network
        // screen.
        return NetworkCheckResult.getInstance(requireContext(), utils) == null
    }

    // Returns true behind a captive portal, null when the captive check itself failed
    private fun checkCaptivePortal(): Boolean? {
        var isCaptive: Boolean? = false
        // This blocking check is run from the worker thread in startNetworkCheck. A captive portal
        // takes precedence over a network error, and an error alone gives null.
        val captiveResult = networkUtils.checkCaptive()
        val isWalledGarden = captiveResult.isCaptivePortal
        val checkFailed = captiveResult.hasNetworkError()
        if (isWalledGarden) {
            AppLogger.info("WalledGarden detected, not a valid attack")
            isCaptive = true
        } else if (checkFailed) {
            AppLogger.warn("Failed to perform captive check, reporting as error")
            isCaptive = null
        }
        return isCaptive
    }

    // Returns false when a deep link has been handled
    private fun refreshScreen(): Boolean {
        // Puts the title in its shrunk position when the panel is expanded, and in its normal
        // position otherwise.
        if (binding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            updateTitle(1.0f)
        } else {
            updateTitle(0.0f)
        }
        if (!scanRunning) {
            updateUiFromLatestCheck()
        }
        mainActivity.invalidateOptionsMenu()
        binding.lowRiskRipple.startRippleAnimation()
        binding.highRiskRipple.startRippleAnimation()
        binding.safeRipple.startRippleAnimation()
        binding.scanRipple.startRippleAnimation()
        // When a deep link was handled, the post-tutorial scan below is not started on this
        // resume.
        if (handleDeepLink()) {
            return false
        }
        // The automatic scan after the tutorial needs three things: the flag is set, the tutorial
        // is finished, and a registration token exists. The flag is cleared before the delayed
        // start, so it runs once. sp_first_scan_running is set to true, so that scan runs every
        // progress stage.
        if (preferences.getBoolean(PrefKeys.startScanAfterTutorial, false) && !preferences.getBoolean(PrefKeys.shouldShowTutorial, true) && settingsHelper.getRegistrationToken() != null) {
            preferences.edit().putBoolean(PrefKeys.startScanAfterTutorial, false).putBoolean("sp_first_scan_running", true).commit()
            Handler(Looper.getMainLooper()).postDelayed({ startScan() }, 250L)
        }
        return true
    }

    override fun setVisible(hasNewDetails: Boolean) {
        // The details flag is taken only while the scan is still pending. A call after the scan
        // has finished changes nothing but still re-checks readiness.
        if (scanPending) {
            this.hasNewDetails = hasNewDetails
        }
        scanPending = false
        markResultsReady()
    }

    /**
     * Network and scan-model results may arrive in either order. Only the second arrival sets
     * gotAllResults. For example, setVisible first leaves scanRequested true, and the later
     * foregroundScanReceiver call then sets the flag.
     */
    private fun markResultsReady() {
        synchronized(lock) {
            if (!scanPending && !scanRequested) {
                gotAllResults = true
            }
        }
    }

    override fun initialize(context: Context) {
        // Posted to the UI thread because the caller may run elsewhere. During a scan it does
        // nothing, and finishScan refreshes afterwards.
        requireActivity().runOnUiThread {
            if (!scanRunning) {
                updateUiFromLatestCheck()
                reopenCategory(getRiskScreen())
            }
        }
    }

    override fun reset() {
        AppLogger.info("cancel scan - network disconnected")
        // Cancels a running scan with vibration but without result toasts.
        if (scanRunning) {
            finishScan(true, true)
        }
    }

    fun startScanFromDialog() {
        // The panel is collapsed first so the scan animation is visible behind the dialog that
        // launched it.
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        startScan()
    }

    fun retryScanFromDialog() {
        // Refreshes the badges and, if a category was open, shows it again before closing the
        // dialog.
        updateUiFromLatestCheck()
        if (deepLinkTarget != -1) {
            reopenCategory(deepLinkTarget)
        }
        dismissDialog(dialog)
    }

    fun isScanRequested(): Boolean {
        return scanRequested
    }

    /**
     * Returns the open category index (0 to 3), or -1 when none is open.
     */
    fun getRiskScreen(): Int {
        return deepLinkTarget
    }

    fun setScanRequested(scanRequested: Boolean) {
        this.scanRequested = scanRequested
    }

    fun getSlidingLayout(): SlidingUpPanelLayout {
        return binding.slidingLayout
    }

    private fun getScanningScaleSize(): Float {
        // The dimension is read as a raw float through TypedValue, with references resolved, and
        // not as a pixel size.
        val typedValue = TypedValue()
        resources.getValue(R.dimen.scanning_scale_size, typedValue, true)
        return typedValue.float
    }

    fun onBackPressed(): Boolean {
        var handled = false
        // With the panel not expanded and no category open, a running scan is cancelled, yet false
        // is returned so the activity still handles back. Otherwise the panel is collapsed and
        // back is consumed.
        if (binding.slidingLayout.panelState != SlidingUpPanelLayout.PanelState.EXPANDED && deepLinkTarget == -1) {
            if (scanRunning) {
                finishScan(true, false)
            }
        } else {
            onDone()
            handled = true
        }
        return handled
    }

    override fun onDone() {
        // Collapsing the panel and dropping deepLinkTarget together mean no category is reopened
        // on the next resume.
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        deepLinkTarget = -1
    }

    private fun initTitleTranslation() {
        // Reads the dimension into the shared companion value that updateTitle scales by the
        // screen height.
        sTitleTranslationY = UiHelper.getFloatValue(requireContext(), R.dimen.main_screen_title_translation_y)
    }

    private fun startScan() {
        if (!isCpxSupported) {
            binding.tapToScanText.visibility = View.INVISIBLE
        }
        // Navigation is disabled before the connectivity check. The no-network branch turns it
        // back on.
        mainActivity.setNavigationEnabled(false)
        if (networkUtils.isConnected()) {
            scanRunning = true
            // New stage boundaries are drawn before animateProgressBar reads them, so each scan's
            // progress timing differs.
            RandomTimings.randomize()
            showScanStartedUi()
            // Both result sources are marked as outstanding, and the previous result is discarded,
            // before the worker thread can deliver anything.
            scanRequested = true
            scanPending = true
            hasNewDetails = false
            gotAllResults = false
            checkResult = null
            progressState = 0
            progressValue = -1f
            // progressState is 0, so this call starts stage 1, animating from 0 to baseDelay over
            // firstInterval.
            animateProgressBar()
            tracker.onVisibilityChanged(
                preferences.getBoolean("com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment.sp_first_manual_scan", true)
            )
            startNetworkCheck()
        } else {
            setCategoriesEnabled(true)
            mainActivity.setNavigationEnabled(true)
            // State 3 scales the circle from 0.9 back to 1.0, undoing the press shrink from
            // onTouch.
            animateStatusScale(3, null)
            if (!isCpxSupported) {
                binding.tapToScanText.visibility = View.VISIBLE
            }
            Toast.makeText(requireContext(), getString(R.string.no_internet_toast), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The captive check blocks, so it runs on a new thread. A captive portal ends the scan on the
     * UI thread, checked with isAdded because the fragment may have been removed meanwhile. A
     * failed check (null) continues exactly like a normal network.
     */
    private fun startNetworkCheck() {
        Thread(Runnable {
            val captive = checkCaptivePortal()
            if (captive != null && captive) {
                AppLogger.info("Captive Portal network")
                activity?.runOnUiThread {
                    if (isAdded) {
                        finishScan(true, true)
                        showScanFailedDialog()
                    }
                }
            } else {
                if (captive == null) {
                    AppLogger.warn("No network")
                } else {
                    AppLogger.info("No captive")
                }
                if (mainActivity != null) {
                    AppLogger.info("Start UI scan")
                    // Registered for each scan; the receiver unregisters itself when the result
                    // arrives.
                    ContextCompat.registerReceiver(
                        mainActivity, foregroundScanReceiver,
                        IntentFilter("mitmActionForeground"), ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    scanModel.startScan(this@MainScreenFragment)
                }
            }
        }).start()
    }

    /**
     * Both methods return scanRunning.
     */
    fun isUiScanRunning(): Boolean {
        return scanRunning
    }

    fun isScanRunning(): Boolean {
        return scanRunning
    }

    /**
     * Hides the status icon or text, shows the analyzing title, grows the circle to the scanning
     * scale, shows only the scan ripple and fades in the cancel button.
     */
    private fun showScanStartedUi() {
        scanIdle = false
        scanInProgress = true
        binding.apply {
            if (isCpxSupported) {
                statusCircleText.visibility = View.INVISIBLE
            } else {
                statusIcon.visibility = View.INVISIBLE
            }
            AppLogger.debug("scanInProgress = true")
            messageText.text = getString(R.string.analyzing_title)
            messageText.setTextColor(ContextCompat.getColor(requireContext(), R.color.analyzing_title_color))
            lastTimeText.visibility = View.GONE
            animateStatusScale(STATE_SCANNING, null)
            if (isCpxSupported) {
                statusCircleText.visibility = View.INVISIBLE
            } else {
                statusIcon.visibility = View.INVISIBLE
            }
            showOnlyRipple(scanRipple)
            statusCircle.setImageResource(R.drawable.circleBackgroundWhileScanning)
            progressContainer.visibility = View.VISIBLE
            cancelScanButton.visibility = View.VISIBLE
            ViewAnimations.fadeAlpha(cancelScanButton, 0.0f, 1.0f, 300, 50)
            ViewAnimations.translateView(contentLayout, true, 0, 450, 390, 0L, null, null)
        }
    }

    /**
     * scanIdle is set before the circle is reset to 0, so animationStateListener does not treat
     * this as a finished stage.
     */
    private fun resetStatusView() {
        animateStatusScale(STATE_FINISHED, null)
        scanInProgress = false
        AppLogger.debug("scanInProgress = false")
        scanIdle = true
        binding.progressCircle.setValue(0.0f)
    }

    /**
     * State 0 scales from 1.0 to 0.9 (pressed). STATE_SCANNING scales from 0.9 to scanningScale,
     * STATE_FINISHED from scanningScale back to 1.0, and state 3 from 0.9 to 1.0. Any other state
     * does nothing. The status circle and all four ripples are animated together over 400 ms, and
     * only the status circle's animation runs the runnable.
     */
    private fun animateStatusScale(state: Int, runnable: Runnable?) {
        val overshootInterpolator = OvershootInterpolator()
        var animate = true
        val from: Float
        val to: Float
        if (state == 0) {
            from = 1.0f
            to = 0.9f
        } else if (state == STATE_SCANNING) {
            to = scanningScale
            from = 0.9f
        } else if (state == STATE_FINISHED) {
            from = scanningScale
            to = 1.0f
        } else if (state != 3) {
            animate = false
            from = -1.0f
            to = -1.0f
        } else {
            from = 0.9f
            to = 1.0f
        }
        if (animate) {
            ViewAnimations.scaleView(binding.statusView, from, to, 400, 0, 0L, overshootInterpolator, runnable)
            ViewAnimations.scaleView(binding.highRiskRipple, from, to, 400, 0, 0L, overshootInterpolator, null)
            ViewAnimations.scaleView(binding.lowRiskRipple, from, to, 400, 0, 0L, overshootInterpolator, null)
            ViewAnimations.scaleView(binding.safeRipple, from, to, 400, 0, 0L, overshootInterpolator, null)
            ViewAnimations.scaleView(binding.scanRipple, from, to, 400, 0, 0L, overshootInterpolator, null)
        }
    }

    // Moves the progress bar to its next animation stage; returns true once the last stage has finished
    private fun animateProgressBar(): Boolean {
        synchronized(this) {
            AppLogger.debug("animateProgressBar, gotAllResults: $gotAllResults,currentState: $progressState")
            // Once all results are in, and the pref is false, the bar jumps from progressValue to
            // 100 over 1000 ms and the stage is set to 4. The following IDLE then ends the scan.
            // Because the pref defaults to true, a scan run while it is unset or true always goes
            // through every stage.
            if (!preferences.getBoolean("sp_first_scan_running", true) && gotAllResults) {
                gotAllResults = false
                progressState = 4
                AppLogger.debug("currentProgressValue: $progressValue")
                binding.progressCircle.setValueAnimated(progressValue, 100.0f, 1000L)
                return false
            }
            // Each call starts the next stage: 0 to baseDelay, then to extendedDelay, then to
            // maxDelay, then to 100, each with its own RandomTimings interval. At stage 4 the call
            // resets to -1 and returns true.
            when (progressState) {
                0 -> {
                    progressState = 1
                    binding.progressCircle.setValueAnimated(0.0f, RandomTimings.baseDelay.toFloat(), RandomTimings.firstInterval)
                }
                1 -> {
                    progressState = 2
                    binding.progressCircle.setValueAnimated(RandomTimings.baseDelay.toFloat(), RandomTimings.extendedDelay.toFloat(), RandomTimings.secondInterval)
                }
                2 -> {
                    progressState = 3
                    binding.progressCircle.setValueAnimated(RandomTimings.extendedDelay.toFloat(), RandomTimings.maxDelay.toFloat(), RandomTimings.thirdInterval)
                }
                3 -> {
                    progressState = 4
                    binding.progressCircle.setValueAnimated(RandomTimings.maxDelay.toFloat(), 100.0f, RandomTimings.remainder)
                }
                4 -> {
                    progressState = -1
                    return true
                }
            }
            return false
        }
    }

    override fun dismiss() {
        // Posts a badge and status refresh to the UI thread.
        requireActivity().runOnUiThread { updateUiFromLatestCheck() }
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
        AppLogger.verbose("SlideOffset: $slideOffset")
        // The panel's slide offset, from 0 collapsed to 1 expanded, drives the title scale and
        // position.
        updateTitle(slideOffset)
    }

    override fun onPanelStateChanged(
        panel: View,
        previousState: SlidingUpPanelLayout.PanelState,
        newState: SlidingUpPanelLayout.PanelState
    ) {
        // The tracker item event is sent only when the panel comes to rest collapsed.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            tracker.onItemChanged(9, mainActivity.isAtTop())
        }
    }

    /**
     * Offsets at or below 0.25 change nothing. Above that, shift = offset - 0.25, and the scale
     * falls linearly. For example, offset 1.0 gives shift 0.75, scale 1 - 0.35 × 0.75 = 0.7375,
     * and the title moves up by sTitleTranslationY × displayHeight × 0.75.
     */
    private fun updateTitle(offset: Float) {
        requireActivity().runOnUiThread {
            if (offset > 0.25) {
                val shift = offset - 0.25f
                val scale = -0.35f * shift + 1.0f
                val textView = binding.messageText
                textView.scaleX = scale
                textView.scaleY = scale
                textView.translationY = -sTitleTranslationY * displayHeight * shift
            }
        }
    }

    private fun collapsePanel() {
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * Each circle reports its own tracker index (apps 1, network 2, device 0, web 3) before
     * opening its screen. The web circle is wired only when the feature is supported.
     */
    private fun setupCategoryCircles() {
        appsBadge = setupCategoryCircle(binding.appsCircle, getString(R.string.my_apps), R.drawable.apps, "myApps", View.OnClickListener {
            tracker.onIndexChanged(1)
            openAppsScreen()
        })
        networkBadge = setupCategoryCircle(binding.networkCircle, getString(R.string.my_network), R.drawable.network, "myNetwork", View.OnClickListener {
            tracker.onIndexChanged(2)
            openNetworkScreen()
        })
        deviceBadge = setupCategoryCircle(binding.deviceCircle, getString(R.string.my_device), R.drawable.device, "myDevice", View.OnClickListener {
            tracker.onIndexChanged(0)
            openDeviceScreen()
        })
        if (selmeLixManager.isOnpFeatureSupported) {
            webBadge = setupCategoryCircle(binding.webCircle, getString(R.string.my_web), R.drawable.ic_web_category_icon, "myWeb", View.OnClickListener {
                tracker.onIndexChanged(3)
                openWebScreen()
            })
        }
    }

    /**
     * A boolean resource decides whether the whole circle or only its image takes clicks. The
     * content description goes on whichever view is clickable. The circle's badge view is returned
     * so the caller can update its count.
     */
    private fun setupCategoryCircle(
        category: View,
        title: String,
        icon: Int,
        description: String,
        listener: View.OnClickListener
    ): TextView {
        (category.findViewById<View>(R.id.circleText) as TextView).text = title
        val imageView = category.findViewById<View>(R.id.categoryImage) as ImageView
        imageView.setImageResource(icon)
        if (resources.getBoolean(R.bool.wholeCategoryShouldBeClickable)) {
            category.setOnClickListener(listener)
            category.contentDescription = description
        } else {
            imageView.setOnClickListener(listener)
            imageView.contentDescription = description
        }
        return category.findViewById<View>(R.id.circleBadge) as TextView
    }

    /**
     * The screen opens only when the scan model is not in the isFirstScanFailed() state and the SDK
     * is ready. It still opens before the SDK client is initialized, with a toast.
     */
    private fun openAppsScreen() {
        if (!scanModel.isFirstScanFailed() && scanModel.isSdkReady()) {
            if (!sdkClientWrapper.isSdkRunning()) {
                Toast.makeText(requireContext(), getString(R.string.app_scan_background_toast), Toast.LENGTH_LONG).show()
            }
            openAppsFragment(null, null)
            return
        }
        Toast.makeText(requireContext(), getString(R.string.no_info_toast), Toast.LENGTH_LONG).show()
    }

    /**
     * deepLinkTarget is set before the transaction, so the open category is known even if the
     * transaction fails. Both arguments are null for a normal open.
     */
    private fun openAppsFragment(appToUninstall: String?, fileNameToRemove: String?) {
        deepLinkTarget = 1
        val appsFragment = MyAppsFragment.newInstance(appToUninstall, fileNameToRemove)
        showCategoryFragment(appsFragment, 1)
    }

    /**
     * Removing the extras after use keeps a later resume with the same intent from opening the
     * same app again.
     */
    private fun openMaliciousApp(intent: Intent) {
        NotificationDeletedReceiver.clearAppNotificationId(preferences)
        openAppsFragment(intent.getStringExtra("malicious_application_name"), intent.getStringExtra("malicious_apk_name"))
        intent.removeExtra("malicious_application_name")
        intent.removeExtra("malicious_apk_name")
    }

    /**
     * The open_fragment extra wins, with open_fragment_from_notification as the fallback (default
     * -10). Both are removed so the intent is handled only once. Values 1 and 10 open the network
     * screen, 2 and 20 the apps screen, and 30 the device screen. Anything else, or an exception,
     * returns false.
     */
    private fun handleIntent(intent: Intent): Boolean {
        try {
            var openFragment = intent.getIntExtra("open_fragment", -1)
            if (openFragment == -1) {
                openFragment = intent.getIntExtra("open_fragment_from_notification", -10)
            }
            intent.removeExtra("open_fragment")
            intent.removeExtra("open_fragment_from_notification")
            when (openFragment) {
                1, 10 -> {
                    mainActivity.prepareCategoryScreen()
                    updateTitle(1.0f)
                    if (intent.getBooleanExtra("vpn_grant_permission_action", false)) {
                        openNetworkScreenForVpn()
                        intent.removeExtra("vpn_grant_permission_action")
                    } else {
                        openNetworkScreen()
                    }
                    return true
                }
                2, 20 -> {
                    mainActivity.prepareCategoryScreen()
                    updateTitle(1.0f)
                    // The apps action opens the specific app named in the extras, and clearing the
                    // action stops it from being handled again.
                    if (AppUtils.APPS_ACTION_KEY == intent.action) {
                        openMaliciousApp(intent)
                        intent.action = ""
                    } else {
                        openAppsScreen()
                    }
                    return true
                }
                30 -> {
                    mainActivity.prepareCategoryScreen()
                    updateTitle(1.0f)
                    openDeviceScreen()
                    return true
                }
                else -> return false
            }
        } catch (e: Exception) {
            AppLogger.error("Intent is null!", e)
        }
        return false
    }

    private fun openPendingScreen() {
        val intent = mainActivity.intent
        // Intents with the flag checked by AppUtils.isIntentFlagSet are skipped. When no intent
        // applies, the category open before the last pause is restored.
        if (intent != null && !AppUtils.isIntentFlagSet(intent) && handleIntent(intent)) {
            return
        }
        if (deepLinkTarget != -1) {
            // The network screen cannot be restored when no check result is stored, so the panel
            // is closed instead.
            if (deepLinkTarget == 2 && isNoNetwork()) {
                closeFragment()
                return
            }
            updateTitle(1.0f)
            reopenCategory(deepLinkTarget)
        }
    }

    /**
     * Categories are reopened only when the panel is not collapsed. Index 3 (web) is not in the
     * when, so the web screen is not reopened this way.
     */
    private fun reopenCategory(category: Int) {
        if (binding.slidingLayout.panelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            when (category) {
                0 -> openDeviceScreen()
                1 -> openAppsFragment(null, null)
                2 -> openNetworkScreen()
            }
        }
    }

    private fun openNetworkScreen(vpnRemoteServiceRequestAction: Boolean = false) {
        // The network screen needs two things: the scan model not in its first-scan-failed state,
        // and a stored check result. Each missing condition shows its own toast.
        if (scanModel.isFirstScanFailed()) {
            Toast.makeText(requireContext(), getString(R.string.no_info_toast), Toast.LENGTH_LONG).show()
        } else {
            val latestCheckResult = NetworkCheckResult.getInstance(requireContext(), utils)
            if (latestCheckResult != null) {
                deepLinkTarget = 2
                val instance = MyNetworkFragment.newInstance(vpnRemoteServiceRequestAction)
                showCategoryFragment(instance, 2)
            } else {
                Toast.makeText(requireContext(), getString(R.string.disconnect_from_malicious_network_toast), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openNetworkScreenForVpn() {
        // Opens the network screen in its VPN mode and then passes the permission action to
        // selmeLixManager.
        openNetworkScreen(true)
        selmeLixManager.handleVPNPermissionAction(mainActivity, null)
    }

    private fun closeFragment() {
        updateTitle(0.0f)
        onDone()
        deepLinkTarget = -1
    }

    private fun openDeviceScreen() {
        if (!scanModel.isFirstScanFailed() && scanModel.isSdkReady()) {
            deepLinkTarget = 0
            val deviceFragment = MyDeviceFragment.newInstance()
            showCategoryFragment(deviceFragment, 0)
            return
        }
        Toast.makeText(requireContext(), getString(R.string.no_info_toast), Toast.LENGTH_LONG).show()
    }

    private fun openWebScreen() {
        if (!scanModel.isFirstScanFailed() && scanModel.isSdkReady()) {
            deepLinkTarget = 3
            showCategoryFragment(WebFragment.newInstance(), 3)
            return
        }
        Toast.makeText(requireContext(), getString(R.string.no_info_toast), Toast.LENGTH_LONG).show()
    }

    /**
     * The screen name is used only for logging, and the web category logs "none". When the panel
     * is not expanded it is set to collapsed and then anchored, so it ends anchored from any other
     * state. Failures are recorded to Crashlytics and logged, not thrown.
     */
    private fun showCategoryFragment(fragment: BaseCategoryFragment, category: Int) {
        val screenName: String = when (category) {
            0 -> "Device screen"
            1 -> "Apps screen"
            2 -> "Network screen"
            else -> "none"
        }
        try {
            val fragmentManager = childFragmentManager
            if (fragmentManager == null) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Fragment manager is null, screen: $screenName"))
                AppLogger.warn("Fragment manager is null, screen: $screenName")
                return
            }
            val beginTransaction = fragmentManager.beginTransaction()
            if (beginTransaction == null) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Fragment transaction is null, screen: $screenName"))
                AppLogger.warn("Fragment transaction is null, screen: $screenName")
                return
            }
            beginTransaction.replace(R.id.secondFragment, fragment)
            beginTransaction.commit()
            if (binding.slidingLayout.panelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Can't change to screen: $screenName", e))
            AppLogger.error("Can't change to screen: $screenName", e)
        }
    }

    private fun dismissDialog(dialog: AlertDialog?) {
        AppUtils.dismissDialog(dialog)
    }

    /**
     * Nothing is shown during a scan or while a dialog is already showing. Statuses 2 and 3 build
     * a cancelable refresh dialog whose button or cancel calls retryScanFromDialog. Any other
     * status builds a scan dialog that ignores outside touches and the back key.
     */
    private fun showNetworkChangedDialog(networkStatus: Int) {
        if (!isUiScanRunning()) {
            val alertDialog = dialog
            if (alertDialog != null && alertDialog.isShowing) {
                return
            }
            val builder = AlertDialog.Builder(requireContext())
            val view = layoutInflater.inflate(R.layout.network_changed_alert, null)
            val scanBtn = view.findViewById<View>(R.id.scanBtn) as Button
            if (networkStatus != 2 && networkStatus != 3) {
                scanBtn.setOnClickListener {
                    dismissDialog(dialog)
                    startScanFromDialog()
                }
                builder.setView(view)
                val alertDialog2 = builder.create()
                alertDialog2.setCanceledOnTouchOutside(false)
                // The key listener returns true for BACK, which consumes the key so the dialog
                // stays open.
                alertDialog2.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
                alertDialog2.setOnDismissListener { AppLogger.info("Scan-to-update dialog dismissed") }
                AppLogger.info("Show scan-to-update dialog")
                dialog = alertDialog2
            } else {
                scanBtn.setText(R.string.refresh)
                scanBtn.setOnClickListener { retryScanFromDialog() }
                builder.setView(view)
                builder.setCancelable(true)
                builder.setOnCancelListener { retryScanFromDialog() }
                val alertDialog2 = builder.create()
                alertDialog2.setCanceledOnTouchOutside(true)
                dialog = alertDialog2
                // Status 2 shows the URL filtering texts and status 3 shows the device-status
                // texts. The layout's own texts remain for other statuses.
                if (networkStatus == 2) {
                    (view.findViewById<View>(R.id.dialogTitle) as TextView).setText(R.string.device_status_change_url_filtering_title)
                    (view.findViewById<View>(R.id.dialogMessage) as TextView).setText(R.string.device_status_change_url_filtering_text)
                    AppLogger.info("Show refresh VPN permission dialog")
                } else {
                    (view.findViewById<View>(R.id.dialogTitle) as TextView).setText(R.string.device_status_changed)
                    (view.findViewById<View>(R.id.dialogMessage) as TextView).setText(R.string.device_status_change_refresh_status_text)
                    AppLogger.info("Show refresh status dialog")
                }
            }
            dialog!!.show()
        }
    }

    /**
     * Status values used here are 2 from selmeLixManager's callback and 3 from the two broadcast
     * receivers.
     */
    fun requestDialog(networkStatus: Int) {
        showNetworkChangedDialog(networkStatus)
    }

    fun showScanFailedDialog() {
        // Posted to the UI thread because the captive-portal path calls this from a runOnUiThread
        // block, and other callers may not be on that thread.
        requireActivity().runOnUiThread {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.scan_failed))
                .setMessage(getString(R.string.scan_failed_dialog_message))
                .setNeutralButton("OK", null).show()
        }
    }

    private fun showLastScanTime(gallaRixCheckResult: NetworkCheckResult?) {
        // With no stored result, the not-available text replaces the scan time. A null age text
        // leaves the previous text in place.
        if (gallaRixCheckResult == null) {
            binding.lastTimeText.setText(R.string.network_details_not_available)
            AppLogger.info("Notify user that scan has failed")
            return
        }
        val ageText = gallaRixCheckResult.getAgeText(requireContext())
        if (ageText != null) {
            binding.lastTimeText.text = if (isCpxSupported) getString(R.string.last_scan_time, ageText) else ageText
            AppLogger.info("User notify that last scan was \"$ageText\"")
        }
    }

    /**
     * Hides all four ripples and then shows only the one given.
     */
    private fun showOnlyRipple(background: RippleBackground) {
        binding.highRiskRipple.visibility = View.GONE
        binding.safeRipple.visibility = View.GONE
        binding.scanRipple.visibility = View.GONE
        binding.lowRiskRipple.visibility = View.GONE
        background.visibility = View.VISIBLE
    }

    /**
     * Also toggles the web circle, even when setupCategoryCircles gave it no listener.
     */
    private fun setCategoriesEnabled(enabled: Boolean) {
        binding.deviceCircle.isEnabled = enabled
        binding.appsCircle.isEnabled = enabled
        binding.networkCircle.isEnabled = enabled
        binding.webCircle.isEnabled = enabled
    }

    /**
     * Argument values are 2 for the main screen, 3 for device, 4 for apps and 5 for network. A
     * handled link expands the panel when a category actually opened, and resets the argument to 0
     * so it is consumed once. A blocked open only toasts, which leaves deepLinkTarget unchanged.
     */
    private fun handleDeepLink(): Boolean {
        val arguments = arguments
        if (arguments == null) {
            AppLogger.info("Main fragment is null. It should not be - please check code.")
            return false
        }
        var handled = true
        when (arguments.getInt("deep_link_args_field", 0)) {
            2 -> {
                AppLogger.info("open MAIN_SCREEN with deep link")
                deepLinkTarget = -1
                updateTitle(0.0f)
            }
            3 -> {
                AppLogger.info("open MY_DEVICE with deep link")
                openDeviceScreen()
            }
            4 -> {
                AppLogger.info("open MY_APPS with deep link")
                openAppsScreen()
            }
            5 -> {
                AppLogger.info("open MY_NETWORK with deep link")
                openNetworkScreen()
            }
            else -> handled = false
        }
        if (handled) {
            if (deepLinkTarget != -1) {
                binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                updateTitle(1.0f)
            }
            arguments.putInt("deep_link_args_field", 0)
        }
        return handled
    }

    private suspend fun updateDeviceAndAppThreats(counter: ThreatReport.Counter, threatDefinitions: ThreatDefinitions) {
        // The SDK events are fetched on the IO dispatcher, and the rest of the method continues on
        // the caller's dispatcher.
        val risks = withContext(Dispatchers.IO) { sdkClientWrapper.getEvents("MainScreen") }
        val storagePermissionStatus = threatDefinitions.storagePermissionThreatStatus
        // At storage level 0, each flagged file is added at 20 points. At any other level, a
        // storage permission notification is posted and one storage threat is added at 3 points in
        // place of the file threats.
        if (storagePermissionStatus.getLevel() == 0) {
            for ((fileModel, appThreatStatus) in threatDefinitions.getPackageThreats(false)) {
                addThreat(counter, appThreatStatus, 20, "file-" + fileModel.getPath())
            }
        } else {
            notificationHandler.handleNotificationAction(StoragePermissionNotification())
            addThreat(counter, storagePermissionStatus, 3, getString(R.string.my_device_tracker_event_storage_permission))
        }
        // Every app mapped from the SDK events and classified by the policy is added at 100
        // points.
        val threatApplicationsFromRisks = threatFactorUtils.mapMalwareApps(risks)
        for ((appModel, appThreatStatus) in threatDefinitions.classify(threatApplicationsFromRisks, false)) {
            addThreat(counter, appThreatStatus, 100, "app-" + appModel.getPath())
        }
    }

    /**
     * deviceTrackerEventNames is indexed up to 8, so the array resource needs at least nine
     * entries.
     */
    private fun updateDeviceThreats(counter: ThreatReport.Counter, threatDefinitions: ThreatDefinitions) {
        // Four checks add one threat each: root at 30 points, version at 90, unknown sources at 1
        // and USB debugging at 1. They use title indexes 0, 1, 7 and 8.
        val rootState = threatDefinitions.rootStatus
        addThreat(counter, rootState, 30, deviceTrackerEventNames[0])

        val appLatestVersionState = threatDefinitions.versionStatus
        addThreat(counter, appLatestVersionState, 90, deviceTrackerEventNames[1])

        val unknownSourcesState = threatDefinitions.unknownSourcesStatus
        addThreat(counter, unknownSourcesState, 1, deviceTrackerEventNames[7])

        val usbDebuggingState = threatDefinitions.usbDebugStatus
        addThreat(counter, usbDebuggingState, 1, deviceTrackerEventNames[8])

        // No stagefright count: the program has no stagefright check (only the left-out
        // services/stagefright detector set its flag).
    }

    private suspend fun updateWebThreats(counter: ThreatReport.Counter, threatDefinitions: ThreatDefinitions) {
        val vpnState = threatDefinitions.vpnStatus
        // VPN levels -1 and 3 are stored as 2 on the status object itself. For example, level 3
        // becomes 2, addThreat counts it as a second-level threat, and the web category turns
        // HIGH_RISK unless the status state is 3.
        if (vpnState.getLevel() == -1 || vpnState.getLevel() == 3) {
            vpnState.setLevel(2)
        }
        addThreat(counter, vpnState, 50, networkTrackerEventNames[0])
        // The CA certificate threat is added only on Android versions before 11 (API R).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val caCertificateState = threatDefinitions.caCertificateState
            addThreat(counter, caCertificateState, 5, networkTrackerEventNames[1])
        }
    }

    /**
     * Without a check result the network counter stays at zero. Certificate pinning and SSL
     * stripping are always added at 200 points each, and the Wi-Fi encryption (25 points) and rank
     * (10 points) threats only on Wi-Fi.
     */
    private fun updateNetworkDetails(counter: ThreatReport.Counter, checkResult: NetworkCheckResult?, threatDefinitions: ThreatDefinitions) {
        if (checkResult == null) {
            return
        }
        val certificatePinningState = threatDefinitions.getCertificatePinningStatus(checkResult.attackStatus.certificatePinningResult)
        addThreat(counter, certificatePinningState, 200, networkTrackerEventNames[2])

        val sslStrippingState = threatDefinitions.getSslStrippingStatus(checkResult.attackStatus.sslStrippingResult)
        addThreat(counter, sslStrippingState, 200, networkTrackerEventNames[1])

        if (checkResult.isWifi) {
            // The policy receives true whenever encryptionLevel is anything other than 1.
            val wifiEncryptionState = threatDefinitions.getWifiEncryptionStatus(checkResult.encryptionLevel != 1)
            addThreat(counter, wifiEncryptionState, 25, networkTrackerEventNames[3])

            val wifiRankState = threatDefinitions.getWifiRankStatus(checkResult.isStatusOk)
            addThreat(counter, wifiRankState, 10, networkTrackerEventNames[0])
        }
    }

    /**
     * A status with state 3 is left out of the counts, although addThreat has still queued it.
     * Level 1 raises the first count and level 2 the second; any other level counts nothing.
     */
    private fun countThreatState(
        counter: ThreatReport.Counter,
        status: ThreatDefinitions.ThreatStatus
    ) {
        if (status.getState() == 3) {
            return
        }
        when (status.getLevel()) {
            1 -> counter.incrementFirst()
            2 -> counter.incrementSecond()
        }
    }

    private fun addThreat(
        counter: ThreatReport.Counter,
        status: ThreatDefinitions.ThreatStatus,
        threatPoints: Int,
        threatTitle: String
    ) {
        // Every threat is queued with its level, title and points, whether or not it is counted.
        threatCounts!!.threatQueue.add(ThreatReport.Threat(status.getLevel(), threatTitle, threatPoints))
        countThreatState(counter, status)
    }

    /**
     * Runs on the main dispatcher and rebuilds threatCounts from scratch on every call.
     */
    private fun updateUiFromLatestCheck() {
        // Callers include onResume, finishScan and the dialog paths, and the mutex runs their
        // refreshes one after another. Each run starts from a new ThreatReport.
        lifecycleScope.launch(Dispatchers.Main) { refreshMutex.withLock {
            threatCounts = ThreatReport()
            var riskLevel = RiskLevel2.SAFE
            val checkResult = NetworkCheckResult.getInstance(requireContext(), utils)
            // networkCheckReceiver reads this enabled flag to tell whether a stored check existed
            // at the last refresh.
            threatCounts!!.setEnabled(checkResult != null)
            // When isFirstScanFailed() is true, this is treated as a failed first scan. Every badge
            // shows 1, each counter's first count is set to 1, and the overall level is low risk.
            if (scanModel.isFirstScanFailed()) {
                riskLevel = RiskLevel2.LOW_RISK
                setBadge(networkBadge, 1)
                setBadge(deviceBadge, 1)
                setBadge(appsBadge, 1)
                setBadge(webBadge, 1)
                threatCounts!!.networkThreats.setFirst(1)
                threatCounts!!.deviceThreats.setFirst(1)
                threatCounts!!.appsThreats.setFirst(1)
                threatCounts!!.webThreats.setFirst(1)
                binding.lastTimeText.text = getString(R.string.first_time_scan_failed)
                AppLogger.info("First scan failed - display UI accordingly")
            } else {
                val networkCounter = threatCounts!!.networkThreats
                val deviceCounter = threatCounts!!.deviceThreats
                val appsCounter = threatCounts!!.appsThreats
                val webCounter = threatCounts!!.webThreats
                val threatDefinitions = ThreatDefinitions.getInstance()
                // The apps pass suspends for its IO fetch, the device and network passes run
                // inline on Main, and the web pass runs on the Default dispatcher.
                updateDeviceAndAppThreats(appsCounter, threatDefinitions)
                updateDeviceThreats(deviceCounter, threatDefinitions)
                updateNetworkDetails(networkCounter, checkResult, threatDefinitions)
                withContext(Dispatchers.Default) {
                    updateWebThreats(webCounter, threatDefinitions)
                }
                // Each call also updates the category's badge. The web counter is ignored when the
                // feature is off, because webBadge is then null.
                val networkState = computeRiskLevel(networkCounter, networkBadge)
                val deviceState = computeRiskLevel(deviceCounter, deviceBadge)
                val appsState = computeRiskLevel(appsCounter, appsBadge)
                val webState = if (selmeLixManager.isOnpFeatureSupported) {
                    computeRiskLevel(webCounter, webBadge)
                } else {
                    RiskLevel2.SAFE
                }
                when {
                    // The overall level is the worst category. Any HIGH_RISK gives HIGH_RISK;
                    // otherwise any LOW_RISK gives LOW_RISK; otherwise it stays SAFE.
                    appsState == RiskLevel2.HIGH_RISK ||
                            deviceState == RiskLevel2.HIGH_RISK ||
                            networkState == RiskLevel2.HIGH_RISK ||
                            webState == RiskLevel2.HIGH_RISK -> {
                        riskLevel = RiskLevel2.HIGH_RISK
                    }
                    appsState == RiskLevel2.LOW_RISK ||
                            deviceState == RiskLevel2.LOW_RISK ||
                            networkState == RiskLevel2.LOW_RISK ||
                            webState == RiskLevel2.LOW_RISK -> {
                        riskLevel = RiskLevel2.LOW_RISK
                    }
                }
                showLastScanTime(checkResult)
                // With no stored check result, a SAFE outcome is raised to LOW_RISK.
                if (riskLevel == RiskLevel2.SAFE && checkResult == null) {
                    riskLevel = RiskLevel2.LOW_RISK
                }
            }
            // totalCount picks the plural form of the risk title in the low and high risk views.
            applyRiskLevel(riskLevel, threatCounts!!.totalCount)
        } }
    }

    private fun setBadge(
        textView: TextView?,
        count: Int
    ) {
        // A null badge is skipped; the others get the count on a yellow background.
        if (textView == null) return
        textView.visibility = View.VISIBLE
        textView.text = count.toString()
        textView.setBackgroundResource(R.drawable.yellow_badge_circle)
    }

    /**
     * Sends the tracker code (1 high, 2 low, 0 for SAFE) before updating the status view.
     */
    private fun applyRiskLevel(riskLevel: RiskLevel2, riskCount: Int) {
        when (riskLevel) {
            RiskLevel2.HIGH_RISK -> {
                tracker.onCountChanged(1)
                showHighRiskUi(riskCount)
            }
            RiskLevel2.LOW_RISK -> {
                tracker.onCountChanged(2)
                showLowRiskUi(riskCount)
            }
            RiskLevel2.SAFE -> {
                tracker.onCountChanged(0)
                showSafeUi()
            }
        }
    }

    /**
     * Green title, check icon or green text, the green ripple and a green-edged circle.
     */
    private fun showSafeUi() {
        binding.apply {
            messageText.text = getString(R.string.safe_title)
            messageText.setTextColor(ContextCompat.getColor(requireContext(), R.color.safe_title_color))
            if (isCpxSupported) {
                statusCircleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.safe_title_color))
            } else {
                statusIcon.setImageResource(R.drawable.v)
            }
            showOnlyRipple(safeRipple)
            statusCircle.setImageResource(R.drawable.circle_background_with_green_edge)
        }
    }

    /**
     * The title's plural form follows riskCount. The view uses the risk colour, the low-risk
     * ripple and a yellow-edged circle.
     */
    private fun showLowRiskUi(riskCount: Int) {
        binding.apply {
            messageText.text =
                resources.getQuantityString(R.plurals.low_risk_title, riskCount)
            messageText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.risk_title_color
                )
            )
            if (isCpxSupported) {
                statusCircleText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.risk_title_color
                    )
                )
            } else {
                statusIcon.setImageResource(R.drawable.riskStatusIcon)
            }
            showOnlyRipple(lowRiskRipple)
            statusCircle.setImageResource(R.drawable.circle_background_with_yellow_edge)
        }
    }

    /**
     * Like showLowRiskUi but with the threat colour, the high-risk ripple and a red-edged circle.
     * The threat icon is set on statusIcon even when text mode is in use.
     */
    private fun showHighRiskUi(riskCount: Int) {
        binding.apply {
            messageText.text =
                resources.getQuantityString(R.plurals.high_risk_title, riskCount)
            messageText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.threat_title_color
                )
            )
            if (isCpxSupported) {
                statusCircleText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.threat_title_color
                    )
                )
            } else {
                statusIcon.setImageResource(R.drawable.threatStatusIcon)
            }
            showOnlyRipple(highRiskRipple)
            statusCircle.setImageResource(R.drawable.circle_background_with_red_edge)
            statusIcon.setImageResource(R.drawable.threatStatusIcon)
        }
    }

    /**
     * Any second-level count gives HIGH_RISK with a red badge; otherwise any first-level count
     * gives LOW_RISK with a yellow badge. The badge shows the sum: first 2 and second 1 give
     * HIGH_RISK with badge "3". With no threats the badge is made INVISIBLE, so it keeps its
     * layout space. The view must not be null.
     */
    fun computeRiskLevel(
        threats: ThreatReport.Counter,
        view: TextView?
    ): RiskLevel2 {
        var threatComponentRiskLevel = RiskLevel2.SAFE
        if (threats.second > 0) {
            threatComponentRiskLevel = RiskLevel2.HIGH_RISK
            view!!.visibility = View.VISIBLE
            view.text = (threats.second + threats.first).toString()
            view.setBackgroundResource(R.drawable.red_badge_circle)
        } else if (threats.first > 0) {
            threatComponentRiskLevel = RiskLevel2.LOW_RISK
            view!!.visibility = View.VISIBLE
            view.setBackgroundResource(R.drawable.yellow_badge_circle)
            view.text = (threats.second + threats.first).toString()
        } else {
            view!!.visibility = View.INVISIBLE
        }
        return threatComponentRiskLevel
    }

    /**
     * Called from foregroundScanReceiver; finishScan reads the value and then clears it.
     */
    fun setCheckResult(checkResult: NetworkCheckResult?) {
        this.checkResult = checkResult
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun isAnimating(): Boolean {
        return animating
    }

    fun isScanIdle(): Boolean {
        return scanIdle
    }

    /**
     * Categories are compared with ==, so the level is decided by the checks in
     * updateUiFromLatestCheck and not by declaration order.
     */
    enum class RiskLevel2 {
        SAFE, LOW_RISK, HIGH_RISK
    }
}
