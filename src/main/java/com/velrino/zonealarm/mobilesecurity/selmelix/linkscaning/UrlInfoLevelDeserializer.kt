/*
 * Gson calls this when the reputation JSON in LinkScanningManager holds a ScoreLevel value, and it
 * turns that value's string into a ScoreLevel through fromString.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import com.velrino.urlrsdk.manager.URLFInfo
import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Deserializer for [URLFInfo.ScoreLevel] to be used by GSON when parsing reputation
 * info json.
 */
internal class UrlInfoLevelDeserializer : JsonDeserializer<URLFInfo.ScoreLevel?> {

    override fun deserialize(json: JsonElement?,
                             type: Type?,
                             context: JsonDeserializationContext?
    ): URLFInfo.ScoreLevel? {

        return try {
            URLFInfo.ScoreLevel.fromString(json!!.asString!!)
        } catch (e: Exception) {
            // Any exception from asString or fromString gives Unknown, so this field never aborts
            // the whole parse.
            URLFInfo.ScoreLevel.Unknown
        }
    }
}
