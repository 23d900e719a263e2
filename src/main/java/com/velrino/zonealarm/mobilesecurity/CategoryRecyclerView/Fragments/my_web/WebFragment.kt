/*
 * Shows the "my web" category screen as a three-column list, driven by WebViewModel's state
 * LiveData through handleState. Each Loaded state reloads the rows and shows a progress container
 * while the ONP feature is supported but its initialization has not finished. In that case
 * onResume registers a local broadcast receiver that refreshes the view model when initialization
 * ends, and onPause removes it. Turning off harmful-site or phishing protection asks for
 * confirmation, then keeps or restores the switch depending on the answer. VPN permission,
 * certificate install and file picking go through SelmeLixManager, and their results come back
 * through onActivityResult by request code.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.my_web

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.fragments.NavigationDirections
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import databinding.WebFragmentBinding
import extensions.navigateTo
import javax.inject.Inject
import base.BaseFragment
import viewmodels.WebViewModelFactory
import logging.AppLogger

class WebFragment() : BaseFragment() {

    companion object {

        private val TAG = WebFragment::class.java.simpleName
        fun newInstance(): WebFragment {
            return WebFragment().apply {}
        }
    }

    /**
     * Answers the feature and initialization checks and runs the VPN, certificate and file flows.
     */
    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    /**
     * Used only to register and remove the initialization-finished receiver.
     */
    @Inject
    lateinit var localBroadcastManager: LocalBroadcastManager
    private lateinit var binding: WebFragmentBinding

    private lateinit var viewModel: WebViewModel

    /**
     * Registered only in onResume, after onCreateView has set viewModel, so the refresh here
     * always finds an initialized view model.
     */
    private val selmeLixInitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.info(TAG + " - selmeLixInitFinishedReceiver.onReceive: onp init finish")
            viewModel.refresh()
        }
    }

    /**
     * Injecting in onAttach sets the lateinit managers before onCreateView, onResume or any
     * broadcast can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the page size of 20 is already in place when the view is built.
        pageSize = 20
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate<WebFragmentBinding>(
            inflater,
            R.layout.web_fragment,
            container,
            false
        )

        recyclerView = binding.recyclerView
        binding.categoryHeader.findViewById<ImageButton>(R.id.closeCategoryFragment).setOnClickListener {
            onCloseClicked(it)
        }
        // The spinner stays visible until the first loadRows callback hides it.
        binding.loadingIndicator.show()
        spanCount = 3

        val application = requireActivity().application
        val vmFactory = WebViewModelFactory(application, threatDefinitions)
        // The provider is scoped to this fragment, so the same WebViewModel instance comes back
        // after a configuration change.
        viewModel = ViewModelProvider(this, vmFactory).get(WebViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, even while
        // the fragment itself lives on.
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }

        val slidingUpPanelLayout = hostActivity.slidingUpPanelLayout
        // The sliding panel may be absent; the safe call then skips setting the drag view.
        slidingUpPanelLayout?.setDragView(binding.dragView)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.categoryHeader.findViewById<TextView>(R.id.categoryHeaderTextView).text =
            resources.getString(R.string.my_web)
    }

    /**
     * True only when both checks hold. A supported feature that is still initializing gives true;
     * an unsupported feature gives false whatever its init state.
     */
    private fun shouldShowOnpProgress() =
        selmeLixManager.isOnpFeatureSupported() && !selmeLixManager.hasInitFinished()

    /**
     * The first lambda receives the rows: it shows them, tells the adapter the whole data set
     * changed, refreshes, and hides the spinner. The other two lambdas are passed as the back and
     * learn-more click handlers.
     */
    protected open fun loadRows(shouldShowMessage: Boolean) {
        viewModel.loadRows(
            { rowItems ->
                showRows(rowItems, shouldShowMessage)
                recyclerView.adapter?.notifyDataSetChanged()
                dataRefresher.refresh()
                binding.loadingIndicator.hide()
            }, { onBackClicked(it) }, { onLearnMoreClicked(it) }
        )
    }

    override fun onPause() {
        super.onPause()
        // This runs even when onResume skipped registration; LocalBroadcastManager returns without
        // error for a receiver it does not hold.
        unregisterSelmeLixReceiver()
    }

    /**
     * Runs on every Loaded state, and the progress container is checked again each time, so it
     * disappears once initialization has finished.
     */
    private fun updateContainerVisibility() {
        loadRows(true)
        binding.onpProgressContainer.visibility =
            if (shouldShowOnpProgress()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun unregisterSelmeLixReceiver() {
        AppLogger.info("unregister receiver ($TAG)")
        localBroadcastManager.unregisterReceiver(selmeLixInitReceiver)
    }

    private fun onCloseClicked(view: View) {
        stopSelmeLixPrompt()
    }

    private fun stopSelmeLixPrompt() {
        selmeLixPrompt?.stop()
    }

    /**
     * The receiver is registered before the refresh, so an initialization that finishes during the
     * refresh still reaches this fragment.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.info("$TAG onResume")
        registerSelmeLixReceiver()
        viewModel.refresh()
    }

    private fun registerSelmeLixReceiver() {
        // Without a pending initialization there is nothing to wait for, so no receiver is
        // registered.
        if (shouldShowOnpProgress()) {
            AppLogger.info("register url filtering initialization receiver ($TAG)")
            localBroadcastManager.registerReceiver(
                selmeLixInitReceiver,
                IntentFilter("intent_filter_url_filtering_init_finished")
            )
        }
    }

    private fun handleState(state: WebState) {
        when (state) {
            is WebState.Loaded -> updateContainerVisibility()

            is WebState.InstallCertificate -> selmeLixManager.installCaCertificate(this)
            is WebState.PickFile -> openFilePicker()
            is WebState.RequestVpn -> startVpnPermissionRequest()
            is WebState.ShowMessage -> showSnackbar(state.message, state.duration)
            is WebState.AddRow -> {
                // The url and its enabled flag are appended together, which keeps itemTitles and
                // flags aligned by index.
                super.itemTitles.add(state.url)
                flags.add(state.enabled)
            }
            is WebState.HarmfulSiteToggle ->
                if (!state.isEnabled) {
                    // Only switching protection off needs confirmation; switching it on just
                    // refreshes.
                    showHarmfulSiteDialog(state.button)
                } else {
                    dataRefresher.refresh()
                }
            is WebState.PhishingToggle ->
                if (!state.isEnabled) {
                    showDisablePhishingDialog(state.button)
                } else {
                    dataRefresher.refresh()
                }
        }
    }

    private fun openFilePicker() {
        // File picking happens only on API 30 (R) and later; on older versions this state does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            selmeLixManager.openStorageAccessFrameworkFilePicker(this)
        }
    }

    private fun onBackClicked(view: View) {
        hostActivity.navigateBack()
    }

    private fun onLearnMoreClicked(view: View) {
        findNavController().navigateTo(
            NavigationDirections.actionToLearnMore()
        )
    }

    private fun startVpnPermissionRequest() {
        // The listener is set before the permission request so that a successful start reaches
        // onVpnStarted.
        selmeLixManager.setListenerToSuccessfulStarted { onVpnStarted() }
        selmeLixManager.handleVPNPermissionAction(requireActivity(), null)
    }

    private fun showHarmfulSiteDialog(switchButton: CompoundButton) {
        val dialog = AlertDialog.Builder(hostActivity)
            .setTitle(getString(R.string.harmful_site_blocked_dialog_title))
            .setMessage(getString(R.string.harmful_site_blocked_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                onStopOnpConfirmed(dialog)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                revertToggleOnCancel(switchButton, dialog)
            }
            .setOnCancelListener { dialog: DialogInterface ->
                revertToggleOnCanceled(switchButton, dialog)
            }
            .create()

        // Outside taps no longer dismiss the dialog, but Back still cancels it and runs the cancel
        // listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The switch stays off, and ONP is disabled through the view model, followed by a refresh of
     * the view model and of the data.
     */
    private fun onStopOnpConfirmed(dialog: DialogInterface) {
        AppLogger.info("$TAG user chose to stop ONP")
        viewModel.setOnpEnabled(false)
        viewModel.refresh()
        dataRefresher.refresh()
    }

    /**
     * Cancel turns the switch back on visually and saves nothing, since the off state was never
     * stored.
     */
    private fun revertToggleOnCancel(switchButton: CompoundButton, dialog: DialogInterface) {
        switchButton.isChecked = true
    }

    /**
     * Dismissing with Back restores the switch the same way Cancel does.
     */
    private fun revertToggleOnCanceled(switchButton: CompoundButton, dialog: DialogInterface) {
        switchButton.isChecked = true
    }

    private fun showDisablePhishingDialog(switchButton: CompoundButton) {
        val dialog = AlertDialog.Builder(hostActivity)
            .setTitle(getString(R.string.disable_zero_phishing))
            .setMessage(getString(R.string.disable_zero_phishing_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                onDisablePhishingConfirmed(switchButton, dialog)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                onPhishingDisableKeepOn(switchButton, dialog)
            }
            .setOnCancelListener { dialog: DialogInterface ->
                onPhishingDisableCanceled(switchButton, dialog)
            }
            .create()

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Unlike the harmful-site dialog, every outcome here saves a value: OK stores off, while
     * Cancel and Back store on.
     */
    private fun onDisablePhishingConfirmed(switchButton: CompoundButton, dialog: DialogInterface) {
        setToggleAndSave(switchButton, false)
    }

    private fun onPhishingDisableKeepOn(switchButton: CompoundButton, dialog: DialogInterface) {
        setToggleAndSave(switchButton, true)
    }

    private fun onPhishingDisableCanceled(switchButton: CompoundButton, dialog: DialogInterface) {
        setToggleAndSave(switchButton, true)
    }

    /**
     * The switch, the view model setting and the data refresh are updated together so the screen
     * and the stored value match.
     */
    private fun setToggleAndSave(switchButton: CompoundButton, turnOn: Boolean) {
        switchButton.isChecked = turnOn
        viewModel.setPhishingEnabled(turnOn)
        dataRefresher.refresh()
    }

    /**
     * The listener is removed first so that a later VPN start does not run this again.
     */
    private fun onVpnStarted() {
        selmeLixManager.removeListenerFromSuccessfulStarted()
        viewModel.setOnpEnabled(true)
        dataRefresher.refresh()
        viewModel.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            1010 -> {
                // Only logged here; the view is updated by the refresh in onResume, which runs
                // when the user comes back.
                AppLogger.info("$TAG user chose to change the vpn settings, refreshing the view on onResume")
            }

            // a file was picked for saving the CA certificate
            16001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On success the picked file's URI becomes the target that the certificate is
                    // saved to.
                    selmeLixManager.saveCertificateToFile(data!!.data!!, requireActivity())
                } else {
                    AppLogger.info("CA cert file was not saved")
                }

            }

            // back from the CA certificate installation
            16000 -> {
                // The install result is fetched asynchronously and passed to
                // onCertificateInstallResult.
                selmeLixManager.getCertificateInstallIntentAsync { onCertificateInstallResult(it) }
            }
        }
    }

    private fun onCertificateInstallResult(data: Intent?) {
        // A null intent counts as a finished install and a non-null one as a cancel. For example,
        // a null result calls onCertificateInstalled, while any intent only logs a warning.
        if (data == null) {
            AppLogger.info("$TAG user installed CA certificate")
            viewModel.onCertificateInstalled()
        } else {
            AppLogger.warn("$TAG User canceled installation of the CA certificate")
        }
    }

}
