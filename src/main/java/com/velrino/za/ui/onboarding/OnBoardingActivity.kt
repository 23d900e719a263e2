/*
 * Hosts the Compose onboarding flow. Once injection has supplied the router, it colours the status
 * bar and shows OnBoardingScreen inside ZaMainTheme. When the screen reports completion, it logs
 * that and hands this activity to LaunchRouter.
 */
package com.velrino.za.ui.onboarding

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.log.Logger
import app.navigation2.LaunchRouter
import app.theme.ZaMainTheme
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import onboarding.OnBoardingScreen

class OnBoardingActivity : AppCompatActivity() {

    @Inject
    lateinit var activityNavigator: LaunchRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val zaApplication = applicationContext as ZaApplication
        // Injection has to come before setContent, because the completion callback reads the
        // lateinit router and would throw if it were still unset.
        zaApplication.zaComponent.inject(this)
        Logger.infoMessage("OnBoardingActivity - onCreate")

        val window = window
        // statusBarColor is only drawn when the window draws the system bar backgrounds, so this
        // flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        setContent {
            ZaMainTheme {
                OnBoardingScreen(
                    onOnBoardingFinished = {
                        val onBoardingFinished = "onboarding is finished"
                        Logger.infoMessage(onBoardingFinished)
                        activityNavigator.route(this)
                    }
                )
            }
        }
    }

    /**
     * Back closes onboarding outright instead of going through the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }
}
