/*
 * OkHttp interceptor that passes each call down the chain, logs it in detail on dev builds, and
 * hands responses whose URL AlarmScheduler.isRegistrationUrl accepts to the RequestLogger.
 * Failures while proceeding are logged and rethrown unchanged, so the caller still sees the
 * original exception.
 */
package c6;

import kotlin.jvm.internal.Intrinsics;

import app.sdkconfig.AlarmScheduler;

import app.navigation.AppUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import app.log.Logger;
import app.log.RequestLogger;

public final class LoggingInterceptor implements Interceptor {
    private final RequestLogger collector;

    public LoggingInterceptor(final RequestLogger registrationLogCollector) {
        this.collector = registrationLogCollector;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        Response response = proceedLogged(chain);

        final String url = response.request().url().url().toString();

        // Checks the URL of the request attached to the response, so only matching exchanges reach
        // the collector and all others pass through untouched.
        if (AlarmScheduler.isRegistrationUrl(url)) {
            collector.logExchange(response);
        }

        return response;
    }

    private Response proceedLogged(final Interceptor.Chain chain) throws IOException {
        try {
            final Response response;
            if (AppUtils.isDevBuild()) {
                response = logAndProceed(chain);
            } else {
                response = chain.proceed(chain.request());
            }
            return response;
        } catch (final Exception e) {
            Logger.error("<-- Request FAILED:", e);
            throw e;
        }
    }

    private Response logAndProceed(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        Logger.debugMessage("Sending request to " + request.url());
        Logger.debugMessage("--> " + request.method() + " " + request.url());
        Logger.debugMessage("Headers: " + request.headers());

        final String method = request.method();
        final Locale locale = Locale.ROOT;
        final String lowerCase = method.toLowerCase(locale);
        // Lowercasing with Locale.ROOT makes "POST" match regardless of the device locale, and the
        // body is read only for POST requests that carry one.
        if (Intrinsics.areEqual(lowerCase, "post") && (request.body() != null)) {
            final RequestBody postBody = request.body();

            final String body = readBody(postBody);
            Logger.debugMessage("Body: " + body);
        }
        Logger.debugMessage("--> END " + request.method());

        // nanoTime is taken after the request has been logged, so the reported milliseconds cover
        // only chain.proceed.
        final long start = System.nanoTime();

        final Response response = chain.proceed(chain.request());

        final long executionTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        final boolean emptyMessage = (response.message().length() == 0);
        final String messageOnNewLine = emptyMessage ? "" : " " + response.message();
        Logger.debugMessage("<-- " + response.code() + messageOnNewLine + ' ' + response.request().url() + " ( " + executionTime + " ms)");
        Logger.debugMessage(String.valueOf(response));

        // peekBody copies up to 2048 bytes without consuming the response body, so downstream code
        // can still read it in full. For a 5000-byte body, only the first 2048 bytes are logged,
        // and the END line reports the size of that peeked text.
        final ResponseBody peekedBody = response.peekBody(2048);
        if (okhttp3.internal.http.HttpHeaders.promisesBody(response)) {
            final String body = peekedBody.string();
            Logger.debugMessage("Body: " + body);
            final byte[] bytes = body.getBytes(kotlin.text.Charsets.UTF_8);
            Logger.debugMessage("<-- END HTTP (" + bytes.length + "-byte body)");
        } else {
            Logger.debugMessage("Body: no body return");
            Logger.debugMessage("<-- END HTTP");
        }

        return response;
    }

    private String readBody(final RequestBody requestBody) {
        // This placeholder is returned unchanged when writing the body into the buffer throws
        // IOException, so a failed read does not fail the logging.
        String postBodyString = "Can't parse request body";
        try {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            postBodyString = buffer.readUtf8();
        } catch (final IOException ignored) {
        }
        return postBodyString;
    }
}
