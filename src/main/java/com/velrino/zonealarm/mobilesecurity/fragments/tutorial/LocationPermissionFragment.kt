/*
 * Shows a tutorial page that asks for location permission, offers a skip button, and can end the
 * tutorial when it is the last page. A caller marks it as the last page through setEnabled, which
 * replaces the arguments. onCreateView then builds a TutorialFinishHelper from those arguments;
 * without that helper the skip and restore paths do nothing. Clicks request the permission, skip
 * through toggle, or finish the tutorial through the static helper. The saved state records
 * whether the finish view should come back after recreation, using the helper built again from the
 * retained arguments.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.PermissionBaseBinding
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class LocationPermissionFragment : Fragment(), ToggleController {

    @Inject
    lateinit var tracker: Callback

    @Inject
    lateinit var permissionUtils: PermissionDialogs

    private var flow: TutorialFinishHelper? = null

    lateinit var binding: PermissionBaseBinding

    private var activity: ActivityTutorial? = null

    companion object {
        private val TAG = LocationPermissionFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_location_permission, container, false)
        fitLocationText()
        // Passes the boolean resource straight to the binding's visible variable, so the value can
        // differ by resource configuration.
        binding.setVisible(resources.getBoolean(R.bool.tutorialLocationImage))
        arguments?.let {
            val fromSettings = it.getBoolean("FROM_SETTINGS", false)
            // The finish helper only exists when setEnabled stored last_fragment as true;
            // otherwise flow stays null.
            if (it.getBoolean("last_fragment")) {
                val allSet: TextView = binding.finishLayout.findViewById<View>(R.id.allSetTV) as TextView
                val finish = binding.finishLayout.findViewById<View>(R.id.tapToFinish) as android.widget.Button
                val finishLayout = binding.finishLayout as LinearLayout
                flow = TutorialFinishHelper(finishLayout, allSet, finish,this, tracker,fromSettings)
            }
        }
        bindClickListeners()
        return binding.root
    }

    private fun requestLocationPermission() {
        tracker.onProgressChanged(16)
        // The listener given to the permission dialog opens the app settings screen from the
        // fragment's host activity; the last argument is null.
        permissionUtils.ensureLocationPermission(
            2,
            activity,
            DialogInterface.OnClickListener {dialog: DialogInterface?, which: Int -> UiHelper.openAppSettings(
                getActivity()) },
            null
        )
    }

    private fun skipPermission() {
        tracker.onModeChanged(16)
        // Skipping goes through the same toggle used by the ToggleController interface, so it only
        // animates when flow was built.
        toggle()
    }

    fun finishTutorial() {
        TutorialFinishHelper.finishTutorial(activity)
    }

    private fun bindClickListeners() {

        binding.button.setOnClickListener {
            requestLocationPermission()
        }

        binding.maybeLater.setOnClickListener {
            skipPermission()
        }

        binding.finishLayout.findViewById<View>(R.id.tapToFinish).setOnClickListener { finishTutorial() }
    }

    // shrink line spacing and text size a little for each line beyond 4
    private fun fitLocationText() {
        // Posted so that lineCount is read after the text has been laid out; before layout the
        // count would be 0 and nothing would shrink.
        binding.locationPermissionText.post {
            val textView = binding.locationPermissionText

            val lineCount = textView.lineCount
            if (lineCount > 4) {
                val context = requireContext().applicationContext
                val defaultLineSpacingDp = UiHelper.getDpDimension(context,R.dimen.tutorial_screen_line_spacing)
                val defaultTextSizeDp = UiHelper.getDpDimension(context,R.dimen.tutorial_screen_line_text_size)
                // The same amount is taken off both spacing and size, in dp: 6 lines gives 0.5 ×
                // (6 − 4) = 1, so each ends up 1 dp below its default.
                val heightDiffPx = 0.5f * (lineCount - 4)
                UiHelper.setLineSpacingDp(
                    context,
                    textView,
                    defaultLineSpacingDp - heightDiffPx
                )
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    defaultTextSizeDp - heightDiffPx
                )
            }
        }
    }

    override fun onResume() {
        AppLogger.info("$TAG - onResume")
        super.onResume()
        tracker.onSizeChanged(16)
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        if (activity != null) {
            // State 3 is written only when the host is attached, location permission is granted
            // and the finish helper exists; every other case falls through to 1.
            if (permissionUtils.hasLocationPermission() && flow != null) {
                saveState.putInt("fragment_state",3)
                return
            }
        } else {
            AppLogger.warn("Tutorial activity is null")
        }
        saveState.putInt("fragment_state",1)
    }

    /**
     * This runs after onCreateView, so flow has been rebuilt from the retained arguments. A saved
     * state of 3 shows the finish view again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val fragmentState = savedInstanceState?.getInt("fragment_state")
        if (fragmentState == 3) {
            flow?.finishTutorial(activity)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.verbose("onAttach - context")
        (context.applicationContext as ZaApplication).zaComponent.inject(this)

        if (context !is ActivityTutorial) {
            throw RuntimeException("$context must be of ActivityTutorial class")
        }
        activity = context
    }

    override fun refresh() {
        // Hides the permission content and the skip button, which is exactly the condition
        // isActive reports as true.
        binding.layout.visibility = View.GONE
        binding.maybeLater.visibility = View.GONE
    }

    override fun setEnabled(enabled: Boolean) {
        // Replaces any earlier arguments, so it must be called before onCreateView reads them;
        // enabled becomes the FROM_SETTINGS flag handed to the finish helper.
        val bundle = Bundle()
        bundle.putBoolean("last_fragment", true)
        bundle.putBoolean("FROM_SETTINGS", enabled)
        arguments = bundle
    }

    override fun isActive(): Boolean {
        return binding.layout.visibility == View.GONE
    }

    override fun toggle() {
        // Does nothing when flow is null, that is, when the fragment was not set up as the last
        // page.
        flow?.animateFinish(activity, binding.maybeLater, binding.layout)
    }

}
