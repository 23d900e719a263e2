package app.launch

import app.scanner.SdkManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts the security SDK and suspends until it reports the outcome. The SDK may report more than
 * once (a later authorization or a retry); only the first report resumes the caller. The report
 * comes as a broadcast on the main thread, which LaunchServices.initComponents blocks while it
 * waits: after 20 seconds without one the start goes on as failed (callers then retry).
 */
class SdkInitializer(private val sdkManager: SdkManager) {

    suspend fun initialize(): Boolean = withTimeoutOrNull(20_000L) {
        suspendCancellableCoroutine { continuation ->
            sdkManager.init { success ->
                if (continuation.isActive) {
                    continuation.resume(success)
                }
            }
        }
    } ?: false
}
