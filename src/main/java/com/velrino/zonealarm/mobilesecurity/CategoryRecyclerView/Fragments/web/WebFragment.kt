/*
 * Shows the web protection category screen and connects a WebFragmentViewModel to SelmeLixManager.
 * onCreateView inflates the layout, builds the view model and observes its uiState; handleState
 * then sends each WebUiState subtype to loading rows, certificate and VPN steps, a file picker, or
 * a confirmation dialog. Both dialogs write their outcome back to the tapped switch and the view
 * model. onActivityResult finishes the certificate flows, and onResume asks the view model to
 * recheck state after the user returns from settings.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.web

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments.CategoryBaseFragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.CategoryBottomSheetBinding
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class WebFragment :
    CategoryBaseFragment() {
    @Inject
    lateinit var selmeLixManager: SelmeLixManager
    @Inject
    lateinit var tracker: Callback
    private lateinit var binding: CategoryBottomSheetBinding
    /**
     * Assigned in onCreateView; handleState, onResume, onActivityResult and the dialog callbacks
     * all use it, so none may run before the view is created.
     */
    private lateinit var viewModel: WebFragmentViewModel
    /**
     * Injection must come before onCreateView, which uses tracker and selmeLixManager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the inherited field already holds its value when onCreateView runs.
        categoryId = 20
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout: CategoryBottomSheetBinding =
            DataBindingUtil.inflate(inflater, R.layout.web_fragment, container, false)
        binding = layout
        // Stored in the inherited field because loadItems later refreshes this view's adapter.
        recyclerView = layout.recyclerView
        (
            layout.categoryScreenHeaderLayout.findViewById<View>(R.id.closeCategoryFragment) as ImageButton
            ).setOnClickListener { closeFragment() }
        // Stays visible until the first loadItems callback hides it.
        binding.progressBar.show()
        adapterType = 3
        val factory = WebViewModelFactory(requireActivity().application, threatDefinitions)
        viewModel = ViewModelProvider(this, factory).get(WebFragmentViewModel::class.java)
        // Bound to viewLifecycleOwner, so states are delivered only while this view exists and are
        // delivered again to a recreated view.
        viewModel.uiState.observe(
            viewLifecycleOwner,
            Observer { state: WebUiState ->
                handleState(
                    state
                )
            }
        )
        // The drag view is attached only when the activity exposes a sliding panel; otherwise this
        // step is skipped.
        val panelLayout = mainActivity.slidingPanelLayout
        if (panelLayout != null) {
            panelLayout.setDragView(binding.dragView)
        }
        tracker.onItemUpdated(20, mainActivity.trackingContext)
        return binding.root
    }

    private fun closeFragment() {
        if (navigator != null) {
            navigator.onDone()
        }
    }

    private fun requestVpnPermission() {
        // The listener is registered before the permission action starts and removes itself on its
        // first call, so one successful start enables selmeLix, dismisses the status holder and
        // triggers one refresh.
        selmeLixManager.setListenerToSuccessfulStarted {
            selmeLixManager.removeListenerFromSuccessfulStarted()
            viewModel.setSelmeLix(true)
            statusHolder.dismiss()
            viewModel.notifyUpdated()
        }
        selmeLixManager.handleVPNPermissionAction(requireActivity(), null)
    }

    /**
     * Each WebUiState subtype leads to exactly one action. Loading states append their title and
     * flag to the inherited section lists without clearing them first. For the two toggle states,
     * switching off asks for confirmation, while switching on only dismisses the status holder.
     */
    private fun handleState(state: WebUiState) {
        if (state is WebUiState.WebUiStateRefresh) {
            loadItems(true)
        } else if (state is WebUiState.WebUiStateVpnPermission) {
            selmeLixManager.installCaCertificate(this)
        } else if (state is WebUiState.WebUiStateOnpDisabled) {
            openFilePicker()
        } else if (state is WebUiState.WebUiStateCaCertificate) {
            requestVpnPermission()
        } else if (state is WebUiState.WebUiStateItemsLoaded) {
            bindRowActions(state.row, state.action)
        } else if (state is WebUiState.WebUiStateLoading) {
            sectionTitles.add(state.title)
            sectionPositions.add(state.flag)
        } else if (state is WebUiState.WebUiStateBrowsingToggled) {
            if (!state.enabled) {
                showHarmfulSiteDialog(state.button)
            } else {
                statusHolder.dismiss()
            }
        } else if (state is WebUiState.WebUiStateSslToggled) {
            if (!state.enabled) {
                showDisableZeroPhishingDialog(state.button)
            } else {
                statusHolder.dismiss()
            }
        }
    }

    private fun openFilePicker() {
        // Below API 30 this call does nothing and offers no other picker.
        if (Build.VERSION.SDK_INT >= 30) {
            selmeLixManager.openStorageAccessFrameworkFilePicker(this)
        }
    }

    /**
     * The positive button turns selmeLix off and refreshes. Cancel and back press both re-check
     * the switch, which the user had already unchecked. cmpButton is force-unwrapped, so a null
     * button throws here.
     */
    private fun showHarmfulSiteDialog(cmpButton: CompoundButton?) {
        // Show confirmation dialog before turning off the Web Browsing Protection
        val builder = AlertDialog.Builder(mainActivity)
        builder.setTitle(getString(R.string.harmful_site_blocked_dialog_title))
        builder.setMessage(getString(R.string.harmful_site_blocked_dialog_text))
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { _: DialogInterface?, _: Int ->
            AppLogger.info(TAG + " user chose to stop ONP")
            viewModel.setSelmeLix(false)
            viewModel.notifyUpdated()
            statusHolder.dismiss()
        }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { _: DialogInterface?, _: Int -> cmpButton!!.isChecked = true }
        builder.setOnCancelListener { _: DialogInterface? ->
            cmpButton!!.isChecked = true
        }
        val alertDialog = builder.create()
        // Touching outside the dialog cannot close it, so the switch is always settled by a button
        // or by back.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * OK keeps SSL inspection off, while cancel or back turn it on again. All three paths go
     * through applySslInspection, so the switch and the view model always end in the same state.
     */
    private fun showDisableZeroPhishingDialog(cmpButton: CompoundButton?) {
        val builder = AlertDialog.Builder(mainActivity)
        builder.setTitle(getString(R.string.disable_zero_phishing))
        builder.setMessage(getString(R.string.disable_zero_phishing_dialog_text))
        builder.setPositiveButton(getString(R.string.ok)) { _: DialogInterface?, _: Int ->
            applySslInspection(
                cmpButton,
                false
            )
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _: DialogInterface?, _: Int ->
            applySslInspection(
                cmpButton,
                true
            )
        }
        builder.setOnCancelListener { _: DialogInterface? ->
            applySslInspection(
                cmpButton,
                true
            )
        }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Sets the switch before the view model so the UI and the stored setting match; a null button
     * throws at the unwrap.
     */
    private fun applySslInspection(cmpButton: CompoundButton?, enabled: Boolean) {
        cmpButton!!.isChecked = enabled
        viewModel.setSslInspection(enabled)
        statusHolder.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.categoryScreenHeaderLayout
            .findViewById<View>(R.id.categoryHeaderTextView) as TextView).text =
            requireContext().getString(R.string.my_web)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code has its own branch. Code 1010 only logs, because onResume already
        // refreshes the screen.
        if (requestCode == 1010) {
            // User navigate to vpn settings
            // Refresh the fragment view on onResume
            AppLogger.info(TAG + " user chose to change the vpn settings, refreshing the view on onResume")
        } else if (requestCode == 16000) {
            // In this callback a null intent is logged as an installed certificate and turns on
            // SSL inspection; a non-null intent is logged as a cancelled install.
            selmeLixManager.getCertificateInstallIntentAsync { intent: Intent? ->
                if (intent == null) {
                    AppLogger.info(TAG + " user installed CA certificate")
                    viewModel.enableSslInspection()
                } else {
                    AppLogger.warn(TAG + " User canceled installation of the CA certificate")
                }
            }
        } else if (requestCode == 16001) {
            if (resultCode == Activity.RESULT_OK) {
                // Both the data intent and its uri are force-unwrapped, so a RESULT_OK with no
                // data throws.
                val uri = data!!.data
                selmeLixManager.saveCertificateToFile(uri!!, requireActivity())
            } else {
                AppLogger.info("CA cert file was not saved")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info(TAG + " onResume")

        // In case of user navigate to settings
        // we want to make sure
        // the vpn and ssl is installed or not
        viewModel.notifyUpdated()
    }

    /**
     * handleState calls this with true for refresh states. The callback passes rows and the
     * timeout flag to setRows, redraws the whole adapter, then dismisses the status holder and
     * hides the progress bar.
     */
    protected fun loadItems(withTimeOut: Boolean) {
        viewModel.loadItemsForWeb { items ->
            setRows(
                items,
                withTimeOut
            )
            recyclerView.adapter?.notifyDataSetChanged()
            statusHolder.dismiss()
            binding.progressBar.hide()
        }
    }

    companion object {
        private val TAG = WebFragment::class.java.simpleName
        /**
         * Takes no arguments; categoryId and the view model are set up later by the lifecycle
         * methods.
         */
        fun newInstance(): WebFragment {
            return WebFragment()
        }
    }
}
