package app.launch

import app.scanner.SdkManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts the security SDK and suspends until it reports the outcome. The SDK may report more than
 * once (a later authorization or a retry); only the first report resumes the caller. SdkManager
 * reports what the library's authorization broadcast tells, and the library sends it only on its
 * first run, once the policy job (which waits for a network connection) has run; past that run
 * (every licensed start after onboarding) it answers initialize through its callback alone, which
 * SdkManager only logs, and no report comes: after 20 seconds without one the start goes on as
 * failed.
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
