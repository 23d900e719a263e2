package com.gallarix.core.common.http;

import android.net.ConnectivityManager;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;

import f.f0;
import f.z;

import java.io.IOException;
import java.util.UUID;

public class CorrelationIdInterceptor implements z {

    public CorrelationIdInterceptor(final ConnectivityManager connectivityManager) {
    }

    @Override
    public f.d_2 a(final z.a chain) throws IOException {
        if (Utils.isSDKLibrary()) {
            return chain.a(chain.b());
        }
        String correlationId = UUID.randomUUID().toString();
        f0.a requestBuilder = chain.b().g();
        requestBuilder.g("X-sbm-correlation-id", correlationId);
        f0 requestWithCorrelationId = requestBuilder.h();
        SdkLogger.info2("Sending request to " + requestWithCorrelationId.h().G() + " with id - " + correlationId);

        return chain.a(requestWithCorrelationId);
    }
}
