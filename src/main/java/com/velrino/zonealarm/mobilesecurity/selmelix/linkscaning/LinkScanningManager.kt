package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.log.Logger
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Turns reputation JSON from the SDK callback into a LinkScanningResult and toggles whether
 * LinkScanningReceiverActivity can be resolved.
 */
class LinkScanningManager(private val selmeLixManager: SelmeLixManager,
                          private val context: Context) {

    /**
     * gson parser for reputation json
     */
    private val gson = GsonBuilder()
            .registerTypeAdapter(UrlrStatistics.BlockReason::class.java, UrlStatisticsDeserializer())
            .registerTypeAdapter(URLFInfo.ThreatCategory::class.java, UrlInfoTypeDeserializer())
            .registerTypeAdapter(URLFInfo.RiskLevel::class.java, UrlInfoKindDeserializer())
            .registerTypeAdapter(URLFInfo.ScoreLevel::class.java, UrlInfoLevelDeserializer())
            .create()

    /**
     * Translate reputation decision into restricted state.
     *
     * @param decision SDK reputation decision
     * @return [RestrictedState]
     */
    private fun restrictedStateOf(decision: UrlrStatistics.BlockReason): RestrictedState = when {
        // Checked first: DisabledCategory is RESTRICTED while isOnpWorking() is true, and
        // otherwise falls through to RESTRICTED_BUT_NOT_ENFORCED.
        isRestricted(decision) -> RestrictedState.RESTRICTED
        isDisabledCategory(decision) -> RestrictedState.RESTRICTED_BUT_NOT_ENFORCED
        else -> RestrictedState.ALLOWED
    }

    /**
     * Check if reputation decision means forbidden.
     *
     * @param decision SDK reputation decision
     * @return true if restricted, false otherwise
     */
    private fun isRestricted(decision: UrlrStatistics.BlockReason): Boolean {
        // True only when isOnpWorking() is true and the decision is DisabledCategory; every other
        // decision gives false.
        return if (selmeLixManager.isOnpWorking()) {
            isDisabledCategory(decision)
        } else {
            false
        }
    }

    /**
     * Create [LinkScanningResult] from [ReputationInfo].
     */
    private fun createResult(info: ReputationInfo): LinkScanningResult {
        val riskLevel = riskLevel(info.risk)
        val state = restrictedStateOf(info.onpDecision)
        return LinkScanningResult(
                info,
                riskLevel,
                state
        )
    }

    fun setLinkSharingEnabled(enabled: Boolean) {
        Logger.infoMessage("Changing the state of link sharing to $enabled")
        val cn = ComponentName(
                context,
                LinkScanningReceiverActivity::class.java
        )

        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // Disabled components are not resolved for intents. DONT_KILL_APP keeps the running
        // process alive through the change.
        context.packageManager.setComponentEnabledSetting(
                cn,
                state,
                PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Check if reputation decision means disabled category.
     *
     * @param decision SDK reputation decision
     * @return true if the category is disabled, false otherwise
     */
    private fun isDisabledCategory(decision: UrlrStatistics.BlockReason): Boolean {
        return decision == UrlrStatistics.BlockReason.DisabledCategory
    }

    /**
     * Translate risk into risk level values.
     *
     * @param risk risk score
     * @return in range [0, 2]
     */
    private fun riskLevel(risk: Int): Int = when {
        // Order matters: 90 gives 1, 60 gives 2, and 50 or below gives 0.
        risk > 80 -> 1
        risk > 50 -> 2
        else -> 0
    }

    /**
     * Suspending method to scan URL using the reputation service.
     *
     * @param url URL to scan
     * @return [LinkScanningResult] or null on scan failure.
     */
    suspend fun scanUrl(url: String): LinkScanningResult? = withContext(Dispatchers.IO) {
        Logger.infoMessage("Scanning url: $url")

        // The callback must resume exactly once; a second resume throws IllegalStateException.
        return@withContext suspendCoroutine<LinkScanningResult?> { cont ->
            selmeLixManager.getReputationInfo(
                    url,
                    object : UrlReputationSdk.ReputationInfoCallback {
                        override fun onReputationInfo(json: String?) {
                            Logger.verboseMessage("Got response from reputation server: $json")
                            try {
                                // The !! turn a null response string or a null parse result into
                                // exceptions, so they go to the catch below.
                                val info = gson.fromJson<ReputationInfo>(
                                        json!!,
                                        ReputationInfo::class.java
                                )!!
                                cont.resume(createResult(info))
                            } catch (e: Exception) {
                                Logger.warn("Failed to parse reputation info json", e)
                                // Any parse or mapping failure resumes with null, which the caller
                                // treats as a scan failure.
                                cont.resume(null)
                            }
                        }
                    }
            )
        }
    }
}
