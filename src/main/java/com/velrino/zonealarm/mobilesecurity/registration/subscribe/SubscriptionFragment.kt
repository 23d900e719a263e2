/*
 * Drives the subscription step of activation: it inflates a data-bound layout, observes a view
 * model's state stream and turns each state into UI work, such as showing plan choices, showing
 * dialogs, opening a flavor registration dialog or finishing the host activity. The chosen plan is
 * kept in selectedPlan. The two plan layouts' click handlers set it through selectPlan,
 * updatePrices can preselect it, and the purchase button reads it to start the view model's
 * purchase flow. Dependencies are injected in onAttach, the state observer is registered in
 * onCreateView and the navigation args are handed on in onStart. Success paths activate protection
 * through the host ActivationActivity and then finish it.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.SubscriptionBinding
import registration.RegistrationHost
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import app.navigation.SpannableUtilsKt.applySpan
import app.navigation.NavigationUtilsKt.navigateSafely
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import state.StateListener
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class SubscriptionFragment : Fragment() {

    private val TAG = SubscriptionFragment::class.java.simpleName

    private lateinit var viewModel: SubscriptionViewModel
    private lateinit var binding: SubscriptionBinding

    @Inject
    lateinit var tracker: StateListener

    @Inject
    lateinit var flavorApi: RegistrationHost

    @Inject
    lateinit var notificationHelper: NotificationHelper


    private val args by navArgs<SubscriptionFragmentArgs>()

    /**
     * Product id of the chosen plan, null until selectPlan first runs; it survives state changes,
     * so updatePrices keeps an earlier choice instead of picking the default again.
     */
    private var selectedPlan: String? = null

    /**
     * Finishing the host activity ends the whole activation flow, not only this fragment; idle
     * state, a canceled registration dialog and successful purchase or restore all end here.
     */
    private fun closeActivationActivity() {
        AppLogger.info(TAG + " - closing activation activity")
        requireActivity().finish()
    }

    /**
     * Turns clickableString inside the prefixId text into a tappable span that runs onLinkClicked;
     * taps only register because bindLinks also sets LinkMovementMethod on the target TextView.
     */
    private fun createClickableLink(
        @StringRes prefixId: Int,
        clickableString: String,
        onLinkClicked: () -> Unit
    ): SpannableString {
        val clickSpan = LinkClickSpan(onLinkClicked)
        val restorePurchase = getString(prefixId)
        return applySpan(restorePurchase, clickableString, clickSpan)
    }

    private fun showPurchaseError(errorMsg: Int) {
        AppLogger.info(TAG + " - error on purchase")
        // A zero resource id means there is nothing to show, so no dialog appears and the view
        // model is not reset to waiting state.
        if (errorMsg == 0) return

        // Non-cancelable, so the OK button is the only way out and postWaitingForPurchase is sure
        // to run.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.subscribe)
            .setMessage(errorMsg).setNeutralButton(
                R.string.ok
            ) { dialog: DialogInterface, _: Int ->
                AppLogger.info("$TAG - closing activation activity")
                viewModel.postWaitingForPurchase()
                // reset to default view
                dialog.dismiss()
            }.setCancelable(false)
            .show()
    }

    private fun onPurchaseSuccess() {
        AppLogger.info(TAG + " - purchase success")
        // Protection is activated first because activateProtection casts requireActivity and calls
        // into it, so it must run before the activity is finished.
        UiHelper.showThankYouDialog(requireActivity()) {
            activateProtection()
            closeActivationActivity()
        }
    }

    private fun showRestoreError(errorMsg: Int, didPassedGooglePlayRestorePurchaseCheck: Boolean) {
        AppLogger.info(TAG + " - error on restore")
        // The dialog is optional, but the tracker call below runs either way, even when errorMsg
        // is zero.
        if (errorMsg != 0) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.restore_purchases)
                .setMessage(errorMsg).setNeutralButton(
                    R.string.ok
                ) { dialog: DialogInterface, _: Int ->
                    // reset to default view
                    viewModel.postWaitingForPurchase()
                    dialog.dismiss()
                }.setCancelable(false)
                .show()
        }

        // Which tracker call runs depends on the restore check: a passed check gives
        // onFocusChanged(false), otherwise onItemChanged(2, false) runs.
        if (didPassedGooglePlayRestorePurchaseCheck) {
            tracker.onFocusChanged(false)
        } else {
            tracker.onItemChanged(2, false)
        }
    }

    private fun showRestoreSuccess() {
        AppLogger.info("$TAG - restore purchase success")
        // Unlike the error dialogs, this one can be canceled, and both OK and cancel activate
        // protection and finish the activity, so dismissing it cannot leave the user on this
        // screen.
        AlertDialog.Builder(context)
            .setTitle(R.string.restore_purchases)
            .setMessage(R.string.subscription_restored)
            .setNeutralButton(R.string.ok) { _, _ ->
                activateProtection()
                closeActivationActivity()
            }.setOnCancelListener {
                activateProtection()
                closeActivationActivity()
            }.show()
    }

    private fun handleState(state: SubscriptionViewState) {

        AppLogger.info("SubscriptionFragment switching to state $state")

        // PurchaseSuccess maps to the restore-success dialog and SubscriptionSuccess to the
        // thank-you dialog; both end by activating protection and closing the activity.
        when (state) {
            is SubscriptionViewState.IdleState -> closeActivationActivity()
            is SubscriptionViewState.ActivationCodeNavigation -> {
                launchFlavorPurchase()
            }
            is SubscriptionViewState.WaitingForPurchase -> {
                showPurchaseOptions(state.subscriptionTypeString)
            }
            is SubscriptionViewState.RestorePurchase -> {
                showLoading()
            }
            is SubscriptionViewState.RestorePurchaseError -> {
                showRestoreError(
                    state.errorMsg,
                    state.didPassedGooglePlayRestorePurchaseCheck
                )
            }
            is SubscriptionViewState.PurchaseSuccess -> {
                showRestoreSuccess()
            }
            is SubscriptionViewState.PerformPurchaseError -> showPurchaseError(state.errorMsg)
            is SubscriptionViewState.SubscriptionSuccess -> {
                onPurchaseSuccess()
            }
        }
    }

    /**
     * Hides the trial section and asks the view model to restore purchases; it runs both for the
     * RestorePurchase state and straight from the footer link.
     */
    private fun showLoading() {
        binding.isTrialAvailable = false
        viewModel.restorePurchases()
    }


    /**
     * Highlights the tapped plan's layout, clears the other one and formats the trial instructions
     * with that plan's price. Any id other than the monthly one is treated as yearly; for example,
     * the monthly id highlights plansLayout and formats per_month with 2.49.
     */
    private fun selectPlan(plan: String) {
        if (plan == "mobilesecurity_renew_1m_1907") {
            binding.plansLayout.setBackgroundResource(R.drawable.highlight)
            binding.bottomLayout.setBackgroundResource(R.color.white)
            binding.savePercentages.setBackgroundResource(R.color.grey)
            binding.freeTrialInstructions.text =
                getString(
                    R.string.free_trial_instructions, getString(
                        R.string.per_month,
                        2.49
                    )
                )
        } else {
            binding.plansLayout.setBackgroundResource(R.color.white)
            binding.bottomLayout.setBackgroundResource(R.drawable.highlight)
            binding.freeTrialInstructions.text =
                getString(
                    R.string.free_trial_instructions, getString(
                        R.string.per_year,
                        24.99
                    )
                )
            binding.savePercentages.setBackgroundResource(R.color.accent)
        }
        selectedPlan = plan
    }

    /**
     * Runs on each WaitingForPurchase state; setOnClickListener replaces earlier listeners, so
     * repeated calls do not stack handlers.
     */
    private fun bindLinks() {

        binding.savePercentages.text =
            getString(R.string.or_save_percent_by_paying_annually, 16.36546184738957)

        binding.bottomLayout.setOnClickListener {
            selectPlan("mobilesecurity_renew_1y_1907")
        }

        binding.plansLayout.setOnClickListener {
            selectPlan("mobilesecurity_renew_1m_1907")
        }

        binding.purchaseButton.setOnClickListener {
            // The non-null assertion relies on showPurchaseOptions calling updatePrices right
            // after bindLinks; both branches of updatePrices call selectPlan, which sets
            // selectedPlan.
            startPurchase(selectedPlan!!)
        }

        binding.footerText.movementMethod = LinkMovementMethod.getInstance()
        binding.footerText.text =
            createClickableLink(
                R.string.restore_purchase,
                getString(R.string.restore_it_here)
            ) {
                showLoading()
            }


        binding.trialText.movementMethod = LinkMovementMethod.getInstance()
        binding.trialText.text =
            createClickableLink(
                R.string.go_to_activation_code,
                getString(R.string.enter_it_here)
            ) {
                navigateSafely(findNavController(), SubscriptionFragmentDirections.actionGoToActivationCode())
            }
    }

    /**
     * Hands control to the flavor's registration dialog with three callbacks. The first posts idle
     * state, which handleState turns into finishing the activity. The second posts a purchase
     * error. The third, on cancel, finishes the activity directly.
     */
    private fun launchFlavorPurchase() {
        flavorApi.showRegistrationDialog(
            requireActivity(),
            tracker, Runnable {
            viewModel.postIdleState()
        },
            Runnable {
                viewModel.postPerformPurchaseError()
            }, Runnable {
                AppLogger.info("$TAG - activationCodeDialog canceled")
                closeActivationActivity()
            }
        )
    }

    private fun showPurchaseOptions(subscriptionTypeString: Int?) {
        AppLogger.info("$TAG - show purchase option dialog")
        binding.isTrialAvailable = true
        bindLinks()
        updatePrices(subscriptionTypeString)
    }

    private fun updatePrices(subscriptionTypeString: Int?) {
        val recommendedPlan = "mobilesecurity_renew_1m_1907"
        // A non-null value is a string resource id naming the current period, and the subscribed
        // layout is shown. The plan defaults from it unless one was already chosen:
        // monthly_subscription with no earlier choice preselects the monthly plan, and any other
        // id preselects the yearly one.
        if (subscriptionTypeString != null) {
            binding.periodText.setText(subscriptionTypeString)
            val s = selectedPlan
            var preselectedPlan = if (s != null) {
                s
            } else {
                if (subscriptionTypeString == R.string.monthly_subscription) {
                    recommendedPlan
                } else {
                    "mobilesecurity_renew_1y_1907"
                }
            }

            selectPlan(preselectedPlan)
            binding.isSubscribed = true
        } else {
            // With no period, the monthly plan is the default unless one was already picked, and
            // both price labels are filled in.
            val selectedPlan = this.selectedPlan ?: recommendedPlan
            selectPlan(selectedPlan)
            binding.monthlyPrice.text = getString(R.string.price, 2.49)
            binding.yearlyPrice.text = getString(R.string.price, 24.99)
            binding.isSubscribed = false
        }
    }

    private fun activateProtection() {
        AppLogger.info(TAG + " - activating protection")
        // The cast assumes this fragment is hosted by ActivationActivity; any other host would
        // throw ClassCastException.
        tracker.onFocusChanged(true)
        (requireActivity() as ActivationActivity).onRegistrationSuccess()
    }

    private fun startPurchase(subscriptionType: String) {
        // The tracker is notified and the trial section hidden before the view model starts the
        // purchase flow with the host activity.
        tracker.onIndexChanged(1)
        binding.isTrialAvailable = false

        viewModel.launchPurchaseFlow(
            subscriptionType,
            requireActivity()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.subscription_fragment, container, false)
        // The trial section stays hidden until a WaitingForPurchase state shows the purchase
        // options.
        binding.isTrialAvailable = false


        val application = requireActivity().application
        // The factory hands the Application to the view model; a ViewModelProvider scoped to this
        // fragment returns the same instance when the view is recreated.
        val viewModelFactory = SubscriptionViewModelFactory(application)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(SubscriptionViewModel::class.java)
        // Observed once per view; viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, this::handleState)

        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Args are handed over before the view's observer becomes active, so the first state
        // emitted already reflects them.
        viewModel.onArgsReceived(args)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }


    /**
     * Wraps a Kotlin lambda as a ClickableSpan, so createClickableLink can attach any action to
     * link text.
     */
    private class LinkClickSpan internal constructor(private val action: () -> Unit) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            action()
        }
    }
}
