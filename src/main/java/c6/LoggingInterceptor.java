package c6;

import bh.o_2;

import app.sdkconfig.LicenseRestClientUsage;

import app.navigation.Utils;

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
import app.log.RegistrationLogCollector;

/**
 * Full request and response detail is logged only in dev builds; registration exchanges go to the
 * collector in every build.
 */
public final class LoggingInterceptor implements Interceptor {
    private final RegistrationLogCollector collector;

    public LoggingInterceptor(final RegistrationLogCollector registrationLogCollector) {
        this.collector = registrationLogCollector;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        // proceedLogged either returns a response or rethrows, so the collector only sees
        // completed exchanges.
        Response response = proceedLogged(chain);

        final String url = response.l0().i().F().toString();

        // The URL string decides whether this exchange is handed to the collector.
        if (LicenseRestClientUsage.isRegistrationUrl(url)) {
            collector.logExchange(response);
        }

        return response;
    }

    private Response proceedLogged(final Interceptor.Chain chain) throws IOException {
        try {
            final Response response;
            if (Utils.isDevBuild()) {
                response = logAndProceed(chain);
            } else {
                response = chain.proceed(chain.m());
            }
            return response;
        } catch (final Exception e) {
            Logger.error("<-- Request FAILED:", e);
            throw e;
        }
    }

    private Response logAndProceed(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.m();
        Logger.debugMessage("Sending request to " + request.i());
        Logger.debugMessage("--> " + request.f() + " " + request.i());
        Logger.debugMessage("Headers: " + request.d());

        final String method = request.f();
        final Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the case mapping independent of the device locale.
        final String lowerCase = method.toLowerCase(locale);
        // Only POST requests that have a body get it logged; other methods log just the request
        // line and headers.
        if (o_2.a(lowerCase, "post") && (request.a() != null)) {
            final RequestBody postBody = request.a();

            final String body = readBody(postBody);
            Logger.debugMessage("Body: " + body);
        }
        Logger.debugMessage("--> END " + request.f());

        // nanoTime is monotonic, so the measured time is unaffected by wall-clock changes.
        final long start = System.nanoTime();

        final Response response = chain.proceed(chain.m());

        final long executionTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        final boolean emptyMessage = (response.R().length() == 0);
        final String messageOnNewLine = emptyMessage ? "" : " " + response.R();
        Logger.debugMessage("<-- " + response.q() + messageOnNewLine + ' ' + response.l0().i() + " ( " + executionTime + " ms)");
        Logger.debugMessage(String.valueOf(response));

        // peekBody copies at most 2048 bytes without consuming the body, so callers can still read
        // all of it. The logged text and byte count cover only that prefix.
        final ResponseBody peekedBody = response.peekBody(2048);
        if (ni.e_2.c(response)) {
            final String body = peekedBody.N();
            Logger.debugMessage("Body: " + body);
            final byte[] bytes = body.getBytes(kh.d_2.b);
            Logger.debugMessage("<-- END HTTP (" + bytes.length + "-byte body)");
        } else {
            Logger.debugMessage("Body: no body return");
            Logger.debugMessage("<-- END HTTP");
        }

        return response;
    }

    private String readBody(final RequestBody requestBody) {
        // Returned as is when writing the body into the buffer fails.
        String postBodyString = "Can't parse request body";
        try {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            postBodyString = buffer.s0();
        } catch (final IOException ignored) {
        }
        return postBodyString;
    }
}
