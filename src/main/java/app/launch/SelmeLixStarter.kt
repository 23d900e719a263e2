package app.launch

import app.log.Logger
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts URL filtering and suspends until the filter reports whether its init succeeded.
 */
class SelmeLixStarter(private val selmeLixManager: SelmeLixManager) {

    suspend fun start(): Boolean = suspendCancellableCoroutine { continuation ->
        selmeLixManager.init { success ->
            Logger.infoMessage("URL filtering init finished (success = $success)")
            if (continuation.isActive) {
                continuation.resume(success)
            }
        }
    }
}
