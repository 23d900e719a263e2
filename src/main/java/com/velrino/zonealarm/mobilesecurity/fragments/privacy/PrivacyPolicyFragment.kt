/*
 * Shows the privacy policy through a PrivacyPolicyScreen and only wires injected dependencies into
 * it, logging lifecycle events. Injection in onAttach must happen before onCreateView, which
 * builds the screen from the tracker and repository. onResume then records a visit every time the
 * fragment returns to the foreground.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.privacy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import app.privacypolicy.PrivacyPolicyRepository
import app.privacypolicy.PrivacyPolicyScreen
import state.StateListener
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject

class PrivacyPolicyFragment : Fragment() {

    @Inject
    lateinit var tracker: StateListener

    @Inject
    lateinit var privacyPolicyRepo: PrivacyPolicyRepository

    /**
     * Rebuilt in each onCreateView; onResume reads it, which relies on the fragment lifecycle
     * creating the view before resuming.
     */
    private lateinit var privacyPolicySharedUi: PrivacyPolicyScreen

    companion object {
        /**
         * Serves both as the screen's identifier passed to PrivacyPolicyScreen and as the log
         * prefix.
         */
        private val NAME: String = PrivacyPolicyFragment::class.java.simpleName
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        privacyPolicySharedUi = PrivacyPolicyScreen(NAME, tracker, privacyPolicyRepo)
        return privacyPolicySharedUi.createView(container, requireActivity()).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.infoMessage(NAME + " - return back (onDestroyView)")
    }

    override fun onResume() {
        super.onResume()
        privacyPolicySharedUi.trackVisit()
        Logger.infoMessage(NAME + " - onResume")
    }
}
