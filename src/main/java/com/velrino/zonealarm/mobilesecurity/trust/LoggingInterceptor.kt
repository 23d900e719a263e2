/*
 * An OkHttp interceptor that sends each request down the chain, may log the whole exchange, and
 * passes responses from known token hosts to the RequestLogger. intercept delegates to
 * proceedWithLogging, which logs any exception and rethrows it, so failures still reach the
 * caller. logExchange runs only when AppUtils.isFeatureDisabled() returns true; otherwise the
 * request proceeds without logging.
 */
package com.velrino.zonealarm.mobilesecurity.trust

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Logger.RequestLogger
import com.velrino.zonealarm.mobilesecurity.core.AppUtils
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class LoggingInterceptor(private val registrationLogCollector: RequestLogger) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = proceedWithLogging(chain)
    // Uses the URL of the request attached to the response, which can differ from chain.request()
    // if later interceptors rewrite it.
    val requestUrl = response.request().url().url().toString()
    if (TokenManager.isKnownTokenHost(requestUrl.toString())) {
      // we are in a request from registration, logging the content
      registrationLogCollector.logRegistration(response)
    }
    return response
  }

  @Throws(IOException::class)
  private fun proceedWithLogging(chain: Interceptor.Chain): Response {
    try {
      val response: Response
      if (AppUtils.isFeatureDisabled()) {
        response = logExchange(chain)
      } else {
        response = chain.proceed(chain.request())
      }
      return response
    } catch (ex: Exception) {
      AppLogger.error("<-- Request FAILED:", ex)
      throw ex
    }
  }

  /**
   * Writes the body into an okio Buffer and decodes it as UTF-8. An IOException yields placeholder
   * text instead of failing the call.
   */
  private fun readBody(body: RequestBody): String {
    return try {
      val buffer = Buffer()
      body.writeTo(buffer)
      buffer.readUtf8()
    } catch (e: IOException) {
      "Can't parse request body"
    }
  }

  @Throws(IOException::class)
  private fun logExchange(chain: Interceptor.Chain): Response {
    val request = chain.request()
    AppLogger.debug("Sending request to " + request.url())
    AppLogger.debug("--> " + request.method() + " " + request.url())
    AppLogger.debug("Headers: " + request.headers())
    // Only POST bodies are logged; lowercasing with Locale.ROOT keeps the comparison independent
    // of the device locale.
    if (request.method().toLowerCase(Locale.ROOT) == "post" && request.body() != null) {
      AppLogger.debug("Body: " + readBody(request.body()!!))
    }
    AppLogger.debug("--> END " + request.method())

    // The measured time covers only chain.proceed, not the request logging above.
    val startTime = System.nanoTime()
    val response = chain.proceed(chain.request())
    val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
    AppLogger.debug("<-- " + response.code() + (if (response.message().isEmpty()) "" else " " + response.message())
        + ' '.toString() + response.request().url() + " ( " + tookMs + " ms)")
    AppLogger.debug(response.toString())

    // peekBody copies at most 2048 bytes without consuming the body, so the caller can still read
    // all of it. A 5000-byte ASCII body therefore logs as a 2048-byte body.
    val responseBody = response.peekBody(2048L)
    // hasBody decides from the status code and headers, so the peeked copy is read only when a
    // body is expected.
    if (!HttpHeaders.hasBody(response)) {
      AppLogger.debug("Body: no body return")
      AppLogger.debug("<-- END HTTP")
    } else {
      val body = responseBody.string()
      AppLogger.debug("Body: " + body)
      AppLogger.debug("<-- END HTTP (" + body.toByteArray().size + "-byte body)")
    }

    return response
  }

}
