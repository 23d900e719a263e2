/*
 * Builds a settings screen from stored preferences and injected helpers, and writes the user's
 * changes back to preferences, schedulers and the tracker. onCreate creates the day-name helper
 * and runs dependency injection, and onCreateView then inflates the binding and runs the setup
 * methods, which read both. Every click and checked-change listener forwards to a static handler
 * in the companion object that receives the fragment explicitly and calls back into its private
 * methods. The companion also holds click counters for the dev-build double-tap toggle, and these
 * are shared by every instance of the fragment in the process. A permission result comes back
 * through permissionLauncher, which refreshes the notification row.
 */
package com.velrino.zonealarm.mobilesecurity.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.SecuritySettingsBinding
import app.databinding.StatusDialogBaseBinding
import app.log.Logger
import app.mitm.MitmDetector
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.navigation.TestLogger
import app.navigation.FragmentUtilsKt.getFragmentView
import app.navigation2.LayoutConfig
import app.daytime.DayNames
import app.daytime.WeekTime
import app.daytime.WeekTimes
import app.notifications.SummaryManager
import app.prefs.PreferenceKeys
import app.threat.ThreatAnalyzer
import state.StateListener
import background.scan.BackgroundScanScheduler
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.google.android.material.snackbar.Snackbar
import gr.cosmote.mobilesecurity.R
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class SettingsFragment : Fragment() {

    /**
     * Turns a WeekTime day index into the day name shown in the weekly summary label; it is set in
     * onCreate, so it exists before any setup code runs.
     */
    private lateinit var dayParser: DayNames

    /**
     * Filled by zaComponent.inject in onCreate and used only from the background thread started
     * when the notifications switch is turned off.
     */
    @Inject
    lateinit var zaNotificationManager: NotificationHelper
    /**
     * Assigned in onCreateView; the companion handlers read fragment.binding, so they may run only
     * after the view has been created.
     */
    lateinit var binding: SecuritySettingsBinding
    /**
     * Holds a configured builder, not a shown dialog.
     */
    private var waitDialogBuilder: AlertDialog.Builder? = null
    /**
     * The snackbar shown when notifications are switched off; it is kept so that onStop, or
     * switching notifications back on, can dismiss it.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var backgroundScanAlarmManager: BackgroundScanScheduler
    @Inject
    lateinit var threatAnalyzer: ThreatAnalyzer
    @Inject
    lateinit var tracker: StateListener
    /**
     * Store for the notification, weekly summary, partner id, activation code and license
     * expiration values that this screen reads and writes.
     */
    @Inject
    lateinit var sp: SharedPreferences
    @Inject
    lateinit var mitmDetector: MitmDetector
    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var appManager: PackageInspector

    @Inject
    lateinit var summaryManager: SummaryManager

    @Inject
    lateinit var utils: AppUtils

    @Inject
    lateinit var licenseUtils: LicenseManager

    /**
     * Injection has to happen here, before onCreateView, because every setup method there reads
     * injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.infoMessage("onCreate")
        dayParser = DayNames.create(requireContext())
        (requireContext().applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger.infoMessage("onCreateView")

        // Inflate the layout for this fragment
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        // Order matters: the notification and summary setup needs dayParser and the injected
        // helpers, and bindClickListeners runs last, after every row it wires has been configured.
        setupExtensiveLogRow()
        setupNotificationSettings()
        createWaitDialog()
        setupDemoMode()
        setupSupportSection()
        showDeviceName()
        bindClickListeners()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("SettingsFragment - onResume")

        // Reports the value 3 to the tracker each time the screen resumes.
        tracker.onCountChanged(3)
    }

    override fun onStop() {
        super.onStop()
        // Removes a snackbar that is still on the activity's content view once this screen is no
        // longer visible.
        dismissSnackbar(snackbar)
    }

    private fun clearNetworkCache() {
        selmeLixManager.cleanNetworkProtectionCache()
        Toast.makeText(
            context,
            getText(R.string.clean_cache_toast),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Each listener captures the fragment and passes it to a companion handler, which then calls
     * the fragment's private methods.
     */
    private fun bindClickListeners() {
        val settingsBinding = binding
        val fragment = this

        //Listeners
        settingsBinding.notificationLayout.setOnClickListener { view ->
            handleNotificationsClick(fragment, view)
        }

        // Tapping the row simulates a tap on the switch, so the switch's own checked-change
        // listener does the enable or disable work.
        settingsBinding.backgroundScanLayout.setOnClickListener { view ->
            handleNotificationsRowClick(fragment, view)
        }

        settingsBinding.reportABugTextView.setOnClickListener { view ->
            handleSendLogClick(fragment, view)
        }

        settingsBinding.contactSupportTextView.setOnClickListener { view ->
            handleContactSupportClick(fragment, view)
        }

        settingsBinding.subscribeTextView.setOnClickListener { view ->
            handleReturnToMainClick(fragment, view)
        }

        settingsBinding.demoModeButton.setOnClickListener { view ->
            handleNoOpClick(fragment, view)
        }

        settingsBinding.extensiveLogStatus.setOnClickListener { view ->
            handleExtensiveLogClick(fragment, view)
        }

        settingsBinding.cleanCache.setOnClickListener { view ->
            handleCleanCacheClick(fragment, view)
        }
    }

    /**
     * The handlers are static and take the fragment as a parameter. The click-counting fields
     * below are process-wide, not per instance.
     */
    companion object {
        private fun handleNotificationsClick(fragment: SettingsFragment, view: View) {
            fragment.requestNotificationPermission()
        }

        /**
         * performClick toggles the CompoundButton, which fires handleBackgroundScanToggle through
         * the listener set in setupNotificationSettings.
         */
        private fun handleNotificationsRowClick(fragment: SettingsFragment, view: View) {
            fragment.binding.enableBackgroundScans.performClick()
        }

        private fun handleSendLogClick(fragment: SettingsFragment, view: View) {
            val activity = fragment.requireActivity()

            SendLogActivity.start(activity)
        }

        private fun handleContactSupportClick(fragment: SettingsFragment, view: View) {
            fragment.utils.openUrl(fragment.requireActivity(), fragment.resources.getString(R.string.contact_support_link))
        }

        private fun handleReturnToMainClick(fragment: SettingsFragment, view: View) {
            fragment.returnToMain()
        }

        private fun handleNoOpClick(fragment: SettingsFragment, view: View) {
            fragment.noOp()
        }

        private fun handleExtensiveLogClick(fragment: SettingsFragment, view: View) {
            fragment.toggleExtensiveLogs()
        }

        private fun handleCleanCacheClick(fragment: SettingsFragment, view: View) {
            fragment.clearNetworkCache()
        }

        /**
         * Reads the switch's current state instead of using the checked argument.
         */
        private fun handleBackgroundScanToggle(
            fragment: SettingsFragment,
            binding: SecuritySettingsBinding,
            button: CompoundButton,
            checked: Boolean
        ) {
            fragment.setBackgroundScanEnabled(binding.enableBackgroundScans.isChecked)
        }

        /**
         * Mirrors the new notifications state onto the summary indicator. If that changes the
         * indicator's state, handleSummaryToggle runs first and schedules or stops the summary,
         * and only then does onNotificationSwitchChanged save the notifications flag.
         */
        private fun handleNotificationToggle(
            binding: SecuritySettingsBinding,
            fragment: SettingsFragment,
            button: CompoundButton,
            checked: Boolean
        ) {
            binding.summaryNotificationIndicatorIcon.isChecked = checked
            fragment.onNotificationSwitchChanged()
        }

        private fun handleSummaryToggle(
            fragment: SettingsFragment,
            button: CompoundButton,
            checked: Boolean
        ) {
            // When enabled, the summary label is restored to full opacity, the picker row is
            // enabled, and the alarm is scheduled for the currently stored summary time.
            if (checked) {
                val settingsBinding = fragment.binding
                settingsBinding.summaryNotificationSectionTitle.alpha = 1f
                settingsBinding.summaryNotificationTextView.alpha = 1f
                settingsBinding.summaryNotificationClickableLayout.isEnabled = true

                fragment.summaryManager.scheduleSummary(fragment.requireContext(), fragment.summaryManager.getSummaryTime(fragment.requireContext()), false)
            } else {
                val settingsBinding = fragment.binding
                // When disabled, the title is dimmed to 0.66 and the time to 0.33, the picker row
                // is disabled so it cannot be opened, and the alarm is stopped.
                settingsBinding.summaryNotificationSectionTitle.alpha = 0.66f
                settingsBinding.summaryNotificationTextView.alpha = 0.33f
                settingsBinding.summaryNotificationClickableLayout.isEnabled = false
                fragment.summaryManager.stopAlarm()
            }

            // Saved in both branches, after scheduling or stopping. apply updates the in-memory
            // preferences immediately and writes them to disk asynchronously.
            fragment.sp
                .edit()
                .putBoolean(PreferenceKeys.summaryNotificationEnabledKey, checked)
                .apply()
        }

        /**
         * The picker opens on the stored summary time. Its callback goes to
         * onSummaryScheduleChanged, which only rewrites the label.
         */
        private fun handleSummaryClick(fragment: SettingsFragment, view: View) {
            val picker = DayTimePickerFragment.newInstance(
                fragment.summaryManager.getSummaryTime(fragment.requireContext())
            ) { setting -> onSummaryScheduleChanged(fragment, setting) }

            picker.show(fragment.parentFragmentManager, "Setting")
        }

        /**
         * Formats the label the same way setupWeeklySummary does: the day name comes from
         * dayParser and the time from WeekTimes.formatTime.
         */
        private fun onSummaryScheduleChanged(
            fragment: SettingsFragment,
            dayAndTimeModelInput: WeekTime
        ) {
            val summaryTime = fragment.binding.summaryNotificationTextView
            val resources = fragment.resources

            summaryTime.text = resources.getString(
                R.string.weekly_summary_text,
                fragment.dayParser.dayNameAt(dayAndTimeModelInput.day),
                WeekTimes.formatTime(dayAndTimeModelInput.hour, dayAndTimeModelInput.minute)
            )
        }

        /**
         * clickCount counts the taps in the current double-tap window and is changed only under
         * clickLock. lastClickTime is the time of the most recent tap.
         */
        private var clickCount = 0
        private var lastClickTime = 0L
        private val clickLock = Any()
        /**
         * Identifies the newest timer thread so an older timer cannot reset a newer window. It is
         * volatile so the timer thread sees the reference written on the UI thread.
         */
        @Volatile
        private var resetThread: Thread? = null

        /**
         * Runs on a background thread started in onNotificationSwitchChanged.
         */
        private fun refreshNotifications(fragment: SettingsFragment) {
            fragment.zaNotificationManager.clearAllNotifications()
        }

        private fun closeDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Sets lastClickTime to now and replaces any earlier click listener on the view. All the
         * given views are shown or hidden together.
         */
        private fun setupDoubleTapToggle(view: View, vararg visibilityChangedViews: View) {
            lastClickTime = System.currentTimeMillis()
            view.setOnClickListener { v ->
                onToggleClick(
                    visibilityChangedViews,
                    v
                )
            }
        }

        private fun onToggleClick(visibilityChangedViews: Array<out View>, v: View) {
            // Worked example: a tap at t=0 makes the count 1 and starts a timer, and a second tap
            // at t=900 ms is within 1500, so the views flip and the count returns to 0. If the
            // second tap instead comes at t=1600, the timer has already reset the count, so that
            // tap opens a new window.
            val count = synchronized(clickLock) { ++clickCount }
            val currentTime = System.currentTimeMillis()
            if (count == 1) {
                lastClickTime = currentTime
                val thread = Thread { resetClickCountAfterDelay() }
                resetThread = thread
                thread.start()
            } else {
                // a second click within 1.5 seconds toggles the views
                if ((currentTime - lastClickTime <= 1500L)) {
                    // The first view's visibility decides the direction for all of them. At least
                    // one view must be passed, or indexing [0] throws.
                    if (visibilityChangedViews[0].visibility == View.VISIBLE) {
                        for (visibilityChangedView in visibilityChangedViews) {
                            visibilityChangedView.visibility = View.GONE
                        }
                    } else {
                        for (visibilityChangedView in visibilityChangedViews) {
                            visibilityChangedView.visibility = View.VISIBLE
                        }
                    }
                }
                // The count is reset after any second tap, whether or not it fell within the
                // window.
                synchronized(clickLock) { clickCount = 0 }
            }
            // Every tap overwrites the timestamp, including the one that toggled the views.
            lastClickTime = System.currentTimeMillis()
        }

        /**
         * Sleeps 1500 ms, then resets the count only if it is still 1 and this thread is still the
         * newest timer. After a second tap the count is already 0, so this does nothing. An
         * interrupt only logs and leaves the count unchanged.
         */
        private fun resetClickCountAfterDelay() {
            try {
                Thread.sleep(1500L)
                synchronized(clickLock) {
                    if (clickCount == 1 && resetThread === Thread.currentThread()) {
                        clickCount = 0
                    }
                }
            } catch (e: InterruptedException) {
                TestLogger.logError("Thread sleep failed", e)
            }
        }
    }

    /**
     * Runs only in dev builds. A missing intent or extra gives mode 0, which shows the "Change To
     * Demo Mode" label; any other value shows "Change To Real Mode".
     */
    private fun setupDemoMode() {
        //In a dev build, two quick clicks on the demo mode layout show or hide the support views
        if (AppUtils.isDevBuild()) {
            // The ?: 0 also covers the case where requireActivity().intent is null.
            val mode: Int = requireActivity().intent?.getIntExtra(
                "setting_demo_mode_key", 0
            )?:0
            if (mode == 0) {
                binding.demoModeButton.text = "Change To Demo Mode"
            } else {
                binding.demoModeButton.text = "Change To Real Mode"
            }
            // Two taps within 1500 ms on the demo mode layout show or hide the support title and
            // the end-of-support views.
            setupDoubleTapToggle(
                binding.demoModeLayout,
                binding.supportTitleTextView,
                binding.endOfSupportLiner
            )
        }
    }

    private fun showDeviceName() {
        val deviceName: String = LicenseManager.getDeviceName()

        // Set text in the TextView
        val fullCodeText = getString(R.string.device_name_text, "<b>${deviceName}</b>")
        // The device name is wrapped in <b> tags and parsed as HTML so that only the name appears
        // bold within the sentence.
        binding.changeDeviceNameTextView.text = AppUtils.fromHtml( fullCodeText)
    }

    private fun showLicenseExpiration() {
        // A missing value reads as -1, which takes the "no license expiration" branch.
        val licenseExpiration = sp.getLong("license.last_response.expiration_time_ms", -1)
        Logger.verboseMessage("license expiration: $licenseExpiration")
        try {
            if (licenseExpiration > 0) {
                val date = Date(licenseExpiration)
                val dateFutureYear = Calendar.getInstance()
                dateFutureYear.time = Date()
                dateFutureYear.add(Calendar.YEAR, 5)
                // The date is shown only if it falls less than five years from now. For example,
                // an expiration two years away is shown in the medium date format, while one ten
                // years away is only logged.
                if (date.before(dateFutureYear.time)) {
                    val dateFormatter =
                        android.text.format.DateFormat.getMediumDateFormat(requireContext())
                    val dateAsString = dateFormatter.format(date)
                    binding.licenceTextView.visibility = View.VISIBLE
                    binding.licenceTextView.text =
                        getString(R.string.subscription_expires_text, dateAsString)
                } else {
                    Logger.infoMessage("license expiration is big")
                }
            } else {
                Logger.infoMessage("no license expiration")
            }
        } catch (e: Exception) {
            // Any failure in formatting or in updating the views is logged, and the text view
            // keeps its previous state.
            Logger.error("Error in displaying expiration date", e)
        }
    }

    /**
     * Called during setup and again after a permission result. Setting isChecked here fires the
     * notifications listener whenever the value actually changes.
     */
    private fun refreshNotificationState() {
        val binding = this.binding
        if (utils.shouldRequestNotificationPermission()) {
            binding.btnNotificationPermission.visibility = View.VISIBLE
            // While permission is still needed, the switch is disabled and the permission button
            // is shown instead.
            binding.enableNotifications.isEnabled = false
        } else {
            binding.btnNotificationPermission.visibility = View.GONE
            binding.enableNotifications.isEnabled = true
            binding.enableNotifications.isChecked = utils.isAnalyticsEnabled
        }
    }

    private fun showPartnerSubscription() {
        val binding = this.binding
        val partnerId = sp.getString(PreferenceKeys.partnerIdKey, null)

        // With a partner id, it is formatted into partner_subscription; otherwise the default
        // subscribed text is used. Both cases use grey text.
        if (partnerId != null) {
            binding.subscribeTextView.text = String.format(
                getString(R.string.partner_subscription),
                partnerId
            )
        } else {
            binding.subscribeTextView.text = getString(R.string.subscribed_click_here_to_change)
        }

        binding.subscribeTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.grey
            )
        )
    }

    private fun showActivationCode() {
        val activationCode = sp.getString(PreferenceKeys.activationCodeKey, null)

        // A null or empty code leaves the row at its layout's default visibility.
        if (activationCode != null && activationCode.isNotEmpty()) {
            // Create the full text with label and code value
            val fullCodeText =
                getString(R.string.activation_code_text, activationCode)

            // Set text in the TextView
            binding.activationCodeTextView.apply {
                visibility = View.VISIBLE
                text = fullCodeText
            }
        } else {
            Logger.infoMessage("no activation code found")
        }
    }

    /**
     * Stores only the flag; clearing existing notifications happens in
     * onNotificationSwitchChanged.
     */
    private fun setNotificationsEnabled(enabled: Boolean) {
        sp.edit()
            .putBoolean(PreferenceKeys.notificationsEnabledKey, enabled)
            .apply()
    }

    private fun setBackgroundScanEnabled(enabled: Boolean) {
        if (!enabled) {
            backgroundScanAlarmManager.disable()
        } else {
            backgroundScanAlarmManager.enable()
        }

        // Reports the new state to the tracker under the value 2, as onNotificationSwitchChanged
        // does under 1.
        tracker.onRangeChanged(2, enabled, false)
    }

    private fun setupNotificationSettings() {
        val settingsBinding = binding
        val fragment = this

        // This listener is attached before refreshNotificationState sets isChecked, so an initial
        // state change during setup already runs handleNotificationToggle.
        settingsBinding.enableNotifications.setOnCheckedChangeListener { button, checked ->
            handleNotificationToggle(settingsBinding, fragment, button, checked)
        }

        refreshNotificationState()
        // The background scan switch is set before its listener is attached, so loading the stored
        // state does not re-enable or disable the scheduler.
        settingsBinding.enableBackgroundScans.isChecked =
            BackgroundScanScheduler.isBackgroundScanOn(requireContext())

        settingsBinding.enableBackgroundScans.setOnCheckedChangeListener { button, checked ->
            handleBackgroundScanToggle(fragment, settingsBinding, button, checked)
        }

        setupWeeklySummary()
    }

    private fun setupWeeklySummary() {
        val settingsBinding = binding
        val fragment = this

        // The indicator is set from utils.isPrivacyAccepted before its listener is attached, so
        // this initial value neither schedules nor saves anything.
        settingsBinding.summaryNotificationIndicatorIcon.isChecked = utils.isPrivacyAccepted

        val currentSetting = summaryManager.getSummaryTime(requireContext())
        settingsBinding.summaryNotificationTextView.text = resources.getString(
            R.string.weekly_summary_text,
            dayParser.dayNameAt(currentSetting.day),
            WeekTimes.formatTime(currentSetting.hour, currentSetting.minute)
        )

        settingsBinding.summaryNotificationIndicatorIcon.setOnCheckedChangeListener { button, checked ->
            handleSummaryToggle(fragment, button, checked)
        }

        settingsBinding.summaryNotificationClickableLayout.setOnClickListener { view ->
            handleSummaryClick(fragment, view)
        }
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        // GONE removes the view from the layout, so the row takes no space when hidden.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupSupportSection() {
        val settingsBinding = binding

        // When the layout flag is off, the whole subscription block is hidden and none of the
        // partner, activation or license text is read.
        if (LayoutConfig.isShowSubscriptionSection) {
            showPartnerSubscription()
            showActivationCode()
            showLicenseExpiration()
        } else {
            settingsBinding.subscriptionLinearLayout.visibility = View.GONE
        }

        //Setting screen support section set visible
        val showBugSect =
            resources.getBoolean(R.bool.report_a_bug_enabled_on_setting_screen)
        setViewVisible(settingsBinding.reportABugTextView, showBugSect)
        val showContactSupport = resources.getBoolean(R.bool.contact_support_supported)
        setViewVisible(settingsBinding.contactSupportTextView, showContactSupport)
    }

    private fun createWaitDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.short_app_name))
        builder.setMessage(R.string.please_wait)
        waitDialogBuilder = builder
    }

    private fun toggleExtensiveLogs() {
        // isOngoing is true when logs were off and are now being turned on, for five minutes.
        // Turning them off passes 0 minutes.
        val isOngoing : Boolean = !UrlReputationSdk.isDebugLogsOn()
        if (isOngoing){
            val minutes: Long = 5
            UrlReputationSdk.toggleDebugLogs(true, minutes)
            Logger.infoMessage("toggleExtensiveLogs - advance logging is ON for $minutes minute/s")
            binding.extensiveLogStatus.text = requireActivity().getText(R.string.extensive_log_on)
        } else {
            UrlReputationSdk.toggleDebugLogs(false, 0);
            binding.extensiveLogStatus.text = requireActivity().getString(R.string.extensive_log_off)
        }

        // The dialog shows the new state, not the previous one.
        showExtensiveLogDialog(isOngoing)
    }

    private fun setupExtensiveLogRow() {
        //in case onp working is enabled, show the extensive log row
        if(selmeLixManager.isOnpWorking) {
            val isExtensiveLogOn : Boolean = UrlReputationSdk.isDebugLogsOn()

            if (isExtensiveLogOn) {
                binding.extensiveLogStatus.text = requireActivity().getText(R.string.extensive_log_on)
            }

            binding.extensiveLogStatus.visibility = View.VISIBLE
        } else {
            binding.extensiveLogStatus.visibility = View.GONE
        }
    }

    /**
     * show dialog with the current extensive logging state
     */
    fun showExtensiveLogDialog(isOngoing: Boolean) {
        // Inflated with a null parent because the view is handed to the dialog through setView.
        val dialogBinding: StatusDialogBaseBinding = DataBindingUtil.inflate(
            requireActivity().layoutInflater,
            R.layout.extensive_log_dialog_layout,
            null,
            false
        )
        //show dialog based on log on/off
        if (isOngoing) {
            dialogBinding.statusText.text = requireActivity().getText(R.string.on)
            dialogBinding.statusText.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.enable_extensive_logs
                )
            )
            dialogBinding.statusText.setTypeface(Typeface.DEFAULT_BOLD)
            dialogBinding.messageText.visibility = View.VISIBLE;
        } else {
            dialogBinding.statusText.text = requireActivity().getText(R.string.off)
            dialogBinding.statusText.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black
                )
            )
            dialogBinding.statusText.setTypeface(Typeface.DEFAULT)
            dialogBinding.messageText.visibility = View.GONE;
        }
        val dialog = AlertDialog.Builder(requireActivity())
            .setView(dialogBinding.root)
            .create()

        // The OK button only dismisses the dialog; the log state was already changed before the
        // dialog was shown.
        dialogBinding.okButton.setOnClickListener { view: View -> closeDialog(dialog, view) }

        dialog?.let { it.show() }
    }

    @SuppressLint("Range")
    private fun onNotificationSwitchChanged() {
        // Saves the flag, then reports the switch state to the tracker under the value 1.
        setNotificationsEnabled(binding.enableNotifications.isChecked)

        tracker.onRangeChanged(
            1,
            binding.enableNotifications.isChecked,
            false
        )

        if (!binding.enableNotifications.isChecked) {
            // Kept in the snackbar field so that onStop or turning notifications back on can
            // dismiss it. The null check covers showSnackbar returning nothing.
            snackbar = AppUtils.showSnackbar(
                requireContext(),
                requireActivity().findViewById(android.R.id.content),
                R.string.disable_notifications_snackbar_message,
                Snackbar.LENGTH_LONG,
                false
            )
            if (snackbar != null) snackbar!!.show()

            // Notifications are cleared off the UI thread, through the companion's
            // refreshNotifications.
            Thread { refreshNotifications(this) }.start()

            Logger.infoMessage("Only high-risk notifications are allowed")
        } else {
            dismissSnackbar(snackbar)
            Logger.infoMessage("Send notifications are allowed")
        }
    }

    /**
     * A null snackbar, or one that is no longer shown, is left alone.
     */
    private fun dismissSnackbar(snackbar: Snackbar?) {
        if (snackbar != null && snackbar.isShown) {
            snackbar.dismiss()
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        Logger.infoMessage("notification permission result: $granted")
        refreshNotificationState()
    }

    private fun requestNotificationPermission() {
        Logger.infoMessage("notifications - click")

        // When no permission is needed, tapping the row just toggles the switch, which runs
        // handleNotificationToggle.
        if (!utils.shouldRequestNotificationPermission()) {
            binding.enableNotifications.performClick()
            return
        }

        // POST_NOTIFICATIONS can be requested at runtime only from API 33 on; on older versions
        // this path only logs a warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Logger.infoMessage("launching notifications perm")
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        else {
            Logger.warnMessage("request permission doesn't match os")
        }
    }

    private fun noOp() {
    }

    private fun returnToMain() {
        (getFragmentView<Any>(this) as MainActivity).openActivation(false)
    }
}
