/*
 * Runs partner registration over mobile data by turning PartnerRegistrationViewModel states into a
 * progress bar, a subtitle, one action button and a no-license view. Dependencies are injected in
 * onAttach, and onCreateView builds the view model, observes its state and sets up the button.
 * Each time the fragment resumes, onResume checks the network again, so the state moves between
 * Unsupported and Supported. A button tap either sends the user to Wi-Fi or roaming settings or
 * starts registration through showLoading, and the Completed state hands control to the host
 * ActivationActivity.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.AutoRegistrationBaseBinding
import app.log.Logger
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.navigation.FragmentUtilsKt.getFragmentView
import app.navigation.FragmentUtilsKt.openUrlInBrowser
import state.StateListener
import app.text.TextExtensions
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import gr.cosmote.mobilesecurity.R
import net.ixrino.NetworkMonitor
import partnerregistration.ViewModelFactory
import javax.inject.Inject

class PartnerRegistrationFragment : Fragment() {
    companion object {
        /**
         * Opens the fixed deep link with openUrlInBrowser; any exception is logged and swallowed,
         * so a failed tap leaves the screen unchanged.
         */
        private fun openVendorApp(fragment: PartnerRegistrationFragment, it: View) {
            try {
                openUrlInBrowser(fragment.requireActivity(), "carrierapp://deep")
            } catch (ex: Exception) {
                Logger.error("error opening vendor app", ex)
            }
        }

        /**
         * Forwards to onRegisterClicked, which picks the action from the current state rather than
         * from the button label.
         */
        private fun onButtonClick(fragment: PartnerRegistrationFragment, it: View) {
            fragment.onRegisterClicked()
        }

    }

    private lateinit var viewModel: PartnerRegistrationViewModel
    private lateinit var binding: AutoRegistrationBaseBinding

    /**
     * Null until resolveCarrierName runs in onCreateView; after that it is the carrier argument
     * for several formatted messages.
     */
    private var carrierName: String? = null;


    @Inject
    lateinit var settingsProvider: LicenseManager;

    @Inject
    lateinit var tracker: StateListener

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var networkUtils: NetworkMonitor

    @Inject
    lateinit var navigator: AppUtils


    /**
     * Injection has to happen here because onCreateView and onResume read these lateinit fields,
     * and onAttach comes before both in the fragment lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject dependencies
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.partner_registration_fragment, container, false)
        // Set up ViewModel and observe state changes
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application)).get(
            PartnerRegistrationViewModel::class.java)
        // The observer is tied to the view lifecycle, so renderState stops touching binding once
        // the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, { state -> renderState(state) })

        resolveCarrierName()
        // Set the welcome title
        val titleText = String.format("%s\n%s", getString(R.string.welcome), getString(R.string.to))
        binding.titleText.text = titleText
        // The code field stays hidden because this screen registers without any typed activation
        // code.
        binding.activationCodeEdit.visibility = View.GONE

        // Set up the button click listener
        binding.autoRegistrationButton.setOnClickListener {
            onButtonClick(this, it);
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("PartnerRegistrationFragment - onResume")
        tracker.onCountChanged(4)

        // Traced: with no cellular connection the state is set to Unsupported and the prompt is
        // shown. With cellular after Unsupported, the state becomes Supported, whose render calls
        // showLoading and so restarts registration when the user comes back from settings. With
        // cellular in any other state, such as a try-again error, nothing changes.
        val isConnectedTo3G = networkUtils.isCellular()
        if (!isConnectedTo3G) {
            viewModel.setUnsupportedState()
        } else if (viewModel.state.value == PartnerRegistrationState.Unsupported.INSTANCE) {
            viewModel.setSupportedState()
        }
    }


    private fun onRegisterClicked() {
        // In Unsupported the button carries a connection label, so a tap leads to settings; in
        // every other state a tap retries registration.
        if (this.viewModel.state.value == PartnerRegistrationState.Unsupported.INSTANCE) {
            this.switchTo3G()
        } else {
            this.requestRegistration()
        }
    }

    /**
     * Leaves only the no-license view showing, with the progress bar, button and subtitle hidden.
     */
    private fun showErrorView() {
        binding.progressBar.visibility = View.GONE
        binding.autoRegistrationButton.visibility = View.GONE;
        binding.noLicenseView.visibility = View.VISIBLE
        binding.subtitle.visibility = View.GONE
    }

    private fun showMessage(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.autoRegistrationButton.visibility = View.GONE;
        binding.subtitle.text = message
        binding.subtitle.visibility = View.VISIBLE
    }

    /**
     * First is the subtitle message, second the button label; Wi-Fi asks the user to disconnect
     * it, anything else asks for mobile data.
     */
    private fun getConnectionMessages(): Pair<String, String> {
        return if (this.networkUtils.isWifi()) {
            Pair(getString(R.string.disconnect_wifi_to_register), getString(R.string.disconnect_from_wifi_button))
        } else {
            Pair(getString(R.string.mobile_data_needed_to_register), getString(R.string.connect_to_cellular_network_button))
        }
    }

    private fun showFailedToRegister(error: Int) {
        Logger.debugMessage("handleFailedToRegisterScreen: $error")
        // The string is formatted with the carrier name and the numeric code. The product-4 branch
        // runs only when that result is empty, and it fills views found by name through
        // getIdentifier rather than through binding.
        val defaultMessage = String.format(getString(R.string.contact_support_not_activated), carrierName, error)
        if (ZaApplication.isProduct(4) && defaultMessage.isEmpty()) {
            val noLicenseView = binding.noLicenseView
            val pkg = requireActivity().packageName;
            val textView = noLicenseView.findViewById<TextView>(
                noLicenseView.resources.getIdentifier("cosmoteErrorCode", "id", pkg)
            )
            textView!!.text = String.format("(%d)", error)

            val textViewCosmoteNoLicenseText5Id = noLicenseView.resources.getIdentifier("cosmoteNoLicenseText5", "id", pkg);
            val notActivated5Id = noLicenseView.resources.getIdentifier("contact_support_not_activated_5", "string", pkg);
            val textView5 = noLicenseView.findViewById<TextView>(textViewCosmoteNoLicenseText5Id)
            textView5!!.text = String.format(getString(notActivated5Id), carrierName)

            showErrorView()
        } else {
            showMessage(defaultMessage)
        }
    }

    private fun showLoading() {
        // INVISIBLE keeps the space of the button and subtitle so the layout holds still while the
        // progress bar shows; every call also starts registration in the view model.
        binding.autoRegistrationButton.visibility = View.INVISIBLE;
        binding.subtitle.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        viewModel.startRegistration()
    }

    // Handle the switch to 3G
    private fun switchTo3G() {
        // Wi-Fi is checked first, so a device with both Wi-Fi and cellular is sent to Wi-Fi
        // settings; only cellular alone starts loading straight away.
        try {
            when {
                this.networkUtils.isWifi() -> {
                    this.networkUtils.openWifiSettings(requireActivity())
                }
                this.networkUtils.isCellular() -> {
                    Logger.infoMessage("3G is connected")
                    showLoading()
                }
                else -> {
                    Logger.debugMessage("3G is disconnected")

                    val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)

                    // Registration starts from onResume once the user returns with mobile data.
                    // If startActivity throws, the state stays as it was.
                }
            }
        } catch (ex: Exception) {
            Logger.error("Switch to 3G error", ex)
        }
    }

    // Start registration when on mobile data, otherwise ask for it
    private fun requestRegistration() {
        // Without cellular the state is set to Unsupported, and its render shows the connection
        // prompt instead of starting registration.
        val isConnectedTo3G = this.networkUtils.isCellular();
        if (isConnectedTo3G) {
            // User is connected to 3G, proceed with registration
            showLoading()
        }else{
            viewModel.setUnsupportedState()
        }
    }

    private fun renderState(state: PartnerRegistrationState) {
        Logger.infoMessage("rendering state: [${state.javaClass.simpleName}]")
        // Supported always calls showLoading, so each new Supported value starts registration
        // again.
        when (state) {
            is PartnerRegistrationState.Supported -> showLoading()
            is PartnerRegistrationState.Unsupported -> showConnectionPrompt()
            is PartnerRegistrationState.TryAgainScreenError -> showTryAgainScreen(state.reason)
            is PartnerRegistrationState.TryAgainNotRegistered -> showFailedToRegister(state.reason)
            is PartnerRegistrationState.UnauthorizedVendor -> showMessage(getString(R.string.not_correct_sim, carrierName))
            is PartnerRegistrationState.NotActivated -> showMessage(getString(R.string.device_no_sim_support))
            is PartnerRegistrationState.Completed -> openActivation()
        }
    }

    private fun resolveCarrierName() {
        // Product 1 uses a fixed name; every other product reads it from the string resource.
        carrierName = if(ZaApplication.isProduct(1)){
            "Northwind Mobile";
        }else{
            getString(R.string.carrier_name)
        }
    }

    // Handle the scenario where the user is not connected to 3G
    private fun showConnectionPrompt() {
        val (errorMessage, actionText) = this.getConnectionMessages()

        // This makes the button visible again after showLoading or showMessage hid it, and gives
        // it the action label for the Unsupported branch of onRegisterClicked.
        binding.progressBar.visibility = View.GONE
        binding.subtitle.text = errorMessage
        binding.autoRegistrationButton.text = actionText
        binding.subtitle.visibility = View.VISIBLE
        binding.autoRegistrationButton.visibility = View.VISIBLE
    }

    private fun showTryAgainScreen(error: Int) {
        Logger.debugMessage("tryAgainScreen: $error");
        // The vendor path applies only to code 102 on product 4 and tells the user to use the
        // carrier app. Any other code formats error_activating with the carrier name and the code,
        // for example 500 as the second argument.
        val useVendorService = 102 == error && ZaApplication.isProduct(4)

        var clickHandler: View.OnClickListener? = null;

        val carrierAppName = getString(R.string.carrier_app_name);
        val message = if(useVendorService) {
            clickHandler = View.OnClickListener { openVendorApp(this, it); }
            getString(R.string.error_vendor_service_not_active)+" "+
                getString(R.string.carrier_app_instructions)

        }else{
            val errorMessage = getString(R.string.error_activating)
            String.format(errorMessage, carrierName, error)
        }

        binding.progressBar.visibility = View.GONE
        binding.subtitle.text = message
        binding.subtitle.visibility = View.VISIBLE
        // The retry label goes with a state that isn't Unsupported, so a tap calls
        // requestRegistration.
        binding.autoRegistrationButton.text = getString(R.string.auto_registration_problem_button)
        binding.autoRegistrationButton.visibility = View.VISIBLE

        // The handler is set only in the vendor branch; there the carrier app name inside the
        // subtitle becomes a link that opens the deep link.
        clickHandler?.let {
            TextExtensions.applyClickableLinks(binding.subtitle, Pair(carrierAppName, it))
        }
    }

    /**
     * The host returned by getFragmentView is cast to ActivationActivity, so any other host makes
     * the cast throw ClassCastException.
     */
    private fun openActivation() {
        (getFragmentView<Any>(this) as ActivationActivity).onRegistrationSuccess()
    }

}
