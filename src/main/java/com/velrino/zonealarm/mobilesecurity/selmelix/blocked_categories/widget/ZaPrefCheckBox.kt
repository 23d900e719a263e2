/*
 * Extends a checkbox preference so that its bound row forwards taps on the state layout to a
 * TriCheckBox. It also hands that checkbox and the customize button to a caller's callback.
 * setBindListeners stores the callback, which then runs on every bind, so set it before the row is
 * bound.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import gr.cosmote.mobilesecurity.R
import text.TextSetter

class ZaPrefCheckBox : CheckBoxPreference, TextSetter {

    /**
     * Stays null until setBindListeners is called; while it is null, binding only wires the click
     * forwarding.
     */
    private var bindListeners: ((TriCheckBox, Button) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    private fun clickCheckBox(triCheckBox: TriCheckBox, view: View) {
        triCheckBox.performClick()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // find the views and forward clicks on the state layout to the checkbox
        val checkbox = holder.findViewById(R.id.checkBox) as TriCheckBox
        val custButton = holder.findViewById(R.id.customizeButton) as Button
        // setOnClickListener replaces any earlier listener, so a rebound recycled row targets this
        // holder's checkbox.
        holder.findViewById(R.id.stateLayoutCL).setOnClickListener { clickCheckBox(checkbox, it) }

        // optional callback that attaches further listeners to the bound views
        bindListeners?.invoke(checkbox, custButton)
    }


    fun setBindListeners(listenersToBind: (TriCheckBox, Button) -> Unit) {
        bindListeners = listenersToBind
    }

    /**
     * Text passed here becomes the preference summary, not the title.
     */
    override fun setText(text: String) {
        setSummary(text)
    }
}
