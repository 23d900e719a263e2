/*
 * Shows an activation-code entry form and reacts to the activation state of an AndroidViewModel.
 * The view model's `load` runs once with the optional starting code. Each composition then reads
 * `state.value` for both the text field and the current screen. Edits go back through
 * `updateCode`, and the button sends the stored code to `submit`. The screen state chooses whether
 * to show a progress dialog, show an error dialog, or report success to the caller.
 */
package activation.ui

import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.activation.ActivationScreen as ActivationCodeState
import app.activation.ActivationViewModel
import app.ui.custom.ZaButtonKt.ZaFilledButton
import app.ui.custom.ZaTextKt.ZaTitleText
import gr.cosmote.mobilesecurity.R
import ui.dialog.ProgressDialogKt.showProgressDialog

@Composable
fun ActivationCodeScreen(
    code: String? = null,
    onSuccess: () -> Unit,
) {
    // The factory builds the view model from the application context cast to `Application`, so it
    // does not hold on to this screen's context.
    val viewModel = viewModel<ActivationViewModel>(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // `remember` keeps the same state holder across recompositions, and `value` is read again on
    // each pass below.
    val state = remember { viewModel.state }

    // The constant `null` key makes this effect run once when the screen enters composition, not
    // on recomposition; `code` may itself be null.
    LaunchedEffect(null) {
        viewModel.load(code)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val uiState = state.value

        ZaTitleText(
            Modifier.padding(top = 5.dp), null,
            stringResource(R.string.activation_code_screen_main_title), currentComposer, 0, 0
        )

        Spacer(Modifier.height(30.dp))

        Image(
            painter = painterResource(R.drawable.ic_activation_code),
            contentScale = ContentScale.Fit,
            contentDescription = null,
        )

        Spacer(Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.enter_your_activation_code),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = MaterialTheme.colorScheme.onSurface
        )

        Spacer(Modifier.height(35.dp))

        OutlinedTextField(
            modifier = Modifier
                .widthIn(0.dp, 400.dp)
                .fillMaxWidth(),
            value = uiState.code,
            onValueChange = {
                viewModel.updateCode(it.trim())
            },
            label = ActivationCodeComposables.activationCodeTextLambda as @Composable () -> Unit,
            singleLine = true
        )

        Spacer(Modifier.height(30.dp))

        // The button needs at least three characters: "AB" leaves it disabled and "AB1" enables
        // it.
        val enabled = uiState.code.length > 2

        ZaFilledButton(
            Modifier
                .widthIn(0.dp, 400.dp)
                .fillMaxWidth(),
            enabled,
            { viewModel.submit(state.value.code) },
            stringResource(R.string.activate), currentComposer, 0, 0
        )

        when (val screen = uiState.screen) {
            is ActivationCodeState.LoadingScreen -> {
                showProgressDialog(stringResource(R.string.acquiring_license_please_wait), currentComposer, 0)
            }
            is ActivationCodeState.ErrorScreen -> {
                ErrorDialog(
                    errorMsgId = screen.errorMsgId,
                    onDismiss = viewModel::dismissError
                )
            }
            is ActivationCodeState.SuccessScreen -> {
                // This runs during composition, so `onSuccess` is called again on every
                // recomposition while the screen stays `SuccessScreen`.
                onSuccess()
            }
            else -> {}
        }
    }
}

/**
 * Shows the error message by resource id; `onDismissRequest` is empty, so the dialog closes only
 * through the confirm button calling `onDismiss`.
 */
@Composable
private fun ErrorDialog(
    errorMsgId: Int,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            TextButton(onClick = onDismiss, content = { ActivationCodeComposables.okButtonLambda.invoke(this, currentComposer, 0) })
        },
        icon = ActivationCodeComposables.dialogIconLambda as @Composable () -> Unit,
        title = ActivationCodeComposables.subscribeButtonLambda as @Composable () -> Unit,
        text = {
            Text(text = stringResource(errorMsgId))
        },
    )
}
