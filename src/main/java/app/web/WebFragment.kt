/*
 * Shows a category screen of web-protection cards whose behaviour is driven by
 * WebFragmentViewModel: the view model emits UiAction events and handleViewState turns each one
 * into a fragment-side effect. The @Inject fields are filled in onAttach, and the view model is
 * created in onCreateView. Both must exist before onResume, the receiver or any dialog uses them.
 * While the fragment is resumed, a local broadcast receiver waits for selmeLix initialization to
 * finish and then asks the view model to re-emit its state. Switch toggles open confirmation
 * dialogs that write the new setting back through the view model, and results from the certificate
 * and VPN screens arrive through onActivityResult.
 */
package app.web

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
import app.security.ui.BaseCategoryFragment
import app.databinding.WebCategoryBinding
import app.log.Logger
import app.navigation.NavigationUtilsKt.navigateSafely
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.fragments.NavigationDirections
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class WebFragment : BaseCategoryFragment() {

    private lateinit var binding : WebCategoryBinding
    private lateinit var viewModel : WebFragmentViewModel

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var localBroadcastManager: LocalBroadcastManager

    companion object {

        fun newInstance() : WebFragment {

            return WebFragment()

        }

        private val LOG_TAG: String = WebFragment::class.java.simpleName
    }

    /**
     * Registered only while the fragment is resumed, and only when isOnpSetupNeeded is true. On
     * the init-finished broadcast it asks the view model to re-emit state, so the screen reflects
     * the finished setup.
     */
    private val selmeLixInitFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.infoMessage(LOG_TAG + " - selmeLixInitFinishedReceiver.onReceive: onp init finish")
            viewModel.notifyStateChanged();
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as ZaApplication).zaComponent.inject(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        panelVisibility = 20

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.web_fragment, container, false)

        recyclerView = binding.recyclerView

        // The header's close button ends the flow through registrationController. The !! throws
        // NullPointerException if the header layout has no view with that id.
        binding.headerLayout.findViewById<ImageButton>(R.id.closeCategoryFragment)!!.setOnClickListener {

            releaseHelper()

        }

        // The spinner stays visible until the success callback in loadRows hides it.
        binding.progressBar.show()

        adapterMode = 3

        val factory = ViewModelFactory(requireActivity().application, categoryStore)

        // The provider is scoped to this fragment, so the same view model instance survives view
        // recreation and configuration changes. The factory hands it the application and
        // categoryStore.
        viewModel = ViewModelProvider(this, factory).get(WebFragmentViewModel::class.java)

        // Observing with viewLifecycleOwner stops event delivery once the view is destroyed, so
        // handleViewState is not called against a released binding.
        viewModel.events.observe(viewLifecycleOwner) { handleViewState(it) }

        mainActivity.getSlidingPanel()?.setDragView(binding.dragView)

        return binding.root

    }
    private fun releaseHelper() {

        registrationController?.onDone()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.headerLayout.findViewById<TextView>(R.id.categoryHeaderTextView)!!.text = requireContext().getString(R.string.my_web)

    }

    override fun onResume() {

        super.onResume()

        Logger.infoMessage("$LOG_TAG onResume")

        // The receiver is registered before notifying, so an init finish that lands after this
        // point still triggers another state refresh.
        registerInitReceiver()
        viewModel.notifyStateChanged()

    }

    private fun registerInitReceiver() {
        if (isOnpSetupNeeded()) {
            Logger.infoMessage("register url filtering initialization receiver (" + LOG_TAG + ")")
            localBroadcastManager.registerReceiver(selmeLixInitFinishedReceiver, IntentFilter("intent_filter_url_filtering_init_finished"))
        }
    }

    override fun onPause() {

        super.onPause()

        unregisterInitReceiver()

    }

    private fun unregisterInitReceiver() {
        Logger.infoMessage("unregister receiver (" + LOG_TAG + ")")
        localBroadcastManager.unregisterReceiver(selmeLixInitFinishedReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // returned from the VPN settings screen
            1010 -> Logger.infoMessage("$LOG_TAG user chose to change the vpn settings, refreshing the view on onResume")
            // returned from the CA certificate installation
            16000 -> {
                // Instead of reading resultCode, this asks again for an install intent. A null
                // intent is taken to mean the certificate is now installed, which turns SSL
                // inspection on. A non-null intent means it is still missing.
                selmeLixManager.getCertificateInstallIntentAsync { newIntent ->
                        if (newIntent == null) {
                            Logger.infoMessage(LOG_TAG + " user installed CA certificate")
                            viewModel.enableSslInspection()
                        } else {
                            Logger.warnMessage(LOG_TAG + " User canceled installation of the CA certificate")
                        }
                    }
            }
            // returned from the file picker for saving the CA certificate
            16001 -> if (resultCode == Activity.RESULT_OK) {
                // Writes the certificate to the Uri the picker returned. A RESULT_OK that carries
                // no data or no Uri throws NullPointerException at the !!.
                selmeLixManager.saveCertificateToFile(data!!.data!!, requireActivity())
            } else {
                Logger.infoMessage("CA cert file was not saved")
            }
        }
    }

    /**
     * True only when the feature is supported and its initialization has not finished. For
     * example, supported and unfinished gives true, while unsupported gives false whatever the
     * init state.
     */
    private fun isOnpSetupNeeded() : Boolean {

        return selmeLixManager.isOnpFeatureSupported() && !selmeLixManager.hasInitFinished()

    }

    private fun reloadRows() {
        loadRows()
    }

    private fun handleViewState(state : UiAction) {

        // The switch cases act only when the switch was turned off, by opening a confirmation
        // dialog. Turning a switch on just dismisses the finish listener, with no dialog.
        when(state) {

           is UiAction.Refresh -> reloadRows()
           is UiAction.Idle -> selmeLixManager.installCaCertificate(this)
           is UiAction.Retry -> openCertificateFilePicker()
           is UiAction.Dismiss -> requestVpnPermission()
           is UiAction.AddMuteToItem -> bindActionListeners(state.itemToMute, state.threatStatus)
           is UiAction.SendAnalytic -> {
               // The name and flag are appended together, so index i in names matches index i in
               // flags.
               names.add(state.name)
               flags.add(state.isSecure)
           }
           is UiAction.SafeBrowsingSwitchClicked -> if(!state.isChecked) showHarmfulSiteDialog(state.button) else finishListener.dismiss()
           is UiAction.SslInspectionSwitchClicked -> if(!state.isChecked) showDisableZeroPhishingDialog(state.button) else finishListener.dismiss()

        }

    }

    private fun openCertificateFilePicker(){
        // Below Android 11 (API 30) this returns without opening a picker, so no save-file result
        // comes back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        selmeLixManager.openStorageAccessFrameworkFilePicker(this)
    }

    private fun requestVpnPermission() {

        // The listener is set before the permission request, so a start that completes immediately
        // is not missed. It removes itself on the first success, so a later start does not enable
        // the feature and dismiss again.
        selmeLixManager.setListenerToSuccessfulStarted{
            selmeLixManager.removeListenerFromSuccessfulStarted()
            viewModel.setSelmeLixEnabled(true)
            finishListener.dismiss()
            viewModel.notifyStateChanged()
        }

        selmeLixManager.handleVPNPermissionAction(requireActivity(), null)

    }

    private  fun showHarmfulSiteDialog(button: CompoundButton){

        // Confirming stops selmeLix and refreshes state. The negative button and back both put the
        // switch back on, because the user had already flipped it off before the dialog appeared.
        val prepareDialog: AlertDialog  = AlertDialog.Builder(mainActivity)
            .setTitle(getString(R.string.harmful_site_blocked_dialog_title))
            .setMessage(getString(R.string.harmful_site_blocked_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                Logger.infoMessage(LOG_TAG + " user chose to stop ONP")
                viewModel.setSelmeLixEnabled(false)
                viewModel.notifyStateChanged()
                finishListener.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                button.isChecked = true
            }
            .setOnCancelListener{
                button.isChecked = true
            }
            .create()

        // With outside touches ignored, the dialog ends only through a button or back, and each of
        // these paths decides the switch state.
        prepareDialog.setCanceledOnTouchOutside(false)
        prepareDialog.show()

    }

    private fun showDisableZeroPhishingDialog(button: CompoundButton){

        // Every outcome of this dialog goes through setToggleState, so the SSL inspection setting
        // is written to the view model even when the user keeps it on.
        val prepareDialog: AlertDialog  = AlertDialog.Builder(mainActivity)
            .setTitle(getString(R.string.disable_zero_phishing))
            .setMessage(getString(R.string.disable_zero_phishing_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                setToggleState(button, false)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                setToggleState(button, true)
            }
            .setOnCancelListener{
                setToggleState(button, true)
            }
            .create()

        prepareDialog.setCanceledOnTouchOutside(false)
        prepareDialog.show()
    }

    /**
     * Keeps the visible switch and the stored setting in step, then dismisses the finish listener.
     */
    private fun setToggleState(button: CompoundButton, isChecked: Boolean){
        button.isChecked = isChecked
        viewModel.setSslInspectionEnabled(isChecked)
        finishListener.dismiss()
    }

    protected fun loadRows(){

        // Passes three callbacks to the view model. The first receives the built cards, installs
        // them, redraws the list and hides the spinner. The second returns to the main screen. The
        // third navigates to settings through navigateSafely.
        viewModel.createItemsForWeb({

            newItems ->
            setCards(newItems)
            recyclerView.adapter?.notifyDataSetChanged()
            finishListener.dismiss()
            binding.progressBar.hide()

        }, { mainActivity.showMainScreen() }, { navigateSafely(findNavController(), NavigationDirections.toSettings())})

    }


}
