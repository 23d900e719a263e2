@file:JvmName("ComposeBridge")

package ui.dialog

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * Java-callable forms of the Compose members that the decompiled Java composables of the dialogs,
 * the onboarding and the activation screen use, where Kotlin compiles them to names Java can't
 * write (functions taking inline-class arguments, such as CircularProgressIndicator's color).
 * Colors pass as their packed Long value, Dp as its Float value, as in the compiled Compose code.
 */

/** CircularProgressIndicator with every argument but the modifier at its default. */
@Composable
fun circularProgressIndicator(modifier: Modifier) {
    CircularProgressIndicator(modifier = modifier)
}

/** material3 Text with every argument but the text at its default. */
@Composable
fun text(text: String) {
    Text(text = text)
}
