/*
 * Builds the rows of the web-protection screen and reports UI events to the fragment through one
 * LiveData. getItemsForWeb runs on a background dispatcher and reads the ONP status from
 * ProtectionStatusManager. By position in the web_titles array it builds a Safe Browsing group
 * (index 0) and an SSL inspection or Zero Phishing group (index 1), then hands the list back on
 * the main thread. The builder methods post loading and loaded states to uiState while they create
 * RowGroup and RowItem objects, and the click and switch listeners post further states for the
 * fragment to act on. The SelmeLixManager and VpnPermissionHelper fields are injected in init,
 * before any method can use them.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web

import android.app.Application
import android.os.Build
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem
import com.velrino.zonealarm.mobilesecurity.core.makeSpannable
import com.velrino.zonealarm.mobilesecurity.core.openUrl
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebFragmentViewModel(app: Application,
                           private val threatDefinitions: ProtectionStatusManager
) : AndroidViewModel(app) {

    /**
     * Single event channel to the fragment; every write in this class uses postValue, which lets
     * the builders run on Dispatchers.Default.
     */
    private val uiState = MutableLiveData<WebUiState>()
    /**
     * Resource arrays are read once at construction and indexed by row position: 0 is Safe
     * Browsing and 1 is SSL inspection or Zero Phishing. Each array needs an entry at every index
     * the builders use.
     */
    private val webTitles = app.resources.getStringArray(R.array.web_titles)
    private val safeAnalysis = app.resources.getStringArray(R.array.web_safe_analysis)
    private val threatAnalysis = app.resources.getStringArray(R.array.web_threat_analysis)
    private val recommendedSteps = app.resources.getStringArray(R.array.web_recommended_steps)
    private val buttonTexts = app.resources.getStringArray(R.array.web_button_text)
    private val trackerEventNames = app.resources.getStringArray(R.array.web_tracker_event_names)
    private val reEnableAnalysis = app.resources.getStringArray(R.array.re_enable_analysis)

    /**
     * lateinit: reading this before the inject call in init would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var safelyVpnPermissionPreparer: VpnPermissionHelper

    @Inject
    internal lateinit var selmeLixManager: SelmeLixManager

    /**
     * The cast requires the Application to be a ZaApplication, otherwise construction fails with
     * ClassCastException.
     */
    init {
        (app as ZaApplication).zaComponent.inject(this)
    }

    /**
     * Exposes the mutable LiveData itself, so observers can also post to it.
     */
    fun getUiState(): MutableLiveData<WebUiState> {
        return uiState
    }

    /**
     * postValue makes this callable from listeners and background coroutines alike; the fragment
     * treats it as a signal to rebuild.
     */
    fun notifyUpdated() {
        uiState.postValue(WebUiState.WebUiStateRefresh)
    }

    fun enableSslInspection() {
        setSslInspection(true)
    }

    /**
     * The refresh is posted only after the manager has switched, so a rebuild sees the new
     * inspection state.
     */
    fun setSslInspection(enable: Boolean) {
        selmeLixManager.toggleSslInspection(enable)
        notifyUpdated()
    }

    /**
     * Filtering is started or stopped first and the switch status is stored afterwards, so the
     * stored status follows the actual filtering call.
     */
    fun setSelmeLix(enable: Boolean) {
        if (enable) {
            selmeLixManager.startFiltering()
        } else {
            selmeLixManager.stopFiltering()
        }
        selmeLixManager.setSelmeLixSwitchStatus(enable)
    }

    /**
     *           getItemsForWeb
     *
     *  this function load all row groups (group of row items) with the data from webTitles.
     *  the create UI the is for Safe browsing and Onp
     *  for each item it will create some different UI (switch button or start settings )
     *  The callback is invoked on the main thread.
     */
    fun getItemsForWeb(onItemsCreated: (ArrayList<RowGroup>) -> Unit) {
        // Status reads and item building run off the main thread; only the callback at the end
        // returns to Main.
        viewModelScope.launch(Dispatchers.Default) {
            val webRows = ArrayList<RowGroup>()

            // When ONP is unsupported, statusOnp is null and both index 0 and index 1 yield null,
            // so the callback still runs but receives an empty list.
            val statusOnp = if (selmeLixManager.isOnpFeatureSupported()) {
                threatDefinitions.onpStatus
            } else {
                null
            }

            for (index in webTitles.indices) {
                val rowGroup: RowGroup? = when (index) {
                    // Index 0, Safe Browsing, is built whenever an ONP status exists; the
                    // CA-certificate listener becomes its settings click.
                    0 -> { statusOnp?.let {
                        createSafeBrowsingItem(it, createCaCertificateListener()) } }
                    1 -> {
                        // Index 1 needs both a status and SSL inspection support;
                        // createSslInspectionItem can still return null after that.
                        if (statusOnp==null || !selmeLixManager.isSslInspectionSupported()) {
                            null
                        } else {
                            createSslInspectionItem(statusOnp,
                                    createVpnPermissionListener(),
                                    createOnpListener())
                        }
                    }
                    else -> null
                }

                // Null groups are skipped, so list positions do not match webTitles indices once
                // an entry is missing.
                rowGroup?.let {
                    webRows.add(it)
                }
            }

            // Switching to Main lets the caller touch views directly in the callback.
            withContext(Dispatchers.Main) {
                onItemsCreated.invoke(webRows)
            }
        }
    }

    private fun isBelowAndroid11(): Boolean {
        // VERSION_CODES.R is API 30; for example API 29 returns true and API 30 returns false.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
    }
    /**
     * Creates the SSL inspection item, only when the device is compatible, URL filtering is on
     * and the status level is 0.
     *
     * With the certificate installed the Zero Phishing item is shown; otherwise, below Android 11
     * a standard item and from Android 11 on an item with installation instructions.
     */
    private fun createSslInspectionItem(status: ProtectionStatusManager.ProtectionStatus,
                                        onVpnPermissionClick: View.OnClickListener?,
                                        onAppsExclusionClick: View.OnClickListener?): RowGroup? {

        // All three checks must pass: a compatible device, the filtering status on, and ONP level
        // 0. Otherwise a warning is logged and null is returned, and the caller drops the row.
        return if (selmeLixManager.doesDeviceCompatible()
                && selmeLixManager.isSelmeLixStatusOn()
                && status.level == 0) {
            // With the certificate installed, Zero Phishing is built on any Android version.
            // Without it, API 29 gets a detailed item whose button asks for VPN permission, and
            // API 30 and up get the instruction-link item. The items use caCertificateState, not
            // the ONP status checked above.
            if (selmeLixManager.isCertificateInstalled()) {
                // zero phishing
                val caStatus = threatDefinitions.caCertificateState
                return buildZeroPhishingItem(caStatus)
            } else {
                if (isBelowAndroid11()) {
                    val caStatus = threatDefinitions.caCertificateState
                    return buildStandardItem(
                            1,
                            "SSL Inspection",
                            caStatus,
                            onClickListener = onVpnPermissionClick)
                } else {
                    val caStatus = threatDefinitions.caCertificateState
                        return buildSslInspectionItem(
                                1,
                                "SSL Inspection",
                                caStatus,
                                onVpnPermissionClick,
                                onAppsExclusionClick)
                }
            }

        } else {
            AppLogger.warn("ONP is not support or not enabled")
            return null
        }
    }

    private fun buildSslInspectionItem(index: Int,
                                       title: String,
                                       status: ProtectionStatusManager.ProtectionStatus,
                                       onVpnPermissionClick: View.OnClickListener?,
                                       onAppsExclusionClick: View.OnClickListener?) : RowGroup {

        val level = status.level
        val state = status.state
        // The loading state carries the title with checkVpnPermission false.
        uiState.postValue(WebUiState.WebUiStateLoading(title, false))

        // This overwrites entry 1 of the cached recommendedSteps array with the API 30 text, so
        // any later read of recommendedSteps[1] in this ViewModel sees the replacement.
        recommendedSteps[index] = getLocalizedString(R.string.zp_threat_recommended_steps_api_30)
        val rowGroup = RowGroup(webTitles[index],
                                level,
                                state,
                                trackerEventNames[index])

        // makeSpannable receives the steps text, the installation-instructions label and a
        // ClickableSpan; tapping the span opens the instructions link through openUrl.
        val spannable = makeSpannable(recommendedSteps[index],
                                      getLocalizedString(R.string.installation_instructions),
                                      object : ClickableSpan() {
                                          override fun onClick(widget: View) {
                                              openUrl(getApplication<ZaApplication>(),
                                                      getLocalizedString(R.string.ca_cert_installation_instructions_link))
                                          }
                                      })
        // Button labels and listeners pair up by position. Save-certificate goes with
        // onAppsExclusionClick, which is the ONP listener posting WebUiStateOnpDisabled, and
        // buttonTexts[1] goes with the VPN permission listener.
        val rowItem = RowItem.ofSpannable(
                rowGroup, threatAnalysis[index],
                spannable,
                listOf(getLocalizedString(R.string.fragment_certs_save_certificate),
                       buttonTexts[index]),
                listOf(onAppsExclusionClick, onVpnPermissionClick),
                null,
                null
        )

        // The loaded state is posted before the item is attached to its group, so observers can
        // get the item before rowGroup.addChild runs.
        uiState.postValue(WebUiState.WebUiStateItemsLoaded(rowItem, status))
        rowGroup.addChild(rowItem)
        return rowGroup
    }

    private fun createCaCertificateListener(): View.OnClickListener {
        // Used as the settings click for Safe Browsing; it only posts WebUiStateCaCertificate and
        // leaves the action to the observer.
        return View.OnClickListener{
            uiState.postValue(WebUiState.WebUiStateCaCertificate)
        }
    }

    private fun createVpnPermissionListener(): View.OnClickListener {
        return View.OnClickListener {
            uiState.postValue(WebUiState.WebUiStateVpnPermission)
        }
    }


    private fun createOnpListener(): View.OnClickListener? {
        // Returns null below Android 11; the only consumer of this listener is the API 30+ branch
        // of createSslInspectionItem.
        return if (isBelowAndroid11()) {
            null
        } else {
            View.OnClickListener{
                uiState.postValue(WebUiState.WebUiStateOnpDisabled)
            }
        }
    }

    /**
     * Creates the Safe Browsing row group with the texts from the resources.
     * On a compatible device it gets a switch (unless flag 512 is set) or a standard item,
     * otherwise an item explaining why the device is not supported.
     */
    private fun createSafeBrowsingItem(status: ProtectionStatusManager.ProtectionStatus,
                                       onSettingsClick: View.OnClickListener?): RowGroup {
        // Compatible device: level 0 or 3 gets the switch row, and with flag 512 set that row gets
        // no click listener. Any other level, for example 1, gets the detailed item from the
        // resource arrays.
        return if (selmeLixManager.doesDeviceCompatible()) {
            if (status.level == 0
                    || status.level == 3) {
                buildVpnPermissionItem(
                        "Safe Browsing",
                        status,
                        if (ZaApplication.isFlagSet(512)) null
                        else onSettingsClick
                )
            } else {
                buildStandardItem(0, "Safe Browsing", status, onSettingsClick)
            }
        } else {
            // Incompatible device: level 0 uses the fixed not-compatible texts with the
            // turn-off-VPN button. Other levels take their texts from getUnsupportedDeviceTexts
            // and have the expandable item disabled. Both cases get priority 2.
            var rowGroup: RowGroup
            if (status.level == 0) {
                rowGroup = buildItem(0,
                        "Safe Browsing",
                        status, // buildItem will do postValue(WebUiStateItemsLoaded(status))
                        getLocalizedString(R.string.safe_browsing_device_not_compatible_analysis),
                        getLocalizedString(R.string.safe_browsing_device_not_compatible_recommended_steps),
                        getLocalizedString(R.string.turn_off_vpn_permission),
                        onSettingsClick)
            } else {
                val (analysis, steps) = getUnsupportedDeviceTexts()

                rowGroup = buildItem(0,
                        "Safe Browsing",
                        status, // buildItem will do postValue(WebUiStateItemsLoaded(status))
                        analysis,
                        steps,
                        buttonTexts[0],
                        onSettingsClick)

                val rowItem = rowGroup.expandleItem
                rowItem.isEnabled = false
            }
            rowGroup.priority = 2
            rowGroup
        }
    }

    private fun getUnsupportedDeviceTexts(): Pair<String, String> {
        // The checks run in order: VPN not prepared, then OS support, then a generic
        // not-compatible fallback. The OS check is reached only when the VPN is prepared.
        return if (!safelyVpnPermissionPreparer.getPrepared()) {
            Pair(getLocalizedString(R.string.safe_browsing_device_not_compatible_analysis),
                 getLocalizedString(R.string.safe_browsing_always_on_vpn_recommended_steps))
        } else {
            if (!SelmeLixManager.isOsSupportFeature()) {
                Pair(getLocalizedString(R.string.safe_browsing_device_os_below_android_5_analysis),
                     getLocalizedString(R.string.safe_browsing_device_os_below_android_5_recommended_steps))
            } else {
                Pair(getLocalizedString(R.string.safe_browsing_device_not_compatible_analysis),
                     getLocalizedString(R.string.safe_browsing_device_not_compatible_recommended_steps))
            }
        }
    }

    private fun getDeviceStatusPair(typeIndex: Int): Pair<Int, String> {
        // Maps status level to the group level and reason text: 0 gives (0, safeAnalysis[0]); any
        // other value, such as 3, gives (2, reEnableAnalysis[0]).
        return if (typeIndex == 0) {
           Pair(0, safeAnalysis[0])
        } else {
           Pair(2, reEnableAnalysis[0])
        }
    }

    private fun buildVpnPermissionItem(
        title: String,
        status: ProtectionStatusManager.ProtectionStatus,
        onClickListener: View.OnClickListener?): RowGroup {

        // The level shown on the group comes from this mapping, not directly from status.level.
        val (level, reasonText) = getDeviceStatusPair(status.level)
        uiState.postValue(WebUiState.WebUiStateLoading(safeName = title, checkVpnPermission = true))

        // The state argument is the constant 5 here rather than status.state.
        val rowGroup = RowGroup(webTitles[0], level, 5, trackerEventNames[0])
        // 2 analysis text when vpn need to enable
        val rowItem = RowItem.ofSubtitle(rowGroup, reasonText, getLocalizedString(R.string.turn_off_vpn_permission), onClickListener)
        // With flag 512 set, the row gets no checked state, no hint and no switch listener.
        if (!ZaApplication.isFlagSet(512)) {
            rowItem.isChecked = selmeLixManager.isSelmeLixStatusOn()
            // 3 text near the switch button
            rowItem.hint = getLocalizedString(R.string.safe_browsing_switch_text)
            // 4 Switch button
            rowItem.setCheckedListener { buttonView, isChecked ->
                if (isChecked) {
                    setSelmeLix(isChecked)
                    notifyUpdated()
                }
                uiState.postValue(WebUiState.WebUiStateBrowsingToggled(buttonView = buttonView, isChecked = isChecked))
            }
        }
        rowGroup.addChild(rowItem)

        return rowGroup
    }

    /**
     * This is the Zero Phishing item, with a switch (unless flag 512 is set) that toggles SSL inspection
     */
    private fun buildZeroPhishingItem(status: ProtectionStatusManager.ProtectionStatus): RowGroup {
        val index = 1 // Zero Phishing
        // Level 0 shows safeAnalysis[1]; any other level shows reEnableAnalysis[1].
        val reasonText = when (status.level) {
            0 -> safeAnalysis[index]
            else -> reEnableAnalysis[index]
        }
        uiState.postValue(WebUiState.WebUiStateLoading(safeName = "Zero Phishing", checkVpnPermission = true))

        // Unlike the Safe Browsing switch row, the group level is status.level unchanged; the
        // state is again the constant 5.
        val rowGroup = RowGroup(webTitles[1], status.level, 5, trackerEventNames[1])

        val rowItem = RowItem.ofTitle(rowGroup, reasonText)
        if (!ZaApplication.isFlagSet(512)) {
            // 2 Switch button
            rowItem.isChecked = selmeLixManager.isSslInspectionOn()
            // 3 text near the switch button
            rowItem.hint = getLocalizedString(R.string.inspect_encrypted_connections)
            // On every change, inspection is toggled first, then the toggled event is posted, then
            // a refresh, so observers see the new inspection state.
            rowItem.setCheckedListener { buttonView, isChecked ->
                AppLogger.info("Zero Phishing status changed to - $isChecked")
                selmeLixManager.toggleSslInspection(isChecked)

                uiState.postValue(WebUiState.WebUiStateSslToggled(buttonView, isChecked))
                notifyUpdated()
            }
        }

        rowGroup.addChild(rowItem)

        return rowGroup
    }

    private fun buildStandardItem(index: Int,
                                  title: String,
                                  status: ProtectionStatusManager.ProtectionStatus,
                                  onClickListener: View.OnClickListener?): RowGroup {
        // Texts come from the resource arrays at the same index, so index 1 picks up any
        // recommendedSteps entry overwritten by buildSslInspectionItem.
        return buildItem(index,
                         title,
                         status,
                         threatAnalysis[index],
                         recommendedSteps[index],
                         buttonTexts[index],
                         onClickListener)
    }

    private fun buildItem(index: Int,
                          title: String,
                          status: ProtectionStatusManager.ProtectionStatus,
                          description: String,
                          steps: String,
                          buttonText: String,
                          onClickListener: View.OnClickListener?): RowGroup {

        val level = status.level
        val state = status.state
        // 1 set the start view for this specific item
        uiState.postValue(WebUiState.WebUiStateLoading(title, false))
        // 1 row group view Title
        val rowGroup = RowGroup(webTitles[index], level, state,trackerEventNames[index])
        // The two null arguments leave the item's remaining optional parts unset.
        val rowItem = RowItem.ofDetailed(rowGroup,
            description,
            steps,
            buttonText,
            onClickListener,
            null,
            null)
        // The loaded state is posted before addChild, as in buildSslInspectionItem.
        uiState.postValue(WebUiState.WebUiStateItemsLoaded(rowItem, status))

        rowGroup.addChild(rowItem)

        return rowGroup
    }

    private fun getLocalizedString(@StringRes stringId : Int): String {
        // Resolved through the application context, so the text follows the app's current locale
        // resources rather than any activity's.
        return getApplication<ZaApplication>().getString(stringId)
    }
}
