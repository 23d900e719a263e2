/*
 * Holds one category id with an optional name and disabled flag.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import androidx.annotation.Keep

@Keep
data class Category(
    val id: Int,
    val name: String? = null,
    val disabled: Boolean? = null
)
