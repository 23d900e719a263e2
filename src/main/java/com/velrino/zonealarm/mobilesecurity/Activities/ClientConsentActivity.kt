/*
 * Runs the consent screen. onCreate first injects dependencies through the application component.
 * It then asks the flavor API for a consent fragment, passing the intent's "from_settings" flag,
 * and places it in the screen container. rejectConsent stores a false consent value and hands
 * control to the navigator, while showDeclineDialog closes the activity once the user confirms.
 */
package com.velrino.zonealarm.mobilesecurity.Activities

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import consent.ConsentManager
import javax.inject.Inject
import navigation.ActivityNavigator
import screens.ConsentFragment
import core.FlavorApi
import logging.AppLogger
import preferences.PrefKeys

class ClientConsentActivity : AppCompatActivity() {

    companion object

    @Inject
    lateinit var flavorApi: FlavorApi
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var consentManager: ConsentManager
    @Inject
    lateinit var activityNavigator: ActivityNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_consent)
        // Injection must come before flavorApi is read below; reading a lateinit field that was
        // never set throws.
        AppLogger.info("ClientConsentActivity - onCreate")
        (applicationContext as ZaApplication).appComponent().inject(this)

        // A missing intent and a missing extra both end up as false here, through the safe call
        // and the elvis default.
        val fragment: ConsentFragment =
                flavorApi.createConsentFragment(intent?.getBooleanExtra("from_settings", false) ?: false)
        showFragment(fragment, true)
    }

    /**
     * Replaces whatever the container holds and tags the fragment with its own tag. Only a false
     * currentStateIsAllow puts the transaction on the back stack, so Back can return to the
     * previous fragment. onCreate passes true, so the first screen is never on the back stack.
     */
    fun showFragment(fragment: ConsentFragment, currentStateIsAllow: Boolean) {

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.screenContainer, fragment, fragment.fragmentTag())

        if (!currentStateIsAllow) {
            transaction.addToBackStack(null)
        }

        transaction.commit()
    }

    /**
     * The user has not given consent: the choice is stored and the navigator continues.
     */
    fun rejectConsent() {
        // commit() writes synchronously, unlike apply(), so the value is stored before the
        // navigator is called.
        sharedPreferences.edit().putBoolean(PrefKeys.CONSENT_GIVEN, false).commit()
        activityNavigator.navigateAfterReject(this@ClientConsentActivity)
    }

    fun showDeclineDialog() {
        // Cancel, Back and an outside tap only close the dialog. OK finishes the activity without
        // storing any consent value.
        AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.decline_consent_send_app_data)
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.ok) { _, _ ->
                    run {
                        AppLogger.info("User declined sending the apps data, exiting...")
                        finish()
                    }
                }
                .create()
                .show()
    }

}
