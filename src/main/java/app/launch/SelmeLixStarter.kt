package app.launch

import app.log.Logger
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts URL filtering and suspends until the filter reports whether its init succeeded. The report
 * may need the main thread, which LaunchServices.initComponents blocks while it waits: after 20
 * seconds without one the start goes on as failed.
 */
class SelmeLixStarter(private val selmeLixManager: SelmeLixManager) {

    suspend fun start(): Boolean = withTimeoutOrNull(20_000L) {
        suspendCancellableCoroutine { continuation ->
            selmeLixManager.init { success ->
                Logger.infoMessage("URL filtering init finished (success = $success)")
                if (continuation.isActive) {
                    continuation.resume(success)
                }
            }
        }
    } ?: false
}
