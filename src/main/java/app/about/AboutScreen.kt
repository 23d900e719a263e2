/*
 * Builds a static About screen in Compose from an AboutUiState and reports user events upward as
 * integer codes through one onAction callback. The image shows header, version texts, a button and
 * a footer in a white full-size column. Code 1 comes from the button, 2 from a long press on the
 * header image, 3 after the debug URL is updated and 4 from the debug dialog. When debugging is
 * enabled, tapping the version text asks AboutViewModel whether to open the debug dialog, and that
 * dialog reads and writes debug settings through the same view model.
 */
package app.about

import android.app.Application

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import gr.cosmote.mobilesecurity.R

/**
 * Stateless apart from the version text, which also pulls AboutViewModel; every value shown comes
 * from state, and every interaction is routed to onAction.
 */
@Composable
fun AboutScreen(
    state: AboutUiState,
    onAction: (Int) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White), horizontalAlignment = Alignment.CenterHorizontally) {
        AboutHeader(showImage = state.showImage, onAction = onAction)
        Spacer(Modifier.height(10.dp))
        AboutContent(
            title = state.title,
            subtitle = state.subtitle,
            footer = state.footer,
            debugEnabled = state.debugEnabled,
            onAction = onAction
        )
        // The weighted spacer takes all leftover height, so the footer sits at the bottom of the
        // screen whatever the content length.
        Spacer(modifier = Modifier.fillMaxHeight().weight(1f))
        AboutFooter(state.footerText)

    }
}


/**
 * The long-press detector is attached only when showImage is true; otherwise the image is purely
 * decorative.
 */
@Composable
private fun AboutHeader(showImage: Boolean, onAction: (Int) -> Unit) {
    Image(
        painter = painterResource(id = R.drawable.app_image_shorten),
        contentDescription = null,
        modifier = Modifier
            .height(65.dp)
            .width(65.dp)
            .padding(top = 6.dp)
            .let { base ->
                if (showImage) base.pointerInput(Unit) {
                    detectTapGestures(onLongPress = { onAction(2) })
                } else base
            },
        contentScale = ContentScale.Crop
    )
}

/**
 * An optional footer adds one more text row only when it is non-null; an empty string still
 * produces a row and spacer.
 */
@Composable
private fun AboutContent(
    title: String,
    subtitle: String,
    footer: String?,
    debugEnabled: Boolean,
    onAction: (Int) -> Unit
) {
    AboutClickableVersion(version = title, debugEnabled = debugEnabled, onAction = onAction)
    VersionTextWithSpace(subtitle)
    footer?.let { VersionTextWithSpace(it) }
    Spacer(modifier = Modifier.height(10.dp))
    Button(
        onClick = { onAction(1) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 3.dp)
    ) {
        Text(stringResource(R.string.like_str))
    }
}

@Composable
private fun AboutClickableVersion(
    version: String,
    debugEnabled: Boolean,
    onAction: (Int) -> Unit
) {
    // The view model is resolved from the nearest ViewModelStoreOwner with the Application
    // factory, so repeated recompositions reuse the same instance.
    val vm: AboutViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    var clickableModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
    // The click handler, dialog state and dialog exist only when debugEnabled; without it the
    // version is plain text.
    if (debugEnabled) {
        var dialogEnabled by remember { mutableStateOf(false) }
        clickableModifier = clickableModifier.clickable {
            // The view model decides on each tap whether the dialog opens, so a tap may leave it
            // closed.
            dialogEnabled = vm.onVersionClick()
        }
        if (dialogEnabled) {
            // Both flags are re-read on every recomposition while the dialog is open, not cached.
            val zaUrlEnabled = vm.isZaUrlEnabled()
            val protectEnabled = vm.isProtectionEnabled()
            DebugDialog.ShowDebugDialog(
                zaUrlEnabled,
                protectEnabled,
                {
                    // The URL is updated in the view model before code 3 is sent, so the receiver
                    // sees the new value.
                    vm.updateDebugUrl()
                    onAction(3)
                },
                { vm.setDebugUrl(it) },
                { onAction(4) },
                { dialogEnabled = false }, currentComposer, 0
            )
        }
    }
    Text(text = version, modifier = clickableModifier)
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun VersionTextWithSpace(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    )
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun AboutFooter(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(3.dp),
        color = Color.Gray,
        fontSize = 14.sp
    )
    // The logo sits in a full-width row, so it aligns to the start rather than the column's
    // centre.
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        Image(
            painter = painterResource(R.drawable.cplogo_black_title),
            contentDescription = null,
            modifier = Modifier
                .height(35.dp)
                .width(150.dp)
                .padding(3.dp),
            contentScale = ContentScale.Crop
        )
    }
}
