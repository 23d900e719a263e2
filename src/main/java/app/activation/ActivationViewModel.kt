package app.activation

import android.app.Application
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import app.log.Logger
import app.registration.AnalyticsClient
import app.sdkconfig.AlarmScheduler
import app.text.TextInjector
import com.velrino.zonealarm.mobilesecurity.RegistrationManager
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

/**
 * View model of the activation-code screen (activation.ui.ActivationCodeScreen): holds the code
 * being typed and the screen shown over it, and activates a code with the licence backend.
 */
class ActivationViewModel(app: Application) : AndroidViewModel(app) {
    private val _state: MutableState<ActivationCodeUiState> =
        mutableStateOf(ActivationCodeUiState("", ActivationScreen.InitialScreen.INSTANCE))
    val state: State<ActivationCodeUiState> get() = _state

    init {
        // The fields below are lateinit, so their later declaration doesn't overwrite what this
        // injects (ScreenFieldInjector's four fields).
        TextInjector.get(this).inject(this)
    }

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var analyticsClient: AnalyticsClient

    @Inject
    lateinit var alarmScheduler: AlarmScheduler

    @Inject
    lateinit var prefs: SharedPreferences

    /**
     * A code handed to the screen (a deep link's) is filled in and activated at once; without one
     * the screen waits for the user's code.
     */
    fun load(code: String?) {
        if (code.isNullOrBlank()) return
        updateCode(code.trim())
        submit(state.value.code)
    }

    fun updateCode(code: String) {
        _state.value = state.value.copy(code, state.value.screen)
    }

    /**
     * Shows the loading screen while the backend checks the code; it answers on the main thread
     * with success or the error code (1 used before, 3 unknown code, else 0).
     */
    fun submit(code: String) {
        Logger.infoMessage("register with activation code - start")
        _state.value = state.value.copy(code, ActivationScreen.LoadingScreen.INSTANCE)
        alarmScheduler.activateWithOtp(code, object : ProgressListener {
            override fun onComplete() {
                Logger.infoMessage("register with activation code - onSuccess()")
                registrationManager.registerAfterInstall(analyticsClient)
                _state.value = state.value.copy(code, ActivationScreen.SuccessScreen.INSTANCE)
            }

            override fun onProgress(progress: Int) {
                Logger.infoMessage("register with activation code - onFail($progress)")
                val errorMsgId = when (progress) {
                    1 -> R.string.activation_code_used_before
                    3 -> R.string.activation_code_invalid
                    else -> R.string.activation_code_error
                }
                _state.value = state.value.copy(code, ActivationScreen.ErrorScreen(errorMsgId))
            }
        })
    }

    fun dismissError() {
        _state.value = state.value.copy(state.value.code, ActivationScreen.InitialScreen.INSTANCE)
    }
}
