/*
 * Runs the onboarding tutorial as a ViewPager of fragments. onCreate starts a coroutine that
 * builds the fragment list (three fixed intro pages, then permission pages that tutorialIndexer
 * adds only when their condition holds), and only then attaches the adapter, page dots and icon
 * layout. Selecting a page reports the step to the tracker, moves the dots, runs only that page's
 * animation and sets the skip button's colour and visibility. Scrolling away from the first page
 * shrinks and lifts the shared icon. Permission and VPN results come back through the activity
 * callbacks and call showFragment, which either toggles the last page or moves one page forward.
 */
package com.velrino.zonealarm.mobilesecurity.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController
import com.velrino.zonealarm.mobilesecurity.binding.OnboardingPagerBinding
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.FinishCallback
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.FinishTutorialFragment
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.RisksTutorialFragment
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.ScanTutorialFragment
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.TutorialIndexer
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.TutorialIndexer.FragmentType
import com.velrino.zonealarm.mobilesecurity.fragments.tutorial.WelcomeFragment
import com.velrino.zonealarm.mobilesecurity.checkresult.ThreatDefinitions
import com.velrino.zonealarm.mobilesecurity.core.AppForegroundState
import com.velrino.zonealarm.mobilesecurity.core.AppUtils
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs
import com.velrino.zonealarm.mobilesecurity.core.StartupTasks
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.adapters.TutorialPagerAdapter
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityTutorial : AppCompatActivity() {

    /**
     * Set by onSkipTutorial; trackPage then skips its forward/back report for the selection the
     * jump causes, and clears the flag.
     */
    private var navigating = false
    /**
     * Display width in pixels, filled in setupLayout; it divides the icon maths, so it must be set
     * before any scroll callback runs.
     */
    private var screenWidth: Int = 0
    /**
     * Scale lost per scrolled pixel, (iconScale - 1) / screenWidth, so the icon reaches scale 1
     * after one full page; with 3.4 and 1080 px that is about 0.00222 per pixel.
     */
    private var iconOffset = 0F
    private var fromSettings = false
    /**
     * Last selected page; trackPage reads it before onPageSelected overwrites it, and it is saved
     * across recreation.
     */
    private var currentPosition = 0
    /**
     * One dot view per page, in page order, so updatePageIndicator can index them by page
     * position.
     */
    private val pageIndicators = ArrayList<View>()
    /**
     * Filled by setFragmentList; code below expects index 1 to hold the scan page and index 2 the
     * risks page.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * True from restoreState until onResume; meanwhile page selections are tracked and recorded
     * but leave dots, animations and the skip button alone.
     */
    private var restoredFromState = false

    /**
     * Restored page index; the scroll listener adds this many page widths to the pager's scrollX.
     */
    private var scrollOffset = 0
    private var scaleFactor = 4f

    @Inject
    lateinit var permissionUtils: PermissionDialogs

    @Inject
    lateinit var tutorialIndexer: TutorialIndexer

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var tracker: Callback

    @Inject
    lateinit var launchServices: StartupTasks

    @Inject
    lateinit var flavorApi: SubscriptionController

    private lateinit var binding: OnboardingPagerBinding
    private var pagerAdapter: TutorialPagerAdapter? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {

            // Compares the new position with the old currentPosition: one step forward reports
            // onErrorCode(old), one step back reports onResultFlagged(old, flag). The flag is true
            // only when leaving the last page and that page is skippable. Jumps of more than one
            // page report neither, but onSizeChanged is always sent.
            private fun trackPage(position: Int) {
                if (!navigating) {
                    if (currentPosition + 1 == position) {
                        tracker.onErrorCode(currentPosition)
                    } else if (currentPosition - 1 == position) {
                        tracker.onResultFlagged(
                            currentPosition, currentPosition == fragments.size - 1 && isSkippablePage(
                                fragments[currentPosition]
                            )
                        )
                    }
                } else {
                    // A skip jump was just made, so this one selection is not counted as a step
                    // and the flag is reset.
                    navigating = false
                }
                tracker.onSizeChanged(getTrackerPageIndex(position))
            }

            override fun onPageSelected(position: Int) {
                trackPage(position)

                // Must follow trackPage, which needs the previous position.
                currentPosition = position

                if (!restoredFromState) {
                    updatePageIndicator(position)
                    val scanTutorialFragment = fragments[1] as ScanTutorialFragment?
                    val risksTutorialFragment = fragments[2] as RisksTutorialFragment?

                    scanTutorialFragment?.stopScan()
                    risksTutorialFragment?.stopPulse()
                    // Any exception from the colour lookup or animation start is ignored, and the
                    // skip visibility below is still applied.
                    try {
                        // The welcome page uses its own skip text colour; every other page shares
                        // a second colour.
                        if (position == 0) {
                            binding.skip.setTextColor(
                                ContextCompat.getColor(
                                    this@ActivityTutorial,
                                    R.color.tutorial_welcome_skip_text_color
                                )
                            )
                        } else {
                            when (position) {
                                1 -> scanTutorialFragment?.startScanAnimation()
                                2 -> risksTutorialFragment?.startPulse()
                            }
                            binding.skip.setTextColor(
                                ContextCompat.getColor(
                                    this@ActivityTutorial,
                                    R.color.tutorial_skip_text_color
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // Hidden on the pages tutorialIndexer marks as permission pages; INVISIBLE
                    // keeps the button's space, so the layout does not shift.
                    binding.skip.visibility =
                        if (tutorialIndexer.isPermissionFragmentIndex(position))
                            View.INVISIBLE
                        else
                            View.VISIBLE
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }

    /**
     * Used instead of the scroll-change listener below API 23. Example: with width 1080,
     * initialOffset 800, iconScale 3.4 and a 540 px offset on page 0, translationY is 800 -
     * 800/1080*540 = 400 and scale is 3.4 - 0.00222*540 ≈ 2.2.
     */
    private val iconScrollListener: ViewPager.OnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Only the drag away from page 0 moves the icon; once the offset reaches the
                // width, the next page is current.
                if (position == 0 && positionOffsetPixels < screenWidth) {
                    // An offset of 0 means the pager is at rest, so the icon keeps whatever state
                    // it already has.
                    if (positionOffsetPixels != 0) {
                        binding.image.translationY =
                            initialOffset - initialOffset / screenWidth * positionOffsetPixels.toFloat()
                        scaleFactor = iconScale - iconOffset * positionOffsetPixels.toFloat()
                        binding.image.scaleY = scaleFactor
                        binding.image.scaleX = scaleFactor
                    }
                }
            }
        }

    /**
     * Needs screenWidth and iconScale, so it runs only from setupLayout after they are set.
     */
    private fun setupScrollListener() {
        iconOffset = (iconScale - 1) / screenWidth

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.pager.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Adds the restored page count in whole widths to scrollX; for example,
                    // scrollOffset 2, width 1080 and scrollX 100 give 2260, which is past the
                    // first page, so the icon is left alone.
                    var xScroll = scrollX
                    if (scrollOffset > 0) {
                        xScroll += screenWidth * scrollOffset
                    }
                    // Between 0 and one width the icon is interpolated as in iconScrollListener;
                    // exactly one width snaps it to its final state; beyond that nothing changes.
                    if (xScroll > 0) {
                        if (xScroll < screenWidth) {
                            binding.image.translationY = initialOffset -
                                    initialOffset / screenWidth * xScroll.toFloat()
                            scaleFactor = iconScale - iconOffset * xScroll.toFloat()
                            binding.image.scaleY = scaleFactor
                            binding.image.scaleX = scaleFactor
                        } else {
                            if (xScroll == screenWidth) {
                                binding.image.translationY = 0F
                                binding.image.scaleY = 1F
                                binding.image.scaleX = 1F
                            }
                        }
                    }
                }
            })
        } else {
            binding.pager.setOnPageChangeListener(iconScrollListener)
        }
    }

    /**
     * True only when SSL inspection is supported, no certificate is installed yet and flavorApi is
     * enabled; setFragmentList calls it on Dispatchers.Default.
     */
    private fun isCertificateNeeded(): Boolean {
        return if (selmeLixManager.isSslInspectionSupported()) {
            !selmeLixManager.isCertificateInstalled() && flavorApi.isEnabled()
        } else {
            false
        }
    }

    /**
     * Reports the skip for the current page, then sets navigating so that the selection caused by
     * the jump is not reported as a step.
     */
    private fun onSkipTutorial() {
        tracker.onLevelChanged(currentPosition)
        navigating = true
        jumpToLastPage()
    }


    private fun readFromSettingsExtra() {
        // With no intent or no extra this is false; restoreState, called afterwards, overwrites it
        // with the saved value.
        fromSettings = intent?.getBooleanExtra("FROM_SETTINGS", false) ?: false
    }

    /**
     * Rebuilds the dot row; with zero or one page no dots are drawn. Dot size is 8 dp converted to
     * pixels, while the margins are raw pixels.
     */
    private fun setupPageIndicators(size: Int) {
        val px = AppUtils.dpToPx(8)
        binding.pageIndicatorLayout.removeAllViews()

        if (size <= 1) {
            return
        }

        for (i in 0 until size) {
            val indicatorParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            indicatorParams.setMargins(15, 0, 15, 0)
            indicatorParams.height = px
            indicatorParams.width = px
            val pageIndicatorView = View(this)
            pageIndicatorView.setBackgroundResource(R.drawable.non_selected_item)
            pageIndicators.add(pageIndicatorView)
            binding.pageIndicatorLayout.addView(pageIndicatorView, indicatorParams)
        }

        // Marks the first dot as selected.
        updatePageIndicator(0)
    }

    /**
     * Negative positions count as 0. When the position equals the tutorialScreenDifferentColor
     * resource, every dot uses the alternate drawables. Positions past the last dot leave all dots
     * unchanged.
     */
    private fun updatePageIndicator(position: Int) {

        // Local copy that shadows the field; the field itself is not changed here.
        var currentPosition = position
        if (currentPosition <= 0) {
            currentPosition = 0
        }

        var selectedResId = R.drawable.selected_item
        var nonSelectedResId = R.drawable.non_selected_item

        if (currentPosition == resources.getInteger(R.integer.tutorialScreenDifferentColor)) {
            selectedResId = R.drawable.selected_item_diff_color
            nonSelectedResId = R.drawable.non_selected_item_diff_color
        }

        if (currentPosition <= pageIndicators.size - 1) {
            for ((index, pageIndicator) in pageIndicators.withIndex()) {
                val selectedPosition = index == currentPosition
                pageIndicator.setBackgroundResource(
                    if (selectedPosition) {
                        selectedResId
                    } else {
                        nonSelectedResId
                    },
                )
            }
        }
    }

    /**
     * The finish page always counts as skippable, a ToggleController page counts when isActive()
     * is true, and any other page does not.
     */
    private fun isSkippablePage(fragment: Fragment): Boolean {
        return if (fragment is FinishTutorialFragment) {
            true
        } else if (fragment is ToggleController) {
            fragment.isActive()
        } else {
            false
        }
    }

    /**
     * Resets the icon to its final state, then jumps without animation to page 3, a fixed index
     * not derived from fragments.size.
     */
    private fun jumpToLastPage() {
        runOnUiThread {
            binding.image.translationY = 0f
            binding.image.scaleY = 1f
            binding.image.scaleX = 1f
            binding.pager.setCurrentItem(3, false)
        }
    }

    /**
     * index is the page that just finished, and the pager moves to the next page. If index is the
     * last page, it wraps to page 0 and logs an error. Example: with 6 fragments, index 2 leads to
     * page 3, and index 5 leads back to page 0.
     */
    private fun goToPage(index: Int) {
        if (index + 1 == fragments.size) {
            AppLogger.error("Trying to open fragment. Index is out of bound of fragment array")
            runOnUiThread {
                binding.image.translationY = 0f
                binding.image.scaleY = 1f
                binding.image.scaleX = 1f
                binding.pager.setCurrentItem(0, true)
            }
        } else {
            runOnUiThread {
                binding.image.translationY = 0f
                binding.image.scaleY = 1f
                binding.image.scaleX = 1f
                binding.pager.setCurrentItem(index + 1, true)
            }
        }
    }

    /**
     * The fragment at index must implement ToggleController. For the page tutorialIndexer calls
     * last it is toggled and the pager stays put; any other page is cast to FinishCallback, told
     * it finished, and the pager advances.
     */
    private fun showFragment(index: Int) {
        val tutorialFragment = fragments[index] as ToggleController?
        if (tutorialIndexer.isLastFragment(index)) {
            tutorialFragment?.toggle()
        } else {
            (tutorialFragment as FinishCallback?)?.onFinished()
            goToPage(index)
        }
    }

    /**
     * Runs only on recreation: restores the page and settings flag and makes the scroll listener
     * offset by that page.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            restoredFromState = true
            currentPosition = savedInstanceState.getInt("CURRENT_POSITION", 0)
            scrollOffset = currentPosition
            fromSettings = savedInstanceState.getBoolean("FROM_SETTINGS", false)
        }
    }

    /**
     * Maps a page to the tracker's screen number. Permission pages map by their type and intro
     * pages 0–2 map by position; anything else gives -1.
     */
    private fun getTrackerPageIndex(position: Int): Int {
        return if (tutorialIndexer.isPermissionFragmentIndex(position)) {
            when (tutorialIndexer.getFragmentType(position)) {
                FragmentType.VPN -> 15
                FragmentType.STORAGE -> 13
                FragmentType.LOCATION -> 16
                FragmentType.FINISH -> 17
                FragmentType.CA_CERTIFICATE -> 21
                else -> -1
            }
        } else {
            when (position) {
                0 -> 10
                1 -> 11
                2 -> 12
                else -> -1
            }
        }
    }

    /**
     * Icon centre line in pixels, using integer division before the float conversion. Example: a
     * 1920 px high tablet screen gives 1920/2 - 1920/12 = 960 - 160 = 800.
     */
    private fun computeIconY(screenHeight: Int): Float {
        return if (resources.getBoolean(R.bool.moveTutorialIconUp)) {
            //need to move it up. Different devices
            //large images to be displayed too
            (if (resources.getBoolean(R.bool.locateTutorialIconInTablet)) {
                (screenHeight / 2 - screenHeight / 12)
            } else if (resources.getBoolean(R.bool.largeTutorialIcon)) {
                (screenHeight / 2 - screenHeight / 10)
            } else {
                (screenHeight / 2 - screenHeight / resources.getInteger(R.integer.tutorial_icon_y_axis_up))
            }).toFloat()
        } else {
            (screenHeight / 2).toFloat()
        }
    }

    /**
     * On the first page the icon starts enlarged and offset; on any other page, for example after
     * restore, it is already in its final state.
     */
    private fun setInitialIconState() {
        if (currentPosition == 0) {
            binding.image.translationY = initialOffset
            binding.image.scaleY = iconScale
            binding.image.scaleX = iconScale
        } else {
            binding.image.translationY = 0F
            binding.image.scaleY = 1F
            binding.image.scaleX = 1F
        }
    }

    /**
     * The order matters: width, scale and offset must be set before setInitialIconState and
     * setupScrollListener read them.
     */
    private fun setupLayout() {
        val wm = this.windowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        screenWidth = size.x
        val screenHeight = size.y

        iconScale = UiHelper.getFloatValue(this, R.dimen.tutorial_icon_scale)

        initialOffset = computeIconY(screenHeight)

        setInitialIconState()
        setupScrollListener()
    }

    /**
     * Request 1010 is the VPN consent result. Filtering is switched on only on RESULT_OK, but
     * either way the tutorial moves past the VPN page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1010 -> {
                if (resultCode == Activity.RESULT_OK) {
                    AppLogger.info("VPN permission allowed (tutorial)")
                    selmeLixManager.setSelmeLixSwitchStatus(true)
                    selmeLixManager.startFiltering()
                } else {
                    AppLogger.info("VPN permission not allowed (tutorial)")
                }
                showFragment(tutorialIndexer.getFragmentIndex(FragmentType.VPN))
            }
        }
    }

    /**
     * Back closes the whole tutorial instead of returning to the previous page.
     */
    override fun onBackPressed() {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ZaApplication).getAppComponent().inject(this)
        AppLogger.info("$TAG - onCreate")
        readFromSettingsExtra()

        // Runs after readFromSettingsExtra, so a saved flag replaces the intent's value.
        restoreState(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial)
        binding.skip.setOnClickListener {
            onSkipTutorial()
        }
        binding.progressBar.show()
        // The pager stays empty behind the progress bar until setFragmentList finishes; only then
        // are the adapter, listener, dots and icon layout set up.
        lifecycleScope.launchWhenCreated {
            setFragmentList()
            withContext(Dispatchers.Main) {
                pagerAdapter = TutorialPagerAdapter(supportFragmentManager, fragments)
                binding.pager.adapter = pagerAdapter
                binding.pager.addOnPageChangeListener(pageChangeListener)

                binding.progressBar.hide()
                setupPageIndicators(fragments.size)
                setupLayout()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 2 is the location request and 4 is the storage request; any other code is
        // logged and the tutorial does not advance.
        val index: Int = when (requestCode) {
            2 -> {
                permissionUtils.onLocationPermissionResult(this, permissions, grantResults)
                tutorialIndexer.getFragmentIndex(FragmentType.LOCATION)
            }
            4 -> {
                permissionUtils.onStoragePermissionResult(this, permissions, grantResults)
                val storageIndex = tutorialIndexer.getFragmentIndex(FragmentType.STORAGE)
                // The download directory is prepared only if storage permission is now held.
                if (permissionUtils.hasStoragePermission()) {
                    launchServices.prepareDownloadDirectory()
                }
                storageIndex
            }
            else -> {
                AppLogger.error("Unhandled permission type = $requestCode")
                return
            }
        }
        showFragment(index)
    }

    override fun onResume() {
        super.onResume()
        flavorApi.onActivityResumed(this)
        AppForegroundState.setForegroundFlag(true)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        }
        // From here on, page selections update the UI again.
        restoredFromState = false
        // Reports the visible page each time the activity returns to the foreground.
        tracker.onSizeChanged(getTrackerPageIndex(currentPosition))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.info("onSaveInstanceState")
        // Stops the scan and pulse animations so they are not left running after state is saved.
        if (fragments.size > 1) {
            val scanTutorialFragment = fragments[1] as ScanTutorialFragment?
            val risksTutorialFragment = fragments[2] as RisksTutorialFragment?

            scanTutorialFragment?.stopScan()
            risksTutorialFragment?.stopPulse()
        }
        // Read back by restoreState under the same keys.
        outState.putInt("CURRENT_POSITION", currentPosition)
        outState.putBoolean("FROM_SETTINGS", fromSettings)
    }

    override fun onStop() {
        AppLogger.debug("$TAG- onStop")
        super.onStop()
    }

    /**
     * Lets a page move the tutorial past itself by type; the index passed on is the page that just
     * finished.
     */
    fun onFragmentFinished(fragmentType: FragmentType) {
        goToPage(tutorialIndexer.getFragmentIndex(fragmentType))
    }

    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP plus finish() leaves the tutorial off the back stack.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }


    /**
     * The order is fixed: welcome, scan and risks pages, then storage, VPN, CA certificate and
     * location pages, each added only when its condition holds. The finish page is handled last,
     * depending on whether any permission page was added and on fromSettings.
     */
    suspend fun setFragmentList() {
        fragments.add(WelcomeFragment())
        fragments.add(ScanTutorialFragment())
        fragments.add(RisksTutorialFragment())
        AppLogger.info("$TAG should show storage permission fragment")
        tutorialIndexer.addPermissionFragment(
            !permissionUtils.hasStoragePermission(),
            FragmentType.STORAGE,
            fragments
        )
        AppLogger.info("$TAG should show vpn permission fragment")
        tutorialIndexer.addPermissionFragment(
            selmeLixManager.isOnpFeatureSupported() &&
                    ThreatDefinitions.getInstance().vpnStatus
                        .level == 2, FragmentType.VPN, fragments
        )
        // Only the certificate check runs off the main thread; every other step runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Default) {
            AppLogger.info("$TAG should show ca certificate fragment")
            tutorialIndexer.addPermissionFragment(
                isCertificateNeeded(),
                FragmentType.CA_CERTIFICATE,
                fragments
            )
        }
        AppLogger.info("$TAG should show location permission fragment")
        tutorialIndexer.addPermissionFragment(
            resources.getBoolean(R.bool.locationPermissionSupported)
                    && !permissionUtils.hasLocationPermission(), FragmentType.LOCATION, fragments
        )

        tutorialIndexer.showFinishFragment(
            !tutorialIndexer.isPermissionFragmentAdded(),
            fragments, fromSettings
        )
    }

    companion object {
        private val TAG = ActivityTutorial::class.java.simpleName
        /**
         * Kept in the companion, so the value is shared by every instance; setupLayout recomputes
         * it on each layout.
         */
        var initialOffset = -1F
        /**
         * Default only; setupLayout replaces it with the tutorial_icon_scale dimension.
         */
        private var iconScale = 3.4F
    }

}
