/*
 * Holds the onboarding state. On construction, after injection, it finds out which permissions
 * apply: VPN if the feature is supported, and notifications on API 33 and up. It then either
 * starts SDK initialization at once or moves to the permissions step. The UI sees a read-only
 * Compose State, and every change replaces the whole OnBoardingUiState through copy(step,
 * permissionsState). Permission results update the map, and a granted VPN starts filtering. Next
 * calls initSdk, which sets InitializingSdk and moves to OnBoardingFinished in the initComponents
 * callback.
 */
package onboarding

import android.Manifest
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.launch.LaunchServices
import app.launch.SdkInitializer
import app.navigation.AppUtils
import app.prefs.PreferenceKeys
import app.scanner.SdkManager
import app.text.TextInjector
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnBoardingViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Only this class writes the backing state; uiState exposes it read-only.
     */
    private val _uiState: MutableState<OnBoardingUiState> = mutableStateOf(OnBoardingUiState())
    val uiState: State<OnBoardingUiState> get() = _uiState

    init {
        // Injection must run before checkPermissions, which reads selmeLixManager; lateinit
        // fields have no initializer, so their later declaration doesn't overwrite the injected
        // values.
        TextInjector.get(this).inject(this)
        checkPermissions()
    }

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var launchServices: LaunchServices

    @Inject
    lateinit var linkScanningManager: LinkScanningManager

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var sdkClientWrapper: SdkManager

    private fun checkPermissions() {
        Logger.infoMessage("checking permissions")
        // The map holds a key only for permissions that apply on this device, with its current
        // grant as the value; for example, on API 33 without feature support it holds only
        // NOTIFICATIONS.
        val permissionsMap = mutableMapOf<PermissionType, Boolean>()
        if (selmeLixManager.isOnpFeatureSupported) {
            permissionsMap[PermissionType.VPN] = selmeLixManager.hasVpnPermission()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsMap[PermissionType.NOTIFICATIONS] = hasNotificationPermission()
        }
        // An empty map means there is nothing to ask for, so the permissions screen is skipped
        // entirely.
        if (permissionsMap.isEmpty()) {
            Logger.infoMessage("permissions not required")
            initSdk()
        } else {
            Logger.infoMessage("permissions required")
            _uiState.value = uiState.value.copy(
                OnBoardingStep.PermissionsScreen,
                permissionsMap
            )
        }
    }

    private fun startSelmeLix() {
        selmeLixManager.run {
            Logger.infoMessage("starting ONP")
            setSelmeLixSwitchStatus(true)
            startFiltering()
        }
    }

    private fun initSdk() {
        // The step is set before the coroutine starts so the loading screen shows while it runs;
        // the permission map is kept as it is.
        _uiState.value = uiState.value.copy(OnBoardingStep.InitializingSdk, uiState.value.permissionsState)
        viewModelScope.launch {
            linkScanningManager.setLinkSharingEnabled(true)
            // Off the main thread, where the SDK and URL filtering report back, as on a licensed
            // start.
            withContext(Dispatchers.IO) {
                Logger.infoMessage("initializing sdk")
                launchServices.initComponents {
                    // A false result posts a second initialization to Main. The run block below
                    // runs in either case, so onboarding still reaches OnBoardingFinished.
                    if (it == false) viewModelScope.launch(Dispatchers.Main) {
                        Logger.infoMessage("relaunching sdk init")
                        SdkInitializer(sdkClientWrapper).initialize()
                    }
                    run {
                        Logger.infoMessage("sdk is initialized")
                        // commit() writes synchronously, so this runs on the IO dispatcher, before
                        // initComponents refreshes the notifications, which read these flags.
                        sharedPreferences.edit()
                            .putBoolean(PreferenceKeys.shouldShowTutorialKey, false)
                            .putBoolean(PreferenceKeys.startScanAfterTutorialKey, true).commit()
                        // This step is what makes the LaunchedEffect in OnBoardingScreen call
                        // onOnBoardingFinished.
                        _uiState.value =
                            uiState.value.copy(OnBoardingStep.OnBoardingFinished, uiState.value.permissionsState)
                    }
                }
            }
        }
    }

    /**
     * Next goes on to initialization whichever permissions were granted or denied.
     */
    fun onNextClicked() {
        Logger.infoMessage("next is clicked")
        initSdk()
    }

    fun onPermissionResult(permissionType: PermissionType, result: Boolean) {
        // The map is copied so the new state holds a separate map; for example, {VPN=false,
        // NOTIFICATIONS=false} with VPN granted becomes {VPN=true, NOTIFICATIONS=false}, and the
        // step stays PermissionsScreen.
        val newState = uiState.value.permissionsState.toMutableMap()
        newState[permissionType] = result
        _uiState.value = uiState.value.copy(
            OnBoardingStep.PermissionsScreen,
            newState
        )
        // Only a granted VPN result starts filtering; a denial or a notification result changes
        // the state and nothing else.
        if (PermissionType.VPN == permissionType && result) {
            startSelmeLix()
        }
    }
    /**
     * This is called only on API 33 and up, where POST_NOTIFICATIONS exists.
     */
    private fun hasNotificationPermission() =
        getApplication<Application>().checkSelfPermission(
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * This returns whatever the manager gives, which the screen treats as possibly null.
     */
    fun getVpnIntent() = selmeLixManager.getVpnPermissionIntent(getApplication<Application>())
}
