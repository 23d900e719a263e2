/*
 * OkHttp interceptor that gives each outgoing request a fresh random UUID in an
 * X-sbm-correlation-id header and logs the URL with that id, so a request can be matched to its
 * log line. When Utils.isSDKLibrary() returns true, the request passes through unchanged and
 * nothing is logged.
 */
package com.gallarix.core.common.http;

import android.net.ConnectivityManager;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

public class CorrelationIdInterceptor implements Interceptor {

    public CorrelationIdInterceptor(final ConnectivityManager connectivityManager) {
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        if (Utils.isSDKLibrary()) {
            return chain.proceed(chain.request());
        }
        String correlationId = UUID.randomUUID().toString();
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("X-sbm-correlation-id", correlationId);
        Request requestWithCorrelationId = requestBuilder.build();
        SdkLogger.info2("Sending request to " + requestWithCorrelationId.url().toString() + " with id - " + correlationId);

        return chain.proceed(requestWithCorrelationId);
    }
}
