/*
 * Shows a splash screen with a primary-dark status bar and starts the launch services and a
 * tracker update on a background thread at creation. About one second after each resume, it hands
 * the current intent to LaunchRouter to pick the next screen. onPause cancels the pending routing,
 * so leaving early prevents it until the next resume schedules it again.
 */
package com.velrino.zonealarm.mobilesecurity.Activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import app.launch.LaunchServices
import app.log.Logger
import app.navigation2.LaunchRouter
import state.StateListener
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject lateinit var tracker: StateListener
    @Inject lateinit var launchServices: LaunchServices
    @Inject lateinit var launchRouter: LaunchRouter

    /**
     * Bound to the main looper, so routing runs on the UI thread.
     */
    private val routeHandler = Handler(Looper.getMainLooper())
    private val routeRunnable = Runnable { navigateNext() }

    private fun configureStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
    }

    private fun runStartupTasks() {
        tracker.onCountChanged(19)
        launchServices.start()
    }

    private fun navigateNext() {
        launchRouter.setIntent(intent)
        launchRouter.route(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ZaApplication).zaComponent.inject(this)

        Logger.infoMessage("SplashActivity - onCreate")

        configureStatusBar()
        // Runs off the main thread and nothing waits for it, so routing can happen before these
        // tasks finish.
        Thread { runStartupTasks() }.start()
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("SplashActivity - onResume")
        // Waits 1,000 ms; each resume posts a fresh callback, and onPause removes it.
        routeHandler.postDelayed(routeRunnable, 1_000)
    }

    override fun onPause() {
        routeHandler.removeCallbacks(routeRunnable)
        super.onPause()
    }
}
