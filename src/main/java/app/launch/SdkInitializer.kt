package app.launch

import app.scanner.SdkManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts the security SDK and suspends until it reports the outcome. The SDK may report more than
 * once (a later authorization or a retry); only the first report resumes the caller.
 */
class SdkInitializer(private val sdkManager: SdkManager) {

    suspend fun initialize(): Boolean = suspendCancellableCoroutine { continuation ->
        sdkManager.init { success ->
            if (continuation.isActive) {
                continuation.resume(success)
            }
        }
    }
}
