@file:JvmName("ComposeBridge")

package ui.dialog

import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Java-callable forms of the Compose members that the decompiled Java composables of the dialogs,
 * the onboarding and the activation screen use, where Kotlin compiles them to names Java can't
 * write (functions taking inline-class arguments, such as CircularProgressIndicator's color).
 * Colors pass as their packed Long value, Dp as its Float value and font sizes in sp, as in the
 * compiled Compose code.
 */

private fun color(value: Long) = Color(value.toULong())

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

/** material3 Icon with the default modifier and tint. */
@Composable
fun icon(imageVector: ImageVector, contentDescription: String?) {
    Icon(imageVector = imageVector, contentDescription = contentDescription)
}

/** material3 Divider with the default color. */
@Suppress("DEPRECATION")
@Composable
fun divider(modifier: Modifier, thickness: Float) {
    Divider(modifier = modifier, thickness = thickness.dp)
}

fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun widthIn(modifier: Modifier, min: Float, max: Float): Modifier = modifier.widthIn(min.dp, max.dp)

fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
    modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

/** The underlined style of a link inside a text. */
fun linkStyle(color: Long, fontSizeSp: Int): SpanStyle =
    SpanStyle(color = color(color), fontSize = fontSizeSp.sp, textDecoration = TextDecoration.Underline)

/** ClickableText in the given color and size; onClick gets the tapped character offset. */
@Suppress("DEPRECATION")
@Composable
fun clickableText(text: AnnotatedString, modifier: Modifier, color: Long, fontSizeSp: Int, onClick: (Int) -> Unit) {
    ClickableText(text = text, modifier = modifier, style = TextStyle(color = color(color), fontSize = fontSizeSp.sp), onClick = onClick)
}
