package app.locale

import androidx.compose.ui.text.intl.AndroidLocale
import java.util.Locale

/**
 * Throws ClassCastException when the value being cast is not an AndroidLocale.
 */
fun androidx.compose.ui.text.intl.Locale.toJavaLocale(): Locale = (this.a() as AndroidLocale).b()
