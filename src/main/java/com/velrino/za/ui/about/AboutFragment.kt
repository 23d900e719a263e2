package com.velrino.za.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.about.AboutScreen
import app.about.AboutViewModel
import app.log.Logger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import registration.RegistrationHost
import state.StateListener

/**
 * The About screen: hosts AboutScreen (version lines, like button, hidden debug dialog) with the
 * AboutViewModel of the activity's application, and carries out the screen's actions.
 */
class AboutFragment : Fragment() {

    lateinit var tracker: StateListener

    lateinit var flavorApi: RegistrationHost

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The injected fields must be set before onCreateView reads them.
        (context.applicationContext as ZaApplication).zaComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[AboutViewModel::class.java]
        return ComposeView(requireContext()).apply {
            setContent {
                AboutScreen(state = viewModel.state, onAction = { action -> onAction(action) })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.infoMessage("AboutFragment - onResume")
    }

    /**
     * 1: like button, opens the app's store page. 2: long press on the header image (shown only
     * while the licence needs managing), re-activation through the registration dialog. 3: the
     * debug server URL was changed, so the screen is rebuilt against it. 4: protection switch of
     * the debug dialog, logged.
     */
    private fun onAction(action: Int) {
        Logger.infoMessage("AboutFragment - action $action")
        when (action) {
            1 -> openStorePage()
            2 -> flavorApi.showRegistrationDialog(requireActivity(), tracker, null, null, null)
            3 -> requireActivity().recreate()
            4 -> Logger.infoMessage("AboutFragment - protection switch changed")
        }
    }

    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // No store app: the store's web page opens in the browser instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
