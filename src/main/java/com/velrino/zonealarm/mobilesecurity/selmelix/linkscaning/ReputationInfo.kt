/*
 * Describes one resource's reputation: its decision, classification, severity, confidence and risk
 * number, plus optional categories and indications.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import androidx.annotation.Keep
import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.annotations.SerializedName

/**
 * With Gson, onpDecision is read from the onp_decision key; every other field uses its own name as
 * the key.
 */
@Keep
data class ReputationInfo(
    val resource: String,
    @SerializedName("onp_decision")
    val onpDecision: UrlrStatistics.BlockReason,
    val classification: URLFInfo.ThreatCategory,
    val severity: URLFInfo.RiskLevel,
    val confidence: URLFInfo.ScoreLevel,
    val risk: Int,
    val categories: List<Category>? = null,
    val indications: List<String>? = null
)
