/*
 * Plays a repeating pulse animation across the risk categories of a tutorial screen, one category
 * per tick. onCreateView decides whether the web category is shown, which sets stepCount to 3 or
 * 4. startPulse disables the category buttons and runs a PulseTask, which reposts itself on the
 * fragment's handler every 1500 ms until stopPulse removes it. PulseTask reads and advances the
 * fragment's currentStep, so that counter is state shared between the two classes.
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
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.MainMenuBinding
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class RisksTutorialFragment : Fragment() {
    @Inject
    lateinit var tracker: Callback

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    lateinit var binding: MainMenuBinding
    private var pulseTask: Runnable? = null
    private var currentStep = 1
    private var stepCount = 4
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_risks_tutorial, container, false)
        // Without this feature the fourth category is hidden and stepCount drops to 3, so
        // PulseTask never reaches step 4; the weight sum is cut to match the three remaining
        // items.
        if (!selmeLixManager.isOnpFeatureSupported) {
            binding.myWebLayout?.visibility = View.GONE
            binding.webText?.visibility = View.GONE
            stepCount = 3
            binding.bottomLinearLayout.weightSum = 3f
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        tracker.onSizeChanged(12)
    }

    fun startPulse() {
        binding.myDeviceBtn.isEnabled = false
        binding.myAppBtn.isEnabled = false
        binding.myNetworkBtn.isEnabled = false
        binding.myWebButton?.isEnabled = false

        currentStep = 1
        // The first step runs at once, and later steps come from postDelayed inside PulseTask; 700
        // and 150 are passed as the animation duration and delay.
        pulseTask = PulseTask(binding, 700, 150, this)
        (pulseTask as Runnable).run()
    }

    fun stopPulse() {
        pulseTask?.let {
            // Removing the pending callback ends the loop, because each run is what schedules the
            // next one.
            handler.removeCallbacks(it)
        }
        pulseTask = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    class PulseTask(
        val binding: MainMenuBinding,
        val duration: Int,
        val delay: Int,
        val fragment: RisksTutorialFragment
    ) : Runnable {
        override fun run() {
            // With the postfix increment the branch matches the old value and the counter moves
            // on; with stepCount 3, a run at step 3 pulses the network views and leaves 4, which
            // the check below resets to 1.
            when (fragment.currentStep++) {
                1 -> {
                    ViewAnimations.pulseScale(binding.myDeviceLayout, 1f, 1.2f, duration, delay, true)
                    ViewAnimations.pulseScale(binding.phoneText, 1f, 1.2f, duration, delay, true)
                }
                2 -> {
                    ViewAnimations.pulseScale(binding.myAppButtonLayout, 1f, 1.2f, duration, delay, true)
                    ViewAnimations.pulseScale(binding.myAppText, 1f, 1.2f, duration, delay, true)
                }
                3 -> {
                    ViewAnimations.pulseScale(binding.myNetworkLayout, 1f, 1.2f, duration, delay, true)
                    ViewAnimations.pulseScale(binding.networkText, 1f, 1.2f, duration, delay, true)
                }
                4 -> {
                    ViewAnimations.pulseScale(binding.myWebLayout, 1f, 1.2f, duration, delay, true)
                    ViewAnimations.pulseScale(binding.webText, 1f, 1.2f, duration, delay, true)
                }
            }
            if (fragment.currentStep > fragment.stepCount) {
                fragment.currentStep = 1
            }
            fragment.handler.postDelayed(this, 1500L)
        }
    }
}
