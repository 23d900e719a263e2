/*
 * Drives a two-step registration screen: the user enters an email, then a password. The fragment
 * inflates the sign-in layout, gets its view model, and redraws whenever the view model's state
 * LiveData emits an EmailRegistrationFlowFragmentState. Input flows back the other way. The shared
 * next/sign-in button packs either the email text or a has-password flag into a Bundle, chosen by
 * the current state, and passes it to the view model. Dialogs and toasts respond by asking the
 * view model for the next state, so the state cycle runs through both objects. On non-tablet
 * devices, opening or closing the keyboard also moves the layout.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import animation.AnimationUtils
import app.databinding.SignInBaseBinding
import app.log.Logger
import app.navigation.DialogUtils
import app.navigation.FragmentUtilsKt.getFragmentView
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import gr.cosmote.mobilesecurity.R
import keyboard.KeyboardObserver

class EmailRegistrationFlowFragment : Fragment() {
    /**
     * Assigned in onCreateView; any handler that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SignInBaseBinding
    private lateinit var viewModel: EmailRegistrationFlowViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the fragment returns its own inflated root instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_email_registration_flow, container, false
        )

        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance and
        // its current state survive a recreated view.
        viewModel = ViewModelProvider(this).get(EmailRegistrationFlowViewModel::class.java)

        // Observing with viewLifecycleOwner ties the subscription to the view, so render is not
        // called while the view is destroyed. LiveData also delivers the latest value on
        // subscribe, so the screen redraws from the current state.
        viewModel.state.observe(
            viewLifecycleOwner,
            EmailRegistrationFlowFragmentObserver { status: EmailRegistrationFlowFragmentState ->
                render(status)
            })

        // Tablets skip keyboard-driven movement; on other devices the callback's Boolean picks the
        // direction passed to animateLayout.
        if (!DialogUtils.isTabletDevice()) {
            KeyboardObserver.observe(activity) { animate: Boolean ->
                animateLayout(animate)
            }
        }

        // Email address input type
        binding.emailEdit.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Init welcome text
        binding.welcomeText.text = String.format(
            "%s\n%s", getString(R.string.welcome), getString(
                R.string.to
            )
        )

        // Next / sign-in button
        binding.signInButton.setOnClickListener { view: View -> onNextClicked(view) }
        return binding.root
    }

    /**
     * Maps each state to one handler. Several handlers call back into the view model, which emits
     * a new state and re-enters this method.
     */
    private fun render(state: EmailRegistrationFlowFragmentState) {
        Logger.infoMessage("rendering state - $state")
        when (state) {
            is EmailRegistrationFlowFragmentState.EmailState -> {
                showWelcome(state.showAnimations)
            }
            is EmailRegistrationFlowFragmentState.InvalidEmailState -> {
                showEmailError()
            }
            is EmailRegistrationFlowFragmentState.PasswordState -> {
                showPasswordState()
            }
            is EmailRegistrationFlowFragmentState.ContinueWithoutPasswordState -> {
                launchActivation()
            }
            is EmailRegistrationFlowFragmentState.NoPasswordState -> {
                showPasswordError()
            }
            is EmailRegistrationFlowFragmentState.EmailConfirmationState -> {
                showEmailConfirmationDialog(state.email)
            }
            is EmailRegistrationFlowFragmentState.SigninState -> {
                showSigninState()
            }
            is EmailRegistrationFlowFragmentState.RegistrationFailedState -> {
                showRegistrationFailed(state.errorMessage)
            }
            is EmailRegistrationFlowFragmentState.RegistrationSuccessfulState -> {
                showRegistrationSuccessful()
            }
            is EmailRegistrationFlowFragmentState.StartingRegistrationNotCaptiveState -> {
                startRegistrationNotCaptive()
            }
            is EmailRegistrationFlowFragmentState.NoNetworkState -> {
                showNoNetworkState()
            }
            else -> {
                Logger.errorMessage("Cannot render state")
            }
        }
    }

    /**
     * Hands the activation over to the view model
     */
    private fun launchActivation() {
        // The cast throws ClassCastException unless the fragment's host is an ActivationActivity.
        viewModel.launchActivation(getFragmentView<Any>(this) as ActivationActivity)
    }

    private fun onNextClicked(view: View) {
        onNextPressed()
    }

    private fun onNextPressed() {
        val bundle = Bundle()
        Logger.infoMessage("current state - ${viewModel.state.value}")
        when (viewModel.state.value) {
            is EmailRegistrationFlowFragmentState.EmailState -> {
                val emailAddress = binding.emailEdit.text.toString()
                bundle.putString("EMAIL_ADDRESS", emailAddress)
            }
            is EmailRegistrationFlowFragmentState.PasswordState -> {
                // Only whether the field is empty is sent here; the password text itself reaches
                // the view model through setPassword in the TextWatcher.
                val hasConfirmationPassword = binding.passwordEdit.text.toString().isNotEmpty()
                bundle.putBoolean("PASSWORD", hasConfirmationPassword)
            }
            else -> {
                Logger.warnMessage("OnNextPressed with wrong state - ${viewModel.state.value}")
            }
        }
        viewModel.onNextClicked(bundle)
    }

    /**
     * Hides the action bar and spinner, then shows a non-cancelable dialog whose only exit is OK.
     */
    private fun showRegistrationFailed(errorMessage: String) {
        val activity = getFragmentView<Any>(this) as ActivationActivity
        val actionBar = activity.supportActionBar
        actionBar?.hide()
        binding.progressBar.visibility = View.GONE
        AlertDialog.Builder(activity)
            .setTitle(R.string.registration_failed)
            .setMessage(errorMessage)
            .setCancelable(false)
            .setNeutralButton(R.string.ok) { dialog, _ ->
                onRegistrationFailedOk(
                    dialog
                )
            }
            .show()
    }

    private fun onRegistrationFailedOk(dialog: DialogInterface?) {
        // Returns the flow to the email step with animation requested.
        viewModel.showEmailState(true)
    }

    /**
     * Re-emits the email state without animation, so the email field stays where it is for another
     * try.
     */
    private fun showEmailError() {
        Toast.makeText(requireContext(), R.string.please_insert_email_address, Toast.LENGTH_LONG)
            .show()
        viewModel.showEmailState(false)
    }

    private fun showPasswordError() {
        Toast.makeText(requireContext(), R.string.please_insert_password, Toast.LENGTH_LONG).show()
        // Re-emits the password state so the password step is redrawn for another try.
        viewModel.showPasswordState()
    }

    /**
     * Restores the email step. When animate is true, it plays the slides of showPasswordState with
     * the direction flags reversed, bringing the email wrapper back and moving the password
     * wrapper away. The distance is the email wrapper's width plus 100; for a width of 600 that is
     * 700.
     */
    private fun showWelcome(animate: Boolean) {
        // Init welcome text
        binding.welcomeText.text = String.format(
            "%s\n%s", getString(R.string.welcome), getString(
                R.string.to
            )
        )

        binding.emailWrapper.visibility = View.VISIBLE
        if (animate) {
            AnimationUtils.slide(
                binding.emailWrapper,
                false,
                -(binding.emailWrapper.width + 100),
                0,
                250,
                0,
                null,
                null
            )
            AnimationUtils.slide(
                binding.passwordWrapper,
                true,
                binding.emailWrapper.width + 100,
                0,
                250,
                0,
                null,
                null
            )
        }

        // The button is shared between steps, so its label must be reset to "next" here.
        binding.signInButton.apply {
            visibility = View.VISIBLE
            setText(R.string.next)
        }
    }

    /**
     * Places the password wrapper one email-wrapper width plus 100 to the right before showing it,
     * so it starts off to the side instead of appearing at its final spot. For a width of 600,
     * translationX becomes 700.
     */
    private fun showPasswordState() {
        val passwordWrapper = binding.passwordWrapper
        passwordWrapper.translationX = (binding.emailWrapper.width + 100).toFloat()
        passwordWrapper.visibility = View.VISIBLE

        //sliding out the username
        AnimationUtils.slide(
            binding.emailWrapper,
            true,
            -(binding.emailWrapper.width + 100),
            0,
            250,
            0,
            null,
            null
        )

        //sliding in the password entry
        AnimationUtils.slide(
            passwordWrapper,
            false,
            binding.emailWrapper.width + 100,
            0,
            250,
            0,
            null,
            null
        )

        passwordWrapper.requestFocus()

        // Sends the full field text to the view model on every keystroke, keeping its copy
        // current.
        binding.passwordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { /*not in use*/
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setPassword(s.toString())
            }

            override fun afterTextChanged(s: Editable?) { /*not in use*/
            }
        })

        // set the state of the button
        binding.welcomeText.text = viewModel.email
        // The welcome text now shows the chosen email, and the shared button becomes sign-in.
        binding.signInButton.apply {
            visibility = View.VISIBLE
            setText(R.string.sign_in)
        }
    }

    /**
     * The message is the validate_email_address string with the address inserted, then parsed as
     * HTML in legacy mode. The dialog is non-cancelable, so only yes or no moves on. The keyboard
     * is hidden so it doesn't cover the dialog.
     */
    private fun showEmailConfirmationDialog(emailAddress: String) {

        val activity = requireActivity()

        AlertDialog.Builder(activity)
            .setTitle(R.string.email_address)
            .setMessage(
                HtmlCompat.fromHtml(
                    String.format(activity.getString(R.string.validate_email_address), emailAddress),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog, _ -> onEmailConfirmed(dialog) }
            .setNegativeButton(R.string.no) { dialog, _ -> onEmailCancelled(dialog) }
            .show()

        hideKeyboard()
    }

    private fun onEmailConfirmed(dialog: DialogInterface) {
        // Hands the current text of the email field to the view model.
        viewModel.onEmailEntered(binding.emailEdit.text.toString())
    }

    private fun onEmailCancelled(dialog: DialogInterface) {
        dismissDialog(dialog)

    }

    /**
     * Returns to the email step without animation, leaving the typed address in place for editing.
     */
    private fun dismissDialog(dialog: DialogInterface?) {
        dialog?.dismiss()
        viewModel.showEmailState(false)
    }

    /**
     * Moves the layout and the logo when the keyboard opens or closes
     */
    private fun animateLayout(upTranslation: Boolean) {
        // The Pair's first value moves the whole layout and the second moves the logo. With
        // offsets (200f, 80f), opening the keyboard moves the layout from 0 to -200 and the logo
        // from 0 to -80, and shrinks the logo to 75%. Closing it runs the same values in reverse,
        // back to 0 and full size.
        val offsets = viewModel.animationOffsets
        val layoutOffset = offsets.first
        val logoOffset = offsets.second
        if (upTranslation) { //slide up elements to avoid keyboard overlap
            AnimationUtils.translate(binding.layoutWrapper, 0f, -layoutOffset, 150)
            AnimationUtils.translate(binding.topImage, 0f, -logoOffset, 150)
            AnimationUtils.scale(binding.topImage, 1f, 0.75f, 150, 0, 0, null, null) //shrink image
        } else { //return elements to origins after keyboard overlap
            AnimationUtils.translate(binding.layoutWrapper, -layoutOffset, 0f, 150)
            AnimationUtils.translate(binding.topImage, -logoOffset, 0f, 150)
            AnimationUtils.scale(binding.topImage, 0.75f, 1f, 150, 0, 0, null, null) //enlarge image
        }
    }

    /**
     * Hides keyboard
     */
    private fun hideKeyboard() {
        // A null current focus means no view holds the keyboard, so there is nothing to hide.
        val view = requireActivity().currentFocus
        if (view != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Replaces both input steps with the progress bar and hides the button, so registration cannot
     * be submitted twice while it runs.
     */
    private fun showSigninState() {
        hideKeyboard()
        binding.emailWrapper.visibility = View.GONE
        binding.passwordWrapper.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.signInButton.visibility = View.GONE
    }

    private fun showRegistrationSuccessful() {
        val activationActivity = getFragmentView<Any>(this) as ActivationActivity
        // Requires the activity to have a support action bar; `!!` throws NullPointerException
        // otherwise.
        val actionBar = activationActivity.supportActionBar!!
        actionBar.hide()
        activationActivity.onRegistrationSuccess()
    }

    /**
     * Registers with the entered password on the UI thread, then clears the password field
     */
    private fun startRegistrationNotCaptive() {
        requireActivity().runOnUiThread {
            registerWithPassword()
        }

        // Clearing the field also fires any TextWatcher added in showPasswordState, which sends an
        // empty string to setPassword.
        binding.passwordEdit.setText("")
    }

    /**
     * Begin the registration process
     */
    private fun registerWithPassword() {
        // Reads the password straight from the field, not from the view model's copy.
        viewModel.registerAccount(binding.passwordEdit.text.toString())
    }

    /**
     * Delegates the back press to the view model
     */
    fun onBackPressed(): Boolean {
        // Public so the host can forward back presses; the view model's Boolean is returned
        // unchanged.
        return viewModel.handleBackPress()
    }

    private fun showNoNetworkState() {
        binding.progressBar.visibility = View.GONE

        // The dialog is cancelable. The email step is restored right after it is shown, not when
        // it is dismissed, so the form is ready behind it.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.internet_connectivity)
            .setMessage(R.string.subscription_check_internet)
            .setCancelable(true)
            .setNeutralButton(R.string.ok) { dialog, _ -> dismissNoNetworkDialog(dialog) }
            .show()

        viewModel.showEmailState(true)
    }

    private fun dismissNoNetworkDialog(dialog: DialogInterface?) {
        // Only closes the dialog; the state was already reset in showNoNetworkState.
        dialog?.dismiss()
    }
}
