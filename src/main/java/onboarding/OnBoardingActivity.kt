/*
 * Runs the onboarding flow in Compose. It gets the onboarding view model, registers two result
 * launchers that pass permission outcomes back to it, and shows either a loading screen or the
 * permissions screen, depending on the current step. A LaunchedEffect watches the step and calls
 * onOnBoardingFinished once the view model reaches OnBoardingFinished. Permission clicks open
 * either the VPN consent activity or the runtime notification request.
 */
package onboarding

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.log.Logger
import onboarding.PermissionsScreenKt.PermissionsScreen
import ui.dialog.LoadingScreenKt.LoadingScreen

@Composable
fun OnBoardingScreen(onOnBoardingFinished: () -> Unit){
    // The factory is built from the application context because the view model extends
    // AndroidViewModel and needs an Application.
    val onBoardingViewModel: OnBoardingViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // This remembers the State holder, not a snapshot, so later reads of value still see each
    // update and recompose.
    val onBoardingUiState = remember { onBoardingViewModel.uiState }

    val onPermissionResult: (PermissionType, Boolean) -> Unit =  { permission: PermissionType, granted: Boolean ->
        onBoardingViewModel.onPermissionResult(permission, granted)
    }
    val notificationPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()) { isGranted ->
            Logger.infoMessage("post notifications permission granted: [$isGranted]")
            onPermissionResult(PermissionType.NOTIFICATIONS, isGranted)
        }
    val vpnPermissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            val granted = Activity.RESULT_OK == result.resultCode
            Logger.infoMessage("VPN permission granted: [$granted]")
            onPermissionResult(PermissionType.VPN, granted)
        }

    // The effect restarts only when the step changes; for example, a change from InitializingSdk
    // to OnBoardingFinished runs it and fires the callback.
    LaunchedEffect(onBoardingUiState.value.step)  {
        Logger.infoMessage("launched effect on step: [${onBoardingUiState.value.step}]")
        if (onBoardingUiState.value.step == OnBoardingStep.OnBoardingFinished) {
            onOnBoardingFinished()
        }
    }

    val onPermissionClicked: (PermissionType) -> Unit = { permission: PermissionType ->
        Logger.infoMessage("click on perm: [$permission]")
        when (permission) {
            PermissionType.VPN -> {
                // If getVpnIntent returns null, nothing is launched and only a warning is logged,
                // so the permission state stays as it was.
                onBoardingViewModel.getVpnIntent()?.let { intent ->
                    vpnPermissionLauncher.launch(intent)
                } ?: Logger.warnMessage("null vpn intent")
            }
            PermissionType.NOTIFICATIONS -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33; the view model
                // lists NOTIFICATIONS only on those versions too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else Logger.warnMessage("wrong android version")
            }
        }
    }
    // The loading screen shows while the step is InitializingSdk; the permissions screen is
    // composed only when hasPermissions() is true.
    LoadingScreen(onBoardingUiState.value.step == OnBoardingStep.InitializingSdk, @Composable {
        if (onBoardingUiState.value.hasPermissions()) {
            PermissionsScreen(
                onBoardingUiState.value,
                onPermissionClicked,
                onBoardingViewModel::onNextClicked, currentComposer, 0
            )
        }
    } as Function2<Composer, Int, Unit>, currentComposer, 0)
}
