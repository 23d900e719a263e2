package app.locale

import java.util.Locale

/**
 * The java.util.Locale that the Compose locale wraps.
 */
fun androidx.compose.ui.text.intl.Locale.toJavaLocale(): Locale = this.platformLocale
