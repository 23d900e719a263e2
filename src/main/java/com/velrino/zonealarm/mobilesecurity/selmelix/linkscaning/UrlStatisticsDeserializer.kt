/*
 * Gson calls this when the reputation JSON in LinkScanningManager holds a BlockReason, and it
 * turns that value's string into a BlockReason through fromString; that value later decides the
 * restricted state.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializer for [UrlrStatistics.BlockReason] to be used by GSON when parsing reputation
 * info json.
 */
internal class UrlStatisticsDeserializer : JsonDeserializer<UrlrStatistics.BlockReason?> {

    override fun deserialize(json: JsonElement?,
                             type: Type?,
                             context: JsonDeserializationContext?
    ): UrlrStatistics.BlockReason? {

        return try {
            UrlrStatistics.BlockReason.fromString(json!!.asString!!)
        } catch (e: Exception) {
            // Any exception from asString or fromString gives Unknown, which is not
            // DisabledCategory, so the link is treated as allowed.
            UrlrStatistics.BlockReason.Unknown
        }
    }
}
