@file:JvmName("ComposeInterop")

package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Java-callable names for the Compose members that the decompiled Java composables of the app use
 * and that Kotlin compiles to names Java can't write (inline-class members and functions taking
 * inline-class arguments, such as Updater.set-impl or Color.equals-impl0). Colors pass as their
 * packed Long value, Dp as its Float value, TextUnit as its packed Long value, as in the compiled
 * Compose code.
 */

private fun color(value: Long) = Color(value.toULong())

private fun packed(color: Color) = color.value.toLong()

/** Updater.set: writes the value to the node when inserting or when it changed. */
fun <T, V> updaterSet(composer: Composer, value: V, block: T.(V) -> Unit) {
    Updater<T>(composer).set(value, block)
}

/** The boxed SkippableUpdater that a layout's modifier materializer takes. */
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

fun colorEquals(first: Long, second: Long): Boolean = color(first) == color(second)

fun colorHashCode(value: Long): Int = color(value).hashCode()

fun colorToString(value: Long): String = color(value).toString()

/** The boxed Color, as a generic argument such as a CompositionLocal value takes it. */
fun boxColor(value: Long): Color? = color(value)

fun black(): Long = packed(Color.Black)

fun gray(): Long = packed(Color.Gray)

fun lightGray(): Long = packed(Color.LightGray)

fun background(colorScheme: ColorScheme): Long = packed(colorScheme.background)

fun onBackground(colorScheme: ColorScheme): Long = packed(colorScheme.onBackground)

fun primary(colorScheme: ColorScheme): Long = packed(colorScheme.primary)

/**
 * lightColorScheme with its 29 colors in declaration order; a color whose bit is set in
 * defaultMask keeps the library default.
 */
fun colorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long,
    onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long,
    error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long,
    outlineVariant: Long, scrim: Long, defaultMask: Int
): ColorScheme {
    val defaults = lightColorScheme()
    fun pick(index: Int, value: Long, default: Color) = if (defaultMask and (1 shl index) != 0) default else color(value)
    return lightColorScheme(
        primary = pick(0, primary, defaults.primary),
        onPrimary = pick(1, onPrimary, defaults.onPrimary),
        primaryContainer = pick(2, primaryContainer, defaults.primaryContainer),
        onPrimaryContainer = pick(3, onPrimaryContainer, defaults.onPrimaryContainer),
        inversePrimary = pick(4, inversePrimary, defaults.inversePrimary),
        secondary = pick(5, secondary, defaults.secondary),
        onSecondary = pick(6, onSecondary, defaults.onSecondary),
        secondaryContainer = pick(7, secondaryContainer, defaults.secondaryContainer),
        onSecondaryContainer = pick(8, onSecondaryContainer, defaults.onSecondaryContainer),
        tertiary = pick(9, tertiary, defaults.tertiary),
        onTertiary = pick(10, onTertiary, defaults.onTertiary),
        tertiaryContainer = pick(11, tertiaryContainer, defaults.tertiaryContainer),
        onTertiaryContainer = pick(12, onTertiaryContainer, defaults.onTertiaryContainer),
        background = pick(13, background, defaults.background),
        onBackground = pick(14, onBackground, defaults.onBackground),
        surface = pick(15, surface, defaults.surface),
        onSurface = pick(16, onSurface, defaults.onSurface),
        surfaceVariant = pick(17, surfaceVariant, defaults.surfaceVariant),
        onSurfaceVariant = pick(18, onSurfaceVariant, defaults.onSurfaceVariant),
        surfaceTint = pick(19, surfaceTint, defaults.surfaceTint),
        inverseSurface = pick(20, inverseSurface, defaults.inverseSurface),
        inverseOnSurface = pick(21, inverseOnSurface, defaults.inverseOnSurface),
        error = pick(22, error, defaults.error),
        onError = pick(23, onError, defaults.onError),
        errorContainer = pick(24, errorContainer, defaults.errorContainer),
        onErrorContainer = pick(25, onErrorContainer, defaults.onErrorContainer),
        outline = pick(26, outline, defaults.outline),
        outlineVariant = pick(27, outlineVariant, defaults.outlineVariant),
        scrim = pick(28, scrim, defaults.scrim),
    )
}

fun background(modifier: Modifier, color: Long): Modifier = modifier.background(color(color))

fun dp(value: Float): Float = value.dp.value

fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/** The boxed Role.RadioButton, as selectable's nullable role argument takes it. */
fun radioButtonRole(): Any = Role.RadioButton

/** selectable with the default enabled = true. */
fun selectable(modifier: Modifier, selected: Boolean, role: Any?, onClick: () -> Unit): Modifier =
    modifier.selectable(selected = selected, role = role as Role?, onClick = onClick)

fun roundedCornerShape(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

fun borderStroke(width: Float, color: Long): BorderStroke = BorderStroke(width.dp, color(color))

/** The boxed TextAlign.Center, as Text's nullable textAlign argument takes it. */
fun textAlignCenter(): Any = TextAlign.Center

@Composable
fun buttonColors(containerColor: Long, contentColor: Long): ButtonColors =
    ButtonDefaults.buttonColors(containerColor = color(containerColor), contentColor = color(contentColor))

@Composable
fun cardColors(containerColor: Long): CardColors =
    CardDefaults.cardColors(containerColor = color(containerColor))

/** material3 AlertDialog with the slots the app's dialogs fill; the other arguments keep their defaults. */
@Composable
fun alertDialog(
    onDismissRequest: () -> Unit, confirmButton: @Composable () -> Unit, dismissButton: @Composable (() -> Unit)?,
    title: @Composable (() -> Unit)?, text: @Composable (() -> Unit)?
) {
    AlertDialog(onDismissRequest = onDismissRequest, confirmButton = confirmButton, dismissButton = dismissButton, title = title, text = text)
}

/**
 * material3 Text with the arguments the app's composables set; a null color or font size leaves it
 * unspecified, so the style or LocalContentColor gives it, as in Text itself.
 */
@Composable
fun text(text: String, modifier: Modifier, color: Long?, fontSizeSp: Int?, fontWeight: FontWeight?, textAlign: Any?) {
    Text(
        text = text,
        modifier = modifier,
        color = if (color == null) Color.Unspecified else color(color),
        fontSize = if (fontSizeSp == null) TextUnit.Unspecified else fontSizeSp.sp,
        fontWeight = fontWeight,
        textAlign = textAlign as TextAlign?,
    )
}

/** ZAThemeKt.ZaMainTheme for Kotlin callers, which can't hand the Java composable its composer. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ZaMainTheme(content: @Composable () -> Unit) {
    ZAThemeKt.ZaMainTheme(content as Function2<Composer, Int, Unit>, currentComposer, 0)
}

fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun widthIn(modifier: Modifier, min: Float, max: Float): Modifier = modifier.widthIn(min.dp, max.dp)

fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

fun spanStyle(color: Long, fontSizeSp: Int, textDecoration: TextDecoration?): SpanStyle =
    SpanStyle(color = color(color), fontSize = fontSizeSp.sp, textDecoration = textDecoration)

fun textStyle(color: Long, fontSizeSp: Int): TextStyle = TextStyle(color = color(color), fontSize = fontSizeSp.sp)

/** foundation ClickableText; onClick gets the offset of the tapped character. */
@Suppress("DEPRECATION")
@Composable
fun clickableText(text: AnnotatedString, modifier: Modifier, style: TextStyle, onClick: (Int) -> Unit) {
    ClickableText(text = text, modifier = modifier, style = style, onClick = onClick)
}

/** The indeterminate material3 CircularProgressIndicator with its default colors and stroke. */
@Composable
fun circularProgressIndicator(modifier: Modifier) {
    CircularProgressIndicator(modifier = modifier)
}

/** The material3 divider line (Divider, now HorizontalDivider) with its default color. */
@Composable
fun divider(modifier: Modifier, thickness: Float) {
    HorizontalDivider(modifier = modifier, thickness = thickness.dp)
}

/** material3 Icon with the default tint. */
@Composable
fun icon(imageVector: ImageVector, contentDescription: String?) {
    Icon(imageVector = imageVector, contentDescription = contentDescription)
}
