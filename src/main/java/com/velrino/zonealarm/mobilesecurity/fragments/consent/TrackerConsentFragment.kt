/*
 * Tracking consent screen that reuses the base consent layout: setupViews shows the tracker
 * section, turns the decline-data button into an underlined "more info" link that asks
 * ClientConsentActivity to display another consent fragment, and makes the decline button record
 * that the extra page was shown and then agree. The SharedPreferences field is injected in
 * onAttach, so it can be used only after the fragment is attached.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.consent

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.view.View
import com.velrino.zonealarm.mobilesecurity.Activities.ClientConsentActivity
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys
import com.velrino.zonealarm.mobilesecurity.core.getHostActivity
import gr.cosmote.mobilesecurity.R
import androidx.core.content.ContextCompat
import javax.inject.Inject

class TrackerConsentFragment : BaseConsentFragment() {
    companion object {
        private val TAG = TrackerConsentFragment::class.java.simpleName
    }

    @Inject
    lateinit var sp: SharedPreferences

    override fun getScreenName() = TAG

    override fun setupViews() {
        fragmentBinding.trackerConsent.visibility = View.VISIBLE

        fragmentBinding.declineSendAppDataButton.apply {
            setText(R.string.more_info)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.consent_page_link_color))
            // ORing keeps the button's existing paint flags and only adds underlining.
            paintFlags = fragmentBinding.declineSendAppDataButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            setOnClickListener {
                AppLogger.info("User clicked on more info")
                val fragmentToDisplay = ConsentFragment2.FACTORY.newInstance(false)
                (getHostActivity(this@TrackerConsentFragment) as ClientConsentActivity).displayFragment(fragmentToDisplay)
            }
        }

        // Despite its binding name, this button grants consent: it logs the grant, sets the flag
        // and then calls onAgreeClicked.
        fragmentBinding.declineButton.setOnClickListener {
            AppLogger.info("Tracking consent granted")
            // commit() writes synchronously, so the flag is already on disk when onAgreeClicked
            // moves the flow on.
            sp.edit().putBoolean(PrefKeys.additionalConsentPageShown, true).commit()

            onAgreeClicked()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }
}
