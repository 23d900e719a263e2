/*
 * Shows the screen a user reaches when their subscription has lapsed, with one variant for a
 * suspended license and one for an expired one. onCreateView inflates the binding and lets
 * setupButtons pick the title and button action. It then lets updateTitleForTimeout adjust the
 * expired variant, clears all notifications and reports the user as not registered. On the
 * suspended path the button runs a license update in lifecycleScope, then shows a success or error
 * dialog. On the expired path it asks the host ActivationActivity to reset its navigation graph.
 * The ripple animation runs only between onResume and onPause.
 */
package com.velrino.zonealarm.mobilesecurity.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.registration.AnalyticsClient
import app.databinding.AbstractRippleBinding
import app.log.Logger
import app.navigation.LicenseManager
import app.navigation.FragmentUtilsKt.getFragmentView
import app.notifications.SummaryManager
import c6.LicenseResult
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.RegistrationManager
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscribeFragment : Fragment() {

    /**
     * Every injected field is filled in onAttach, so none may be read before the fragment is
     * attached.
     */
    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var installReferrerManager: AnalyticsClient

    @Inject
    lateinit var summaryManager: SummaryManager

    @Inject
    lateinit var zaNotificationManager: NotificationHelper

    @Inject
    lateinit var registrationManager: RegistrationManager

    /**
     * Assigned in onCreateView; onPause, onResume and the click handlers all read it, so calling
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AbstractRippleBinding


    private fun setupButtons() {
        // The suspended message is built by formatting the support address resource into the
        // subscription_suspended string.
        if (licenseUtils.isLicenseSuspended()) {
            binding.titleTextView.text = String.format(
                resources.getString(R.string.subscription_suspended),
                resources.getString(R.string.support_address)
            )
            binding.actionButton.setText(R.string.activate)
            binding.actionButton.setOnClickListener {
                activateAfterSuspend()
            }
        } else {
            binding.titleTextView.setText(R.string.subscription_expired)
            binding.actionButton.setText(R.string.subscribe)
            binding.actionButton.setOnClickListener {
                finishActivation()
            }
        }
    }

    private fun updateTitleForTimeout() {
        // A suspended license keeps the text set by setupButtons untouched; only the expired
        // variant is adjusted here.
        if (licenseUtils.isLicenseSuspended()) {
            return
        }
        // Flag 64 is tested before 256, so when both are set only the texts change and the action
        // button stays visible.
        if (ZaApplication.checkFlag(64)) {
            binding.subtitleTextView.setText(R.string.subscription_title_timeout_install_referrer)
            if (hasInstallReferrerCode()) {
                binding.titleTextView.setText(R.string.subscription_message_timeout_install_referrer_code_received)
            } else {
                binding.titleTextView.setText(R.string.subscription_message_timeout_install_referrer)
            }
        } else if (ZaApplication.checkFlag(256)) {
            binding.actionButton.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_subscribe, container, false
        )

        // Order matters: updateTitleForTimeout overwrites the title that setupButtons just set, so
        // swapping them would lose the timeout text.
        setupButtons()
        updateTitleForTimeout();
        zaNotificationManager.removeAllNotifications()
        summaryManager.onUserNotRegistered()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        binding.rippleBackground.stopRippleAnimation();
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("SubscribeFragment - onResume")
        startAnimation()
    }

    @SuppressLint("NewApi")
    private fun startAnimation() {
        binding.rippleBackground.startRippleAnimation()
    }

    private fun activateAfterSuspend() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The binding's visible variable is set to true while the suspending update runs and
            // back to false before the result is handled; launching on Main keeps these binding
            // writes on the UI thread.
            binding.setVisible(true)
            val h = registrationManager.updateLicenseAfterSuspend(installReferrerManager)
            binding.setVisible(false)
            // Success is matched by equality with its single INSTANCE, while a Failure carries the
            // reason code that the error dialog shows.
            when (h) {
                LicenseResult.Success.INSTANCE -> onActivationSuccess()
                is LicenseResult.Failure -> onActivationError(h.reason)
            }
        }
    }

    private fun onActivationError(errorCode: Int) {
        Logger.infoMessage(SubscribeFragment::class.java.name + " - error on ActivateAfterSuspend")
        // The dialog offers only OK, which just dismisses it and leaves the user on this screen to
        // try again.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.activate)
            .setMessage(
                String.format(
                    getString(R.string.error_activating_no_partner_name),
                    errorCode
                )
            )
            .setNeutralButton(R.string.ok) { dialog, id ->
                Logger.infoMessage(SubscribeFragment::class.java.name + " - closing activation activity")
                dialog.dismiss()
            }
            .show()
    }

    private fun onActivationSuccess() {
        Logger.infoMessage(SubscribeFragment::class.java.name + " - ActivateAfterSuspend succeeded")
        // Both OK and cancelling navigate on, so the user cannot stay here after success; the host
        // must be an ActivationActivity or the cast throws ClassCastException.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.activate)
            .setMessage(R.string.activation_code_success)
            .setNeutralButton(R.string.ok) { dialog, id ->
                (getFragmentView<Any>(this) as ActivationActivity).navigateToActivity()
            }
            .setOnCancelListener {
                (getFragmentView<Any>(this) as ActivationActivity).navigateToActivity()
            }
            .show()
    }

    private fun hasInstallReferrerCode(): Boolean {
        // TextUtils.isEmpty treats both null and "" as no code.
        return !TextUtils.isEmpty(installReferrerManager.getReferrerCode())
    }

    /**
     * This is the only public handler; it hands control to the host activity, which resets its
     * navigation graph.
     */
    @SuppressLint("Range")
    fun finishActivation() {
        (getFragmentView<Any>(this) as ActivationActivity).resetNavGraph()
    }

    companion object

}
