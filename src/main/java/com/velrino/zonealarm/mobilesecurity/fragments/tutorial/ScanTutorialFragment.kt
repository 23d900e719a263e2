/*
 * Plays a looping demo scan for the tutorial. startScanAnimation posts a task every 2000 ms that
 * calls finishScan, which switches to the scanning look and animates the circular progress from 0
 * to 100 over 1000 ms. When the progress view leaves the ANIMATING state, the listener shows the
 * secured look. resultPending guards that step, so only a state change that follows finishScan
 * does so. stopScan stops the ripples and removes the posted task.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import at.grabner.circleprogress.AnimationState
import at.grabner.circleprogress.AnimationStateChangedListener
import com.skyfishjy.library.RippleBackground
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.ScanProgressBaseBinding
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class ScanTutorialFragment : Fragment() {

    private var tutorialActivity: ActivityTutorial? = null
    private var binding: ScanProgressBaseBinding? = null

    @Inject
    lateinit var tracker: Callback

    private var progressRunnable: Runnable? = null
    /**
     * Set by finishScan and cleared by showResultState, so each animated run yields exactly one
     * switch to the secured look.
     */
    private var resultPending = false
    private val handler = Handler()
    private val animationListener = object : AnimationStateChangedListener {
        override fun onAnimationStateChanged(state: AnimationState) {
            if (state != AnimationState.ANIMATING) {
                showResultState()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.scan_tutorial, container, false)
        // Without this listener the secured state is never shown after a scan finishes animating.
        binding?.progressView?.let {
            it.setOnAnimationStateChangedListener(animationListener)
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        tracker.onSizeChanged(11)
    }

    private fun showResultState() {
        if (resultPending) {
            binding?.progressbarView?.visibility = View.GONE
            binding?.statusIcon?.visibility = View.VISIBLE
            binding?.statusCircle?.visibility = View.VISIBLE
            binding?.scanContent?.visibility = View.GONE
            binding?.progressView?.value = 0.0f
            showSecuredState()
            resultPending = false
        }
    }

    /**
     * Hides the status icon, sets the pink-edged circle and shows only the scanContent ripple plus
     * the progress bar; showResultState undoes these.
     */
    private fun showScanningState() {
        binding?.let {
            it.statusIcon.visibility = View.INVISIBLE
            it.statusCircle.setImageResource(R.drawable.circle_background_with_pink_edge_and_black_background_tutorial_version)
            it.statusIcon.visibility = View.INVISIBLE
            showBackground(it.scanContent)
            it.statusCircle.setImageResource(R.drawable.circle_background_with_pink_edge_and_black_background_tutorial_version)
            it.progressbarView.visibility = View.VISIBLE
        }
    }

    private fun showSecuredState() {
        // Shows only the secured ripple, then swaps in the safe circle and the check icon.
        showBackground(binding!!.secured)
        binding?.let {
            it.statusCircle.setImageResource(R.drawable.tutorial_scan_page_safe_circle)
            it.statusIcon.setImageResource(R.drawable.v)
        }
    }

    /**
     * Both ripple backgrounds are hidden first, so the given one ends up the only visible one of
     * the two.
     */
    private fun showBackground(background: RippleBackground) {
        binding?.let {
            it.secured.visibility = View.GONE
            it.scanContent.visibility = View.GONE
        }
        background.visibility = View.VISIBLE
    }

    fun startScanAnimation() {
        binding?.let {
            it.secured.startRippleAnimation()
            it.scanContent.startRippleAnimation()
            it.scanContent.visibility = View.INVISIBLE
        }
        // Replays the scan every two seconds until stopScan() removes it
        progressRunnable = object : Runnable {
            override fun run() {
                // Before onAttach tutorialActivity is null; finishScan is then skipped, but the
                // task still reposts itself.
                tutorialActivity?.runOnUiThread {
                    finishScan()
                }
                // With a 2000 ms period and a 1000 ms progress animation, the secured look stays
                // up for about 1000 ms before the next scan starts.
                handler.postDelayed(this, 2000)
            }
        }
        handler.postDelayed(progressRunnable!!, 2000)
    }

    fun finishScan() {
        resultPending = true
        showScanningState()
        binding?.progressView?.let {
            it.setValueAnimated(0.0f, 100.0f, 1000L)
        }
    }

    fun stopScan() {
        binding?.let {
            it.secured.stopRippleAnimation()
            it.scanContent.stopRippleAnimation()
            // Clearing the field after removal lets a later startScanAnimation start a fresh loop.
            progressRunnable?.let { runnable ->
                handler.removeCallbacks(runnable)
            }
            progressRunnable = null
        }
    }

    override fun onAttach(activityContext: Context) {
        super.onAttach(activityContext)
        AppLogger.verbose("onAttach - context")
        // The host type is checked before injection, so any host other than ActivityTutorial fails
        // with a RuntimeException.
        if (activityContext !is ActivityTutorial) {
            throw RuntimeException("$activityContext must be of ActivityTutorial class")
        }
        tutorialActivity = activityContext
        (tutorialActivity!!.applicationContext as ZaApplication)
                .zaComponent
                .inject(this)
    }
}
