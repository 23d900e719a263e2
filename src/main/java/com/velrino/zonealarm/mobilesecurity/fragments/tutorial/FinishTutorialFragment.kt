/*
 * Shows the tutorial's closing screen with one finish button whose label depends on whether the
 * tutorial was opened from settings. That flag goes from newInstance into the arguments bundle and
 * is read back in onCreate. It is then used both for the button label in onCreateView and in the
 * click handler that finishes the tutorial. onAttach must run first: it rejects any host other
 * than ActivityTutorial, keeps a reference to it and injects the tracker that onResume uses.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class FinishTutorialFragment : Fragment() {
    private var fromSettings: Boolean = false

    companion object {
        private val TAG = FinishTutorialFragment::class.java.simpleName

        fun newInstance(fromSettings: Boolean): FinishTutorialFragment {
            val fragment = FinishTutorialFragment()
            val args = Bundle()
            // The key must match the one read in onCreate, and this flag is the only value passed
            // to the fragment.
            args.putBoolean("FROM_SETTINGS", fromSettings)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var tracker: Callback

    private var activity: ActivityTutorial? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_finish_tutorial, container, false)
        val finishLayout = view.findViewById<LinearLayout>(R.id.tapToFinishView)
        finishLayout.visibility = View.VISIBLE
        with(finishLayout.findViewById<Button>(R.id.tapToFinish)) {
            // fromSettings is already set here, because the fragment lifecycle calls onCreate
            // before onCreateView; true shows the not-registered label and false shows the
            // start-scan label.
            text =
                if (fromSettings) getString(R.string.finish_tutorial_not_registered) else getString(
                    R.string.finish_tutorial_start_scan
                )
        }

        finishLayout.findViewById<Button>(R.id.tapToFinish).setOnClickListener { finishTutorial() }

        return view
    }

    private fun finishTutorial() {
        // Sets the shared force-finish flag from fromSettings before the static finish call, so
        // the helper has this fragment's mode when it finishes.
        TutorialFinishHelper.setForceFinish(fromSettings)
        TutorialFinishHelper.finishTutorial(activity)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("$TAG - onResume")
        tracker.onSizeChanged(17)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.verbose("onAttach - context")
        // The host is checked before injection, so a wrong host fails with a RuntimeException
        // before the tracker is ever set.
        if (context !is ActivityTutorial) {
            throw RuntimeException("$context must be of ActivityTutorial class")
        }
        activity = context
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.info("onCreate")
        // Without arguments fromSettings stays false, and a bundle that lacks the key also gives
        // false.
        if (arguments != null) {
            fromSettings = requireArguments().getBoolean("FROM_SETTINGS", false)
        }
    }
}
