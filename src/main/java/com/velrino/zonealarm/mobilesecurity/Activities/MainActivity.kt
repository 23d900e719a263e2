/*
 * Hosts the app's main navigation: a toolbar plus a NavController fragment host whose home screen
 * is MainScreenFragment. Menu choices and notification extras go through selectMenuItem, which
 * navigates and then calls showScreenTitle to put the toolbar into a titled, up-arrow mode.
 * onBackPressed restores the main toolbar and decides, by the current fragment, whether to finish,
 * hand back to the fragment, or pop the stack. The optionsMenuEnabled flag is shared state:
 * changing it through setOptionsMenuEnabled invalidates the menu, so onCreateOptionsMenu rebuilds
 * it or shows none. Each resume registers the status receiver and handles intent extras, and each
 * pause unregisters it.
 */
package com.velrino.zonealarm.mobilesecurity.Activities

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.velrino.za.ui.about.AboutFragment
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.apps_permission.app_list.PermissionAppListOverviewFragment
import com.velrino.zonealarm.mobilesecurity.fragments.ClientIsDisabledFragment
import com.velrino.zonealarm.mobilesecurity.fragments.HideNotificationFragment
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment
import com.velrino.zonealarm.mobilesecurity.fragments.NavigationDirections
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment
import com.velrino.zonealarm.mobilesecurity.history.RecentEventsFragment
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.ixrino.NetworkMonitor
import app.databinding.AbstractHomeContentBinding
import gr.cosmote.mobilesecurity.R
import app.log.Logger
import app.mitm.MitmDetector
import app.navigation.AppUtils
import app.navigation.DialogUtils
import app.navigation.TestLogger
import app.navigation.FragmentUtilsKt.findFragmentOfType
import app.navigation.FragmentUtilsKt.isCurrentFragmentOfType
import app.navigation.NavigationUtilsKt.navigateSafely
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.GoToPermissionAppListOverviewDirections
import app.receivers.SdkStatusReceiver
import registration.RegistrationHost
import app.root.RootChecker
import app.threat.ThreatAnalyzer
import state.StateListener
import java.util.ArrayList
import javax.inject.Inject

open class MainActivity : AppCompatActivity() {
    /**
     * Kept so dismissHideNotificationDialog can close the dialog opened from a notification
     * intent; null until one has been shown.
     */
    private var hideNotificationDialog: DialogFragment? = null
    /**
     * Assigned in onCreate by setContentView; any toolbar access before that throws, since the
     * property is lateinit.
     */
    private lateinit var binding: AbstractHomeContentBinding

    /**
     * Injected at the very start of onCreate, before super.onCreate runs, so none of these may be
     * read earlier.
     */
    @Inject lateinit var appUtils: AppUtils
    @Inject lateinit var registrationHost: RegistrationHost
    @Inject lateinit var tracker: StateListener
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var testLogger: TestLogger
    @Inject lateinit var notificationHelper: NotificationHelper
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var rootChecker: RootChecker
    @Inject lateinit var threatAnalyzer: ThreatAnalyzer
    @Inject lateinit var packageInspector: PackageInspector
    @Inject lateinit var selmeLixManager: SelmeLixManager
    @Inject lateinit var mitmDetector: MitmDetector

    /**
     * Read once when the activity is constructed; when true, the menu shows report-a-bug in place
     * of recent events and hides settings.
     */
    private val reportBugEnabled = ZaApplication.isFeatureEnabled(1024)
    /**
     * When false, onCreateOptionsMenu returns false and no menu is shown; change it only through
     * setOptionsMenuEnabled so the menu is rebuilt.
     */
    private var optionsMenuEnabled = true

    /**
     * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
     * activity is in the foreground.
     */
    private val sdkStatusReceiver: BroadcastReceiver = SdkStatusReceiver(this)

    /**
     * Null when no MainScreenFragment is found in the host.
     */
    fun getSlidingPanel(): SlidingUpPanelLayout? = mainScreenFragment?.getSlidingLayout()

    fun getSlidingPanelLayout(): SlidingUpPanelLayout? = getSlidingPanel()

    /**
     * True while the main screen is the current destination, with no menu screen above it.
     */
    fun isAtTop(): Boolean = isCurrentFragmentOfType(this, MainScreenFragment::class.java)

    /**
     * A running scan turns the options menu off so no other screen can be opened until it ends.
     */
    fun setNavigationEnabled(enabled: Boolean) = setOptionsMenuEnabled(enabled)

    /**
     * Restores the main screen's toolbar and menu before a category opens from an intent.
     */
    fun prepareCategoryScreen() {
        binding.toolbar.setTitle(toolbarTitle)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
        }
        setOptionsMenuEnabled(true)
    }

    /**
     * Closes the category panel, back to the scan screen.
     */
    fun showMainScreen() {
        mainScreenFragment?.onDone()
    }
    /**
     * Empty when the first bool resource turns titles off; otherwise the app title, with three
     * leading spaces when the second flag is set and the title is non-empty, so "Title" becomes "
     * Title".
     */
    private val toolbarTitle: String
        get() {
            var title: String
            if (resources.getBoolean(R.bool.should_have_toolbar_title)) {
                title = getString(R.string.title)
                if (title.isNotEmpty() && resources.getBoolean(R.bool.should_add_spaces_before_title)) {
                    title = "   $title"
                }
            } else title = ""
            return title
        }

    /**
     * RECEIVER_NOT_EXPORTED means other apps cannot deliver this action to the receiver; only this
     * app's broadcasts arrive.
     */
    private fun BroadcastReceiver.register() {
        Logger.infoMessage("register sdk status change receiver ($TAG)")
        ContextCompat.registerReceiver(
            this@MainActivity,
            this,
            IntentFilter("com.velrino.app_protect.action.RISK_STATUS_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
     * logged here so onPause does not crash.
     */
    private fun BroadcastReceiver.unregister() =
        try {
            unregisterReceiver(this)
        } catch (e: Exception) {
            Logger.warn("Failed to unregister sdk receiver", e)
        }

    /**
     * Puts the toolbar into sub-screen mode: menu off, up arrow shown in place of the home icon,
     * and the given title; onBackPressed and prepareCategoryScreen undo this.
     */
    private fun showScreenTitle(@StringRes titleRes: Int) {
        setOptionsMenuEnabled(false)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
        }
        binding.toolbar.setTitle(titleRes)
    }

    fun showAppsPermissionScreen() {
        showScreenTitle(R.string.apps_permission_card_title)
        navigateSafely(navController, NavigationDirections.actionToAppsPermission())
    }

    /**
     * setSupportActionBar is what makes supportActionBar non-null, so the !! calls below rely on
     * it running first; binding must already be set.
     */
    private fun setupToolbar() {
        binding.toolbar.setTitle(toolbarTitle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.show()

        if (resources.getBoolean(R.bool.should_show_icon_toolbar)) {
            supportActionBar!!.setIcon(R.drawable.toolBarIcon)
        } else {
            supportActionBar!!.setIcon(null)
        }

        // Routes the toolbar's up arrow through the same back handling as the system back key.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Passes the list as an array in the navigation arguments; unlike showScreenTitle, this leaves
     * the menu and up arrow as they are.
     */
    fun showQuaveVia(permissionName: String, appsList: ArrayList<PackageInfo>) {
        binding.toolbar.setTitle(permissionName)
        navigateSafely(
            navController,
            GoToPermissionAppListOverviewDirections.actionGoToPermissionAppListOverview(permissionName, appsList.toTypedArray())
        )
    }

    /**
     * With shouldFinish true this activity is removed, so pressing back in activation does not
     * return here.
     */
    fun openActivation(shouldFinish: Boolean) {
        Logger.infoMessage("moving to activation activity")
        val i = Intent(this, ActivationActivity::class.java)
        startActivity(i)
        if (shouldFinish) finish()
    }

    fun showContentFilteringScreen() {
        showScreenTitle(R.string.toolbar_title_content_filtering)
        navigateSafely(navController, NavigationDirections.actionToContentFiltering())
    }

    /**
     * Looked up again on every access from the nav_host_fragment view, so it needs the content
     * view to be set.
     */
    protected val navController: NavController
        get() = Navigation.findNavController(this, R.id.nav_host_fragment)

    /**
     * Returns true when the id was handled and false for unknown ids, so the framework can handle
     * them. Screen items navigate first and then switch the toolbar to that screen's title.
     */
    protected open fun selectMenuItem(itemId: Int): Boolean {
        when (itemId) {
            R.id.recent_events -> {
                navigateSafely(navController, NavigationDirections.actionToRecentEvents())
                showScreenTitle(R.string.history)
            }
            R.id.about -> {
                navigateSafely(navController, NavigationDirections.actionToAbout())
                showScreenTitle(R.string.about)
            }
            // A bool resource chooses between opening the policy as a web page through appUtils
            // and an in-app screen. Only the web path reports to the tracker; if no app can open
            // the link, a dialog is shown instead.
            R.id.privacy_policy ->
                if (resources.getBoolean(R.bool.privacy_policy_as_website_document))
                    try {
                        appUtils.openUrl(this, getString(R.string.privacy_policy_link))
                        tracker.onCountChanged(2)
                    } catch (e: ActivityNotFoundException) {
                        appUtils.showCantOpenDialog(this)
                    } else {
                    navigateSafely(navController, NavigationDirections.actionToPrivacyPolicy())
                    showScreenTitle(R.string.privacy_policy)
                }
            R.id.menu_item_share -> {
                // Plain-text share; the chooser is given a null title, so the title extra is the
                // only title passed.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title))
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_via))
                startActivity(Intent.createChooser(intent, null))
            }
            R.id.action_settings -> {
                navigateSafely(navController, NavigationDirections.actionToSettings())
                showScreenTitle(R.string.action_settings)
            }
            // Starts a separate activity, so the toolbar is left unchanged.
            R.id.report_a_bug -> SendLogActivity.start(this)
            else -> return false
        }
        return true
    }

    /**
     * Navigates to the rating prompt when appUtils says it is due, after invalidating the menu so
     * the settings item's visibility is recomputed. Returns whether it navigated; when true,
     * handleNotificationIntents handles no extras.
     */
    private fun openSelmeLixIfEnabled(): Boolean {
        if (appUtils.shouldShowRatingPrompt()) {
            invalidateOptionsMenu()
            navigateSafely(navController, NavigationDirections.actionToRatingPrompt())
            return true
        }
        return false
    }

    /**
     * Injection comes before super.onCreate so the injected members are already set when
     * super.onCreate restores any fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as ZaApplication).zaComponent.inject(this)
        super.onCreate(savedInstanceState)
        Logger.infoMessage("$TAG- onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initFlavor()
        setupToolbar()
        registrationHost.onRegistrationEnded()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the following onResume reads the new extras instead of the
        // launch intent's.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("$TAG- onResume")
        Logger.infoMessage("$TAG- Foreground: true")

        sdkStatusReceiver.register()

        // Once activation has started, this activity is finishing, so notification extras are
        // skipped.
        if (handleActivationIntent()) return
        handleNotificationIntents()
    }

    /**
     * Acts only when the subscribe extra is true and AppUtils.isIntentFlagSet is false. The extra
     * is reset to false before leaving, so a later resume with the same intent does not start
     * activation again.
     */
    private fun handleActivationIntent(): Boolean {
        val intent = intent
        if (intent?.getBooleanExtra("notification_action_subscribe", false) == true &&
            !AppUtils.isIntentFlagSet(intent)
        ) {
            Logger.infoMessage("start subscription process (from notification)")
            setIntent(intent.putExtra("notification_action_subscribe", false))

            this.openActivation(true)
            return true
        }
        return false
    }

    private fun handleNotificationIntents() {
        // These checks run before any navigation below, so they describe the screen that was
        // showing on resume.
        val isSettings = isCurrentFragmentOfType(this, SettingsFragment::class.java)
        val isRecent = isCurrentFragmentOfType(this, RecentEventsFragment::class.java)
        isCurrentFragmentOfType(this, AboutFragment::class.java)
        val isPrivacy = isCurrentFragmentOfType(this, PrivacyPolicyFragment::class.java)

        if (!openSelmeLixIfEnabled() && intent != null) {
            // Shows the dialog only if none is already showing, then removes the extra so a later
            // resume does not show it again. Returns without reading the other extras.
            if (intent.getBooleanExtra("hide_foreground_service_dialog", false)) {
                if (!HideNotificationFragment.isDialogShowing()) {
                    hideNotificationDialog = HideNotificationFragment.newInstance()
                    hideNotificationDialog?.show(supportFragmentManager, HideNotificationFragment.getLogTag())
                }
                intent.removeExtra("hide_foreground_service_dialog")
                return
            }
            val isAbout = isCurrentFragmentOfType(this, AboutFragment::class.java)
            // -10 marks a missing extra. For example, with extra 40 while Settings is open, back
            // returns to the main screen and recent events opens; if recent events is already
            // showing, nothing navigates. The intent is cleared afterwards.
            val intExtra = intent.getIntExtra("open_fragment_from_notification", -10)
            if (intExtra == 40) {
                if (isSettings || isAbout || isPrivacy) {
                    this.onBackPressed()
                    this.selectMenuItem(R.id.recent_events)
                } else if (!isRecent) {
                    this.selectMenuItem(R.id.recent_events)
                }
                setIntent(null)
            } else if (isSettings || isAbout || isRecent || isPrivacy) {
                if (intExtra != -10) {
                    this.onBackPressed()
                } else {
                    if (intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
                        this.onBackPressed()
                        setIntent(null)
                    }
                }
            }
        }
    }

    /**
     * Matches the register call in onResume.
     */
    override fun onPause() {
        super.onPause()
        Logger.infoMessage("$TAG- Foreground: false")
        try {
            sdkStatusReceiver.unregister()
        } catch (t: Exception) {
            Logger.warnMessage(t.toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes one fixed string pair into the saved state; the pair holds no app state.
        outState.putString(
            "WORKAROUND_FOR_BUG_19917_KEY",
            "WORKAROUND_FOR_BUG_19917_VALUE"
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Resets the toolbar to main-screen mode first. The disabled-client screen finishes the
     * activity, and the main screen may consume back and return early. The permission app list and
     * blocked categories screens restore their parent's title before default back. Any other
     * screen pops the nav stack directly, re-enables the menu and skips super.
     */
    override fun onBackPressed() {
        binding.toolbar.setTitle(toolbarTitle)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
        }

        if (isCurrentFragmentOfType(this, ClientIsDisabledFragment::class.java)) {
            finish()
        } else if (isCurrentFragmentOfType(this, MainScreenFragment::class.java)) {
            val result = mainScreenFragment!!.onBackPressed()
            Logger.infoMessage("Result: $result")
            if (result) return
        } else if (isCurrentFragmentOfType(this, PermissionAppListOverviewFragment::class.java))
            showScreenTitle(R.string.apps_permission_card_title)
        else if (isCurrentFragmentOfType(this, BlockedCategoriesChooserFragment::class.java))
            showScreenTitle(R.string.toolbar_title_content_filtering)
        else {
            navController.popBackStack()
            setOptionsMenuEnabled(true)
            binding.toolbar.setVisibility(View.VISIBLE)
            return
        }

        super.onBackPressed()
    }

    private fun initFlavor() = DialogUtils.initTablet(this)

    fun dismissHideNotificationDialog() = hideNotificationDialog?.dismiss()

    /**
     * With the menu enabled, it is inflated and items are filtered: settings is hidden while the
     * rating prompt is due or report-a-bug is on, and exactly one of recent events and
     * report-a-bug is visible, chosen by reportBugEnabled.
     */
    override fun onCreateOptionsMenu(menu: Menu) =
        if (optionsMenuEnabled) {
            menuInflater.inflate(R.menu.menu_main, menu)
            val isMenuVisible = !appUtils.shouldShowRatingPrompt() && !reportBugEnabled
            menu.findItem(R.id.action_settings)?.setVisible(isMenuVisible)
            menu.findItem(R.id.recent_events)?.setVisible(!reportBugEnabled)
            menu.findItem(R.id.report_a_bug)?.setVisible(reportBugEnabled)
            true
        } else
            false

    override fun onOptionsItemSelected(item: MenuItem) = selectMenuItem(item.itemId)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // -1 is Activity.RESULT_OK. On success the switch is turned on, filtering starts and the
        // related notification is cancelled; otherwise only a log line is written.
        if (requestCode == 1010)
            if (resultCode == -1) {
                Logger.infoMessage("VPN permission allowed (main)")
                selmeLixManager.setSelmeLixSwitchStatus(true)
                selmeLixManager.startFiltering()
                notificationHelper.cancelNotification(11)
            } else Logger.infoMessage("VPN permission not allowed (main)")
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, which then reads
     * the new flag.
     */
    fun setOptionsMenuEnabled(enabled: Boolean) {
        optionsMenuEnabled = enabled
        invalidateOptionsMenu()
    }

    /**
     * Null when no MainScreenFragment is found; onBackPressed uses !! only after confirming it is
     * the current fragment.
     */
    val mainScreenFragment: MainScreenFragment?
        get() = findFragmentOfType(this, MainScreenFragment::class.java) as MainScreenFragment?

    companion object {
        // The trailing space sets the tag apart in log lines, so "$TAG- onCreate" reads
        // "MainActivity - onCreate".
        private val TAG = MainActivity::class.java.simpleName + " "
    }
}
