/*
 * Tutorial page that asks for the VPN permission and reports the outcome to ActivityTutorial. The
 * accept button starts the permission flow through SelmeLixManager unless ProtectionStatusManager
 * already reports level 0. When its arguments mark it as the last page, onCreateView builds a
 * TutorialFinishHelper, and "maybe later" or a successful start animate the finish view instead of
 * moving on. onAttach must run first, since it injects selmeLixManager and tracker and stores the
 * host activity. Saved state keeps one of three codes, so a recreated page can show either the
 * granted text or the finish view again.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.VpnPermissionBaseBinding
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class VpnPermissionFragment : Fragment(), ToggleController, FinishCallback {

    /**
     * Assigned in onCreateView; refresh, isActive and toggle throw if called before that.
     */
    lateinit var binding: VpnPermissionBaseBinding
    private var tutorialActivity: ActivityTutorial? = null
    /**
     * Non-null only on the last page; this choice routes both "maybe later" and a successful start
     * either to the finish animation or to onPermissionHandled.
     */
    private var permissionHelper: TutorialFinishHelper? = null

    @Inject
    internal lateinit var selmeLixManager: SelmeLixManager

    @Inject
    internal lateinit var tracker: Callback

    /**
     * If the level is 0, nothing happens on tap, and no listener or callback is registered.
     */
    private fun requestVpnPermission() {
        val protectionStatus = ProtectionStatusManager.getInstance().onpStatus

        // level 0 means the VPN permission is already granted
        if (protectionStatus.level != 0) {
            // The listener removes itself before acting, so it runs handleVpnStarted at most once
            // per request; onDestroyView also removes it.
            selmeLixManager.setListenerToSuccessfulStarted {
                selmeLixManager.removeListenerFromSuccessfulStarted()
                handleVpnStarted()
            }
            // The !! requires an attached activity. The passed callback reports the VPN page as
            // handled to the activity.
            selmeLixManager.handleVPNPermissionAction(tutorialActivity!!) { tutorialActivity?.onPermissionHandled(TutorialIndexer.FragmentType.VPN) }
        }
    }

    private fun bindClickListeners() {
        binding.finishLayout.findViewById<View>(R.id.tapToFinish).setOnClickListener {
            finishSetup()
        }

        binding.mainMessage.setOnClickListener {
            handleMaybeLater()
        }

        binding.acceptButton.setOnClickListener {
            requestVpnPermission()
        }
    }

    /**
     * Same routing as handleVpnStarted: on the last page it animates the finish view, otherwise it
     * lets the activity advance.
     */
    private fun handleMaybeLater() {
        if (permissionHelper != null) {
            toggle()
        } else {
            tutorialActivity?.onPermissionHandled(TutorialIndexer.FragmentType.VPN)
        }
    }

    private fun handleVpnStarted() {
        if (permissionHelper != null) {
            toggle()
        } else {
            tutorialActivity?.onPermissionHandled(TutorialIndexer.FragmentType.VPN)
        }
    }

    /**
     * Posted through the activity's runOnUiThread, and skipped entirely when no activity is
     * attached.
     */
    private fun showPermissionGranted() {
        tutorialActivity?.runOnUiThread {
            binding.acceptButton.setText(R.string.granted)
            binding.mainMessage.visibility = View.GONE
        }
    }

    private fun finishSetup() {
        TutorialFinishHelper.onFinishClicked(tutorialActivity)
    }

    /**
     * Registered only when the tutorialVpnImage resource flag is on, alongside showing the image.
     */
    private fun addButtonLayoutListener() {
        val vto = binding.acceptButton.getViewTreeObserver()
        vto.addOnGlobalLayoutListener(ButtonLayoutListener(binding, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vpn_permission, container, false)

        // The arguments are read only here, so setEnabled has to set them before the view is
        // created to take effect.
        if (arguments != null && requireArguments().getBoolean("last_fragment")) {
            val allSet = binding.finishLayout.findViewById<TextView>(R.id.allSetTV)
            val button = binding.finishLayout.findViewById<Button>(R.id.tapToFinish)
            val fromSettings = requireArguments().getBoolean("FROM_SETTINGS", false)
            permissionHelper = TutorialFinishHelper(binding.finishLayout as LinearLayout, allSet, button, this, tracker, fromSettings)
        }
        if (resources.getBoolean(R.bool.tutorialVpnImage)) {
            val vpnImage = binding.root.findViewById<View>(R.id.tutorialVpnImage)
            vpnImage.visibility = View.VISIBLE
            addButtonLayoutListener()
        }

        bindClickListeners()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the success listener so a start reported after the view is gone no longer reaches
        // handleVpnStarted.
        selmeLixManager.removeListenerFromSuccessfulStarted()
    }

    override fun onResume() {
        AppLogger.info("$TAG - onResume")
        super.onResume()
    }

    // Saved fragment state: 1 idle, 2 permission granted, 3 finish view shown
    override fun onSaveInstanceState(outState: Bundle) {
        // The finish helper takes precedence: a last page saves 3 even if the permission is
        // granted. An unsupported feature or a missing activity always saves 1.
        if (tutorialActivity != null) {
            if (selmeLixManager.isOnpFeatureSupported) {
                if (permissionHelper != null) {
                    outState.putInt("fragment_state", 3)
                } else {
                    val protectionStatus = ProtectionStatusManager.getInstance().onpStatus

                    if (protectionStatus.level == 0) {
                        outState.putInt("fragment_state", 2)
                    } else {
                        outState.putInt("fragment_state", 1)
                    }
                }
            } else {
                outState.putInt("fragment_state", 1)
            }
        } else {
            AppLogger.warn("Tutorial activity is null")
            outState.putInt("fragment_state", 1)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

            // A missing key reads as 0, and like 1 it changes nothing.
            if (savedInstanceState != null) {
                val fragmentState = savedInstanceState.getInt("fragment_state")

                when (fragmentState) {
                    // permissionHelper has already been rebuilt from the arguments in
                    // onCreateView, which runs before this restore, so on the last page it is
                    // non-null here.
                    3 -> permissionHelper?.finishTutorial(tutorialActivity)
                    2 -> showPermissionGranted()
                }
            }
    }

    /**
     * Shows the granted state only when the status level is 0; any other level leaves the page
     * unchanged.
     */
    override fun onFinished() {
        val protectionStatus = ProtectionStatusManager.getInstance().onpStatus

        if (protectionStatus.level == 0) {
            showPermissionGranted()
        }
    }

    /**
     * Hides the buttons and message; isActive then reports true.
     */
    override fun refresh() {
        binding.buttonsLayout.visibility = View.GONE
        binding.mainMessage.visibility = View.GONE
    }

    /**
     * Replaces any earlier arguments with the last-page flag and the settings flag.
     */
    override fun setEnabled(fromSettings: Boolean) {
        val arguments = Bundle()

        arguments.putBoolean("last_fragment", true)
        arguments.putBoolean("FROM_SETTINGS", fromSettings)

        setArguments(arguments)
    }

    /**
     * True once buttonsLayout is GONE, as refresh leaves it.
     */
    override fun isActive(): Boolean {
        return binding.buttonsLayout.visibility == View.GONE
    }

    /**
     * Does nothing unless this is the last page.
     */
    override fun toggle() {
        if (permissionHelper != null) {
            permissionHelper!!.animateFinish(tutorialActivity, binding.mainMessage, binding.buttonsLayout)
        }
    }

    /**
     * Injection happens before the host check, so a host of the wrong type still throws a
     * RuntimeException after injection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.verbose("onAttach - context")
        (context.applicationContext as ZaApplication).zaComponent.inject(this)

        if (context !is ActivityTutorial) {
            throw RuntimeException(context.toString() + " must be of ActivityTutorial class")
        }

        tutorialActivity = context
    }

    /**
     * Stays registered until UiHelper.isTextFitting returns true, so it is checked again on each
     * layout pass until then.
     */
    private class ButtonLayoutListener(private val binding: VpnPermissionBaseBinding, private val fragment: VpnPermissionFragment) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val button = binding.acceptButton
            // Requires the fragment to still be attached when the layout pass runs.
            val tutorialActivity = fragment.tutorialActivity!!
            if (UiHelper.isTextFitting(button, tutorialActivity, R.dimen.tutorial_storage_allow_button_vertical_padding, R.dimen.tutorial_storage_allow_button_vertical_padding)) {
                var moreTV = binding.optionsMessage
                moreTV.setPaddingRelative(moreTV.paddingStart, AppUtils2.dpToPx(10), moreTV.paddingEnd,
                        AppUtils2.dpToPx(5))

                // Example: textSize 48 px at density 3 gives 16, minus 1.75 gives 14.25.
                // The size is applied as dp, so the font scale already in textSize is kept once.
                val newSize = UiHelper.pxToDp(binding.acceptButton.textSize) - 1.75f

                binding.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newSize)
                // Trims 25 dp from each side and 3 dp from top and bottom, applied on top of the
                // current padding.
                binding.acceptButton.setPaddingRelative(binding.acceptButton.paddingStart - AppUtils2.dpToPx(25),
                        binding.acceptButton.paddingTop - AppUtils2.dpToPx(3),
                        binding.acceptButton.paddingEnd - AppUtils2.dpToPx(25),
                        binding.acceptButton.paddingBottom - AppUtils2.dpToPx(3))
                // Removed only after adjusting; without this, each later layout would shrink the
                // text and padding again.
                binding.acceptButton.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        }
    }

    companion object {
        private val TAG = VpnPermissionFragment::class.java.simpleName
    }
}
