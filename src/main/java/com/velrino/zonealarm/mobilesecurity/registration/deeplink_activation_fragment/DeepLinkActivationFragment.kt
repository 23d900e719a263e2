/*
 * Shows the outcome of activating the app from the deep link intent that started the hosting
 * ActivationActivity. The view model checks the code in that intent and reports progress through
 * stateLiveData. Each state it reports becomes a message, plus a cross-fade between a progress bar
 * and an action button. Before any state arrives, the button opens the main activity; after the
 * first state, it navigates to the activation code screen.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.ActivationBinding
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import com.velrino.zonealarm.mobilesecurity.widgets.ViewAnimations
import app.navigation.NavigationUtilsKt.navigateSafely
import gr.cosmote.mobilesecurity.R
import registration.RegistrationHost

/**
 * Deep link activation fragment, it handle activation by deep link intent
 */
class DeepLinkActivationFragment : Fragment() {
        companion object{
        private val TAG = DeepLinkActivationFragment::class.java.simpleName
    }

    /**
     * Public and lateinit, so it must be assigned before onResume reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var flavorApi: RegistrationHost
    private lateinit var viewModel: DeepLinkActivationViewModel
    private lateinit var binding: ActivationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.info("on $TAG")
        binding = DataBindingUtil.inflate(inflater, R.layout.deep_link_activation_fragment, container, false)

        // Scoped to this fragment, so a recreated view gets the same view model and its current
        // state.
        viewModel = ViewModelProvider(
            this,
            DeepLinkActivationViewModelFactory(requireActivity().application)
        ).get(DeepLinkActivationViewModel::class.java)


        setupClickListener()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so showState
        // never touches a dead binding.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer{
            showState(it)
        })



        AppLogger.info("$TAG trying to activate from deep link")
        val intent = requireActivity().intent
        // The check result comes back only through stateLiveData, which is observed just above.
        viewModel.checkActivationCodeFromIntent(intent,requireContext())

        (requireActivity() as ActivationActivity).supportActionBar?.hide()



        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("$TAG - onResume")
        // This runs on every resume, not once, so the host hears of registration starting again
        // after each return to this screen.
        flavorApi.onRegistrationStarted()
    }

    /**
     * onAttach runs before onCreateView and onResume, so the injection is finished before either
     * of them runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }


    private fun setupClickListener() {
        // This listener holds only until the first showStatus call replaces it.
        binding.activationButton.setOnClickListener {
            val activityHost = requireActivity() as ActivationActivity
            activityHost.openMainActivity()
        }
    }


    private fun showState(state: DeepLinkActivationState) {
        // Only Loading passes true; every other state is final and shows the button.
        when(state) {
            is DeepLinkActivationState.Loading -> showStatus(getString(R.string.activating), true)
            is DeepLinkActivationState.DeepLinkActivationError -> showStatus(getString(state.errorMsgId), false)
            is DeepLinkActivationState.Success -> showStatus(getString(R.string.activation_code_success), false)
            is DeepLinkActivationState.AlreadyActivated -> showStatus(getString(R.string.activation_code_already_activated), false)
        }
    }



    private fun showStatus(msg: String, isEnabled: Boolean) {
        requireActivity().runOnUiThread {
            // With isEnabled true, the button animates from 1f to 0f and the progress bar from 0f
            // to 1f. With false, the pair is swapped and the button ends at 1f.
            val views = if(isEnabled) binding.activationButton to binding.activationProgressBar else Pair(binding.activationProgressBar, binding.activationButton)

            // This is set again on every state, overriding the open-main-activity listener from
            // setupClickListener.
            binding.activationButton.setOnClickListener {
                navigateSafely(NavHostFragment.findNavController(this),
                        GoToActivationCodeDirections.actionGoToActivationCode()
                )
            }
            binding.activationTextView.text = msg
            ViewAnimations.animateAlpha(views.first,false, 1f, 0f, 300, 0L, null)
            ViewAnimations.animateAlpha(views.second, false, 0f, 1f, 300, 0L, null)
        }
    }

}
