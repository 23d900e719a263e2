/*
 * Binds a category as the parent does, then lets its summary wrap instead of staying on one line.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

class ZaPreferenceCategory : PreferenceCategory {


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val summary = holder.findViewById(android.R.id.summary) as TextView
        // Single-line mode is turned off so that the summary can wrap; maxLines then caps it, and
        // longer text stops at three lines.
        summary.isSingleLine = false
        summary.maxLines = 3

    }
}
