/*
 * Bundles a link's reputation info, numeric risk level and restricted state.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import androidx.annotation.Keep

@Keep
data class LinkScanningResult(
    val reputationInfo: ReputationInfo,
    val riskLevel: Int,
    val restrictedState: RestrictedState
)
