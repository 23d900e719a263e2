/*
 * Tracks the scan of one URL for the UI and publishes its progress as LiveData. startScanning
 * stores the URL, checks connectivity, waits briefly, then calls LinkScanningManager.scanUrl and
 * sets an error or result state. Both dependencies are injected in init, so they are ready before
 * any scan starts.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.Logger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixrino.NetworkMonitor

class LinkScanningViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var linkScanningManager: LinkScanningManager

    @Inject
    lateinit var networkUtils: NetworkMonitor

    /**
     * The URL we are supposed to scan
     */
    var url: String = ""
        private set

    /**
     * Starts as ScanningState, so observers see the scanning state until a scan coroutine sets an
     * error or a result.
     */
    private val viewState = MutableLiveData<LinkScanningViewState>(LinkScanningViewState.ScanningState.INSTANCE)

    /**
     * The cast fails unless the application is a ZaApplication.
     */
    init {
        (application as ZaApplication).zaComponent.inject(this)
    }

    /**
     * Start scanning a URL.
     *
     * @param url URL to scan
     */
    fun startScanning(url: String) {
        this.url = url
        // Each call launches its own coroutine and does not cancel earlier ones, so whichever
        // finishes last sets the view state.
        viewModelScope.launch(Dispatchers.Main) {
            if (!networkUtils.isConnected()) {
                Logger.warnMessage("No internet connectivity, canceling scan")
                // false marks a connectivity failure, unlike the true used below when scanUrl
                // returns null.
                viewState.value = LinkScanningViewState.ErrorState(false)
                return@launch
            }
            delay(1500)
            val result = linkScanningManager.scanUrl(url)

            if (result == null) {
                viewState.value = LinkScanningViewState.ErrorState(true)
            } else {
                viewState.value = LinkScanningViewState.ResultState(result)
            }
        }
    }

    /**
     * View state observable
     */
    fun getViewState(): LiveData<LinkScanningViewState> = viewState
}
