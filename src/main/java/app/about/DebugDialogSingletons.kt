package app.about

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import gr.cosmote.mobilesecurity.R

/**
 * The fixed contents of the debug dialog's slots: its title and the labels of its confirm, dismiss
 * and activation-code buttons.
 */
object DebugDialogSingletons {

    fun titleContent(): @Composable () -> Unit = { Text(stringResource(R.string.debug_dialog_title)) }

    fun confirmButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }

    fun dismissButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }

    fun codeRegButtonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.activation_code)) }
}
