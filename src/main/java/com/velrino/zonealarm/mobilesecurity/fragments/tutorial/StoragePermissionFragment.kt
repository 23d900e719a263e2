/*
 * Tutorial page that asks for storage permission through the injected PermissionDialogs. When its
 * arguments mark it as the last page, it also drives the finish screen through a
 * TutorialFinishHelper. onCreateView reads those arguments and wires the buttons. If the
 * tutorialStorageImage resource flag is set, it also registers a one-shot layout listener that
 * shrinks the allow button once UiHelper.isTextFitting reports true. Progress is saved as a state
 * code from 1 to 3 and replayed in onActivityCreated. Through ToggleController, setEnabled
 * rewrites the arguments, toggle runs the finish animation and isActive reports whether the main
 * layout is hidden.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import android.content.Context
import android.content.DialogInterface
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
import com.velrino.zonealarm.mobilesecurity.Activities.ActivityTutorial
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.StoragePermissionBindingBase
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class StoragePermissionFragment : Fragment(), ToggleController, FinishCallback {

    companion object {
        private val TAG: String = StoragePermissionFragment::class.java.simpleName
    }

    private var tutorialActivity: ActivityTutorial? = null
    /**
     * Non-null only when the page was created as the last one; onContinueClicked,
     * onSaveInstanceState and toggle branch on it.
     */
    private var finishHelper: TutorialFinishHelper? = null

    lateinit var binding: StoragePermissionBindingBase

    @Inject
    lateinit var tracker: Callback

    @Inject
    lateinit var permissionUtils: PermissionDialogs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragments_storage_permission,
                container,
                false
        )
        // requireArguments throws if no arguments are set, so a bundle must exist before the view
        // is created; setEnabled is one way to supply it.
        if (context != null && requireArguments().getBoolean("last_fragment")) {
            val fragmentTitle =
                    binding.finishLayout.findViewById<TextView>(R.id.allSetTV)
            val tapToFinish = binding.finishLayout.findViewById<Button>(R.id.tapToFinish)
            val fromSettings = requireArguments().getBoolean("FROM_SETTINGS", false)

            finishHelper = TutorialFinishHelper(
                    binding.finishLayout as LinearLayout,
                    fragmentTitle,
                    tapToFinish,
                    this,
                    tracker,
                    fromSettings
            )
        }
        // When this resource boolean is false, neither the image nor the layout listener is added.
        if(resources.getBoolean(R.bool.tutorialStorageImage)) {
            val listImage = binding.root.findViewById<View>(R.id.tutorialStorageImage)
            listImage.visibility = View.VISIBLE
            addLayoutListener()
        }
        bindClickListeners()
        return binding.root
    }

    override fun onResume() {
        AppLogger.info("$TAG - onResume")
        super.onResume()
        tracker.onSizeChanged(13)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Codes: 3 means granted on the last page, 2 means granted on any other page, and 1 means
        // not granted or no host activity. Example: a held permission with finishHelper null saves
        // 2.
        if(tutorialActivity != null) {
            if (permissionUtils.hasStoragePermission()) {
                if (finishHelper != null) {
                    outState.putInt("fragment_state", 3)
                } else {
                    outState.putInt("fragment_state", 2)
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

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            // getInt returns 0 for a missing key, so 0 and 1 leave the page as created. Code 2
            // shows the granted look. Code 3 finishes at once through the helper, which exists
            // only if last_fragment is still true.
            when (it.getInt("fragment_state")) {
                2 -> {
                    showAllSetState()
                }
                3 -> {
                    finishHelper?.finishTutorial(tutorialActivity)
                }
            }
        }
    }

    private fun requestStoragePermission() {
        tracker.onProgressChanged(13)
        // The dialog's click listener opens the app's system settings page; the third argument is
        // passed as null.
        permissionUtils.ensureStoragePermission(
            tutorialActivity, DialogInterface.OnClickListener { _, _ -> UiHelper.openAppSettings(activity) }, null)
    }

    private fun bindClickListeners() {
        binding.let {
            it.readWriteExternalStoragePermissionButton.setOnClickListener { requestStoragePermission() }
            it.maybeLater.setOnClickListener { onContinueClicked() }
            it.finishLayout.findViewById<View>(R.id.tapToFinish).setOnClickListener { finishTutorial() }
        }
    }

    private fun onContinueClicked() {
        if (tutorialActivity != null) {
            tracker.onModeChanged(13)
            // On the last page, "maybe later" plays the finish animation instead of opening the
            // next tutorial page.
            if (finishHelper != null) {
                toggle()
            } else {
                tutorialActivity?.openFragment(TutorialIndexer.FragmentType.STORAGE)
            }
        }
    }

    private fun showAllSetState() {
        tutorialActivity?.let {
            // The change is posted through the activity's UI thread; without an attached activity
            // nothing changes.
            it.runOnUiThread {
                binding.let {
                    it.readWriteExternalStoragePermissionButton.setText(R.string.granted)
                    it.maybeLater.visibility = View.GONE
                }
            }
        }
    }

    private fun addLayoutListener() {
        binding.let {
            it.readWriteExternalStoragePermissionButton.viewTreeObserver.addOnGlobalLayoutListener(
                    StoragePermissionLayoutListener(
                            binding,
                            this
                    )
            )
        }
    }

    fun finishTutorial() {
        // Goes through the companion TutorialFinishHelper.finishTutorial, so it works even when
        // finishHelper is null.
        TutorialFinishHelper.finishTutorial(tutorialActivity)
    }

    /**
     * Finish callback: switches to the granted look only if the storage permission is held at that
     * moment.
     */
    override fun onFinished() {
        if (tutorialActivity != null) {
            if (permissionUtils.hasStoragePermission()) {
                showAllSetState()
            }
        }
    }

    override fun refresh() {
        binding.let {
            it.layout.visibility = View.GONE
            it.maybeLater.visibility = View.GONE
        }
    }

    /**
     * Replaces all existing arguments, with enabled stored as FROM_SETTINGS. The new values are
     * read only by the next onCreateView.
     */
    override fun setEnabled(enabled: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("last_fragment", true)
        bundle.putBoolean("FROM_SETTINGS", enabled)
        arguments = bundle
    }

    override fun isActive(): Boolean {
        // True once the main layout is GONE, as refresh leaves it.
        return binding.layout.visibility == View.GONE
    }

    override fun toggle() {
        // No-op when finishHelper is null, that is on any page that is not the last one.
        finishHelper?.animateFinish(
                tutorialActivity,
                binding.maybeLater,
                binding.layout
        )
    }

    override fun onAttach(activityContext: Context) {
        super.onAttach(activityContext)
        AppLogger.verbose("onAttach - context")
        (activityContext.applicationContext as ZaApplication)
                .zaComponent
                .inject(this)
        // Injection runs before this type check, so the application context must be a
        // ZaApplication even when the host is wrong.
        if (activityContext !is ActivityTutorial) {
            throw RuntimeException("$activityContext must be of ActivityTutorial class")
        }
        tutorialActivity = activityContext
    }

    /**
     * When created by addLayoutListener, binding is the same object as fragment.binding.
     */
    class StoragePermissionLayoutListener(private val binding: StoragePermissionBindingBase, private val fragment: StoragePermissionFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // While the check returns false, the listener stays registered and runs again on the
            // next layout pass.
            if (UiHelper.isTextFitting(fragment.binding.readWriteExternalStoragePermissionButton,
                            fragment.tutorialActivity!!,
                            R.dimen.tutorial_storage_allow_button_vertical_padding,
                            R.dimen.tutorial_storage_allow_button_vertical_padding)) {
                binding.storagePermissionSubtitle.setPaddingRelative(
                        binding.storagePermissionSubtitle.paddingStart,
                        AppUtils2.dpToPx(10),
                        binding.storagePermissionSubtitle.paddingEnd,
                        AppUtils2.dpToPx(5)
                )
                // textSize is in pixels. It is converted to dp, reduced by 1.75, and then passed
                // to setTextSize() as dp, so the font scale is kept once. Example: 16 dp becomes 14.25.
                var yourText = fragment.binding.readWriteExternalStoragePermissionButton.textSize
                yourText = UiHelper.pxToDp(yourText)
                yourText -= 1.75f
                binding.readWriteExternalStoragePermissionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, yourText)

                // Example: the button loses 25 dp of start and end padding and 3 dp of top and
                // bottom padding, measured from its current values.
                val horizontalPadding = AppUtils2.dpToPx(25)
                val verticalPadding = AppUtils2.dpToPx(3)
                binding.readWriteExternalStoragePermissionButton.setPaddingRelative(
                        binding.readWriteExternalStoragePermissionButton.paddingStart - horizontalPadding,
                        binding.readWriteExternalStoragePermissionButton.paddingTop - verticalPadding,
                        binding.readWriteExternalStoragePermissionButton.paddingEnd - horizontalPadding,
                        binding.readWriteExternalStoragePermissionButton.paddingBottom - verticalPadding)
                // Text size and padding changes request a new layout, so removing the listener
                // here keeps these reductions from being applied again.
                binding.readWriteExternalStoragePermissionButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
