/*
 * Builds the list of status cards for a web-protection screen from the policy's threat states and
 * the injected filtering manager, and passes UI requests to the screen through one LiveData of
 * UiAction. createItemsForWeb is the entry point: on a background coroutine it calls the create*
 * builders, which read manager state and may post analytics and mute events, then returns the list
 * on the main thread. Switch and button listeners attached to the rows act on the manager and emit
 * further events. The screen must observe events and call createItemsForWeb again when a Refresh
 * action arrives.
 */
package app.web

import android.app.Application
import android.os.Build
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.analytics.Analytics

import app.log.Logger
import app.navigation.SpannableUtilsKt.applySpan
import app.navigation2.LayoutConfig

import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper

import gr.cosmote.mobilesecurity.R

import app.cards.AppRowItem
import app.cards.StatusItem

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import policy.AppPolicy

import registration.RegistrationHost

/**
 * The AppPolicy supplies the safe-browsing and CA-certificate threat states; the other
 * collaborators come from field injection.
 */
class WebFragmentViewModel(application: Application, private val threatDefinitions: AppPolicy) : AndroidViewModel(application) {

    /**
     * Runs before the events initializer below, so the lateinit fields are filled as soon as
     * construction ends; a non-ZaApplication application fails this cast with ClassCastException.
     */
    init {
        (application as ZaApplication).zaComponent.inject(this)
    }

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var safelyVpnPermissionPreparer: VpnPermissionHelper

    @Inject
    lateinit var flavorApi: RegistrationHost

    /**
     * Single channel for every UI request; postValue is used where the calling thread is not
     * known, and a direct value assignment where the code runs on the main thread.
     */
    val events = MutableLiveData<UiAction>()

    @Inject
    lateinit var oneSignalApi: Analytics

    /**
     * Wired as the safe-browsing row's button listener; it only posts Dismiss, and the view
     * argument is not used.
     */
    private fun handleScanLinkClick(view: View) {
        events.postValue(UiAction.Dismiss.INSTANCE)
    }

    /**
     * Passed as the action listener of the SSL inspection card and posts Idle.
     */
    private fun handleContentFilteringClick(view: View) {
        events.postValue(UiAction.Idle.INSTANCE)
    }

    /**
     * Used as the save-certificate button listener on API 30 and later, where it posts Retry.
     */
    private fun handleInstallCertificateClick(view: View) {
        events.postValue(UiAction.Retry.INSTANCE)
    }

    /**
     * Maps a safe-browsing status to the status shown on the switch card and its text, for example
     * 0 gives (0, safe-browsing text) and 3 gives (2, enable-VPN text).
     */
    private fun getSafeBrowsingExplanation(status: Int): Pair<Int, Int> {
        return if (status == 0) {
            Pair(0, R.string.my_web_safe_browsing_explanation)
        } else {
            Pair(2, R.string.my_web_enable_vpn_explanation)
        }
    }

    /**
     * Both branches share the analysis text; only the recommended steps differ, depending on the
     * VPN permission helper's isAllowed result.
     */
    private fun getVpnPermissionExplanation(): Pair<Int, Int> {
        return if (!safelyVpnPermissionPreparer.isAllowed()) {
            Pair(R.string.safe_browsing_device_not_compatible_analysis, R.string.safe_browsing_always_on_vpn_recommended_steps)
        } else {
            Pair(R.string.safe_browsing_device_not_compatible_analysis, R.string.safe_browsing_device_not_compatible_recommended_steps)
        }
    }

    /**
     * True below Android 11, where the certificate card falls back to the single-button expandable
     * layout.
     */
    private fun isBelowApi30(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

    /**
     * Returns null below API 30, for example on API 29, so no save-certificate handler exists
     * where that button is not built.
     */
    private fun getCertificateInstallListener(): View.OnClickListener? {
        return if (isBelowApi30()) null
        else View.OnClickListener { view -> handleInstallCertificateClick(view) }
    }

    private fun getContentFilteringListener(): View.OnClickListener = View.OnClickListener { view -> handleContentFilteringClick(view) }
    private fun getScanLinkListener(): View.OnClickListener = View.OnClickListener { view -> handleScanLinkClick(view) }

    /**
     * Resolves strings through the application context, so the builders need no Activity.
     */
    private fun getString(@StringRes stringId: Int): String = (getApplication<Application>() as ZaApplication).getString(stringId)

    /**
     * The status value picks one of three layouts: on a compatible device, statuses other than 0
     * and 3 get an expandable warning card, while 0 and 3 get the switch card; on an incompatible
     * device every status gets an expandable card with mute state 4.
     */
    private fun createSafeBrowsingItem(threatStatus: AppPolicy.ThreatStatus, listener: View.OnClickListener?): StatusItem {
        return if (selmeLixManager.doesDeviceCompatible()) {
            if (threatStatus.status != 0 && threatStatus.status != 3) {
                createExpandableItem(
                    R.string.my_web_safe_browsing,
                    "Safe Browsing",
                    threatStatus,
                    R.string.my_web_why_vpn_permission_required,
                    R.string.reconnect_vpn_title,
                    R.string.reconnect_vpn_title,
                    listener
                )
            } else {
                // With flag 512 set, the switch card's button has no listener, matching the switch
                // being left unconfigured in createSafeBrowsingSwitchItem.
                createSafeBrowsingSwitchItem(
                    "Safe Browsing",
                    threatStatus,
                    if (ZaApplication.isFlagSet(512)) null else listener
                )
            }
        } else {
            (if (threatStatus.status == 0) {
                createExpandableItem(
                    R.string.my_web_safe_browsing,
                    "Safe Browsing",
                    threatStatus,
                    R.string.safe_browsing_device_not_compatible_analysis,
                    R.string.safe_browsing_device_not_compatible_recommended_steps,
                    R.string.turn_off_vpn_permission,
                    listener
                )
            } else {
                // For incompatible devices with a non-zero status, the card's sub-items are
                // disabled after creation, so its row is shown but cannot be used.
                val explanation = getVpnPermissionExplanation()
                createExpandableItem(
                    R.string.my_web_safe_browsing,
                    "Safe Browsing",
                    threatStatus,
                    explanation.first,
                    explanation.second,
                    R.string.reconnect_vpn_title,
                    listener
                ).also { statusItem ->
                    statusItem.getSubItems().setEnabled(false)
                }
            }).apply {
                setMuteState(4)
            }
        }
    }

    /**
     * Called from the background builder, so the analytic goes through postEvent rather than a
     * direct value assignment.
     */
    private fun createSafeBrowsingSwitchItem(name: String, threatStatus: AppPolicy.ThreatStatus, listener: View.OnClickListener?): StatusItem {
        val explanation = getSafeBrowsingExplanation(threatStatus.status)
        val status = explanation.first
        val explanationRes = explanation.second
        postEvent(UiAction.SendAnalytic(name, true))
        // The status shown comes from getSafeBrowsingExplanation, not straight from the policy, so
        // a policy status of 3 is shown as 2.
        val statusItem = StatusItem(getString(R.string.my_web_safe_browsing), status, 5)
        val row = AppRowItem.createWithButton(
            statusItem,
            getString(explanationRes),
            getString(R.string.turn_off_vpn_permission),
            listener
        )
        // When flag 512 is set, the row keeps only its button and gets no switch state, text or
        // handler.
        if (!ZaApplication.isFlagSet(512)) {
            row.setSwitchChecked(selmeLixManager.isSelmeLixStatusOn())
            row.setSwitchText(getString(R.string.safe_browsing_switch_text))
            // Runs on the main thread after a user toggle, so direct value assignment is used;
            // each assignment is delivered, so turning on emits Refresh and then the click event.
            row.setOnSwitchChangedListener { buttonView, isChecked ->
                if (isChecked) {
                    setSelmeLixEnabled(true)
                    events.value = UiAction.Refresh.INSTANCE
                }
                events.value = UiAction.SafeBrowsingSwitchClicked(buttonView, isChecked)
            }
        }
        statusItem.addRow(row)
        return statusItem
    }

    /**
     * Starts or stops filtering, stores the switch state in the manager, then tags the analytics
     * user with "true" or "false".
     */
    fun setSelmeLixEnabled(enabled: Boolean) {
        selmeLixManager.run {
            if (enabled) {
                startFiltering()
            } else {
                stopFiltering()
            }
            setSelmeLixSwitchStatus(enabled)
        }
        oneSignalApi.sendTag("Safe Browsing", enabled.toString())
    }

    /**
     * Uses postValue so it can be called from any thread; if several posts land before the main
     * thread runs, observers get only the last.
     */
    fun notifyStateChanged() {
        events.postValue(UiAction.Refresh.INSTANCE)
    }

    /**
     * Each call launches its own main-thread coroutine, so callers on background threads can emit
     * without blocking.
     */
    private fun postEvent(action: UiAction) {
        viewModelScope.launch(Dispatchers.Main) { events.value = action }
    }

    /**
     * Generic single-button card whose status is always 0 with info 5; used for link scanning and
     * content filtering.
     */
    private fun createActionItem(
        listener: View.OnClickListener?,
        @StringRes nameRes: Int,
        @StringRes explanationRes: Int,
        @StringRes actionRes: Int
    ): StatusItem {
        val statusItem = StatusItem(getString(nameRes), 0, 5)
        val row = AppRowItem.createWithButton(
            statusItem,
            getString(explanationRes),
            getString(actionRes),
            listener
        )
        statusItem.addRow(row)
        return statusItem
    }

    /**
     * Warning-style card: the status and info come from the policy, and the row carries analysis,
     * recommended-steps and button texts plus the given listener.
     */
    private fun createExpandableItem(
        @StringRes nameRes: Int,
        name: String,
        threatStatus: AppPolicy.ThreatStatus,
        @StringRes analysisRes: Int,
        @StringRes recommendedRes: Int,
        @StringRes buttonRes: Int,
        listener: View.OnClickListener?
    ): StatusItem {
        val status = threatStatus.status
        val info = threatStatus.info
        postEvent(UiAction.SendAnalytic(name, false))
        val statusItem = StatusItem(getString(nameRes), status, info)
        val row = AppRowItem.create(
            statusItem,
            getString(analysisRes),
            getString(recommendedRes),
            getString(buttonRes),
            listener,
            null,
            null
        )
        // The row is created before this event, so the observer receives a row that is already
        // built, with its threat status, to attach muting to.
        postEvent(UiAction.AddMuteToItem(row, threatStatus))
        statusItem.addRow(row)
        return statusItem
    }

    /**
     * Returns null, with a warning in the log, unless the device is compatible, filtering is on
     * and the safe-browsing status is 0.
     */
    private fun createSslInspectionItem(
        threatStatus: AppPolicy.ThreatStatus,
        actionListener: View.OnClickListener?,
        certificateListener: View.OnClickListener?
    ): StatusItem? {
        if (!selmeLixManager.doesDeviceCompatible() ||
            !selmeLixManager.isSelmeLixStatusOn() ||
            threatStatus.status != 0
        ) {
            Logger.warnMessage("ONP is not support or not enabled")
            return null
        }
        // An installed certificate gives the toggle card; otherwise the install card depends on
        // API level, with a single button below 30 and two buttons from 30.
        return if (selmeLixManager.isCertificateInstalled()) {
            createPhishingItem(threatDefinitions.caCertificateState)
        } else if (isBelowApi30()) {
            createExpandableItem(
                R.string.ca_certificate,
                "SSL Inspection",
                threatDefinitions.caCertificateState,
                R.string.my_web_install_phishing_protection,
                R.string.zp_threat_recommended_steps,
                R.string.my_web_install,
                actionListener
            )
        } else {
            createCertificateInstallItem(
                "SSL Inspection",
                getString(R.string.ca_certificate),
                getString(R.string.my_web_install_phishing_protection),
                getString(R.string.my_web_install),
                threatDefinitions.caCertificateState,
                actionListener,
                certificateListener
            )
        }
    }

    /**
     * The switch state reflects the manager's SSL inspection flag, while the text depends only on
     * whether the certificate status is 0.
     */
    private fun createPhishingItem(threatStatus: AppPolicy.ThreatStatus): StatusItem {
        val explanationRes = if (threatStatus.status == 0) {
            R.string.my_web_phish_protection_explanation
        } else {
            R.string.my_web_enable_phish_protection_explanation
        }
        postEvent(UiAction.SendAnalytic("Zero Phishing", true))
        val statusItem = StatusItem(getString(R.string.ca_certificate), threatStatus.status, 5)
        val row = AppRowItem.create(statusItem, getString(explanationRes))
        if (!ZaApplication.isFlagSet(512)) {
            row.setSwitchChecked(selmeLixManager.isSslInspectionOn())
            row.setSwitchText(getString(R.string.inspect_encrypted_connections))
            // Toggles inspection in the manager first, then emits the click event and finally a
            // posted Refresh, so the list is rebuilt with the new state.
            row.setOnSwitchChangedListener { buttonView, isChecked ->
                Logger.infoMessage("Zero Phishing status changed to - $isChecked")
                selmeLixManager.toggleSslInspection(isChecked)
                events.value = UiAction.SslInspectionSwitchClicked(buttonView, isChecked)
                notifyStateChanged()
            }
        }
        statusItem.addRow(row)
        return statusItem
    }

    /**
     * Two-button card: the first button saves the certificate through certificateListener and the
     * second runs actionListener, each with its own explanation text in matching list order.
     */
    private fun createCertificateInstallItem(
        name: String,
        title: String,
        subtitle: String,
        actionText: String,
        threatStatus: AppPolicy.ThreatStatus,
        actionListener: View.OnClickListener?,
        certificateListener: View.OnClickListener?
    ): StatusItem {
        val status = threatStatus.status
        val info = threatStatus.info
        postEvent(UiAction.SendAnalytic(name, false))
        val statusItem = StatusItem(title, status, info)
        val row = AppRowItem.createWithButtons(
            statusItem,
            subtitle,
            applySpan(
                getString(R.string.zp_threat_recommended_steps_api_30),
                getString(R.string.installation_instructions),
                object : ClickableSpan() {
                    // The span in the recommended-steps text opens installation instructions using
                    // the application context.
                    override fun onClick(widget: View) {
                        flavorApi.openInstallationInstructions(getApplication<Application>())
                    }
                }
            ),
            listOf(getString(R.string.fragment_certs_save_certificate), actionText),
            listOf(certificateListener, actionListener),
            listOf(
                getString(R.string.save_ca_certificate_explanation),
                getString(R.string.install_ca_certificate_explanation)
            ),
            null,
            null
        )
        postEvent(UiAction.AddMuteToItem(row, threatStatus))
        statusItem.addRow(row)
        return statusItem
    }

    fun enableSslInspection() {
        setSslInspectionEnabled(true)
    }

    /**
     * Changes inspection in the manager, then asks the screen to refresh.
     */
    fun setSslInspectionEnabled(enabled: Boolean) {
        selmeLixManager.toggleSslInspection(enabled)
        notifyStateChanged()
    }

    // Builds the items in the background and hands them over on the main thread.
    fun createItemsForWeb(
        onItemsCreated: (ArrayList<StatusItem>) -> Unit,
        onContentFilteringClick: View.OnClickListener,
        onScanLinkClick: View.OnClickListener
    ) {
        // Runs on Dispatchers.Default, so every event in the builders goes out through postEvent,
        // which sets each value on the main thread in order, so observers see every event.
        viewModelScope.launch(Dispatchers.Default) {
            val items = arrayListOf<StatusItem>()
            // A null status means the feature is unsupported, and no card is built.
            val status = if (selmeLixManager.isOnpFeatureSupported()) {
                threatDefinitions.safeBrowsingState
            } else {
                null
            }
            // The callback still runs, with an empty list, so the screen always gets an answer.
            if (status == null) {
                withContext(Dispatchers.Main) {
                    onItemsCreated(items)
                }
                return@launch
            }
            Logger.infoMessage("Start to create items for Web")
            val scanLinkItem = createActionItem(
                onScanLinkClick,
                R.string.link_scanning_scanning_link,
                R.string.scan_link_section_description,
                R.string.link_scanning_label
            )
            val safeBrowsingItem = createSafeBrowsingItem(
                status,
                getScanLinkListener()
            )
            // Content filtering appears only when the layout enables it, safe browsing is in
            // status 0 and filtering is on.
            val contentFilteringItem = if (LayoutConfig.contentFilteringEnabled &&
                status.status == 0 &&
                selmeLixManager.isSelmeLixStatusOn()
            ) {
                createActionItem(
                    onContentFilteringClick,
                    R.string.toolbar_title_content_filtering,
                    R.string.my_web_content_filtering_analysis,
                    R.string.block_categories_button_text
                )
            } else {
                null
            }
            // Inspection support is checked here, and createSslInspectionItem then checks
            // compatibility and state, so either check can leave this null.
            val sslInspectionItem = if (selmeLixManager.isSslInspectionSupported()) {
                createSslInspectionItem(
                    status,
                    getContentFilteringListener(),
                    getCertificateInstallListener()
                )
            } else {
                null
            }
            // Fixed order: scan link, safe browsing, then the optional content-filtering and SSL
            // cards when present.
            items.add(scanLinkItem)
            items.add(safeBrowsingItem)
            contentFilteringItem?.let { items.add(it) }
            sslInspectionItem?.let { items.add(it) }
            // Hands the list over on the main thread so the callback can touch views.
            withContext(Dispatchers.Main) {
                onItemsCreated(items)
            }
        }
    }
}
