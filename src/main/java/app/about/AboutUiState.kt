package app.about

/**
 * What the About screen shows: the version line (title), the SDK version line (subtitle), the
 * optional ONP version line (footer), the copyright line (footerText), whether tapping the version
 * can open the debug dialog, and whether the header image takes a long press (licence management).
 */
data class AboutUiState(
    val title: String,
    val subtitle: String,
    val footer: String?,
    val footerText: String,
    val debugEnabled: Boolean,
    val showImage: Boolean,
)
