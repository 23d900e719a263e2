/*
 * Hosts the registration navigation graph and picks its start destination from intent extras and a
 * carrier check, then leaves for the tutorial or the main activity once registration succeeds.
 * onCreate injects dependencies, inflates the layout, computes the start destination and installs
 * the graph, in that order. Back presses are handed first to the visible registration fragment,
 * and the other screens fall back to default back-stack popping. Menu items navigate inside the
 * graph and report page ids to the tracker. They also hide the options menu through
 * optionsMenuEnabled, which the back handler restores.
 */
package com.velrino.zonealarm.mobilesecurity.registration

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity
import com.velrino.zonealarm.mobilesecurity.RegistrationManager
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import com.velrino.zonealarm.mobilesecurity.core.FragmentUtilsKt.getVisibleFragment
import com.velrino.zonealarm.mobilesecurity.core.FragmentUtilsKt.isFragmentVisible
import com.velrino.zonealarm.mobilesecurity.core.FragmentUtilsKt.isRegistrationFragmentVisible
import app.navigation2.LaunchRouter
import com.velrino.za.ui.about.AboutFragment
import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowFragment
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationDirections
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SMSRegistrationFlowFragment
import app.databinding.AbstractHomeBinding
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.navigation.NavigationUtilsKt.navigateSafely
import app.registration.AnalyticsClient
import registration.RegistrationHost
import state.StateListener
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class ActivationActivity : AppCompatActivity() {
    @Inject
    lateinit var tracker: StateListener

    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var flavorApi: RegistrationHost

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var installReferrerManager: AnalyticsClient

    @Inject
    lateinit var utils: AppUtils

    @Inject
    lateinit var appConfig: LaunchRouter

    /**
     * When false, onCreateOptionsMenu returns false and no menu is shown. It changes only through
     * setOptionsMenuEnabled, which also invalidates the menu.
     */
    private var optionsMenuEnabled = true

    private lateinit var binding: AbstractHomeBinding
    /**
     * Assigned in setupNavGraph. openSubscriptionFragment and handleMenuItem use it, so they must
     * not run before onCreate has finished.
     */
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.info("${ActivationActivity::class.java.simpleName} - onCreate")

        (application as ZaApplication).zaComponent.inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_activation)

        // buildStartDestination also configures the toolbar, but only in its default branch, so
        // the other start destinations get no support action bar.
        val (startDestination, startArguments) = buildStartDestination()

        // set up navigation graph
        setupNavGraph(startDestination, startArguments)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!optionsMenuEnabled) {
            return false
        }

        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_registration, menu)

        menu?.apply {
            findItem(R.id.report_a_bug)?.apply {
                // A boolean resource controls the visibility of the bug-report item, and it is
                // applied each time the menu is built.
                isVisible = resources.getBoolean(R.bool.report_a_bug_enabled_on_menu_option_while_user_not_subscribed)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleMenuItem(item.itemId)
    }

    override fun onBackPressed() {
        // The partner registration screen always closes the activity. The email and SMS flows
        // first get a chance to consume the press, and the activity finishes only when they return
        // false. Any other screen restores the toolbar and menu, then pops the back stack.
        when (val currentFragment = getVisibleFragment(this)) {
            is PartnerRegistrationFragment -> {
                finish()
            }

            is EmailRegistrationFlowFragment -> {
                if (!currentFragment.onBackPressed()) {
                    finish()
                }
            }

            is SMSRegistrationFlowFragment -> {
                if (!currentFragment.handleBackPressed()) {
                    finish()
                }
            }

            else -> {
                // Undoes setToolbarTitle: the default title comes back, the up arrow is hidden,
                // the home icon is shown and the menu is enabled again.
                binding.toolbar.title = getToolbarTitle()
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayShowHomeEnabled(true)
                setOptionsMenuEnabled(true)
                super.onBackPressed()
            }
        }
    }

    fun openSubscriptionFragment() {
        val args = Bundle().apply {
            // Passed as a destination argument, the same key that buildStartDestination sets when
            // the launching intent asks for temporary registration.
            putBoolean("temp_registration", true)
        }
        navController.navigate(R.id.subscription_fragment, args)
    }

    fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this activity from the task, so back from the main activity does not
        // return to registration.
        finish()
    }

    fun onRegistrationSuccess() {
        AppLogger.info("${ActivationActivity::class.java.simpleName} onRegistrationSuccess")

        // The registration call runs before the tutorial check, so it happens whether or not the
        // tutorial opens.
        completeZaRegistration()

        val tutorialStarted = moveToTutorialIfNeeded()

        // If the tutorial did not start and in_app_purchase is set, nothing is opened and this
        // activity stays on screen.
        if (!tutorialStarted) {
            if (!isInAppPurchase()) {
                openMainActivity()
            }
        }
    }

    /**
     * Leaves registration once the licence is active again: the tutorial on a first run,
     * otherwise the main activity.
     */
    fun navigateToActivity() {
        if (!moveToTutorialIfNeeded()) {
            openMainActivity()
        }
    }

    /**
     * Sets the registration graph up again from its start destination, as when the activity was
     * created.
     */
    fun resetNavGraph() {
        val (startDestination, startArguments) = buildStartDestination()
        // setGraph replaces the current graph, which discards whatever the user had navigated to.
        setupNavGraph(startDestination, startArguments)
    }

    fun hasActivationCodeExtra(): Boolean {
        // Comparing with true turns a null intent into false instead of null.
        return intent?.hasExtra("ACTIVATION_CODE") == true
    }

    private fun buildStartDestination(): Pair<Int, Bundle?> {
        // The first three branches all start on the subscription screen and differ only in the
        // argument they pass.
        val navGraphId = R.id.subscription_fragment

        // Branch order decides precedence. For example, an intent carrying both in_app_purchase
        // and ACTIVATION_CODE opens the subscription screen with restore_purchases, and the
        // deep-link screen is not reached.
        return when {
            isInAppPurchase() -> {
                val args = Bundle().apply {
                    putBoolean("restore_purchases", isRestorePurchasesRequested())
                }
                Pair(navGraphId, args)
            }

            isEnterActivationCodeRequested() -> {
                val args = Bundle().apply {
                    putBoolean("enter_activation_code", true)
                }
                Pair(navGraphId, args)
            }

            isTempRegistrationRequested() -> {
                val args = Bundle().apply {
                    putBoolean("temp_registration", true)
                }
                Pair(navGraphId, args)
            }

            hasActivationCodeExtra() -> {
                Pair(R.id.deep_link_activation_fragment, Bundle())
            }

            licenseUtils.isSpecificCarrier() -> {
                Pair(R.id.partner_registration_fragment, Bundle())
            }

            else -> {
                setupToolbar()
                Pair(flavorApi.getContainerId(), Bundle())
            }
        }
    }

    private fun isEnterActivationCodeRequested(): Boolean {
        // A null intent or a missing extra both yield false.
        val intent = intent ?: return false
        return intent.getBooleanExtra("enter_activation_code", false)
    }

    private fun isTempRegistrationRequested(): Boolean {
        val intent = intent ?: return false
        return intent.getBooleanExtra("temp_registration", false)
    }

    private fun isRestorePurchasesRequested(): Boolean {
        val intent = intent ?: return false
        return intent.getBooleanExtra("restore_purchases", false)
    }

    private fun isInAppPurchase(): Boolean {
        val intent = intent ?: return false
        return intent.getBooleanExtra("in_app_purchase", false)
    }

    private fun setupNavGraph(startDestination: Int, startArguments: Bundle?) {
        // The layout must contain a NavHostFragment with this id, because the cast throws if it is
        // absent.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.registration_nav_graph).apply {
            // The start destination is set before setGraph, so startArguments are delivered to
            // that destination.
            setStartDestination(startDestination)
        }

        navController.setGraph(navGraph, startArguments)
    }

    private fun setupToolbar() {
        binding.toolbar.title = getToolbarTitle()

        // The action bar is installed before the supportActionBar!! calls below, which depend on
        // it being non-null.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.show()

        if (resources.getBoolean(R.bool.should_show_icon_toolbar)) {
            supportActionBar!!.setIcon(R.drawable.toolBarIcon)
        } else {
            supportActionBar!!.setIcon(null)
        }

        // The toolbar's navigation icon goes through onBackPressed, so it gets the same
        // screen-specific handling as the system back button.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun getToolbarTitle(): String {
        if (!resources.getBoolean(R.bool.should_have_toolbar_title)) {
            return ""
        }

        val title = getString(R.string.title)
        // Three leading spaces are added only to a non-empty title when the spacing flag is on.
        // For example, "Title" becomes "   Title", while "" stays "".
        return if (title.isNotEmpty() && resources.getBoolean(R.bool.should_add_spaces_before_title)) {
            "   $title"
        } else {
            title
        }
    }

    private fun moveToTutorialIfNeeded(): Boolean {
        // On true, the tutorial has been started and this activity finishes. Callers use the
        // return value so they do not also open the main activity.
        if (UiHelper.startTutorialIfFirstRun(this, sharedPreferences)) {
            AppLogger.info("${ActivationActivity::class.java.simpleName} moving to tutorial")

            finish()
            return true
        }

        AppLogger.info("${ActivationActivity::class.java.simpleName} don't move to tutorial yet")

        return false
    }

    private fun handleMenuItem(itemId: Int): Boolean {
        // The page id is read before navigating, so the tracker receives the page that was visible
        // when the item was chosen.
        val currentPageId = getCurrentPageId()

        when (itemId) {
            R.id.about -> {
                val action = PartnerRegistrationDirections.actionGoToAbout()
                navigateSafely(navController, action)

                setToolbarTitle(R.string.about)
                tracker.onIndexChanged(currentPageId)
            }

            R.id.privacy_policy -> {
                // The flag selects between opening an external page and an in-graph screen. If no
                // activity can handle the URL, a dialog is shown instead, and onCountChanged(2) is
                // skipped.
                if (resources.getBoolean(R.bool.privacy_policy_as_website_document)) {
                    try {
                        utils.openUrl(this, getString(R.string.privacy_policy_link))
                        tracker.onCountChanged(2)
                    } catch (e: ActivityNotFoundException) {
                        utils.showCantOpenDialog(this)
                    }
                } else {
                    val action = PartnerRegistrationDirections.actionGoToPrivacyPolicyFragment()
                    navigateSafely(navController, action)
                    setToolbarTitle(R.string.privacy_policy)
                }

                tracker.onIndexChanged(currentPageId)
            }

            R.id.report_a_bug -> {
                SendLogActivity.start(this)
            }

            R.id.menu_item_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title))
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
                }

                val chooserTitle = getString(R.string.share_via)
                startActivity(Intent.createChooser(shareIntent, chooserTitle))
            }
        }

        // Returns true for every id, including ones not matched above, so the click is always
        // reported as handled.
        return true
    }

    private fun getCurrentPageId(): Int {
        // Checked in order: About gives 0, privacy policy 2 and any registration fragment 4. When
        // none of these is visible, the result is -1.
        return when {
            isFragmentVisible(this, AboutFragment::class.java) -> {
                0
            }

            isFragmentVisible(this, PrivacyPolicyFragment::class.java) -> {
                2
            }

            isRegistrationFragmentVisible(this) -> {
                4
            }

            else -> {
                -1
            }
        }
    }

    private fun completeZaRegistration() {
        AppLogger.info("${ActivationActivity::class.java.simpleName} onZaRegistrationSuccess")

        registrationManager.registerAfterInstall(installReferrerManager)
    }

    private fun setToolbarTitle(@StringRes title: Int) {
        // Hides the menu, shows the up arrow in place of the home icon and sets the title. The
        // else branch of onBackPressed reverses these steps.
        setOptionsMenuEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        binding.toolbar.setTitle(title)
    }

    private fun setOptionsMenuEnabled(enabled: Boolean) {
        // The menu is invalidated only when the value actually changes, so repeated calls with the
        // same value do not rebuild it.
        if (enabled != optionsMenuEnabled) {
            optionsMenuEnabled = enabled
            invalidateOptionsMenu()
        }
    }
}
