package com.velrino.zonealarm.mobilesecurity.registration.sms_registration

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import animation.AnimationUtils
import keyboard.KeyboardObserver
import app.databinding.AbstractRegistrationBinding
import app.log.Logger
import app.navigation.AppUtils
import app.navigation.DialogUtils
import app.navigation.FragmentUtilsKt.getFragmentView
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import com.hbb20.CountryCodePicker
import gr.cosmote.mobilesecurity.R
import me.philio.pinentry.PinEntryView
import net.ixrino.NetworkMonitor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Suppress("DEPRECATION")
class SMSRegistrationFlowFragment : Fragment() {

    @Inject
    lateinit var utils: AppUtils
    @Inject
    lateinit var networkUtils: NetworkMonitor
    private lateinit var binding: AbstractRegistrationBinding
    private lateinit var phoneUtil: PhoneNumberUtil
    private lateinit var passwordHolder: PasswordHolder
    private lateinit var passwordView: View

    private val viewModel: SmsRegistrationViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onDestroyView() {
        resendTimer?.cancel()
        super.onDestroyView()
    }

    private var resendTimer: CountDownTimer? = null

    // whether the resend layout still has to be faded in during the countdown
    private var resendAvailable = true

    private var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null

    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            refreshNextButton()
        }
    }

    private val countryChangeListener = CountryCodePicker.OnCountryChangeListener {
        val selectedCountryNameCode = binding.countryCodePicker.selectedCountryNameCode
        applyPhoneHint(selectedCountryNameCode)
        setPhoneFormatter(selectedCountryNameCode)
        refreshNextButton()
    }

    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Sign in is enabled only while the code has exactly 6 characters.
            setNextEnabled(passwordHolder.isComplete)
        }
    }

    fun handleBackPressed(): Boolean {
        // Stops the countdown before asking the view model. The returned value reports the view
        // model's decision.
        resendTimer?.cancel()

        return viewModel.resendIfAllowed()
    }

    /**
     * Routes focus, text and watchers to either the plain EditText or the PIN view, depending on
     * mode.
     */
    class PasswordHolder(
        private val mode: Int,
        private val editText: EditText,
        private val pinEntryView: PinEntryView
    ) {
        companion object {
            private const val PIN_LENGTH = 6
        }

        init {
            if (mode == MODE_PIN_PASSWORD_SUPPORT) {
                // In PIN mode the keyboard offers Done instead of Next.
                (0 until pinEntryView.childCount).map { pinEntryView.getChildAt(it) }.filterIsInstance<EditText>().forEach { it.imeOptions = EditorInfo.IME_ACTION_DONE }
            }
        }

        fun requestFocus() {
            if (mode == MODE_PIN_PASSWORD_SUPPORT) {
                pinEntryView.requestFocus()
            } else {
                editText.requestFocus()
            }
        }

        fun addWatcher(watcher: TextWatcher) {
            if (mode == MODE_PIN_PASSWORD_SUPPORT) {
                pinEntryView.addTextChangedListener(watcher)
            } else {
                editText.addTextChangedListener(watcher)
            }
        }

        fun getText(): String {
            return if (mode == MODE_PIN_PASSWORD_SUPPORT) pinEntryView.text.toString() else editText.text.toString()
        }

        fun setText(text: String) {
            if (mode == MODE_PIN_PASSWORD_SUPPORT) pinEntryView.setText(text) else editText.setText(text)
        }

        val isComplete: Boolean
            get() = getText().length == PIN_LENGTH
    }

    /**
     * True enables resend and hides the countdown. False greys both views, disables them and shows
     * the countdown.
     */
    private fun updateResendState(addAnimation: Boolean) {
        if (addAnimation) {
            Logger.infoMessage("Resend sms is available")
            binding.resendCodeTextView.isEnabled = true
            binding.countDownTimeTextView.visibility = View.INVISIBLE
            binding.resendCodeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sms_registration_count_down_time_color))
            binding.countDownTimeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.sms_registration_count_down_time_color))
        } else {
            binding.resendCodeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey))
            binding.countDownTimeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey))
            binding.countDownTimeTextView.visibility = View.VISIBLE
            binding.resendCodeTextView.isEnabled = false
            binding.countDownTimeTextView.isEnabled = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_registration_flow, container, false)

        viewModel.state.observe(viewLifecycleOwner) {
            requireActivity().runOnUiThread { handleState(it) }
        }

        // Phone Number fields
        binding.welcomeTextView.text = String.format("%s\n%s", getString(R.string.welcome), getString(R.string.to))

        // Password verification Fields
        passwordView = if (isMdVariant) binding.passwordWrapper else binding.passwordPinEntryView
        // The flag-16 variant uses the plain password field. All others use the PIN view.
        val animationType = if (isMdVariant) MODE_NORMAL_PASSWORD_SUPPORT else MODE_PIN_PASSWORD_SUPPORT
        passwordHolder = PasswordHolder(animationType, binding.passwordEditText, binding.passwordPinEntryView)

        // Keyboard-driven view shifting is set up only on non-tablet devices.
        if (!DialogUtils.isTabletDevice()) {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Screens at least 2000 px tall use the big-screen offset and dim the image to 0.7
            // alpha. Smaller screens dim it to 0.55.
            val is4kDisplay = displayMetrics.heightPixels >= 2000
            animateKeyboardOffset(is4kDisplay)
        }

        phoneUtil = PhoneNumberUtil.createInstance(requireContext())
        val countryCode = resolveDefaultCountry()
        Logger.infoMessage("country code: $countryCode")
        binding.countryCodePicker.setCountryForNameCode(countryCode)

        // Under flag 16 the picker is hidden and no change listener is set, so the hint and
        // formatter stay on the code resolved above.
        if (ZaApplication.checkFlag(16)) {
            binding.countryCodePicker.visibility = View.GONE
            (getFragmentView<Any>(this) as ActivationActivity).supportActionBar?.hide()
            binding.toolbarReplacementView.visibility = View.INVISIBLE
        } else {
            binding.countryCodePicker.setOnCountryChangeListener(countryChangeListener)
        }

        applyPhoneHint(countryCode)
        setPhoneFormatter(countryCode)
        binding.phoneNumberEditText.addTextChangedListener(inputWatcher)

        // Keeps the resend layout hidden until the password step.
        stopResendTimer()
        setupListeners()

        return binding.root
    }

    /**
     * The checks run in order: flag 16 forces "MD", then flag 4096 forces "IE". Otherwise the SIM
     * country is used, then utils.getCountryCode(). Under flag 2048 only "MT" is kept and anything
     * else, null included, becomes "CY". Without that flag a null result becomes "CH".
     */
    private fun resolveDefaultCountry(): String {
        if (ZaApplication.checkFlag(16)) return "MD"
        if (ZaApplication.checkFlag(4096)) return "IE"
        var countryCode = utils.getSimCountryIso()
        if (countryCode == null) countryCode = utils.getCountryCode()
        return when {
            ZaApplication.checkFlag(2048) -> {
                if ("MT" == countryCode) "MT" else "CY"
            }
            else -> countryCode ?: "CH"
        }
    }

    private fun getPhoneNumber(): Phonenumber.PhoneNumber? {
        val phone = (binding.phoneNumberEditText.text ?: "").toString().trim()
        val pickerCode = binding.countryCodePicker.selectedCountryNameCode
        return parseValidNumber(phone, pickerCode)
    }

    private fun parseValidNumber(phone: String, code: String): Phonenumber.PhoneNumber? {
        try {
            val parsedPhone = phoneUtil.parse(phone, code)
            // Input that parses but is not a valid number is treated like a parse failure: both
            // return null.
            if (phoneUtil.isValidNumber(parsedPhone)) {
                return parsedPhone
            } else {
                Logger.warnMessage("invalid phone number: [$phone], code=[$code]")
            }
        } catch (e: NumberParseException) {
            Logger.warnMessage("invalid phone number: [$phone], code=[$code], error=" + e.errorType)
        }
        return null
    }

    private fun hideKeyboard() {
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    private fun stopResendTimer() {
        binding.resendCodeLayout.visibility = View.INVISIBLE
        binding.notReceivedHintTextView.visibility = View.GONE
        resendTimer?.cancel()
        // Re-arms the one-time fade, so the next password step reveals the resend layout again.
        resendAvailable = true
    }

    private fun setPhoneFormatter(code: String) {
        // Removes the previous country's formatter first, so exactly one formatter edits the
        // field.
        phoneNumberWatcher?.let { binding.phoneNumberEditText.removeTextChangedListener(it) }
        phoneNumberWatcher = PhoneNumberFormattingTextWatcher(code)
        binding.phoneNumberEditText.addTextChangedListener(phoneNumberWatcher)
    }

    private fun onNextClicked() {
        // Next requests an SMS from Idle and submits the code from PasswordState, or from
        // Cancelled, where the no-internet dialog's OK has reopened code entry. In any other
        // state the click is only logged.
        val state =  viewModel.state.value
        when {
            state is SmsRegistrationState.Idle -> requestSms()
            state is SmsRegistrationState.PasswordState || state is SmsRegistrationState.Cancelled -> {
                submitPassword()
            }
            else -> Logger.warnMessage("In onNextClicked with wrong state - $state" )
        }
    }

    private fun submitPassword() {
        hideKeyboard()
        viewModel.submitOneTimePassword(passwordHolder.getText())
    }

    private fun finishActivation() {
        binding.registrationProgressBar.visibility = View.GONE
        (getFragmentView<Any>(this) as ActivationActivity).onRegistrationSuccess()
    }

    private fun onResendClicked() {
        Logger.infoMessage("resend sms was clicked")
        requestSms()

        // Greys out resend and hides its layout right after the request. The layout returns with
        // the next password step.
        updateResendState(false)
        stopResendTimer()
    }

    private fun requestSms() {
        val phone = getPhoneNumber()
        val phoneNumber = if (phone != null) {
            // The E164 form always starts with "+", so substring(1) leaves only digits, e.g.
            // "+41791234567" becomes "41791234567". The first element is the number that gets
            // sent; the second is the display form shown in the confirmation dialog.
            Pair(phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1), formatInternationalNumber(phone))
        } else null

        // A null value is passed when the field doesn't hold a valid number for the selected
        // country.
        viewModel.submitPhoneNumber(phoneNumber)
    }

    private fun handleState(smsRegistrationState: SmsRegistrationState) {
        when (smsRegistrationState) {
            is SmsRegistrationState.Idle -> showWelcome()
            is SmsRegistrationState.PasswordState -> showPasswordInput(smsRegistrationState.waitMillis)
            is SmsRegistrationState.ShowNumberConfirmation -> showPhoneConfirmation(smsRegistrationState.numberFormats)
            is SmsRegistrationState.Reset -> Toast.makeText(requireContext(), R.string.please_insert_phone_number, Toast.LENGTH_LONG).show()
            is SmsRegistrationState.Cancelled -> showNoInternetDialog()
            is SmsRegistrationState.SmsRequested -> showProgress()
            is SmsRegistrationState.SignInState -> handleSmsCodeResult(smsRegistrationState.password)
            is SmsRegistrationState.RegistrationSucceeded -> finishActivation()
            is SmsRegistrationState.RegistrationFailed -> {
                handleActivationError(smsRegistrationState.response,
                    smsRegistrationState.partnerName,
                    smsRegistrationState.waitSeconds)
            }
            is SmsRegistrationState.ShowErrorMessage -> {
                if (smsRegistrationState.waitSeconds != null) {
                    // The message resource has a placeholder that is filled with waitSeconds.
                    showErrorDialog(String.format(getString(smsRegistrationState.errorMessage), smsRegistrationState.waitSeconds))
                } else {
                    showErrorDialog(getString(smsRegistrationState.errorMessage))
                }
            }
        }
    }

    private fun animateKeyboardOffset(is4kDisplay: Boolean) {
        val keyBoardOfset: Float
        val binaryImageAlphaToVisible: Float
        if (is4kDisplay) {
            keyBoardOfset = DialogUtils.getFloatResource(requireActivity(), R.dimen.sms_registration_flow_keyboard_y_animation_in_dp_for_big_screen)
            binaryImageAlphaToVisible = 0.7f
        } else {
            keyBoardOfset = DialogUtils.getFloatResource(requireActivity(), R.dimen.sms_registration_flow_keyboard_y_animation_in_dp_for_small_screen)
            binaryImageAlphaToVisible = 0.55f
        }
        // The dimension is truncated to whole dp before conversion, so 12.8 dp is treated as 12
        // dp.
        val keyBoardOffsetInPixels = AppUtils.dpToPx(keyBoardOfset.toInt()).toFloat()
        // The top image moves two thirds of the layout offset, e.g. 300 px becomes 200 px.
        val binaryImageOffset = keyBoardOffsetInPixels / 1.5f

        KeyboardObserver.observe(activity) { visible: Boolean -> animateViews(visible, keyBoardOffsetInPixels, binaryImageOffset, binaryImageAlphaToVisible) }
    }

    private fun setupListeners() {
        binding.resendCodeTextView.setOnClickListener { onResendClicked() }
        binding.signInButton.setOnClickListener { onNextClicked() }
        binding.phoneNumberEditText.setOnEditorActionListener { _: TextView?, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_NEXT) {
                onNextClicked()
                true
            } else false
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        binding.registrationProgressBar.visibility = View.GONE
        val dialog = AlertDialog.Builder(requireContext())
        dialog
            .setTitle(R.string.registration_failed)
            .setMessage(errorMessage)
            .setCancelable(false)
            .setNeutralButton(R.string.ok) { _, _ -> viewModel.resetState() }
            .show()
    }

    private fun showNoInternetDialog() {
        val dialog = AlertDialog.Builder(requireContext())
        dialog
            .setTitle(R.string.registration_failed)
            .setMessage(R.string.subscription_check_internet)
            .setCancelable(false)
            .setNeutralButton(R.string.ok) { _, _ -> showPasswordInput() }
            .show()
    }

    private fun showPasswordInput(waitMillis: Long = 60000) {
        // Only reached after a number passed validation. If the field no longer parses as a valid
        // number, the !! throws.
        val phoneNumber = getPhoneNumber()!!
        val phoneText = formatInternationalNumber(phoneNumber)
        binding.welcomeTextView.text = String.format(getString(R.string.insert_code), phoneText)
        binding.registrationProgressBar.visibility = View.GONE

        // Wrapper width + 100 px puts the password view just off-screen to the right, while the
        // phone wrapper slides the same distance out to the left over 250 ms.
        passwordView.translationX = (binding.phoneNumberWrapper.width + 100).toFloat()
        passwordView.visibility = View.VISIBLE
        AnimationUtils.slide(binding.phoneNumberWrapper, true, (-(binding.phoneNumberWrapper.width + 100)).toFloat(), 0f, 250, 0, null, null)
        AnimationUtils.slide(passwordView, false, (binding.phoneNumberWrapper.width + 100).toFloat(), 0f, 250, 0, null, null)

        passwordHolder.requestFocus()
        passwordHolder.addWatcher(passwordWatcher)
        binding.resendCodeLayout.visibility = View.VISIBLE
        binding.notReceivedHintTextView.visibility = View.VISIBLE

        // While resendAvailable is true the layout has not yet faded in, so it starts fully
        // transparent. The timer reveals it after 5 s.
        if (resendAvailable) {
            binding.resendCodeLayout.alpha = 0f
        }

        updateResendState(false)

        binding.signInButton.visibility = View.VISIBLE
        binding.signInButton.text = getString(R.string.sign_in)
        setNextEnabled(false)
        Logger.infoMessage("start countdown time for resending sms")
        resendTimer = createResendTimer(waitMillis)
        resendTimer?.start()
    }

    private fun showPhoneConfirmation(numbers: Pair<String, String>) {
        val message = String.format(getString(R.string.validate_phone_number), numbers.second)
        // The message is parsed as HTML, so markup in the string resource is rendered.
        val spannedMessage = Html.fromHtml(message)

        val dialog = AlertDialog.Builder(requireContext())
        dialog
            .setTitle(R.string.phone_number_verification)
            .setMessage(spannedMessage)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ ->
                Logger.infoMessage("Calling sendRequestToServer (2)")
                // Only the digits-only form is sent. The "+"-prefixed form is just displayed.
                viewModel.requestValidationSms(numbers.first) }
            .setNegativeButton(R.string.change) { _, _ -> viewModel.resetNumber() }
            .setOnCancelListener { viewModel.resetNumber() }
            .show()
    }

    private fun showWelcome() {
        val welcomeText = String.format("%s\n%s", getString(R.string.welcome), getString(R.string.to))
        // Clears any entered code before sliding the phone step back in.
        passwordHolder.setText("")
        binding.welcomeTextView.text = welcomeText
        binding.phoneNumberWrapper.visibility = View.VISIBLE
        AnimationUtils.slide(binding.phoneNumberWrapper, false, (-(binding.phoneNumberWrapper.width + 100)).toFloat(), 0f, 250, 0, null, null)
        AnimationUtils.slide(passwordView, true, (binding.phoneNumberWrapper.width + 100).toFloat(), 0f, 250, 0, null, null)
        binding.signInButton.visibility = View.VISIBLE

        if (!ZaApplication.checkFlag(16)) binding.countryCodePicker.visibility = View.VISIBLE

        stopResendTimer()
        binding.signInButton.text = getString(R.string.next)
        refreshNextButton()
    }

    private fun handleActivationError(activationResponse: Int, partnerName: String?, seconds: Int?) {
        binding.registrationProgressBar.visibility = View.GONE
        when (activationResponse) {
            // With response 0 and no connection, the registration is cancelled, which leads to the
            // no-internet dialog. With a connection, a generic error shows the partner name and
            // the code.
            0 -> {
                if (!networkUtils.isConnected()) {
                    viewModel.cancelRegistration()
                } else {
                    val error = String.format(getString(R.string.error_activating), partnerName, activationResponse)
                    showErrorDialog(error)
                }
            }
            6 ->
                showErrorDialog(getString(R.string.sms_activation_otp_incorrect_or_expired))
            5 ->
                showErrorDialog(String.format(getString(R.string.sms_activation_too_many_requests), seconds))
            else -> {
                val error = String.format(getString(R.string.error_activating), partnerName, activationResponse)
                showErrorDialog(error)
            }
        }
    }

    private fun hideInputViews() {
        binding.phoneNumberWrapper.visibility = View.GONE
        passwordView.visibility = View.GONE
        binding.signInButton.visibility = View.GONE
        binding.registrationProgressBar.visibility = View.VISIBLE
    }

    private fun handleSmsCodeResult(password: String) {
        hideInputViews()

        stopResendTimer()

        // When offline, nothing is sent. Cancelling leads to the no-internet dialog, whose OK
        // reopens password input with the default 60000 ms countdown.
        if (networkUtils.isConnected()) {
            // The entered code is cleared before the server call, so returning to password input
            // starts empty.
            passwordHolder.setText("")
            viewModel.registerOnServer(password)
        } else {
            binding.registrationProgressBar.visibility = View.GONE
            viewModel.cancelRegistration()
        }
    }

    private fun showProgress() {
        passwordView.visibility = View.GONE
        binding.countryCodePicker.visibility = View.GONE
        binding.phoneNumberWrapper.visibility = View.GONE
        binding.signInButton.visibility = View.GONE
        binding.registrationProgressBar.visibility = View.VISIBLE
        hideKeyboard()
    }

    private fun formatInternationalNumber(phoneNumber: Phonenumber.PhoneNumber): String {
        return "+" +
            phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).substring(1)
    }

    private fun createResendTimer(millis: Long) : CountDownTimer {
        return ResendCountDownTimer(millis, this)
    }

    private class ResendCountDownTimer(private val millis: Long, private val fragment: SMSRegistrationFlowFragment) : CountDownTimer(millis, 1000) {
        override fun onTick(l: Long) {
            fragment.requireActivity().runOnUiThread { updateCountdownText(l) }
        }

        private fun updateCountdownText(l: Long) {
            val binding = fragment.binding
            // Whole minutes, then the remaining seconds padded to two digits. 125000 ms gives
            // "2:05". Seconds are truncated, so 59999 ms gives "0:59".
            binding.countDownTimeTextView.text = String.format(
                "%1\$1d:%2\$02d",
                TimeUnit.MILLISECONDS.toMinutes(l),
                TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))
            )

            // Fades the resend layout in once, after at least 5000 ms of the countdown have
            // passed. With waitMillis 60000 and l 54900, 5100 ms have elapsed, so the fade runs
            // and resendAvailable turns false to stop it repeating.
            if (fragment.resendAvailable && millis - l >= resendTimeoutMillis) {
                fragment.resendAvailable = false
                AnimationUtils.fadeInOut(binding.resendCodeLayout, false, 0f, 1f, 500, 0, null)
            }
        }

        override fun onFinish() {
            fragment.requireActivity().runOnUiThread { fragment.updateResendState(true) }
            // Calls onTick with the full duration, so the text shows the starting value again
            // (60000 gives "1:00"). Elapsed time is 0 here, so no fade is triggered.
            onTick(millis)
        }
    }

    private fun setNextEnabled(isEnabled: Boolean) {
        binding.signInButton.isEnabled = isEnabled
        // A disabled button is drawn at half opacity.
        binding.signInButton.alpha = if (isEnabled) 1f else 0.5f
    }

    private fun applyPhoneHint(code: String) {
        val fakeNumber = phoneUtil.getExampleNumberForType(code, PhoneNumberUtil.PhoneNumberType.MOBILE)
        // Falls back to 20 characters when the country has no example mobile number. Otherwise the
        // limit is the length of the national-format example including its spaces, e.g. "079 123
        // 45 67" allows 13 characters. The formatting watcher inserts such spaces too.
        var maxPhoneNumberLength = 20
        if (fakeNumber != null) {
            val format = phoneUtil.format(fakeNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            if (format != null) {
                binding.phoneNumberWrapper.hint = getString(R.string.phone_number, format)
                maxPhoneNumberLength = format.length
            } else {
                binding.phoneNumberWrapper.hint = ""
            }
        } else {
            binding.phoneNumberWrapper.hint = ""
        }
        binding.phoneNumberEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxPhoneNumberLength))
    }

    private fun refreshNextButton() {
        val code = binding.countryCodePicker.selectedCountryNameCode
        val phoneInput = (binding.phoneNumberEditText.text ?: "").toString().trim()
        val isEnabled: Boolean = when {
            // A picker code that isn't two letters, or input shorter than 5 characters, is
            // rejected without calling the parser, so no warning is logged for each early
            // keystroke.
            code.length != 2 || phoneInput.length < 5 -> false
            else -> parseValidNumber(phoneInput, code) != null
        }
        setNextEnabled(isEnabled)
    }

    private fun animateViews(isKeyboardOpened: Boolean, keyboardOffsetInPixels: Float, binaryImageOffsetInDp: Float, binaryImageAlphaToVisible: Float) {
        if (isKeyboardOpened) {
            AnimationUtils.translate(binding.layoutWrapper, 0f, -keyboardOffsetInPixels, 250)
            AnimationUtils.translate(binding.topImageView, 0f, -binaryImageOffsetInDp, 250)
            AnimationUtils.fade(binding.topImageView, 1f, binaryImageAlphaToVisible, 250, 0, 0, null, null)
        } else {
            AnimationUtils.translate(binding.layoutWrapper, -keyboardOffsetInPixels, 0f, 250)
            AnimationUtils.translate(binding.topImageView, -binaryImageOffsetInDp, 0f, 250)
            AnimationUtils.fade(binding.topImageView, binaryImageAlphaToVisible, 1f, 250, 0, 0, null, null)
        }
    }

    companion object {
        private const val MODE_NORMAL_PASSWORD_SUPPORT = 1
        private const val MODE_PIN_PASSWORD_SUPPORT = 2
        /**
         * Read once when the class is initialised.
         */
        private val isMdVariant = ZaApplication.checkFlag(16)

        /**
         * 5 s, i.e. 5000 ms, must pass in the countdown before the resend layout fades in.
         */
        private val resendTimeoutMillis = 5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }
}
