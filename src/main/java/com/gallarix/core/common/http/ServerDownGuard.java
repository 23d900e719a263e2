package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.network.downtime.ServerStatus;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.exceptions.ServerNoResponseException;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import okhttp3.Response;

public abstract class ServerDownGuard {

    private final ServerStatusProvider serverStatusProvider;

    protected final Utils utils;

    protected ServerDownGuard(final ServerStatusProvider serverStatusProvider, Utils utils) {
        this.serverStatusProvider = serverStatusProvider;
        this.utils = utils;
    }

    public abstract InputStream parseResponse(final Response response);

    /**
     * Check if the server is down, and throws an exception if so.
     * <p>
     * If the server is not down, the method returns normally.
     *
     * @param enforceServerDown whether a down server should stop the call.
     */
    @SneakyThrows
    public void checkServerDown(boolean enforceServerDown) {
        ServerStatus status = serverStatusProvider.getStatus();
        if (enforceServerDown && status.isDown()) {
            long delayInMillis = status.getDelay();
            long delayInMinutes = TimeUnit.MILLISECONDS.toMinutes(delayInMillis);
            String reconnectDate = this.utils.formatDate(status.getReconnectTime());
            SdkLogger.warning2(String.format("Not trying to call server. Server is down for %s minutes until %s", delayInMinutes, reconnectDate));
            throw new ServerNoResponseException("Server is down.");
        }
    }
}
